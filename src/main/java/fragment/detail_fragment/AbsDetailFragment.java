/*
 * Base for detail screens that show one MItem and share one toolbar menu for marking, hints,
 * sharing and comments. Subclasses must assign mItem before the menu is built, because
 * onCreateOptionsMenu and settupToolBar both pass the menu to updateToolbar, which reads the
 * item's mark and type. Taps arrive at onOptionsItemSelected from the activity menu or, in dialog
 * mode, from dialogToolBar's click listener. Marking takes two steps: tapping the mark action
 * stores it in pMenuItem, and a later submenu choice recolors that stored item and saves the new
 * mark.
 */
package fragment.detail_fragment;

import activity.ParentActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import entity.MItem;
import entity.Video;

import fragment.AbsTabFragment;

import json.Item;

import metro.SquareLayout;

import others.AppDialog;
import others.MyFunc;

public abstract class AbsDetailFragment extends AbsTabFragment {
    protected MItem mItem;
    private final int GROUP1 = 1;
    /**
     * Holds the mark action from its last tap, so a later submenu choice can recolor its icon; it
     * is null until that tap happens.
     */
    private MenuItem pMenuItem;

    public AbsDetailFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Counts opened detail screens in shared preferences; a missing key reads as 0, so the
        // first open writes 1, and a stored 4 becomes 5.
        int read_detail_times = preferences.getInt("read_detail_times", 0);
        preferences.edit().putInt("read_detail_times", read_detail_times + 1).apply();

        // The cast requires the host activity to be a ParentActivity, whose appConfig is passed to
        // the interstitial ad loader.
        mAppDialog.loadInterstitialAds(null, ((ParentActivity) context).appConfig);
    }

    private final int MENU_MARK = 2;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.detail, menu);

        updateToolbar(menu);
    }

    private void updateToolbar(Menu menu) {
        // Marks 0, 1 and 2 give white, yellow and dark gray icons and check submenu entry 0, 1 or
        // 2 in that order; any other value leaves the inflated icon and checks as they are.
        if (mItem.mark == 0) {
            menu.findItem(R.id.action_mark).setIcon(new MyFunc(context).getVectorDrawable(R.drawable.ic_mark, R.color.mau_white)).setShowAsAction(MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
            menu.findItem(R.id.action_mark).getSubMenu().getItem(0).setChecked(true);
        } else if (mItem.mark == 1) {
            menu.findItem(R.id.action_mark).getSubMenu().getItem(1).setChecked(true);
            menu.findItem(R.id.action_mark).setIcon(new MyFunc(context).getVectorDrawable(R.drawable.ic_mark, R.color.mau_yellow)).setShowAsAction(MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        } else if (mItem.mark == 2) {
            menu.findItem(R.id.action_mark).getSubMenu().getItem(2).setChecked(true);
            menu.findItem(R.id.action_mark).setIcon(new MyFunc(context).getVectorDrawable(R.drawable.ic_mark, R.color.mau_darkgray)).setShowAsAction(MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        }

        // Questions keep the hint action, pinned with a yellow icon only when the description is
        // non-blank; every other type hides it.
        if (mItem.type == MItem.TYPE_QUESTION) {
            if (mItem.ItemDescription != null && !mItem.ItemDescription.trim().equals("")) {
                menu.findItem(R.id.action_hint).setIcon(new MyFunc(context).getVectorDrawable(R.drawable.ic_hint, R.color.mau_yellow)).setShowAsAction(MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
            }
        } else {
            menu.findItem(R.id.action_hint).setVisible(false);
        }

        // Share stays visible only for types 3 and 9.
        if (mItem.type != 3 && mItem.type != 9) {
            menu.findItem(R.id.action_share).setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Handle action buttons
        if (menuItem.getItemId() == R.id.action_share) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, mItem.ItemName);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, mItem.ItemName + ". For more details please visit: " + mItem.url);
            context.startActivity(Intent.createChooser(sharingIntent, "Share"));

        } else if (menuItem.getItemId() == R.id.action_hint) {
            // With no description, the hint opens a question hint list keyed by item id, with the
            // type sent as a string; otherwise the description is shown as web content based in
            // the current pack's asset folder, so relative resources resolve there.
            if (mItem.ItemDescription == null || mItem.ItemDescription.trim().equals("")) {
                Item activityItem = new Item();
                activityItem.keyword = mItem.ItemID;
                activityItem.type = SquareLayout.HINT_QUESTIONLIST;
                activityItem.position = item.position;
                activityItem.title = "Hint/Explanation";
                activityItem.description = mItem.type + "";
                new MyFunc(context).popUpDialogFragment(activityItem, false, null);

            } else {
                Item activityItem = new Item();
                activityItem.keyword = mItem.ItemDescription;
                activityItem.url = "file:///android_asset/" + MyGlobal.doingPackID + "/";
                activityItem.type = SquareLayout.WEBVIEW;
                activityItem.position = ((ParentActivity) context).activityItem.position;
                activityItem.title = "Hint/Explanation";

                new MyFunc(context).popUpDialogFragment(activityItem, false, null);
            }

        } else if (menuItem.getItemId() == R.id.action_mark_none || menuItem.getItemId() == R.id.action_mark_bookmark || menuItem.getItemId() == R.id.action_mark_mastered) {
            if (menuItem.getItemId() == R.id.action_mark_none) {
                mItem.mark = 0;        //initial none
                // Relies on pMenuItem having been stored by the earlier tap on the parent mark
                // action.
                pMenuItem.setIcon(new MyFunc(context).getVectorDrawable(R.drawable.ic_mark, R.color.mau_white)).setShowAsAction(MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

            } else if (menuItem.getItemId() == R.id.action_mark_bookmark) {
                mItem.mark = 1;
                pMenuItem.setIcon(new MyFunc(context).getVectorDrawable(R.drawable.ic_mark, R.color.mau_yellow)).setShowAsAction(MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
            } else if (menuItem.getItemId() == R.id.action_mark_mastered) {
                mItem.mark = 2;
                pMenuItem.setIcon(new MyFunc(context).getVectorDrawable(R.drawable.ic_mark, R.color.mau_darkgray)).setShowAsAction(MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
            }

            menuItem.setChecked(true);

            // Saves the new mark through AppDialog along with the fragment's module and item.
            new AppDialog(context).changeMark(mItem, mItem.mark, module, item);

        } else if (menuItem.getItemId() == R.id.action_mark) {
            pMenuItem = menuItem;
        } else if (menuItem.getItemId() == R.id.action_comment) {
            Item activityItem = new Item();
            activityItem.keyword = mItem.ItemID;
            // Comments are keyed by item id by default; videos key them by videoID instead, and
            // each kind picks its own comment list type.
            if (this instanceof VideoDetailFragment) {
                activityItem.type = SquareLayout.COMMENT_YOUTUBELIST;
                activityItem.keyword = ((Video) mItem).videoID;
            } else if (this instanceof QuestionDetailFragment) {
                activityItem.type = SquareLayout.COMMENT_QUESTIONLIST;
            } else {
                activityItem.type = SquareLayout.COMMENT_ITEMLIST;
            }
            activityItem.position = item.position;
            activityItem.title = "Comment";
            activityItem.description = mItem.type + "";
            new MyFunc(context).popUpDialogFragment(activityItem, false, null);
        } else {
            // Ids not handled here go to the base class; every handled id returns true to consume
            // the tap.
            return super.onOptionsItemSelected(menuItem);
        }
        return true;
    }

    public void settupToolBar(View rootView, MItem mItem) {
        // Only dialog mode builds its own toolbar menu, and only when an item is given; its clicks
        // use the same handler as the activity menu.
        if (isDialog) {
            super.settupToolBar(rootView);
            if (mItem != null) {
                dialogToolBar.inflateMenu(R.menu.detail);
                Menu menu = dialogToolBar.getMenu();

                updateToolbar(menu);
                dialogToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        return onOptionsItemSelected(item);
                    }
                });
            }
        }

        // The listener returns false for every key, so key events are never consumed here.
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });
    }

}

/*
 * Base for tab and dialog fragments that show an Item, holding shared context, preferences, app
 * config, dialog helper and callbacks. It logs one "Visited" user activity per instance, the first
 * time the fragment is both created and visible. Either onCreate or setUserVisibleHint can come
 * first, so each calls visited once context exists. When isDialog is set, settupToolBar shows a
 * close toolbar whose click dismisses the fragment and may show a rating dialog or ad.
 */
package fragment;

import activity.ParentActivity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.google.gson.Gson;
import com.worldnews.newslib.R;

import database.UserActivityHandler;

import entity.UserActivity;

import fragment.game_fragment.AbsGameFragment;
import fragment.list_fragment.ListCardFragment;
import fragment.list_fragment.NewsListFragment;
import fragment.list_fragment.PhotosFragment;
import fragment.list_fragment.TwitterListFragment;
import fragment.list_fragment.VideosListFragment;

import json.AppConfig;
import json.Item;

import others.AppDialog;

import recyclerview.IRecyclerCallBack;

public abstract class AbsTabFragment extends DialogFragment {
    public Item item = null;
    public Item parent = null;
    public Item module = null;
    public Context context = null;
    public IFragmentCallBack fragmentCallBack;
    public IRecyclerCallBack recyclerCallBack;
    public ICallBack mCallBack;
    public SharedPreferences preferences;
    protected AppDialog mAppDialog;
    protected Toolbar dialogToolBar;
    protected AppConfig appconfig;
    private boolean isVisible = false;
    private boolean insert = false;
    public boolean isDialog = false;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        mAppDialog = new AppDialog(context);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Throws ClassCastException unless the host activity is a ParentActivity.
        appconfig = ((ParentActivity) context).appConfig;

        if (isVisible) {
            visited();
        }
    }

    public void activated() {
        if (mCallBack != null) {
            mCallBack.parrentCall();
        }
    }

    /**
     * Logs only on the first call, as insert guards it, and only for the listed list and game
     * subclasses with module set; item must then be non-null. Equal trimmed titles log "Visited
     * "Title"", otherwise "Visited "Module : Item"", with the item stored as JSON.
     */
    private void visited() {
        if (insert == false)
            if (module != null && (this instanceof NewsListFragment || this instanceof PhotosFragment
                    || this instanceof VideosListFragment || this instanceof TwitterListFragment
                    || this instanceof ListCardFragment || this instanceof AbsGameFragment)) {
                insert = true;
                if (module.title.trim().equals(item.title.trim())) {
                    new UserActivityHandler(context).add(new UserActivity("Visited \"" + module.title + "\"", new Gson().toJson(item)));
                } else {
                    new UserActivityHandler(context).add(new UserActivity("Visited \"" + module.title + " : " + item.title + "\"", new Gson().toJson(item)));

                }
            }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            isVisible = true;
            // Before onCreate context is null, so logging waits for onCreate, which checks
            // isVisible.
            if (context != null) {
                visited();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void settupToolBar(View parentView) {
        // isDialog must be set before this is called, and the layout must contain R.id.toolBar or
        // findViewById returns null.
        if (isDialog) {
            dialogToolBar = (Toolbar) parentView.findViewById(R.id.toolBar);
            dialogToolBar.setVisibility(View.VISIBLE);
            dialogToolBar.setNavigationIcon(R.drawable.ic_close);
            dialogToolBar.setTitle(item.title);
            dialogToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (fragmentCallBack != null) {
                        fragmentCallBack.dismiss();
                    } else {
                        AbsTabFragment.this.dismiss();

                    }
                    // The count is only read here, never incremented; the prompt appears when it
                    // leaves remainder 10 modulo 11, for example at 10, 21 or 32.
                    int time = preferences.getInt("read_detail_times", 0);
                    if (time % 11 == 10) {
                        mAppDialog.showRateDialogOrAd();
                    }
                }
            });
        }

        // Returning false lets every key event continue to normal handling.
        parentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });
    }

    public interface ICallBack {
        void parrentCall();
    }

    public interface IFragmentCallBack {
        void dismiss();
    }
}

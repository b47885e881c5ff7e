/*
 * Builds one timeline row for a UserActivity record. On the left is a thin vertical bar with a
 * circle showing how long ago the activity happened, then an arrow. On the right is a text box
 * describing the activity, laid over a hidden progress bar. The text comes from an Item parsed
 * from the record's JSON: six game or card types get a fixed phrase with the item's title and a
 * try again link, and anything else shows the stored text with a revisit link. Tapping the row
 * swaps the text for the progress bar and opens the Item's screen through setClick.
 */
package listview;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import entity.UserActivity;

import java.util.Date;

import json.Item;

import metro.SquareLayout;

import others.MyFunc;

import ui.SmoothProgressBar;

public class HistoryAdapterView extends LinearLayout {
    public Context context;

    public HistoryAdapterView(final Context mcontext, UserActivity userActivity) {
        super(mcontext);
        context = mcontext;
        this.setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Primary color as a hex string, inserted into the font color attributes of the HTML
        // below.
        String mau_blue = new MyFunc(context).getPrimaryColorHex();
        RelativeLayout rl = new RelativeLayout(context);
        LinearLayout ll = new LinearLayout(context);
        // Top padding is a raw 100 pixels, while the other sizes here are multiples of
        // MyGlobal.fivedp.
        ll.setPadding(0, 100, 0, 0);
        ll.setBackgroundResource(R.drawable.shape_timeline);
        // The bar is twice fivedp wide and fills the wrapper's height. The wrapper takes the width
        // of the twelve-fivedp circle, so centering the bar horizontally runs it through the
        // circle's middle.
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(MyGlobal.fivedp * 2, RelativeLayout.LayoutParams.MATCH_PARENT);
        ll.setMinimumHeight(MyGlobal.fivedp * 16);
        rlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rl.addView(ll, rlParams);
        TextView tvCircle = new TextView(context);
        // Converts the default pixel size back to sp and applies ScreenScale: 42px at
        // scaledDensity 3 gives 14sp, then times ScreenScale.
        tvCircle.setTextSize(tvCircle.getTextSize() / MyGlobal.scaledDensity * MyGlobal.ScreenScale);
        tvCircle.setBackgroundResource(R.drawable.shape_circle_blue_and_smoke);
        tvCircle.setGravity(Gravity.CENTER);
        tvCircle.setTextColor(getResources().getColor(R.color.mau_white));

        // Time is stored in seconds and multiplied by 1000L to get milliseconds. The L avoids int
        // overflow, since 1,700,000,000 times 1000 does not fit in an int. SECOND_IN_MILLIS sets
        // the smallest resolution to one second.
        CharSequence time_ago = DateUtils.getRelativeTimeSpanString(new Date(userActivity.Time * 1000L).getTime(), new Date().getTime(), DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);

        // Wrapped in <small>, which Html.fromHtml renders at a reduced size.
        tvCircle.setText(Html.fromHtml("<small>" + time_ago + "</small>"));
        tvCircle.setPadding(MyGlobal.fivedp, MyGlobal.fivedp, MyGlobal.fivedp, MyGlobal.fivedp);

        RelativeLayout.LayoutParams rlParams1 = new RelativeLayout.LayoutParams(MyGlobal.fivedp * 12, MyGlobal.fivedp * 12);
        rlParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        rl.addView(tvCircle, rlParams1);

        LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Params.setMargins(MyGlobal.fivedp, 0, 0, 0);
        addView(rl, Params);

        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.ic_arrow);
        LinearLayout.LayoutParams Params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Params1.gravity = Gravity.CENTER_VERTICAL;
        addView(imageView, Params1);

        RelativeLayout rl1 = new RelativeLayout(context);
        // Indeterminate and GONE until a tap. It shares rl1 with the text and is centered
        // vertically, so it appears where the text was.
        final SmoothProgressBar pb = new SmoothProgressBar(context);
        pb.setIndeterminate(true);
        pb.setVisibility(View.GONE);
        RelativeLayout.LayoutParams rlParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlParams2.addRule(RelativeLayout.CENTER_VERTICAL);

        rl1.addView(pb, rlParams2);

        final TextView tvText = new TextView(context);
        tvText.setBackgroundResource(R.drawable.border_timeline);
        tvText.setTextSize(tvText.getTextSize() / MyGlobal.scaledDensity * MyGlobal.ScreenScale);

        // ItemId_Related holds an Item as JSON. If it is null or empty Gson returns null, and the
        // entry takes a blank Item, so its row shows the stored text.
        Item item = new Gson().fromJson(userActivity.ItemId_Related, Item.class);
        if (item == null)
            item = new Item();

        // Any Item whose type matches none of these six constants takes the last branch, which
        // shows String_Related instead of the title.
        if (item.type == SquareLayout.CARDLIST) {
            tvText.setText(Html.fromHtml("Learned <b>" + item.title + "</b> flashcards " + "<font color='" + mau_blue + "'><u><small>try again</small></u></font>"));
        } else if (item.type == SquareLayout.MATCH_GAME) {
            tvText.setText(Html.fromHtml("Played Matching game of <b>" + item.title + "</b> flashcards " + "<font color='" + mau_blue + "'> <u><small>try again</small></u></font>"));
        } else if (item.type == SquareLayout.TRUEFALSE_GAME) {
            tvText.setText(Html.fromHtml("Played True/False game of <b>" + item.title + "</b> flashcards" + "<font color='" + mau_blue + "'> <u><small>try again</small></u></font>"));
        } else if (item.type == SquareLayout.MULTIPLECHOICE_GAME) {
            tvText.setText(Html.fromHtml("Played Multiple Choice game of <b>" + item.title + "</b> flashcards " + "<font color='" + mau_blue + "'> <u><small>try again</small></u></font>"));
        } else if (item.type == SquareLayout.WRITTEN_GAME) {
            tvText.setText(Html.fromHtml("Played Written game of <b>" + item.title + "</b> flashcards " + "<font color='" + mau_blue + "'><u><small>try again</small></u></font>"));
        } else if (item.type == SquareLayout.HANGMAN_GAME) {
            tvText.setText(Html.fromHtml("Played Hangman game of <b>" + item.title + "</b> flashcards " + "<font color='" + mau_blue + "'><u><small>try again</small></u></font>"));
        } else {
            tvText.setText(Html.fromHtml(userActivity.String_Related +
                    "<font color = '" + mau_blue + "'> <u> <small> revisit</small ></u></font> "));
        }
        // The listener goes on the whole row, not just the text, so a tap anywhere on it opens the
        // item.
        setClick(pb, tvText, item, this);


        tvText.setMinimumHeight(MyGlobal.fivedp * 10);
        tvText.setGravity(Gravity.CENTER_VERTICAL);
        tvText.setPadding(MyGlobal.fivedp * 2, MyGlobal.fivedp * 2, MyGlobal.fivedp, MyGlobal.fivedp * 2);
        RelativeLayout.LayoutParams rlParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlParams3.addRule(RelativeLayout.CENTER_VERTICAL);
        rlParams3.setMargins(0, 0, MyGlobal.fivedp * 2, 0);
        // Added after the progress bar, so it draws above it in rl1; setClick keeps only one of
        // the two visible at a time.
        rl1.addView(tvText, rlParams3);
        LinearLayout.LayoutParams Params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(rl1, Params2);
    }

    /**
     * Shows the progress bar in place of the text, then on a new thread waits 500 ms, starts the
     * Item's activity, waits another second and restores the text on the UI thread.
     */
    void setClick(final SmoothProgressBar pb, final TextView tv, final Item item, LinearLayout ll) {
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv.setVisibility(View.GONE);
                pb.setVisibility(VISIBLE);
                // Nothing disables the row during the wait, so a second tap starts another thread
                // and another launch.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            // An interruption only cuts the wait short; the stack trace is printed
                            // and the launch still goes ahead.
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        context.startActivity(new MyFunc(context).getIntent(item, true));

                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        ((Activity) context).runOnUiThread(new Runnable() {
                            public void run() {
                                tv.setVisibility(View.VISIBLE);
                                pb.setVisibility(View.GONE);
                            }
                        });


                    }
                }).start();
            }
        });
    }
}

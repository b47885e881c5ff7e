/*
 * Builds each chat row from scratch from an MMessage and picks its layout by message type. Type 3
 * becomes a centred grey line of text. Types 1 and 2 get an avatar, a light bubble and a bold
 * name. Every other type counts as the user's own and is right-aligned in a primary-coloured
 * bubble. Under the text, a relative time is added from Time in seconds or else from the
 * publishedAt string. All sizes scale from a one-dp pixel value computed once in the constructor.
 */
package listview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.worldnews.newslib.R;

import entity_display.MMessage;

import fragment.list_fragment.AbsListChatFragment;

import java.util.ArrayList;

import others.ImageLoader;
import others.MyFunc;

/**
 * Chat rows over the caller's live list: bot replies (1) and other people's comments (2) on the
 * left with avatar and name, info rows (3) centred, the user's own messages on the right.
 */
public class ChatAdapter extends ArrayAdapter<MMessage> {
    private Context context;
    /**
     * Pixels in one dp, so sizes scale with density: if one dp is 3 pixels, 8 * dp is 24 pixels.
     */
    private int dp;

    public ChatAdapter(Context context, ArrayList<MMessage> list, AbsListChatFragment chatFragment) {
        // Resource id 0 is passed because getView builds its own views and never inflates one.
        super(context, 0, list);
        this.context = context;
        dp = new MyFunc(context).convertDpToPixel(1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused; a new row is built on every call.
        MMessage message = getItem(position);
        TextView tvContent = new TextView(context);
        // A null content is shown as an empty line instead of being passed to Html.fromHtml.
        tvContent.setText(Html.fromHtml(message.content == null ? "" : message.content));

        LinearLayout row = new LinearLayout(context);
        row.setPadding(8 * dp, 4 * dp, 8 * dp, 4 * dp);
        if (message.type == 3) {
            tvContent.setGravity(Gravity.CENTER);
            tvContent.setTextColor(ContextCompat.getColor(context, R.color.mau_dimgrey));
            row.addView(tvContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return row;
        }

        // Type 3 has already returned, so any type other than 1 or 2 (such as 0 or 4) is treated
        // as the user's own message.
        boolean own = message.type != 1 && message.type != 2;
        LinearLayout bubble = new LinearLayout(context);
        bubble.setOrientation(LinearLayout.VERTICAL);
        bubble.setPadding(10 * dp, 6 * dp, 10 * dp, 6 * dp);
        if (own) {
            row.setGravity(Gravity.END);
            bubble.setBackgroundColor(new MyFunc(context).getPrimaryColor());
            tvContent.setTextColor(Color.WHITE);
        } else {
            ImageView imgAvatar = new ImageView(context);
            // With a profile image url, the avatar loads through ImageLoader with a placeholder.
            // Without one, a built-in avatar is chosen from the user id.
            if (message.authorProfileImageUrl != null)
                new ImageLoader(context, R.drawable.img_holder, null).DisplayImage(message.authorProfileImageUrl, imgAvatar);
            else
                imgAvatar.setImageResource(new MyFunc(context).getDefaultAvatar(message.userID));
            LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(40 * dp, 40 * dp);
            avatarParams.setMargins(0, 0, 8 * dp, 0);
            row.addView(imgAvatar, avatarParams);

            bubble.setBackgroundColor(ContextCompat.getColor(context, R.color.mau_silver_light));
            tvContent.setTextColor(ContextCompat.getColor(context, R.color.mau_black));
            TextView tvName = new TextView(context);
            tvName.setText(message.userName);
            tvName.setTypeface(null, Typeface.BOLD);
            tvName.setTextColor(ContextCompat.getColor(context, R.color.mau_darkslategray));
            bubble.addView(tvName);
        }
        bubble.addView(tvContent);

        // Time is in seconds; YouTube comments carry publishedAt instead.
        CharSequence time = null;
        // Time is multiplied by 1000 to get milliseconds, so a message from 60 seconds ago reads
        // as one minute ago. A zero or negative Time falls through to publishedAt.
        if (message.Time > 0) {
            time = DateUtils.getRelativeTimeSpanString(message.Time * 1000L, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS);
        } else if (message.publishedAt != null) {
            try {
                // A string the YouTube date format cannot parse throws, and the raw string is
                // shown instead.
                time = DateUtils.getRelativeTimeSpanString(MyFunc.getDateFormatYoutube().parse(message.publishedAt).getTime(), System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS);
            } catch (Exception e) {
                time = message.publishedAt;
            }
        }
        if (time != null) {
            TextView tvTime = new TextView(context);
            tvTime.setText(time);
            tvTime.setTextSize(12);
            // White stands out on the own-colour bubble, while grey suits the light bubble used
            // for others.
            tvTime.setTextColor(own ? Color.WHITE : ContextCompat.getColor(context, R.color.mau_dimgrey));
            bubble.addView(tvTime);
        }
        row.addView(bubble, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }
}

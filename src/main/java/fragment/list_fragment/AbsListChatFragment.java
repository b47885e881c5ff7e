/*
 * Builds the shared chat view that subclasses use: a message list, a pull-to-refresh wrapper, an
 * input box and a send button. Subclasses call setup() from their own view creation, then fill
 * m_Objects and notify lv_Adapter. A send goes through an interstitial ad when one is loaded, and
 * the ad's close callback does the actual send. Otherwise the send goes straight through. The
 * private sendMessage trims and filters the text, then hands it to the abstract sendMessage that
 * each subclass implements.
 */
package fragment.list_fragment;

import activity.ParentActivity;

import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.worldnews.newslib.R;

import entity_display.MMessage;

import fragment.AbsTabFragment;

import java.util.ArrayList;

import listview.ChatAdapter;

import others.AppDialog;
import others.MyFunc;
import others.SwearFilter;

public abstract class AbsListChatFragment extends AbsTabFragment {
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected ListView listShoutbox;
    /**
     * Backing list shared with lv_Adapter; subclasses append to it and then call
     * notifyDataSetChanged.
     */
    protected ArrayList<MMessage> m_Objects;
    protected ChatAdapter lv_Adapter;
    private EditText etMessage;

    protected View setup() {
        View rootView = View.inflate(context, R.layout.fragment_shoutbox, null);
        listShoutbox = (ListView) rootView.findViewById(R.id.listShoutbox);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            listShoutbox.setNestedScrollingEnabled(true);
        }
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(new MyFunc(context).getPrimaryColor());
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshing loads nothing; it only hides the spinner the pull started.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        swipeRefreshLayout.setColorSchemeColors(new MyFunc(context).getPrimaryColor());
        ImageButton btnSend = (ImageButton) rootView.findViewById(R.id.btnSend);
        etMessage = (EditText) rootView.findViewById(R.id.etMessage);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the ad is shown, the message is not sent here; sending waits for
                // onAdClosed, registered below.
                if(mAppDialog.interstitial!=null&&mAppDialog.interstitial.isLoaded())mAppDialog.interstitial.show();
                else sendMessage();
            }
        });
        // The callback sends whatever is in the input box when the ad closes.
        mAppDialog.loadInterstitialAds(new AppDialog.AdCallBack() {
            @Override
            public void onAdClosed() {
                sendMessage();
            }
        }, ((ParentActivity)context).appConfig);
        m_Objects = new ArrayList<MMessage>();
        // The adapter holds the same ArrayList as m_Objects, so changes to m_Objects show after a
        // notify.
        lv_Adapter = new ChatAdapter(context, m_Objects, this);
        listShoutbox.setAdapter(lv_Adapter);
        return rootView;
    }

    private void sendMessage(){
        String text_sent = etMessage.getText().toString();
        // Text over 300 characters becomes its first 298 characters plus "..."; a 400-character
        // message becomes 301 characters.
        if (text_sent.length() > 300) text_sent = text_sent.substring(0, 298) + "...";
        // The current time is passed as chatid and the location is empty, so subclasses get only
        // filtered text.
        sendMessage(System.currentTimeMillis(), "", SwearFilter.filter(text_sent), etMessage);
    }

    public void scrollMyListViewToBottom() {
        // Posting delays the scroll until the list has handled pending layout, so getCount
        // includes newly added rows.
        listShoutbox.post(new Runnable() {
            @Override
            public void run() {
                // Select the last row so it will scroll into view...
                listShoutbox.setSelection(lv_Adapter.getCount() - 1);
            }
        });
    }

    protected abstract void sendMessage(long chatid, String location, String messageContent, EditText etMessage);
}

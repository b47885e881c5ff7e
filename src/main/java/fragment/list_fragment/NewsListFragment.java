/*
 * Shows a paged, scrollable list of news rows for one configured Item and can read the rows aloud
 * with text-to-speech while an animated newscaster moves its mouth. update() resets the list,
 * adapter and paging state and starts a getNewsTask; the scroll listener starts more tasks with
 * higher page numbers. Each task fetches online sources only for the first page, stores the
 * results through NewsHandler, reads back pages of ten rows per source and appends them on the UI
 * thread. Reading starts in startSpeak(), which calls readItem(); the utterance listener then
 * chains sentences and rows until the list ends or a stop call clears isSpeaking. The options menu
 * is rebuilt from tts_supported, readyforNewsCaster and isSpeaking.
 */
package fragment.list_fragment;

import activity.ParentActivity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import database.NewsHandler;

import entity.MItem;
import entity.News;

import fragment.AbsTabFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import json.Item;

import others.MyFunc;
import others.RSSHandler;

import recyclerview.NewsAdapter;

import ui.PinnedHeaderItemDecoration;
import ui.SnappingLinearLayoutManager;
import ui.ViewBlinker;

/**
 * The item, context and preferences it uses are inherited from AbsTabFragment.
 */
public class NewsListFragment extends AbsTabFragment {

    private RecyclerView mRecyclerView;
    private NewsAdapter mAdapter;
    private SnappingLinearLayoutManager mLayoutManager;

    private TextView tvError;
    private TextView tvSubtitle;

    private View llNewsCaster;
    private ImageView imgNewsCaster;
    private ImageView imNewsCasterMouth;
    private ViewBlinker blinkerMouth;

    private Switch swGender;

    private NewsHandler mNewsHandler;

    private SwipeRefreshLayout swipeRefreshLayout;

    private TextToSpeech tts;
    /**
     * Set in the engine's onInit; the menu offers Speak or Stop only while this is true.
     */
    public boolean tts_supported = false;
    /**
     * Set once a finished load leaves at least one row; Speak is only added to the menu after
     * that.
     */
    public boolean readyforNewsCaster = false;

    /**
     * tts() only speaks while this is true, and onDone only chains to the next sentence while it
     * is true.
     */
    public boolean isSpeaking = false;
    /**
     * Sentence currently sent to the engine; onStart shows it as the subtitle.
     */
    private String tts_text;

    UtteranceProgressListener mUtteranceProgressListener;

    /**
     * Sentences of the row being read, indexed by sentence.
     */
    private String[] arr;


    private ArrayList<News> list_news = new ArrayList<>();

    /**
     * Cleared when the search-key database page comes back empty; the scroll listener only loads
     * more while it is true, and update() sets it again.
     */
    private boolean getOffline = true;

    /**
     * Page index for database reads, which use offset page * 10.
     */
    private int page = 0;

    /**
     * True only for the load started by update(); scroll loads set it false so they read only from
     * the database.
     */
    private boolean updateOnline = true;

    private int sentence = 0;
    /**
     * Index in list_news of the row being read; onDone moves on from gposition + 1.
     */
    private int gposition = 0;

    /**
     * Engine package passed to the TextToSpeech constructor and offered for install by
     * confirmDialog().
     */
    private String googleTtsPackage = "com.google.android.tts";

    /**
     * Set by a task when the news search returned nothing; onPostExecute uses it to choose the
     * error message.
     */
    private boolean search_notfound = false;

    /**
     * getPackageInfo throws NameNotFoundException for a package that is absent, which is reported
     * as true.
     */
    public static boolean isPackageNotInstalled(final PackageManager pm,
                                                final String packagename) {
        try {
            pm.getPackageInfo(packagename, 0);
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        // The background task stores and reads rows through this handler.
        mNewsHandler = new NewsHandler(context);

        setHasOptionsMenu(true);

        View rootView = inflater.inflate(R.layout.fragment_news, container, false);
        tvError = (TextView) rootView.findViewById(R.id.tvError);
        tvSubtitle = (TextView) rootView.findViewById(R.id.tvSubtitle);

        // The error view doubles as a retry button; the click listener below calls update().
        tvError.setText(Html.fromHtml(getString(R.string.collection_error) + "<br>&nbsp;<br>&nbsp;<br><b>TRY AGAIN</b>"));

        ImageView world_map = (ImageView) rootView.findViewById(R.id.world_map);


        Animation shake = AnimationUtils.loadAnimation(context, R.anim.world);
        world_map.startAnimation(shake);

        tvError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                update();
            }
        });

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);

        mRecyclerView.addItemDecoration(new PinnedHeaderItemDecoration());

        llNewsCaster = rootView.findViewById(R.id.llNewsCaster);
        imgNewsCaster = (ImageView)rootView.findViewById(R.id.imgNewsCaster);
        imNewsCasterMouth = (ImageView)rootView.findViewById(R.id.imgMouth);
        // The blinker toggles the mouth image with a value of 150; it is started in onStart and
        // stopped in onDone and the stop methods.
        blinkerMouth = new ViewBlinker(imNewsCasterMouth, 150);

        swGender= (Switch) rootView.findViewById(R.id.swGender);
        // Unchecked shows the man images and checked shows the other pair; the face and mouth are
        // switched together so they stay matched.
        swGender.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(!b){
                    imgNewsCaster.setImageResource(R.drawable.ic_newscaster_man);
                    imNewsCasterMouth.setImageResource(R.drawable.ic_newscaster_man_mouth);
                }
                else{
                    imgNewsCaster.setImageResource(R.drawable.ic_newscaster);
                    imNewsCasterMouth.setImageResource(R.drawable.ic_newscaster_mouth);

                }
            }
        });

        // Reading starts at this manager's first visible position, and smoothScrollToPosition
        // follows the row being read.
        mLayoutManager = new SnappingLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);


        swipeRefreshLayout.setColorSchemeColors(new MyFunc(context).getPrimaryColor());

        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        update();
                    }
                }
        );

        // The list is grouped with headers when the item has more than one child, or exactly one
        // child that itself has more than one child; for example items of size 1 whose only child
        // has 3 items. Only then is the refresh indicator moved to the 130 to 230 offsets.
        if (((item.items != null && item.items.size() > 1))
                ||
                ((item.items != null && item.items.size() == 1) && (item.items.get(0) != null && item.items.get(0).items != null && item.items.get(0).items.size() > 1))
                )
            swipeRefreshLayout.setProgressViewOffset(true, 130, 230);

        // The engine is created asynchronously; tts_supported is decided later in onInit.
        checkTTS(new Locale(MyFunc.getLangTTS(item)));

        mRecyclerView.setLayoutManager(mLayoutManager);
        // Scroll loads keep the current list and adapter and only append, since only update()
        // replaces them.
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                page = current_page;
                updateOnline = false;
                new getNewsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        // Starts the first load, which also fetches online sources.
        update();

        // The listener exists only on this API level and above; older devices speak a whole row in
        // one call and nothing chains to the next row.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            mUtteranceProgressListener = new UtteranceProgressListener() {

                // The engine calls this on its own thread, so the view changes are posted to the
                // UI thread.
                @Override
                public void onStart(String utteranceId) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvSubtitle.setText(tts_text);
                            blinkerMouth.startBlinking();
                        }
                    });
                }

                @Override
                public void onError(String utteranceId) {

                }

                @Override
                public void onDone(String utteranceId) {
                    // The engine calls this on its own thread after each utterance; the next
                    // sentence is chained on the UI thread, which owns the views and the reading
                    // state. Each tts() call uses QUEUE_FLUSH, which means only one sentence is
                    // ever queued. Nothing chains once isSpeaking is false.
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            blinkerMouth.stopBlinking();
                            // Stop and forceStopSpeak clear isSpeaking, so the utterance that just
                            // finished ends the chain.
                            if(isSpeaking) {
                                sentence++;
                                if (sentence < arr.length) {
                                    // A "pause" token is spoken as a single space after a 300
                                    // delay on the list's handler; its own onDone then advances to
                                    // the next sentence.
                                    if (arr[sentence].equals("pause")) {
                                        mRecyclerView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                tts(" ", MyFunc.getLangTTS(item));
                                            }
                                        }, 300);
                                    } else {
                                        tts_text = arr[sentence];
                                        tts(tts_text, MyFunc.getLangTTS(item));
                                    }
                                } else {
                                    // When a row's sentences run out, reading moves to the next
                                    // row; readItem skips header and ad rows.
                                    if (gposition < list_news.size() - 1) {
                                        readItem(gposition + 1);

                                    } else {
                                        // The farewell is spoken before stopSpeak() clears
                                        // isSpeaking, because tts() only speaks while isSpeaking
                                        // holds; its onDone then finds isSpeaking false and
                                        // nothing follows.
                                        tts_text = "Thanks for listening and we’ll speak with you again soon";
                                        tts(tts_text, MyFunc.getLangTTS(item));
                                        stopSpeak();
                                   }
                                }
                            }
                        }
                    });
                }
            };
        }
        return rootView;
    }







    /**
     * Does nothing while the list is empty. Rebuilding the menu swaps Speak for Stop, since
     * isSpeaking is now true.
     */
    public void startSpeak(){

        if (list_news.size() > 0) {
            tvSubtitle.setVisibility(View.VISIBLE);
            tvSubtitle.setText("Please wait!");
            isSpeaking = true;
            readItem(mLayoutManager.findFirstVisibleItemPosition());
            llNewsCaster.setVisibility(View.VISIBLE);
            ((Activity) context).invalidateOptionsMenu();

        }
    }

    /**
     * Leaves the engine running, so the sentence in progress, such as the farewell, is heard to
     * its end.
     */
    public void stopSpeak(){
       isSpeaking = false;
       blinkerMouth.stopBlinking();
        ((Activity)context).invalidateOptionsMenu();
    }

    /**
     * Halts the engine at once and shows the farewell as a subtitle without speaking it.
     */
    public void forceStopSpeak(){
        blinkerMouth.stopBlinking();
        tvSubtitle.setText("Thanks for listening and we’ll speak with you again soon");
        isSpeaking = false;
       if (tts != null) {
           tts.stop();

        }
        ((Activity)context).invalidateOptionsMenu();
    }




    /**
     * The recursion goes one level deeper for each consecutive header or ad row.
     */
    public void readItem(int position){
        gposition = position;
        // Header and ad rows (type < 0) are skipped, recursively, until a readable row is found. If
        // none remain, speaking stops.
        if(list_news.get(position).type<0){
            if(position+1 < list_news.size()) {
                readItem(position + 1);
            }
            else{

                stopSpeak();
            }

        }
        else {
            News news = list_news.get(position);
            mRecyclerView.smoothScrollToPosition(position);
            // Title and description are joined and spoken in one utterance.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                tts_text = news.ItemName + news.ItemDescription;
                tts(tts_text, MyFunc.getLangTTS(item));


            } else {
                // Split into sentences; "pause" tokens become short silences between title and description
                String read = "";
                read = Html.fromHtml(news.ItemName).toString() + ". " + "pause" + ". " + Html.fromHtml(news.ItemDescription).toString() + ". " + "pause" + ". " + "pause";

                // Example: title "A" and description "B" give "A. pause. B. pause. pause", which
                // splitting on ". " turns into A, pause, B, pause, pause; onDone walks these by
                // sentence.
                arr = Html.fromHtml(read).toString().split("\\. ");
                sentence = 0;
                // The listener is attached before the first sentence is spoken so that its onDone
                // continues the chain.
                tts.setOnUtteranceProgressListener(mUtteranceProgressListener);

                tts_text = arr[0];

                tts(tts_text, MyFunc.getLangTTS(item));
            }
        }

    }

    /**
     * Does nothing before the view exists. The new list makes any running task stale, since each
     * task keeps the list it started with and drops its results once that list has been replaced.
     */
    public void update() {

        if(mRecyclerView!=null){
            list_news = new ArrayList<News>();
            mAdapter = new NewsAdapter(list_news, context, item);


        mRecyclerView.setAdapter(mAdapter);
        updateOnline = true;
        page = 0;
        tvError.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(true);
        getOffline = true;

            new getNewsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }





    /**
     * The language is set again on every call. A failed language check only shows a toast; nothing
     * is spoken, so no onDone arrives and reading stops there.
     */
    public void tts(String word, String locale) {
        if(locale!=null) {
            Locale lang = new Locale(locale);

            int result = tts.setLanguage(lang);
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(context, lang.getDisplayLanguage() + " is not supported", Toast.LENGTH_SHORT).show();
            } else {
                if (isSpeaking) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    // The utterance id, taken from the current time, is what makes the engine
                    // report progress for this utterance to the listener.
                    map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, System.currentTimeMillis() + "");
                    // QUEUE_FLUSH drops anything still queued, so only the newest sentence plays.
                    tts.speak(word, TextToSpeech.QUEUE_FLUSH, map);
                }
            }
        }

    }






    /**
     * The engine package is named in the constructor. When that package is absent, the install
     * dialog is offered and tts_supported keeps its value, false unless an earlier init set it;
     * otherwise it is true only when init succeeded and the language is available.
     */
    private void checkTTS(final Locale locale) {
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if(isPackageNotInstalled(context.getPackageManager(), googleTtsPackage)){
                    confirmDialog();
                }
                else {
                    if (status == TextToSpeech.SUCCESS) {

                        int result = tts.setLanguage(locale);
                        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                            tts_supported = false;
                            ((Activity) context).invalidateOptionsMenu();
                        } else {
                            tts_supported = true;
                            ((Activity) context).invalidateOptionsMenu();
                        }

                    } else {
                        tts_supported = false;
                        ((Activity) context).invalidateOptionsMenu();
                    }
                }
            }
        }, googleTtsPackage);
    }


    @Override
    public void onStop() {
        // Speaking stops here; the engine stays bound, so Speak works again once the screen is
        // back.
        forceStopSpeak();
        if (tts != null) {
            tts.stop();
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The TTS instance is shut down with the view and is only created again in onCreateView
        // through checkTTS.
        if (tts != null) {
            tts.shutdown();
        }
        super.onDestroyView();
    }
    /**
     * Offers to install the engine package through the store app's market scheme, and falls back
     * to the web store page when no app handles that scheme.
     */
    private void confirmDialog()
    {
        AlertDialog.Builder d = new AlertDialog.Builder(context);
        d.setTitle("Install recommeded speech engine?");
        d.setMessage("Your device isn't using the recommended speech engine. Do you wish to install it?");
        d.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                            + googleTtsPackage)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id="
                                    + googleTtsPackage)));
                }


            }
        });

        d.show();
    }
    /**
     * MENU_SPEAK (Speak) appears only when TTS works, nothing is being read, and loading has
     * produced rows. MENU_STOP (Stop) appears while speaking. onOptionsItemSelected relies on these
     * ids.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {


            if (tts_supported) {
                if (!isSpeaking) {
                    if(readyforNewsCaster)
                    menu.add(Menu.NONE, MyGlobal.MENU_SPEAK, 0, "Speak").setIcon(R.drawable.ic_speaker).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                } else {
                    menu.add(Menu.NONE, MyGlobal.MENU_STOP, 0, "Stop").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                }
            }


        super.onCreateOptionsMenu(menu, inflater);

    }
    /**
     * Returns true for the Speak and Stop ids and leaves every other id to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MyGlobal.MENU_SPEAK) {
           startSpeak();
        }
        else
        if (item.getItemId() == MyGlobal.MENU_STOP) {
            forceStopSpeak();
        }
        else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }


    /**
     * Each progress value carries two lists: the rows fetched for one source item, and its header
     * row or null.
     */
    public class getNewsTask extends AsyncTask<String, ArrayList<News>, Void> {

        // The list this load fills. Once update() has replaced it, this load shows nothing more.
        private final ArrayList<News> list = list_news;


        @Override
        protected Void doInBackground(String... args)  {

            // Reset on each run so a result from an earlier search does not change the message.
            search_notfound = false;
            // Three shapes are loaded: with no children, the item itself is loaded without a
            // header; with more than one child, each child is loaded with a header; with one child
            // that has more than one child, each of those is loaded with a header. Any other
            // shape, such as an empty list, loads nothing.
            if (item.items == null) {
                getNews(item, false);
            } else if ((item.items != null && item.items.size() > 1) ) {

                for (Item chidItem : item.items) {

                    getNews(chidItem, true);
                }
            }
            else
            if((item.items != null && item.items.size() > 1)
                    ||
                    ((item.items != null && item.items.size() == 1) && (item.items.get(0) != null && item.items.get(0).items != null && item.items.get(0).items.size() > 1))
                    )
            {
                for (Item chidItem : item.items.get(0).items) {
                    getNews(chidItem, true);
                }
            }
            return null;
        }


        /**
         * Builds one batch for a source item: online fetches, when allowed, are stored first, then
         * a page is read back from the database, and the whole batch is published once at the end.
         */
        private void getNews(Item item, boolean hasTitle) {
            ArrayList<News> listTitle = null;

            if (hasTitle) {
                listTitle = new ArrayList<News>();
                News news = new News();
                news.type = MItem.TYPE_GROUP;
                news.ItemName = item.title;
                listTitle.add(news);
            }

            ArrayList<News> list_total = new ArrayList<News>();
            ArrayList<News> list_checked;
             mNewsHandler.updateAllOld();
            // Network fetches run only on the load started by update(), and only when the device
            // is online.
            if(updateOnline && new MyFunc(context).isOnline()){


                try {
                    // Each source is in its own try block, so a failure in one is printed and the
                    // others still run.
                    if(item.assets!=null){
                        ArrayList<News> listnews = new MyFunc(context).getFileInfromAssets(item.assets);
                        list_checked =  mNewsHandler.addlist(listnews,item.assets);
                        list_total.addAll(list_checked);
                    }
                }
                catch (Exception ex)
                {
                   ex.printStackTrace();
                }

                try {
                    if(item.cloud!=null){
                        // cloud holds space-separated names; each one is downloaded from the
                        // folder path and stored under its own name as the category.
                        String[] arr  = item.cloud.split(" ");
                        for(String feed: arr) {
                            ArrayList<News> listnews = new MyFunc(context).downloadFileInDropboxFolder(MyGlobal.dropbox_path+MyGlobal.end_name+"/" + feed);
                            list_checked = mNewsHandler.addlist(listnews, feed);
                            list_total.addAll(list_checked);
                        }
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }

                RSSHandler rh = new RSSHandler();




                try {
                    // url holds space-separated feed addresses, and each feed is stored with its
                    // address as the category.
                    String[] arr = item.url.split(" ");
                    for (String feed : arr) {
                        ArrayList<News> listnews = rh.getLatestArticles(feed);
                        list_checked = mNewsHandler.addlist(listnews, feed);
                        list_total.addAll(list_checked);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    // Example: keyword "mars" and data "us" with no description give the base
                    // query plus "&q=mars&ned=us". A data value ending in "_" is not added.
                    String db = "https://news.google.com/news/feeds?&output=rss";
                    if(item.keyword!=null){
                        db+="&q=" + Uri.encode(item.keyword);
                    }

                    if(item.data!=null &&  !item.data.endsWith("_")) {
                        db += "&ned=" + item.data;
                    }


                    if(item.description!=null){
                        db+="&topic=" + item.description;
                    }


                    // The keyword is saved to preferences even when the search itself is not run.
                    preferences.edit().putString("pref_keyword_news_recently", item.keyword).apply();
                    // The search is only run when at least one of keyword, data or description is
                    // set.
                    if(item.keyword!=null || item.description!=null || item.data!=null) {
                        ArrayList<News> listnews = rh.getLatestArticles(db);

                        // Retry once with a fresh handler when the first fetch returns nothing
                        if (listnews.size() == 0){
                            rh = new RSSHandler();
                            listnews = rh.getLatestArticles(db);
                        }

                        if (listnews.size() == 0) {
                            // Set only when both attempts return nothing; onPostExecute then shows
                            // the not-found message instead of the collection error.
                            search_notfound = true;
                        } else {
                            // The category key is the plain concatenation of keyword, data and
                            // description, so null parts become "null"; keyword "mars" alone gives
                            // "marsnullnull". The same key is used for the read-back below.
                            list_checked = mNewsHandler.addlist(listnews, item.keyword + item.data + item.description);
                            list_total.addAll(list_checked);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Each source contributes at most ten rows per page: status "1", mark other than "2",
            // newest itemID first. Page 2 starts at offset 20.
            try {
                if (item.assets != null){
                    list_checked = mNewsHandler.getAllBy("cate=? and status=? and mark<> ?",
                            new String[]{item.assets, "1", "2"},
                            "itemID desc limit 10 offset " + (page * 10));
                    list_total.addAll(list_checked);
                }

                if (item.cloud!=null){
                    String[] arr  = item.cloud.split(" ");
                    for(String feed: arr) {
                        list_checked = mNewsHandler.getAllBy("cate=? and status=? and mark<> ?",
                                new String[]{feed, "1", "2"},
                                "itemID desc limit 10 offset " + (page * 10));
                        list_total.addAll(list_checked);
                    }
                }

                if (item.url != null){
                    String[] arr  = item.url.split(" ");
                    for(String feed: arr) {
                        list_checked = mNewsHandler.getAllBy("cate=? and status=? and mark<> ?",
                                new String[]{feed, "1", "2"},
                                "itemID desc limit 10 offset " + (page * 10));
                        list_total.addAll(list_checked);
                    }
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }

            try {
                // Only this search-key page can end paging: when it comes back empty, getOffline
                // is cleared and the scroll listener stops requesting pages.
                list_checked = mNewsHandler.getAllBy("cate=? and status=? and mark<> ?",
                        new String[]{item.keyword + item.data + item.description, "1", "2"},
                        "itemID desc limit 10 offset " + (page * 10));
                if(list_checked.size()==0){
                    getOffline = false;
                }
                list_total.addAll(list_checked);
            }catch (Exception ex){
                ex.printStackTrace();
            }


            // Publishing happens once per source item, so headers and their rows arrive together
            // and in order.
            publishProgress(list_total, listTitle);
        }

        @Override
        protected void onProgressUpdate(ArrayList<News>... values) {
            // A load whose list has been replaced by update() is dropped here.
            if (list != list_news) return;
            if(values[0]!=null && values[0].size()>0) {

                int positionStart = list_news.size();
                // The header is added only when its title is not blank.
                if(values[1]!=null && values[1].get(0).ItemName!=null && !values[1].get(0).ItemName.trim().equals("")) {
                    list_news.add(values[1].get(0));
                }
                list_news.addAll(values[0]);
                // The first row of each batch has its type set to 0 unless it is a group row; this
                // changes the same object already added to the list.
                if(values[0].size()>=1 && values[0].get(0).type!=MItem.TYPE_GROUP)
                    values[0].get(0).type = 0;
                // The header, when added, and the rows are announced from where they start.
                mAdapter.notifyItemRangeInserted(positionStart, list_news.size() - positionStart);

            }
            // The spinner is hidden as soon as any rows exist, before the whole load finishes.
            if(list_news.size()>=1)
             swipeRefreshLayout.setRefreshing(false);
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void result) {
            // Stale loads change nothing, which keeps the error view and menu state tied to the
            // current list.
            if (list != list_news) return;
            if (isAdded()) {
                if (((ParentActivity) context).appConfig.ad) {
                }
                if (list_news.size() >= 1) {
                    // Enables the Speak menu entry once rows exist.
                    readyforNewsCaster = true;
                    ((ParentActivity) context).invalidateOptionsMenu();
                } else if (list_news.size() == 0) {
                    // An empty list shows the search-not-found text when the news search returned
                    // nothing, and the general collection error otherwise.
                    if(!search_notfound)
                    tvError.setText(Html.fromHtml(getString(R.string.collection_error) + "<br>&nbsp;<br>&nbsp;<br><b>TRY AGAIN</b>"));
                    else
                    tvError.setText(Html.fromHtml(getString(R.string.search_notfound) + "<br>&nbsp;<br>&nbsp;<br><b>TRY AGAIN</b>"));
                    tvError.setVisibility(View.VISIBLE);
                }

                swipeRefreshLayout.setRefreshing(false);

            }
            // Ad loading runs for every current load, whether or not the fragment is still added.
            new MyFunc(context).loadNativeAd(0, list_news, MItem.TYPE_NEWS);

            super.onPostExecute(result);
        }


    }

    /**
     * Requests the next page when the last rows come within visibleThreshold of the screen; after
     * each request it waits until the item count grows before requesting again.
     */
    public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

        int firstVisibleItem, visibleItemCount, totalItemCount;
        private int previousTotal = 0;


        private boolean loading = true;
        private int visibleThreshold = 5;
        private int current_page = 0;
        private LinearLayoutManager mLinearLayoutManager;

        public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
            this.mLinearLayoutManager = linearLayoutManager;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            visibleItemCount = recyclerView.getChildCount();
            totalItemCount = mLinearLayoutManager.getItemCount();
            firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

            if (loading) {
                // Example: previousTotal 0 and a first batch of 30 rows clears loading and sets
                // previousTotal to 30. A page that adds no rows leaves loading set, so no further
                // page is requested.
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                }
            }
            // Example: 30 rows, 8 on screen and first visible at 18 give 22 <= 23, so page 1 is
            // requested. No page is requested while getOffline is false.
            if (!loading && (totalItemCount - visibleItemCount)
                    <= (firstVisibleItem + visibleThreshold) && getOffline) {
                // End has been reached
                current_page++;

                onLoadMore(current_page);

                loading = true;
            }
        }

        public abstract void onLoadMore(int current_page);
    }

}

/*
 * Feeds a RecyclerView from a list of News rows that mixes native ads, group headers and news
 * cards; each row's type field serves as its view type. onCreateViewHolder picks a layout for each
 * type, and onBindViewHolder either fills an ad through the populate methods or fills a header or
 * news card. A news card whose layout has an image switcher but no large image yet starts an
 * ArticleTask. That task pulls the article text and top image off the main thread, records the
 * image link on the News, shows the photo only if the holder still shows that News, and saves the
 * text through NewsHandler. Tapping a card opens a detail dialog built from the row and the parent
 * item.
 */
package recyclerview;

import activity.ParentActivity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import database.NewsHandler;

import entity.MItem;
import entity.News;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import json.Item;

import me.angrybyte.goose.Article;
import me.angrybyte.goose.Configuration;
import me.angrybyte.goose.ContentExtractor;
import me.angrybyte.goose.network.GooseDownloader;

import metro.SquareLayout;

import others.ImageLoader;
import others.MyFunc;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {
    private ArrayList<News> list;
    private Context context;
    /**
     * The parent list's item: on a tap, its type chooses the detail type, and it becomes the new
     * item's parent.
     */
    private Item item;


    public NewsAdapter(ArrayList<News> list, Context context, Item item) {
        this.list = list;
        this.context = context;
        this.item = item;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        // Both ad types inflate the same layout; each holder constructor casts the root to its own
        // ad view class and registers the asset views on it.
        if (viewType == MItem.TYPE_AD_INSTALL) {
            View nativeAppInstallLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_native_ad_news,
                            parent, false);
            holder = new NativeAppInstallAdViewHolder(nativeAppInstallLayoutView);
        } else if (viewType == MItem.TYPE_AD_CONTENT) {
            View nativeContentLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_native_ad_news,
                            parent, false);
            holder = new NativeContentAdViewHolder(nativeContentLayoutView);
        } else {
            View v = null;
            if (viewType == MItem.TYPE_GROUP) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_pin_header, parent, false);
            } else if (viewType == 0) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_news1, parent, false);
            } else {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_news2, parent, false);
            }
            holder = new ViewHolder(v);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The stored type must match one of the layout cases above, because the bind branches test
        // the same values.
        return list.get(position).type;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (getItemViewType(position) == MItem.TYPE_AD_INSTALL) {
            NativeAd mNativeAd = list.get(position).mNativeAd;
            populateAppInstallAdView((NativeAppInstallAd) mNativeAd, (NativeAppInstallAdView) holder.itemView);
        } else if (getItemViewType(position) == MItem.TYPE_AD_CONTENT) {
            NativeAd mNativeAd = list.get(position).mNativeAd;
            populateContentAdView((NativeContentAd) mNativeAd, (NativeContentAdView) holder.itemView);
        } else if (getItemViewType(position) == MItem.TYPE_GROUP) {
            // Header rows fill only the title; the other holder views stay as the layout left
            // them.
            holder.tvTitle.setText(list.get(position).ItemName);
        } else {
            holder.tvTitle.setText(list.get(position).ItemName);
            // imgThumbnail2 exists only in layouts with a large-image switcher. Without a large
            // link, the thumbnail shows, and the article is fetched once per item, guarded by the
            // loading flag, to find one.
            if (holder.imgThumbnail2 != null) {
                if (list.get(position).imgLargeLink == null) {
                    ImageLoader mImageLoader = new ImageLoader(context, R.drawable.img_holder, null);
                    mImageLoader.DisplayImage(list.get(position).imgLink, holder.imgThumbnail);
                    holder.switcher.setDisplayedChild(0);
                    // loading is set before the task starts and is not reset here, so each News is
                    // fetched at most once, even when the fetch fails or the holder is recycled.
                    if (!list.get(position).loading) {
                        list.get(position).loading = true;

                        ArticleTask mArticleTask = new ArticleTask(holder, list.get(position));
                        // The thread-pool executor lets several card fetches run side by side
                        // instead of one after another.
                        mArticleTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, list.get(position).url);
                    }
                } else {
                    ImageLoader mImageLoader = new ImageLoader(context, R.drawable.img_holder, null);
                    mImageLoader.DisplayImage(list.get(position).imgLargeLink, holder.imgThumbnail2);
                    holder.switcher.setDisplayedChild(1);
                }
            } else {
                ImageLoader mImageLoader = new ImageLoader(context, R.drawable.img_holder, null);
                mImageLoader.DisplayImage(list.get(position).imgLink, holder.imgThumbnail);
            }
            if (list.get(position).ItemDescription != null) {
                // Descriptions are treated as HTML, so tags in the feed text are rendered rather
                // than shown.
                holder.tvContent.setText(Html.fromHtml(list.get(position).ItemDescription));
            } else {
                holder.tvContent.setText("");
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For example, a tap under a parent of type NEWS_LIST_MP3 builds an item of
                    // type NEWS_DETAIL_MP3 with keyword set to the news url and url set to its
                    // name. The cast needs the context to be a ParentActivity.
                    Item i = new Item();
                    i.keyword = list.get(position).url;
                    i.position = ((ParentActivity) context).module.position;
                    i.type = SquareLayout.NEWS_DETAIL;
                    i.parent = item;
                    if (item.type == SquareLayout.NEWS_LIST_REDIRECT) {
                        i.type = SquareLayout.NEWS_DETAIL_REDIRECT;
                    } else if (item.type == SquareLayout.NEWS_LIST_MP3) {
                        i.type = SquareLayout.NEWS_DETAIL_MP3;
                        i.url = list.get(position).ItemName;
                    }
                    new MyFunc(context).popUpDialogFragment(i, true, new IRecyclerCallBack() {
                        @Override
                        public void updateMark() {
                        }
                    });
                }
            });
            // Hidden unless there is a date or a source. Date alone is shown first; when a source
            // exists it replaces this with source in the primary color plus the date.
            if (holder.tvDateTime != null)
                holder.tvDateTime.setVisibility(View.GONE);
            if (holder.tvDateTime != null && (list.get(position).pubDate != null)) {
                holder.tvDateTime.setText(Html.fromHtml("<font color='#666666'><small>" + MyFunc.getTimeAgo(list.get(position).pubDate) + "</small></font>"));
                holder.tvDateTime.setVisibility(View.VISIBLE);
            }
            if (holder.tvDateTime != null && (list.get(position).source != null)) {
                if (list.get(position).pubDate != null)
                    holder.tvDateTime.setText(Html.fromHtml("<small><font color='" + new MyFunc(context).getPrimaryColorHex() + "'>"
                            + list.get(position).source + "</font> - " + "<font color='#666666'>" + MyFunc.getTimeAgo(list.get(position).pubDate) + "</small></font>"));

                else
                    holder.tvDateTime.setText(Html.fromHtml("<small><font color='" + new MyFunc(context).getPrimaryColorHex() + "'>" + list.get(position).source + "</font></small>"));
                holder.tvDateTime.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count is read straight from the shared list, so changes to it must be followed by a
        // notify call for the view to match.
        return list.size();
    }

    /**
     * Registers the card's title, content, thumbnail and date views as the ad's headline, body,
     * icon and price, so populateAppInstallAdView can find them again through the adView getters.
     */
    public static class NativeAppInstallAdViewHolder extends ViewHolder {
        public NativeAppInstallAdViewHolder(View view) {
            super(view);
            NativeAppInstallAdView adView = (NativeAppInstallAdView) view;
            adView.setHeadlineView(adView.findViewById(R.id.tvTitle));
            adView.setBodyView(adView.findViewById(R.id.tvContent));
            adView.setIconView(adView.findViewById(R.id.imgThumbnail));
            adView.setPriceView(adView.findViewById(R.id.tvDateTime));
        }
    }

    /**
     * The same card views become the headline, image, body and advertiser slots of a content ad;
     * the date view carries the "Sponsored" label.
     */
    public static class NativeContentAdViewHolder extends ViewHolder {
        public NativeContentAdViewHolder(View view) {
            super(view);
            NativeContentAdView adView = (NativeContentAdView) view;
            adView.setHeadlineView(adView.findViewById(R.id.tvTitle));
            adView.setImageView(adView.findViewById(R.id.imgThumbnail));
            adView.setBodyView(adView.findViewById(R.id.tvContent));
            adView.setAdvertiserView(adView.findViewById(R.id.tvDateTime));
        }
    }

    /**
     * Fills every registered asset before setNativeAd ties the ad to the view. The price line
     * reads "Sponsored - price" when a price exists and just "Sponsored" otherwise.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {
        ((ImageView) adView.getIconView()).setImageDrawable(
                nativeAppInstallAd.getIcon().getDrawable());
        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());

        if (nativeAppInstallAd.getPrice() != null) {
            ((TextView) adView.getPriceView()).setText(
                    Html.fromHtml("<small><font color='" + new MyFunc(context).getPrimaryColorHex() + "'>Sponsored</font>" +
                            " - <font color='#666666'>" + nativeAppInstallAd.getPrice() + "</small></font>"));
        } else {
            ((TextView) adView.getPriceView()).setText(
                    Html.fromHtml("<small><font color='" + new MyFunc(context).getPrimaryColorHex() + "'>Sponsored</font></small>"));
        }

        adView.setNativeAd(nativeAppInstallAd);
    }

    private void populateContentAdView(NativeContentAd nativeContentAd,
                                       NativeContentAdView adView) {
        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getAdvertiserView()).setText(
                Html.fromHtml("<small><font color='" + new MyFunc(context).getPrimaryColorHex() + "'>Sponsored</font></small>"));

        List<NativeAd.Image> images = nativeContentAd.getImages();

        // Only the first image is shown; an empty list leaves the ImageView as it was.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        adView.setNativeAd(nativeContentAd);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvDateTime, tvContent, btnShare;
        public View vLine;
        public ImageView imgThumbnail, imgThumbnail2, btnMark, btnComment;
        public ViewGroup card_view;
        public ViewSwitcher switcher;

        /**
         * findViewById returns null for ids the inflated layout lacks; bind code relies on a null
         * imgThumbnail2 or tvDateTime to tell the layouts apart.
         */
        public ViewHolder(View v) {
            super(v);
            tvTitle = (TextView) v.findViewById(R.id.tvTitle);
            card_view = (ViewGroup) v.findViewById(R.id.card_view);
            tvDateTime = (TextView) v.findViewById(R.id.tvDateTime);
            imgThumbnail = (ImageView) v.findViewById(R.id.imgThumbnail);
            imgThumbnail2 = (ImageView) v.findViewById(R.id.imgThumbnail2);
            btnMark = (ImageView) v.findViewById(R.id.btnMark);
            btnComment = (ImageView) v.findViewById(R.id.btnComment);
            tvContent = (TextView) v.findViewById(R.id.tvContent);
            btnShare = (TextView) v.findViewById(R.id.btnShare);
            switcher = (ViewSwitcher) v.findViewById(R.id.switcher);
            vLine = v.findViewById(R.id.vLine);
        }
    }

    /**
     * One task per News. It keeps the holder from bind time, which may show a different row by the
     * time it finishes.
     */
    private final class ArticleTask extends AsyncTask<String, Void, Pair<String[], Bitmap>> {
        /**
         * Returned on any failure or cancellation: three blank strings and no photo, so
         * onPostExecute neither shows an image nor saves text.
         */
        private final Pair<String[], Bitmap> ERROR = new Pair<>(new String[]{"", "", "",}, null);
        ViewHolder holder;
        News news;

        public ArticleTask(ViewHolder holder, News news) {
            this.holder = holder;
            this.news = news;
        }

        @Override
        protected Pair<String[], Bitmap> doInBackground(String... strings) {
            Pair<String[], Bitmap> ret;

            try {
                // find url in the given string
                String messageText = strings[0];
                // Only the first url-like match in the string is used.
                Pattern PATTERN_URL = Pattern.compile("((https?|ftp|gopher|telnet|file):((//)|(\\\\))+[\\w\\d:#@%/;$()~_?\\+-=\\\\\\.&]*)", Pattern.CASE_INSENSITIVE);
                // The pattern accepts http, https, ftp, gopher, telnet and file schemes followed
                // by slashes or backslashes.
                Matcher urlMatcher = PATTERN_URL.matcher(messageText);

                if (urlMatcher.find()) {
                    String url = messageText.substring(urlMatcher.start(0), urlMatcher.end(0));

                    // Cancellation is checked between the slow steps, namely extraction and the
                    // photo download, so a cancelled task stops early with ERROR.
                    if (isCancelled()) {
                        return ERROR;
                    }

                    // The extractor works from the app's cache directory.
                    Configuration config = new Configuration(context.getCacheDir().getAbsolutePath());
                    ContentExtractor extractor = new ContentExtractor(config);
                    Article article = extractor.extractContent(url);

                    if (article == null) {
                        return ERROR;
                    }

                    // get clean text from the article
                    String details = article.getCleanedArticleText();

                    // When there is no cleaned text, the meta description is used as is, without
                    // the length cap, and may itself be null.
                    if (details == null) {
                        details = article.getMetaDescription();
                    } else {
                        // limit to 10K chars
                        details = details.substring(0, Math.min(MyGlobal.DETAILS_MAX_LENGTH, details.length()));
                    }

                    if (isCancelled()) {
                        return ERROR;
                    }

                    // A failed download is swallowed, leaving photo null and largeImageUrl empty.
                    // imgLargeLink is set only after a successful download, so the next bind of
                    // this News takes the large-image branch.
                    Bitmap photo = null;
                    String largeImageUrl = "";
                    if (article.getTopImage() != null) {
                        try {
                            photo = GooseDownloader.getPhoto(article.getTopImage().getImageSrc(), false);
                            largeImageUrl = article.getTopImage().getImageSrc();
                            news.imgLargeLink = largeImageUrl;
                        } catch (Exception y) {
                        }
                    }

                    if (isCancelled()) {
                        return ERROR;
                    }

                    // The order matters: onPostExecute reads the details from index 2.
                    String s[] = new String[]{url, largeImageUrl, details};
                    return new Pair<>(s, photo);
                } else {
                    return ERROR;
                }
            } catch (Throwable e) {
                // Catching Throwable means any error, not just an exception, ends in ERROR instead
                // of crashing the worker.
                ret = ERROR;
            }

            return ret;
        }

        @Override
        protected void onPostExecute(Pair<String[], Bitmap> articleData) {
            String[] strings = articleData.first;
            Bitmap photo = articleData.second;
            String detailsText = strings[2];

            // 0 is url, 1 is picture, 2 is details. The photo goes only to a holder that still
            // shows this news.
            int shown = holder.getAdapterPosition();
            // Example: if the holder has been rebound to position 5 for another row, list.get(5)
            // is not news, so the photo is skipped, but the text below is still saved.
            if (holder.imgThumbnail2 != null && holder.switcher != null && photo != null
                    && shown != RecyclerView.NO_POSITION && list.get(shown) == news) {
                holder.imgThumbnail2.setImageBitmap(photo);
                holder.imgThumbnail.setImageBitmap(photo);
                holder.switcher.setDisplayedChild(1);
            }

            // Null or whitespace-only details are not stored. Otherwise the text is set on the
            // News and written back to the database.
            if (detailsText != null && !detailsText.trim().equals("")) {
                news.setContent(detailsText);
                new NewsHandler(context).update(news);
            }
        }
    }
}

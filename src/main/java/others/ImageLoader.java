/*
 * DisplayImage tags the view with the URL and serves a cached bitmap at once if there is one.
 * Otherwise it shows the placeholder and decodes the image on the thread pool from the stream that
 * open picks by URL scheme. The result is cached and set only if the view's tag still matches.
 * done hides the progress view on every path.
 */
package others;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads an image (http(s) URL, dropbox://path or a path in the assets) into an ImageView off the
 * UI thread, with the placeholder meanwhile and a small memory cache shared by all loaders.
 */
public class ImageLoader {
    /**
     * The cache is bounded in bytes at one eighth of the maximum heap, so a 256 MB heap gives 32
     * MB.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final Context context;
    private final int placeholder;
    private final HoloCircularProgressBar progress;

    public ImageLoader(Context context, int placeholder, HoloCircularProgressBar progress) {
        this.context = context;
        this.placeholder = placeholder;
        this.progress = progress;
    }

    public void DisplayImage(final String url, final ImageView imageView) {
        // The tag tells a recycled view that an older load must not overwrite it.
        imageView.setTag(url);
        // A null URL skips the lookup, because LruCache throws on a null key.
        Bitmap bitmap = url == null ? null : cache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            done();
            return;
        }
        imageView.setImageResource(placeholder);
        // With no URL, the placeholder stays and loading ends here.
        if (url == null) {
            done();
            return;
        }
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                try {
                    InputStream in = open(url);
                    Bitmap b = BitmapFactory.decodeStream(in);
                    in.close();
                    // Only decoded bitmaps are cached, since LruCache rejects null values; a
                    // decode failure returns null.
                    if (b != null) cache.put(url, b);
                    return b;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap b) {
                // A view rebound to another URL since the load began has a different tag, so the
                // stale bitmap is dropped.
                if (b != null && url.equals(imageView.getTag())) imageView.setImageBitmap(b);
                done();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private InputStream open(String url) throws Exception {
        // The prefix test also matches https URLs.
        if (url.startsWith("http")) return new URL(url).openStream();
        if (url.startsWith("dropbox://")) {
            String path = url.substring("dropbox://".length());
            return new FileInputStream(new MyFunc(context).getFilefromDropbox(path, path.replace('/', '_'), true));
        }
        // Any other string is read as an asset path.
        return context.getAssets().open(url);
    }

    private void done() {
        if (progress != null) progress.setVisibility(View.GONE);
    }
}

/*
 * Fetches one named file from a fixed Dropbox folder through MyFunc on the thread pool, decodes
 * it, and optionally rotates it. The result is posted to the ImageView on the UI thread. Each call
 * starts its own task, and failures leave the view as it was.
 */
package others;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Shows one image file of Dropbox in an ImageView, kept under the download folder after the first
 * download and turned -90 degrees when asked.
 */
public class ImageLoaderDropbox {
    private final Context context;
    private final String dropboxPath;

    public ImageLoaderDropbox(Context context, String dropboxPath) {
        this.context = context;
        this.dropboxPath = dropboxPath;
    }

    public void DisplayImage(final String fileName, final ImageView imageView, final boolean rotate) {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                try {
                    // decodeFile returns null for unreadable data, which skips the rotation and
                    // leaves the view unchanged.
                    Bitmap b = BitmapFactory.decodeFile(new MyFunc(context).getFilefromDropbox(dropboxPath, fileName, true).getPath());
                    if (rotate && b != null) {
                        Matrix matrix = new Matrix();
                        // A -90 rotation turns the image counter-clockwise, so a 400×300 bitmap
                        // becomes 300×400.
                        matrix.postRotate(-90);
                        // The final true filters the pixels while resampling.
                        b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
                    }
                    return b;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap b) {
                // Null from a failure or an undecodable file leaves the current image in place.
                if (b != null) imageView.setImageBitmap(b);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}

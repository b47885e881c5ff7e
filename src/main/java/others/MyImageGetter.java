package others;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Supplies the images of a choice's HTML: the file of that name unpacked from the pack into the
 * app's private files, else the pack's folder in the assets.
 */
public class MyImageGetter implements Html.ImageGetter {
    private final String packID;
    private final Context context;

    public MyImageGetter(int size, String packID, Context context) {
        this.packID = packID;
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        try {
            File file = context.getFileStreamPath(source.substring(source.lastIndexOf('/') + 1));
            InputStream in = file.exists() ? new FileInputStream(file) : context.getAssets().open(packID + "/" + source);
            Drawable drawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
            in.close();
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}

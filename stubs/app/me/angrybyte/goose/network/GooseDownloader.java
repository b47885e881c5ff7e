// Stand-in for the goose article extractor's GooseDownloader: fetches an image through java.net.URL.
package me.angrybyte.goose.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class GooseDownloader {

    public static Bitmap getPhoto(String url, boolean useCache) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }
}

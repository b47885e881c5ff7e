package others;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.v2.DbxClientV2;

/**
 * Keeps the one Dropbox API v2 client of the app, built from the access token of the config.
 */
public class DropboxClientFactory {
    private static DbxClientV2 sDbxClient;

    public static void init(String accessToken) {
        DbxRequestConfig requestConfig = DbxRequestConfig.newBuilder("newslib").build();
        sDbxClient = new DbxClientV2(requestConfig, accessToken);
    }

    public static DbxClientV2 getClient() {
        return sDbxClient;
    }
}

package activity;

import android.app.Application;
import android.content.Context;

/**
 * The application; keeps its context.
 */
public class MyApplication extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}

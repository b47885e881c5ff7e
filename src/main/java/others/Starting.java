/*
 * Drives the launch screen. It shows the saved icon and a running flare animation, sets the global
 * screen scale from the display size, reads the app config to start loading an interstitial ad,
 * and labels the screen with the app name and the current year. start must be called first,
 * because it fills the fields the background task later reads. Its last step runs that task, which
 * waits three seconds and then opens the home activity, also showing the ad from the second launch
 * on if the ad has loaded by then.
 */
package others;

import activity.MainActivity;
import activity.MetroActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import java.util.Calendar;

import json.AppConfig;

/**
 * Hiện thị màn hình Loading khi mở App
 */

public class Starting {

    private ImageView imgIcon, flare;
    private TextView tvLoading;
    private Context context;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferences_edit;
    private AppDialog mAppDialog;

    public void start(Context context, View llLoading, int chenhlech) {
        this.context = context;

        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        tvLoading = ((TextView) llLoading.findViewById(R.id.tvLoading));

        //region set Icon
        imgIcon = (ImageView) llLoading.findViewById(R.id.imgIcon);
        // The preference holds a drawable resource id; with no saved value the anteater drawable
        // is used.
        int pref_icon = preferences.getInt("pref_icon", R.drawable.anteater);
        imgIcon.setImageResource(pref_icon);
        //endregion

        //region flare
        flare = (ImageView) llLoading.findViewById(R.id.flare);
        Drawable animation = flare.getDrawable();
        // The flare only animates when its drawable implements Animatable; otherwise it stays
        // still.
        if (animation instanceof Animatable) {
            ((Animatable) animation).start();
        }
        //endregion

        //region ads
        mAppDialog = new AppDialog(context);
        //endregion

        //region Screen Scale
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int height = display.getHeight();
        int width = display.getWidth();

        float change = 0;
        if (width < height) {
            // The shorter side, in dp, is compared with 360dp, and half of the relative excess
            // becomes the scale gain: a width of 600dp gives (600 - 360) / 360 × 0.5 ≈ 0.33, so
            // ScreenScale ≈ 1.33.
            change = (((new MyFunc(context).convertPixelsToDp(width)) - 360) / 360f) * 0.5f;
        } else {
            // In landscape the height less chenhlech is used; chenhlech is subtracted in pixels
            // before the conversion.
            change = (((new MyFunc(context).convertPixelsToDp(height - chenhlech)) - 360) / 360f) * 0.5f;
        }
        // Reset to 1 first, so a screen under 360dp, where change is negative, never scales below
        // the base size.
        MyGlobal.ScreenScale = 1f;

        if (change > 0) {
            MyGlobal.ScreenScale = 1f + change;
        }
        //endregion


        //region read the App Config
        MyGlobal.appConfigName = new MyFunc(context).findAppConfig();

        AppConfig appConfig = new MyFunc(context).readAppConfig(null);
        mAppDialog.loadInterstitialAds(new AppDialog.AdCallBack() {
            @Override
            public void onAdClosed() {

            }
        }, appConfig);
        //endregion

        //region last code YYYY (current year)
        String app_name = context.getString(context.getApplicationInfo().labelRes);
        int Year = Calendar.getInstance().get(Calendar.YEAR);
        tvLoading.setText(app_name + " " + Year);
        //endregion

        new StartActivityTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void start_activity() {
        // kiểm tra cài đặt giao diện màn hình chính
        if (preferences.getString("homepagescreen", "metro").equals("metro")) {
            context.startActivity(new Intent(context, MetroActivity.class));
        } else
            context.startActivity(new Intent(context, MainActivity.class));

    }

    class StartActivityTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // An interruption is only logged and execution falls through, so the home activity
                // still opens, just earlier.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // publishProgress moves the launch into onProgressUpdate, so start_activity runs on
            // the main thread rather than on this background thread.
            publishProgress();
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            start_activity();
            // quảng cáo toàn màn hính
            // hiện ở lần mở thứ 2 trở đi
            int visit_app_times = preferences.getInt("visit_app_times", 0);
            // The count is read before it is incremented, so the first launch sees 0 and shows no
            // ad while the second sees 1; the ad must also have finished loading during the wait.
            preferences.edit().putInt("visit_app_times", visit_app_times + 1).apply();
            if (visit_app_times > 0 && mAppDialog.interstitial != null
                    && mAppDialog.interstitial.isLoaded()) {
                mAppDialog.interstitial.show();
            }
        }
    }

}

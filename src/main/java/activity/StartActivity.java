/*
 * Shows the loading screen and prepares process-wide settings before handing off to Starting. It
 * stores the icon preference and derives MyGlobal names from the package and app name. It computes
 * MyGlobal.ScreenScale from the screen's shorter side in dp and applies the fullscreen preference.
 * onWindowFocusChanged measures chenhlech as display height minus content height. Because focus
 * arrives only after onCreate, chenhlech is still 0 when onCreate uses it. The activity finishes
 * itself on pause, so it does not stay behind the screens it starts.
 */
package activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import others.MyFunc;
import others.Starting;

public class StartActivity extends AppCompatActivity {
    private int chenhlech;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_loading);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferences.edit().putInt("pref_icon",com.quasaria.igbo_learning.R.drawable.icon192).apply();
        final String[] arr1 = getApplicationContext().getPackageName().split("\\.");
        // A package "com.quasaria.igbo_learning" gives end_name "igbo_learning".
        MyGlobal.end_name = arr1[arr1.length-1];
        MyGlobal.app_name = getString(me.angrybyte.goose.R.string.app_name);
        MyGlobal.PHIENBAN = "PHIENBAN_30";

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int height = display.getHeight();
        int width  = display.getWidth();
        float change = 0;
        // Half the relative excess over 360 dp: a 600 dp side gives 0.5*(240/360)=0.333, so the
        // scale becomes 1.333; sides at or below 360 dp leave it at 1.0.
        if (width < height){
            change = 0.5f*((new MyFunc(context).convertPixelsToDp(width)-360)/360f);
        }else{
            change = 0.5f*((new MyFunc(context).convertPixelsToDp(height-chenhlech)-360) /360f);
        }
        MyGlobal.ScreenScale = 1.0f;
        if (change>0){//Nếu màn hình lớn hơn 360dp.
            MyGlobal.ScreenScale =  1.0f + change ;
        }
        // With no stored preference the window goes fullscreen.
        boolean full = preferences.getBoolean("fullscreen",true);
        if (full){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        new Starting().start(context,this.findViewById(R.id.llLoading),chenhlech);
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The content view excludes system bars, so a 1920 px display with an 1845 px content area
        // gives chenhlech 75.
        View v = getWindow().findViewById(Window.ID_ANDROID_CONTENT);
        int height_without = v.getHeight();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int height = display.getHeight();
        chenhlech = height - height_without;
        super.onWindowFocusChanged(hasFocus);
    }
    /**
     * Finishing on pause drops the splash once the next screen covers it, so back never returns to
     * it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }

}

package activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.gson.Gson;
import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import java.util.UUID;

import json.AppConfig;
import json.Item;

import metro.SquareLayout;

import others.MyFunc;

/**
 * Host of an item's screen (extra_activityItem) with its toolbar, middle and bottom fragments; base of the home activities.
 */
public class ParentActivity extends AppCompatActivity {
    public Context context;
    public SharedPreferences preferences;
    public AppConfig appConfig;
    /** Text of a config file opened with the app; the screens opened from its home read it too. */
    public static String fromFileAppConfigJson;
    public Item activityItem;
    public Item module;
    public MyFunc.CallBackPermission mCallBackPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        appConfig = new MyFunc(context).readAppConfig(fromFileAppConfigJson);
        setGlobals();
        String json = getIntent().getStringExtra("extra_activityItem");
        if (json != null) {
            activityItem = new Gson().fromJson(json, Item.class);
            module = appConfig.items.get(activityItem.position);
            // A question pack keeps its pack id in keyword.
            if (activityItem.type == SquareLayout.QUIZ) MyGlobal.doingPackID = activityItem.keyword;
            setTheme(new MyFunc(context).getTheme(activityItem.position));
        }
        super.onCreate(savedInstanceState);
        setScreen(savedInstanceState);
    }

    /**
     * Shows activityItem's screen; nothing without one. MainActivity shows its tabs instead.
     */
    protected void setScreen(Bundle savedInstanceState) {
        if (activityItem == null) return;
        setContentView(R.layout.activity_parent);
        setTitle(activityItem.title);
        boolean scroll = getIntent().getBooleanExtra("extra_activityScroll", false);
        findViewById(scroll ? R.id.flContent : R.id.svContent).setVisibility(View.GONE);
        if (savedInstanceState != null) return;

        MyFunc myFunc = new MyFunc(context);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment f = myFunc.createToolbarFragment(activityItem);
        if (f != null) transaction.add(R.id.flToolbar, f);
        f = myFunc.createMiddleFragment(activityItem);
        if (f != null) transaction.add(R.id.flMiddle, f);
        f = myFunc.createFragment(activityItem);
        f.setUserVisibleHint(true); // shown at once, as a ViewPager's current page: AbsTabFragment records the visit
        transaction.add(scroll ? R.id.flContentScroll : R.id.flContent, f);
        f = myFunc.createBottomFragment(activityItem);
        if (f != null) transaction.add(R.id.flBottom, f);
        transaction.commit();
    }

    /**
     * Sizes and the user, read by the screens; the user id is made once and kept in the preferences.
     */
    private void setGlobals() {
        MyGlobal.scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        MyGlobal.fivedp = new MyFunc(context).convertDpToPixel(5);
        MyGlobal.cardHeight = getResources().getDisplayMetrics().heightPixels / 2;
        MyGlobal.user_id = preferences.getString("user_id", null);
        if (MyGlobal.user_id == null) {
            MyGlobal.user_id = UUID.randomUUID().toString();
            preferences.edit().putString("user_id", MyGlobal.user_id).apply();
        }
        MyGlobal.user_name = MyFunc.capitalizeString(MyFunc.getDefaultAvatarString(MyGlobal.user_id));
    }

    /**
     * Request code 1 (storage, voice) goes to the waiting callback and to the fragments.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (mCallBackPermission != null) mCallBackPermission.onResult(granted);
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                f.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}

/*
 * Runs MyFunc's rules against real activities under Robolectric: theme lookup by item position in
 * the loaded config, the ad flag that readAppConfig derives from a publish date and the network
 * country, and the storage permission gate before a screen opens from the home. Config-based tests
 * build the splash and then ParentActivity through host().
 */
package others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.worldnews.newslib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import activity.ParentActivity;
import activity.StartActivity;
import json.Item;
import jobs.AppRun;

/** MyFunc's rules under the home and its screens: theme, config reading, the permission check. */
@RunWith(RobolectricTestRunner.class)
public class MyFuncTest {
    /** A screen host holding the app's config, as after the splash. */
    private static ParentActivity host() {
        Robolectric.buildActivity(StartActivity.class).setup();
        return Robolectric.buildActivity(ParentActivity.class).setup().get();
    }

    @Test
    public void themeFollowsTheColourNameElseThePosition() {
        ParentActivity host = host();
        MyFunc f = new MyFunc(host);
        assertEquals(R.style.AppThemeTeal, f.getTheme(14));
        assertEquals(R.style.AppThemeBlueGrey, f.getTheme(30));
        // Item 2's background becomes a hex code, and the theme for position 2 is still expected
        // to be red.
        host.appConfig.items.get(2).background = "#123456";
        assertEquals(R.style.AppThemeRed, f.getTheme(2));
        assertEquals(R.style.AppThemeViolet, f.getTheme(24));
    }

    @Test
    public void adsStayOffInTheFirstMonthAfterPublishingAndInVietnam() {
        ParentActivity host = host();
        MyFunc f = new MyFunc(host);
        assertFalse(f.readAppConfig(published(10)).ad);
        assertTrue(f.readAppConfig(published(40)).ad);
        // The country comes from the TelephonyManager's network country ISO, set here through its
        // shadow.
        shadowOf((TelephonyManager) host.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("vn");
        assertFalse(f.readAppConfig(published(40)).ad);
    }

    private static String published(int daysAgo) {
        // The L makes the product a long: forty days is 3,456,000,000 ms, past the int limit,
        // which an int product would already pass at 25 days.
        Date d = new Date(System.currentTimeMillis() - daysAgo * 86400000L);
        // The config is just a pubDate in month/day/year form and an empty items object.
        return "{'pubDate':'" + new SimpleDateFormat("MM/dd/yyyy").format(d) + "','items':{}}";
    }

    @Test
    public void listenAsksForStorageFirstAndOpensOnceGranted() throws Exception {
        ParentActivity home = AppRun.startHome();
        // Tapping home item 12 without storage permission starts the permission request, with
        // request code 1, instead of a screen.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, AppRun.tap(home, 12).getAction());
        assertEquals(1, shadowOf(home).getLastRequestedPermission().requestCode);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The permission is granted before the result is delivered, as on a device; then the home
        // opens the item screen, passing the item as JSON in an extra, with type 1002.
        shadowOf(home.getApplication()).grantPermissions(storage);
        home.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        String item = AppRun.nextStarted(home).getStringExtra("extra_activityItem");
        assertEquals(1002, new Gson().fromJson(item, Item.class).type);
    }
}

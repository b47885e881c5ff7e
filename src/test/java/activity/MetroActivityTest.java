package activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import jobs.AppRun;
import metro.SquareLayout;

/** The home drawn from a config file opened with the app. */
@RunWith(RobolectricTestRunner.class)
public class MetroActivityTest {
    /** Opens a config file with the running app, as a file manager does (ACTION_VIEW, file Uri). */
    public static MetroActivity openJson(String json) throws Exception {
        AppRun.startHome();
        Application app = RuntimeEnvironment.getApplication();
        File f = new File(app.getCacheDir(), "my_course.json");
        Files.write(f.toPath(), json.getBytes(StandardCharsets.UTF_8));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(f), app, MetroActivity.class);
        MetroActivity home = Robolectric.buildActivity(MetroActivity.class, view).setup().visible().get();
        AppRun.idle();
        return home;
    }

    @After
    public void forgetTheFile() {
        ParentActivity.fromFileAppConfigJson = null;
    }

    @Test
    public void aJsonFileOpenedWithTheAppDrawsTheHomeFromIt() throws Exception {
        MetroActivity home = openJson("{'items':{'0':{'type':0,'title':'my course'},'1':{'type':21,'title':'notes'}}}");
        List<String> titles = new ArrayList<>();
        for (SquareLayout tile : AppRun.tiles(home)) {
            List<TextView> t = new ArrayList<>();
            AppRun.collect(tile, TextView.class, t);
            titles.add(t.get(0).getText().toString());
        }
        assertEquals("[My Course, Notes]", titles.toString());
        assertEquals("Read from file", ShadowToast.getTextOfLatestToast());
        // its tiles open their screens from the same file
        ParentActivity notes = Robolectric.buildActivity(ParentActivity.class, AppRun.tap(home, 1)).setup().get();
        assertEquals("Notes", notes.module.title);
    }
}

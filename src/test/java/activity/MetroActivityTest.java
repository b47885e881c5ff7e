/*
 * Tests that a JSON config file opened with the app through an ACTION_VIEW file Uri draws the
 * home's tiles and the screens those tiles open. Each case writes the JSON to the cache dir,
 * launches MetroActivity with the Uri, and reads the tile titles back through AppRun. Write
 * permission must be granted before the view, or the home keeps its bundled layout. Because
 * ParentActivity.fromFileAppConfigJson is static, it is cleared after every test so one file
 * cannot leak into the next.
 */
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

import controlvariable.MyGlobal;
import jobs.AppRun;
import metro.SquareLayout;

/** The home drawn from a config file opened with the app. */
@RunWith(RobolectricTestRunner.class)
public class MetroActivityTest {
    /**
     * Gson-style JSON with single quotes: slot 0 has type 0 titled 'my course' and slot 1 has type
     * 21 titled 'notes'; the tests expect them shown as "My Course" and "Notes".
     */
    private static final String MY_COURSE = "{'items':{'0':{'type':0,'title':'my course'},'1':{'type':21,'title':'notes'}}}";

    /** Opens a config file with the running app, as a file manager does (ACTION_VIEW, file Uri). */
    public static MetroActivity openJson(String json) throws Exception {
        // The home is started first, and the permission granted second, so the file is read by an
        // app that is already running.
        AppRun.startHome();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return view(json);
    }

    /**
     * Always writes to the same file name, so a later call overwrites the JSON of an earlier one
     * within a test.
     */
    private static MetroActivity view(String json) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File f = new File(app.getCacheDir(), "my_course.json");
        Files.write(f.toPath(), json.getBytes(StandardCharsets.UTF_8));
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(f), app, MetroActivity.class);
        // setup and visible bring the activity through create, start and resume with a laid-out
        // window, so its tiles exist when they are read.
        MetroActivity home = Robolectric.buildActivity(MetroActivity.class, view).setup().visible().get();
        // The home is returned only after AppRun.idle, so callers read tiles that reflect the
        // file.
        AppRun.idle();
        return home;
    }

    /**
     * Reads the first TextView found in each tile as its title; a tile with no TextView would make
     * get(0) throw.
     */
    private static List<String> titles(MetroActivity home) {
        List<String> titles = new ArrayList<>();
        for (SquareLayout tile : AppRun.tiles(home)) {
            List<TextView> t = new ArrayList<>();
            AppRun.collect(tile, TextView.class, t);
            titles.add(t.get(0).getText().toString());
        }
        return titles;
    }

    /** The title of the screen that the tile of the slot opens. */
    private static String opened(MetroActivity home, int position) {
        // Builds the ParentActivity from the Intent that AppRun.tap returns for the slot, then
        // reads the module title it resolved.
        return Robolectric.buildActivity(ParentActivity.class, AppRun.tap(home, position)).setup().get().module.title;
    }

    @After
    public void forgetTheFile() {
        // Clearing this static keeps a config read in one test from reaching the home of the next.
        ParentActivity.fromFileAppConfigJson = null;
    }

    @Test
    public void aJsonFileOpenedWithTheAppDrawsTheHomeFromIt() throws Exception {
        MetroActivity home = openJson(MY_COURSE);
        assertEquals("[My Course, Notes]", titles(home).toString());
        assertEquals("Read from file", ShadowToast.getTextOfLatestToast());
        // its tiles open their screens from the same file
        assertEquals("Notes", opened(home, 1));
    }

    @Test
    public void aFileNotReadOrNotParsedLeavesTheHomeAndItsTilesAsTheyWere() throws Exception {
        // the storage permission not given: the file is not read
        AppRun.startHome();
        MetroActivity home = view(MY_COURSE);
        // Without the permission the file is ignored: slot 0 keeps its default title and slot 5
        // still opens "Notes".
        assertEquals("Igbo Learning", titles(home).get(0));
        assertEquals("Notes", opened(home, 5));
        // a file with a typo
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The unclosed braces make the JSON unparseable, and the home must again keep its default
        // tiles.
        home = view("{'items':{'0':{'type':0,'title':'my course'}");
        assertEquals("Igbo Learning", titles(home).get(0));
        assertEquals("Notes", opened(home, 5));
    }

    @Test
    public void aJsonFileOpenedBeforeTheAppRunsDrawsTheHomeFromIt() throws Exception {
        // a new process: only the application has started, no splash
        MyGlobal.end_name = null;
        MyGlobal.appConfigName = null;
        RuntimeEnvironment.getApplication().onCreate();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MetroActivity home = view(MY_COURSE);
        assertEquals("[My Course, Notes]", titles(home).toString());
        assertEquals("Notes", opened(home, 1));
    }
}

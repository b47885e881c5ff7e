/*
 * Runs the app's home screen, which hosts a MainCenterFragment in fragment_container. On creation
 * it sets up the Dropbox client when the config has a token, and it counts starts in preferences.
 * When the activity is opened on a file through ACTION_VIEW, openJsonFromDropbox loads an app
 * config from that file into the shared MyGlobal names, the inherited appConfig and
 * fromFileAppConfigJson. changeModule later swaps the fragment after changing appConfig.metroType.
 * Pressing back at the task root asks for exit through a dialog instead of closing.
 */
package activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import fragment.single_fragment.MainCenterFragment;

import others.AppDialog;
import others.DropboxClientFactory;
import others.MyFunc;

import service.MyFirebaseMessagingService;

public class MetroActivity extends ParentActivity {
    private MainCenterFragment mainCenterFragment;
    private Uri uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The token comes from the inherited config; without one the Dropbox client is not
        // initialized here.
        if (appConfig.dropboxAccessToken != null){
            DropboxClientFactory.init(appConfig.dropboxAccessToken);
        }
        // Counts every creation, recreations included; a stored 3 becomes 4, and a missing key
        // counts from 0.
        int read_detail_times = preferences.getInt("read_detail_times",0);
        preferences.edit().putInt("read_detail_times",read_detail_times+1).apply();

        setContentView(R.layout.activity_metro);

        Intent intent = getIntent();
        // ACTION_VIEW means another app handed this activity a file to open; its URI is kept in
        // the uri field.
        if (Intent.ACTION_VIEW.equals(intent.getAction())){
            uri = intent.getData();
            openJsonFromDropbox(uri);
        }
        if (findViewById(R.id.fragment_container) != null) {
            // On recreation the fragment manager restores the earlier fragment, so adding another
            // would stack a duplicate.
            if (savedInstanceState != null) {
                return;
            }


            mainCenterFragment = new MainCenterFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, mainCenterFragment).commit();
        }
    }
    private void openJsonFromDropbox(Uri uri){
        // Snapshot of the globals the method overwrites, so a failed parse can put them back.
        final String oldNameJson = MyGlobal.end_name_json, oldName = MyGlobal.appConfigName, oldJson = fromFileAppConfigJson;
        try{
            // For ".../files/lesson.v2.json" the last segment "lesson.v2.json" gives "lesson", so
            // appConfigName becomes "lesson.json".
            final String[] arr = uri.toString().split("/");
            MyGlobal.end_name_json = arr[arr.length-1].split("\\.")[0];
            MyGlobal.appConfigName = MyGlobal.end_name_json + ".json";
            // The file is read, and admin mode switched on, only with storage permission;
            // otherwise the parse below runs on the previous fromFileAppConfigJson.
            if (new MyFunc(context).isStoragePermissionGranted(true)) {
                fromFileAppConfigJson = new MyFunc(context).convertStreamToString(getContentResolver().openInputStream(uri));
                MyGlobal.admin_mode = true;
            }
            try {
                appConfig = new MyFunc(context).convertStringtoAppConfig(fromFileAppConfigJson);
            } catch (Exception e1) {
                // Not read (permission refused) or not a config: the home and its tiles keep what they had.
                MyGlobal.end_name_json = oldNameJson;
                MyGlobal.appConfigName = oldName;
                fromFileAppConfigJson = oldJson;
                return;
            }

            // Configs loaded from a file run without ads.
            appConfig.ad = false;
            Toast.makeText(context,"Read from file",Toast.LENGTH_LONG).show();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    @Override
    protected void onDestroy() {
        // Drops the static context references so they do not outlive this activity.
        MyApplication.context = null;
        MyFirebaseMessagingService.context = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key event of a press counts, and only when leaving would exit the app's
        // task.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0 && this.isTaskRoot()) {
            AppDialog appDialog = new AppDialog(context);
            appDialog.showDialogExitApp();
            // Consumed, so back does not close the home while the dialog asks.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Stores the type in the shared config, then replaces rather than adds the fragment, so the
     * old one is removed instead of stacked.
     */
    public void changeModule(int metroType) {
        appConfig.metroType = metroType;
        mainCenterFragment = new MainCenterFragment();
        // Replace the fragment in the 'fragment_container' FrameLayout
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mainCenterFragment).commit();
    }

}

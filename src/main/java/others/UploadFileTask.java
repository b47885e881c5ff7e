/*
 * Uploads one kind of data to Dropbox on a background thread, with the kind chosen by the type
 * given to the constructor. The kinds are the user profile as JSON, the two avatar images, a
 * screenshot, a file named by text, or an empty feedback file whose name carries the text.
 * Arguments passed to execute are ignored. doInBackground returns true when its branch finishes
 * and false on any caught exception, and onPostExecute then shows a connection toast for false
 * only. Every upload uses overwrite mode, so an existing file at the same path is replaced.
 */
package others;

import activity.ParentActivity;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.WriteMode;
import com.google.gson.Gson;

import controlvariable.MyGlobal;

import entity.User;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Upload Profile, Avatar, Screenshot và Feedback lên Dropbox
 */

public class UploadFileTask extends AsyncTask<String, Void, Boolean> {
    /**
     * Kind codes compared with the constructor's type; the codes are 0, 1, 3, 4 and 5, and any
     * other type matches no branch, so the task returns true without uploading anything.
     */
    public static int UPLOAD_PROFILE = 0;
    public static int UPLOAD_AVATAR = 1;
    public static int UPLOAD_SCREENSHOT = 3;
    public static int UPLOAD_SCREENSHOT_LONG = 4;
    public static int UPLOAD_FEEDBACK = 5;
    private int type;

    /**
     * Supplied by the caller; every branch uploads through this client.
     */
    private final DbxClientV2 mDbxClient;
    private final Callback mCallback;
    private Context context;
    private File file;
    private String text;


    /**
     * file is read only by the two screenshot kinds, and text only by the long screenshot and
     * feedback kinds.
     */
    public UploadFileTask(Context context, DbxClientV2 dbxClient, Callback callback, int type, File file, String text) {
        this.context = context;
        mDbxClient = dbxClient;
        mCallback = callback;
        this.type = type;
        this.file = file;
        this.text = text;
    }


    @Override
    protected Boolean doInBackground(String... params) {
        try {
            if (type == UPLOAD_PROFILE) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

                // nếu chưa đổi thì không upload để giảm dung lượng lưu nội dung
                User user = new User();
                user.userID = MyGlobal.user_id;
                user.country = new MyFunc(context).getcountryCode(false);
                user.name = MyGlobal.user_name;
                // Stores the short display name of the default time zone, without daylight time.
                user.timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
                Locale locale = new Locale("", new MyFunc(context).getcountryCode(true));
                // getString throws when the stored value is not a string; catching it lets the
                // upload go on without livingIn. When nothing is stored, livingIn defaults to the
                // display name of the country code.
                try {
                    user.livingIn = preferences.getString("user_livein", locale.getDisplayCountry());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                user.about = preferences.getString("user_about", "");

                String strInfo = new Gson().toJson(user);
                String strInfoOld = preferences.getString("pref_strUserInfo", "");
                // Only a changed JSON is written and uploaded; an unchanged profile skips both,
                // stores the same string again and returns true.
                if (!strInfo.equals(strInfoOld)) {
                    File myFile = new MyFunc(context).createFile("temp", "temp.txt", false);
                    // tạo file
                    try {
                        myFile.createNewFile();
                        FileOutputStream fOut = new FileOutputStream(myFile);
                        OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
                        myOutWriter.append(strInfo);
                        myOutWriter.close();
                        fOut.close();
                        // upload file
                        try (FileInputStream fileInputStream = new FileInputStream(myFile)) {
                            mDbxClient.files().uploadBuilder("/" + MyFunc.getDropboxFolder() + "/" + "Users" + "/" + MyGlobal.user_id + ".txt").withMode(WriteMode.OVERWRITE).uploadAndFinish(fileInputStream);
                        }
                        myFile.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }
                // Saved only once uploaded (or unchanged), so a failed upload is retried next time.
                preferences.edit().putString("pref_strUserInfo", strInfo).apply(); // tránh lần ngay sau
            } else
                // upload avatar
                if (type == UPLOAD_AVATAR) {
                    // lấy file trong bộ nhớ
                    ContextWrapper cw = new ContextWrapper(context);
                    // getDir returns the app-private imageDir directory, where avatar.jpg and
                    // avatar64.jpg are read from.
                    File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
                    File avatarFile = new File(directory, "avatar.jpg");
                    try (FileInputStream fileInputStream = new FileInputStream(avatarFile)) {
                        mDbxClient.files().uploadBuilder("/" + MyFunc.getDropboxFolder() + "/" + "Avatars" + "/" + MyGlobal.user_id + ".jpg").withMode(WriteMode.OVERWRITE).uploadAndFinish(fileInputStream);
                    }

                    // The smaller copy is uploaded under the user id plus 64. If either file is
                    // missing, FileNotFoundException reaches the outer catch and the task returns
                    // false, possibly after the first image was already uploaded.
                    File avatar64File = new File(directory, "avatar64.jpg");
                    try (FileInputStream fileInputStream1 = new FileInputStream(avatar64File)) {
                        mDbxClient.files().uploadBuilder("/" + MyFunc.getDropboxFolder() + "/" + "Avatars" + "/" + MyGlobal.user_id + "64.jpg").withMode(WriteMode.OVERWRITE).uploadAndFinish(fileInputStream1);
                    }
                } else {
                    if (type == UPLOAD_SCREENSHOT) {
                        try (FileInputStream fileInputStream = new FileInputStream(file)) {

                            // end_name_json is used as the folder name when set, otherwise
                            // end_name. The context must be a ParentActivity for its appConfig,
                            // since any other context makes the cast throw and the task return
                            // false. Files are named by the current time in milliseconds, so
                            // screenshots taken at different milliseconds get different names.
                            if (MyGlobal.end_name_json != null)
                                mDbxClient.files().uploadBuilder(MyGlobal.dropbox_path + ((ParentActivity) context).appConfig.appType + "/" + MyGlobal.end_name_json + "/Screenshot/" + System.currentTimeMillis() + ".jpg").withMode(WriteMode.OVERWRITE).uploadAndFinish(fileInputStream);
                            else
                                mDbxClient.files().uploadBuilder(MyGlobal.dropbox_path + ((ParentActivity) context).appConfig.appType + "/" + MyGlobal.end_name + "/Screenshot/" + System.currentTimeMillis() + ".jpg").withMode(WriteMode.OVERWRITE).uploadAndFinish(fileInputStream);
                        }
                    } else {
                        if (type == UPLOAD_SCREENSHOT_LONG) {
                            try (FileInputStream fileInputStream = new FileInputStream(file)) {
                                // Same folder choice as screenshots, but under Video and named by
                                // text exactly as given, so the caller supplies the extension.
                                if (MyGlobal.end_name_json != null)
                                    mDbxClient.files().uploadBuilder(MyGlobal.dropbox_path + ((ParentActivity) context).appConfig.appType + "/" + MyGlobal.end_name_json + "/Video/" + text).withMode(WriteMode.OVERWRITE).uploadAndFinish(fileInputStream);
                                else
                                    mDbxClient.files().uploadBuilder(MyGlobal.dropbox_path + ((ParentActivity) context).appConfig.appType + "/" + MyGlobal.end_name + "/Video/" + text).withMode(WriteMode.OVERWRITE).uploadAndFinish(fileInputStream);
                            }
                        } else {
                            if (type == UPLOAD_FEEDBACK) {
                                try {
                                    // The feedback file itself is empty and sits in the external
                                    // storage root; the text is carried only by the uploaded file
                                    // name.
                                    File myFile = new File(Environment.getExternalStorageDirectory() + File.separator + "file.txt");
                                    myFile.createNewFile();
                                    FileOutputStream fOut = new FileOutputStream(myFile);
                                    OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
                                    myOutWriter.append("");
                                    myOutWriter.close();
                                    fOut.close();
                                    // upload file
                                    // Slashes, backslashes and control characters such as line
                                    // breaks would give other folders or a bad path, so they
                                    // become spaces and the file stays in the Feedback folder.
                                    try (FileInputStream fileInputStream = new FileInputStream(myFile)) {
                                        // For example, end_name "app" and text "bad/link" give
                                        // /News/4. Feedback/[app]bad link.txt; sending the same
                                        // text twice replaces the earlier file.
                                        mDbxClient.files().uploadBuilder("/News/4. Feedback/" + "[" + MyGlobal.end_name + "]" + text.replaceAll("[/\\\\\\p{Cntrl}]", " ") + ".txt").withMode(WriteMode.OVERWRITE).uploadAndFinish(fileInputStream);
                                    }
                                    myFile.delete();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return false;
                                }
                            }
                        }
                    }
                }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    @Override
    protected void onPostExecute(Boolean result) {
        // Any false result gets the same connection message, whatever the exception was; a true
        // result shows nothing.
        if (!result) {
            Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Completion and error hooks; the instance given to the constructor is held in mCallback.
     */
    public interface Callback {
        void onUploadComplete(FileMetadata result);

        void onError(Exception e);
    }
}

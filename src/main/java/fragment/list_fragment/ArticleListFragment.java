/*
 * Shows the articles of one pack, identified by item.keyword, as a list with a title row before
 * each category. If PackHandler has no record of the pack, DownloadPack first decrypts a bundled
 * asset into a temporary zip in private storage. It then unzips every entry into private files and
 * parses "<keyword>.txt" as JSON. The articles are saved through ItemHandler and the pack is
 * recorded with type 2, then the list is loaded. If the pack is already recorded, loadList reads
 * the stored items directly. cateSet is shared between view creation and loadList to track which
 * categories already have a title row.
 */
package fragment.list_fragment;

import activity.MainActivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import database.ItemHandler;
import database.PackHandler;

import entity.MItem;
import entity.Pack;

import fragment.AbsTabFragment;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import json.PackArticleJson;

import listview.ItemAdapter;

import others.MyFunc;

public class ArticleListFragment extends AbsTabFragment {
    private ListView lv;
    private ArrayList<MItem> m_Objects;
    private ItemAdapter lvAdapter;
    private ItemHandler mItemHandler;
    int x = 1;
    /**
     * Raw ItemDescription values that already have a title row in m_Objects.
     */
    Set cateSet=new HashSet();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_article_list, container, false);
        mItemHandler = new ItemHandler(context);
        lv = (ListView) rootView.findViewById(R.id.lv);
        m_Objects = new ArrayList();
        // A rebuilt view lists every category again, each under its header.
        cateSet = new HashSet();
        lvAdapter = new ItemAdapter(context, m_Objects, this);
        lv.setAdapter(lvAdapter);
        // The download runs on the thread pool so it does not wait behind other AsyncTasks on the
        // serial executor.
        if (!new PackHandler(context).checkIdExist(item.keyword))
            new DownloadPack().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else loadList();
        return rootView;
    }

    /**
     * Items come back in query order, and a title row is inserted only before the first item of
     * each new description. For descriptions "world_news", "world_news", "sport", the list is
     * "World news", item, item, "Sport", item. Calling it again appends to m_Objects without
     * clearing it.
     */
    public void loadList() {
        String where = "PackID=?";
        String[] arg = new String[]{item.keyword};
        ArrayList<MItem> list = mItemHandler.getAllBy(where, arg, null);
        for (MItem mItem : list) {
            if(!cateSet.contains(mItem.ItemDescription)){
                MItem article=new MItem();
                // Underscores become spaces and the first letter is upper-cased; the title row is
                // a bare MItem with only ItemName set.
                String articleTitle=mItem.ItemDescription.replace("_"," ");
                articleTitle=Character.toUpperCase(articleTitle.charAt(0))+articleTitle.substring(1);
                article.ItemName=articleTitle;
                m_Objects.add(article);
                cateSet.add(mItem.ItemDescription);
            }
            m_Objects.add(mItem);
        }
        lvAdapter.notifyDataSetChanged();
    }

    class DownloadPack extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progress;
        /**
         * Set on the background thread and read in onPostExecute to choose whether to show the
         * error toast.
         */
        boolean failed = false;

        protected void onPreExecute() {
            progress = new ProgressDialog(context);
            progress.setTitle("Please wait!");
            progress.setMessage("Downloading...");
            progress.setProgress(0);
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // The dialog cannot be dismissed by back or outside touch; only the Cancel button
            // closes it. Cancel closes the host activity unless it is MainActivity.
            progress.setCancelable(false);
            progress.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    progress.dismiss();
                    if (!(context instanceof MainActivity))
                        ((Activity) context).finish();
                }
            });
            progress.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                //--------------------------- Start Copy and decrypt pack_item--------------------
                final AssetManager am = context.getAssets();
                final String deskey = "@FileInputStream";
                // The asset named item.url plus ".png" is the encrypted source; it is decrypted
                // into "<end_name>.zip" in private storage.
                InputStream is = am.open(item.url + ".png");
                MyFunc.decrypt(deskey, is, context.openFileOutput(MyGlobal.end_name + ".zip", Context.MODE_PRIVATE));        //根据key值在内部存储创建解密后的文件
                is.close();

                //----------------------Start Unpack pack--------------------------------
                publishProgress(10);
                is = context.openFileInput(MyGlobal.end_name + ".zip");
                // Each zip entry is written flat into private files under its entry name,
                // replacing any file with the same name.
                ZipInputStream zis = new ZipInputStream(is);
                byte[] buffer = new byte[1024];
                ZipEntry entry;
                while ((entry = zis.getNextEntry()) != null) {
                    FileOutputStream fos = context.openFileOutput(entry.getName(), Context.MODE_PRIVATE);
                    int len;
                    // read returns -1 at the end of the current entry, which ends the copy for
                    // that entry.
                    while ((len = zis.read(buffer)) > 0) {
                        fos.write(buffer, 0, len);
                    }
                    fos.close();
                }
                // Progress jumps 0, 10, 25, and the dialog is dismissed when the task finishes.
                publishProgress(25);
                zis.close();
                is.close();
                // The decrypted zip is removed once its entries are extracted.
                context.deleteFile(MyGlobal.end_name + ".zip");
                // The pack must contain a file named after the pack ID; its absence throws and
                // marks the download failed.
                String fileName = item.keyword + ".txt";
//------------------------------Save data to db-----------------------------
                String total = new MyFunc(context).convertStreamToString(context.openFileInput(fileName));
                // create an instance of Gson
                Gson gson = new Gson();
                // converts the json string to an object
                PackArticleJson packArticleJson = gson.fromJson(total, PackArticleJson.class);
                // Type 2 here matches the Type given to the pack record below.
                mItemHandler.addArticleList(packArticleJson.mArticleHandler, 2);
                Pack newpack = new Pack();
                newpack.ID = packArticleJson.pack.packID;
                newpack.Type = 2;
                new PackHandler(context).add(newpack);
            } catch (Throwable e) {
                e.printStackTrace();
                failed = true;
            }
            return null;
        }

        protected void onProgressUpdate(Integer... values) {
            progress.setProgress(values[0]);
            super.onProgressUpdate(values);
        }

        protected void onPostExecute(Void result) {
            progress.dismiss();
            if (failed)
                Toast.makeText(context, R.string.collection_error, Toast.LENGTH_LONG).show();
            // Runs even after a failure, showing whatever rows are already stored for this pack
            // ID.
            loadList();
            super.onPostExecute(result);
        }

    }
}

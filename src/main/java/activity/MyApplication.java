package activity;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import controlvariable.MyGlobal;

import database.TermsHandler;

import entity.Set;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import json.flashcard.Terms;

import others.MyFunc;

/**
 * The application; keeps its context.
 */
public class MyApplication extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Set by the splash too; a process that starts on a .json opened with the app has no splash.
        MyGlobal.end_name = getPackageName().substring(getPackageName().lastIndexOf('.') + 1);
        MyGlobal.appConfigName = new MyFunc(this).findAppConfig();
        // The bundled flashcard set (assets/cards.json) is stored once, as set 1.
        TermsHandler termsHandler = new TermsHandler(this);
        if (termsHandler.getCount("SetsID=?", new String[]{"1"}) == 0) {
            Set set = new Set();
            set.ItemID = "1";
            try {
                List<Terms> terms = new Gson().fromJson(new InputStreamReader(getAssets().open("cards.json"), "UTF-8"), new TypeToken<List<Terms>>() {}.getType());
                termsHandler.addlist(terms, set);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

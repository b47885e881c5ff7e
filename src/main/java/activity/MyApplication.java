package activity;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import database.TermsHandler;

import entity.Set;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import json.flashcard.Terms;

/**
 * The application; keeps its context.
 */
public class MyApplication extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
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

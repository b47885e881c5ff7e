/*
 * Keeps the state of a game screen: a life count shown as one heart icon per life in the options
 * menu, and a score in percent that starts at -1. When the fragment stops after a score has been
 * set, the score and the JSON form of the current item are saved as a new user activity record.
 */
package fragment.game_fragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.google.gson.Gson;
import com.worldnews.newslib.R;

import database.UserActivityHandler;

import entity.UserActivity;

import fragment.AbsTabFragment;

public abstract class AbsGameFragment extends AbsTabFragment{
    /**
     * Lives left; each wrong answer removes one, and the menu draws one heart per life.
     */
    public int life=3;
    /**
     * Stays -1 until a subclass sets a score; -1 means nothing is saved in onStop.
     */
    public int percent=-1;
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this call Android never asks the fragment for onCreateOptionsMenu, so no hearts
        // would appear.
        setHasOptionsMenu(true);
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // With life=3 this adds three heart items; with life at 0 or below the loop adds none.
        for(int i=1;i<=life;i++){
            menu.add(0, 0, 0, "Life")
                    .setIcon(R.drawable.ic_heart)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        }
        super.onCreateOptionsMenu(menu, inflater);
    }
    /**
     * Only lowers the count; the hearts change the next time the options menu is built.
     */
    public void chooseWrong(){
        life--;
    }
    public void onStop() {
        if(percent!=-1) {
            UserActivityHandler mActivityHandler = new UserActivityHandler(context);
            mActivityHandler.add(new UserActivity(percent + "", new Gson().toJson(item)));
        }
        super.onStop();
    }
}

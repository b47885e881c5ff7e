/*
 * Shows each top-level item of the app config as one page of a tabbed ViewPager, titled by the
 * item's title.
 */
package activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.worldnews.newslib.R;

import java.util.ArrayList;
import java.util.TreeMap;

import json.Item;

import others.MyFunc;

/**
 * Home without the metro: one tab per top-level module of the config.
 */
public class MainActivity extends ParentActivity {

    @Override
    protected void setScreen(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        // Copying into a TreeMap orders the modules by their keys, so each tab keeps a fixed
        // position; getItem, getCount and getPageTitle all index this one list.
        final ArrayList<Item> modules = new ArrayList<>(new TreeMap<>(appConfig.items).values());
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls this only for a position it holds no fragment for
                // yet.
                return new MyFunc(context).createFragment(modules.get(position));
            }

            @Override
            public int getCount() {
                return modules.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return modules.get(position).title;
            }
        });
    }
}

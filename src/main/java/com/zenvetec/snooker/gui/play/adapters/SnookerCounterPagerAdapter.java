/*
 * Pager adapter over two counter fragments that are created once in the constructor and returned
 * by position. setListener stores a match event listener and pushes it to both fragments, so the
 * listener reaches them once it is called.
 */
package com.zenvetec.snooker.gui.play.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenvetec.snooker.gui.play.CounterFragment;
import com.zenvetec.snooker.gui.play.CounterFragment_;
import com.cylarex.snooker.MatchEventListener;

import java.util.ArrayList;
import java.util.List;

public class SnookerCounterPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();
    private MatchEventListener listener;

    public SnookerCounterPagerAdapter(FragmentManager fm) {
        super(fm);


        // Each fragment gets the listener field's current value; setListener later replaces it on
        // both fragments.
        CounterFragment f = CounterFragment_.builder().build();
        f.setListener(listener);
        fragments.add(f);
        f = CounterFragment_.builder().build();
        f.setListener(listener);
        fragments.add(f);

    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void setListener(MatchEventListener listener){
        this.listener = listener;
        // The cast holds because the constructor adds only CounterFragment instances.
        for(Fragment f : fragments){
            ((CounterFragment)f).setListener(this.listener);
        }
    }
}

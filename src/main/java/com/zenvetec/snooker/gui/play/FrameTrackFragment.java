/*
 * Lists the events of a match in a RecyclerView through FrameEventListAdapter and scrolls to the
 * newest one. setMatch may be called before or after the views exist: it stores the match and
 * hands it to the adapter if one is injected, and afterView repeats that hand-off once the views
 * are bound. update does nothing until the adapter, the list and the match are all present.
 */
package com.zenvetec.snooker.gui.play;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.domain.MatchModelM;
import com.zenvetec.snooker.gui.play.adapters.FrameEventListAdapter;
import com.zenvetec.snooker.util.SnookerHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.track_fragment)
public class FrameTrackFragment extends Fragment {

    @Bean
    FrameEventListAdapter adapter;
    @Bean
    SnookerHelper snookerHelper;

    @ViewById(R.id.list)
    RecyclerView listViewHistory;

    private MatchModelM match;

    @AfterViews
    public void afterView() {
        if (match != null) {
            adapter.setMatch(match);
        }
        listViewHistory.setLayoutManager(new LinearLayoutManager(getContext()));
        // Tells the RecyclerView that its own size does not depend on the adapter's contents.
        listViewHistory.setHasFixedSize(true);
        listViewHistory.setAdapter(adapter);

        update();
    }

    public void setMatch(MatchModelM match) {
        this.match = match;
        if (adapter != null) {
            adapter.setMatch(match);
        }
    }

    public void update() {
        if (adapter == null || listViewHistory == null || match == null) {
            return;
        }
        adapter.update();
        // Scrolls to the last index, where the newest event sits after adapter.update().
        listViewHistory.smoothScrollToPosition(adapter.getItemCount()-1);
    }
}

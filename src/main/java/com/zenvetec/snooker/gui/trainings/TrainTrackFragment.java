/*
 * Shows the event history of one training as a vertical list and scrolls it to the newest entry on
 * each refresh. The training can be set before or after the views exist. initView hands the stored
 * training to the adapter once the list is bound, and setTraining forwards later changes straight
 * to the adapter.
 */
package com.zenvetec.snooker.gui.trainings;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.domain.TrainingM;
import com.zenvetec.snooker.gui.trainings.adapters.TrainingEventListAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.training_track)
public class TrainTrackFragment extends Fragment {

    @ViewById(R.id.list)
    RecyclerView listViewHistory;

    @Bean
    TrainingEventListAdapter adapter;

    @InstanceState
    TrainingM training;

    @AfterViews
    public void initView(){
        adapter.setTraining(training);
        listViewHistory.setLayoutManager(new LinearLayoutManager(getContext()));
        listViewHistory.setAdapter(adapter);
    }

    public void setTraining(TrainingM training) {
        this.training = training;
        // The adapter is null until the fragment is created, so an early call only stores the
        // training for initView.
        if (adapter != null) {
            adapter.setTraining(training);
        }
    }

    /**
     * Refreshes the adapter and then scrolls to the last item. The count check skips scrolling on
     * an empty list, which would otherwise ask for position -1.
     */
    public void update() {
        adapter.update();
        if (adapter.getItemCount() > 0) {
            listViewHistory.smoothScrollToPosition(adapter.getItemCount() - 1);
        }
    }
}

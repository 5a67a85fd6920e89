/*
 * A drawer panel with an undo button and a nested TrainTrackFragment. Undo posts an UndoEvent on
 * the main bus. The training given to this fragment is passed on to the nested track list, whether
 * it arrives before or after the view exists.
 */
package com.zenvetec.snooker.gui.trainings;

import android.support.v4.app.Fragment;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.domain.TrainingM;
import com.zenvetec.snooker.events.match.UndoEvent;
import com.zenvetec.snooker.services.BusService;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;

@EFragment(R.layout.training_drawer)
public class TrainingDrawerFragment extends Fragment {

    TrainTrackFragment trainTrackFragment;

    @Bean
    BusService busService;

    @InstanceState
    TrainingM training;

    @Click(R.id.undo)
    void onUndoButton() {
        busService.getMainBus().post(new UndoEvent());
    }

    @AfterViews
    public void initView() {

        // The nested fragment comes from the layout, so it can be found by id in the child
        // fragment manager only after the view exists. Before that, setTraining only stores the
        // training.
        trainTrackFragment = (TrainTrackFragment) getChildFragmentManager().findFragmentById(R.id.train_track_fragment);
        trainTrackFragment.setTraining(training);
    }

    public void setTraining(TrainingM training) {
        this.training = training;
        if (trainTrackFragment != null) {
            trainTrackFragment.setTraining(training);
        }
    }
}

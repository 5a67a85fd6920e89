/*
 * Shows the frame events of one TrainingM in a RecyclerView, one TrainingTrackListItem per event,
 * in the order of its frame-event list. Each ViewHolder keeps the training's definition, which is
 * passed to the item together with its event. setTraining replaces the shown training, and update
 * re-renders the current one after its events change.
 */
package com.zenvetec.snooker.gui.trainings.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zenvetec.snooker.domain.FrameEventModelM;
import com.zenvetec.snooker.domain.TrainingDefinitionM;
import com.zenvetec.snooker.domain.TrainingM;
import com.zenvetec.snooker.gui.trainings.TrainingTrackListItem;
import com.zenvetec.snooker.gui.trainings.TrainingTrackListItem_;
import com.zenvetec.snooker.services.BusService;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class TrainingEventListAdapter extends RecyclerView.Adapter<TrainingEventListAdapter.ViewHolder> {
    private static final String TAG = "TrainingEventListAdapter";
    TrainingM training;

    @Bean
    BusService busService;

    View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    TrainingEventListAdapter() {}

    /**
     * Holds the row view already cast to TrainingTrackListItem, so binding avoids a cast each
     * time.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TrainingTrackListItem trackListItemEvent;
        private TrainingDefinitionM trainingDefinition;

        public ViewHolder(View v, int viewType, TrainingDefinitionM trainingDefinition) {
            super(v);
            trackListItemEvent = (TrainingTrackListItem) v;
            this.trainingDefinition = trainingDefinition;
        }

        public void populateFrameEvent(FrameEventModelM frameEventModelM) {
            trackListItemEvent.setData(frameEventModelM, trainingDefinition);
        }
    }

    @Override
    public TrainingEventListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                  int viewType) {

        TrainingTrackListItem v = TrainingTrackListItem_.build(parent);
        // Full width and content height, so each row spans the list and grows with its event.
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Needs training set first; onBindViewHolder gives each holder the definition of the
        // training current at binding.
        ViewHolder vh = new ViewHolder(v, viewType, training.getTrainingDefinition());
        return vh;
    }

    public void setTraining(TrainingM training) {
        this.training = training;
        notifyDataSetChanged();
    }

    /**
     * Re-renders the same training after its event list has changed in place. A notify goes out
     * through setTraining and again directly.
     */
    public void update(){
        setTraining(training);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(TrainingEventListAdapter.ViewHolder holder, final int position) {
        holder.trainingDefinition = training.getTrainingDefinition();
        // The position indexes straight into the training's frame-event list. Row 0 shows the
        // first event.
        holder.populateFrameEvent(training.getFrameEventModelMList().get(position));
    }


    @Override
    public int getItemCount() {
        // There are no rows until a training is set, so holders are never created or bound against
        // a null training.
        if (training == null) return 0;
        return training.getFrameEventModelMList().size();
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single row type, so every holder has the same layout.
        return 0;
    }
}

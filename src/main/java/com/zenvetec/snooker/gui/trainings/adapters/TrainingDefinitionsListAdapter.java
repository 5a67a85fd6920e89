/*
 * Supplies training-definition rows for a list, either every definition or those of one player, as
 * TrainingDefinitionListItemView views. Data loads after injection and again on each updateData
 * call, according to the current mode. The row whose definition id equals selectedId is drawn
 * highlighted, which keeps a clicked row's highlight when rows are recycled.
 */
package com.zenvetec.snooker.gui.trainings.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvetec.snooker.domain.Player;
import com.zenvetec.snooker.domain.TrainingDefinitionM;
import com.zenvetec.snooker.gui.trainings.TrainingDefinitionListItemView;
import com.zenvetec.snooker.gui.trainings.TrainingDefinitionListItemView_;
import com.zenvetec.snooker.services.ConfigService;
import com.zenvetec.snooker.services.TrainingDefinitionService;
import com.zenvetec.snooker.services.util.AppMode;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class TrainingDefinitionsListAdapter extends BaseAdapter {

    public enum Mode {
        ALL,
        PLAYER
    }

    List<TrainingDefinitionM> data;

    private Mode mode = Mode.ALL;

    Player player;

    private long selectedId = -1;

    /**
     * Read once after injection and handed to every row bind.
     */
    private AppMode appMode;

    @RootContext
    Context context;

    @AfterInject
    void initAdapter() {
        updateData();
        appMode = configService.getAppMode();
    }

    @Bean
    ConfigService configService;

    public void updateData() {
        // PLAYER mode reads the player field, so setByPlayerMode has to run before this.
        switch (mode) {
            case ALL:
                data = trainingDefinitionService.getTrainingMs();
                break;
            case PLAYER:
                data = trainingDefinitionService.getPlayerTrainings(player);
                break;
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TrainingDefinitionListItemView itemView;

        // Recycled views still carry the highlight of their previous row, so both branches below
        // set the highlight explicitly.
        if (convertView == null) {
            itemView = TrainingDefinitionListItemView_.build(context);
        } else {
            itemView = ((TrainingDefinitionListItemView) convertView);
        }

        TrainingDefinitionM item = getItem(position);
        itemView.bind(item, appMode);

        if (item.getId() == selectedId) {
            itemView.setHighlighted(true, false);
        } else {
            itemView.setHighlighted(false, false);
        }

        return itemView;
    }

    @Override
    public int getCount() {
        // data is filled in initAdapter, before the list can ask for a count.
        return data.size();
    }

    @Override
    public TrainingDefinitionM getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the definition's own id, so list click callbacks receive an id that
        // trainingDefinitionService.getById can resolve.
        return getItem(position).getId();
    }

    @Bean
    TrainingDefinitionService trainingDefinitionService;

    /**
     * Only stores the mode and redraws. The contents follow the new mode after the next updateData
     * call.
     */
    private void setMode(Mode mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    public void setByPlayerMode(Player player) {
        this.player = player;
        setMode(Mode.PLAYER);
    }

    /**
     * No redraw here. The caller highlights the clicked view itself, and other rows pick up the
     * value when they are next bound.
     */
    public void setSelectedId(long selectedId) {
        this.selectedId = selectedId;
    }

    public long getSelectedId() {
        return selectedId;
    }

}

/*
 * Pages a training definition into a details tab and a player-results tab. Each tab's fragment is
 * built when the pager asks for it. The definition and player held at that moment are passed to
 * the new fragment. Until a definition is set, the pager shows no pages.
 */
package com.zenvetec.snooker.gui.trainings.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.domain.Player;
import com.zenvetec.snooker.domain.TrainingDefinitionM;
import com.zenvetec.snooker.gui.trainings.TrainingDetailFragment;
import com.zenvetec.snooker.gui.trainings.TrainingDetailFragment_;
import com.zenvetec.snooker.gui.trainings.TrainingPlayerResultsFragment;
import com.zenvetec.snooker.gui.trainings.TrainingPlayerResultsFragment_;

public class TrainingDetailsPagerAdapter extends FragmentStatePagerAdapter {

    public TrainingDetailsPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;

    }

    private final Context context;

    @Override
    public Fragment getItem(int position) {
        // Position 0 gives the details fragment, and position 1 gives the results fragment for the
        // current player and definition.
        if (position == 0) {
            TrainingDetailFragment fragment = TrainingDetailFragment_.builder().build();
            fragment.setData(trainingDefinition);
            return fragment;
        } else if (position == 1) {
            TrainingPlayerResultsFragment fragment = TrainingPlayerResultsFragment_.builder().build();
            fragment.setPlayer(player);
            fragment.setTrainingDefinition(trainingDefinition);
            return fragment;
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return context.getString(R.string.details);
        } else if (position == 1) {
            return context.getString(R.string.player_statistics);
        } else if (position == 2) {
            return context.getString(R.string.ranking);
        }
        return "";
    }

    @Override
    public int getCount() {
        // Returns 0 pages without a definition and 2 with one, so getItem is only asked for
        // positions 0 and 1.
        return trainingDefinition == null ? 0 : 2;
    }

    Player player;

    TrainingDefinitionM trainingDefinition;

    public void setPlayer(Player player) {
        this.player = player;
        // Notifying lets the pager recount pages. For example, setting a definition when none was
        // held changes the count from 0 to 2.
        notifyDataSetChanged();
    }

    public void setTrainingDefinition(TrainingDefinitionM trainingDefinition) {
        this.trainingDefinition = trainingDefinition;
        notifyDataSetChanged();
    }
}

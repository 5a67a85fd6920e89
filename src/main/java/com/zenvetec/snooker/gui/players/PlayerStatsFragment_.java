/*
 * Subclass of PlayerStatsFragment that binds its seventeen views and two click targets, supplies
 * the three services and keeps statistics across recreation. onCreate registers this fragment with
 * its own notifier, injects the services and restores state. onCreateView keeps the root view, and
 * onViewCreated then triggers onViewChanged, which binds views, attaches the stats_more and clear
 * listeners and calls init. onDestroyView releases every view reference so a later view creation
 * starts from fresh bindings.
 */
package com.zenvetec.snooker.gui.players;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.domain.StatisticsM;
import com.zenvetec.snooker.services.BusService_;
import com.zenvetec.snooker.services.ConfigService_;
import com.zenvetec.snooker.services.PlayersService_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PlayerStatsFragment_
    extends PlayerStatsFragment
    implements HasViews, OnViewChangedListener
{


    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier means registerOnViewChangedListener in init_
        // targets onViewChangedNotifier_. The previous static notifier is restored after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the services and the restored statistics are set before
        // the parent's onCreate code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private View contentView_;

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView. The listener hookups in onViewChanged
        // skip any view that comes back null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Fallback used when the parent returns no view; attachToRoot false leaves adding the
            // view to the fragment manager.
            contentView_ = inflater.inflate(R.layout.player_stats_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Released because the view hierarchy is gone while the fragment may be kept, for example
        // on the back stack. init must not run until onViewChanged has bound fresh views.
        statsMoreContainer = null;
        statsContainer = null;
        shots = null;
        averageBreak = null;
        fouls = null;
        potsPlayed = null;
        potsPlayedSuccess = null;
        potsPlayedPercent = null;
        longPotsPlayed = null;
        longPotsPlayedSuccess = null;
        longPotsPlayedPercent = null;
        snookerPlayed = null;
        snookerPlayedSuccess = null;
        snookerPlayedPercent = null;
        fromSnookerPlayed = null;
        fromSnookerPlayedSuccess = null;
        fromSnookerPlayedPercent = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity is non-null here because onCreate runs after the fragment is attached.
        busService = BusService_.getInstance_(getActivity());
        playersService = PlayersService_.getInstance_(getActivity());
        configService = ConfigService_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on this fragment through the notifier it registered with in init_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PlayerStatsFragment_.FragmentBuilder_ builder() {
        return new PlayerStatsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        statsMoreContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.stats_more_container));
        statsContainer = ((ScrollView) hasViews.internalFindViewById(R.id.stats_container));
        shots = ((TextView) hasViews.internalFindViewById(R.id.shots));
        averageBreak = ((TextView) hasViews.internalFindViewById(R.id.average_break));
        fouls = ((TextView) hasViews.internalFindViewById(R.id.fouls));
        potsPlayed = ((TextView) hasViews.internalFindViewById(R.id.pot_played));
        potsPlayedSuccess = ((TextView) hasViews.internalFindViewById(R.id.pot_played_success));
        potsPlayedPercent = ((TextView) hasViews.internalFindViewById(R.id.pot_played_percent));
        longPotsPlayed = ((TextView) hasViews.internalFindViewById(R.id.long_pot_played));
        longPotsPlayedSuccess = ((TextView) hasViews.internalFindViewById(R.id.long_pot_played_success));
        longPotsPlayedPercent = ((TextView) hasViews.internalFindViewById(R.id.long_pot_played_percent));
        snookerPlayed = ((TextView) hasViews.internalFindViewById(R.id.snooker_played));
        snookerPlayedSuccess = ((TextView) hasViews.internalFindViewById(R.id.snooker_played_success));
        snookerPlayedPercent = ((TextView) hasViews.internalFindViewById(R.id.snooker_played_percent));
        fromSnookerPlayed = ((TextView) hasViews.internalFindViewById(R.id.from_snooker_played));
        fromSnookerPlayedSuccess = ((TextView) hasViews.internalFindViewById(R.id.from_snooker_played_success));
        fromSnookerPlayedPercent = ((TextView) hasViews.internalFindViewById(R.id.from_snooker_played_percent));
        View view_stats_more = hasViews.internalFindViewById(R.id.stats_more);
        View view_clear = hasViews.internalFindViewById(R.id.clear);
        // A listener is attached only if the layout has that id, so a layout without the clear
        // button simply has no delete action.
        if (view_stats_more!= null) {
            view_stats_more.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PlayerStatsFragment_.this.onStatsMore();
                }

            });
        }
        if (view_clear!= null) {
            view_clear.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PlayerStatsFragment_.this.onDeleteStats();
                }

            });
        }
        // init comes last so every field it touches is already bound; it is the method
        // PlayerStatsFragment marks to run after views.
        init();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only statistics is written; the locked flag is not part of the saved state.
        outState.putSerializable("statistics", statistics);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A null Bundle means a first creation, and statistics is left unchanged.
        if (savedInstanceState == null) {
            return ;
        }
        // The key must match the one written in onSaveInstanceState.
        this.statistics = ((StatisticsM) savedInstanceState.getSerializable("statistics"));
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<PlayerStatsFragment_.FragmentBuilder_, PlayerStatsFragment>
    {


        @Override
        public PlayerStatsFragment build() {
            // Builds this subclass so the wiring above applies, and hands it the builder's args
            // Bundle; each builder() call gives a new builder.
            PlayerStatsFragment_ fragment_ = new PlayerStatsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}

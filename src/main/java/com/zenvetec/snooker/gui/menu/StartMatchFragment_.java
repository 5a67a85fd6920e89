/*
 * Adds the lifecycle wiring to the start-match screen fragment. onCreate gets the services and
 * registers the fragment for view binding. onCreateView supplies or inflates the
 * start_match_fragment layout. onViewCreated then triggers onViewChanged, which binds the player
 * spinners, the frames and reds pickers and the start button, and finally runs initView.
 * onDestroyView drops the view references so the next view is bound afresh.
 */
package com.zenvetec.snooker.gui.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.Spinner;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.SnookerApplication_;
import com.zenvetec.snooker.services.BusService_;
import com.zenvetec.snooker.services.ConfigService_;
import com.zenvetec.snooker.services.MatchService_;
import com.zenvetec.snooker.services.PlayersService_;
import com.zenvetec.snooker.services.ReportingService_;
import com.zenvetec.snooker.services.util.MobileDomainFactory_;
import com.zenvetec.snooker.util.SnookerHelper_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StartMatchFragment_ extends StartMatchFragment
        implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered during onCreate and fires them once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root of the current layout; it is null before onCreateView and after onDestroyView, and
     * internalFindViewById then returns null for every id.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier the active one so the registration in init_ lands here, then
        // restores the previous one so later fragments are not affected. init_ runs before
        // super.onCreate so the superclass already sees the services set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T
            extends View>T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to inflating the layout itself; attachToRoot is false because the
            // fragment manager adds the returned view to the container.
            contentView_ = inflater.inflate(R.layout.start_match_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clears the bound views so a destroyed view tree is not held; onViewChanged binds them
        // again for the next view.
        super.onDestroyView();
        contentView_ = null;
        startMatchPlayer1 = null;
        startMatchPlayer2 = null;
        framesPicker = null;
        redsPicker = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        snookerApplication = SnookerApplication_.getInstance();
        busService = BusService_.getInstance_(getActivity());
        snookerHelper = SnookerHelper_.getInstance_(getActivity());
        configService = ConfigService_.getInstance_(getActivity());
        mobileDomainFactory = MobileDomainFactory_.getInstance_(getActivity());
        reportingService = ReportingService_.getInstance_(getActivity());
        matchService = MatchService_.getInstance_(getActivity());
        playersService = PlayersService_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super so onViewChanged finds the complete layout through contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        startMatchPlayer1 = ((Spinner) hasViews.internalFindViewById(R.id.startMatchPlayer1));
        startMatchPlayer2 = ((Spinner) hasViews.internalFindViewById(R.id.startMatchPlayer2));
        framesPicker = ((NumberPicker) hasViews.internalFindViewById(R.id.framesPicker));
        redsPicker = ((NumberPicker) hasViews.internalFindViewById(R.id.redsPicker));
        {
            // The start button is looked up like the other views and may be absent; when present,
            // a click calls startMatch with the clicked view.
            View view = hasViews.internalFindViewById(R.id.startMatchStartButton);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        StartMatchFragment_.this.startMatch(view);
                    }

                });
            }
        }
        // Runs last so initView can rely on every field above being bound.
        initView();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, StartMatchFragment>
    {


        @Override
        public StartMatchFragment build() {
            // Creates this subclass rather than the base class so the wiring above applies, and
            // passes on the arguments gathered by the builder.
            StartMatchFragment_ fragment_ = new StartMatchFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

/*
 * Extends the match statistics fragment with the wiring its fields and handlers depend on. In
 * onCreate it fetches four services from the host activity, restores three serializable fields
 * from the saved bundle and calls afterInject. In onCreateView it inflates the statistics layout
 * unless the parent already supplied a view. Once the view exists, onViewCreated fires the
 * per-fragment notifier, and onViewChanged then looks up every label and button by id, attaches
 * the forty counter click handlers and the unlock handler, and finally calls init. onDestroyView
 * clears those view fields again, onSaveInstanceState writes the same three fields under the keys
 * the restore step reads, and a nested builder creates instances carrying an arguments bundle.
 */
package com.zenvetec.snooker.gui.matches;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.domain.MatchModelM;
import com.zenvetec.snooker.domain.StatisticsM;
import com.zenvetec.snooker.services.BusService_;
import com.zenvetec.snooker.services.ConfigService_;
import com.zenvetec.snooker.services.MatchService_;
import com.zenvetec.snooker.services.PlayersService_;
import com.cylarex.snooker.util.MatchStatistics;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Implements HasViews so the notifier can hand this fragment to onViewChanged as the source of
 * view lookups, and OnViewChangedListener so the fragment receives that callback itself.
 */
public final class MatchStatisticsFragment_ extends MatchStatisticsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view as last returned by onCreateView. It is null before the view is created and again
     * after onDestroyView, and in those windows internalFindViewById returns null for every id.
     */
    private View contentView_;
    /**
     * Per-instance notifier: onCreate makes it the current one so that the registration in init_
     * lands on it, and onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Public no-argument constructor, which the Android framework needs to recreate the fragment
     * itself; any inputs travel through setArguments instead of constructor parameters.
     */
    public MatchStatisticsFragment_()
    {
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // Keeps whichever notifier was current so it can be put back once init_ has registered
        // this fragment on onViewChangedNotifier_.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the services, the restored fields and afterInject are
        // already in place when the parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the previous notifier back so registrations made elsewhere afterwards do not attach
        // to this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Every binding in onViewChanged goes through this lookup. It searches only the stored content
     * view, so an id absent from the layout also comes back as null.
     */
    public <T extends View> T internalFindViewById(int i)
    {
        if(contentView_ == null)
            return null;
        else
            return contentView_.findViewById(i);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup viewgroup, Bundle savedInstanceState)
    {
        // The parent's onCreateView result takes precedence; the statistics layout is inflated
        // here only when the parent returns null.
        contentView_ = super.onCreateView(inflater, viewgroup, savedInstanceState);
        if(contentView_ == null)
            contentView_ = inflater.inflate(R.layout.match_statistics_fragment, viewgroup, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // Runs after the parent's teardown and clears the root and every bound view field, so a
        // fragment that outlives its view holds no references into the destroyed hierarchy. The
        // next onViewChanged assigns them all again.
        contentView_ = null;
        statsAdvanced = null;
        statsAdvancedUnlock = null;
        matchStatisticsScore1 = null;
        matchStatisticsScore2 = null;
        matchStatisticsPots1 = null;
        matchStatisticsPots2 = null;
        matchStatisticsPoints1 = null;
        matchStatisticsPoints2 = null;
        matchStatisticsFauls1 = null;
        matchStatisticsFauls2 = null;
        matchStatisticsFaulPoints1 = null;
        matchStatisticsFaulPoints2 = null;
        matchStatisticsHighestBreak1 = null;
        matchStatisticsHighestBreak2 = null;
        matchStatisticsBreaksMore201 = null;
        matchStatisticsBreaksMore202 = null;
        matchStatisticsBreaksMore501 = null;
        matchStatisticsBreaksMore502 = null;
        matchStatisticsBreaksMore1001 = null;
        matchStatisticsBreaksMore1002 = null;
        stats_pots_played_failed1 = null;
        stats_pots_played_failed2 = null;
        stats_pots_played_success1 = null;
        stats_pots_played_success2 = null;
        stats_long_pots_played_failed1 = null;
        stats_long_pots_played_failed2 = null;
        stats_long_pots_played_success1 = null;
        stats_long_pots_played_success2 = null;
        stats_safety_played_failed1 = null;
        stats_safety_played_failed2 = null;
        stats_safety_played_success1 = null;
        stats_safety_played_success2 = null;
        stats_snooker_played_failed1 = null;
        stats_snooker_played_failed2 = null;
        stats_snooker_played_success1 = null;
        stats_snooker_played_success2 = null;
        stats_from_snooker_played_failed1 = null;
        stats_from_snooker_played_failed2 = null;
        stats_from_snooker_played_success1 = null;
        stats_from_snooker_played_success2 = null;
    }

    private void init_(Bundle savedInstanceState)
    {
        // Registers on whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_; called from anywhere else, this fragment would never receive
        // onViewChanged.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity() is available here because onCreate runs only after the fragment has been
        // attached to its activity.
        playersService = PlayersService_.getInstance_(getActivity());
        busService = BusService_.getInstance_(getActivity());
        configService = ConfigService_.getInstance_(getActivity());
        matchService = MatchService_.getInstance_(getActivity());
        // Restoring before afterInject means afterInject sees the saved match, matchStatistics and
        // statistics on recreation, and their initial values on a first creation.
        restoreSavedInstanceState_(savedInstanceState);
        afterInject();
    }

    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the parent's onViewCreated, so the lookups in onViewChanged run against the
        // view already stored in contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Creation entry point: put arguments on the returned builder, then call build.
     */
    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    /**
     * Called once per created view through the notifier fired in onViewCreated. The hasviews
     * argument is this fragment, so each lookup resolves against contentView_.
     */
    public void onViewChanged(HasViews hasviews)
    {
        // Each cast expects the layout to declare the id with a compatible widget; a widget of
        // another type would throw ClassCastException here, while a missing id just leaves the
        // field null.
        statsAdvanced = (LinearLayout)hasviews.internalFindViewById(R.id.stats_advanced);
        statsAdvancedUnlock = (Button)hasviews.internalFindViewById(R.id.stats_advanced_unlock);
        matchStatisticsScore1 = (TextView)hasviews.internalFindViewById(R.id.matchStatisticsScore1);
        matchStatisticsScore2 = (TextView)hasviews.internalFindViewById(R.id.matchStatisticsScore2);
        matchStatisticsPots1 = (TextView)hasviews.internalFindViewById(R.id.matchStatisticsPots1);
        matchStatisticsPots2 = (TextView)hasviews.internalFindViewById(R.id.matchStatisticsPots2);
        matchStatisticsPoints1 = (TextView)hasviews.internalFindViewById(R.id.matchStatisticsPoints1);
        matchStatisticsPoints2 = (TextView)hasviews.internalFindViewById(R.id.matchStatisticsPoints2);
        matchStatisticsFauls1 = (TextView)hasviews.internalFindViewById(R.id.matchStatisticsFauls1);
        matchStatisticsFauls2 = (TextView)hasviews.internalFindViewById(R.id.matchStatisticsFauls2);
        matchStatisticsFaulPoints1 = (TextView)hasviews.internalFindViewById(R.id.matchStatisticsFaulPoints1);
        matchStatisticsFaulPoints2 = (TextView)hasviews.internalFindViewById(R.id.matchStatisticsFaulPoints2);
        matchStatisticsHighestBreak1 = (TextView)hasviews.internalFindViewById(R.id.matchStatisticsHighestBreak1);
        matchStatisticsHighestBreak2 = (TextView)hasviews.internalFindViewById(R.id.matchStatisticsHighestBreak2);
        matchStatisticsBreaksMore201 = (TextView)hasviews.internalFindViewById(R.id.matchStatisticsBreaksMore201);
        matchStatisticsBreaksMore202 = (TextView)hasviews.internalFindViewById(R.id.matchStatisticsBreaksMore202);
        matchStatisticsBreaksMore501 = (TextView)hasviews.internalFindViewById(R.id.matchStatisticsBreaksMore501);
        matchStatisticsBreaksMore502 = (TextView)hasviews.internalFindViewById(R.id.matchStatisticsBreaksMore502);
        matchStatisticsBreaksMore1001 = (TextView)hasviews.internalFindViewById(R.id.matchStatisticsBreaksMore1001);
        matchStatisticsBreaksMore1002 = (TextView)hasviews.internalFindViewById(R.id.matchStatisticsBreaksMore1002);
        // Counter labels come in pairs suffixed 1 and 2 for each category and for each outcome,
        // failed or success.
        stats_pots_played_failed1 = (TextView)hasviews.internalFindViewById(R.id.stats_pots_played_failed1);
        stats_pots_played_failed2 = (TextView)hasviews.internalFindViewById(R.id.stats_pots_played_failed2);
        stats_pots_played_success1 = (TextView)hasviews.internalFindViewById(R.id.stats_pots_played_success1);
        stats_pots_played_success2 = (TextView)hasviews.internalFindViewById(R.id.stats_pots_played_success2);
        stats_long_pots_played_failed1 = (TextView)hasviews.internalFindViewById(R.id.stats_long_pots_played_failed1);
        stats_long_pots_played_failed2 = (TextView)hasviews.internalFindViewById(R.id.stats_long_pots_played_failed2);
        stats_long_pots_played_success1 = (TextView)hasviews.internalFindViewById(R.id.stats_long_pots_played_success1);
        stats_long_pots_played_success2 = (TextView)hasviews.internalFindViewById(R.id.stats_long_pots_played_success2);
        stats_safety_played_failed1 = (TextView)hasviews.internalFindViewById(R.id.stats_safety_played_failed1);
        stats_safety_played_failed2 = (TextView)hasviews.internalFindViewById(R.id.stats_safety_played_failed2);
        stats_safety_played_success1 = (TextView)hasviews.internalFindViewById(R.id.stats_safety_played_success1);
        stats_safety_played_success2 = (TextView)hasviews.internalFindViewById(R.id.stats_safety_played_success2);
        stats_snooker_played_failed1 = (TextView)hasviews.internalFindViewById(R.id.stats_snooker_played_failed1);
        stats_snooker_played_failed2 = (TextView)hasviews.internalFindViewById(R.id.stats_snooker_played_failed2);
        stats_snooker_played_success1 = (TextView)hasviews.internalFindViewById(R.id.stats_snooker_played_success1);
        stats_snooker_played_success2 = (TextView)hasviews.internalFindViewById(R.id.stats_snooker_played_success2);
        stats_from_snooker_played_failed1 = (TextView)hasviews.internalFindViewById(R.id.stats_from_snooker_played_failed1);
        stats_from_snooker_played_failed2 = (TextView)hasviews.internalFindViewById(R.id.stats_from_snooker_played_failed2);
        stats_from_snooker_played_success1 = (TextView)hasviews.internalFindViewById(R.id.stats_from_snooker_played_success1);
        stats_from_snooker_played_success2 = (TextView)hasviews.internalFindViewById(R.id.stats_from_snooker_played_success2);
        // The plus and minus buttons are needed only to attach listeners, so they stay in locals.
        // Five categories (pots, long pots, safety, snooker, from snooker) times failed and
        // success, times plus and minus, times suffix 1 and 2 gives 5 × 2 × 2 × 2 = 40 lookups,
        // view to view39.
        View view = hasviews.internalFindViewById(R.id.stats_pots_played_failed_plus1);
        View view1 = hasviews.internalFindViewById(R.id.stats_pots_played_failed_minus1);
        View view2 = hasviews.internalFindViewById(R.id.stats_pots_played_failed_plus2);
        View view3 = hasviews.internalFindViewById(R.id.stats_pots_played_failed_minus2);
        View view4 = hasviews.internalFindViewById(R.id.stats_pots_played_success_plus1);
        View view5 = hasviews.internalFindViewById(R.id.stats_pots_played_success_minus1);
        View view6 = hasviews.internalFindViewById(R.id.stats_pots_played_success_plus2);
        View view7 = hasviews.internalFindViewById(R.id.stats_pots_played_success_minus2);
        View view8 = hasviews.internalFindViewById(R.id.stats_long_pots_played_failed_plus1);
        View view9 = hasviews.internalFindViewById(R.id.stats_long_pots_played_failed_minus1);
        View view10 = hasviews.internalFindViewById(R.id.stats_long_pots_played_failed_plus2);
        View view11 = hasviews.internalFindViewById(R.id.stats_long_pots_played_failed_minus2);
        View view12 = hasviews.internalFindViewById(R.id.stats_long_pots_played_success_plus1);
        View view13 = hasviews.internalFindViewById(R.id.stats_long_pots_played_success_minus1);
        View view14 = hasviews.internalFindViewById(R.id.stats_long_pots_played_success_plus2);
        View view15 = hasviews.internalFindViewById(R.id.stats_long_pots_played_success_minus2);
        View view16 = hasviews.internalFindViewById(R.id.stats_safety_played_failed_plus1);
        View view17 = hasviews.internalFindViewById(R.id.stats_safety_played_failed_minus1);
        View view18 = hasviews.internalFindViewById(R.id.stats_safety_played_failed_plus2);
        View view19 = hasviews.internalFindViewById(R.id.stats_safety_played_failed_minus2);
        View view20 = hasviews.internalFindViewById(R.id.stats_safety_played_success_plus1);
        View view21 = hasviews.internalFindViewById(R.id.stats_safety_played_success_minus1);
        View view22 = hasviews.internalFindViewById(R.id.stats_safety_played_success_plus2);
        View view23 = hasviews.internalFindViewById(R.id.stats_safety_played_success_minus2);
        View view24 = hasviews.internalFindViewById(R.id.stats_snooker_played_failed_plus1);
        View view25 = hasviews.internalFindViewById(R.id.stats_snooker_played_failed_minus1);
        View view26 = hasviews.internalFindViewById(R.id.stats_snooker_played_failed_plus2);
        View view27 = hasviews.internalFindViewById(R.id.stats_snooker_played_failed_minus2);
        View view28 = hasviews.internalFindViewById(R.id.stats_snooker_played_success_plus1);
        View view29 = hasviews.internalFindViewById(R.id.stats_snooker_played_success_minus1);
        View view30 = hasviews.internalFindViewById(R.id.stats_snooker_played_success_plus2);
        View view31 = hasviews.internalFindViewById(R.id.stats_snooker_played_success_minus2);
        View view32 = hasviews.internalFindViewById(R.id.stats_from_snooker_played_failed_plus1);
        View view33 = hasviews.internalFindViewById(R.id.stats_from_snooker_played_failed_minus1);
        View view34 = hasviews.internalFindViewById(R.id.stats_from_snooker_played_failed_plus2);
        View view35 = hasviews.internalFindViewById(R.id.stats_from_snooker_played_failed_minus2);
        View view36 = hasviews.internalFindViewById(R.id.stats_from_snooker_played_success_plus1);
        View view37 = hasviews.internalFindViewById(R.id.stats_from_snooker_played_success_minus1);
        View view38 = hasviews.internalFindViewById(R.id.stats_from_snooker_played_success_plus2);
        View view39 = hasviews.internalFindViewById(R.id.stats_from_snooker_played_success_minus2);
        // Each listener is attached only if its button exists, so a layout lacking some buttons
        // still binds. A click forwards to the parent method of the same name; for example, the
        // failed-pots plus button with suffix 1 calls stats_pots_played_failed_plus1.
        if(view != null)
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    stats_pots_played_failed_plus1();
                }

            }
);
        if(view1 != null)
            view1.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    stats_pots_played_failed_minus1();
                }

            }
);
        if(view2 != null)
            view2.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    stats_pots_played_failed_plus2();
                }

            }
);
        if(view3 != null)
            view3.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    stats_pots_played_failed_minus2();
                }

            }
);
        if(view4 != null)
            view4.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    stats_pots_played_success_plus1();
                }

            }
);
        if(view5 != null)
            view5.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    stats_pots_played_success_minus1();
                }

            }
);
        if(view6 != null)
            view6.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    stats_pots_played_success_plus2();
                }

            }
);
        if(view7 != null)
            view7.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    stats_pots_played_success_minus2();
                }

            }
);
        // The match between a local and its handler is purely positional. Reordering a lookup
        // above without moving the matching block here would make a button change the wrong
        // counter.
        if(view8 != null)
            view8.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    stats_long_pots_played_failed_plus1();
                }

            }
);
        if(view9 != null)
            view9.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    stats_long_pots_played_failed_minus1();
                }

            }
);
        if(view10 != null)
            view10.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    stats_long_pots_played_failed_plus2();
                }

            }
);
        if(view11 != null)
            view11.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    stats_long_pots_played_failed_minus2();
                }

            }
);
        if(view12 != null)
            view12.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    stats_long_pots_played_success_plus1();
                }

            }
);
        if(view13 != null)
            view13.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    stats_long_pots_played_success_minus1();
                }

            }
);
        if(view14 != null)
            view14.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    stats_long_pots_played_success_plus2();
                }

            }
);
        if(view15 != null)
            view15.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    stats_long_pots_played_success_minus2();
                }

            }
);
        // Safety buttons, view16 to view23, follow the same order as the pots blocks: failed
        // before success, plus before minus, suffix 1 before 2.
        if(view16 != null)
            view16.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    stats_safety_played_failed_plus1();
                }

            }
);
        if(view17 != null)
            view17.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    stats_safety_played_failed_minus1();
                }

            }
);
        if(view18 != null)
            view18.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    stats_safety_played_failed_plus2();
                }

            }
);
        if(view19 != null)
            view19.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    stats_safety_played_failed_minus2();
                }

            }
);
        if(view20 != null)
            view20.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    stats_safety_played_success_plus1();
                }

            }
);
        if(view21 != null)
            view21.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    stats_safety_played_success_minus1();
                }

            }
);
        if(view22 != null)
            view22.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    stats_safety_played_success_plus2();
                }

            }
);
        if(view23 != null)
            view23.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    stats_safety_played_success_minus2();
                }

            }
);
        // Snooker buttons, view24 to view31, use the same ordering.
        if(view24 != null)
            view24.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    stats_snooker_played_failed_plus1();
                }

            }
);
        if(view25 != null)
            view25.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    stats_snooker_played_failed_minus1();
                }

            }
);
        if(view26 != null)
            view26.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    stats_snooker_played_failed_plus2();
                }

            }
);
        if(view27 != null)
            view27.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    stats_snooker_played_failed_minus2();
                }

            }
);
        if(view28 != null)
            view28.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    stats_snooker_played_success_plus1();
                }

            }
);
        if(view29 != null)
            view29.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    stats_snooker_played_success_minus1();
                }

            }
);
        if(view30 != null)
            view30.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    stats_snooker_played_success_plus2();
                }

            }
);
        if(view31 != null)
            view31.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    stats_snooker_played_success_minus2();
                }

            }
);
        // From-snooker buttons, view32 to view39, are the last eight of the forty.
        if(view32 != null)
            view32.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    stats_from_snooker_played_failed_plus1();
                }

            }
);
        if(view33 != null)
            view33.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    stats_from_snooker_played_failed_minus1();
                }

            }
);
        if(view34 != null)
            view34.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    stats_from_snooker_played_failed_plus2();
                }

            }
);
        if(view35 != null)
            view35.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    stats_from_snooker_played_failed_minus2();
                }

            }
);
        if(view36 != null)
            view36.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    stats_from_snooker_played_success_plus1();
                }

            }
);
        if(view37 != null)
            view37.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    stats_from_snooker_played_success_minus1();
                }

            }
);
        if(view38 != null)
            view38.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    stats_from_snooker_played_success_plus2();
                }

            }
);
        if(view39 != null)
            view39.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    stats_from_snooker_played_success_minus2();
                }

            }
);
        // The unlock button is the only control kept both as a field and as a click target. Its
        // click goes to onAdvancedUnlock in the parent.
        if(statsAdvancedUnlock != null)
            statsAdvancedUnlock.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    onAdvancedUnlock();
                }

            }
);
        // init runs last, after every view field is assigned and every listener attached, so it
        // can use any of the bound views.
        init();
    }

    public void onSaveInstanceState(Bundle outState)
    {
        // Calls the parent first so whatever it stores is kept in the same bundle as the three
        // fields below.
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in restoreSavedInstanceState_ exactly; a mismatched
        // key makes getSerializable return null there without any error.
        outState.putSerializable("match", match);
        outState.putSerializable("matchStatistics", matchStatistics);
        outState.putSerializable("statistics", statistics);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState)
    {
        // A null bundle means a fresh creation, and the three fields keep whatever values they
        // were initialized with.
        if(savedInstanceState == null)
            return;
        // Each cast also accepts null, which getSerializable returns when the key is absent from
        // the bundle.
        match = (MatchModelM)savedInstanceState.getSerializable("match");
        matchStatistics = (MatchStatistics)savedInstanceState.getSerializable("matchStatistics");
        statistics = (StatisticsM)savedInstanceState.getSerializable("statistics");
    }

    /**
     * Collects arguments in the inherited args bundle. build is declared to return the parent type
     * but always constructs this subclass, so the wiring above is present.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MatchStatisticsFragment>
    {

        public MatchStatisticsFragment build()
        {
            MatchStatisticsFragment_ fragment_ = new MatchStatisticsFragment_();
            // Arguments are attached before the fragment is handed out, because the framework
            // accepts setArguments only before the fragment is added.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}

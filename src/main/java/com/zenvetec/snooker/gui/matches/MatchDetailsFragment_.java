/*
 * Subclass of MatchDetailsFragment that does the wiring its annotations describe. It injects the
 * application and the three service singletons, restores match and statistics from the saved
 * bundle, inflates the details layout, looks up the views, attaches click listeners and then calls
 * init. The order is onCreate for injection and restore, onCreateView for inflation, and
 * onViewCreated for view lookup and init. onDestroyView clears the view references, and
 * onSaveInstanceState writes match and statistics back under the keys the restore reads. Instances
 * come from builder(), which attaches the builder's argument bundle.
 */
package com.zenvetec.snooker.gui.matches;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.SnookerApplication_;
import com.zenvetec.snooker.domain.MatchModelM;
import com.zenvetec.snooker.services.BusService_;
import com.zenvetec.snooker.services.MatchService_;
import com.zenvetec.snooker.services.ReportingService_;
import com.cylarex.snooker.util.MatchStatistics;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MatchDetailsFragment_
    extends MatchDetailsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this fragment's view-changed listener and is notified only from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView. It is null before inflation and after onDestroyView, and then
     * internalFindViewById returns null for every id.
     */
    private View contentView_;

    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        // Searches within the fragment's own root, not the activity. The cast is unchecked, so a
        // wrong target type fails only at the caller.
        return ((T)((contentView_ == null)?null:contentView_.findViewById(id)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is made current while init_ registers the listener, so the
        // registration lands on onViewChangedNotifier_. The previous notifier is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection and restore run before super.onCreate, so the fields are ready for the
        // lifecycle code that follows.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes precedence. The details layout is inflated only
        // when it returns none, with attachToRoot false because the fragment manager adds the view
        // to the container.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.match_details_fragment, container, false);
        }
        return this.contentView_;
    }

    @Override
    public void onDestroyView() {
        // Nulls each bound view so the old hierarchy is not held while the fragment instance lives
        // on. onViewChanged rebinds them on the next onViewCreated.
        super.onDestroyView();
        this.contentView_ = null;
        this.date = null;
        this.status = null;
        this.reds = null;
        this.highestBreak = null;
        this.resumeButton = null;
        this.startButton = null;
        this.setResult = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        snookerApplication = SnookerApplication_.getInstance();
        busService = BusService_.getInstance_(getActivity());
        matchService = MatchService_.getInstance_(getActivity());
        reportingService = ReportingService_.getInstance_(getActivity());
        // On first creation the bundle is null, and the fields keep whatever setMatch and
        // setStatistics assigned.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and then calls init, so init runs after
        // the lookup.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MatchDetailsFragment_.FragmentBuilder_ builder() {
        return new MatchDetailsFragment_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        date = ((TextView) hasViews.internalFindViewById(R.id.date));
        status = ((TextView) hasViews.internalFindViewById(R.id.status));
        reds = ((TextView) hasViews.internalFindViewById(R.id.reds));
        highestBreak = ((TextView) hasViews.internalFindViewById(R.id.highest_break));
        resumeButton = ((Button) hasViews.internalFindViewById(R.id.resume_button));
        startButton = ((Button) hasViews.internalFindViewById(R.id.start_button));
        setResult = ((Button) hasViews.internalFindViewById(R.id.set_result_button));
        // The delete control only receives a listener, so it is kept as a plain View local.
        View view_delete = hasViews.internalFindViewById(R.id.delete);
        // Each listener is attached only if its view exists in the layout. The set-result button
        // is bound but gets no listener here.
        if (startButton!= null) {
            startButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MatchDetailsFragment_.this.startMatch();
                }

            }
            );
        }
        if (resumeButton!= null) {
            resumeButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MatchDetailsFragment_.this.resumeMatch();
                }

            }
            );
        }
        if (view_delete!= null) {
            view_delete.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MatchDetailsFragment_.this.onDelete();
                }

            }
            );
        }
        // Called last, after the views and listeners are in place.
        init();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys match those read in restoreSavedInstanceState_, and both objects are stored as
        // Serializable.
        outState.putSerializable("match", match);
        outState.putSerializable("statistics", statistics);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        match = ((MatchModelM) savedInstanceState.getSerializable("match"));
        statistics = ((MatchStatistics) savedInstanceState.getSerializable("statistics"));
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MatchDetailsFragment_.FragmentBuilder_, MatchDetailsFragment>
    {


        @Override
        public MatchDetailsFragment build() {
            MatchDetailsFragment_ fragment_ = new MatchDetailsFragment_();
            // Carries the builder's arguments bundle over to the new fragment.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}

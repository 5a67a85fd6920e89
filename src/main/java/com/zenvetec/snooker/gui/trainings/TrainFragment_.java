/*
 * Subclass that fulfils the TrainFragment annotations. In onCreate it looks up the vibrator, the
 * application and the service beans. It inflates the train layout when the parent returns no view,
 * and once the view exists it binds the view fields and calls afterView. Bindings are dropped in
 * onDestroyView and made again on the next onViewCreated, so afterView runs once per view
 * creation. FragmentBuilder_ creates instances with arguments attached.
 */
package com.zenvetec.snooker.gui.trainings;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.SnookerApplication_;
import com.zenvetec.snooker.services.BusService_;
import com.zenvetec.snooker.services.ConfigService_;
import com.zenvetec.snooker.services.PlayersService_;
import com.zenvetec.snooker.services.ReportingService_;
import com.zenvetec.snooker.services.TrainingService_;
import com.zenvetec.snooker.services.util.MobileDomainFactory_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TrainFragment_
    extends TrainFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap makes init_ register this fragment on onViewChangedNotifier_ rather
        // than on whatever notifier is current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, because there is then no view
        // to search.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated with attachToRoot false, because the fragment manager adds the returned
            // view to the container itself.
            contentView_ = inflater.inflate(R.layout.train, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view references keeps the fragment from holding a destroyed view hierarchy.
        // The child fragment fields set in afterView are not cleared here.
        contentView_ = null;
        photo1 = null;
        photo2 = null;
        photo3 = null;
        attempts = null;
        points_max = null;
        points_average = null;
        pot_efficiency = null;
        longest_streak = null;
        current_streak = null;
        successes = null;
        title = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Uses getActivity, which works because a fragment is attached to its activity before
        // onCreate runs.
        vibrator = ((Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE));
        snookerApplication = SnookerApplication_.getInstance();
        busService = BusService_.getInstance_(getActivity());
        configService = ConfigService_.getInstance_(getActivity());
        mobileDomainFactory = MobileDomainFactory_.getInstance_(getActivity());
        trainingService = TrainingService_.getInstance_(getActivity());
        reportingService = ReportingService_.getInstance_(getActivity());
        playersService = PlayersService_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying here, after the view exists, is what binds the fields and calls afterView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the inflated layout leaves that field null.
        photo1 = ((ImageView) hasViews.internalFindViewById(R.id.photo1));
        photo2 = ((ImageView) hasViews.internalFindViewById(R.id.photo2));
        photo3 = ((ImageView) hasViews.internalFindViewById(R.id.photo3));
        attempts = ((TextView) hasViews.internalFindViewById(R.id.attempts));
        points_max = ((TextView) hasViews.internalFindViewById(R.id.points_max));
        points_average = ((TextView) hasViews.internalFindViewById(R.id.points_average));
        pot_efficiency = ((TextView) hasViews.internalFindViewById(R.id.pot_efficiency));
        longest_streak = ((TextView) hasViews.internalFindViewById(R.id.longest_streak));
        current_streak = ((TextView) hasViews.internalFindViewById(R.id.current_streak));
        successes = ((TextView) hasViews.internalFindViewById(R.id.successes));
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        afterView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<TrainFragment_.FragmentBuilder_, TrainFragment>
    {


        @Override
        public TrainFragment build() {
            TrainFragment_ fragment_ = new TrainFragment_();
            // args is the bundle collected by the base builder; the fragment reads it back through
            // getArguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

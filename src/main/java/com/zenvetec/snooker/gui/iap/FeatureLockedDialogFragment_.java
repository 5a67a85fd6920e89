/*
 * Concrete subclass that fills the annotated fields of FeatureLockedDialogFragment and keeps track
 * of its content view. In onCreate it sets the application and the bus and reporting services
 * before the superclass's onCreate runs, so they are ready when onCreateDialog logs its event. The
 * content view is held from onCreateView until onDestroyView so internalFindViewById can search
 * it, and registered view-change listeners are notified once the view exists. Instances are meant
 * to be made through builder(), which attaches the argument bundle.
 */
package com.zenvetec.snooker.gui.iap;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvetec.snooker.SnookerApplication_;
import com.zenvetec.snooker.services.BusService_;
import com.zenvetec.snooker.services.ReportingService_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FeatureLockedDialogFragment_
    extends FeatureLockedDialogFragment
    implements HasViews
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While init_ runs, this fragment's notifier is the current one, so any listener
        // registered during injection attaches to it. The previous notifier is restored afterwards
        // so that other components are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection comes before super.onCreate, so the fields are set before later callbacks such
        // as onCreateDialog use them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // There is no view to search before onCreateView or after onDestroyView, so lookups then
        // return null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps whatever view the superclass creates; no layout is inflated here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the reference makes lookups after destruction return null instead of reaching
        // the detached view.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        snookerApplication = SnookerApplication_.getInstance();
        // The services are obtained through the hosting activity, which is attached by the time
        // onCreate calls init_.
        busService = BusService_.getInstance_(getActivity());
        reportingService = ReportingService_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tells listeners registered on this fragment's notifier that views can now be looked up.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FeatureLockedDialogFragment>
    {

        public FeatureLockedDialogFragment build() {
            FeatureLockedDialogFragment_ fragment_ = new FeatureLockedDialogFragment_();
            // args is the bundle collected by the FragmentBuilder base. Setting it as arguments
            // keeps it across fragment re-creation, and returning the subclass ensures that
            // injection takes place.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}

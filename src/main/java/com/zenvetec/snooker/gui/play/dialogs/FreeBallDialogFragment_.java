/*
 * Subclass of FreeBallDialogFragment that carries the bus injection and view notification.
 * onCreate installs this fragment's notifier, injects BusService before the superclass's onCreate,
 * and then restores the previous notifier. onCreateView keeps the returned view so
 * internalFindViewById can search it, and onDestroyView forgets it again.
 */
package com.zenvetec.snooker.gui.play.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvetec.snooker.services.BusService_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FreeBallDialogFragment_
        extends FreeBallDialogFragment
        implements HasViews {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection comes before super.onCreate, so busService is already set by the time
        // onCreateDialog runs and the OK button posts.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null, not an exception, before onCreateView or after onDestroyView.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // FreeBallDialogFragment builds its UI in onCreateDialog and does not override
        // onCreateView, so the inherited result is kept here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.contentView_ = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        // Taken from the process-wide singleton, so the OK button posts on the same bus every
        // other bean uses.
        busService = BusService_.getInstance_(getActivity());
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, FreeBallDialogFragment> {

        @Override
        public FreeBallDialogFragment build() {
            FreeBallDialogFragment_ fragment_ = new FreeBallDialogFragment_();
            // Only builder arguments travel in the Bundle; the values given to populate live in
            // fields and must be set on the returned fragment.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}

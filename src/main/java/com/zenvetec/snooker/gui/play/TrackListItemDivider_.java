/*
 * Subclass of TrackListItemDivider that inflates its layout into itself and binds the frame-number
 * text view. build constructs the view and calls onFinishInflate at once, which inflates
 * track_list_item_frame_divider one time and then fires the notifier this view registered with
 * during construction. onViewChanged binds the text view and calls init, so a frame number set
 * earlier is shown.
 */
package com.zenvetec.snooker.gui.play;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvetec.snooker.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TrackListItemDivider_ extends TrackListItemDivider implements HasViews, OnViewChangedListener {

    /**
     * Stops a repeated onFinishInflate call from inflating the layout a second time and binding
     * again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TrackListItemDivider_(ViewGroup parent) {
        super(parent);
        init_();
    }

    public static TrackListItemDivider build(ViewGroup parent) {
        TrackListItemDivider_ instance = new TrackListItemDivider_(parent);
        // Calling onFinishInflate here is what inflates and binds the children, so callers get a
        // ready view from build.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.track_list_item_frame_divider, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swap, register, restore: this view becomes the listener of its own notifier only, and
        // the prior static notifier is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The search is over this view's children, which exist only after the layout has been
        // inflated into this.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        frameNoTextView = ((TextView) hasViews.internalFindViewById(R.id.frame_no));
        init();
    }

}

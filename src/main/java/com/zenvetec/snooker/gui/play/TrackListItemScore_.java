/*
 * Subclass of TrackListItemScore that inflates track_list_item_frame_score into itself and binds
 * the frame and match score views. build constructs the view, which registers it with its own
 * notifier, and then calls onFinishInflate; that inflates the layout once and fires the notifier.
 * onViewChanged binds both text views and calls init, so a score set earlier is shown.
 */
package com.zenvetec.snooker.gui.play;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvetec.snooker.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TrackListItemScore_
    extends TrackListItemScore
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops a repeated onFinishInflate call from inflating the layout a second time.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TrackListItemScore_(ViewGroup parent) {
        super(parent);
        init_();
    }

    public static TrackListItemScore build(ViewGroup parent) {
        TrackListItemScore_ instance = new TrackListItemScore_(parent);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.track_list_item_frame_score, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration happens while this view's notifier is the static current one; the previous
        // notifier is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Looks only among this view's children, so it finds nothing before inflation.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        score = ((TextView) hasViews.internalFindViewById(R.id.frame_score));
        matchScore = ((TextView) hasViews.internalFindViewById(R.id.match_score));
        // Both views are bound before init, because populateView writes to both once the score is
        // set.
        init();
    }

}

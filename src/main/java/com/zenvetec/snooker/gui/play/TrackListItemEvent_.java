/*
 * Subclass of TrackListItemEvent that injects the SnookerHelper in its constructor and, on the
 * first onFinishInflate, inflates track_list_item_frame_event into itself. onViewChanged then
 * binds the text views and break container, collects the ball row containers that exist, and calls
 * init. build constructs the view and calls onFinishInflate, so the returned view is bound and
 * ready for setData.
 */
package com.zenvetec.snooker.gui.play;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.util.SnookerHelper_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TrackListItemEvent_
    extends TrackListItemEvent
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops a repeated onFinishInflate call from inflating and binding the layout twice.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TrackListItemEvent_(ViewGroup parent) {
        super(parent);
        init_();
    }

    public static TrackListItemEvent build(ViewGroup parent) {
        TrackListItemEvent_ instance = new TrackListItemEvent_(parent);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.track_list_item_frame_event, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The helper is set during construction, before any inflation, so it is present when
        // populateView first runs.
        snookerHelper = SnookerHelper_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        frameNoTextView = ((TextView) hasViews.internalFindViewById(R.id.frame_no));
        text = ((TextView) hasViews.internalFindViewById(R.id.text));
        points = ((TextView) hasViews.internalFindViewById(R.id.points));
        breakContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.break_container));
        // Rows missing from the layout are skipped, so the list holds only existing rows in the
        // order row, row1 to row4; populateView indexes its rows by position in this list.
        List<LinearLayout> _ballsContainers = new ArrayList<LinearLayout>();
        LinearLayout temp;
        temp = ((LinearLayout) hasViews.internalFindViewById(R.id.break_container_row));
        if (temp != null) {
            _ballsContainers.add(temp);
        }
        temp = ((LinearLayout) hasViews.internalFindViewById(R.id.break_container_row1));
        if (temp != null) {
            _ballsContainers.add(temp);
        }
        temp = ((LinearLayout) hasViews.internalFindViewById(R.id.break_container_row2));
        if (temp != null) {
            _ballsContainers.add(temp);
        }
        temp = ((LinearLayout) hasViews.internalFindViewById(R.id.break_container_row3));
        if (temp != null) {
            _ballsContainers.add(temp);
        }
        temp = ((LinearLayout) hasViews.internalFindViewById(R.id.break_container_row4));
        if (temp != null) {
            _ballsContainers.add(temp);
        }
        // A fresh list replaces the field on each bind, so containers from an earlier binding do
        // not remain.
        ballsContainers = _ballsContainers;
        // init runs only after every field is bound, since populateView uses all of them.
        init();
    }

}

/*
 * Builds player list rows in code. The constructor registers the view with its own notifier and
 * fetches SnookerHelper; build then calls onFinishInflate, which inflates players_list_item into
 * this view once and lets onViewChanged bind the name and description text views, so bind can be
 * used after build returns.
 */
package com.zenvetec.snooker.gui.players;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.util.SnookerHelper_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PlayerListItemView_ extends PlayerListItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PlayerListItemView_(Context context) {
        super(context);
        init_();
    }

    public static PlayerListItemView build(Context context) {
        PlayerListItemView_ instance = new PlayerListItemView_(context);
        // A view made in code gets no inflation callback, so onFinishInflate is called by hand to
        // add the children.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Children are added under this view itself as root.
            inflate(getContext(), R.layout.players_list_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The swap is undone right after registration, so views created later register elsewhere.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.
            replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        snookerHelper = SnookerHelper_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Searches this view's own children, available once the layout is inflated.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        heading = ((TextView) hasViews.internalFindViewById(R.id.player_name));
        description = ((TextView) hasViews.internalFindViewById(R.id.player_description));
    }

}

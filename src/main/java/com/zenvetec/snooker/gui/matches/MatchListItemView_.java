/*
 * Concrete row class that injects BusService, inflates the row layout into itself once and binds
 * the four text views. build() creates the instance and calls onFinishInflate directly, since the
 * view is made in code rather than inflated from XML.
 */
package com.zenvetec.snooker.gui.matches;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.services.BusService_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MatchListItemView_
    extends MatchListItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards inflation so that a second onFinishInflate call does not add the layout twice.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MatchListItemView_(Context context) {
        super(context);
        init_();
    }

    public static MatchListItemView build(Context context) {
        MatchListItemView_ instance = new MatchListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.matches_list_item, this);
            // Binds player1, player2, score and date right after inflation, before bind can be
            // called.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This view's notifier is made current while the view registers itself, and then the
        // previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        busService = BusService_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        // Searches this view's own children, which exist only after onFinishInflate has inflated
        // the layout.
        return ((T) findViewById(id));
    }

    public void onViewChanged(HasViews hasViews) {
        player1 = ((TextView) hasViews.internalFindViewById(R.id.player1));
        player2 = ((TextView) hasViews.internalFindViewById(R.id.player2));
        score = ((TextView) hasViews.internalFindViewById(R.id.score));
        date = ((TextView) hasViews.internalFindViewById(R.id.date));
    }

}

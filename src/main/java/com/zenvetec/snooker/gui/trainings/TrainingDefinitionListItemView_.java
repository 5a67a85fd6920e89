/*
 * Subclass that inflates trainings_list_item into the row and binds its name and photo views. The
 * constructor registers the row with its own notifier. onFinishInflate inflates the layout and
 * fires that notifier, which fills the fields through onViewChanged. Rows should be made with
 * build, which calls onFinishInflate at once; a row from the bare constructor has no child views
 * bound until that method runs.
 */
package com.zenvetec.snooker.gui.trainings;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetec.snooker.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TrainingDefinitionListItemView_
    extends TrainingDefinitionListItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice if onFinishInflate runs again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TrainingDefinitionListItemView_(Context context) {
        super(context);
        init_();
    }

    public static TrainingDefinitionListItemView build(Context context) {
        TrainingDefinitionListItemView_ instance = new TrainingDefinitionListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Adds the layout's children directly to this LinearLayout.
            inflate(getContext(), R.layout.trainings_list_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registers while this row's notifier is current, then puts the previous notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        name = ((TextView) hasViews.internalFindViewById(R.id.name));
        photo = ((ImageView) hasViews.internalFindViewById(R.id.photo));
    }

}

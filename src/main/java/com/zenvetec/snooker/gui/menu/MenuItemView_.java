/*
 * Builds the menu row in code: the constructor registers the row on its own notifier, and build
 * then calls onFinishInflate, which inflates menu_item_row once and notifies. That notification
 * reaches onViewChanged, which fills caption and icon from the children just inflated.
 */
package com.zenvetec.snooker.gui.menu;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetec.snooker.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The concrete menu row. Create it with build(), which inflates the layout and binds the views.
 */
public final class MenuItemView_
    extends MenuItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards onFinishInflate, so a second call neither inflates the layout again nor rebinds the
     * views.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MenuItemView_(Context context) {
        super(context);
        init_();
    }

    public static MenuItemView build(Context context) {
        MenuItemView_ instance = new MenuItemView_(context);
        // A view built in code never gets onFinishInflate from the framework.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Inflates the layout into this view only once.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.menu_item_row, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener adds to whichever notifier is current, so this view's
        // notifier is swapped in first and the previous one is put back afterwards; views built at
        // the same time keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs after inflation; the casts assume caption is a TextView and icon an ImageView in
        // menu_item_row, otherwise they throw ClassCastException.
        caption = ((TextView) hasViews.internalFindViewById(R.id.caption));
        icon = ((ImageView) hasViews.internalFindViewById(R.id.icon));
    }

}

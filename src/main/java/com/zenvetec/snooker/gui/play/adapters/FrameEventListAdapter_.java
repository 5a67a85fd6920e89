/*
 * Subclass that holds the adapter's context and injects busService with an instance from
 * BusService_ for that context; getInstance_ creates a new adapter on each call, and rebind swaps
 * the context and injects again.
 */
package com.zenvetec.snooker.gui.play.adapters;

import android.content.Context;

import com.zenvetec.snooker.services.BusService_;

public final class FrameEventListAdapter_
        extends FrameEventListAdapter {

    private Context context_;

    private FrameEventListAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static FrameEventListAdapter_ getInstance_(Context context) {
        return new FrameEventListAdapter_(context);
    }

    private void init_() {
        busService = BusService_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}

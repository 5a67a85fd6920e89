/*
 * Wires MatchesListAdapter with its MatchService and context at construction, then runs the
 * adapter's after-inject hook. getInstance_ builds a new adapter on every call, and rebind repeats
 * the same wiring with another context.
 */
package com.zenvetec.snooker.gui.matches.adapters;

import android.content.Context;

import com.zenvetec.snooker.services.MatchService_;

public final class MatchesListAdapter_
        extends MatchesListAdapter
{

    private Context appContext_;

    private MatchesListAdapter_(Context context) {
        appContext_ = context;
        init_();
    }

    public static MatchesListAdapter_ getInstance_(Context context) {
        return new MatchesListAdapter_(context);
    }

    private void init_() {
        matchService = MatchService_.getInstance_(appContext_);
        context = appContext_;
        // Runs last so the hook sees matchService and context already set.
        initAdapter();
    }

    public void rebind(Context context) {
        appContext_ = context;
        init_();
    }
}

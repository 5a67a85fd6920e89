/*
 * Builds a PlayersListAdapter for a context: it fetches the two services from their getInstance_
 * factories, sets the context, then runs initAdapter, so the data is already loaded when the
 * adapter is returned. rebind repeats that wiring and reload for a new context.
 */
package com.zenvetec.snooker.gui.players.adapters;

import android.content.Context;

import com.zenvetec.snooker.services.ConfigService_;
import com.zenvetec.snooker.services.PlayersService_;

public final class PlayersListAdapter_
        extends PlayersListAdapter
{

    private Context context_;

    private PlayersListAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static PlayersListAdapter_ getInstance_(Context context) {
        return new PlayersListAdapter_(context);
    }

    private void init_() {
        playersService = PlayersService_.getInstance_(context_);
        configService = ConfigService_.getInstance_(context_);
        context = context_;
        initAdapter();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}

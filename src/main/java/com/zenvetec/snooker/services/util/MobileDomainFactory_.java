/*
 * Creates a new MobileDomainFactory on every getInstance_ call and wires its MatchService from the
 * given context; rebind swaps the context and fetches MatchService again for an existing instance.
 */
package com.zenvetec.snooker.services.util;

import android.content.Context;

import com.zenvetec.snooker.services.MatchService_;

public final class MobileDomainFactory_ extends MobileDomainFactory {


    private Context context_;

    private MobileDomainFactory_(Context context) {
        context_ = context;
        init_();
    }

    public static MobileDomainFactory_ getInstance_(Context context) {
        return new MobileDomainFactory_(context);
    }

    private void init_() {
        matchService = MatchService_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}

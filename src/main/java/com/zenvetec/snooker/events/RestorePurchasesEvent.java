package com.zenvetec.snooker.events;

/**
 * Posted by ConfigService.restorePurchases; the resumed activity restores the purchases.
 */
public class RestorePurchasesEvent extends EventBase {

    /**
     * Carries no data. Posting the event is the whole request.
     */
    private static final long serialVersionUID = 1L;
}

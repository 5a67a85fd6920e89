package com.zenvetec.snooker.events;

/**
 * Posted by ConfigService when the billing service has sent new prices.
 */
public class IapPricesUpdatedEvent extends EventBase {

    /**
     * Carries no data; the prices are not part of the event.
     */
    private static final long serialVersionUID = 1L;
}

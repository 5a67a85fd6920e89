package com.zenvetec.snooker.events;

/**
 * Posted by ConfigService.buyPackage; the resumed activity starts the purchase of the SKU.
 */
public class BuyItemEvent extends EventBase {

    private static final long serialVersionUID = 1L;
    /**
     * The SKU passed to buyPackage.
     */
    private final String item;

    public BuyItemEvent(String item) {
        this.item = item;
    }

    public String getItem() {
        return item;
    }
}

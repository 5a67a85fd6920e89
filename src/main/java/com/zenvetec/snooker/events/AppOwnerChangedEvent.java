package com.zenvetec.snooker.events;

/**
 * Posted by ConfigService when the app owner is set or saved.
 */
public class AppOwnerChangedEvent extends EventBase {

    /**
     * Carries no data; the owner itself is not part of the event.
     */
    private static final long serialVersionUID = 1L;
}

package com.zenvetec.snooker.events;

/**
 * Posted by ConfigService when the stored app mode changes.
 */
public class AppModeChangedEvent extends EventBase {

    /**
     * Carries no data; listeners learn only that the mode changed.
     */
    private static final long serialVersionUID = 1L;
}

package com.zenvetec.snooker.events;

import java.io.Serializable;

/**
 * Common superclass of everything posted on the main bus.
 */
public abstract class EventBase implements Serializable {

    /**
     * Every event is Serializable through this class.
     */
    private static final long serialVersionUID = 1L;
}

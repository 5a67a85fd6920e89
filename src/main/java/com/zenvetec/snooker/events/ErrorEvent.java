package com.zenvetec.snooker.events;

/**
 * An error code and message reported on the main bus.
 */
public class ErrorEvent extends EventBase {

    private static final long serialVersionUID = 1L;
    /**
     * Both values are fixed when the event is built.
     */
    private final int code;
    private final String message;

    public ErrorEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }
}

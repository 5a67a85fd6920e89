package com.zenvetec.snooker.events;

/**
 * An item of the given type picked in a list, with what should be done with it.
 */
public class ItemSelectedEvent extends EventBase {

    private static final long serialVersionUID = 1L;

    public enum Action {
        /**
         * What the receiver should do with the picked item.
         */
        EDIT, SELECT, DETAILS, ADD
    }

    private final long id;
    /**
     * The id is read together with this class to name the item.
     */
    private final Class<?> type;
    private final Action action;

    public ItemSelectedEvent(long id, Class<?> type, Action action) {
        this.id = id;
        this.type = type;
        this.action = action;
    }

    public long getId() {
        return id;
    }

    public Class<?> getType() {
        return type;
    }

    public Action getAction() {
        return action;
    }
}

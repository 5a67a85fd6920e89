/*
 * Event that only carries a count of reds gone; it extends EventBase, so it has no player, id or
 * action.
 */
package com.zenvetec.snooker.events.match;

import com.zenvetec.snooker.events.EventBase;

public class TakeOffRedsEvent extends EventBase {

    private static final long serialVersionUID = 1L;

    private int redsGone;

    public TakeOffRedsEvent(int redsGone) {
        super();
        this.redsGone = redsGone;
    }

    public int getRedsGone() {
        return redsGone;
    }

    @Override
    public String toString() {
        return "TakeOffRedsEvent{" +
                "redsGone=" + redsGone +
                '}';
    }
}

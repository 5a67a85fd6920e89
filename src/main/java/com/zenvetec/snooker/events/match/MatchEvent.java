/*
 * Base for match events: each holds an id, the acting player index and an Action naming the kind
 * of event. The field defaults (-1, 0, null) are always overwritten by the only constructor.
 */
package com.zenvetec.snooker.events.match;

import com.zenvetec.snooker.events.EventBase;

public class MatchEvent extends EventBase {


    public enum Action {
        POT,
        FOUL,
        FRAME_COMPLETED,
        RESIGN_FRAME,
        RESIGN_MATCH,
        MATCH_COMPLETED,
        START_NEW_FRAME,
        BREAK
    }

    private static final long serialVersionUID = 1L;

    int player = -1;
    long id = 0;
    Action action = null;

    public MatchEvent(long id, int player, Action action) {
        super();
        this.player = player;
        this.id = id;
        this.action = action;
    }

    public int getPlayer() {
        return player;
    }

    public Action getAction() {
        return action;
    }

}

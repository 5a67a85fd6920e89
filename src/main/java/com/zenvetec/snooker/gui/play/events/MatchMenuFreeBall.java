package com.zenvetec.snooker.gui.play.events;

import com.zenvetec.snooker.events.EventBase;

/**
 * Simple event signalling a free ball from the match menu
 */
public class MatchMenuFreeBall extends EventBase {
	 /**
	  * Carries no data; the event type alone is the signal.
	  */
	 private static final long serialVersionUID = 1L;
}

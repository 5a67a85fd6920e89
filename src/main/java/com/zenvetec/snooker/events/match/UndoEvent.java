/*
 * Event with no payload, where the type alone signals an undo.
 */
package com.zenvetec.snooker.events.match;

import com.zenvetec.snooker.events.EventBase;

public class UndoEvent extends EventBase {

	private static final long serialVersionUID = 1L;

	public UndoEvent() {
		super();
	}
}

/*
 * Event that carries a single id, set once in the constructor and read back through getId.
 */
package com.zenvetec.snooker.gui.trainings.events;

import com.zenvetec.snooker.events.EventBase;

public class TrainingPlayerSelectedEvent extends EventBase {
	
	private static final long serialVersionUID = 1L;
	long id;

	public TrainingPlayerSelectedEvent(long id) {
		this.id = id;
	}

	public long getId() {
		return id;
	}
	

}

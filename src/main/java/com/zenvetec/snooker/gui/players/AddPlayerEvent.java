/*
 * Event type with no data of its own; only its class sets it apart.
 */
package com.zenvetec.snooker.gui.players;

import com.zenvetec.snooker.events.EventBase;

public class AddPlayerEvent extends EventBase {
}

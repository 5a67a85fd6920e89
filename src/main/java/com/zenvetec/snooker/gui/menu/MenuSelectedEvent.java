/*
 * Immutable event carrying the MenuItem that was tapped; MenuAdapter's click listener posts it on
 * the main bus.
 */
package com.zenvetec.snooker.gui.menu;

import com.zenvetec.snooker.events.EventBase;

public class MenuSelectedEvent extends EventBase {

    private final MenuItem menuItem;

    public MenuSelectedEvent(MenuItem menuItem) {
        this.menuItem = menuItem;
    }

    public MenuItem getMenuItem() {
        return menuItem;
    }
}

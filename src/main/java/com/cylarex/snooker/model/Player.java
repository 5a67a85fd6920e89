/*
 * The two players, indexed 0 and 1 for per-player arrays; valueOf throws outside that range.
 */
package com.cylarex.snooker.model;

public enum Player {
    ONE, TWO;

    public int getIndex() {
        return ordinal();
    }

    public Player getOponent() {
        return this == ONE ? TWO : ONE;
    }

    public static Player valueOf(int index) {
        return values()[index];
    }
}

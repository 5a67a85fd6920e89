/*
 * Snooker balls and their point values, red worth 1 and the colours 2 to 7; a value maps back to
 * its ball.
 */
package com.cylarex.snooker;

public enum Ball {
    RED(1), YELLOW(2), GREEN(3), BROWN(4), BLUE(5), PINK(6), BLACK(7);

    public enum Type {
        RED, COLOR
    }

    private final int value;

    Ball(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public Type getType() {
        return this == RED ? Type.RED : Type.COLOR;
    }

    public static Ball getByValue(int value) {
        for (Ball ball : values()) {
            if (ball.value == value) {
                return ball;
            }
        }
        // Any value outside 1 to 7 lands here, so getNext(BLACK) asks for 8 and gets null.
        return null;
    }

    /** The next colour up; null after black and for red. */
    public static Ball getNext(Ball ball) {
        return ball == RED ? null : getByValue(ball.value + 1);
    }
}

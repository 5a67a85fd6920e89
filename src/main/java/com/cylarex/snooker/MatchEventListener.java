package com.cylarex.snooker;

/**
 * The screens call the register methods; the engine calls only frameEnded or matchEnded, once per
 * finished frame.
 */
public interface MatchEventListener {

    void registerPot(Ball ball, Object source);

    void registerMultipleRedPoted(Object source);

    void registerFaul(int points, int redsGone, Object source);

    /**
     * The engine passes the Match itself as the source.
     */
    void frameEnded(Object source);

    void matchEnded(Object source);

    void registerResignFrame(Object source);

    void registerResignMatch(Object source);
}

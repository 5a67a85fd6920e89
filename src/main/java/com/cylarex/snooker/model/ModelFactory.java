/*
 * Creates and deletes the stored match, frame and event records the engine works on.
 */
package com.cylarex.snooker.model;

public interface ModelFactory {

    FrameModel createFrame();

    MatchModel createMatch();

    FrameEventModel createFrameEvent();

    void removeFrame(FrameModel frame);

    void removeFrameEvent(FrameEventModel frameEvent);
}

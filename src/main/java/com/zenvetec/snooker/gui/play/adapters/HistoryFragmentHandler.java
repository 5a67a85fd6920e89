/*
 * Lets an adapter fetch a frame by list position and ask whether that position is the first or
 * last frame.
 */
package com.zenvetec.snooker.gui.play.adapters;

import com.zenvetec.snooker.domain.FrameModelM;

public interface HistoryFragmentHandler {

    FrameModelM getFrame(int position);
    boolean isFirstFrame(int position);
    boolean isLastFrame(int position);

}

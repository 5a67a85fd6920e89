/*
 * States of score casting, used by ScoreCastService and its StateChanged event.
 */
package com.zenvetec.snooker.services.scorecast;

public enum ScoreCastState {
    OFF, ON, IN_PROGRESS, ERROR
}

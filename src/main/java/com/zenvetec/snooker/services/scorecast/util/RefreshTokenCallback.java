package com.zenvetec.snooker.services.scorecast.util;

/**
 * Receives the stored ScoreCast token together with the id of the newly created cast.
 */
public interface RefreshTokenCallback {
    void accept(String token, String scoreCastId);
}

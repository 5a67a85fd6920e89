package com.zenvetec.snooker.services.scorecast.util;

/**
 * Receives the new access and refresh token pair together, so both can be stored as one update.
 */
public interface RefreshTokenCallback {
    void accept(String accessToken, String refreshToken);
}

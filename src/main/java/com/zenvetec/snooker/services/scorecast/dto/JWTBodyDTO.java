package com.zenvetec.snooker.services.scorecast.dto;

/**
 * The payload of the ScoreCast token; only the expiry (seconds since the epoch) is read.
 */
public class JWTBodyDTO {
    /**
     * Filled by Gson from the token payload. It stays 0 when exp is absent.
     */
    long exp;

    public long getExp() {
        return exp;
    }
}

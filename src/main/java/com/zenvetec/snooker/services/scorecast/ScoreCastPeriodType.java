package com.zenvetec.snooker.services.scorecast;

/**
 * The ScoreCast licence periods: the free trial and the two bought periods.
 */
public enum ScoreCastPeriodType {
    /**
     * The constant name is what authorize puts in the request path.
     */
    TRIAL, SHORT, LONG
}

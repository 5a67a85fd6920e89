/*
 * Lists the optional capabilities that AppMode tiers grant; hasFeature checks membership against
 * these constants.
 */
package com.zenvetec.snooker.services.util;

public enum Feature {
    REDS_OTHER_THAN_15,
    TRAININGS_PLAYER,
    MATCH_PLAYER1_CUSTOM,
    STATS_FOR_EVERYONE,
    STATS_FOR_OWNER,
    TRAININGS_EXTENDED1,
    MATCH_HANDICAP,
    ADVANCED_MATCH_STATS,
    ADVANCED_PLAYER_STATS,
    ADVANCED_ALL_PLAYERS_STATS,
    EXPORT_IMPORT,
}

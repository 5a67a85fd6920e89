/*
 * Defines three application tiers, each holding the fixed list of Feature values it unlocks, and
 * answers whether a tier has a given feature or may open a given training.
 */
package com.zenvetec.snooker.services.util;

import com.zenvetec.snooker.domain.TrainingDefinitionM;

import java.util.Arrays;
import java.util.List;

public enum AppMode {
    FREE(),
    PRO(
            Feature.REDS_OTHER_THAN_15,
            Feature.STATS_FOR_OWNER,
            Feature.TRAININGS_EXTENDED1,
            Feature.MATCH_HANDICAP,
            Feature.ADVANCED_MATCH_STATS,
            Feature.ADVANCED_PLAYER_STATS,
            Feature.EXPORT_IMPORT
    ),
    CLUB(
            Feature.REDS_OTHER_THAN_15,
            Feature.STATS_FOR_EVERYONE,
            Feature.TRAININGS_PLAYER,
            Feature.TRAININGS_EXTENDED1,
            Feature.MATCH_HANDICAP,
            Feature.MATCH_PLAYER1_CUSTOM,
            Feature.ADVANCED_MATCH_STATS,
            Feature.ADVANCED_PLAYER_STATS,
            Feature.ADVANCED_ALL_PLAYERS_STATS,
            Feature.EXPORT_IMPORT
    );

    /**
     * The varargs become a fixed-size list view; with no arguments, as for FREE, the list is empty
     * and hasFeature is false for every Feature.
     */
    AppMode(Feature... supportedFeatures){
        this.features = Arrays.asList(supportedFeatures);
    }

    List<Feature> features;

    public boolean hasFeature(Feature feature){
        return features.contains(feature);
    }

    public boolean isTrainingAvailable(TrainingDefinitionM training) {
        // The access package is a comma-separated list of tier names matched case-insensitively
        // against this constant's name; e.g. "pro,club" opens the training for PRO and CLUB but
        // not FREE, while "pro, club" matches only PRO because parts are not trimmed.
        String[] packages = training.getAccessPackage().split(",");
        for(String pack : packages){
            if(pack.equalsIgnoreCase(name()))
                return true;
        }
        return false;
    }
}

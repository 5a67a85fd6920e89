/*
 * Gson exclusion rule for the data export: for each listed domain class it names fields to leave
 * out of the JSON, covering relation fields and, for training definitions, image fields. Lookups
 * key on the class that declares the field, so a field a listed class inherits from a superclass
 * is not matched.
 */
package com.zenvetec.snooker.export;

import com.zenvetec.snooker.domain.FrameModelM;
import com.zenvetec.snooker.domain.MatchModelM;
import com.zenvetec.snooker.domain.Table;
import com.zenvetec.snooker.domain.TrainingDefinitionM;
import com.zenvetec.snooker.domain.TrainingM;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExportExclusionStrategy implements ExclusionStrategy {

    private static final String RESOLVED_KEY_SUFFIX = "__resolvedKey";

    /**
     * Built once in the static block and wrapped unmodifiable, so excluding a new field means
     * adding it to that block.
     */
    private static Map<Class, List<String>> exclusions;

    static {
        Map<Class, List<String>> map = new HashMap<>();
        // RELATIONS
        map.put(MatchModelM.class, Arrays.asList("player1", "player2", "table"));
        map.put(FrameModelM.class, Arrays.asList("player1", "player2"));
        map.put(Table.class, Arrays.asList("matches"));
        map.put(TrainingM.class, Arrays.asList("player", "trainingDefinition"));
        // big images
        map.put(TrainingDefinitionM.class, Arrays.asList("thumbnail", "photo1", "photo2", "photo3"));


        //make map immutable
        exclusions = Collections.unmodifiableMap(map);

    }

    /**
     * Skips a field when its declaring class is listed and its name matches directly or after
     * removing the __resolvedKey suffix; for example player1__resolvedKey on MatchModelM trims to
     * player1 and is skipped.
     */
    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        Class declaringClass = f.getDeclaringClass();
        String fieldName = f.getName();
        if (exclusions.containsKey(declaringClass)) {
            if (exclusions.get(declaringClass).contains(fieldName) ||
                    exclusions.get(declaringClass).contains(trimResolvedKey(fieldName))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Names without the suffix come back unchanged.
     */
    private String trimResolvedKey(String fieldName) {
        if (fieldName.endsWith(RESOLVED_KEY_SUFFIX)) {
            return fieldName.substring(0, fieldName.length() - RESOLVED_KEY_SUFFIX.length());
        }
        return fieldName;
    }

    /**
     * No whole type is excluded; all filtering is per field.
     */
    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}

/*
 * Carries a single string id through a getter and setter pair.
 */
package com.zenvetec.snooker.services.scorecast.dto;

public class ScoreCastCreatedDTO {
    String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}

/*
 * Root object that the export writes as one JSON document and the import reads back. It holds an
 * app version, the owning player, a score-cast token, a timestamp and separate lists of matches,
 * frames, players, tables and trainings. Matches, frames and trainings refer to players through id
 * fields, and the keep-style import rewrites those ids in place.
 */
package com.zenvetec.snooker.export;

import com.zenvetec.snooker.domain.FrameModelM;
import com.zenvetec.snooker.domain.MatchModelM;
import com.zenvetec.snooker.domain.Player;
import com.zenvetec.snooker.domain.Table;
import com.zenvetec.snooker.domain.TrainingM;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * ExportPackage wraps export and import objects, flattens structure, resolves n:m lazy hasMany relations
 */
public class ExportPackageDTO {
    Integer appVersion;
    Player appOwner;
    String scoreCastToken;
    /**
     * Set to the construction time; the exporter builds the file name from it, while on import it
     * holds whatever the file contained.
     */
    Date date;

    // flat structure
    List<MatchModelM> matches;
    List<FrameModelM> frames;
    List<Player> players;
    List<Table> tables;
    List<TrainingM> trainings;

    /**
     * Only matches, frames and players start as empty lists; appVersion, appOwner, scoreCastToken,
     * tables and trainings stay null until their setters run.
     */
    public ExportPackageDTO(){
        date = new Date();// set date now
        matches = new ArrayList<>();
        frames =  new ArrayList<>();
        players = new ArrayList<>();


    }
    //GETTERS SETTERS
    

    public List<MatchModelM> getMatches() {
        return matches;
    }

    /**
     * Each setter stores the given reference itself, so later changes made through the caller's
     * list show up here.
     */
    public void setMatches(List<MatchModelM> matches) {
        this.matches = matches;
    }

    public List<FrameModelM> getFrames() {
        return frames;
    }

    public void setFrames(List<FrameModelM> frames) {
        this.frames = frames;
    }

    public List<Player> getPlayers() {
        return players;
    }

    public void setPlayers(List<Player> players) {
        this.players = players;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Integer getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(Integer appVersion) {
        this.appVersion = appVersion;
    }

    public List<TrainingM> getTrainings() {
        return trainings;
    }

    public void setTrainings(List<TrainingM> trainings) {
        this.trainings = trainings;
    }

    public List<Table> getTables() {
        return tables;
    }

    public void setTables(List<Table> tables) {
        this.tables = tables;
    }

    public Player getAppOwner() {
        return appOwner;
    }

    public void setAppOwner(Player appOwner) {
        this.appOwner = appOwner;
    }

    public String getScoreCastToken() {
        return scoreCastToken;
    }

    public void setScoreCastToken(String scoreCastToken) {
        this.scoreCastToken = scoreCastToken;
    }
}

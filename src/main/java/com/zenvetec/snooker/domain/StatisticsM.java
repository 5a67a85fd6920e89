/*
 * Stores one player's snooker statistics as a persisted greenDAO entity, with counters for shots,
 * pots, long pots, safeties, snookers, escapes from snookers, fouls and breaks, plus create,
 * modify and sync dates. The DaoSession passed to __setDaoSession lets the entity lazily load its
 * Player and run delete, update and refresh on itself. Each add method changes one attempt
 * counter, plus a success counter where there is one, and moves shots by the same amount. A
 * negative argument is accepted as an undo only while it would not take a checked counter below
 * zero.
 */
package com.zenvetec.snooker.domain;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.Date;

public class StatisticsM implements Serializable {

    /**
     * Primary key; null until the entity is inserted, and used by update, delete and refresh to
     * find the row.
     */
    private Long id;
    private Long idSync;
    private Date createDate;
    private Date modifyDate;
    private Date syncDate;
    /**
     * Running total moved by every add method except addBreak, so it goes up by fouls too, not
     * only by attempts.
     */
    private Long shots;
    /**
     * Mean over the breaks counted in the breaks field; addBreak keeps the two consistent.
     */
    private Float averageBreak;
    private Long breaks;

    private Long safetyPlayed;
    private Long safetySuccess;

    /** Stats for potting */
    private Long potPlayed;
    private Long potPlayedSuccess;
    private Long longPotPlayed;
    private Long longPotPlayedSuccess;
    private Long fouls;

    private Long snookerPlayed;
    private Long snookerPlayedSuccess;
    private Long fromSnookerPlayed;
    private Long fromSnookerSuccess;

    /**
     * Foreign key to the Player; getPlayer compares it against player__resolvedKey to decide
     * whether to reload.
     */
    private Long idPlayer;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient StatisticsMDao myDao;

    private Player player;
    /**
     * Key that the cached player was loaded for; null means nothing has been resolved yet.
     */
    private Long player__resolvedKey;

    public StatisticsM() {
    }

    public StatisticsM(Long id) {
        this.id = id;
    }

    public StatisticsM(Long id, Long idSync, Date createDate, Date modifyDate, Date syncDate, Long shots, Float averageBreak, Long breaks, Long safetyPlayed, Long safetySuccess, Long potPlayed, Long potPlayedSuccess, Long longPotPlayed, Long longPotPlayedSuccess, Long fouls, Long snookerPlayed, Long snookerPlayedSuccess, Long fromSnookerPlayed, Long fromSnookerSuccess, Long idPlayer) {
        this.id = id;
        this.idSync = idSync;
        this.createDate = createDate;
        this.modifyDate = modifyDate;
        this.syncDate = syncDate;
        this.shots = shots;
        this.averageBreak = averageBreak;
        this.breaks = breaks;
        this.safetyPlayed = safetyPlayed;
        this.safetySuccess = safetySuccess;
        this.potPlayed = potPlayed;
        this.potPlayedSuccess = potPlayedSuccess;
        this.longPotPlayed = longPotPlayed;
        this.longPotPlayedSuccess = longPotPlayedSuccess;
        this.fouls = fouls;
        this.snookerPlayed = snookerPlayed;
        this.snookerPlayedSuccess = snookerPlayedSuccess;
        this.fromSnookerPlayed = fromSnookerPlayed;
        this.fromSnookerSuccess = fromSnookerSuccess;
        this.idPlayer = idPlayer;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Caches this entity's own DAO so delete, update and refresh need no lookup; passing null
        // detaches the entity.
        myDao = daoSession != null ? daoSession.getStatisticsMDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdSync() {
        return idSync;
    }

    public void setIdSync(Long idSync) {
        this.idSync = idSync;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public Date getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(Date modifyDate) {
        this.modifyDate = modifyDate;
    }

    public Date getSyncDate() {
        return syncDate;
    }

    public void setSyncDate(Date syncDate) {
        this.syncDate = syncDate;
    }

    public Long getShots() {
        return shots;
    }

    public void setShots(Long shots) {
        this.shots = shots;
    }

    public Float getAverageBreak() {
        return averageBreak;
    }

    public void setAverageBreak(Float averageBreak) {
        this.averageBreak = averageBreak;
    }

    public Long getBreaks() {
        return breaks;
    }

    public void setBreaks(Long breaks) {
        this.breaks = breaks;
    }

    public Long getSafetyPlayed() {
        return safetyPlayed;
    }

    public void setSafetyPlayed(Long safetyPlayed) {
        this.safetyPlayed = safetyPlayed;
    }

    public Long getSafetySuccess() {
        return safetySuccess;
    }

    public void setSafetySuccess(Long safetySuccess) {
        this.safetySuccess = safetySuccess;
    }

    public Long getPotPlayed() {
        return potPlayed;
    }

    public void setPotPlayed(Long potPlayed) {
        this.potPlayed = potPlayed;
    }

    public Long getPotPlayedSuccess() {
        return potPlayedSuccess;
    }

    public void setPotPlayedSuccess(Long potPlayedSuccess) {
        this.potPlayedSuccess = potPlayedSuccess;
    }

    public Long getLongPotPlayed() {
        return longPotPlayed;
    }

    public void setLongPotPlayed(Long longPotPlayed) {
        this.longPotPlayed = longPotPlayed;
    }

    public Long getLongPotPlayedSuccess() {
        return longPotPlayedSuccess;
    }

    public void setLongPotPlayedSuccess(Long longPotPlayedSuccess) {
        this.longPotPlayedSuccess = longPotPlayedSuccess;
    }

    public Long getFouls() {
        return fouls;
    }

    public void setFouls(Long fouls) {
        this.fouls = fouls;
    }

    public Long getSnookerPlayed() {
        return snookerPlayed;
    }

    public void setSnookerPlayed(Long snookerPlayed) {
        this.snookerPlayed = snookerPlayed;
    }

    public Long getSnookerPlayedSuccess() {
        return snookerPlayedSuccess;
    }

    public void setSnookerPlayedSuccess(Long snookerPlayedSuccess) {
        this.snookerPlayedSuccess = snookerPlayedSuccess;
    }

    public Long getFromSnookerPlayed() {
        return fromSnookerPlayed;
    }

    public void setFromSnookerPlayed(Long fromSnookerPlayed) {
        this.fromSnookerPlayed = fromSnookerPlayed;
    }

    public Long getFromSnookerSuccess() {
        return fromSnookerSuccess;
    }

    public void setFromSnookerSuccess(Long fromSnookerSuccess) {
        this.fromSnookerSuccess = fromSnookerSuccess;
    }

    public Long getIdPlayer() {
        return idPlayer;
    }

    public void setIdPlayer(Long idPlayer) {
        this.idPlayer = idPlayer;
    }

    /** To-one relationship, resolved on first access. */
    public Player getPlayer() {
        Long __key = this.idPlayer;
        // Reloads only when nothing is cached or idPlayer has changed since the last load, e.g.
        // after setIdPlayer; otherwise the cached Player is returned without a query.
        if (player__resolvedKey == null || !player__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PlayerDao targetDao = daoSession.getPlayerDao();
            Player playerNew = targetDao.load(__key);
            // The load runs outside the lock; only the paired assignment of player and key is
            // synchronized, so the two fields are updated together.
            synchronized (this) {
                player = playerNew;
            	player__resolvedKey = __key;
            }
        }
        return player;
    }

    public void setPlayer(Player player) {
        synchronized (this) {
            this.player = player;
            // Copies the player's id into idPlayer and marks it resolved, so a later getPlayer
            // returns this object without a database load.
            idPlayer = player == null ? null : player.getId();
            player__resolvedKey = idPlayer;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Throws when no session was attached, such as for an entity built with new or
        // deserialized, and not yet loaded or inserted through a DAO.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Records successful pots: both potPlayed and potPlayedSuccess, and shots, move by balls. A
     * negative value undoes pots, but is refused if it exceeds either counter; e.g. with potPlayed
     * 5 and potPlayedSuccess 3, balls -4 gives 4 > 3, so false is returned and nothing changes.
     * Counters must be non-null, or unboxing throws.
     */
    public boolean addPotsSuccessful(int balls) {
        if(-balls > potPlayed || -balls > potPlayedSuccess)
            return false;
        this.potPlayedSuccess += balls;
        this.potPlayed += balls;
        this.shots += balls;
        return true;
    }

    /**
     * Records missed pots, so only the attempt count rises and the success ratio falls; the guard
     * checks just potPlayed, e.g. potPlayed 2 and balls -3 returns false.
     */
    public boolean addPotsFailed(int balls) {
        if(-balls > potPlayed)
            return false;
        this.potPlayed += balls;
        this.shots += balls;
        return true;
    }

    /**
     * Same rules as addPotsSuccessful, applied to the long-pot pair.
     */
    public boolean addLongPotsSuccessful(int balls) {
        if(-balls > longPotPlayed || -balls > longPotPlayedSuccess)
            return false;
        this.longPotPlayedSuccess += balls;
        this.longPotPlayed += balls;
        this.shots += balls;
        return true;
    }

    /**
     * Same rules as addPotsFailed, applied to longPotPlayed.
     */
    public boolean addLongPotsFailed(int balls) {
        if(-balls > longPotPlayed)
            return false;
        this.longPotPlayed += balls;
        this.shots += balls;
        return true;
    }

    /**
     * Same rules as addPotsSuccessful, applied to the safety pair.
     */
    public boolean addSafetySuccessful(int balls) {
        if(-balls > safetyPlayed || -balls > safetySuccess)
            return false;
        this.safetySuccess += balls;
        this.safetyPlayed += balls;
        this.shots += balls;
        return true;
    }

    /**
     * Same rules as addPotsFailed, applied to safetyPlayed.
     */
    public boolean addSafetyFailed(int balls) {
        if(-balls > safetyPlayed)
            return false;
        this.safetyPlayed += balls;
        this.shots += balls;
        return true;
    }

    /**
     * Same rules as addPotsSuccessful, applied to the snookerPlayed pair.
     */
    public boolean addSnookerPlayedSuccessful(int balls) {
        if(-balls > snookerPlayed || -balls > snookerPlayedSuccess)
            return false;
        this.snookerPlayedSuccess += balls;
        this.snookerPlayed += balls;
        this.shots += balls;
        return true;
    }

    /**
     * Same rules as addPotsFailed, applied to snookerPlayed.
     */
    public boolean addSnookerPlayedFailed(int balls) {
        if(-balls > snookerPlayed)
            return false;
        this.snookerPlayed += balls;
        this.shots += balls;
        return true;
    }

    /**
     * Same rules as addPotsSuccessful, applied to the fromSnooker pair.
     */
    public boolean addFromSnookerPlayedSuccessful(int balls) {
        if(-balls > fromSnookerPlayed || -balls > fromSnookerSuccess)
            return false;
        this.fromSnookerSuccess += balls;
        this.fromSnookerPlayed += balls;
        this.shots += balls;
        return true;
    }

    /**
     * Same rules as addPotsFailed, applied to fromSnookerPlayed.
     */
    public boolean addFromSnookerPlayedFailed(int balls) {
        if(-balls > fromSnookerPlayed)
            return false;
        this.fromSnookerPlayed += balls;
        this.shots += balls;
        return true;
    }

    /**
     * Has no guard, so any int, including a negative one, is applied to both fouls and shots.
     */
    public void addFoul(int points) {
        this.fouls  += points;
        this.shots  += points;
    }

    /**
     * Recomputes the mean from the old total: the left side is evaluated before the pre-increment,
     * so the old count is used. E.g. averageBreak 20.0 over 3 breaks with breakScore 40 gives (60
     * + 40) / 4 = 25.0, with breaks now 4; from 0.0 and 0 breaks, a break of 40 gives 40.0 / 1.
     * Both fields must be non-null.
     */
    public void addBreak(int breakScore) {
        this.averageBreak = (averageBreak * breaks.longValue() + breakScore) / ++this.breaks;
    }
}

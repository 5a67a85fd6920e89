/*
 * Holds one snooker frame row (sync metadata, two per-player scores, a winner index, a completion
 * flag, and foreign keys to two players and a match) and adapts it to the FrameModel interface by
 * mapping Player.ONE and any other player onto the numbered columns. The related Player objects
 * and the frame-event list are loaded lazily through the DaoSession, which the DAO injects via
 * __setDaoSession when it attaches the entity. Until then, the relation getters and delete, update
 * and refresh throw DaoException. Setting a player object keeps the foreign key and the cached
 * resolved key in step, so the getter does not reload it. Equality and hashing use only the
 * database id.
 */
package com.zenvetec.snooker.domain;

import com.cylarex.snooker.model.FrameEventModel;
import com.cylarex.snooker.model.FrameModel;
import com.cylarex.snooker.model.MatchModel;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "FRAME".
 */
public class FrameModelM implements FrameModel, java.io.Serializable {

    /**
     * Primary key. It is null until the row is inserted, after which
     * FrameModelMDao.updateKeyAfterInsert writes the SQLite row id here.
     */
    private Long id;

    private Long idSync;
    private java.util.Date createDate;
    private java.util.Date modifyDate;
    private java.util.Date syncDate;

    private Boolean online;

    /**
     * Score of the first player; getResult and setResult route Player.ONE here and any other
     * player to result2M.
     */
    private Integer result1M;

    private Integer result2M;

    /**
     * Winner stored as an int: getWinner reads 0 as Player.ONE and any other value as Player.TWO,
     * while setWinner stores Player.getIndex().
     */
    private Integer winnerM;

    private Long idPlayer1;
    private Long idPlayer2;
    private Boolean ended;
    private Long idMatch;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient FrameModelMDao myDao;

    private Player player1;
    /**
     * The idPlayer1 value for which player1 was last loaded or set. Example: after setIdPlayer1
     * changes the key from 5 to 7, this still holds 5, so the next getPlayer1 loads player 7.
     */
    private Long player1__resolvedKey;


    private Player player2;
    private Long player2__resolvedKey;

    /**
     * Cached frame events; null means not yet queried or cleared by resetFrameEventModelMList.
     */
    private List<FrameEventModelM> frameEventModelMList;

    public FrameModelM() {
    }

    public FrameModelM(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches the column order 0 to 12 that FrameModelMDao.readEntity reads from
     * the cursor.
     */
    public FrameModelM(Long id, Long idSync, java.util.Date createDate, java.util.Date modifyDate, java.util.Date syncDate, Boolean online, Integer result1M, Integer result2M, Integer winnerM, Long idPlayer1, Long idPlayer2, Boolean ended, Long idMatch) {
        this.id = id;
        this.idSync = idSync;
        this.createDate = createDate;
        this.modifyDate = modifyDate;
        this.syncDate = syncDate;
        this.online = online;
        this.result1M = result1M;
        this.result2M = result2M;
        this.winnerM = winnerM;
        this.idPlayer1 = idPlayer1;
        this.idPlayer2 = idPlayer2;
        this.ended = ended;
        this.idMatch = idMatch;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // The entity DAO is taken from the session, so passing null detaches the entity and makes
        // delete, update and refresh throw.
        myDao = daoSession != null ? daoSession.getFrameModelMDao() : null;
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

    public java.util.Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(java.util.Date createDate) {
        this.createDate = createDate;
    }

    public java.util.Date getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(java.util.Date modifyDate) {
        this.modifyDate = modifyDate;
    }

    public java.util.Date getSyncDate() {
        return syncDate;
    }

    public void setSyncDate(java.util.Date syncDate) {
        this.syncDate = syncDate;
    }

    public Boolean getOnline() {
        return online;
    }

    public void setOnline(Boolean online) {
        this.online = online;
    }

    public Integer getResult1M() {
        return result1M;
    }

    public void setResult1M(Integer result1M) {
        this.result1M = result1M;
    }

    public Integer getResult2M() {
        return result2M;
    }

    public void setResult2M(Integer result2M) {
        this.result2M = result2M;
    }

    public Integer getWinnerM() {
        return winnerM;
    }

    public void setWinnerM(Integer winnerM) {
        this.winnerM = winnerM;
    }

    public Long getIdPlayer1() {
        return idPlayer1;
    }

    public void setIdPlayer1(Long idPlayer1) {
        this.idPlayer1 = idPlayer1;
    }

    public Long getIdPlayer2() {
        return idPlayer2;
    }

    public void setIdPlayer2(Long idPlayer2) {
        this.idPlayer2 = idPlayer2;
    }

    public Boolean getEnded() {
        return ended;
    }

    public void setEnded(Boolean ended) {
        this.ended = ended;
    }

    public Long getIdMatch() {
        return idMatch;
    }

    public void setIdMatch(Long idMatch) {
        this.idMatch = idMatch;
    }

    /** To-one relationship, resolved on first access. */
    public Player getPlayer1() {
        Long __key = this.idPlayer1;
        // Reloads when the relation was never resolved or the foreign key has changed since it
        // was.
        if (player1__resolvedKey == null || !player1__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock; only storing the object together with its key is
            // synchronized, so the two always change as a pair.
            Player playerNew = daoSession.getPlayerDao().load(__key);
            synchronized (this) {
                player1 = playerNew;
            	player1__resolvedKey = __key;
            }
        }
        return player1;
    }

    public void setPlayer1(Player player1) {
        synchronized (this) {
            this.player1 = player1;
            // Deriving the key from the object and recording it as resolved lets getPlayer1 return
            // this object without a query. Passing null also clears the foreign key.
            idPlayer1 = player1 == null ? null : player1.getId();
            player1__resolvedKey = idPlayer1;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Player getPlayer2() {
        Long __key = this.idPlayer2;
        // Same resolution rule as getPlayer1, keyed on idPlayer2.
        if (player2__resolvedKey == null || !player2__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Player playerNew = daoSession.getPlayerDao().load(__key);
            synchronized (this) {
                player2 = playerNew;
            	player2__resolvedKey = __key;
            }
        }
        return player2;
    }

    public void setPlayer2(Player player2) {
        synchronized (this) {
            this.player2 = player2;
            idPlayer2 = player2 == null ? null : player2.getId();
            player2__resolvedKey = idPlayer2;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<FrameEventModelM> getFrameEventModelMList() {
        if (frameEventModelMList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Asks the frame-event DAO for the events linked to this frame's id.
            List<FrameEventModelM> frameEventModelMListNew = daoSession.getFrameEventModelMDao()._queryFrameModelM_FrameEventModelMList(id);
            synchronized (this) {
                // Checks again under the lock: if another thread stored a list meanwhile, that
                // list is kept and this result is dropped, so callers share one list instance.
                if(frameEventModelMList == null) {
                    frameEventModelMList = frameEventModelMListNew;
                }
            }
        }
        return frameEventModelMList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetFrameEventModelMList() {
        // The next getFrameEventModelMList call queries the database again.
        frameEventModelMList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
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


    @Override
    public int getResult(com.cylarex.snooker.model.Player player) {
        // Any player other than Player.ONE reads the second score.
        return player == com.cylarex.snooker.model.Player.ONE ? getResult1M(): getResult2M();
    }

    @Override
    public void setResult(com.cylarex.snooker.model.Player player, int result) {
        if (player == com.cylarex.snooker.model.Player.ONE) {
            setResult1M(result);
        } else {
            setResult2M(result);
        }
    }

    @Override
    public com.cylarex.snooker.model.Player getWinner() {

        // Example: winnerM 0 gives Player.ONE; 1 or any other value gives Player.TWO.
        return getWinnerM() == 0 ? com.cylarex.snooker.model.Player.ONE : com.cylarex.snooker.model.Player.TWO;
    }

    @Override
    public void setWinner(com.cylarex.snooker.model.Player player) {
        setWinnerM(player.getIndex());
    }

    @Override
    public boolean isCompleted() {
        // Completion is stored in the ended column.
        return getEnded();
    }

    @Override
    public void setCompleted(boolean completed) {
        setEnded(completed);
    }

    @Override
    public List<? extends FrameEventModel> getFrameEvents() {
        // Returns the lazily loaded event list, so it needs an attached session on first use.
        return getFrameEventModelMList();
    }

    public FrameEventModelM findFrameEventById(Long frameEventId) {
        return null;
    }

    public FrameEventModelM findFrameEventBySyncId(Long frameEventSyncId) {
        return null;
    }

    @Override
    public void setMatch(MatchModel match) {
        // Only the match id is stored. The cast means any MatchModel that is not a MatchModelM
        // throws ClassCastException.
        setIdMatch(((MatchModelM) match).getId());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FrameModelM frame = (FrameModelM) o;

        // Two frames are equal only if they are the same class and share a non-null id, so an
        // unsaved frame equals only itself.
        return id != null ? id.equals(frame.id) : false;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}

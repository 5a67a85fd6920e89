/*
 * Holds one snooker match as a persisted entity and exposes it through the MatchModel interface.
 * Boxed fields carry the stored columns, and the int, boolean and Player-keyed methods near the
 * end adapt those same fields to the interface. Five to-one relations (two players, a table, two
 * statistics records) and the frame list load lazily through a DaoSession supplied by
 * __setDaoSession. Each to-one getter caches its entity next to the key it was loaded for. Until a
 * session is attached, the relation getters and delete, update and refresh throw DaoException, and
 * equality and hashing depend only on id.
 */
package com.zenvetec.snooker.domain;

import com.cylarex.snooker.model.FrameModel;
import com.cylarex.snooker.model.MatchModel;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * daoSession and myDao are transient, so a deserialized instance comes back detached and needs
 * __setDaoSession before any relation or persistence call.
 */
public class MatchModelM implements MatchModel, Serializable
{

    private Date date;
    private String player1NameM;
    private String player2NameM;
    /**
     * Primary key that equals, hashCode and the frame-list query all use, so it must be set before
     * any of them is relied on.
     */
    private Long id;
    private Long idSync;
    private Date createDate;
    private Date modifyDate;
    private Date syncDate;
    /**
     * The Integer columns can hold null, but the int-returning interface methods unbox them and
     * throw NullPointerException on null; getReds is the only exception.
     */
    private Integer result1M;
    private Integer result2M;
    private Integer maxResultM;
    private Integer frameCountM;
    private Integer winnerM;
    private Boolean completedM;
    private Boolean startedM;
    private String videoStreamLinkM;
    private String showIdM;
    private String accessTokenM;
    private String visibilityTypeM;
    private String chatTypeM;
    private Integer redsM;
    private Integer currentBreakM;
    private Boolean onlineM;
    /**
     * Foreign keys read by the lazy to-one getters. Changing one through its plain setter makes
     * the next relation get reload, because the cached resolved key no longer matches.
     */
    private Long idPlayer1;
    private Long idPlayer2;
    private Long idTable;
    private Long idStatistics1;
    private Long idStatistics2;
    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;
    /**
     * Used for active entity operations.
     */
    private transient MatchModelMDao myDao;
    private Player player1;
    /**
     * Key that the cached player1 was loaded for, where null means nothing is cached; each other
     * __resolvedKey field plays the same role for its relation.
     */
    private Long player1__resolvedKey;
    private Player player2;
    private Long player2__resolvedKey;
    private Table table;
    private Long table__resolvedKey;
    private StatisticsM statistics1;
    private Long statistics1__resolvedKey;
    private StatisticsM statistics2;
    private Long statistics2__resolvedKey;
    /**
     * Null means the frames are not loaded yet or were reset; the first getFrameModelMList call
     * fills it.
     */
    private List<FrameModelM> frameModelMList;

    /**
     * Leaves every field null, so unboxing adapters such as getMaxResult or isCompleted throw
     * until the matching column is set.
     */
    public MatchModelM() {
    }

    public MatchModelM(Long id) {
        this.id = id;
    }

    /**
     * Arguments are positional, and neighbours often share a type, such as the four adjacent
     * Strings from showIdM to chatTypeM or the five trailing Longs. A swapped argument therefore
     * compiles without error, so callers must keep this exact order.
     */
    public MatchModelM(Long id, Long idSync, Date createDate, Date modifyDate, Date syncDate, Date date, Integer result1M, Integer result2M, Integer maxResultM, Integer frameCountM, Integer winnerM, String player1NameM, String player2NameM, Boolean completedM, Boolean startedM, String videoStreamLinkM, String showIdM, String accessTokenM, String visibilityTypeM, String chatTypeM, Integer redsM, Integer currentBreakM, Boolean onlineM, Long idPlayer1, Long idPlayer2, Long idTable, Long idStatistics1, Long idStatistics2) {
        this.id = id;
        this.idSync = idSync;
        this.createDate = createDate;
        this.modifyDate = modifyDate;
        this.syncDate = syncDate;
        this.date = date;
        this.result1M = result1M;
        this.result2M = result2M;
        this.maxResultM = maxResultM;
        this.frameCountM = frameCountM;
        this.winnerM = winnerM;
        this.player1NameM = player1NameM;
        this.player2NameM = player2NameM;
        this.completedM = completedM;
        this.startedM = startedM;
        this.videoStreamLinkM = videoStreamLinkM;
        this.showIdM = showIdM;
        this.accessTokenM = accessTokenM;
        this.visibilityTypeM = visibilityTypeM;
        this.chatTypeM = chatTypeM;
        this.redsM = redsM;
        this.currentBreakM = currentBreakM;
        this.onlineM = onlineM;
        this.idPlayer1 = idPlayer1;
        this.idPlayer2 = idPlayer2;
        this.idTable = idTable;
        this.idStatistics1 = idStatistics1;
        this.idStatistics2 = idStatistics2;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity by also clearing myDao, after which delete, update and
        // refresh throw.
        myDao = daoSession != null ? daoSession.getMatchModelMDao() : null;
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

    @Override
    public Date getDate() {
        return date;
    }

    @Override
    public void setDate(Date date) {
        this.date = date;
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

    public Integer getMaxResultM() {
        return maxResultM;
    }

    public void setMaxResultM(Integer maxResultM) {
        this.maxResultM = maxResultM;
    }

    public Integer getFrameCountM() {
        return frameCountM;
    }

    public void setFrameCountM(Integer frameCountM) {
        this.frameCountM = frameCountM;
    }

    public Integer getWinnerM() {
        return winnerM;
    }

    public void setWinnerM(Integer winnerM) {
        this.winnerM = winnerM;
    }

    public String getPlayer1NameM() {
        return player1NameM;
    }

    public void setPlayer1NameM(String player1NameM) {
        this.player1NameM = player1NameM;
    }

    public String getPlayer2NameM() {
        return player2NameM;
    }

    public void setPlayer2NameM(String player2NameM) {
        this.player2NameM = player2NameM;
    }

    public Boolean getCompletedM() {
        return completedM;
    }

    public void setCompletedM(Boolean completedM) {
        this.completedM = completedM;
    }

    public Boolean getStartedM() {
        return startedM;
    }

    public void setStartedM(Boolean startedM) {
        this.startedM = startedM;
    }

    public String getVideoStreamLinkM() {
        return videoStreamLinkM;
    }

    public void setVideoStreamLinkM(String videoStreamLinkM) {
        this.videoStreamLinkM = videoStreamLinkM;
    }

    public String getShowIdM() {
        return showIdM;
    }

    public void setShowIdM(String showIdM) {
        this.showIdM = showIdM;
    }

    public String getAccessTokenM() {
        return accessTokenM;
    }

    public void setAccessTokenM(String accessTokenM) {
        this.accessTokenM = accessTokenM;
    }

    public String getVisibilityTypeM() {
        return visibilityTypeM;
    }

    public void setVisibilityTypeM(String visibilityTypeM) {
        this.visibilityTypeM = visibilityTypeM;
    }

    public String getChatTypeM() {
        return chatTypeM;
    }

    public void setChatTypeM(String chatTypeM) {
        this.chatTypeM = chatTypeM;
    }

    public Integer getRedsM() {
        return redsM;
    }

    public void setRedsM(Integer redsM) {
        this.redsM = redsM;
    }

    public Integer getCurrentBreakM() {
        return currentBreakM;
    }

    public void setCurrentBreakM(Integer currentBreakM) {
        this.currentBreakM = currentBreakM;
    }

    public Boolean getOnlineM() {
        return onlineM;
    }

    public void setOnlineM(Boolean onlineM) {
        this.onlineM = onlineM;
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

    public Long getIdTable() {
        return idTable;
    }

    public void setIdTable(Long idTable) {
        this.idTable = idTable;
    }

    public Long getIdStatistics1() {
        return idStatistics1;
    }

    public void setIdStatistics1(Long idStatistics1) {
        this.idStatistics1 = idStatistics1;
    }

    public Long getIdStatistics2() {
        return idStatistics2;
    }

    public void setIdStatistics2(Long idStatistics2) {
        this.idStatistics2 = idStatistics2;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Player getPlayer1() {
        // Reads the foreign key once so that the comparison and the load use the same value.
        Long __key = this.idPlayer1;
        // Reloads when nothing is cached or the key changed since the last load. Example: with
        // idPlayer1 = 5 and a null resolved key, load(5) runs and the resolved key becomes 5. A
        // later setIdPlayer1(7) no longer matches, so the next call loads 7. With a null key the
        // resolved key stays null, so every call reaches the DAO again.
        if (player1__resolvedKey == null || !player1__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PlayerDao targetDao = daoSession.getPlayerDao();
            // The load runs outside the lock; only the entity and its key are assigned together
            // under synchronization.
            Player playerNew = targetDao.load(__key);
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
            // Takes the foreign key from the given entity so the key and the cache agree. Storing
            // it as the resolved key lets the next getPlayer1 return this object without a load.
            // If the entity's id is still null, both become null and the next get goes to the DAO
            // instead of returning this object.
            idPlayer1 = player1 == null ? null : player1.getId();
            player1__resolvedKey = idPlayer1;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Player getPlayer2() {
        Long __key = this.idPlayer2;
        // Same cache check as getPlayer1, against idPlayer2 and its own resolved key.
        if (player2__resolvedKey == null || !player2__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PlayerDao targetDao = daoSession.getPlayerDao();
            Player playerNew = targetDao.load(__key);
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
            // Keeps idPlayer2 and the cached player2 consistent, as setPlayer1 does for player
            // one.
            idPlayer2 = player2 == null ? null : player2.getId();
            player2__resolvedKey = idPlayer2;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Table getTable() {
        // Same resolve-on-key-change pattern, using idTable and the table DAO.
        Long __key = this.idTable;
        if (table__resolvedKey == null || !table__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TableDao targetDao = daoSession.getTableDao();
            Table tableNew = targetDao.load(__key);
            synchronized (this) {
                table = tableNew;
            table__resolvedKey = __key;
            }
        }
        return table;
    }

    public void setTable(Table table) {
        synchronized (this) {
            this.table = table;
            idTable = table == null ? null : table.getId();
            table__resolvedKey = idTable;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public StatisticsM getStatistics1() {
        // Same pattern for the first statistics record; getStatistics2 differs only in the key and
        // cache fields it uses.
        Long __key = this.idStatistics1;
        if (statistics1__resolvedKey == null || !statistics1__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            StatisticsMDao targetDao = daoSession.getStatisticsMDao();
            StatisticsM statisticsMNew = targetDao.load(__key);
            synchronized (this) {
                statistics1 = statisticsMNew;
            statistics1__resolvedKey = __key;
            }
        }
        return statistics1;
    }

    public void setStatistics1(StatisticsM statistics1) {
        synchronized (this) {
            this.statistics1 = statistics1;
            idStatistics1 = statistics1 == null ? null : statistics1.getId();
            statistics1__resolvedKey = idStatistics1;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public StatisticsM getStatistics2() {
        Long __key = this.idStatistics2;
        if (statistics2__resolvedKey == null || !statistics2__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            StatisticsMDao targetDao = daoSession.getStatisticsMDao();
            StatisticsM statisticsMNew = targetDao.load(__key);
            synchronized (this) {
                statistics2 = statisticsMNew;
            statistics2__resolvedKey = __key;
            }
        }
        return statistics2;
    }

    public void setStatistics2(StatisticsM statistics2) {
        synchronized (this) {
            this.statistics2 = statistics2;
            idStatistics2 = statistics2 == null ? null : statistics2.getId();
            statistics2__resolvedKey = idStatistics2;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<FrameModelM> getFrameModelMList() {
        // Loads only when no list is held. Unlike the to-one getters, it ignores later id changes
        // until resetFrameModelMList clears the list.
        if (frameModelMList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            FrameModelMDao targetDao = daoSession.getFrameModelMDao();
            // Queries the frames linked to this id. The returned list is not written back, so
            // adding to or removing from it persists nothing.
            List<FrameModelM> frameModelMListNew = targetDao._queryMatchModelM_FrameModelMList(id);
            synchronized (this) {
                // Checks again under the lock, so if another thread stored a list during the
                // query, that list is kept and this result is dropped.
                if(frameModelMList == null) {
                    frameModelMList = frameModelMListNew;
                }
            }
        }
        return frameModelMList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetFrameModelMList() {
        // Synchronized so the clear cannot interleave with the locked check in getFrameModelMList;
        // the next get queries again.
        frameModelMList = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Checks myDao, which only __setDaoSession assigns, rather than daoSession.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * The model Player is written fully qualified because this package's own Player entity takes
     * the simple name. Only ONE selects result1M; any other value, including null, selects
     * result2M, and unboxing throws if the chosen column is null.
     */
    @Override
    public int getResult(com.cylarex.snooker.model.Player player) {
        if(player == com.cylarex.snooker.model.Player.ONE) return getResult1M();

        return getResult2M();
    }

    @Override
    public void setResult(com.cylarex.snooker.model.Player player, int result) {
        // Same ONE-versus-else split as getResult, boxing the int into the chosen column.
        if(player == com.cylarex.snooker.model.Player.ONE) setResult1M(result);
        else setResult2M(result);
    }

    @Override
    public int getMaxResult() {
        // Unboxes maxResultM, so a null column throws NullPointerException; getFrameCount behaves
        // the same for frameCountM.
        return maxResultM;
    }

    @Override
    public void setMaxResult(int maxResult) {
        maxResultM = maxResult;
    }

    @Override
    public int getFrameCount() {
        return frameCountM;
    }

    @Override
    public void setFrameCount(int frameCount) {
        this.frameCountM = frameCount;
    }

    @Override
    public com.cylarex.snooker.model.Player getWinner() {
        // A stored 0 maps to ONE and every other value to TWO. setWinner writes player.getIndex(),
        // so the two agree only if ONE reports index 0. A null winnerM throws when unboxed for the
        // comparison.
        if(getWinnerM() == 0) return com.cylarex.snooker.model.Player.ONE;

        return com.cylarex.snooker.model.Player.TWO;
    }

    @Override
    public void setWinner(com.cylarex.snooker.model.Player player) {
        // Dereferences player, so passing null throws NullPointerException before anything is
        // stored.
        this.setWinnerM(player.getIndex());
    }

    @Override
    public boolean isCompleted() {
        // Unboxes completedM, so a null column throws NullPointerException.
        return getCompletedM();
    }

    @Override
    public void setCompleted(boolean completed) {
        setCompletedM(completed);
    }

    @Override
    public String getPlayer(com.cylarex.snooker.model.Player player) {
        // ONE selects the first name column, and anything else selects the second.
        if(player == com.cylarex.snooker.model.Player.ONE) return getPlayer1NameM();

        return getPlayer2NameM();
    }

    @Override
    public void setPlayer(com.cylarex.snooker.model.Player player, String name) {
        if(player == com.cylarex.snooker.model.Player.ONE) setPlayer1NameM(name);
        else setPlayer2NameM(name);
    }

    @Override
    public List<? extends FrameModel> getFrames() {
        // Delegates to the lazy frame getter, so the first call needs an attached session and
        // throws DaoException without one.
        return getFrameModelMList();
    }

    @Override
    public boolean isStarted() {
        // Unboxes startedM directly, so a null column throws NullPointerException.
        return startedM;
    }

    @Override
    public void setStarted(boolean started) {
        this.startedM = started;
    }

    @Override
    public void setReds(int reds) {
        redsM = reds;
    }

    @Override
    public int getReds() {
        // The only adapter with a null default: a missing reds value reads as 0 instead of
        // throwing.
        return redsM == null? 0 : redsM;
    }

    @Override
    @SuppressWarnings("SimplifiableIfStatement")
    public boolean equals(Object other) {
        if (this == other) return true;
        // Compares getClass rather than using instanceof, so an instance of a subclass is never
        // equal to a MatchModelM.
        if (other == null || getClass() != other.getClass()) return false;
        MatchModelM matchModel = (MatchModelM) other;
        // Two distinct instances with a null id are never equal, even when every column matches.
        return id != null ? id.equals(matchModel.id) : false;
    }

    @Override
    public int hashCode() {
        // Every instance without an id hashes to 0. Because the hash follows id, changing id while
        // the object is a HashSet element or HashMap key leaves it in the wrong bucket.
        return  id != null ? id.hashCode() : 0;
    }

}

/*
 * Persists matches, their frames and frame events, keeping statistics rows and players in step,
 * through DAOs taken from one shared DAO session. init must run before any other method, because
 * every DAO field is read there and all other methods use those fields. Saving a match saves its
 * players and posts a DataChangedEvent on the main bus. Deleting a match removes its frames,
 * events and two statistics rows, then posts DELETED. Match queries return the newest first by
 * match date, and the synchronisation queries return rows changed since a given date.
 */
package com.zenvetec.snooker.services;

import com.zenvetec.snooker.db.DatabaseHelper;
import com.zenvetec.snooker.domain.FrameEventModelM;
import com.zenvetec.snooker.domain.FrameEventModelMDao;
import com.zenvetec.snooker.domain.FrameModelM;
import com.zenvetec.snooker.domain.FrameModelMDao;
import com.zenvetec.snooker.domain.MatchModelM;
import com.zenvetec.snooker.domain.MatchModelMDao;
import com.zenvetec.snooker.domain.Player;
import com.zenvetec.snooker.domain.StatisticsM;
import com.zenvetec.snooker.domain.StatisticsMDao;
import com.zenvetec.snooker.events.EventBase;
import com.zenvetec.snooker.services.util.MobileDomainFactory;
import com.zenvetec.snooker.services.util.PlayerStatisticsProcessor;

import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class MatchService {
    /**
     * Stay null until init runs, so any call made before it fails.
     */
    private MatchModelMDao matchDao;
    private FrameModelMDao frameDao;
    private FrameEventModelMDao frameEventDao;

    @Bean
    DatabaseHelper databaseHelper;

    @Bean
    MobileDomainFactory domainFactory;
    /**
     * Not injected: init sets it from the same DAO session as the other DAOs.
     */
    StatisticsMDao statisticsMDao;

    @Bean
    PlayersService playersService;

    @Bean
    BusService busService;

    /**
     * Runs once the injected fields are set, since databaseHelper must already be present to hand
     * out the DAOs.
     */
    @AfterInject
    public void init() {
        matchDao = databaseHelper.getDaoSession().getMatchModelMDao();
        frameDao = databaseHelper.getDaoSession().getFrameModelMDao();
        frameEventDao = databaseHelper.getDaoSession().getFrameEventModelMDao();
        statisticsMDao = databaseHelper.getDaoSession().getStatisticsMDao();
    }

    /**
     * Stamps the modify date, writes the row, saves both players and announces the change. isNew
     * is decided before any write assigns an id, so the posted event says ADDED on the first save
     * and UPDATED later, and its id is the row id returned by the final write.
     */
    public MatchModelM saveMatch(MatchModelM matchModelM) {
        matchModelM.setModifyDate(new Date());

        boolean isNew = matchModelM.getId() == null || matchModelM.getId() == 0;
        // A null or zero id marks a new match; only one played here (not an import, which brings
        // its saved statistics) gets the creation date, the statistics rows and the new-match
        // player statistics.
        if (isNew && matchModelM.getIdStatistics1() == null) {
            matchModelM.setDate(new Date());

            if (matchModelM.getIdStatistics1() == null) {
                // Each side gets its own fresh statistics row, inserted before it is attached to
                // the match.
                StatisticsM statistics = domainFactory.createStatistics();
                statisticsMDao.insertOrReplace(statistics);
                matchModelM.setStatistics1(statistics);
            }

            if (matchModelM.getIdStatistics2() == null) {
                StatisticsM statistics = domainFactory.createStatistics();
                statisticsMDao.insertOrReplace(statistics);
                matchModelM.setStatistics2(statistics);
            }

            // Writes the match before the new-match statistics step, so the match already has a
            // stored row when that step runs.
            matchDao.insertOrReplace(matchModelM);

            PlayerStatisticsProcessor.calculateStatisticsForPlayersOnNewMatch(matchModelM);
        }
        // Runs for every save, new or existing; for a new match this writes the row a second time,
        // after the statistics step.
        long id = matchDao.insertOrReplace(matchModelM);

        // Goes through PlayersService so each player gets its modify date, the app-owner check and
        // its own change event, as a direct player save would.
        if (matchModelM.getPlayer1() != null) {
            playersService.savePlayer(matchModelM.getPlayer1());
        }
        if (matchModelM.getPlayer2() != null) {
            playersService.savePlayer(matchModelM.getPlayer2());
        }

        busService.getMainBus().post(new DataChangedEvent(isNew ? DataChangedEvent.Type.ADDED : DataChangedEvent.Type.UPDATED, id));

        return matchModelM;
    }

    /**
     * Only stamps the modify date and writes: no event, no statistics. That date is what
     * getFramesForSynchronisation filters on.
     */
    public FrameModelM saveFrame(FrameModelM frame) {
        frame.setModifyDate(new Date());
        frameDao.insertOrReplace(frame);
        return frame;
    }

    /**
     * Same pattern as saveFrame: the modify date is stamped, then the event row is written, and
     * nothing is posted.
     */
    public FrameEventModelM saveFrameEvent(FrameEventModelM event) {
        event.setModifyDate(new Date());
        frameEventDao.insertOrReplace(event);
        return event;
    }

    /**
     * Only re-saves the frame's players, which stamps their modify dates and posts a player change
     * event for each; no figures are computed here.
     */
    public void recalculateStatistics(FrameModelM match) {
        if (match.getPlayer1() != null) {
            playersService.savePlayer(match.getPlayer1());
        }
        if (match.getPlayer2() != null) {
            playersService.savePlayer(match.getPlayer2());
        }
    }

    /**
     * Same as the frame overload, for the match's two players.
     */
    public void recalculateStatistics(MatchModelM match) {
        if (match.getPlayer1() != null) {
            playersService.savePlayer(match.getPlayer1());
        }
        if (match.getPlayer2() != null) {
            playersService.savePlayer(match.getPlayer2());
        }
    }


    public List<MatchModelM> getAllMatches() {
        return matchDao.queryBuilder().orderDesc(MatchModelMDao.Properties.Date).list();
    }


    /**
     * Matches whose completed flag is false, newest first.
     */
    public List<MatchModelM> getUncompletedMatches() {
        return
                matchDao.queryBuilder().where(MatchModelMDao.Properties.CompletedM.eq(new Boolean(false))).
                        orderDesc(MatchModelMDao.Properties.Date).
                        orderDesc(MatchModelMDao.Properties.Date).
                        list();

    }

    /**
     * Matches whose completed flag is true, newest first.
     */
    public List<MatchModelM> getCompletedMatches() {
        return
                matchDao.queryBuilder().where(MatchModelMDao.Properties.CompletedM.eq(new Boolean(true))).
                        orderDesc(MatchModelMDao.Properties.Date).
                        orderDesc(MatchModelMDao.Properties.Date).
                        list();

    }


    /**
     * Matches where the player sits in either seat, newest first; the player's id is compared with
     * both player columns.
     */
    public List<MatchModelM> getPlayerMatches(Player player) {
        return
                matchDao.queryBuilder().whereOr
                        (MatchModelMDao.Properties.IdPlayer1.eq(player.getId()),
                                MatchModelMDao.Properties.IdPlayer2.eq(player.getId())).orderDesc(MatchModelMDao.Properties.Date)
                        .list();

    }


    /**
     * Removes children before the match: each frame with its events, then any statistics rows that
     * are present, then the match row. DELETED is posted only after the row is gone.
     */
    public void delete(MatchModelM matchModelM) {
        for (FrameModelM frame : matchModelM.getFrameModelMList()) {
            deleteFrame(frame);
        }

        if (matchModelM.getStatistics1() != null) {
            statisticsMDao.delete(matchModelM.getStatistics1());
        }
        if (matchModelM.getStatistics2() != null) {
            statisticsMDao.delete(matchModelM.getStatistics2());
        }

        matchDao.delete(matchModelM);

        busService.getMainBus().post(new DataChangedEvent(DataChangedEvent.Type.DELETED, matchModelM.getId()));
    }

    /**
     * Loads by primary key.
     */
    public MatchModelM getById(long id){
        return matchDao.load(id);
    }

    /**
     * Deletes the frame's events one by one before the frame itself, so no event row is left for a
     * removed frame; nothing is posted.
     */
    public void deleteFrame(FrameModelM frameModelM) {
        for (FrameEventModelM eventModelM : frameModelM.getFrameEventModelMList()) {
            frameEventDao.delete(eventModelM);
        }
        frameDao.delete(frameModelM);
    }


    public List<FrameModelM> getFrames() {
        return frameDao.loadAll();
    }

    /**
     * Looks a match up by its synchronisation id; unique() expects at most one row.
     */
    public MatchModelM getBySyncId(Long id) {
        return matchDao.queryBuilder().where(MatchModelMDao.Properties.IdSync.eq(id)).unique();
    }

    public FrameModelM getFrameBySyncId(Long id) {
        return frameDao.queryBuilder().where(FrameModelMDao.Properties.IdSync.eq(id)).unique();
    }

    /**
     * A null date returns every match. Otherwise it returns matches modified at or after it, which
     * works because saveMatch stamps the modify date on every save.
     */
    public List<MatchModelM> getForSynchronisation(Date since) {
        if (since == null) {
            return matchDao.loadAll();
        }
        return matchDao.queryBuilder().where(MatchModelMDao.Properties.ModifyDate.ge(since)).list();
    }

    /**
     * Same rule as for matches: null returns all frames, and otherwise frames whose modify date is
     * at or after since.
     */
    public List<FrameModelM> getFramesForSynchronisation(Date since) {
        if (since == null) {
            return frameDao.loadAll();
        }
        return frameDao.queryBuilder().where(FrameModelMDao.Properties.ModifyDate.ge(since)).list();
    }

    public FrameModelM getFrameById(Long id) {
        return frameDao.load(id);
    }

    /**
     * Removes a single event; the frame keeps its others.
     */
    public void deleteFrameEvent(FrameEventModelM eventModelM) {
        frameEventDao.delete(eventModelM);
    }

    public void onFrameCompleted(FrameModelM frame) {
        PlayerStatisticsProcessor.calculateStatisticsForPlayersOnFrameCompleted(frame);
    }

    /**
     * The last frame in the list is treated as just completed, then the match-level step runs.
     * With three frames, the one at index 2 is passed on; a match with no frames goes straight to
     * the match step.
     */
    public void onMatchCompleted(MatchModelM matchModelM) {
        if (matchModelM.getFrameModelMList().size() > 0) {
            onFrameCompleted(matchModelM.getFrameModelMList().get(matchModelM.getFrameModelMList().size() - 1));
        }
        PlayerStatisticsProcessor.calculateStatisticsForPlayersOnMatchCompleted(matchModelM);
    }

    /**
     * Returns the row id from insertOrReplace.
     */
    public long saveStatistics(StatisticsM statistics) {
        return statisticsMDao.insertOrReplace(statistics);
    }

    /**
     * Empties the match, frame and event tables without posting any change event.
     */
    public void deleteAll(){
        matchDao.deleteAll();
        frameDao.deleteAll();
        frameEventDao.deleteAll();
    }

    /**
     * Posted on the main bus after a match is added, updated or deleted, with the match row id.
     * Its private constructor means only MatchService can create it.
     */
    public static class DataChangedEvent extends EventBase {
        public enum Type {
            ADDED,
            DELETED,
            UPDATED
        }

        private DataChangedEvent(Type type, long id) {
            this.id = id;
            this.type = type;
        }

        private final long id;
        Type type;

        public boolean isAdded(){
            return type==Type.ADDED;
        }
        public boolean isDeleted(){
            return type==Type.DELETED;
        }
        public boolean isUpdated(){
            return type==Type.UPDATED;
        }

        public long getId() {
            return id;
        }
    }
}

/*
 * Manages players and their per-player statistics rows through DAOs from the shared DAO session,
 * which init must load first. Saving stamps dates, reports creation to analytics, lets
 * ConfigService check the app owner and posts a DataChangedEvent. Deleting a player detaches them
 * from match and frame rows and removes their statistics. It also finds a stored player whose name
 * matches a given one, merges best-break figures, and lists opponents other than the app owner.
 */
package com.zenvetec.snooker.services;

import com.zenvetec.snooker.SnookerApplication;
import com.zenvetec.snooker.db.DatabaseHelper;
import com.zenvetec.snooker.domain.FrameModelMDao;
import com.zenvetec.snooker.domain.MatchModelMDao;
import com.zenvetec.snooker.domain.Player;
import com.zenvetec.snooker.domain.PlayerDao;
import com.zenvetec.snooker.domain.StatisticsM;
import com.zenvetec.snooker.domain.StatisticsMDao;
import com.zenvetec.snooker.events.EventBase;
import com.zenvetec.snooker.services.util.MobileDomainFactory;

import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class PlayersService {
    private PlayerDao playerDao;

    @App
    SnookerApplication snookerApplication;
    @Bean
    DatabaseHelper databaseHelper;
    @Bean
    ConfigService configService;

    @Bean
    BusService busService;

    @Bean
    ReportingService reportingService;
    /**
     * Set in init, like playerDao.
     */
    private StatisticsMDao statisticsMDao;

    @Bean
    MobileDomainFactory domainFactory;

    @AfterInject
    public void init() {
        playerDao = databaseHelper.getDaoSession().getPlayerDao();
        statisticsMDao = databaseHelper.getDaoSession().getStatisticsMDao();
    }

    public List<Player> getPlayers() {
        return playerDao.loadAll();
    }


    /**
     * Plain insert: unlike savePlayer, it sets no dates, reports nothing and posts no event.
     */
    public Player addPlayer(Player player) {
        playerDao.insert(player);
        return player;
    }

    public Player getPlayerById(long id) {
        return playerDao.load(id);
    }

    /**
     * A null or zero id counts as new: it is reported and given a create date before the write.
     * isNew is fixed on entry, while the event's id is the row id that the write returns.
     */
    public Player savePlayer(Player player) {
        player.setModifyDate(new Date());
        boolean isNew = false;
        if (player.getId() == null || player.getId() == 0) {
            reportingService.reportEvent("PLAYER","create");
            player.setCreateDate(new Date());
            isNew = true;
        }
        long id = playerDao.insertOrReplace(player);

        // Runs after the write, so ConfigService sees the stored player.
        configService.updateAppOwnerIfNecessary(player);

        busService.getMainBus().post(new DataChangedEvent(isNew?DataChangedEvent.Type.ADDED:DataChangedEvent.Type.UPDATED,id));
        return player;
    }

    /**
     * Removes the player row and nulls their id in both seat columns of the match and frame
     * tables, so those rows stay but no longer point at the player. getStatisticsForPlayer creates
     * a row when none exists, so the call below may insert a row only to delete it; either way, no
     * statistics row for the player is left.
     */
    public void delete(Player player) {
        playerDao.delete(player);

        playerDao.getDatabase().execSQL("UPDATE MATCH SET "+ MatchModelMDao.Properties.IdPlayer1.columnName+" = NULL WHERE "+MatchModelMDao.Properties.IdPlayer1.columnName+"='"+player.getId()+"'");
        playerDao.getDatabase().execSQL("UPDATE MATCH SET "+ MatchModelMDao.Properties.IdPlayer2.columnName+" = NULL WHERE "+MatchModelMDao.Properties.IdPlayer2.columnName+"='"+player.getId()+"'");
        playerDao.getDatabase().execSQL("UPDATE FRAME SET "+ FrameModelMDao.Properties.IdPlayer1.columnName+" = NULL WHERE "+FrameModelMDao.Properties.IdPlayer1.columnName+"='"+player.getId()+"'");
        playerDao.getDatabase().execSQL("UPDATE FRAME SET "+ FrameModelMDao.Properties.IdPlayer2.columnName+" = NULL WHERE "+FrameModelMDao.Properties.IdPlayer2.columnName+"='"+player.getId()+"'");

        StatisticsM statisticsForPlayer = getStatisticsForPlayer(player);
        if(statisticsForPlayer!=null){
            statisticsMDao.delete(statisticsForPlayer);
        }
        reportingService.reportEvent("PLAYER","delete");

        busService.getMainBus().post(new DataChangedEvent(DataChangedEvent.Type.DELETED,player.getId()));
    }

    public Player getBySyncId(Long id) {
        return playerDao.queryBuilder().where(PlayerDao.Properties.IdSync.eq(id)).unique();
    }

    /**
     * A null date returns every player; otherwise only those modified at or after it.
     */
    public List<Player> getForSynchronisation(Date since) {
        if(since==null){
            return playerDao.loadAll();
        }
        return playerDao.queryBuilder().where(PlayerDao.Properties.ModifyDate.ge(since)).list();
    }

    public Player getById(Long id) {
        return playerDao.load(id);
    }

    /**
     * A separate type from MatchService's event of the same name, so bus subscribers receive
     * player changes apart from match changes; only PlayersService can construct it.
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

    /**
     * With no app owner every player is returned in load order; otherwise everyone but the owner,
     * sorted by name then surname.
     */
    public List<Player> getOpponents(){
        if(configService.getAppOwner()==null){
            return getPlayers();
        }else{
            return playerDao.queryBuilder().where(PlayerDao.Properties.Id.notEq(configService.getAppOwner().getId())).orderAsc(PlayerDao.Properties.Name).orderAsc(PlayerDao.Properties.Surname).list();
        }
    }

    /**
     * Leaves exactly one statistics row per player. A null player gives null. With no row, a new
     * one is created, linked and inserted. With several rows, all but the first are deleted: if
     * three are found, those at index 1 and 2 go and index 0 is returned.
     */
    public StatisticsM getStatisticsForPlayer(Player player) {
        if (player == null) {
            return null;
        }
        List<StatisticsM> list = statisticsMDao.queryBuilder().where(StatisticsMDao.Properties.IdPlayer.eq(player.getId())).list();

        StatisticsM statisticsM;
        if(list.size()==0){
            statisticsM = domainFactory.createStatistics();
            statisticsM.setPlayer(player);
            statisticsM.setIdPlayer(player.getId());
            statisticsMDao.insertOrReplace(statisticsM);
        }else{
            for(int i=1;i<list.size();i++){
                statisticsMDao.delete(list.get(i));
            }
            statisticsM = list.get(0);
        }
        return statisticsM;
    }

    /**
     * A null argument is ignored.
     */
    public void deleteStats(StatisticsM statistics) {
        if(statistics!=null){
            statisticsMDao.delete(statistics);
        }
    }

    /**
     * Clears players and the whole statistics table, posting no event.
     */
    public void deleteAll() {
        playerDao.deleteAll();
        statisticsMDao.deleteAll();
    }

    /**
     * A loose pass first matches stored names containing the given name and surname. If it finds
     * several, an exact pass narrows them. Only a single hit is returned; none, or several after
     * narrowing, gives null. Searching Ann Lee can match both Ann Lee and Joann Leeds, and the
     * exact pass then keeps Ann Lee.
     */
    public Player findMatch(Player player) {
        List<Player> list = playerDao.queryRaw("where "+PlayerDao.Properties.Name.columnName+" like ? and "+PlayerDao.Properties.Surname.columnName+" like ? COLLATE NOCASE",
                "%"+player.getName()+"%","%"+player.getSurname()+"%");
        if (list.size() > 1) {
            list = playerDao.queryRaw("where "+PlayerDao.Properties.Name.columnName+" = ? and "+PlayerDao.Properties.Surname.columnName+" = ? COLLATE NOCASE",
                    player.getName(),player.getSurname());
        }

        if (list.size() == 1) {
            return list.get(0);
        }

        return null;
    }

    /**
     * Gives localPlayer the larger value of each best-break and break-count figure from the two
     * players, changing it in memory only. With best breaks of 45 and 60, localPlayer keeps 60.
     */
    public void mergePlayers(Player player, Player localPlayer) {
       localPlayer.setBestBreak(max(player.getBestBreak(), localPlayer.getBestBreak()));
       localPlayer.setBestPracticeBreak(max(player.getBestPracticeBreak(), localPlayer.getBestPracticeBreak()));

        localPlayer.setBreaksMore20(max(player.getBreaksMore20(), localPlayer.getBreaksMore20()));
        localPlayer.setBreaksMore50(max(player.getBreaksMore50(), localPlayer.getBreaksMore50()));
        localPlayer.setBreaksMore70(max(player.getBreaksMore70(), localPlayer.getBreaksMore70()));
        localPlayer.setBreaksMore100(max(player.getBreaksMore100(), localPlayer.getBreaksMore100()));
    }

    /**
     * Null-tolerant maximum: a null side yields the other value, and both null yields null.
     * max(null, 12) is 12, and max(30, 12) is 30.
     */
    Integer max(Integer p1, Integer p2){
        if(p1==null || p2==null){
            return p1==null?p2:p1;
        }else{
            return p1>p2?p1:p2;
        }
    }
}

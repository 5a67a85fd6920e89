/*
 * Maps MatchModelM entities to rows of the MATCH SQLite table and back, and can also load a match
 * together with its two players, its table and its two statistics rows in one joined query. The
 * column order is fixed in four places that must agree: the Properties ordinals, the CREATE TABLE
 * column list, the 1-based bind indices in bindValues, and the cursor offsets in both readEntity
 * methods. Plain loads and saves go through AbstractDao, which calls bindValues, readEntity,
 * readKey and updateKeyAfterInsert. Deep loads build SQL from getSelectDeep and split each joined
 * row with loadCurrentDeep. The DaoSession given to the two-argument constructor is shared state:
 * every attached entity receives it, and it supplies the related DAOs whose column counts set the
 * join offsets.
 */
package com.zenvetec.snooker.domain;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** 
 * DAO for table "MATCH".
*/
public class MatchModelMDao extends AbstractDao<MatchModelM, Long> {

    /**
     * Unquoted name of the table; createTable and dropTable write the same name in double quotes.
     */
    public static final String TABLENAME = "MATCH";

    /**
     * Properties of entity MatchModelM.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds an ordinal, a Java type, a field name, a primary-key flag and a
         * column name; the ordinal equals the column's position in the table and in every cursor
         * read below, so Id sits at ordinal 0, offset 0 and bind index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdSync = new Property(1, Long.class, "idSync", false, "ID_SYNC");
        public final static Property CreateDate = new Property(2, Date.class, "createDate", false, "CREATE_DATE");
        public final static Property ModifyDate = new Property(3, Date.class, "modifyDate", false, "MODIFY_DATE");
        public final static Property SyncDate = new Property(4, Date.class, "syncDate", false, "SYNC_DATE");
        public final static Property Date = new Property(5, Date.class, "date", false, "DATE");
        /**
         * Column names do not always follow the field names: result1M is stored in RESULT1, and
         * queries built from these properties use the column name, not the field name.
         */
        public final static Property Result1M = new Property(6, Integer.class, "result1M", false, "RESULT1");
        public final static Property Result2M = new Property(7, Integer.class, "result2M", false, "RESULT2");
        public final static Property MaxResultM = new Property(8, Integer.class, "maxResultM", false, "MAX_RESULT");
        public final static Property FrameCountM = new Property(9, Integer.class, "frameCountM", false, "FRAME_COUNT");
        public final static Property WinnerM = new Property(10, Integer.class, "winnerM", false, "WINNER");
        public final static Property Player1NameM = new Property(11, String.class, "player1NameM", false, "PLAYER1_NAME");
        public final static Property Player2NameM = new Property(12, String.class, "player2NameM", false, "PLAYER2_NAME");
        /**
         * completedM is stored in the ENDED column, so raw SQL filtering on completion must use
         * ENDED.
         */
        public final static Property CompletedM = new Property(13, Boolean.class, "completedM", false, "ENDED");
        public final static Property StartedM = new Property(14, Boolean.class, "startedM", false, "STARTED");
        public final static Property VideoStreamLinkM = new Property(15, String.class, "videoStreamLinkM", false, "VIDEO_STREAM_LINK");
        public final static Property ShowIdM = new Property(16, String.class, "showIdM", false, "SHOW_ID");
        public final static Property AccessTokenM = new Property(17, String.class, "accessTokenM", false, "ACCESS_TOKEN");
        /**
         * Both type fields are plain strings stored in columns whose names end in _STRING.
         */
        public final static Property VisibilityTypeM = new Property(18, String.class, "visibilityTypeM", false, "VISIBILITY_TYPE_STRING");
        public final static Property ChatTypeM = new Property(19, String.class, "chatTypeM", false, "CHAT_TYPE_STRING");
        public final static Property RedsM = new Property(20, Integer.class, "redsM", false, "REDS");
        public final static Property CurrentBreakM = new Property(21, Integer.class, "currentBreakM", false, "CURRENT_BREAK");
        public final static Property OnlineM = new Property(22, Boolean.class, "onlineM", false, "ONLINE");
        /**
         * The five Long ids from here on are the foreign keys that the LEFT JOINs in getSelectDeep
         * match against the "_id" column of PLAYER, clubTable and STATISTICS.
         */
        public final static Property IdPlayer1 = new Property(23, Long.class, "idPlayer1", false, "ID_PLAYER1");
        public final static Property IdPlayer2 = new Property(24, Long.class, "idPlayer2", false, "ID_PLAYER2");
        public final static Property IdTable = new Property(25, Long.class, "idTable", false, "ID_TABLE");
        public final static Property IdStatistics1 = new Property(26, Long.class, "idStatistics1", false, "ID_STATISTICS1");
        public final static Property IdStatistics2 = new Property(27, Long.class, "idStatistics2", false, "ID_STATISTICS2");
    }

    /**
     * Stays null when the one-argument constructor is used; attachEntity, getSelectDeep and
     * loadCurrentDeep all read it, so deep loads depend on the two-argument constructor.
     */
    private DaoSession daoSession;


    /**
     * Leaves daoSession unset; only the plain load and save paths of the base class work on their
     * own.
     */
    public MatchModelMDao(DaoConfig config) {
        super(config);
    }
    
    public MatchModelMDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept here as well as in the base class so that entities and the deep-load helpers can
        // reach the sibling DAOs.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "MATCH", so
        // calling it on an existing database does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Dates, booleans and ids are all declared INTEGER; only the five name, link and type
        // fields are TEXT. "_id" is INTEGER PRIMARY KEY, so SQLite fills it with the rowid when an
        // insert leaves it NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MATCH\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ID_SYNC\" INTEGER," + // 1: idSync
                "\"CREATE_DATE\" INTEGER," + // 2: createDate
                "\"MODIFY_DATE\" INTEGER," + // 3: modifyDate
                "\"SYNC_DATE\" INTEGER," + // 4: syncDate
                "\"DATE\" INTEGER," + // 5: date
                "\"RESULT1\" INTEGER," + // 6: result1M
                "\"RESULT2\" INTEGER," + // 7: result2M
                "\"MAX_RESULT\" INTEGER," + // 8: maxResultM
                "\"FRAME_COUNT\" INTEGER," + // 9: frameCountM
                "\"WINNER\" INTEGER," + // 10: winnerM
                "\"PLAYER1_NAME\" TEXT," + // 11: player1NameM
                "\"PLAYER2_NAME\" TEXT," + // 12: player2NameM
                "\"ENDED\" INTEGER," + // 13: completedM
                "\"STARTED\" INTEGER," + // 14: startedM
                "\"VIDEO_STREAM_LINK\" TEXT," + // 15: videoStreamLinkM
                "\"SHOW_ID\" TEXT," + // 16: showIdM
                "\"ACCESS_TOKEN\" TEXT," + // 17: accessTokenM
                "\"VISIBILITY_TYPE_STRING\" TEXT," + // 18: visibilityTypeM
                "\"CHAT_TYPE_STRING\" TEXT," + // 19: chatTypeM
                "\"REDS\" INTEGER," + // 20: redsM
                "\"CURRENT_BREAK\" INTEGER," + // 21: currentBreakM
                "\"ONLINE\" INTEGER," + // 22: onlineM
                "\"ID_PLAYER1\" INTEGER," + // 23: idPlayer1
                "\"ID_PLAYER2\" INTEGER," + // 24: idPlayer2
                "\"ID_TABLE\" INTEGER," + // 25: idTable
                "\"ID_STATISTICS1\" INTEGER," + // 26: idStatistics1
                "\"ID_STATISTICS2\" INTEGER);"); // 27: idStatistics2
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error instead of doing
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MATCH\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MatchModelM entity) {
        // Clearing first matters because the statement is reused between entities: any field that
        // is null below is simply not bound, and an unbound parameter is written as NULL instead
        // of keeping the previous entity's value.
        stmt.clearBindings();
 
        // A null id stays unbound, so the insert passes NULL for "_id" and SQLite assigns a new
        // rowid, which updateKeyAfterInsert then copies back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long idSync = entity.getIdSync();
        if (idSync != null) {
            // Bind indices are 1-based while property ordinals are 0-based, so each index is
            // ordinal plus one: idSync has ordinal 1 and binds at 2, and idStatistics2 has ordinal
            // 27 and binds at 28.
            stmt.bindLong(2, idSync);
        }
 
        Date createDate = entity.getCreateDate();
        if (createDate != null) {
            // Dates are stored as epoch milliseconds from getTime(); readEntity rebuilds them with
            // new Date(long), so a date survives the round trip to the millisecond.
            stmt.bindLong(3, createDate.getTime());
        }
 
        Date modifyDate = entity.getModifyDate();
        if (modifyDate != null) {
            stmt.bindLong(4, modifyDate.getTime());
        }
 
        Date syncDate = entity.getSyncDate();
        if (syncDate != null) {
            stmt.bindLong(5, syncDate.getTime());
        }
 
        Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(6, date.getTime());
        }
 
        Integer result1M = entity.getResult1M();
        if (result1M != null) {
            // Integer values are widened to long for bindLong; readEntity reads them back with
            // getInt.
            stmt.bindLong(7, result1M);
        }
 
        Integer result2M = entity.getResult2M();
        if (result2M != null) {
            stmt.bindLong(8, result2M);
        }
 
        Integer maxResultM = entity.getMaxResultM();
        if (maxResultM != null) {
            stmt.bindLong(9, maxResultM);
        }
 
        Integer frameCountM = entity.getFrameCountM();
        if (frameCountM != null) {
            stmt.bindLong(10, frameCountM);
        }
 
        Integer winnerM = entity.getWinnerM();
        if (winnerM != null) {
            stmt.bindLong(11, winnerM);
        }
 
        String player1NameM = entity.getPlayer1NameM();
        if (player1NameM != null) {
            // Strings are bound as they are; an empty string is stored as an empty TEXT value, not
            // as NULL.
            stmt.bindString(12, player1NameM);
        }
 
        String player2NameM = entity.getPlayer2NameM();
        if (player2NameM != null) {
            stmt.bindString(13, player2NameM);
        }
 
        Boolean completedM = entity.getCompletedM();
        if (completedM != null) {
            // Booleans are stored as 1 or 0. readEntity turns any nonzero value back into true, so
            // a stored 2 would also read as true.
            stmt.bindLong(14, completedM ? 1L: 0L);
        }
 
        Boolean startedM = entity.getStartedM();
        if (startedM != null) {
            stmt.bindLong(15, startedM ? 1L: 0L);
        }
 
        String videoStreamLinkM = entity.getVideoStreamLinkM();
        if (videoStreamLinkM != null) {
            stmt.bindString(16, videoStreamLinkM);
        }
 
        String showIdM = entity.getShowIdM();
        if (showIdM != null) {
            stmt.bindString(17, showIdM);
        }
 
        String accessTokenM = entity.getAccessTokenM();
        if (accessTokenM != null) {
            stmt.bindString(18, accessTokenM);
        }
 
        String visibilityTypeM = entity.getVisibilityTypeM();
        if (visibilityTypeM != null) {
            stmt.bindString(19, visibilityTypeM);
        }
 
        String chatTypeM = entity.getChatTypeM();
        if (chatTypeM != null) {
            stmt.bindString(20, chatTypeM);
        }
 
        Integer redsM = entity.getRedsM();
        if (redsM != null) {
            stmt.bindLong(21, redsM);
        }
 
        Integer currentBreakM = entity.getCurrentBreakM();
        if (currentBreakM != null) {
            stmt.bindLong(22, currentBreakM);
        }
 
        Boolean onlineM = entity.getOnlineM();
        if (onlineM != null) {
            // onlineM follows the same 1/0 encoding as completedM and startedM.
            stmt.bindLong(23, onlineM ? 1L: 0L);
        }
 
        Long idPlayer1 = entity.getIdPlayer1();
        if (idPlayer1 != null) {
            // Foreign-key ids are bound without any check that the referenced player, table or
            // statistics row exists.
            stmt.bindLong(24, idPlayer1);
        }
 
        Long idPlayer2 = entity.getIdPlayer2();
        if (idPlayer2 != null) {
            stmt.bindLong(25, idPlayer2);
        }
 
        Long idTable = entity.getIdTable();
        if (idTable != null) {
            stmt.bindLong(26, idTable);
        }
 
        Long idStatistics1 = entity.getIdStatistics1();
        if (idStatistics1 != null) {
            stmt.bindLong(27, idStatistics1);
        }
 
        Long idStatistics2 = entity.getIdStatistics2();
        if (idStatistics2 != null) {
            // Index 28 is the last of the 28 placeholders, matching the 28 columns created in
            // createTable.
            stmt.bindLong(28, idStatistics2);
        }
    }

    /**
     * Runs when the base class attaches a loaded or inserted entity to this DAO, after which the
     * entity can reach other DAOs through its session.
     */
    @Override
    protected void attachEntity(MatchModelM entity) {
        super.attachEntity(entity);
        // Passes the stored session, which is null if this DAO was built with the one-argument
        // constructor.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the "_id" column at the given offset, so for a row read from a joined query
        // the caller passes the offset where this table's columns begin.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MatchModelM readEntity(Cursor cursor, int offset) {
        // Builds a new entity from 28 consecutive cursor columns starting at offset, checking each
        // for NULL first, so SQL NULLs become Java nulls instead of 0, false or the epoch date.
        MatchModelM entity = new MatchModelM( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // idSync
            cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)), // createDate
            cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)), // modifyDate
            cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)), // syncDate
            cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)), // date
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // result1M
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // result2M
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // maxResultM
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // frameCountM
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // winnerM
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // player1NameM
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // player2NameM
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // completedM
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // startedM
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // videoStreamLinkM
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // showIdM
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // accessTokenM
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // visibilityTypeM
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // chatTypeM
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // redsM
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // currentBreakM
            cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0, // onlineM
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // idPlayer1
            cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24), // idPlayer2
            cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25), // idTable
            cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26), // idStatistics1
            cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27) // idStatistics2
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MatchModelM entity, int offset) {
        // Refreshes an existing entity in place with the same column-to-field mapping as the
        // constructor-based readEntity; every field is overwritten, including with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdSync(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCreateDate(cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)));
        entity.setModifyDate(cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)));
        entity.setSyncDate(cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)));
        entity.setDate(cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)));
        entity.setResult1M(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setResult2M(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setMaxResultM(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setFrameCountM(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setWinnerM(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setPlayer1NameM(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPlayer2NameM(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCompletedM(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setStartedM(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setVideoStreamLinkM(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setShowIdM(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setAccessTokenM(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setVisibilityTypeM(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setChatTypeM(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setRedsM(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setCurrentBreakM(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setOnlineM(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
        entity.setIdPlayer1(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        entity.setIdPlayer2(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24));
        entity.setIdTable(cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25));
        entity.setIdStatistics1(cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26));
        entity.setIdStatistics2(cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MatchModelM entity, long rowId) {
        // Copies the rowid SQLite assigned to the new row into the entity, so for an entity
        // inserted with a null id, getId() afterwards returns that rowid.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MatchModelM entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Allows readEntity(cursor, entity, offset) to update entities that are already loaded
        // instead of always creating new ones.
        return true;
    }
    
    /**
     * Lazily built SELECT prefix for deep loads; it is built once and reused for every later deep
     * query.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // The SELECT lists this table's columns under alias T, then Player columns twice (T0
            // and T1), then Table columns (T2), then Statistics columns twice (T3 and T4);
            // loadCurrentDeep reads the row back in exactly this order.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getPlayerDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getPlayerDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getTableDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getStatisticsMDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T4", daoSession.getStatisticsMDao().getAllColumns());
            // LEFT JOINs keep a match in the result even when a foreign key is null or points at
            // no row; the joined columns then come back as NULL.
            builder.append(" FROM MATCH T");
            builder.append(" LEFT JOIN PLAYER T0 ON T.\"ID_PLAYER1\"=T0.\"_id\"");
            builder.append(" LEFT JOIN PLAYER T1 ON T.\"ID_PLAYER2\"=T1.\"_id\"");
            builder.append(" LEFT JOIN clubTable T2 ON T.\"ID_TABLE\"=T2.\"_id\"");
            builder.append(" LEFT JOIN STATISTICS T3 ON T.\"ID_STATISTICS1\"=T3.\"_id\"");
            builder.append(" LEFT JOIN STATISTICS T4 ON T.\"ID_STATISTICS2\"=T4.\"_id\"");
            // The trailing space lets callers append "WHERE ..." directly; nothing after it adds
            // the WHERE keyword for queryDeep.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected MatchModelM loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads this table's 28 columns from position 0 of the joined row.
        MatchModelM entity = loadCurrent(cursor, 0, lock);
        // The related entities follow this table's columns. For example, with 28 match columns and
        // P player columns, Player1 starts at 28, Player2 at 28 + P, and the table entity at 28 +
        // 2P.
        int offset = getAllColumns().length;

        entity.setPlayer1(loadCurrentOther(daoSession.getPlayerDao(), cursor, offset));
        // Each step advances by the related DAO's column count, so changing any related table's
        // columns changes the later offsets on its own.
        offset += daoSession.getPlayerDao().getAllColumns().length;

        entity.setPlayer2(loadCurrentOther(daoSession.getPlayerDao(), cursor, offset));
        offset += daoSession.getPlayerDao().getAllColumns().length;

        entity.setTable(loadCurrentOther(daoSession.getTableDao(), cursor, offset));
        offset += daoSession.getTableDao().getAllColumns().length;

        entity.setStatistics1(loadCurrentOther(daoSession.getStatisticsMDao(), cursor, offset));
        offset += daoSession.getStatisticsMDao().getAllColumns().length;

        // No offset increase is needed after Statistics2 because it is the last block in the
        // SELECT.
        entity.setStatistics2(loadCurrentOther(daoSession.getStatisticsMDao(), cursor, offset));

        return entity;    
    }

    public MatchModelM loadDeep(Long key) {
        // Ensures the table has exactly one primary-key column before a single key is bound.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        // A new StringBuilder is used so that the cached selectDeep string is not changed.
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T."_id"=? so the key is bound as a parameter instead of written into the SQL.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as text; SQLite compares it with the INTEGER "_id" column through type
        // affinity.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // An empty result returns null; the finally block still closes the cursor.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                // More than one row for one key raises an error instead of silently returning the
                // first row.
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes true because no outer lock is held here, unlike the loop in
            // loadAllDeepFromCursor.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }

    public List<MatchModelM> loadAllDeepFromCursor(Cursor cursor) {
        // The list is sized from the row count up front, so an empty cursor yields an empty list
        // and never null.
        int count = cursor.getCount();
        List<MatchModelM> list = new ArrayList<MatchModelM>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The identity scope is locked once for the whole loop instead of once per row,
                // and room is reserved for count entries before the entities are added.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    // Passes false because the identity scope lock is already held around this
                    // loop.
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // The unlock sits in finally so that an exception while reading a row cannot leave
                // the scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Owns the cursor: it closes it whether loading succeeds or throws, whereas
     * loadAllDeepFromCursor leaves closing to its caller.
     */
    protected List<MatchModelM> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<MatchModelM> queryDeep(String where, String... selectionArg) {
        // The where text is appended right after the SELECT prefix, so it must start with WHERE
        // (or another clause) and refer to this table as T and the joined tables as T0 to T4; for
        // example "WHERE T.\"ENDED\"=?" with one selection argument.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
    /**
     * Cached compiled query for _queryTable_Matches, built on the first call.
     */
    private Query<MatchModelM> table_MatchesQuery;

    /** Internal query to resolve the "table_Matches" to-many relationship of the table entity. */
    public List<MatchModelM> _queryTable_Matches(Long idTable) {
        // Synchronizing on the DAO means concurrent first calls build the query only once.
        synchronized (this) {
            if (table_MatchesQuery == null) {
                QueryBuilder<MatchModelM> queryBuilder = queryBuilder();
                // The eq(null) value is a placeholder for parameter 0, which is set on each call
                // before the query runs.
                queryBuilder.where(Properties.IdTable.eq(null));
                table_MatchesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a copy for the calling thread, so setting the parameter here does
        // not change the value other threads see.
        Query<MatchModelM> query = table_MatchesQuery.forCurrentThread();
        // Parameter 0 is the single IdTable condition added when the query was built.
        query.setParameter(0, idTable);
        return query.list();
    }

}

/*
 * Maps FrameModelM to the FRAME table for greenDAO. The Properties ordinals 0 to 12 fix the column
 * order used by createTable, by bindValues (as statement positions 1 to 13) and by readEntity, so
 * all of them must change together. Dates are stored as epoch milliseconds and Booleans as 1 or 0;
 * null fields stay unbound and read back as null. attachEntity hands the session to each entity so
 * its lazy relations work. Besides the inherited CRUD, it offers a cached per-match frame query
 * and "deep" loads that join both players in one statement and fill the entity's player relations
 * from the extra columns.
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
import java.util.List;

/**
 * DAO for table "FRAME".
 */
public class FrameModelMDao extends AbstractDao<FrameModelM, Long> {

    public static final String TABLENAME = "FRAME";

    /**
     * Properties of entity FrameModelM.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is also the cursor offset of its column; Id is the primary key and maps to
         * "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdSync = new Property(1, Long.class, "idSync", false, "ID_SYNC");
        public final static Property CreateDate = new Property(2, java.util.Date.class, "createDate", false, "CREATE_DATE");
        public final static Property ModifyDate = new Property(3, java.util.Date.class, "modifyDate", false, "MODIFY_DATE");
        public final static Property SyncDate = new Property(4, java.util.Date.class, "syncDate", false, "SYNC_DATE");
        public final static Property Online = new Property(5, Boolean.class, "online", false, "ONLINE");
        /**
         * The property names end in M but the columns do not, so queries must use these Property
         * objects or the column names shown here.
         */
        public final static Property Result1M = new Property(6, Integer.class, "result1M", false, "RESULT1");
        public final static Property Result2M = new Property(7, Integer.class, "result2M", false, "RESULT2");
        public final static Property WinnerM = new Property(8, Integer.class, "winnerM", false, "WINNER");
        public final static Property IdPlayer1 = new Property(9, Long.class, "idPlayer1", false, "ID_PLAYER1");
        public final static Property IdPlayer2 = new Property(10, Long.class, "idPlayer2", false, "ID_PLAYER2");
        public final static Property Ended = new Property(11, Boolean.class, "ended", false, "ENDED");
        public final static Property IdMatch = new Property(12, Long.class, "idMatch", false, "ID_MATCH");
    }

    /**
     * Set only by the two-argument constructor; attachEntity, getSelectDeep and loadCurrentDeep
     * all read it.
     */
    private DaoSession daoSession;

    /**
     * Built once on first use and then reused for every match id.
     */
    private Query<FrameModelM> matchModelM_FrameModelMListQuery;
    /**
     * Cached SQL prefix for the deep loads, built on first call.
     */
    private String selectDeep;

    /**
     * Leaves daoSession null, so entities attached by this DAO receive no session.
     */
    public FrameModelMDao(DaoConfig config) {
        super(config);
    }
    
    public FrameModelMDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Example: with ifNotExists true, the statement begins CREATE TABLE IF NOT EXISTS "FRAME".
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FRAME\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ID_SYNC\" INTEGER," + // 1: idSync
                "\"CREATE_DATE\" INTEGER," + // 2: createDate
                "\"MODIFY_DATE\" INTEGER," + // 3: modifyDate
                "\"SYNC_DATE\" INTEGER," + // 4: syncDate
                "\"ONLINE\" INTEGER," + // 5: online
                "\"RESULT1\" INTEGER," + // 6: result1M
                "\"RESULT2\" INTEGER," + // 7: result2M
                "\"WINNER\" INTEGER," + // 8: winnerM
                "\"ID_PLAYER1\" INTEGER," + // 9: idPlayer1
                "\"ID_PLAYER2\" INTEGER," + // 10: idPlayer2
                "\"ENDED\" INTEGER," + // 11: ended
                "\"ID_MATCH\" INTEGER);"); // 12: idMatch
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FRAME\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FrameModelM entity) {
        // Clears earlier bindings first so a reused statement carries nothing from a previous
        // entity. Each null field then stays unbound, which SQLite treats as NULL; a null id lets
        // the INTEGER PRIMARY KEY take a new row id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Statement positions are the Properties ordinal plus one.
            stmt.bindLong(1, id);
        }
 
        Long idSync = entity.getIdSync();
        if (idSync != null) {
            stmt.bindLong(2, idSync);
        }
 
        java.util.Date createDate = entity.getCreateDate();
        if (createDate != null) {
            // Dates go in as getTime() milliseconds; readEntity rebuilds them with new Date(long).
            stmt.bindLong(3, createDate.getTime());
        }
 
        java.util.Date modifyDate = entity.getModifyDate();
        if (modifyDate != null) {
            stmt.bindLong(4, modifyDate.getTime());
        }
 
        java.util.Date syncDate = entity.getSyncDate();
        if (syncDate != null) {
            stmt.bindLong(5, syncDate.getTime());
        }
 
        Boolean online = entity.getOnline();
        if (online != null) {
            // Stored as 1 or 0. On reading, any nonzero value becomes true.
            stmt.bindLong(6, online ? 1L: 0L);
        }
 
        Integer result1M = entity.getResult1M();
        if (result1M != null) {
            stmt.bindLong(7, result1M);
        }
 
        Integer result2M = entity.getResult2M();
        if (result2M != null) {
            stmt.bindLong(8, result2M);
        }
 
        Integer winnerM = entity.getWinnerM();
        if (winnerM != null) {
            stmt.bindLong(9, winnerM);
        }
 
        Long idPlayer1 = entity.getIdPlayer1();
        if (idPlayer1 != null) {
            stmt.bindLong(10, idPlayer1);
        }
 
        Long idPlayer2 = entity.getIdPlayer2();
        if (idPlayer2 != null) {
            stmt.bindLong(11, idPlayer2);
        }
 
        Boolean ended = entity.getEnded();
        if (ended != null) {
            stmt.bindLong(12, ended ? 1L: 0L);
        }
 
        Long idMatch = entity.getIdMatch();
        if (idMatch != null) {
            stmt.bindLong(13, idMatch);
        }
    }

    @Override
    protected void attachEntity(FrameModelM entity) {
        // The base class attaches the entity first, then the session is handed over so relation
        // getters can run.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row at the given offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FrameModelM readEntity(Cursor cursor, int offset) {
        // The offset lets the frame be read from any position in a wider row; the deep query puts
        // the frame columns first, at offset 0.
        FrameModelM entity = new FrameModelM( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // idSync
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // createDate
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // modifyDate
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // syncDate
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // online
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // result1M
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // result2M
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // winnerM
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // idPlayer1
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // idPlayer2
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // ended
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12) // idMatch
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FrameModelM entity, int offset) {
        // Overwrites every field of an existing instance from the cursor, including clearing
        // fields whose column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdSync(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCreateDate(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setModifyDate(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setSyncDate(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setOnline(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setResult1M(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setResult2M(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setWinnerM(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setIdPlayer1(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setIdPlayer2(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setEnded(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setIdMatch(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FrameModelM entity, long rowId) {
        // Copies the SQLite row id back into the entity so later updates and relation queries use
        // it.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FrameModelM entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Allows update and refresh on this entity type.
        return true;
    }
    
    /** Internal query to resolve the "frameModelMList" to-many relationship of MatchModelM. */
    public List<FrameModelM> _queryMatchModelM_FrameModelMList(Long idMatch) {
        // Synchronizing on the DAO ensures concurrent callers build the shared query only once.
        synchronized (this) {
            if (matchModelM_FrameModelMListQuery == null) {
                QueryBuilder<FrameModelM> queryBuilder = queryBuilder();
                // The null is a placeholder parameter at index 0, replaced on each call.
                queryBuilder.where(Properties.IdMatch.eq(null));
                matchModelM_FrameModelMListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance for this thread, so setting its parameter does
        // not interfere with other threads.
        Query<FrameModelM> query = matchModelM_FrameModelMListQuery.forCurrentThread();
        query.setParameter(0, idMatch);
        // greenDAO 2.1 lists no rows as an immutable empty list; the match engine appends to this one.
        return new ArrayList<>(query.list());
    }

    /**
     * Produces SELECT followed by the frame columns (alias T), then player columns for T0 and T1,
     * FROM FRAME T with two LEFT JOINs on the player keys. The trailing space lets callers append
     * a WHERE clause. LEFT JOIN keeps frames whose player row is missing; their player columns
     * come back NULL.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // T0 joins on ID_PLAYER1 and T1 on ID_PLAYER2; this column order must match the
            // offsets in loadCurrentDeep.
            SqlUtils.appendColumns(builder, "T0", daoSession.getPlayerDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getPlayerDao().getAllColumns());
            builder.append(" FROM FRAME T");
            builder.append(" LEFT JOIN PLAYER T0 ON T.\"ID_PLAYER1\"=T0.\"_id\"");
            builder.append(" LEFT JOIN PLAYER T1 ON T.\"ID_PLAYER2\"=T1.\"_id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected FrameModelM loadCurrentDeep(Cursor cursor, boolean lock) {
        // Offsets follow the SELECT order. The frame has 13 columns, so player one starts at
        // offset 13; with P player columns, player two starts at 13 + P.
        FrameModelM entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        Player player1 = loadCurrentOther(daoSession.getPlayerDao(), cursor, offset);
        // setPlayer1 also rewrites idPlayer1 from the loaded player and marks the relation
        // resolved, so getPlayer1 will not query again.
        entity.setPlayer1(player1);
        offset += daoSession.getPlayerDao().getAllColumns().length;

        Player player2 = loadCurrentOther(daoSession.getPlayerDao(), cursor, offset);
        entity.setPlayer2(player2);

        return entity;    
    }

    public FrameModelM loadDeep(Long key) {
        // Deep loading by key needs exactly one primary-key column.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends a condition on T's primary-key column with a ? parameter.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is bound as a string argument to that parameter.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            // Zero rows returns null; more than one row throws IllegalStateException with the row
            // count.
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Locks the identity scope for this single entity; the batch loader passes false
            // because it already holds the lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the throw.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new FrameModelM objects. */
    public List<FrameModelM> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        // Presized to the row count.
        List<FrameModelM> list = new ArrayList<FrameModelM>(count);
        
        if (cursor.moveToFirst()) {
            // Locks the identity scope once for the whole batch and reserves room for count
            // entries, which is why each row is loaded with lock false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocks even if loading a row throws.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        // An empty cursor yields an empty list.
        return list;
    }
    
    protected List<FrameModelM> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<FrameModelM> queryDeep(String where, String... selectionArg) {
        // The where text is appended directly after the deep SELECT, so it must start with its own
        // keyword and refer to columns through the aliases T, T0 and T1. Example: queryDeep("WHERE
        // T.\"ID_MATCH\"=?", "3").
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
}

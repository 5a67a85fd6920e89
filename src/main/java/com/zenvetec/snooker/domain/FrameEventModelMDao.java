/*
 * Maps FrameEventModelM objects to the FRAME_EVENT SQLite table through greenDAO. It creates and
 * drops the table, binds entity fields to statement parameters, rebuilds entities from cursor
 * rows, and lists the events that belong to one frame or one training. Column position is the
 * shared contract: the Properties ordinals, the CREATE TABLE column order, the bind indexes
 * (ordinal plus one) and the cursor offsets all follow the same sequence, with the key in the
 * second column rather than the first. Dates are stored as epoch milliseconds and booleans as 1 or
 * 0. Null fields are stored as SQL NULL and read back as null.
 */
package com.zenvetec.snooker.domain;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * DAO for table "FRAME_EVENT".
*/
public class FrameEventModelMDao extends AbstractDao<FrameEventModelM, Long> {

    /**
     * Must match the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "FRAME_EVENT";

    /**
     * Properties of entity FrameEventModelM.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal is the zero-based column position: TypeM at 7 is read from offset + 7
         * and bound at statement index 8.
         */
        public final static Property IdFrame = new Property(0, Long.class, "idFrame", false, "ID_FRAME");
        /**
         * The only property flagged as the primary key; ordinal 1 is why readKey and
         * updateKeyAfterInsert work with the second column.
         */
        public final static Property Id = new Property(1, Long.class, "id", true, "_id");
        public final static Property IdSync = new Property(2, Long.class, "idSync", false, "ID_SYNC");
        public final static Property CreateDate = new Property(3, java.util.Date.class, "createDate", false, "CREATE_DATE");
        public final static Property ModifyDate = new Property(4, java.util.Date.class, "modifyDate", false, "MODIFY_DATE");
        public final static Property SyncDate = new Property(5, java.util.Date.class, "syncDate", false, "SYNC_DATE");
        public final static Property Date = new Property(6, java.util.Date.class, "date", false, "DATE");
        public final static Property TypeM = new Property(7, String.class, "typeM", false, "TYPE");
        public final static Property BallsPottedM = new Property(8, String.class, "ballsPottedM", false, "BALLS_POTTED");
        public final static Property PlayerScoredIntM = new Property(9, Integer.class, "playerScoredIntM", false, "PLAYER_SCORED");
        public final static Property ScoreM = new Property(10, Integer.class, "scoreM", false, "SCORE");
        public final static Property BallsPottedCountM = new Property(11, Integer.class, "ballsPottedCountM", false, "BALLS_POTTED_COUNT");
        public final static Property TimeM = new Property(12, Long.class, "timeM", false, "TIME");
        public final static Property FreeBallScoreM = new Property(13, Integer.class, "freeBallScoreM", false, "FREE_BALL_SCORE");
        public final static Property OpenM = new Property(14, Boolean.class, "openM", false, "OPEN");
        public final static Property InColorsM = new Property(15, Boolean.class, "inColorsM", false, "IN_COLORS");
        public final static Property IdTraining = new Property(16, Long.class, "idTraining", false, "ID_TRAINING");
    };

    /**
     * Built lazily once and then shared; each call takes its own per-thread copy before it sets
     * the frame id parameter.
     */
    private Query<FrameEventModelM> frameModelM_FrameEventModelMListQuery;
    /**
     * Built lazily once and then shared, like the frame query, but it filters on ID_TRAINING.
     */
    private Query<FrameEventModelM> trainingM_FrameEventModelMListQuery;

    public FrameEventModelMDao(DaoConfig config) {
        super(config);
    }
    
    public FrameEventModelMDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists, creating a table that already exists does nothing instead of failing
        // with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id INTEGER PRIMARY KEY" makes the key column an alias of SQLite's rowid, so the row id
        // returned by an insert equals this key. Dates and booleans use INTEGER columns and the
        // two strings use TEXT columns.
        db.execSQL("CREATE TABLE " + constraint + "\"FRAME_EVENT\" (" +
                "\"ID_FRAME\" INTEGER," + // 0: idFrame
                "\"_id\" INTEGER PRIMARY KEY ," + // 1: id
                "\"ID_SYNC\" INTEGER," + // 2: idSync
                "\"CREATE_DATE\" INTEGER," + // 3: createDate
                "\"MODIFY_DATE\" INTEGER," + // 4: modifyDate
                "\"SYNC_DATE\" INTEGER," + // 5: syncDate
                "\"DATE\" INTEGER," + // 6: date
                "\"TYPE\" TEXT," + // 7: typeM
                "\"BALLS_POTTED\" TEXT," + // 8: ballsPottedM
                "\"PLAYER_SCORED\" INTEGER," + // 9: playerScoredIntM
                "\"SCORE\" INTEGER," + // 10: scoreM
                "\"BALLS_POTTED_COUNT\" INTEGER," + // 11: ballsPottedCountM
                "\"TIME\" INTEGER," + // 12: timeM
                "\"FREE_BALL_SCORE\" INTEGER," + // 13: freeBallScoreM
                "\"OPEN\" INTEGER," + // 14: openM
                "\"IN_COLORS\" INTEGER," + // 15: inColorsM
                "\"ID_TRAINING\" INTEGER);"); // 16: idTraining
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists, dropping a missing table does nothing instead of failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FRAME_EVENT\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, FrameEventModelM entity) {
        // The statement is reused across entities, so the previous entity's bindings are cleared
        // first. A parameter left unbound after this inserts NULL, which is how null fields reach
        // the table.
        stmt.clearBindings();
 
        Long idFrame = entity.getIdFrame();
        if (idFrame != null) {
            // Statement indexes are 1-based, so each field binds at its Property ordinal plus one.
            stmt.bindLong(1, idFrame);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        Long idSync = entity.getIdSync();
        if (idSync != null) {
            stmt.bindLong(3, idSync);
        }
 
        java.util.Date createDate = entity.getCreateDate();
        if (createDate != null) {
            // Dates are bound as milliseconds since the epoch; readEntity rebuilds them with new
            // Date(long).
            stmt.bindLong(4, createDate.getTime());
        }
 
        java.util.Date modifyDate = entity.getModifyDate();
        if (modifyDate != null) {
            stmt.bindLong(5, modifyDate.getTime());
        }
 
        java.util.Date syncDate = entity.getSyncDate();
        if (syncDate != null) {
            stmt.bindLong(6, syncDate.getTime());
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(7, date.getTime());
        }
 
        String typeM = entity.getTypeM();
        if (typeM != null) {
            stmt.bindString(8, typeM);
        }
 
        String ballsPottedM = entity.getBallsPottedM();
        if (ballsPottedM != null) {
            stmt.bindString(9, ballsPottedM);
        }
 
        Integer playerScoredIntM = entity.getPlayerScoredIntM();
        if (playerScoredIntM != null) {
            stmt.bindLong(10, playerScoredIntM);
        }
 
        Integer scoreM = entity.getScoreM();
        if (scoreM != null) {
            stmt.bindLong(11, scoreM);
        }
 
        Integer ballsPottedCountM = entity.getBallsPottedCountM();
        if (ballsPottedCountM != null) {
            stmt.bindLong(12, ballsPottedCountM);
        }
 
        Long timeM = entity.getTimeM();
        if (timeM != null) {
            stmt.bindLong(13, timeM);
        }
 
        Integer freeBallScoreM = entity.getFreeBallScoreM();
        if (freeBallScoreM != null) {
            stmt.bindLong(14, freeBallScoreM);
        }
 
        Boolean openM = entity.getOpenM();
        if (openM != null) {
            // Booleans are bound as 1 for true and 0 for false.
            stmt.bindLong(15, openM ? 1L: 0L);
        }
 
        Boolean inColorsM = entity.getInColorsM();
        if (inColorsM != null) {
            stmt.bindLong(16, inColorsM ? 1L: 0L);
        }
 
        Long idTraining = entity.getIdTraining();
        if (idTraining != null) {
            // Index 17 is the last parameter, matching ordinal 16 and the last column in
            // createTable.
            stmt.bindLong(17, idTraining);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the entity's second column, matching Id's ordinal 1, and returns null
        // when that column is NULL.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }    

    @Override
    public FrameEventModelM readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the same mapping works
        // when other columns come first. Values go positionally to the full constructor in
        // Properties order, and each NULL column becomes a null field.
        FrameEventModelM entity = new FrameEventModelM(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // idFrame
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // idSync
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // createDate
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // modifyDate
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // syncDate
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // date
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // typeM
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // ballsPottedM
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // playerScoredIntM
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // scoreM
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // ballsPottedCountM
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // timeM
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // freeBallScoreM
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // openM
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // inColorsM
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16) // idTraining
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FrameEventModelM entity, int offset) {
        // Refills an existing instance with the same column mapping as the constructor form,
        // overwriting every field, including id, with the row's values or null.
        entity.setIdFrame(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setIdSync(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCreateDate(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setModifyDate(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setSyncDate(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setDate(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setTypeM(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBallsPottedM(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPlayerScoredIntM(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setScoreM(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setBallsPottedCountM(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setTimeM(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setFreeBallScoreM(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        // Any non-zero stored value reads as true, so a 1 written by bindValues comes back as
        // true.
        entity.setOpenM(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setInColorsM(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setIdTraining(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
     }
    
    @Override
    protected Long updateKeyAfterInsert(FrameEventModelM entity, long rowId) {
        // rowId equals the _id value because that column aliases SQLite's rowid. Storing it in the
        // entity lets later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FrameEventModelM entity) {
        // A null entity has no key, so null is returned instead of dereferencing it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Lets greenDAO write into existing entity instances, as updateKeyAfterInsert and the
        // three-argument readEntity do.
        return true;
    }
    
    /** Internal query to resolve the "frameEventModelMList" to-many relationship of FrameModelM. */
    public List<FrameEventModelM> _queryFrameModelM_FrameEventModelMList(Long idFrame) {
        // Locking on the DAO lets only one thread build and store the shared query, so concurrent
        // first calls do not build it twice.
        synchronized (this) {
            if (frameModelM_FrameEventModelMListQuery == null) {
                QueryBuilder<FrameEventModelM> queryBuilder = queryBuilder();
                // The null is a placeholder: the built query keeps it as parameter 0, and each
                // call supplies the real frame id through setParameter.
                queryBuilder.where(Properties.IdFrame.eq(null));
                frameModelM_FrameEventModelMListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy owned by the calling thread, so setting parameter 0 here
        // cannot change a query that another thread is running.
        Query<FrameEventModelM> query = frameModelM_FrameEventModelMListQuery.forCurrentThread();
        query.setParameter(0, idFrame);
        // greenDAO 2.1 lists no rows as an immutable empty list; the match engine appends to this one.
        return new ArrayList<>(query.list());
    }

    /** Internal query to resolve the "frameEventModelMList" to-many relationship of TrainingM. */
    public List<FrameEventModelM> _queryTrainingM_FrameEventModelMList(Long idTraining) {
        // Uses the same locked lazy build as the frame query, keyed on the ID_TRAINING column.
        synchronized (this) {
            if (trainingM_FrameEventModelMListQuery == null) {
                QueryBuilder<FrameEventModelM> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.IdTraining.eq(null));
                trainingM_FrameEventModelMListQuery = queryBuilder.build();
            }
        }
        // The per-thread copy keeps the training id set here separate from other threads' calls.
        Query<FrameEventModelM> query = trainingM_FrameEventModelMListQuery.forCurrentThread();
        query.setParameter(0, idTraining);
        // greenDAO 2.1 lists no rows as an immutable empty list; Training appends to this one.
        return new ArrayList<>(query.list());
    }

}

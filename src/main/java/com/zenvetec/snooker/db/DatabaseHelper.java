/*
 * Opens the app's single SQLite database through the DAO layer and upgrades its schema step by
 * step. init() builds an open helper whose onUpgrade hands the stored and target versions to
 * upgradeDatabaseSchema. That method applies each pending patch in order and returns the version
 * it reached. When that version differs from the target, every table is dropped and the schema is
 * rebuilt empty. After opening, the DaoMaster and one DaoSession are kept for the rest of the app,
 * which reads them through the getters.
 */
package com.zenvetec.snooker.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zenvetec.snooker.domain.DaoMaster;
import com.zenvetec.snooker.domain.DaoSession;
import com.zenvetec.snooker.services.util.MigrationService;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Helper class providing single SQLite DB connection.
 */
@EBean(scope = EBean.Scope.Singleton)
public class DatabaseHelper {
    /**
     * File name of the database; changing it opens a new, empty database and leaves the old file
     * unused.
     */
    static final String dbName = "snookerDB";
    @RootContext
    Context context;

    /**
     * Writable connection opened once in init() and shared by the DaoMaster and the session built
     * from it.
     */
    private SQLiteDatabase db;
    private DaoMaster daoMaster;
    private DaoSession daoSession;

    /**
     * Runs after the context has been injected; the open helper below needs that context, so the
     * field must be set first.
     */
    @AfterInject
    public void init() {
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context, dbName, null) {
            // Overridden so that a version bump migrates the existing data instead of relying on
            // the helper's default upgrade behaviour.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                Log.i(DatabaseHelper.class.getSimpleName(), "Upgrading schema from version " + oldVersion + " to " + newVersion + " by migrating");
                // Example: stored 3 and target 6 passes through patches 4, 5 and 6 and returns 6,
                // so the data is kept. A target of 7 would also return 6, so it falls through to
                // the drop and rebuild below.
                if (newVersion != upgradeDatabaseSchema(db, oldVersion, newVersion)) {
                    Log.i(DatabaseHelper.class.getSimpleName(), "No migration provided. Droping all tables and creating schema from scratch.");

                    // Throws away all data, including columns the patches above have just added.
                    DaoMaster.dropAllTables(db, true);

                    // Recreates every table at the current schema through the helper's own create
                    // path.
                    onCreate(db);
                }
            }
        };

        // Opening the connection is the step that runs the create or upgrade callbacks when the
        // stored version differs from the helper's.
        db = helper.getWritableDatabase();

        this.setDaoMaster(new DaoMaster(db));
        // One session serves the whole app, and setDaoSession can replace it.
        this.daoSession = this.daoMaster.newSession();
    }

    public DaoMaster getDaoMaster() {
        return daoMaster;
    }

    public void setDaoMaster(DaoMaster daoMaster) {
        this.daoMaster = daoMaster;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /**
     * Takes the stored version and applies every patch whose target is above it, moving the
     * version up one patch at a time. It returns the version reached, which is oldVersion
     * unchanged when that is already 6 or more. newVersion is not read here.
     */
    public int upgradeDatabaseSchema(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every block tests the running oldVersion, so a database at version 2 passes through all
        // three patches in a single call.
        if(oldVersion < 4) {
            Log.i(DatabaseHelper.class.getSimpleName(), "Applying patch ? -> 4");
            db.execSQL("ALTER TABLE 'FRAME' ADD 'SYNC_DATE' INTEGER DEFAULT 0;");
            db.execSQL("ALTER TABLE 'FRAME' ADD 'ONLINE' INTEGER DEFAULT 0;");
            db.execSQL("ALTER TABLE 'FRAME_EVENT' ADD 'SYNC_DATE' INTEGER DEFAULT 0;");
            db.execSQL("ALTER TABLE 'FRAME_EVENT' ADD 'FREE_BALL_SCORE' INTEGER DEFAULT 0;");
            // Must follow the ADD on the line above, since it copies each row's FREE_BALL value
            // into the new column.
            db.execSQL("UPDATE 'FRAME_EVENT' SET FREE_BALL_SCORE=FREE_BALL;");
            db.execSQL("ALTER TABLE 'FRAME_EVENT' ADD 'OPEN' INTEGER DEFAULT 0;");
            db.execSQL("ALTER TABLE 'FRAME_EVENT' ADD 'IN_COLORS' INTEGER DEFAULT 0;");
            db.execSQL("ALTER TABLE 'MATCH' ADD 'SYNC_DATE' INTEGER DEFAULT 0;");
            db.execSQL("ALTER TABLE 'MATCH' ADD 'BEGAN' INTEGER DEFAULT 0;");
            db.execSQL("ALTER TABLE 'MATCH' ADD 'VIDEO_STREAM_LINK' TEXT;");
            db.execSQL("ALTER TABLE 'MATCH' ADD 'SHOW_ID' TEXT;");
            db.execSQL("ALTER TABLE 'MATCH' ADD 'ACCESS_TOKEN' TEXT;");
            db.execSQL("ALTER TABLE 'MATCH' ADD 'VISIBILITY_TYPE_STRING' TEXT;");
            db.execSQL("ALTER TABLE 'MATCH' ADD 'CHAT_TYPE_STRING' TEXT;");
            db.execSQL("ALTER TABLE 'MATCH' ADD 'REDS' INTEGER DEFAULT 0;");
            db.execSQL("ALTER TABLE 'MATCH' ADD 'STARTED' INTEGER DEFAULT 0;");
            db.execSQL("ALTER TABLE 'MATCH' ADD 'CURRENT_BREAK' INTEGER DEFAULT 0;");
            db.execSQL("ALTER TABLE 'MATCH' ADD 'ONLINE' INTEGER DEFAULT 0;");
            db.execSQL("ALTER TABLE 'MATCH' ADD 'ID_TABLE' INTEGER;");
            db.execSQL("ALTER TABLE 'PLAYER' ADD 'SYNC_DATE' INTEGER DEFAULT 0;");
            db.execSQL("ALTER TABLE 'PLAYER' ADD 'BREAKS_MORE70' INTEGER DEFAULT 0;");
            // New club table that the 3 -> 4 upgrade path gets in addition to the added columns.
            db.execSQL("CREATE TABLE 'clubTable' ('_id' INTEGER PRIMARY KEY ,'ID_SYNC' INTEGER,'CREATE_DATE' INTEGER," +
                    "'MODIFY_DATE' INTEGER,'SYNC_DATE' INTEGER,'NAME' TEXT);");

            // Raising the local version lets the next block test against the patch just applied.
            oldVersion = 4;
            Log.i(DatabaseHelper.class.getSimpleName(), "Successfully applied patch 3 -> 4");
        }
        if (oldVersion < 5) {
            Log.i(DatabaseHelper.class.getSimpleName(), "Applying patch 4 -> 5");
            db.execSQL("ALTER TABLE 'PLAYER' ADD 'BEST_PRACTICE_BREAK' INTEGER DEFAULT 0;");
            db.execSQL("ALTER TABLE 'MATCH' ADD 'ID_STATISTICS1' INTEGER DEFAULT 0;");
            db.execSQL("ALTER TABLE 'MATCH' ADD 'ID_STATISTICS2' INTEGER DEFAULT 0;");
            db.execSQL("ALTER TABLE 'FRAME_EVENT' ADD 'ID_TRAINING' INTEGER DEFAULT 0;");
            // IF NOT EXISTS keeps these three creates from failing when the tables are already
            // present.
            db.execSQL("CREATE TABLE IF NOT EXISTS \"STATISTICS\" (\"_id\" INTEGER PRIMARY KEY ,\"ID_SYNC\" INTEGER," +
                    "\"CREATE_DATE\" INTEGER,\"MODIFY_DATE\" INTEGER,\"SYNC_DATE\" INTEGER,\"SHOTS\" INTEGER,\"TOP_SCORE\" " +
                    "INTEGER,\"AVERAGE_BREAK\" REAL,\"BREAKS\" INTEGER,\"SAFETY_PLAYED\" INTEGER,\"SAFETY_SUCCESS\" INTEGER," +
                    "\"POT_PLAYED\" INTEGER,\"POT_PLAYED_SUCCESS\" INTEGER,\"LONG_POT_PLAYED\" INTEGER," +
                    "\"LONG_POT_PLAYED_SUCCESS\" INTEGER,\"FOULS\" INTEGER,\"SNOOKER_PLAYED\" INTEGER," +
                    "\"SNOOKER_PLAYED_SUCCESS\" INTEGER,\"FROM_SNOOKER_PLAYED\" INTEGER,\"FROM_SNOOKER_SUCCESS\" INTEGER," +
                    "\"ID_PLAYER\" INTEGER);");
            db.execSQL("CREATE TABLE IF NOT EXISTS \"TRAINING_DEFINITION\" (\"_id\" INTEGER PRIMARY KEY ,\"ID_SYNC\" INTEGER," +
                    "\"CREATE_DATE\" INTEGER,\"MODIFY_DATE\" INTEGER,\"SYNC_DATE\" INTEGER,\"ACCESS_PACKAGE\" TEXT," +
                    "\"PREDEFINED\" INTEGER,\"NAME\" TEXT,\"DESCRIPTION\" TEXT,\"CHART_COLOR\" TEXT,\"TYPE\" TEXT," +
                    "\"SCORE_TYPE\" TEXT,\"REDS\" INTEGER,\"COLORS\" TEXT);");
            db.execSQL("CREATE TABLE IF NOT EXISTS \"TRAINING\" (\"_id\" INTEGER PRIMARY KEY ,\"ID_SYNC\" INTEGER," +
                    "\"CREATE_DATE\" INTEGER,\"MODIFY_DATE\" INTEGER,\"SYNC_DATE\" INTEGER,\"ATTEMPTS\" INTEGER," +
                    "\"TOP_SCORE\" INTEGER,\"SUCCESS_STREAK\" INTEGER,\"AVERAGE_SCORE\" REAL,\"POT_EFFICIENCY\" REAL," +
                    "\"ID_PLAYER\" INTEGER,\"ID_TRAINING_DEFINITION\" INTEGER);");

            // fix incorrect field value 'faul' instead of 'foul'
            db.execSQL("UPDATE 'FRAME_EVENT' SET type='foul' where type='faul';");

            // create statistics for already played matches
            MigrationService.scheduleFillMatchStats();

            // Records that the 4 -> 5 patch is done, so the 5 -> 6 block decides on its own.
            oldVersion = 5;
        }
        if(oldVersion< 6){
            Log.i(DatabaseHelper.class.getSimpleName(), "Applying patch 5 -> 6");
            db.execSQL("ALTER TABLE 'TRAINING_DEFINITION' ADD 'THUMBNAIL_PATH' TEXT DEFAULT '';");
            db.execSQL("ALTER TABLE 'TRAINING_DEFINITION' ADD 'PHOTO1_PATH' TEXT DEFAULT '';");
            db.execSQL("ALTER TABLE 'TRAINING_DEFINITION' ADD 'PHOTO2_PATH' TEXT DEFAULT '';");
            db.execSQL("ALTER TABLE 'TRAINING_DEFINITION' ADD 'PHOTO3_PATH' TEXT DEFAULT '';");

            // Only databases that pass through this patch schedule the photo migration; databases
            // created fresh skip it.
            MigrationService.scheduleTrainingPhotosMigration();
            oldVersion = 6;
        }

        // Callers compare this value with the target version to decide whether the data survives.
        return oldVersion;
    }
}

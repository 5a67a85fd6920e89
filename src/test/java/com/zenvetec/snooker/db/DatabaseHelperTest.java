/*
 * Checks that a database written at schema version 3 opens as version 6 with its rows kept, and
 * that the upgraded data survives later menu starts. Each test first writes the old file by hand
 * with raw SQL in version3Database, which also drops the app's singletons so the next
 * DatabaseHelper_.getInstance_ builds a new helper over that file and runs the upgrade on first
 * use. The second test also binds billing and starts the menu twice, so the app's own start-up
 * work runs over the upgraded rows between the write and the read.
 */
package com.zenvetec.snooker.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cylarex.snooker.model.FrameEventModel;
import com.zenvetec.snooker.AppTest;
import com.zenvetec.snooker.TestSingletons;
import com.zenvetec.snooker.domain.DaoSession;
import com.zenvetec.snooker.domain.FrameEventModelM;
import com.zenvetec.snooker.domain.MatchModelM;
import com.zenvetec.snooker.domain.StatisticsM;
import com.zenvetec.snooker.domain.TrainingDefinitionM;
import com.zenvetec.snooker.gui.menu.MenuActivity_;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void upgradesVersion3DatabaseTo6KeepingRows() throws Exception {
        // Must come before the helper is fetched: the singleton reset inside makes getInstance_
        // below build a fresh helper over the file written here.
        Context context = version3Database();
        DatabaseHelper helper = DatabaseHelper_.getInstance_(context);
        // Asking for the session opens the database, which is when the patches from 3 to 6 run.
        DaoSession session = helper.getDaoSession();

        assertEquals(6, session.getDatabase().getVersion());
        MatchModelM match = session.getMatchModelMDao().loadAll().get(0);
        assertEquals("Ronnie", match.getPlayer1().getName());
        // The old row held BEST_BREAK 147; the upgrade must carry it into the player unchanged.
        assertEquals(Integer.valueOf(147), match.getPlayer1().getBestBreak());
        // The old FRAME row's RESULT1 of 64 must read back as player one's result in the match's
        // first frame.
        assertEquals(64, match.getFrameModelMList().get(0).getResult(com.cylarex.snooker.model.Player.ONE));
        FrameEventModelM event = session.getFrameEventModelMDao().load(1L);
        // The old TYPE text 'faul' has to map to FOUL, and the FREE_BALL value of 4 has to come
        // back as the free ball score.
        assertEquals(FrameEventModel.Type.FOUL, event.getType());
        assertEquals(4, event.getFreeBallScore());
        TrainingDefinitionM definition = new TrainingDefinitionM();
        definition.setPhoto1("assets:trainings/p1.png");
        session.getTrainingDefinitionMDao().insert(definition);
        // Read through a new session, so the photo path comes from the upgraded
        // TRAINING_DEFINITION table rather than from the object the first session inserted.
        assertEquals("assets:trainings/p1.png", helper.getDaoMaster().newSession().getTrainingDefinitionMDao().load(definition.getId()).getPhoto1());
    }

    /** The first menu after the upgrade gives every match statistics; a second one keeps them. */
    @Test
    public void anUpgradedDatabaseKeepsItsMatchStatisticsThroughASecondMenu() throws Exception {
        Context context = version3Database();
        // The menu binds Play's billing service as it starts, so that bind is answered before the
        // menu is set up.
        AppTest.bindBilling();
        // The first menu start is where every match gets its statistics; load(1L).getStatistics1()
        // below depends on that row existing.
        Robolectric.setupActivity(MenuActivity_.class);
        DaoSession session = DatabaseHelper_.getInstance_(context).getDaoSession();
        StatisticsM statistics = session.getMatchModelMDao().load(1L).getStatistics1();
        // 12 is written only so the second start can be seen to keep the statistics rather than
        // make new ones.
        statistics.setShots(12L);
        session.getStatisticsMDao().update(statistics);

        Robolectric.setupActivity(MenuActivity_.class);
        // A new session reads the row from the database instead of returning the object updated
        // above.
        session = DatabaseHelper_.getInstance_(context).getDaoMaster().newSession();
        assertEquals(Long.valueOf(12), session.getMatchModelMDao().load(1L).getStatistics1().getShots());
    }

    /** A version 3 database: the tables and columns the patches to 4, 5 and 6 start from. */
    private static Context version3Database() throws Exception {
        // Run first so the helper made afterwards opens this file and sees its version.
        TestSingletons.reset();
        Context context = RuntimeEnvironment.getApplication();
        File file = context.getDatabasePath("snookerDB");
        // openOrCreateDatabase needs the databases folder to exist.
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The four tables with the columns they had at version 3, which is what the upgrade
        // patches expect to find.
        old.execSQL("CREATE TABLE \"PLAYER\" (\"_id\" INTEGER PRIMARY KEY ,\"ID_SYNC\" INTEGER,\"CREATE_DATE\" INTEGER,"
                + "\"MODIFY_DATE\" INTEGER,\"NAME\" TEXT,\"SURNAME\" TEXT,\"BIRTH_DATE\" INTEGER,\"BEST_BREAK\" INTEGER,"
                + "\"BREAKS_MORE20\" INTEGER,\"BREAKS_MORE50\" INTEGER,\"BREAKS_MORE100\" INTEGER,\"FRAME_PLAYED_COUNT\" INTEGER,"
                + "\"FRAME_WON_COUNT\" INTEGER,\"MATCH_PLAYED_COUNT\" INTEGER,\"MATCH_WON_COUNT\" INTEGER);");
        old.execSQL("CREATE TABLE \"MATCH\" (\"_id\" INTEGER PRIMARY KEY ,\"ID_SYNC\" INTEGER,\"CREATE_DATE\" INTEGER,"
                + "\"MODIFY_DATE\" INTEGER,\"DATE\" INTEGER,\"RESULT1\" INTEGER,\"RESULT2\" INTEGER,\"MAX_RESULT\" INTEGER,"
                + "\"FRAME_COUNT\" INTEGER,\"WINNER\" INTEGER,\"PLAYER1_NAME\" TEXT,\"PLAYER2_NAME\" TEXT,\"ENDED\" INTEGER,"
                + "\"ID_PLAYER1\" INTEGER,\"ID_PLAYER2\" INTEGER);");
        old.execSQL("CREATE TABLE \"FRAME\" (\"_id\" INTEGER PRIMARY KEY ,\"ID_SYNC\" INTEGER,\"CREATE_DATE\" INTEGER,"
                + "\"MODIFY_DATE\" INTEGER,\"RESULT1\" INTEGER,\"RESULT2\" INTEGER,\"WINNER\" INTEGER,\"ID_PLAYER1\" INTEGER,"
                + "\"ID_PLAYER2\" INTEGER,\"ENDED\" INTEGER,\"ID_MATCH\" INTEGER);");
        old.execSQL("CREATE TABLE \"FRAME_EVENT\" (\"ID_FRAME\" INTEGER,\"_id\" INTEGER PRIMARY KEY ,\"ID_SYNC\" INTEGER,"
                + "\"CREATE_DATE\" INTEGER,\"MODIFY_DATE\" INTEGER,\"DATE\" INTEGER,\"TYPE\" TEXT,\"BALLS_POTTED\" TEXT,"
                + "\"PLAYER_SCORED\" INTEGER,\"SCORE\" INTEGER,\"BALLS_POTTED_COUNT\" INTEGER,\"TIME\" INTEGER,\"FREE_BALL\" INTEGER);");
        // One row per table, all tied by id 1: the player is player one of the match and of the
        // frame, the frame belongs to match 1 and the event to frame 1; columns left out stay
        // null.
        old.execSQL("INSERT INTO \"PLAYER\" (_id, NAME, SURNAME, BEST_BREAK) VALUES (1, 'Ronnie', 'Sullivan', 147)");
        old.execSQL("INSERT INTO \"MATCH\" (_id, FRAME_COUNT, ID_PLAYER1, ENDED) VALUES (1, 3, 1, 0)");
        old.execSQL("INSERT INTO \"FRAME\" (_id, ID_MATCH, ID_PLAYER1, RESULT1) VALUES (1, 1, 1, 64)");
        old.execSQL("INSERT INTO \"FRAME_EVENT\" (_id, ID_FRAME, TYPE, SCORE, FREE_BALL) VALUES (1, 1, 'faul', 4, 4)");
        // Stamping version 3 makes the helper treat the file as old and upgrade it; closing it
        // lets the helper open the file itself.
        old.setVersion(3);
        old.close();
        return context;
    }
}

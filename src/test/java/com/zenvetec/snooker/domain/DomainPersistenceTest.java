/*
 * Checks the greenDAO schema and relations directly on the database, without the app's services.
 * Each test opens snookerDB through DaoMaster.DevOpenHelper, which creates the tables on a new
 * database, and closes the connection afterwards. The first test compares every DAO's column list
 * with the columns SQLite actually reports for its table; the second writes players, statistics, a
 * club table, a match with a frame and an event, and a training with two shots through one
 * session, then reads them back through another session so the values come from the rows and not
 * from the objects the writer holds.
 */
package com.zenvetec.snooker.domain;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DomainPersistenceTest {

    /**
     * Kept so columns() can query the raw tables; opened before and closed after every test.
     */
    private SQLiteDatabase db;
    private DaoMaster daoMaster;

    @Before
    public void open() {
        db = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "snookerDB", null)
                .getWritableDatabase();
        daoMaster = new DaoMaster(db);
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void newDatabaseGetsEveryTableWithTheDaoColumns() {
        Set<String> tables = new HashSet<>();
        for (AbstractDao<?, ?> dao : daoMaster.newSession().getAllDaos()) {
            tables.add(dao.getTablename());
            // The DAO's columns must equal the table's in the same order; the table name is the
            // failure message.
            assertEquals(dao.getTablename(), Arrays.asList(dao.getAllColumns()), columns(dao.getTablename()));
        }
        // The exact set of tables across all DAOs of a session, including the lowercase clubTable.
        assertEquals(new HashSet<>(Arrays.asList("PLAYER", "STATISTICS", "MATCH", "FRAME", "FRAME_EVENT", "clubTable",
                "TRAINING_DEFINITION", "TRAINING")), tables);
        // The thumbnail and photo path columns must exist on the training definition table.
        assertTrue(columns("TRAINING_DEFINITION").containsAll(Arrays.asList("THUMBNAIL_PATH", "PHOTO1_PATH", "PHOTO3_PATH")));
    }

    @Test
    public void matchAndTrainingAreStoredAndReadBackThroughRelations() {
        // All inserts go through this session; the reads below use another one.
        DaoSession write = daoMaster.newSession();
        Player p1 = player(write, "Ronnie", "Sullivan");
        Player p2 = player(write, "Judd", "Trump");
        Table table = new Table();
        table.setName("Table 3");
        write.getTableDao().insert(table);
        StatisticsM s1 = new StatisticsM();
        s1.setPlayer(p1);
        s1.setAverageBreak(42.5f);
        // The players are inserted before this, so each has an id the statistics row can store as
        // its key.
        write.getStatisticsMDao().insert(s1);
        StatisticsM s2 = new StatisticsM();
        s2.setPlayer(p2);
        write.getStatisticsMDao().insert(s2);

        MatchModelM match = new MatchModelM();
        match.setPlayer1(p1);
        match.setPlayer2(p2);
        match.setTable(table);
        match.setStatistics1(s1);
        match.setStatistics2(s2);
        write.getMatchModelMDao().insert(match);
        FrameModelM frame = new FrameModelM();
        // The frame is tied to the match by raw id, so the match must already be inserted to have
        // one.
        frame.setIdMatch(match.getId());
        frame.setPlayer1(p1);
        write.getFrameModelMDao().insert(frame);
        FrameEventModelM pot = new FrameEventModelM();
        pot.setIdFrame(frame.getId());
        pot.setScoreM(7);
        write.getFrameEventModelMDao().insert(pot);

        TrainingDefinitionM definition = new TrainingDefinitionM();
        // Inserted with a fixed id of 12 instead of one SQLite assigns.
        definition.setId(12L);
        definition.setName("Line up");
        // The texts "clear" and "balls" are what later read back as Type.CLEAR and
        // ScoreType.BALLS.
        definition.setType("clear");
        definition.setScoreType("balls");
        definition.setThumbnail("assets:trainings/line.png");
        definition.setPhoto2("assets:trainings/line2.png");
        write.getTrainingDefinitionMDao().insert(definition);
        TrainingM training = new TrainingM();
        training.setPlayer(p2);
        training.setTrainingDefinition(definition);
        training.setTopScore(15);
        training.setAverageScore(3.5f);
        write.getTrainingMDao().insert(training);
        // Two shots tied to the training by id, scores 1 then 7; the list read back below must
        // keep that order.
        for (int score : new int[]{1, 7}) {
            FrameEventModelM shot = new FrameEventModelM();
            shot.setIdTraining(training.getId());
            shot.setScoreM(score);
            write.getFrameEventModelMDao().insert(shot);
        }

        // A second session, so every value below is loaded from the database.
        DaoSession read = daoMaster.newSession();
        MatchModelM m = read.getMatchModelMDao().load(match.getId());
        assertEquals("Ronnie", m.getPlayer1().getName());
        assertEquals("Trump", m.getPlayer2().getSurname());
        assertEquals(42.5f, m.getStatistics1().getAverageBreak(), 0f);
        assertEquals(p2, m.getStatistics2().getPlayer());
        assertEquals("Table 3", m.getTable().getName());
        // The table's to-many list must hold exactly the one match that points at it.
        assertEquals(Arrays.asList(m), m.getTable().getMatches());
        assertEquals(1, m.getFrameModelMList().size());
        // The score set with setScoreM on the match's event must read back as 7 through getScore.
        assertEquals(7, m.getFrameModelMList().get(0).getFrameEvents().get(0).getScore());
        // loadDeep fetches the to-one relations with the match itself; the same values must come
        // back as from the lazy loads above.
        MatchModelM deep = read.getMatchModelMDao().loadDeep(match.getId());
        assertEquals("Sullivan", deep.getPlayer1().getSurname());
        assertEquals("Table 3", deep.getTable().getName());
        assertEquals(p1, deep.getStatistics1().getPlayer());

        TrainingM t = read.getTrainingMDao().load(training.getId());
        assertEquals("Judd", t.getPlayer().getName());
        // Only the stored strings cross the database; the enums are derived from them on read.
        assertEquals(TrainingDefinitionM.Type.CLEAR, t.getTrainingDefinition().getTypeEnum());
        assertEquals(TrainingDefinitionM.ScoreType.BALLS, t.getTrainingDefinition().getScoreTypeEnum());
        assertEquals("assets:trainings/line.png", t.getTrainingDefinition().getThumbnail());
        assertEquals("assets:trainings/line2.png", t.getTrainingDefinition().getPhoto2());
        assertEquals(Long.valueOf(15), t.getTopScore());
        assertEquals(3.5f, t.getAverageScore(), 0f);
        List<Integer> scores = new ArrayList<>();
        // Shots are found through the training's to-many list, not by querying the event table
        // directly.
        for (FrameEventModelM shot : t.getFrameEventModelMList()) {
            scores.add(shot.getScore());
        }
        assertEquals(Arrays.asList(1, 7), scores);
    }

    private Player player(DaoSession session, String name, String surname) {
        Player player = new Player();
        player.setName(name);
        player.setSurname(surname);
        session.getPlayerDao().insert(player);
        return player;
    }

    private List<String> columns(String table) {
        // A limit of "0" returns no rows, but the cursor still carries the table's column names.
        try (Cursor cursor = db.query(table, null, null, null, null, null, null, "0")) {
            return Arrays.asList(cursor.getColumnNames());
        }
    }
}

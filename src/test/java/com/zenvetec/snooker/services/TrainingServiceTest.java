package com.zenvetec.snooker.services;

import android.content.Context;

import com.cylarex.snooker.Ball;
import com.cylarex.snooker.training.Training;
import com.zenvetec.snooker.TestSingletons;
import com.zenvetec.snooker.db.DatabaseHelper_;
import com.zenvetec.snooker.domain.DaoSession;
import com.zenvetec.snooker.domain.FrameEventModelM;
import com.zenvetec.snooker.domain.Player;
import com.zenvetec.snooker.domain.TrainingDefinitionM;
import com.zenvetec.snooker.domain.TrainingM;
import com.zenvetec.snooker.services.util.MobileDomainFactory_;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TrainingServiceTest {

    @Test
    public void clearTrainingGivesItsStatsAndKeepsItsShots() throws Exception {
        TestSingletons.reset();
        Context context = RuntimeEnvironment.getApplication();
        DaoSession session = DatabaseHelper_.getInstance_(context).getDaoSession();
        Player player = new Player();
        session.getPlayerDao().insert(player);
        TrainingDefinitionM definition = new TrainingDefinitionM();
        definition.setType("clear");
        definition.setScoreType("break");
        definition.setReds(3);
        session.getTrainingDefinitionMDao().insert(definition);

        // As TrainingsListFragment starts a training and TrainActivity/TrainFragment play and save it.
        TrainingService trainingService = TrainingService_.getInstance_(context);
        TrainingM trainingM = new TrainingM();
        trainingM.setAttempts(0);
        trainingM.setSuccessStreak(0);
        trainingM.setPlayer(player);
        trainingM.setAverageScore(0);
        trainingM.setPotEfficiency(0);
        trainingM.setIdTrainingDefinition(definition.getId());
        trainingM.setTopScore(0);
        long id = trainingService.saveTrainingM(trainingM).getId();
        Training training = new Training.Builder().withModel(trainingService.getById(id))
                .withModelFactory(MobileDomainFactory_.getInstance_(context)).build();
        for (Ball ball : new Ball[]{Ball.RED, Ball.BLACK, Ball.RED, Ball.PINK, null, Ball.RED, null}) {
            training.registerPot(ball);
        }
        trainingService.saveTrainingM(training.getTraining());
        trainingService.recountTrainingOveral(training.getTraining());

        TrainingM saved = DatabaseHelper_.getInstance_(context).getDaoMaster().newSession().getTrainingMDao().load(id);
        assertEquals(Long.valueOf(2), saved.getAttempts());
        assertEquals(Long.valueOf(15), saved.getTopScore());
        assertEquals(8f, saved.getAverageScore(), 0f);
        assertEquals(Integer.valueOf(2), saved.getSuccessStreak());
        FrameEventModelM first = saved.getFrameEventModelMList().get(0);
        assertEquals(Arrays.asList(Ball.RED, Ball.BLACK, Ball.RED, Ball.PINK), first.getBallsPotted());
        assertEquals(1, saved.getFrameEventModelMList().get(1).getScore());
        TrainingM overall = trainingService.getOverallForDefinition(player, definition);
        assertEquals(Long.valueOf(2), overall.getAttempts());
        assertEquals(Long.valueOf(15), overall.getTopScore());
    }
}

package com.zenvetec.snooker.services;

import com.zenvetec.snooker.db.DatabaseHelper;
import com.zenvetec.snooker.domain.FrameEventModelM;
import com.zenvetec.snooker.domain.FrameEventModelMDao;
import com.zenvetec.snooker.domain.Player;
import com.zenvetec.snooker.domain.TrainingDefinitionM;
import com.zenvetec.snooker.domain.TrainingM;
import com.zenvetec.snooker.domain.TrainingMDao;
import com.zenvetec.snooker.events.EventBase;

import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * Not a singleton: saves and loads trainings with their shots (frame events). The overall result
 * of a player in one training definition is worked out from the stored trainings when asked for,
 * so no summary rows are stored and every TRAINING row is a real training.
 */
@EBean
public class TrainingService {
    private TrainingMDao trainingDao;
    private FrameEventModelMDao frameEventDao;

    @Bean
    DatabaseHelper databaseHelper;

    @AfterInject
    public void init() {
        trainingDao = databaseHelper.getDaoSession().getTrainingMDao();
        frameEventDao = databaseHelper.getDaoSession().getFrameEventModelMDao();
    }

    /**
     * Stores the training and then every shot in its list, each pointing at the training.
     */
    public TrainingM saveTrainingM(TrainingM training) {
        // Set again on every save. The create date is set only on the first save, so a re-save
        // keeps it.
        training.setModifyDate(new Date());
        if (training.getCreateDate() == null) {
            training.setCreateDate(new Date());
        }
        // An id is needed before the shots below, because each shot stores it.
        trainingDao.insertOrReplace(training);
        for (FrameEventModelM event : training.getFrameEventModelMList()) {
            event.setIdTraining(training.getId());
            // Each shot is stored with insertOrReplace, so saving the same training again updates
            // its shots rather than adding copies.
            frameEventDao.insertOrReplace(event);
        }
        return training;
    }

    /**
     * Nothing to store: getOverallForDefinition works the overall out from the saved trainings.
     */
    public void recountTrainingOveral(TrainingM training) {
    }

    /**
     * Sums the player's trainings of the definition: all attempts, the best top score and streak,
     * and the average score weighted by attempts. Null when there is no attempt yet.
     */
    public TrainingM getOverallForDefinition(Player player, TrainingDefinitionM definition) {
        long attempts = 0;
        long topScore = 0;
        int successStreak = 0;
        float scoreSum = 0;
        for (TrainingM training : getForPlayerAndTrainingDefinition(player, definition)) {
            // A training with null or zero attempts is skipped completely, so its top score and
            // streak do not count either.
            long trainingAttempts = training.getAttempts() == null ? 0 : training.getAttempts();
            if (trainingAttempts == 0) {
                continue;
            }
            attempts += trainingAttempts;
            topScore = Math.max(topScore, training.getTopScore() == null ? 0 : training.getTopScore());
            successStreak = Math.max(successStreak, training.getSuccessStreak() == null ? 0 : training.getSuccessStreak());
            // The average is weighted by attempts. For example, 10 attempts at 4.0 and 30 at 2.0
            // give (40 + 60) / 40 = 2.5.
            scoreSum += (training.getAverageScore() == null ? 0 : training.getAverageScore()) * trainingAttempts;
        }
        if (attempts == 0) {
            return null;
        }
        TrainingM overall = new TrainingM();
        overall.setIdPlayer(player.getId());
        overall.setIdTrainingDefinition(definition.getId());
        overall.setAttempts(attempts);
        overall.setTopScore(topScore);
        overall.setSuccessStreak(successStreak);
        overall.setAverageScore(scoreSum / attempts);
        return overall;
    }

    /**
     * Oldest first.
     */
    public List<TrainingM> getForPlayerAndTrainingDefinition(Player player, TrainingDefinitionM definition) {
        return trainingDao.queryBuilder().where(TrainingMDao.Properties.IdPlayer.eq(player.getId()),
                TrainingMDao.Properties.IdTrainingDefinition.eq(definition.getId()))
                .orderAsc(TrainingMDao.Properties.CreateDate).list();
    }

    public List<TrainingM> getAllTrainingsWithoutSummaries() {
        return trainingDao.loadAll();
    }

    public TrainingM getById(long id) {
        return trainingDao.load(id);
    }

    /**
     * Removes every training and the shots that belong to trainings.
     */
    public void deleteAll() {
        // Only shots with a training id above 0 match. Shots whose training id is null are not
        // matched by gt and stay.
        frameEventDao.deleteInTx(frameEventDao.queryBuilder().where(FrameEventModelMDao.Properties.IdTraining.gt(0)).list());
        trainingDao.deleteAll();
    }

    /**
     * Posted on the main bus after a training has been saved.
     */
    public static class TrainingSaved extends EventBase {
        private final TrainingM training;

        /**
         * Holds the training object that was passed in, not a copy.
         */
        public TrainingSaved(TrainingM training) {
            this.training = training;
        }

        public TrainingM getTraining() {
            return training;
        }
    }
}

package com.zenvetec.snooker.services;

import com.zenvetec.snooker.db.DatabaseHelper;
import com.zenvetec.snooker.domain.Player;
import com.zenvetec.snooker.domain.TrainingDefinitionM;
import com.zenvetec.snooker.domain.TrainingDefinitionMDao;
import com.zenvetec.snooker.domain.TrainingMDao;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * Not a singleton: loads and stores training definitions (the drills, not the trainings played).
 */
@EBean
public class TrainingDefinitionService {
    private TrainingDefinitionMDao definitionDao;

    @Bean
    DatabaseHelper databaseHelper;

    @AfterInject
    public void init() {
        // Fetched here and not in a field initializer, because databaseHelper is only set once
        // injection has run.
        definitionDao = databaseHelper.getDaoSession().getTrainingDefinitionMDao();
    }

    public List<TrainingDefinitionM> getTrainingMs() {
        return definitionDao.loadAll();
    }

    /**
     * The definitions the player has at least one training in.
     */
    public List<TrainingDefinitionM> getPlayerTrainings(Player player) {
        // T is the table alias in the raw query. The IN list returns each definition once, however
        // many trainings the player has in it. A player without trainings gets an empty list.
        return definitionDao.queryRaw("WHERE T._id IN (SELECT " + TrainingMDao.Properties.IdTrainingDefinition.columnName
                + " FROM " + TrainingMDao.TABLENAME + " WHERE " + TrainingMDao.Properties.IdPlayer.columnName + " = ?)",
                String.valueOf(player.getId()));
    }

    public TrainingDefinitionM getById(long id) {
        // Null when no definition has this id.
        return definitionDao.load(id);
    }

    /**
     * Keeps the definition's own id, so definitions loaded from the bundled JSON keep theirs.
     */
    public TrainingDefinitionM saveTrainingM(TrainingDefinitionM definition) {
        // A row with the same id is overwritten, not duplicated.
        definitionDao.insertOrReplace(definition);
        return definition;
    }

    public long countAll() {
        return definitionDao.count();
    }

    public void deleteAll() {
        definitionDao.deleteAll();
    }
}

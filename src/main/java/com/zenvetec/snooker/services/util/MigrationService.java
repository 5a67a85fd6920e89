/*
 * Runs database upgrade steps: seeding training definitions from a bundled JSON asset and
 * attaching fresh statistics rows to every stored match. Training data flows from
 * loadJSONFromAsset through the parse in populateTrainings and loadTrainingFromJSON into
 * TrainingDefinitionService. Two static flags, set by the schedule methods, gate the one-off parts
 * of do4To5Migration and do5To6Migration. init must run after injection so statsDao exists before
 * fillMatchStats uses it.
 */
package com.zenvetec.snooker.services.util;

import android.content.Context;

import com.zenvetec.snooker.db.DatabaseHelper;
import com.zenvetec.snooker.domain.MatchModelM;
import com.zenvetec.snooker.domain.StatisticsM;
import com.zenvetec.snooker.domain.StatisticsMDao;
import com.zenvetec.snooker.domain.TrainingDefinitionM;
import com.zenvetec.snooker.services.MatchService;
import com.zenvetec.snooker.services.TrainingDefinitionService;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

@EBean(scope = EBean.Scope.Singleton)
public class MigrationService {
    private static final String DEFAULT_LOCALE = "en";

    @RootContext
    Context context;

    @Bean
    MatchService matchService;

    @Bean
    TrainingDefinitionService trainingDefinitionService;

    @Bean
    MobileDomainFactory domainFactory;

    @Bean
    DatabaseHelper databaseHelper;

    private StatisticsMDao statsDao;

    @AfterInject
    public void init() {
        // Runs after injection because the DAO comes from databaseHelper's session, and
        // databaseHelper is unset before then.
        statsDao = databaseHelper.getDaoSession().getStatisticsMDao();
    }

    public void populateTrainings() {
        // Only JSONException is caught: a parse error ends the loop and skips the remaining
        // entries.
        try {
            String jsonString = loadJSONFromAsset("trainings/trainings.json");
            JSONTokener tokener = new JSONTokener(jsonString);
            // The cast expects the top-level JSON value to be an object holding a "trainings"
            // array; any other top-level value throws ClassCastException, which is not caught
            // here.
            JSONObject object = (JSONObject) tokener.nextValue();
            JSONArray jsonTrainings = object.getJSONArray("trainings");
            for (int i = 0; i < jsonTrainings.length(); i++) {
                JSONObject jsonTraining = jsonTrainings.getJSONObject(i);
                TrainingDefinitionM trainingDefinitionM = loadTrainingFromJSON(jsonTraining);
                trainingDefinitionService.saveTrainingM(trainingDefinitionM);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String getI18nJsonString(JSONObject jsonObject) throws JSONException {
        // Picks the key matching the device's language code, e.g. "de", lower-cased; if that key
        // is missing it falls back to "en", and if that is missing too the JSONException
        // propagates to the caller.
        String locale = context.getResources().getConfiguration().locale.getLanguage();
        String result;
        try {
            result = jsonObject.getString(locale.toLowerCase());
        } catch (JSONException jsonException) {
            result = jsonObject.getString(DEFAULT_LOCALE);
        }
        return result;
    }

    private TrainingDefinitionM loadTrainingFromJSON(JSONObject jsonTraining) throws JSONException {
        TrainingDefinitionM training = new TrainingDefinitionM();
        // Required fields use the get accessors, which throw JSONException when a key is missing
        // or has the wrong type, ending populateTrainings' loop.
        training.setId(jsonTraining.getLong("id"));
        training.setAccessPackage(jsonTraining.getString("package"));
        String name = getI18nJsonString(jsonTraining.getJSONObject("name"));
        training.setName(name);
        String description = getI18nJsonString(jsonTraining.getJSONObject("description"));
        training.setDescription(description);
        training.setType(jsonTraining.getString("type"));
        training.setReds(jsonTraining.getInt("reds"));
        training.setColors(jsonTraining.getString("colors"));
        training.setScoreType(jsonTraining.getString("scoreType"));
        training.setChartColor(jsonTraining.getString("chartColor"));
        training.setThumbnail(jsonTraining.getString("thumbnail"));
        // optString yields an empty string instead of throwing when a photo key is missing.
        training.setPhoto1(jsonTraining.optString("photo1"));  //optional
        training.setPhoto2(jsonTraining.optString("photo2"));
        training.setPhoto3(jsonTraining.optString("photo3"));
        return training;
    }

    public String loadJSONFromAsset(String path) {
        String json;
        try {
            // Reads the whole asset in one read sized by available() and decodes it as UTF-8; an
            // IOException is printed and turned into a null result.
            InputStream is = context.getAssets().open(path);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    public void do4To5Migration() {
        // Trainings are seeded only when none exist, so an existing set is kept as it is.
        if (trainingDefinitionService.countAll() == 0) {
            populateTrainings();
        }
        // Runs only if scheduleFillMatchStats was called earlier in this process, and only once.
        if (doFillMatchStats) {
            // The flag is cleared before filling, so if fillMatchStats throws it is not retried in
            // this process.
            doFillMatchStats = false;
            fillMatchStats();
        }
    }

    /**
     * Replaces all trainings, so rows saved earlier are lost; runs once when scheduled.
     */
    public void do5To6Migration() {
        if (doMigrateTraingDefinitionPhotos) {
            doMigrateTraingDefinitionPhotos = false;
            // Deleting first lets populateTrainings insert the JSON set again, ids included, with
            // no leftover rows.
            trainingDefinitionService.deleteAll();
            populateTrainings();
        }
    }

    private void fillMatchStats() {
        // Every stored match gets two new statistics rows; each row is inserted before it is
        // attached and the match is saved last, and any statistics references the match held
        // before are overwritten.
        List<MatchModelM> allMatches = matchService.getAllMatches();
        for (MatchModelM matchModel : allMatches) {
            StatisticsM statistics1 = domainFactory.createStatistics();
            statsDao.insertOrReplace(statistics1);
            matchModel.setStatistics1(statistics1);
            StatisticsM statistics2 = domainFactory.createStatistics();
            statsDao.insertOrReplace(statistics2);
            matchModel.setStatistics2(statistics2);
            matchService.saveMatch(matchModel);
        }
    }

    /**
     * Static flags reset on each process start and spent when their migration runs; they must be
     * set before the migration runs.
     */
    private static boolean doFillMatchStats = false;
    private static boolean doMigrateTraingDefinitionPhotos = false;

    /**
     * Only sets a static flag; do4To5Migration must be called later in the same process for the
     * fill to happen.
     */
    public static void scheduleFillMatchStats() {
        doFillMatchStats = true;
    }

    public static void scheduleTrainingPhotosMigration() {
        doMigrateTraingDefinitionPhotos = true;
    }
}

package com.zenvetec.snooker.export;

import android.Manifest;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.zenvetec.snooker.SnookerApplication;
import com.zenvetec.snooker.domain.FrameEventModelM;
import com.zenvetec.snooker.domain.FrameModelM;
import com.zenvetec.snooker.domain.MatchModelM;
import com.zenvetec.snooker.domain.Player;
import com.zenvetec.snooker.domain.Table;
import com.zenvetec.snooker.domain.TrainingM;
import com.zenvetec.snooker.services.ConfigService;
import com.zenvetec.snooker.services.MatchService;
import com.zenvetec.snooker.services.PlayersService;
import com.zenvetec.snooker.services.TablesService;
import com.zenvetec.snooker.services.TrainingDefinitionService;
import com.zenvetec.snooker.services.TrainingService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import static android.content.ContentValues.TAG;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;

@EBean(scope = EBean.Scope.Singleton)
public class ImportExportService {

    @App
    SnookerApplication application;
    @Bean
    PlayersService playersService;
    @Bean
    MatchService matchService;
    @Bean
    TrainingService trainingService;
    @Bean
    TablesService tablesService;
    @Bean
    TrainingDefinitionService trainingDefinitionService;
    @Bean
    ConfigService configService;

    private final String FILE_NAME_PREFIX = "export.";
    private final String FILE_NAME_SUFIX = ".snooker_pro";
    /**
     * Five 'y' letters pad the year to five digits; 'HH' is the 24-hour clock, so a morning and an
     * evening export at the same clock time get different names.
     */
    DateFormat formatter = new SimpleDateFormat("yyyyy-MM-dd_HH_mm_ss");

    public String exportData() {
        Log.i(TAG, "exportData: start");
        try {
            ExportPackageDTO exportPackageDTO = new ExportPackageDTO();

            //export app and configuration information

            exportPackageDTO.setAppVersion(configService.getAppVersion());


            // Each list is taken before the lazy relations are touched, so resolveLazyRelations
            // only sees these instances.
            exportPackageDTO.setPlayers(playersService.getPlayers());
            exportPackageDTO.setMatches(matchService.getAllMatches());
            exportPackageDTO.setFrames(matchService.getFrames());
            exportPackageDTO.setTables(tablesService.getTables());
            exportPackageDTO.setTrainings(trainingService.getAllTrainingsWithoutSummaries());

            exportPackageDTO.setAppOwner(configService.getAppOwner());
            exportPackageDTO.setScoreCastToken(configService.getScoreCastToken());


            //resolve n:m to make it serializable
            resolveLazyRelations(exportPackageDTO);

            Log.i(TAG, "exportData: finished");
            return saveToFile(exportPackageDTO);
        } catch (Exception e) {
            Log.e(TAG,"exportData: error", e);

            // DataExportException is rethrown as it is; anything else is wrapped, so callers only
            // ever catch one type.
            if(e instanceof DataExportException) throw (DataExportException) e;
            else throw new DataExportException(e);
        }

    }

    /**
     * The getters are called only to load the lazy lists before Gson runs; without them those
     * lists are not loaded into the JSON.
     */
    private void resolveLazyRelations(ExportPackageDTO exportPackageDTO) {
        for (MatchModelM match : exportPackageDTO.getMatches()) {
            match.getFrameModelMList();
            match.getStatistics1();
            match.getStatistics2();
        }
        for (FrameModelM frame : exportPackageDTO.getFrames()) {
            frame.getFrameEventModelMList();
        }
        // Throws if trainings is null, because the DTO does not create that list.
        for (TrainingM training : exportPackageDTO.getTrainings()) {
            training.getFrameEventModelMList();
        }
    }

    /**
     * Merges the file into the current data; players who match an existing one are reused instead
     * of duplicated.
     */
    public boolean importDataKeep(Uri uri) {
        try {
            ExportPackageDTO exportPackageDTO = readFromFile(uri);
            importCommons(exportPackageDTO);

            //some players need to be excluded because their names are already in db
            Map<Long, Long> mergedPlayers = importPlayersMerge(exportPackageDTO.getPlayers());
            // replace match and frame players with already imported ones
            applyMergedPlayersToPackage(exportPackageDTO, mergedPlayers);
            //pre-import operations
            clearPackageIds(exportPackageDTO);

            importAppOwner(exportPackageDTO.getAppOwner());
            importTables(exportPackageDTO.getTables());
            //import statistics and matches and create map of oldId -> newId
            Map<Long, Long> importedMatchesMap = importMatches(exportPackageDTO.getMatches());
            // import frames and associate them with matches
            importFrames(exportPackageDTO.getFrames(), importedMatchesMap);
            // import trainings and frame events
            importTrainings(exportPackageDTO.getTrainings());
        } catch (Exception e) {
            Log.e(TAG, "importDataKeep: error", e);
            if(e instanceof DataExportException) throw (DataExportException) e;
            else throw new DataExportException(e);
        }
        return true;
    }

    /**
     * Frame, frame event, training and table ids are cleared so saving inserts new rows; each frame
     * event is relinked to its frame object because its old frame id no longer applies.
     */
    private void clearPackageIds(ExportPackageDTO exportPackageDTO) {
        // keep matches and players ids to have ability to replace already imported players :)
        for (FrameModelM frame : exportPackageDTO.getFrames()) {
            frame.setId(null);
            for (FrameEventModelM frameEvent : frame.getFrameEventModelMList()) {
                frameEvent.setId(null);
                frameEvent.setIdFrame(null);
                frameEvent.setFrame(frame);
            }

        }

        for (TrainingM trainingM : exportPackageDTO.getTrainings()) {
            trainingM.setId(null);
            for (FrameEventModelM frameEvent : trainingM.getFrameEventModelMList()) {
                frameEvent.setId(null);
            }
        }
        for (Table table : exportPackageDTO.getTables()) {
            table.setId(null);
        }
    }

    /**
     * Existing data is deleted before the import; if the import then fails the old data is already
     * gone.
     */
    public boolean importDataReplace(Uri uri) {
        try {
            ExportPackageDTO exportPackageDTO = readFromFile(uri);
            wipeAllData();
            importCommons(exportPackageDTO);

            // import new players
            importPlayers(exportPackageDTO.getPlayers());
            // Player ids are kept from the file here, so matches and frames keep pointing at them.
            importAppOwner(exportPackageDTO.getAppOwner());
            importTables(exportPackageDTO.getTables());

            //import statistics and matches and create map of oldId -> newId
            Map<Long, Long> importedMatchesMap = importMatches(exportPackageDTO.getMatches());
            // import frames and associate them with matches
            importFrames(exportPackageDTO.getFrames(), importedMatchesMap);
            // import trainings and frame events
            importTrainings(exportPackageDTO.getTrainings());
        } catch (Exception e) {
            Log.e(TAG, "importDataReplace: error", e);
            if(e instanceof DataExportException) throw (DataExportException) e;
            else throw new DataExportException(e);
        }
        return true;
    }

    private void importCommons(ExportPackageDTO exportPackageDTO) {
        // A token already set locally wins; the imported one is used only when the local one is
        // null or empty.
        if(configService.getScoreCastToken()==null || configService.getScoreCastToken().isEmpty()){
            configService.setScoreCastToken(exportPackageDTO.getScoreCastToken());
        }
    }

    private void applyMergedPlayersToPackage(ExportPackageDTO exportPackageDTO, Map<Long, Long> mergedPlayers) {
        // Throws if the package has no app owner.
        if(mergedPlayers.containsKey(exportPackageDTO.getAppOwner().getId())){
            exportPackageDTO.getAppOwner().setId(mergedPlayers.get(exportPackageDTO.getAppOwner().getId()));
        }
        for (MatchModelM match : exportPackageDTO.getMatches()) {
            if(mergedPlayers.containsKey(match.getIdPlayer1())){
                match.setIdPlayer1(mergedPlayers.get(match.getIdPlayer1()));
            }
            if(mergedPlayers.containsKey(match.getIdPlayer2())){
                match.setIdPlayer2(mergedPlayers.get(match.getIdPlayer2()));
            }
        }

        for (FrameModelM frame: exportPackageDTO.getFrames()) {
            if(mergedPlayers.containsKey(frame.getIdPlayer1())){
                frame.setIdPlayer1(mergedPlayers.get(frame.getIdPlayer1()));
            }
            if(mergedPlayers.containsKey(frame.getIdPlayer2())){
                frame.setIdPlayer2(mergedPlayers.get(frame.getIdPlayer2()));
            }
        }

        for (TrainingM trainingM : exportPackageDTO.getTrainings()) {
            if(mergedPlayers.containsKey(trainingM.getIdPlayer())){
                trainingM.setIdPlayer(mergedPlayers.get(trainingM.getIdPlayer()));
            }
        }
    }

    /**
     *
     * @param playerList - players list to import with their new Ids to be ued during frames and matches update
     * @return Map<OldImportedId, newId></>
     */
    private Map<Long, Long> importPlayersMerge(List<Player> playerList) {
        Map<Long, Long> importedPlayers = new HashMap<>();
        for (Player importedPlayer : playerList) {
            // An existing match gets the imported fields merged into it; otherwise the player is
            // saved as new with a fresh id.
            Player alreadyExistingPlayer = playersService.findMatch(importedPlayer);
            if(alreadyExistingPlayer!= null ){// just copy information to existing player
                playersService.mergePlayers(importedPlayer, alreadyExistingPlayer);
                importedPlayers.put(importedPlayer.getId(), alreadyExistingPlayer.getId());
                //update already existing player
                playersService.savePlayer(alreadyExistingPlayer);
            }else { // save new player
                Long importedId = importedPlayer.getId();
                // The id is cleared so savePlayer inserts a row; the old id is kept first so it
                // can be mapped.
                importedPlayer.setId(null);
                playersService.savePlayer(importedPlayer);
                importedPlayers.put(importedId, importedPlayer.getId());
            }
        }
        return importedPlayers;
    }

    private void importAppOwner(Player appOwner) {
        configService.setAppOwner(appOwner);
    }

    // import all players from list and set their new Id's
    private void importPlayers(List<Player> playerList) {
        for (Player player : playerList) {
            playersService.savePlayer(player);
        }
    }

    private void importTables(List<Table> tableList) {
        for (Table table : tableList) {
            tablesService.saveTable(table);
        }
    }

    private void importTrainings(List<TrainingM> trainingList) {
        for (TrainingM trainingM : trainingList) {
            trainingService.saveTrainingM(trainingM);
            // process frame events
            for (FrameEventModelM frameEvent : trainingM.getFrameEventModelMList()) {
                // The training is saved first so its new id exists before the events point to it.
                frameEvent.setIdTraining(trainingM.getId());
                matchService.saveFrameEvent(frameEvent);
            }
            // The total is recounted only after all of its events are saved.
            trainingService.recountTrainingOveral(trainingM);
        }

    }

    private void importFrames(List<FrameModelM> frameModelMList, Map<Long, Long> matchesMap) {
        for (FrameModelM frame : frameModelMList) {
            // set new imported match id
            if (matchesMap.containsKey(frame.getIdMatch())) {
                frame.setIdMatch(matchesMap.get(frame.getIdMatch()));
            }
            // The frame is saved before its events so they link to the stored frame.
            matchService.saveFrame(frame);

            // process frame events of every frame
            for (FrameEventModelM frameEvent : frame.getFrameEventModelMList()) {
                frameEvent.setFrame(frame);
                matchService.saveFrameEvent(frameEvent);
            }
        }

    }


    private Map<Long, Long> importMatches(List<MatchModelM> matchModelList) {
        Map<Long, Long> matchesMap = new HashMap<>();

        for (MatchModelM matchModel : matchModelList) {
            //keep old id
            Long oldId = matchModel.getId();
            //set null to insert a new row; the saved statistics below tell saveMatch it is an import
            matchModel.setId(null);
            // Statistics are saved first as new rows, so the match stores their new ids.
            matchModel.getStatistics1().setId(null);
            matchModel.getStatistics2().setId(null);
            matchModel.setIdStatistics1(matchService.saveStatistics(matchModel.getStatistics1()));
            matchModel.setIdStatistics2(matchService.saveStatistics(matchModel.getStatistics2()));

            //set new statistics ids, then save match
            matchService.saveMatch(matchModel);
            //register new match to be reachable of new frames order id
            matchesMap.put(oldId, matchModel.getId());
        }

        return matchesMap;
    }

    private void wipeAllData() {
        playersService.deleteAll();
        matchService.deleteAll();
        tablesService.deleteAll();
        trainingService.deleteAll();
    }

    private String saveToFile(ExportPackageDTO exportPackageDTO) throws IOException {
        String fileName = getFileName(exportPackageDTO.getDate());
        Log.i(TAG, "saveToFile: " + fileName);
        Gson gson = new GsonBuilder().setExclusionStrategies(new ExportExclusionStrategy()).setDateFormat(DateFormat.LONG).create();

        // Only the file name is returned, not the full path.
        String fullPath = application.getExternalFilesDir(null) + "/" + fileName;
        Log.i(TAG, "saveToFile full path: " + fullPath);


        // Written to the app's external files dir; the writer is closed even when serialization
        // fails.
        FileWriter fileWriter = new FileWriter(fullPath);
        try {
            gson.toJson(exportPackageDTO, fileWriter);
        } finally {
            fileWriter.close();
        }


        return fileName;
    }

    private String getFileName(Date date) {
        return FILE_NAME_PREFIX + "_" + formatter.format(date) + FILE_NAME_SUFIX;
    }

    private ExportPackageDTO readFromFile(Uri uri) throws IOException {
        try{
            InputStream fis = application.getContentResolver().openInputStream(uri);
            try {
                InputStreamReader reader =
                        new InputStreamReader(fis);
                // Read with a plain Gson, so fields the exclusion strategy dropped on export simply
                // stay null.
                return new Gson().fromJson(reader, ExportPackageDTO.class);
            } finally {
                fis.close();
            }
        }catch (IOException e){
            // On any read error, a missing read permission is reported as
            // PermissionNotGrantedException; otherwise the original IOException goes up.
            if(ContextCompat.checkSelfPermission(application, Manifest.permission.READ_EXTERNAL_STORAGE)!= PERMISSION_GRANTED ){
                throw new DataExportException.PermissionNotGrantedException(e);
            }else {
                throw e;
            }
        }
    }
}

/*
 * Drives export and import through the menu's EXPORT page as a user would. played() makes an owner
 * with PRO bought, plays a two-frame match and one training, and leaves the menu on EXPORT;
 * export() taps the button and the tests read the shared file back through the content resolver as
 * JSON. An import taps a button, answers the document picker with a file and confirms. restart()
 * and reinstall() close the database and drop the singletons, reinstall also wiping the database
 * and settings, so what a later export shows comes from storage; stripped() removes ids and stamps
 * a load changes so two exports can be compared whole.
 */
package com.zenvetec.snooker.gui.export;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetec.snooker.AppTest;
import com.zenvetec.snooker.R;
import com.zenvetec.snooker.TestSingletons;
import com.zenvetec.snooker.db.DatabaseHelper_;
import com.zenvetec.snooker.domain.Table;
import com.zenvetec.snooker.gui.menu.MenuActivity_;
import com.zenvetec.snooker.gui.menu.MenuItem;
import com.zenvetec.snooker.gui.play.MatchActivity_;
import com.zenvetec.snooker.gui.trainings.TrainActivity_;
import com.zenvetec.snooker.services.ConfigService_;
import com.zenvetec.snooker.services.TablesService_;
import com.zenvetec.snooker.services.util.AppMode;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ExportTest extends AppTest {

    @Test
    public void exportWritesAllDataToOneFileOfferedToOtherApps() throws Exception {
        MenuActivity_ menu = played();
        Intent send = export(menu);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.zenvetec.snooker.fileprovider", shared.getAuthority());
        // The app's external files folder holds only the one file that was shared.
        assertArrayEquals(new String[]{shared.getLastPathSegment()}, menu.getExternalFilesDir(null).list());

        JsonObject data = read(menu, shared);
        // Two players: the owner Ann and Bob.
        assertEquals(2, data.getAsJsonArray("players").size());
        assertEquals("Ann", data.getAsJsonObject("appOwner").get("name").getAsString());
        assertTrue(data.get("tables").isJsonArray());
        JsonObject match = data.getAsJsonArray("matches").get(0).getAsJsonObject();
        // startMatch(menu, 1) asks for 2·1+1 = 3 frames; Bob resigns both, so Ann has 2 and the
        // match ends.
        assertEquals(2, match.get("result1M").getAsInt());
        // A red and a black in each of two frames gives 2 × 2 = 4 pots played.
        assertEquals(4, match.getAsJsonObject("statistics1").get("potPlayed").getAsInt());
        JsonArray frames = data.getAsJsonArray("frames");
        assertEquals(2, frames.size());
        assertEquals(2, frames.get(1).getAsJsonObject().getAsJsonArray("frameEventModelMList").size());
        JsonObject training = data.getAsJsonArray("trainings").get(0).getAsJsonObject();
        assertEquals(1, training.getAsJsonArray("frameEventModelMList").size());
    }

    @Test
    public void importKeepAddsTheFileMatchingPlayersByName() throws Exception {
        MenuActivity_ menu = played();
        // The menu's own export, brought back in with the keep button.
        load(menu, R.id.import_button_keep, sent(menu));
        assertEquals(menu.getString(R.string.data_import_success), ShadowToast.getTextOfLatestToast());

        // Read after a restart, so the counts come from the database.
        JsonObject data = exported(restart());
        assertEquals(2, data.getAsJsonArray("players").size());
        JsonArray matches = data.getAsJsonArray("matches");
        // Keep adds the file's match as a second one: same date, but with its own statistics row.
        assertEquals(2, matches.size());
        JsonObject match = matches.get(0).getAsJsonObject(), copy = matches.get(1).getAsJsonObject();
        assertEquals(match.get("date"), copy.get("date"));
        assertNotEquals(match.get("idStatistics1"), copy.get("idStatistics1"));
        JsonArray trainings = data.getAsJsonArray("trainings");
        // The training is copied too, each copy keeping its single event.
        assertEquals(2, trainings.size());
        for (JsonElement training : trainings) {
            assertEquals(1, training.getAsJsonObject().getAsJsonArray("frameEventModelMList").size());
        }
    }

    @Test
    public void anExportImportedWithReplaceIntoAFreshAppGivesBackItsData() throws Exception {
        MenuActivity_ menu = played();
        // A named club table, so the tables array compared below is not empty.
        TablesService_.getInstance_(menu).saveTable(new Table(null, null, null, null, null, "Club"));
        JsonObject before = stripped(exported(menu));
        Uri file = sent(menu);

        // From here the app holds only a new owner, Cid, set as the welcome dialog would.
        reinstall();
        owner("Cid", "Fox");
        load(restart(), R.id.import_button_replace, file);
        // Equal only if replace drops everything the fresh app held and restores the export's
        // players, owner, matches, trainings and tables.
        assertEquals(before, stripped(exported(restart())));
    }

    @Test
    public void importOfAFileThatIsNotAnExportFailsAndChangesNothing() throws Exception {
        MenuActivity_ menu = played();
        JsonObject before = stripped(exported(menu));
        // Plain text, not the JSON an export writes.
        File notes = File.createTempFile("notes", ".txt");
        Files.write(notes.toPath(), "chalk, tips".getBytes());
        load(menu, R.id.import_button_keep, Uri.fromFile(notes));
        assertEquals(menu.getString(R.string.data_import_failed), ShadowToast.getTextOfLatestToast());
        // Checked after a restart, so the data on disk must match what was there before the failed
        // load.
        assertEquals(before, stripped(exported(restart())));
    }

    /** Ann (the owner, PRO bought) and Bob after a two-frame match and one training; the menu on EXPORT. */
    private MenuActivity_ played() throws Exception {
        // Saved before the menu starts, so the menu opens without its welcome dialog.
        owner("Ann", "Lee");
        player("Bob", "Roe");
        MenuActivity_ menu = pro();
        MatchActivity_ match = play(startMatch(menu, 1)).get();
        for (int frame = 0; frame < 2; frame++) {          // Ann's break of 8, then Bob resigns the frame
            pot(match, 0, R.id.g_ballRed);
            pot(match, 0, R.id.g_ballBlack);
            click(match.findViewById(R.id.buttonPlayer2));
            click(match.findViewById(R.id.resign_frame));
            // Confirms the resign before the frame's end dialog comes up.
            confirm();
            confirm();                                           // the frame's (at last the match's) end
        }
        choose(menu, MenuItem.TRAININGS);
        settle(menu);
        // Row 0 is the first drill on the TRAININGS list.
        ActivityController<TrainActivity_> train = startTraining(menu, 0);
        pot(train.get(), R.id.g_ballRed, R.id.g_ballBlack, R.id.g_ballMiss);
        train.pause().stop().destroy();
        choose(menu, MenuItem.EXPORT);
        return menu;
    }

    /** The menu once Play has told the app of the PRO bought. */
    private MenuActivity_ pro() throws Exception {
        // Marked before the menu starts, since the menu asks the billing service on start.
        billing.markBought("snooker_package_pro");
        MenuActivity_ menu = startMenu();
        // The answer comes from background work, so this waits until the app has switched to PRO.
        await(() -> ConfigService_.getInstance_(menu).getAppMode() == AppMode.PRO);
        return menu;
    }

    /** Taps export: the file goes out in the share intent. */
    private static Intent export(MenuActivity_ menu) {
        click(menu.findViewById(R.id.export_button));
        // The started intent wraps the send intent in EXTRA_INTENT, as a chooser does.
        return shadowOf(menu).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Picks the file in the document picker the import button opens, and confirms. */
    private static void load(MenuActivity_ menu, int button, Uri file) {
        click(menu.findViewById(button));
        // The import button starts the picker for a result, which the next line answers.
        Intent picker = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(menu).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(file));
        // Lets the result be handled so its confirmation dialog exists before confirm taps it.
        idle();
        confirm();
    }

    private static void confirm() {
        // Taps the positive button of whichever dialog was shown last.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
    }

    private static JsonObject read(MenuActivity_ menu, Uri uri) throws Exception {
        try (InputStream in = menu.getContentResolver().openInputStream(uri)) {
            return new JsonParser().parse(new InputStreamReader(in)).getAsJsonObject();
        }
    }

    private static JsonObject exported(MenuActivity_ menu) throws Exception {
        return read(menu, export(menu).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Exports: the file as the app it was sent to keeps it. */
    private static Uri sent(MenuActivity_ menu) throws Exception {
        // The shared bytes copied into a temporary file, read later through Uri.fromFile, so the
        // copy stays as it is whatever the app does afterwards.
        File file = File.createTempFile("export", ".snooker_pro");
        try (InputStream in = menu.getContentResolver().openInputStream(export(menu).getParcelableExtra(Intent.EXTRA_STREAM))) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return Uri.fromFile(file);
    }

    /** The data less what a load renumbers or restamps (and the export's own date). */
    private static JsonObject stripped(JsonObject data) {
        // The export's own date differs on every export, so two exports could not match with it.
        data.remove("date");
        strip(data);
        return data;
    }

    private static void strip(JsonElement json) {
        if (json.isJsonArray()) {
            json.getAsJsonArray().forEach(ExportTest::strip);
        } else if (json.isJsonObject()) {
            // Dropped at every depth: exact key names id, idMatch and modifyDate, idStatistics
            // plus one digit, and statistics-digit resolved keys; for example idStatistics1 goes,
            // while idPlayer1 stays and is still compared.
            json.getAsJsonObject().keySet().removeIf(key -> key.matches("id|idMatch|idStatistics\\d|statistics\\d__resolvedKey|modifyDate"));
            // Recurses into what is left, so nested match statistics and frame events are stripped
            // too.
            json.getAsJsonObject().entrySet().forEach(entry -> strip(entry.getValue()));
        }
    }

    /** The app started again: what it shows comes from storage. */
    private MenuActivity_ restart() throws Exception {
        stop();
        // A new menu with PRO, started only after the database is closed and the singletons
        // dropped.
        MenuActivity_ menu = pro();
        choose(menu, MenuItem.EXPORT);
        return menu;
    }

    private static void stop() throws Exception {
        // Closed before the singletons are dropped, so the next helper opens the file again
        // instead of sharing this connection.
        DatabaseHelper_.getInstance_(RuntimeEnvironment.getApplication()).getDaoMaster().getDatabase().close();
        TestSingletons.reset();
    }

    /** The app reinstalled: its database and settings are gone. */
    private static void reinstall() throws Exception {
        stop();
        RuntimeEnvironment.getApplication().deleteDatabase("snookerDB");
        // commit writes the cleared settings before it returns, so the next start finds none.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().clear().commit();
    }
}

/*
 * Tests the match screen's cast button against a ScoreCastServer run on the local machine. Before
 * each test, the app's properties are pointed at that server's backend and frontend URLs, an owner
 * and an opponent are created, and a match is started. After each test the server is stopped.
 * Tests open the cast dialog, start a trial, pot balls or call fouls, and read back the JSON the
 * cast link serves. Anything that depends on a server round trip is awaited rather than asserted
 * at once.
 */
package com.zenvetec.snooker.gui.scorecast;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenvetec.scorecast.ScoreCastServer;
import com.zenvetec.snooker.AppTest;
import com.zenvetec.snooker.R;
import com.zenvetec.snooker.gui.menu.MenuActivity_;
import com.zenvetec.snooker.gui.play.MatchActivity_;
import com.zenvetec.snooker.services.ConfigService_;
import com.zenvetec.snooker.services.scorecast.ScoreCastService_;
import com.zenvetec.snooker.services.scorecast.ScoreCastState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;
import java.util.Scanner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The match drawer's cast button against the ScoreCast stand-in server, which the app's settings point at.
 */
public class ScoreCastTest extends AppTest {

    private ScoreCastServer server;
    private MatchActivity_ match;

    @Before
    public void startServer() throws Exception {
        // The URLs are built from getPort, so they carry whatever port the started server reports.
        server = ScoreCastServer.start(0);
        // The properties object held by ConfigService is changed in place, so the services read
        // these URLs.
        Properties settings = ConfigService_.getInstance_(RuntimeEnvironment.getApplication()).getApplicationProperties();
        settings.setProperty("scoreCastBackendUrl", "http://127.0.0.1:" + server.getPort());
        settings.setProperty("scoreCastFrontendUrl", "http://127.0.0.1:" + server.getPort() + "/cast");
        owner("Ann", "Lee");
        player("Bob", "Roe");
        MenuActivity_ menu = startMenu();
        match = play(startMatch(menu, 0)).get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theTrialCastsAndShowsTheLinkAndDaysLeftOnce() throws Exception {
        AlertDialog dialog = startTrial();
        assertEquals(ScoreCastState.ON, ScoreCastService_.getInstance_(match).getScoreCastState());
        assertTrue(((Switch) dialog.findViewById(R.id.screen_cast_switch)).isChecked());
        assertTrue(text(dialog, R.id.score_cast_link).startsWith("http://127.0.0.1:" + server.getPort() + "/cast/"));
        String days = text(dialog, R.id.screen_cast_unlocked_for);
        // Both TRIAL.days and one fewer are accepted as the days-left text.
        assertTrue(days, days.equals(match.getString(R.string.screen_cast_unlocked_for, ScoreCastServer.Period.TRIAL.days))
                || days.equals(match.getString(R.string.screen_cast_unlocked_for, ScoreCastServer.Period.TRIAL.days - 1)));

        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // Moving the server clock on by the whole trial length ends the trial. The next pot must
        // turn casting OFF and clear the stored token, and the dialog then shows the purchase
        // section instead of the trial.
        server.moveClockOn(ScoreCastServer.Period.TRIAL.days);
        pot(match, 0, R.id.g_ballRed);
        await(() -> ScoreCastService_.getInstance_(match).getScoreCastState() == ScoreCastState.OFF);
        assertNull(ConfigService_.getInstance_(match).getScoreCastToken());
        dialog = openCast();
        assertFalse(dialog.findViewById(R.id.trial_container).isShown());
        assertTrue(dialog.findViewById(R.id.iap_container).isShown());
    }

    @Test
    public void whileCastingEachPotAndFoulPostsTheScoresUntilSwitchedOff() throws Exception {
        AlertDialog dialog = startTrial();
        String link = text(dialog, R.id.score_cast_link);
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));

        pot(match, 0, R.id.g_ballRed);
        // A red scores 1, and adding the black makes 1 + 7 = 8.
        await(() -> cast(link, "player1").get("points").getAsInt() == 1);
        pot(match, 0, R.id.g_ballBlack);
        await(() -> cast(link, "player1").get("points").getAsInt() == 8);
        JsonObject ann = cast(link, "player1");
        assertEquals("Ann Lee", ann.get("name").getAsString());
        assertEquals(0, ann.get("frames").getAsInt());
        assertEquals(new Gson().fromJson("{points:8,red:1,yellow:0,green:0,brown:0,blue:0,pink:0,black:1}", JsonObject.class),
                ann.get("currentBreak"));
        // One of the 15 reds is potted, leaving 14. Points remaining are 14 × (1 + 7) = 112 plus
        // the colours 2+3+4+5+6+7 = 27, which gives 139.
        assertEquals(14, cast(link).get("reds").getAsInt());
        assertEquals(139, cast(link).get("pointsRemaining").getAsInt());

        click(match.findViewById(R.id.foul));
        AlertDialog foul = dialog();
        // The foul value is chosen by a touch-down event rather than a click, and a foul of 4 is
        // credited to player 2.
        foul.findViewById(R.id.foul_4).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        click(foul.getButton(AlertDialog.BUTTON_POSITIVE));
        await(() -> cast(link, "player2").get("points").getAsInt() == 4);
        assertEquals("Bob Roe", cast(link, "player2").get("name").getAsString());

        dialog = openCast();
        click(dialog.findViewById(R.id.screen_cast_switch));
        assertEquals(ScoreCastState.OFF, ScoreCastService_.getInstance_(match).getScoreCastState());
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        pot(match, 0, R.id.g_ballRed);
        // Nothing can be awaited when checking that no post happened, so the test waits a fixed
        // time and then checks that the score is still 8.
        Thread.sleep(500);
        assertEquals(8, cast(link, "player1").get("points").getAsInt());
    }

    @Test
    public void shareLinkSendsTheLink() throws Exception {
        AlertDialog dialog = startTrial();
        click(dialog.findViewById(R.id.score_cast_link_share));
        // The started intent wraps the send intent in EXTRA_INTENT, and its text must be the link
        // the dialog shows.
        Intent send = shadowOf(match).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(text(dialog, R.id.score_cast_link), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void withTheServerDownTheDialogShowsTheErrorAndRetry() throws Exception {
        // The server is stopped before the trial is requested, so the request fails and the dialog
        // must show the error and retry views.
        server.stop();
        AlertDialog dialog = openCast();
        click(dialog.findViewById(R.id.start_trial_button));
        await(() -> dialog.findViewById(R.id.error_container).isShown());
        assertTrue(dialog.findViewById(R.id.retry).isShown());
        assertFalse(dialog.findViewById(R.id.score_cast_link_container).isShown());
    }

    @Test
    public void aCastTheServerLostIsReplacedAtTheNextPot() throws Exception {
        AlertDialog dialog = startTrial();
        String link = text(dialog, R.id.score_cast_link);
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        int port = server.getPort();
        server.stop();
        // The server is restarted on the same port, so the URLs stay valid. After the next pot,
        // casting must be ON with a link different from the old one, and later scores must reach
        // the new link.
        server = ScoreCastServer.start(port);

        pot(match, 0, R.id.g_ballRed);
        await(() -> ScoreCastService_.getInstance_(match).getScoreCastState() == ScoreCastState.ON
                && !link.equals(ScoreCastService_.getInstance_(match).getScoreCastLink()));
        String newLink = text(openCast(), R.id.score_cast_link);
        pot(match, 0, R.id.g_ballBlack);
        await(() -> cast(newLink, "player1").get("points").getAsInt() == 8);
    }

    private AlertDialog openCast() {
        click(match.findViewById(R.id.cast));
        return dialog();
    }

    private AlertDialog startTrial() throws Exception {
        AlertDialog dialog = openCast();
        click(dialog.findViewById(R.id.start_trial_button));
        // The link container appears only once the trial request has returned a link.
        await(() -> dialog.findViewById(R.id.score_cast_link_container).isShown());
        return dialog;
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The scores the cast's web page holds. */
    private static JsonObject cast(String link) throws IOException {
        // The \A delimiter makes the Scanner return the whole response as a single token, which
        // Gson then parses. try-with-resources closes the stream.
        try (InputStream in = new URL(link).openStream()) {
            return new Gson().fromJson(new Scanner(in, "UTF-8").useDelimiter("\\A").next(), JsonObject.class);
        }
    }

    /** A player's side of the scores the cast's web page holds. */
    private static JsonObject cast(String link, String player) throws IOException {
        // Picks out player1 or player2 from the whole cast JSON.
        return cast(link).getAsJsonObject(player);
    }
}

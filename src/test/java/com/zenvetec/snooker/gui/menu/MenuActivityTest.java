/*
 * Robolectric tests of the main menu activity. They cover the start screen and the drawer's item
 * count, the first-start owner dialog, switching sections and quitting, back handling around the
 * drawer, the rate prompt, and the two-pane tablet layout. Each test seeds players through AppTest
 * helpers, starts the menu and then checks which fragment fills the content or details container.
 */
package com.zenvetec.snooker.gui.menu;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvetec.snooker.AppTest;
import com.zenvetec.snooker.R;
import com.zenvetec.snooker.gui.iap.UpgradeFragment;
import com.zenvetec.snooker.gui.matches.MatchesListFragment;
import com.zenvetec.snooker.gui.play.MatchActivity_;
import com.zenvetec.snooker.gui.players.PlayerOveralFragment;
import com.zenvetec.snooker.gui.players.PlayersListFragment;
import com.zenvetec.snooker.gui.trainings.TrainingsListFragment;
import com.zenvetec.snooker.gui.export.ExportFragment;
import com.zenvetec.snooker.services.ConfigService_;
import com.zenvetec.snooker.services.PlayersService_;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MenuActivityTest extends AppTest {

    @Test
    public void startsOnNewMatchWithTheDrawerMenu() {
        owner("Ann", "Lee");
        MenuActivity_ activity = startMenu();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof StartMatchFragment);
        assertNotNull(activity.findViewById(R.id.startMatchStartButton));
        // The drawer must hold exactly the menu items of the current app mode.
        assertEquals(MenuItem.getForAppMode(ConfigService_.getInstance_(activity).getAppMode()).length,
                ((android.support.v7.widget.RecyclerView) activity.findViewById(R.id.RecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void firstStartMakesTheOwnerOnce() {
        MenuActivity_ activity = startMenu();
        // With no owner stored, the first start shows the owner dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.surname)).setText("Lee");
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(activity.getString(R.string.new_player_type_name), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.name)).setText("Ann");
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(dialog.isShowing());
        assertEquals("Ann", ConfigService_.getInstance_(activity).getAppOwner().getName());
        assertEquals("Ann Lee", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        // A newly made owner starts on the free package.
        assertEquals(activity.getString(R.string.package_free), ((TextView) activity.findViewById(R.id.package_name)).getText().toString());

        activity.finish();
        // A second start must not show the owner dialog, which is looked up under the tag "tag".
        assertNull(startMenu().getSupportFragmentManager().findFragmentByTag("tag"));
    }

    @Test
    public void firstStartTakesAnExistingPlayer() {
        player("Bob", "Roe");
        MenuActivity_ activity = startMenu();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // With a player already stored, confirming the dialog unchanged makes him owner without
        // adding a second player.
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("Bob", ConfigService_.getInstance_(activity).getAppOwner().getName());
        assertEquals(1, PlayersService_.getInstance_(activity).getPlayers().size());
    }

    @Test
    public void theMenuSwitchesSectionsAndQuits() {
        owner("Ann", "Lee");
        MenuActivity_ activity = startMenu();
        // Each menu item is paired with the fragment it must put in the content pane; NEW_MATCH
        // comes last and returns to the start.
        Object[][] sections = {{MenuItem.MATCHES, MatchesListFragment.class}, {MenuItem.OPPONENTS, PlayersListFragment.class},
                {MenuItem.TRAININGS, TrainingsListFragment.class}, {MenuItem.UPGRADE, UpgradeFragment.class},
                {MenuItem.EXPORT, ExportFragment.class}, {MenuItem.MY_PROFILE, PlayerOveralFragment.class},
                {MenuItem.NEW_MATCH, StartMatchFragment.class}};
        for (Object[] section : sections) {
            choose(activity, (MenuItem) section[0]);
            // The item's name serves as the failure message.
            assertTrue(section[0].toString(), ((Class<?>) section[1]).isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.content)));
        }
        choose(activity, MenuItem.QUIT);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOpensTheDrawerAndASecondBackSoonLeaves() throws Exception {
        owner("Ann", "Lee");
        MenuActivity_ activity = startMenu();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.DrawerLayout);

        // The first back opens the drawer.
        activity.onBackPressed();
        settle(activity);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        // The back after 3.1 s falls outside the window in which a second back leaves, so it only
        // closes the drawer.
        Thread.sleep(3100);
        activity.onBackPressed();
        settle(activity);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        assertFalse(activity.isFinishing());

        // Two backs in quick succession: the first opens the drawer and the second finishes the
        // activity.
        activity.onBackPressed();
        settle(activity);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateItAsksUntilRated() {
        // Once the owner is set directly on the config service, this start shows the rate prompt.
        ConfigService_.getInstance_(RuntimeEnvironment.getApplication()).setAppOwner(player("Ann", "Lee"));
        MenuActivity_ activity = startMenu();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.rate_dialog_message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Declining starts no activity, and the prompt returns on the next start.
        click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity = startMenu();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting opens the Play Store page for the app name held in the googlePlayAppName
        // property.
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("market://details?id=" + ConfigService_.getInstance_(activity).getApplicationProperties().getProperty("googlePlayAppName"),
                shadowOf(activity).getNextStartedActivity().getDataString());

        // After the rating, resetting the shadow's dialog record shows that a further start opens
        // no dialog at all.
        ShadowDialog.reset();
        startMenu();
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * The qualifiers give a screen 600dp wide or more, where the menu has a list pane and a
     * details pane.
     */
    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp")
    public void aTabletShowsListAndDetailsPanes() {
        owner("Ann", "Lee");
        player("Bob", "Roe");
        MenuActivity_ activity = startMenu();
        // On a tablet, the new-match screen sits in the details pane.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.details) instanceof StartMatchFragment);

        choose(activity, MenuItem.MATCHES);
        choose(activity, MenuItem.UPGRADE);
        // Upgrade takes the details pane and hides the content pane.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.details) instanceof UpgradeFragment);
        assertFalse(activity.findViewById(R.id.content).isShown());

        choose(activity, MenuItem.MATCHES);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof MatchesListFragment);
        assertTrue(activity.findViewById(R.id.content).isShown());
        // Matches brings the content pane back and takes the upgrade screen out of details.
        assertFalse(activity.getSupportFragmentManager().findFragmentById(R.id.details) instanceof UpgradeFragment);
        click(activity.findViewById(R.id.add_button));
        MatchActivity_ match = play(startMatch(activity, 0)).get();
        // On the tablet the match screen's right panel pager has two pages.
        assertEquals(2, ((ViewPager) match.findViewById(R.id.right_panel_pager)).getAdapter().getCount());
    }
}

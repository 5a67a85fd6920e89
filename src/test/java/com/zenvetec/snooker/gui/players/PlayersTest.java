/*
 * Robolectric tests drive the players screens of the menu activity by tapping, typing and picking
 * dates, then check what the list, details and edit screens show and what PlayersService and the
 * database hold afterwards. Each test creates an owner and opponents with the inherited helpers
 * before starting the menu, then moves between screens the way a user would. Because the activity
 * swaps fragments in its content container, content is fetched again after every navigation step
 * rather than kept. rows, tapRow and type read and drive the list and the edit form, while born
 * and match prepare and compare the stored data.
 */
package com.zenvetec.snooker.gui.players;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenvetec.snooker.AppTest;
import com.zenvetec.snooker.R;
import com.zenvetec.snooker.db.DatabaseHelper_;
import com.zenvetec.snooker.domain.MatchModelM;
import com.zenvetec.snooker.domain.Player;
import com.zenvetec.snooker.gui.menu.MenuActivity_;
import com.zenvetec.snooker.gui.menu.MenuItem;
import com.zenvetec.snooker.services.ConfigService_;
import com.zenvetec.snooker.services.MatchService_;
import com.zenvetec.snooker.services.PlayersService_;
import com.zenvetec.snooker.services.util.MobileDomainFactory_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PlayersTest extends AppTest {

    /**
     * Returns whichever fragment currently fills the content container, so the same call yields
     * the list, details or editor depending on the last navigation.
     */
    private static Fragment content(MenuActivity_ activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** The names on the rows the players list shows. */
    private static List<String> rows(MenuActivity_ activity) {
        // settle runs first so the list has been rebuilt with the latest data. Only the list's
        // child views are read, so the result holds the rows laid out as views in list order.
        settle(activity);
        ListView list = (ListView) content(activity).getView().findViewById(R.id.list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.player_name)).getText().toString());
        }
        return names;
    }

    /**
     * Clicks the laid-out row at position with its view and adapter id, so the list's item-click
     * listener runs as for a real tap. The idle call then lets the resulting screen change finish.
     * position must index a row that getChildAt returns.
     */
    private static void tapRow(MenuActivity_ activity, int position) {
        ListView list = (ListView) content(activity).getView().findViewById(R.id.list);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        idle();
    }

    /**
     * Sets the four editor fields as raw text, which lets tests enter breaks that are not numbers.
     */
    private static void type(PlayerEditFragment editor, String name, String surname, String matchBreak, String practiceBreak) {
        editor.name.setText(name);
        editor.surname.setText(surname);
        editor.matchBreak.setText(matchBreak);
        editor.practiceBreak.setText(practiceBreak);
    }

    @Test
    public void thePlusButtonAddsAnOpponentToTheList() {
        owner("Ann", "Lee");
        player("Bob", "Roe");
        MenuActivity_ activity = startMenu();

        choose(activity, MenuItem.OPPONENTS);
        assertEquals(Arrays.asList("Bob Roe"), rows(activity));
        click(content(activity).getView().findViewById(R.id.add_button));
        PlayerEditContainerFragment editor = (PlayerEditContainerFragment) content(activity);
        // The add header is shown because the editor was opened from the plus button rather than
        // from a player's details.
        assertEquals(View.VISIBLE, editor.addHeader.getVisibility());
        type(editor.playerEditFragment, "Cid", "Day", "57", "x"); // a break that is no number is left out
        click(editor.getView().findViewById(R.id.save));

        assertTrue(content(activity) instanceof PlayersListFragment);
        assertEquals(Arrays.asList("Bob Roe", "Cid Day"), rows(activity));
        // Index 1 is the new opponent, since the list and getOpponents both put Bob first.
        Player cid = PlayersService_.getInstance_(activity).getOpponents().get(1);
        assertEquals(57, (int) cid.getBestBreak());
        // The typed "x" ends up stored as 0, while "57" is stored as 57.
        assertEquals(0, (int) cid.getBestPracticeBreak());
    }

    @Test
    public void tappingAnOpponentShowsDetailsAndMatchesWithoutStatistics() {
        owner("Ann", "Lee");
        match(player("Bob", "Roe"));
        player("Cid", "Day");
        MenuActivity_ activity = startMenu();
        choose(activity, MenuItem.OPPONENTS);
        // Row 0 is Bob, the only opponent with a saved match.
        tapRow(activity, 0);

        PlayerOveralFragment details = (PlayerOveralFragment) content(activity);
        assertEquals("Bob Roe", details.playerName.getText().toString());
        // An opponent gets two pager pages, and the second one lists that opponent's matches.
        assertEquals(2, details.pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, details.getView().findViewById(R.id.delete).getVisibility());
        ListView matches = (ListView) details.playerDetailsPagerAdapter.getItem(1).getView().findViewById(R.id.list);
        assertEquals(1, matches.getCount());

        // Back must return to the list with both rows, and a tap on row 1 must then open the other
        // opponent.
        activity.onBackPressed();
        idle();
        assertEquals(Arrays.asList("Bob Roe", "Cid Day"), rows(activity));
        tapRow(activity, 1);
        assertEquals("Cid Day", ((PlayerOveralFragment) content(activity)).playerName.getText().toString());
    }

    @Test
    public void myProfileShowsTheOwnerWithLockedStatisticsAndNoDelete() {
        owner("Ann", "Lee");
        player("Bob", "Roe");
        MenuActivity_ activity = startMenu();
        choose(activity, MenuItem.OPPONENTS);
        tapRow(activity, 0);
        // My profile is chosen while an opponent's details are open. The next check expects one
        // child in the container, so the old details are not left behind.
        choose(activity, MenuItem.MY_PROFILE);

        PlayerOveralFragment profile = (PlayerOveralFragment) content(activity);
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.content)).getChildCount());
        assertEquals("Ann Lee", profile.playerName.getText().toString());
        // The owner gets a third page, and stats_more_container is visible on it.
        assertEquals(3, profile.pager.getAdapter().getCount());
        assertEquals(View.GONE, profile.getView().findViewById(R.id.delete).getVisibility());
        profile.pager.setCurrentItem(2);
        idle();
        assertEquals(View.VISIBLE, profile.getView().findViewById(R.id.stats_more_container).getVisibility());
    }

    @Test
    public void editChangesNameBreaksAndBirthDate() {
        owner("Ann", "Lee");
        player("Bob", "Roe");
        MenuActivity_ activity = startMenu();
        choose(activity, MenuItem.OPPONENTS);
        tapRow(activity, 0);
        click(content(activity).getView().findViewById(R.id.edit));

        PlayerEditContainerFragment editor = (PlayerEditContainerFragment) content(activity);
        assertEquals(View.VISIBLE, editor.editHeader.getVisibility());
        assertEquals("Bob", editor.playerEditFragment.name.getText().toString());
        type(editor.playerEditFragment, "Rob", "Rae", "88", "120");
        click(editor.playerEditFragment.date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MAY is zero-based, so the stored month is compared the same way in born.
        picker.updateDate(1990, Calendar.MAY, 17);
        click(picker.getButton(DatePickerDialog.BUTTON_POSITIVE));
        click(editor.getView().findViewById(R.id.save));

        PlayerOveralFragment details = (PlayerOveralFragment) content(activity);
        assertEquals("Rob Rae", details.playerName.getText().toString());
        // highestBreak shows the match break typed as "88", not the practice break.
        assertEquals("88", details.highestBreak.getText().toString());
        Player rob = PlayersService_.getInstance_(activity).getOpponents().get(0);
        assertEquals(120, (int) rob.getBestPracticeBreak());
        assertEquals(Arrays.asList(1990, Calendar.MAY, 17), born(rob));
        activity.onBackPressed();
        idle();
        assertEquals(Arrays.asList("Rob Rae"), rows(activity));
    }

    @Test
    public void aBirthDatePickedWhileTheEditorIsRebuiltIsSaved() {
        owner("Ann", "Lee");
        ActivityController<EditPlayerActivity_> editor = Robolectric.buildActivity(EditPlayerActivity_.class).setup();
        type(editor.get().playerEditFragment, "Cid", "Day", "", "");
        click(editor.get().playerEditFragment.date);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(1990, Calendar.MAY, 17);
        // The first recreate happens while the picker is open and the second after it is
        // confirmed. The date chosen before the first rebuild must reach the saved opponent.
        editor.recreate(); // rebuilt by Android with the picker open
        idle();
        click(((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DatePickerDialog.BUTTON_POSITIVE));
        editor.recreate(); // and again once picked
        idle();
        click(editor.get().findViewById(R.id.save));
        assertEquals(Arrays.asList(1990, Calendar.MAY, 17), born(PlayersService_.getInstance_(editor.get()).getOpponents().get(0)));
    }

    @Test
    public void deleteAsksThenRemovesThePlayerAndClosesTheScreen() {
        owner("Ann", "Lee");
        MatchModelM match = match(player("Bob", "Roe"));
        player("Cid", "Day");
        MenuActivity_ activity = startMenu();
        choose(activity, MenuItem.OPPONENTS);
        tapRow(activity, 0);
        click(content(activity).getView().findViewById(R.id.delete));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));

        assertTrue(content(activity) instanceof PlayersListFragment);
        assertEquals(Arrays.asList("Cid Day"), rows(activity));
        // refresh reloads the match row from the database after the player is deleted. The
        // opponent id is then cleared, while the stored name "Bob Roe" stays on the match.
        DatabaseHelper_.getInstance_(activity).getDaoSession().getMatchModelMDao().refresh(match);
        assertNull(match.getIdPlayer2());
        assertEquals("Bob Roe", match.getPlayer2NameM());
    }

    @Test
    public void theNewPlayerItemOfTheMatchSpinnerAddsAndSelectsThePlayer() {
        owner("Ann", "Lee");
        player("Bob", "Roe");
        MenuActivity_ activity = startMenu();
        Spinner opponent = (Spinner) activity.findViewById(R.id.startMatchPlayer2);
        // The spinner's last entry is the new-player item, and selecting it must start
        // EditPlayerActivity for a result.
        opponent.setSelection(opponent.getCount() - 1);
        idle();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(EditPlayerActivity_.class.getName(), request.getComponent().getClassName());

        EditPlayerActivity_ editor = Robolectric.buildActivity(EditPlayerActivity_.class, request).setup().get();
        type(editor.playerEditFragment, "Cid", "Day", "", "");
        click(editor.findViewById(R.id.save));
        assertTrue(editor.isFinishing());
        // The two activities are built separately, so the editor's result code and intent are
        // handed to the menu by hand. The new player should then be selected in the spinner.
        shadowOf(activity).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        idle();
        assertEquals("Cid Day", opponent.getSelectedItem().toString());
    }

    /**
     * Reads the birth date in the default time zone and returns year, zero-based month and day, so
     * dates compare as plain numbers.
     */
    private static List<Integer> born(Player player) {
        Calendar born = Calendar.getInstance();
        born.setTime(player.getBirthDate());
        return Arrays.asList(born.get(Calendar.YEAR), born.get(Calendar.MONTH), born.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Saves a match with the app owner as player 1 and the opponent as player 2, setting both the
     * player links and the display names. The saved match is returned so the delete test can
     * reload it.
     */
    private static MatchModelM match(Player opponent) {
        Context context = RuntimeEnvironment.getApplication();
        Player owner = ConfigService_.getInstance_(context).getAppOwner();
        MatchModelM match = (MatchModelM) MobileDomainFactory_.getInstance_(context).createMatch();
        match.setPlayer1(owner);
        match.setPlayer2(opponent);
        match.setPlayer1NameM(owner.toString());
        match.setPlayer2NameM(opponent.toString());
        return MatchService_.getInstance_(context).saveMatch(match);
    }
}

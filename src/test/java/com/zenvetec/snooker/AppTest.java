package com.zenvetec.snooker;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.vending.billing.BillingStandIn;
import com.zenvetec.snooker.domain.Player;
import com.zenvetec.snooker.gui.menu.MenuActivity_;
import com.zenvetec.snooker.gui.menu.MenuItem;
import com.zenvetec.snooker.gui.menu.MenuItemView;
import com.zenvetec.snooker.gui.play.MatchActivity_;
import com.zenvetec.snooker.gui.trainings.TrainActivity_;
import com.zenvetec.snooker.gui.trainings.TrainingOveralFragment;
import com.zenvetec.snooker.services.ConfigService_;
import com.zenvetec.snooker.services.PlayersService_;
import com.zenvetec.snooker.services.util.MobileDomainFactory_;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Date;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screens as a user drives them: the app's singletons start afresh in each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** Play's billing service as the host binds it: unpaid until a test marks an item bought. */
    protected BillingStandIn billing;

    @Before
    public void resetSingletons() throws Exception {
        // Must run before anything builds a screen or service, so this test gets its own database
        // and preferences and not a previous test's singletons.
        TestSingletons.reset();
        billing = bindBilling();
    }

    /** Answers the app's bind of Play's billing service with the stand-in. */
    public static BillingStandIn bindBilling() {
        BillingStandIn billing = new BillingStandIn(RuntimeEnvironment.getApplication());
        // The action and package must match the app's bind intent exactly; Robolectric answers
        // only a bind that equals this intent.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), billing);
        return billing;
    }

    protected static void idle() {
        // Runs the tasks already due on the main looper. Clicks, results and fragment transactions
        // posted there take effect only after this.
        shadowOf(getMainLooper()).idle();
    }

    /** Runs a second of frames as the screen draws them: animations, delayed posts. */
    protected static void settle(Activity activity) {
        View window = activity.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // Ten steps of 100 ms make one second of looper time. Drawing after each step lets views
        // that change on layout or draw catch up.
        for (int i = 0; i < 10; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            window.draw(new Canvas(frame));
        }
    }

    /** Background work runs on real threads: waits until the condition holds (or stops failing), letting the main looper run. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        // 100 tries with a 50 ms sleep give about five seconds. A NullPointerException counts as
        // "not yet" because the condition may reach into objects still being built; any other
        // exception fails at once.
        for (int i = 0; i < 100; i++) {
            try {
                if (condition.call()) return;
            } catch (NullPointerException notYet) {
                // not there yet
            }
            Thread.sleep(50);
            // Results that background threads post to the main looper run only here.
            idle();
        }
        // The last call turns a timeout into an assertion failure, or lets a NullPointerException
        // still thrown fail the test.
        assertTrue(condition.call());
    }

    /** A saved player made as the app makes one (the editor always gives a birth date). */
    protected static Player player(String name, String surname) {
        Player player = MobileDomainFactory_.getInstance_(RuntimeEnvironment.getApplication()).createPlayer();
        player.setName(name);
        player.setSurname(surname);
        // Saved with a birth date because the app's editor always sets one.
        player.setBirthDate(new Date());
        return PlayersService_.getInstance_(RuntimeEnvironment.getApplication()).savePlayer(player);
    }

    /** The app owner, as the welcome dialog leaves it. */
    protected static Player owner(String name, String surname) {
        Player player = player(name, surname);
        ConfigService_.getInstance_(RuntimeEnvironment.getApplication()).setAppOwner(player);
        ConfigService_.getInstance_(RuntimeEnvironment.getApplication()).setAlreadyRated();
        return player;
    }

    protected static MenuActivity_ startMenu() {
        MenuActivity_ activity = Robolectric.setupActivity(MenuActivity_.class);
        idle();
        return activity;
    }

    /** Taps Start on the drill's page (from its row on TRAININGS if need be): the training screen. */
    protected static ActivityController<TrainActivity_> startTraining(MenuActivity_ menu, int row) {
        // If the drill's page is already shown, no row is tapped. Otherwise the row is a child
        // index, so it must be on screen: a ListView only has views for visible rows.
        if (!(menu.getSupportFragmentManager().findFragmentById(R.id.content) instanceof TrainingOveralFragment)) {
            ListView list = (ListView) menu.findViewById(R.id.list);
            list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
            idle();
        }
        click(menu.getSupportFragmentManager().findFragmentById(R.id.content).getView().findViewById(R.id.start));
        // Robolectric records started activities instead of launching them, so the next line
        // builds the training screen from the recorded intent. This call also takes the intent off
        // the queue.
        Intent intent = shadowOf(menu).getNextStartedActivity();
        ActivityController<TrainActivity_> train = Robolectric.buildActivity(TrainActivity_.class, intent).setup();
        idle();
        return train;
    }

    /** Taps the ball (or miss) buttons of a screen in turn. */
    protected static void pot(Activity screen, int... balls) {
        for (int ball : balls) {
            click(screen.findViewById(ball));
        }
    }

    /** Taps the drawer's row for the item. */
    protected static void choose(Activity activity, MenuItem item) {
        RecyclerView menu = (RecyclerView) activity.findViewById(R.id.RecyclerView);
        for (int i = 0; i < menu.getChildCount(); i++) {
            MenuItemView row = (MenuItemView) menu.getChildAt(i);
            // Only rows laid out in the drawer are searched, so the item must be visible without
            // scrolling.
            if (row.getMenuItem() == item) {
                click(row);
                return;
            }
        }
        throw new AssertionError(item + " is not in the menu");
    }

    protected static void click(View view) {
        // Every tap idles, so whatever the click posts has run before the test goes on.
        view.performClick();
        idle();
    }

    protected static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** On NEW_MATCH: the second player's first opponent, 2i+1 frames, start; the match screen's intent. */
    protected static Intent startMatch(MenuActivity_ menu, int framesIndex) {
        ((Spinner) menu.findViewById(R.id.startMatchPlayer2)).setSelection(1);
        // Lets the spinner lay out, so its selection listener fires as on Android (see
        // SpinnerShadow) before the frame count is set.
        settle(menu);
        ((NumberPicker) menu.findViewById(R.id.framesPicker)).setValue(framesIndex);
        click(menu.findViewById(R.id.startMatchStartButton));
        // The match screen is not started; the caller passes this intent to play().
        return shadowOf(menu).getNextStartedActivity();
    }

    /** Follows the user into the match screen. */
    protected static ActivityController<MatchActivity_> play(Intent start) {
        ActivityController<MatchActivity_> controller = Robolectric.buildActivity(MatchActivity_.class, start).setup();
        idle();
        return controller;
    }

    /** A player's counter page of the match screen (0: player 1). */
    protected static View page(MatchActivity_ match, int page) {
        Fragment play = match.getSupportFragmentManager().findFragmentById(R.id.playFragment);
        // "android:switcher:<pager id>:<page>" is the tag FragmentPagerAdapter gives its pages.
        // This finds nothing until the pager has created that page.
        return play.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + page).getView();
    }

    /** Taps a ball (or miss) button of a player's page. */
    protected static void pot(MatchActivity_ match, int page, int ball) {
        click(page(match, page).findViewById(ball));
    }

    /** Back out of the match screen, as Android then stops and destroys it. */
    protected static void leave(ActivityController<MatchActivity_> match) {
        // Back goes first so the app's own back handling runs. Robolectric does not move the
        // lifecycle on finish, so the controller drives pause, stop and destroy.
        match.get().onBackPressed();
        match.pause().stop().destroy();
    }

    /** Opens a match's details from the MATCHES list. */
    protected static void openMatch(MenuActivity_ menu, int position) {
        choose(menu, MenuItem.MATCHES);
        settle(menu);
        ListView list = (ListView) menu.findViewById(R.id.list);
        // Same rule as in startTraining: the position must be a row that is on screen.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        idle();
    }
}

/*
 * Robolectric tests of the upgrade section. They check that prices from the billing service appear
 * on the buy buttons, and that a cancelled purchase followed by a restore with nothing bought
 * leaves the app in FREE mode. They check that a restored pro package opens import, advanced
 * statistics, extra reds, take-off-reds and handicap. They also check that each lock dialog leads
 * to the upgrade screen. Each test seeds players through AppTest helpers, opens the menu activity
 * and drives it with clicks and dialogs, then checks views, the stored app mode and the intents
 * started.
 */
package com.zenvetec.snooker.gui.iap;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;

import com.android.vending.billing.BillingStandIn;
import com.zenvetec.snooker.AppTest;
import com.zenvetec.snooker.R;
import com.zenvetec.snooker.gui.menu.MenuActivity_;
import com.zenvetec.snooker.gui.menu.MenuItem;
import com.zenvetec.snooker.gui.play.MatchActivity_;
import com.zenvetec.snooker.services.ConfigService_;
import com.zenvetec.snooker.services.util.AppMode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;


import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class UpgradeTest extends AppTest {

    @Test
    public void upgradeShowsPricesAndAnUnpaidBuyOrRestoreStaysFree() throws Exception {
        owner("Ann", "Lee");
        MenuActivity_ menu = startMenu();
        openUpgrade(menu);
        // The club price is read right after openUpgrade waited only for the pro price, so this
        // check relies on both prices arriving together.
        assertEquals("€9.99", text(menu, R.id.package_club_buy));

        click(menu.findViewById(R.id.package_pro_buy));
        // The request code of the last IntentSenderRequest is what the activity result below must
        // answer with. The started activity's extras show which product the purchase flow asked
        // for.
        ShadowActivity.IntentSenderRequest buy = shadowOf(menu).getLastIntentSenderRequest();
        Intent purchase = shadowOf(menu).getNextStartedActivity();
        assertEquals(BillingStandIn.PURCHASE_ACTION, purchase.getAction());
        assertEquals("snooker_package_pro", purchase.getStringExtra("sku"));
        // Play's purchase screen answers: the user cancelled.
        shadowOf(menu).callOnActivityResult(buy.requestCode, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
        // With the purchase cancelled, the restore is pressed next.
        click(menu.findViewById(R.id.restore_purchases));
        // The pause before idle() gives the restore time to answer, so the assertions see its
        // outcome rather than the screen as it was before it.
        Thread.sleep(300);
        idle();

        // Neither the cancelled purchase nor the empty restore may change the app mode, and both
        // buy buttons must stay offered.
        assertEquals(AppMode.FREE, ConfigService_.getInstance_(menu).getAppMode());
        assertTrue(menu.findViewById(R.id.package_pro_buy).isShown() && menu.findViewById(R.id.package_club_buy).isShown());
    }

    @Test
    public void aBoughtProRestoredOpensTheLockedFeatures() throws Exception {
        owner("Ann", "Lee");
        player("Bob", "Roe");
        MenuActivity_ menu = startMenu();
        openUpgrade(menu);
        // The pro product is marked as bought before the restore, so the restore finds a purchase
        // to apply.
        billing.markBought("snooker_package_pro");
        click(menu.findViewById(R.id.restore_purchases));
        // The package name switching to the pro package is the sign that the restore was applied.
        await(() -> menu.getString(R.string.package_pro).equals(text(menu, R.id.package_name)));
        assertTrue(menu.findViewById(R.id.package_pro_already_owned).isShown());
        assertFalse(menu.findViewById(R.id.package_pro_buy).isShown());

        choose(menu, MenuItem.EXPORT);
        click(menu.findViewById(R.id.import_button_keep));
        // With pro, the keep-import button opens the system content picker instead of the lock
        // dialog.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(menu).getNextStartedActivity().getAction());
        profileStatistics(menu);
        assertEquals(View.GONE, menu.findViewById(R.id.stats_more_container).getVisibility());

        choose(menu, MenuItem.NEW_MATCH);
        NumberPicker reds = (NumberPicker) menu.findViewById(R.id.redsPicker);
        // 15 reds becomes 16, and the match started next must show 16 reds on the table.
        tapLowerThird(reds);
        settle(menu);
        assertEquals(16, reds.getValue());
        MatchActivity_ match = play(startMatch(menu, 0)).get();
        assertEquals("16", text(match, R.id.redsOnTable));

        click(match.findViewById(R.id.take_off_reds));
        AlertDialog dialog = dialog();
        ((NumberPicker) dialog.findViewById(R.id.reds)).setValue(3);
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // Taking 3 of the 16 reds off leaves 13.
        assertEquals("13", text(match, R.id.redsOnTable));

        click(match.findViewById(R.id.handicap));
        dialog = dialog();
        ((NumberPicker) dialog.findViewById(R.id.handicap_points)).setValue(7);
        click(dialog.findViewById(R.id.handicap_player2));
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // A handicap of 7 points given to player 2 starts Bob's score at 7.
        assertEquals("7", text(match, R.id.g_p2Points));

        assertEquals(View.VISIBLE, match.findViewById(R.id.stats_advanced).getVisibility());
        assertEquals(View.GONE, match.findViewById(R.id.stats_advanced_unlock).getVisibility());
    }

    @Test
    public void everyFeatureLockOffersMoreWhichOpensUpgrade() throws Exception {
        owner("Ann", "Lee");
        player("Bob", "Roe");
        // The controller is kept so that the menu can be paused and resumed around the match
        // screen below.
        ActivityController<MenuActivity_> controller = Robolectric.buildActivity(MenuActivity_.class).setup();
        MenuActivity_ menu = controller.get();
        idle();
        // The four controls locked in FREE: export, both import buttons and the More link of the
        // statistics page.
        int[] locks = {R.id.export_button, R.id.import_button_keep, R.id.import_button_replace, R.id.stats_more};
        for (int lock : locks) {
            // stats_more sits on the profile's statistics page; the other three sit in the export
            // section.
            if (lock == R.id.stats_more) {
                profileStatistics(menu);
            } else {
                choose(menu, MenuItem.EXPORT);
            }
            click(menu.findViewById(lock));
            // The negative button of the lock dialog is the one that must switch the content to
            // the upgrade screen.
            click(dialog().getButton(AlertDialog.BUTTON_NEGATIVE));
            assertTrue(menu.getSupportFragmentManager().findFragmentById(R.id.content) instanceof UpgradeFragment);
        }

        choose(menu, MenuItem.NEW_MATCH);
        Intent start = startMatch(menu, 0);
        // Pausing the menu mirrors it going to the background while the match screen is in front.
        controller.pause();
        MatchActivity_ match = play(start).get();
        click(match.findViewById(R.id.handicap));
        click(dialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        // In the match screen the same button finishes the activity instead of switching
        // fragments.
        assertTrue(match.isFinishing());

        // The match's result code and intent are handed to the menu as the reply to its start
        // intent. After resuming, the menu must switch to the upgrade screen, which may happen
        // only after further posted work.
        shadowOf(menu).receiveResult(start, shadowOf(match).getResultCode(), shadowOf(match).getResultIntent());
        controller.resume();
        await(() -> menu.getSupportFragmentManager().findFragmentById(R.id.content) instanceof UpgradeFragment);
    }

    /** Opens UPGRADE once the billing service's prices are on its buy buttons. */
    private static void openUpgrade(MenuActivity_ menu) throws Exception {
        choose(menu, MenuItem.UPGRADE);
        // Callers read prices or press restore only after this wait.
        await(() -> "€2.99".equals(text(menu, R.id.package_pro_buy)));
    }

    private static void profileStatistics(MenuActivity_ menu) {
        choose(menu, MenuItem.MY_PROFILE);
        ((ViewPager) menu.findViewById(R.id.pager)).setCurrentItem(2);
        idle();
    }

    /** A tap on the lower part of a number picker: one value up. */
    private static void tapLowerThird(View view) {
        long now = SystemClock.uptimeMillis();
        // The touch lands at the centre horizontally and five sixths down, inside the lower third;
        // for a picker 300 px high, y is 250.
        float x = view.getWidth() / 2f, y = view.getHeight() * 5 / 6f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up follows the down by 10 ms, so it counts as a tap and not a long press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }
}

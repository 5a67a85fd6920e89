/*
 * Opens one stored match, chosen by the id in the launching intent, and hands it to the play
 * fragment; if there is no id or no such match, the screen closes instead. Each time the screen
 * stops, the fragment saves the match and a QuitMatchEvent carrying that match is posted on the
 * main bus. A listener object is registered on the same bus once the views are bound and
 * unregistered in onDestroy. It reacts to menu selections, buy requests and restore requests while
 * the screen exists.
 */
package com.zenvetec.snooker.gui.play;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.domain.MatchModelM;
import com.zenvetec.snooker.events.BuyItemEvent;
import com.zenvetec.snooker.events.QuitMatchEvent;
import com.zenvetec.snooker.events.RestorePurchasesEvent;
import com.zenvetec.snooker.gui.common.BaseActivity;
import com.zenvetec.snooker.gui.menu.MenuItem;
import com.zenvetec.snooker.gui.menu.MenuSelectedEvent;
import com.zenvetec.snooker.services.BusService;
import com.zenvetec.snooker.services.ConfigService;
import com.zenvetec.snooker.services.MatchService;
import com.zenvetec.snooker.services.util.MobileDomainFactory;
import com.squareup.otto.Subscribe;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.match_activity)
public class MatchActivity extends BaseActivity
{
    @FragmentById PlayFragment playFragment;
    @ViewById(R.id.tool_bar) Toolbar toolbar;

    @Bean BusService busService;
    @Bean ConfigService configService;
    @Bean MatchService matchService;
    @Bean MobileDomainFactory domainFactory;

    /**
     * Intent extra key; afterViews reads it as a long and treats -1 as "no id given".
     */
    public static final String MATCH_ID_EXTRA = "idMatch";


    /**
     * Holds -1 when the intent carried no id under MATCH_ID_EXTRA.
     */
    private long matchId;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        // afterViews rebuilds the screen from the stored match, so fragments saved by an earlier
        // instance are not restored: their pages and dialogs would lack the match and listeners.
        super.onCreate(null);
    }

    /**
     * Runs once the toolbar and play fragment are bound. A missing or unknown id finishes the
     * activity, but the bus registration at the end still runs on both branches, so it always
     * pairs with the unregister in onDestroy.
     */
    @AfterViews public void afterViews()
    {
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setIcon(R.drawable.abc_ic_ab_back_material);
        // The listener is on the whole toolbar, so a tap anywhere on it closes the screen, not
        // only a tap on the back icon.
        toolbar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
        this.matchId = getIntent().getLongExtra(MATCH_ID_EXTRA, -1);

        MatchModelM match = null;
        // The -1 sentinel skips the lookup and leaves match null, which leads to the finish
        // branch.
        if (this.matchId != -1)
        {
            match = matchService.getById(matchId);
        }

        if (match == null)
        {
            // finish does not return early, so the registration below still happens.
            finish();
        }
        else
        {
            playFragment.setMatch(match);
        }
        busService.getMainBus().register(listener);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Nothing to save or report when no match could be opened.
        if (playFragment.activeMatch == null) return;
        // Runs on every stop, including when the screen only goes to the background. The match is
        // saved first, then the fragment's match object is posted.
        playFragment.saveMatch();
        busService.getMainBus().post(new QuitMatchEvent(playFragment.getMatch()));
    }

    @Override
    public ConfigService getConfigService()
    {
        return configService;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // A negative value from the config service leaves the requested orientation unchanged;
        // zero or more is applied as the new request.
        int orientation = configService.onOrientationChanged(newConfig);
        if (orientation >= 0)
            setRequestedOrientation(orientation);
    }

    @Override protected void onDestroy()
    {
        super.onDestroy();

        busService.getMainBus().unregister(listener);
    }
    /**
     * A separate object, not the activity itself, is what gets registered and unregistered on the
     * bus.
     */
    public Object listener = new Object()
    {
        // Only UPGRADE is acted on: the activity finishes with RESULT_OK and an extra
        // "GO_TO_MENU_ITEM" holding the enum name. Any other item is ignored.
        @Subscribe public boolean onIapMenuEvent(MenuSelectedEvent event)
        {
            MenuItem selected = event.getMenuItem();
            if (selected == MenuItem.UPGRADE)
            {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("GO_TO_MENU_ITEM", MenuItem.UPGRADE.name());
                setResult(RESULT_OK, resultIntent);
                finish();
            }
            return false;
        }

        @Subscribe public void onBuyItem(BuyItemEvent event)
        {
            // Delegates to the inherited buyItem with the item carried by the event.
            MatchActivity.this.buyItem(event.getItem());
        }

        @Subscribe public void onRestorePurchases(RestorePurchasesEvent event)
        {
            MatchActivity.this.restorePurchases();
        }
    };
}

/*
 * Runs the app's main screen: a navigation drawer whose menu list picks which section fragment
 * fills the content area, plus detail fragments opened from those sections. Menu picks, list item
 * selections and purchase requests arrive as events on the main bus through eventListener, which
 * is registered only between onResume and onPause, and are routed to populateContent, the goTo
 * methods, buyItem or restorePurchases. A layout with a details view gets two panes: master
 * sections and details go into the details pane. On one pane, details replace the content and are
 * pushed on the back stack, and the toolbar switches between drawer and back modes to match.
 */
package com.zenvetec.snooker.gui.menu;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.SnookerApplication;
import com.zenvetec.snooker.domain.Player;
import com.zenvetec.snooker.domain.TrainingDefinitionM;
import com.zenvetec.snooker.events.AppModeChangedEvent;
import com.zenvetec.snooker.events.AppOwnerChangedEvent;
import com.zenvetec.snooker.events.BuyItemEvent;
import com.zenvetec.snooker.events.ItemSelectedEvent;
import com.zenvetec.snooker.events.RestorePurchasesEvent;
import com.zenvetec.snooker.gui.common.BaseActivity;
import com.zenvetec.snooker.gui.export.ExportFragment;
import com.zenvetec.snooker.gui.export.ExportFragment_;
import com.zenvetec.snooker.gui.iap.UpgradeFragment;
import com.zenvetec.snooker.gui.iap.UpgradeFragment_;
import com.zenvetec.snooker.gui.matches.MatchOveralFragment;
import com.zenvetec.snooker.gui.matches.MatchOveralFragment_;
import com.zenvetec.snooker.gui.matches.MatchesListFragment;
import com.zenvetec.snooker.gui.matches.MatchesListFragment_;
import com.zenvetec.snooker.gui.other.AboutFragment;
import com.zenvetec.snooker.gui.other.AboutFragment_;
import com.zenvetec.snooker.gui.players.AddPlayerEvent;
import com.zenvetec.snooker.gui.players.EditPlayerActivity_;
import com.zenvetec.snooker.gui.players.PlayerEditContainerFragment;
import com.zenvetec.snooker.gui.players.PlayerEditContainerFragment_;
import com.zenvetec.snooker.gui.players.PlayerOveralFragment;
import com.zenvetec.snooker.gui.players.PlayerOveralFragment_;
import com.zenvetec.snooker.gui.players.PlayersListFragment;
import com.zenvetec.snooker.gui.players.PlayersListFragment_;
import com.zenvetec.snooker.gui.trainings.TrainingOveralFragment;
import com.zenvetec.snooker.gui.trainings.TrainingOveralFragment_;
import com.zenvetec.snooker.gui.trainings.TrainingsListFragment;
import com.zenvetec.snooker.gui.trainings.TrainingsListFragment_;
import com.zenvetec.snooker.gui.welcome.WelcomeSelectPlayerDialogFragment;
import com.zenvetec.snooker.gui.welcome.WelcomeSelectPlayerDialogFragment_;
import com.zenvetec.snooker.services.BusService;
import com.zenvetec.snooker.services.ConfigService;
import com.zenvetec.snooker.services.MatchService;
import com.zenvetec.snooker.services.PlayersService;
import com.zenvetec.snooker.services.ReportingService;
import com.zenvetec.snooker.services.TrainingDefinitionService;
import com.zenvetec.snooker.services.util.AppMode;
import com.zenvetec.snooker.services.util.MigrationService;
import com.zenvetec.snooker.util.SnookerHelper;
import com.cylarex.snooker.Match;
import com.google.common.base.Function;
import com.squareup.otto.Subscribe;

import java.util.Calendar;
import java.util.Date;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.menu_activity)
public class MenuActivity extends BaseActivity {

    /**
     * Request code that onActivityResult matches before reading the GO_TO_MENU_ITEM extra from the
     * returned intent.
     */
    public static final int START_MATCH_ACTIVITY_CODE = 101;
    private static final String TAG = MenuActivity.class.getSimpleName();
    /**
     * Static copy of the layout check, set in init so other code can read it without a reference
     * to this activity; it holds the value from the most recent init.
     */
    public static boolean isTablet = false;

    @ViewById(R.id.RecyclerView)
    RecyclerView mRecyclerView;
    @Bean
    MenuAdapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;

    @ViewById(R.id.name)
    TextView menuName;
    @ViewById(R.id.package_name)
    TextView menuPackage;
    @ViewById(R.id.tool_bar)
    Toolbar toolbar;   // Declaring the Toolbar Object
    @App
    SnookerApplication snookerApplication;

    DrawerLayout drawer;
    private ActionBarDrawerToggle mDrawerToggle;

    /**
     * Saved and restored across activity recreation, so init repopulates the section last shown;
     * it is null only on a fresh start, when init falls back to NEW_MATCH.
     */
    @InstanceState
    public MenuItem currentMenuItem;
    /**
     * Section to switch to once instance state is restored; onRestoreInstanceState applies it and
     * then clears it, so it is used at most once.
     */
    public MenuItem newMenuItem;

    StartMatchFragment startMatchFragment;
    PlayerOveralFragment myProfileFragment;
    MatchesListFragment matchesFragment;
    TrainingsListFragment trainingsFragment;
    private PlayersListFragment playersFragment;
    UpgradeFragment upgradeFragment;
    AboutFragment aboutFragment;
    ExportFragment exportFragment;

    @Bean
    MatchService matchService;
    @Bean
    PlayersService playersService;
    @Bean
    TrainingDefinitionService trainingDefinitionService;
    @Bean
    ConfigService configService;
    @Bean BusService busService;
    @Bean ReportingService reportingService;
    @Bean SnookerHelper snookerHelper;
    @Bean MigrationService migrationService;

    /**
     * Cleared when state is saved and set again on restore; nothing in this class reads it.
     */
    private boolean active = true;
    /**
     * Time the back press opened the drawer, used by onBackPressed to decide whether a second
     * press exits.
     */
    private Date lastTimeBackPressed;

    @AfterViews
    public void init() {
        // The details view only exists in the two-pane layout, so this must run after views are
        // bound, which @AfterViews guarantees.
        isTablet = isTablet();
        configService.setTablet(isTablet());
        setSupportActionBar(toolbar);
        mRecyclerView.setHasFixedSize(true);

        // Setting the adapter to RecyclerView
        mRecyclerView.setAdapter(mAdapter);

        // Creating a layout Manager
        mLayoutManager = new LinearLayoutManager(this);

        // Setting the layout Manager
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The toggle ties the drawer to the toolbar's hamburger icon; syncState draws the icon to
        // match the drawer's current open or closed state.
        drawer = (DrawerLayout) findViewById(R.id.DrawerLayout);
        mDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.open_menu, R.string.close_menu);
        drawer.setDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();

        // Each section fragment is built once here and reused, so populateContent can compare the
        // chosen fragment by identity with the one already in the content pane.
        startMatchFragment = StartMatchFragment_.builder().build();
        aboutFragment = AboutFragment_.builder().build();
        playersFragment = PlayersListFragment_.builder().build();
        matchesFragment = MatchesListFragment_.builder().build();
        trainingsFragment = TrainingsListFragment_.builder().build();
        upgradeFragment = UpgradeFragment_.builder().build();
        exportFragment = ExportFragment_.builder().build();

        if (currentMenuItem == null) {
            currentMenuItem = MenuItem.NEW_MATCH;
        }

        // Runs before the migrations and the owner update, so the first section is placed even if
        // later steps show dialogs.
        populateContent(currentMenuItem);

        migrationService.do4To5Migration();
        migrationService.do5To6Migration();

        updateAppOwner();

        // displayWelcomeDialogIfNecessary returns false, so the select-player check runs on every
        // init.
        if (!displayWelcomeDialogIfNecessary()) {
            displaySelectPlayerDialogIfNecessary();
        }

        if (configService.showRateIt()) {
            showRateIt();
        }
    }

    private void showRateIt() {
        reportingService.reportEvent("RATE", "show-dialog");

        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.rate_dialog_title))
                .setMessage(getString(R.string.rate_dialog_message))
                .setPositiveButton(getString(R.string.rate_dialog_yes), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The store id comes from the application properties, not from the package
                        // of this app.
                        String packageName = configService.getApplicationProperties().getProperty("googlePlayAppName");

                        configService.setAlreadyRated();
                        reportingService.reportEvent("RATE", "rate-clicked");
                        try {
                            // The market scheme opens the store app; when no activity handles it,
                            // the catch falls back to the same page on the web.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                        }
                    }
                })
                .setNegativeButton(getString(R.string.rate_dialog_no), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reportingService.reportEvent("RATE", "postponed");
                    }

                })
                .show();
    }

    private boolean displayWelcomeDialogIfNecessary() {
        return false;
    }

    private void displaySelectPlayerDialogIfNecessary() {
        // The dialog only appears while no app owner is configured; after a pick, the owner is set
        // and later inits skip it.
        if (configService.getAppOwner() == null) {
            displaySelectPlayerDialog();
        }
    }

    private void displaySelectPlayerDialog() {
        final WelcomeSelectPlayerDialogFragment selectPlayerDialogFragment = WelcomeSelectPlayerDialogFragment_.builder().build();
        selectPlayerDialogFragment.setOnSelected(new Function<Player, Void>() {
            @Override
            public Void apply(Player player) {
                // The player is saved before being set as owner, so the owner stored in the config
                // refers to a persisted player.
                playersService.savePlayer(player);

                configService.setAppOwner(player);

                return null;
            }
        });
        selectPlayerDialogFragment.show(getSupportFragmentManager(), "tag");
    }

    /**
     * Entry point for drawer picks: it closes the drawer first, so even re-picking the current
     * item dismisses the drawer without touching the content.
     */
    public void populateContentIfNotPopulated(MenuItem menuItem) {
        Log.d(TAG, "populate content for " + menuItem);
        drawer.closeDrawers();
        // Compares menu items, not fragments, so PLAYERS to OPPONENTS passes here, but
        // populateContent then skips the transaction if the shared players fragment is already
        // shown.
        if (currentMenuItem == menuItem) {
            return;
        }
        populateContent(menuItem);
    }

    public void populateContent(MenuItem menuItem) {
        this.currentMenuItem = menuItem;
        Fragment fragment = null;

        // Master sections have no list of their own; on a tablet they take the details pane and
        // the content pane is hidden.
        boolean master = false;
        switch (currentMenuItem) {
            case NEW_MATCH: {
                master = true;
                fragment = startMatchFragment;
                break;
            }
            case ABOUT: {
                master = true;
                fragment = aboutFragment;
                break;
            }
            case MATCHES: {
                fragment = matchesFragment;
                break;
            }
            // Both items show the same list fragment instance.
            case PLAYERS:
            case OPPONENTS: {
                fragment = playersFragment;
                break;
            }
            case UPGRADE: {
                master = true;
                fragment = upgradeFragment;
                break;
            }
            case MY_PROFILE: {
                // A new profile fragment is built on each pick, so it never matches the one in the
                // content pane and always reloads the current app owner.
                myProfileFragment = PlayerOveralFragment_.builder().build();
                myProfileFragment.setPlayer(configService.getAppOwner());
                fragment = myProfileFragment;
                master = true;
                break;
            }
            case TRAININGS: {
                fragment = trainingsFragment;
                break;
            }
            case EXPORT: {
                fragment = exportFragment;
                break;
            }
            // Returns before any transaction; currentMenuItem is already set to QUIT at this
            // point.
            case QUIT: {
                this.finish();
                return;
            }
        }

        if (fragment != null) {
            // Skips the whole transaction when the chosen fragment already fills the shown content
            // pane, so picking the same item does not rebuild it; a list hidden by a master item
            // is shown again.
            if (fragment != getSupportFragmentManager().findFragmentById(R.id.content) || findViewById(R.id.content).getVisibility() != View.VISIBLE) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // Example on a tablet: ABOUT hides the content pane and puts the about fragment in
                // details; MATCHES shows the content pane with the list and clears details with an
                // empty Fragment.
                if (master && isTablet()) {
                    findViewById(R.id.content).setVisibility(View.GONE);
                    fragmentTransaction.replace(R.id.details, fragment);
                } else {
                    findViewById(R.id.content).setVisibility(View.VISIBLE);
                    fragmentTransaction.replace(R.id.content, fragment);
                }
                if (!master && isTablet()) {
                    fragmentTransaction.replace(R.id.details, new Fragment());
                }
                FragmentManager fragmentManager = getSupportFragmentManager();
                // Pops one entry per count taken before any pop runs, so every detail pushed by
                // the goTo methods is dropped on a menu switch. The pops are queued, so the count
                // does not shrink during the loop; they run before the new section is committed.
                for (int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
                    fragmentManager.popBackStack();
                }
                // Committed after the back stack pops are queued, then the toolbar goes back to
                // drawer mode because no detail is left.
                fragmentTransaction.commit();
                setToolbarToMain();
            }
        }
    }

    /**
     * Routes by the selected item's class and action. Match items always open details, player
     * items can open details or the editor, and only SELECT and DETAILS open a training
     * definition. Any other type or action is ignored.
     */
    public void onListItemSelected(ItemSelectedEvent selectedEvent) {
        if (selectedEvent.getType() == Match.class) {
            goToMatchDetails(selectedEvent.getId());
        } else if (selectedEvent.getType() == Player.class) {
            switch (selectedEvent.getAction()) {
                case EDIT:
                    goToPlayerEdit(selectedEvent.getId());
                    break;
                case SELECT:
                case DETAILS: {
                    goToPlayerDetails(selectedEvent.getId());
                    break;
                }
                case ADD: {
                    // -1 is passed for a new player; the editor receives whatever getPlayerById
                    // returns for it.
                    goToPlayerEdit(-1L);
                    break;
                }
            }
        } else if (selectedEvent.getType() == TrainingDefinitionM.class) {
            switch (selectedEvent.getAction()) {
                case SELECT:
                case DETAILS: {
                    goToTrainingDefinitionDetails(selectedEvent.getId());
                    break;
                }
            }
        }
    }

    /**
     * True only when the inflated layout contains a details view, which is how a two-pane layout
     * is recognised.
     */
    private boolean isTablet() {
        return findViewById(R.id.details) != null;
    }

    /**
     * On a tablet the detail replaces the details pane and no back stack entry is added, so Back
     * does not return to a previous detail there. On a phone it replaces the list and is pushed,
     * so Back restores the list.
     */
    public void goToMatchDetails(long matchId) {
        MatchOveralFragment matchOveralFragment = MatchOveralFragment_.builder().build();
        matchOveralFragment.setMatch(matchService.getById(matchId));

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (isTablet()) {
            fragmentTransaction.replace(R.id.details, matchOveralFragment);
        } else {
            fragmentTransaction.replace(R.id.content, matchOveralFragment);
        }
        if (!isTablet()) {
            fragmentTransaction.addToBackStack("Match details");
        }
        fragmentTransaction.commit();

        setToolbarToBack();
    }

    /**
     * In back mode a tap anywhere on the toolbar acts as Back, and the drawer icon is hidden so
     * the home icon shows the back arrow.
     */
    private void setToolbarToBack() {
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuActivity.this.onBackPressed();
            }
        });
        mDrawerToggle.setDrawerIndicatorEnabled(false);
    }

    /**
     * Undoes setToolbarToBack: removes the toolbar click handler and re-enables the drawer icon;
     * syncState redraws it for the drawer's current state.
     */
    private void setToolbarToMain() {
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbar.setOnClickListener(null);
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        mDrawerToggle.syncState();
    }

    public void goToPlayerDetails(long playerId) {
        PlayerOveralFragment playerOveralFragment = PlayerOveralFragment_.builder().build();
        playerOveralFragment.setPlayer(playersService.getPlayerById(playerId));

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (isTablet()) {
            fragmentTransaction.replace(R.id.details, playerOveralFragment);
        } else {
            fragmentTransaction.replace(R.id.content, playerOveralFragment);
        }
        if (!isTablet()) {
            fragmentTransaction.addToBackStack("Player details");
        }
        fragmentTransaction.commit();

        setToolbarToBack();
    }

    public void goToTrainingDefinitionDetails(long trainingDefinitionId) {
        TrainingOveralFragment trainingOveralFragment = TrainingOveralFragment_.builder().build();
        trainingOveralFragment.setData(trainingDefinitionService.getById(trainingDefinitionId));
        // Reads the player from the trainings list fragment, so it depends on init having built
        // that fragment.
        trainingOveralFragment.setPlayer(trainingsFragment.getPlayer());

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (isTablet()) {
            fragmentTransaction.replace(R.id.details, trainingOveralFragment);
        } else {
            fragmentTransaction.replace(R.id.content, trainingOveralFragment);
        }
        if (!isTablet()) {
            fragmentTransaction.addToBackStack("Training details");
        }
        fragmentTransaction.commit();

        setToolbarToBack();
    }

    /**
     * Unlike the other details, the editor is pushed on the back stack on tablets too, so Back
     * leaves the editor on both layouts.
     */
    public void goToPlayerEdit(long playerId) {
        PlayerEditContainerFragment fragment = PlayerEditContainerFragment_.builder().build();
        fragment.setPlayer(playersService.getPlayerById(playerId));

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (isTablet()) {
            fragmentTransaction.replace(R.id.details, fragment);
        } else {
            fragmentTransaction.replace(R.id.content, fragment);
        }
        fragmentTransaction.addToBackStack("Player edit");
        fragmentTransaction.commit();

        setToolbarToBack();
    }

    /**
     * Phones open the editor as a separate activity; on a tablet this does nothing.
     */
    public void goToNewPlayer() {
        if (!isTablet()) {
            startActivity(new Intent(this, EditPlayerActivity_.class));
        }
    }

    /**
     * Fills the drawer header. In CLUB mode the name line shows the club label and the package
     * line is blank. Otherwise the name comes from the app owner, or a placeholder when none is
     * set, and FREE or PRO picks the package label.
     */
    private void updateAppOwner() {
        if(configService.getAppMode() == AppMode.CLUB) {
            menuName.setText(getString(R.string.package_club));
        } else {
            Player appOwner = configService.getAppOwner();
            if (appOwner == null) {
                menuName.setText("not set");
            } else {
                menuName.setText(snookerHelper.getNameAndSurname(appOwner));
            }
        }

        switch (configService.getAppMode()) {
            case FREE:
                menuPackage.setText(R.string.package_free);
                break;
            case PRO:
                menuPackage.setText(R.string.package_pro);
                break;
            case CLUB: {
                menuPackage.setText("");
                break;
            }
        }
    }

    @AfterInject
    public void afterInject() {
        // Binds to the Play Store billing service using the connection held by ConfigService;
        // onDestroy unbinds through the same connection.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, configService.getServiceConnection(), Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        active = false;
    }

    /**
     * A pending newMenuItem is applied here, after the fragment manager has restored its own
     * state.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        active = true;
        if (newMenuItem != null) {
            populateContent(newMenuItem);
            newMenuItem = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        reportingService.reportEvent("NAVIGATION", "start");
        // Registering on resume and unregistering on pause means bus events posted while the
        // activity is in the background are not delivered to it.
        busService.getMainBus().register(eventListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        busService.getMainBus().unregister(eventListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (configService.getServiceConnection() != null) {
            unbindService(configService.getServiceConnection());
        }
    }

    @Override
    public ConfigService getConfigService() {
        return configService;
    }

    private Object eventListener = new Object() {

        @Subscribe
        public void onMenuSelectedListener(MenuSelectedEvent event) {
            populateContentIfNotPopulated(event.getMenuItem());
        }

        @Subscribe
        public void onAddPlayerListener(AddPlayerEvent event) {
            goToNewPlayer();
        }

        @Subscribe
        public void onListItemSelectedListener(ItemSelectedEvent event) {
            onListItemSelected(event);
        }

        @Subscribe
        public void onAppOwnerChanged(AppOwnerChangedEvent event) {
            updateAppOwner();
        }

        @Subscribe
        public void onAppModeChanged(AppModeChangedEvent event) {
            updateAppOwner();
        }

        @Subscribe
        public void onBuyItem(BuyItemEvent event) {
            buyItem(event.getItem());
        }

        @Subscribe
        public void onRestorePurchases(RestorePurchasesEvent event) {
            restorePurchases();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case START_MATCH_ACTIVITY_CODE : {
                if (data != null) {
                    // The extra must hold a MenuItem constant name exactly, since valueOf throws
                    // for any other non-empty string; a null or empty extra leaves the current
                    // section.
                    String item = data.getStringExtra("GO_TO_MENU_ITEM");
                    if (item != null && !item.isEmpty()) {
                        delayedPopulateContent(MenuItem.valueOf(item));
                    }
                }
                break;
            }
            default: {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Called from onActivityResult; the annotations make the switch run after a 300 ms delay
     * instead of inside the result callback, with populateContent on the UI thread.
     */
    @Background(delay = 300)
    @UiThread
    public void delayedPopulateContent(MenuItem item) {
        populateContent(item);
    }

    /**
     * Back unwinds pushed details first. With an empty stack it opens the drawer, and only a
     * second press soon after leaves the activity.
     */
    @Override
    public void onBackPressed() {
        // With one entry or none left, this press returns to the section list, so the drawer
        // toolbar is restored before the pop.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            setToolbarToMain();
        }

        // Example: a press at 10:00:00 opens the drawer. A press at 10:00:02 compares a deadline
        // of 10:00:03, which is after now, and falls through to leave. A press at 10:00:04 only
        // closes the drawer.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (!drawer.isDrawerOpen(Gravity.LEFT)) {
                drawer.openDrawer(Gravity.LEFT);

                lastTimeBackPressed = new Date();
                return;
            }
            // The drawer was opened without a back press having set the time, so this press just
            // closes it.
            if (lastTimeBackPressed == null) {
                drawer.closeDrawer(Gravity.LEFT);
                return;
            }
            // A second back press within 3 seconds of opening the drawer leaves the activity
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(lastTimeBackPressed);
            calendar.add(Calendar.SECOND, 3);
            if (!calendar.getTime().after(new Date())) {
                drawer.closeDrawer(Gravity.LEFT);
                return;
            }
        }
        super.onBackPressed();
    }
}

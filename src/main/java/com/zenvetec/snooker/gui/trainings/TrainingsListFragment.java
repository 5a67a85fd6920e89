/*
 * Lists the training definitions available for a chosen player and starts a training session from
 * the list. Tapping a row checks the app mode, highlights the row, stores its id in the adapter
 * and posts a details event. The player spinner sets the shared player field and posts a
 * TrainingPlayerSelectedEvent. When an ItemSelectedEvent for TrainingM arrives on the main bus,
 * the listener uses that player and the adapter's selected id to save a new training and open
 * TrainActivity_. The listener is registered when the views are built and unregistered in
 * onDestroy.
 */
package com.zenvetec.snooker.gui.trainings;

import android.content.Intent;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.SnookerApplication;
import com.zenvetec.snooker.domain.Player;
import com.zenvetec.snooker.domain.TrainingDefinitionM;
import com.zenvetec.snooker.domain.TrainingM;
import com.zenvetec.snooker.events.ItemSelectedEvent;
import com.zenvetec.snooker.gui.iap.FeatureLockedDialogFragment_;
import com.zenvetec.snooker.gui.menu.MenuItem;
import com.zenvetec.snooker.gui.menu.MenuSelectedEvent;
import com.zenvetec.snooker.gui.players.PlayerEditFragment;
import com.zenvetec.snooker.gui.trainings.adapters.TrainingDefinitionsListAdapter;
import com.zenvetec.snooker.gui.trainings.events.TrainingPlayerSelectedEvent;
import com.zenvetec.snooker.services.BusService;
import com.zenvetec.snooker.services.ConfigService;
import com.zenvetec.snooker.services.PlayersService;
import com.zenvetec.snooker.services.ReportingService;
import com.zenvetec.snooker.services.TrainingDefinitionService;
import com.zenvetec.snooker.services.TrainingService;
import com.zenvetec.snooker.services.util.AppMode;
import com.zenvetec.snooker.services.util.Feature;
import com.squareup.otto.Subscribe;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.trainings_list_fragment)
public class TrainingsListFragment extends Fragment {

    private static final String TAG = PlayerEditFragment.class.getName();
    @App
    SnookerApplication snookerApplication;

    @Bean
    BusService busService;

    @Bean
    TrainingDefinitionsListAdapter adapter;

    @Bean
    PlayersService playersService;

    @Bean
    TrainingDefinitionService trainingDefinitionService;

    @Bean
    TrainingService trainingService;

    @Bean
    ReportingService reportingService;

    public Object eventListener = new Object() {
        @Subscribe
        public void onStartTraining(ItemSelectedEvent event) {
            // Events of other types on the shared bus, such as the TrainingDefinitionM details
            // event posted below, pass through without effect.
            if (event.getType() == TrainingM.class) {
                if (player != null) {
                    long selectedId = adapter.getSelectedId();
                    // The adapter starts at -1 and only takes a real id from a row click, so no
                    // training is created until a definition has been tapped.
                    if (selectedId < 0) {
                        return;
                    }
                    // A new session starts with all counters and scores at zero. It is tied to the
                    // chosen player and definition.
                    TrainingM trainingM = new TrainingM();
                    trainingM.setAttempts(0);
                    trainingM.setSuccessStreak(0);
                    trainingM.setPlayer(player);
                    trainingM.setAverageScore(0);
                    trainingM.setPotEfficiency(0);
                    trainingM.setIdTrainingDefinition(selectedId);
                    trainingM.setTopScore(0);
                    // The id from the saved copy is passed on, so TrainActivity_ works with the
                    // stored record.
                    TrainingM savedTraining = trainingService.saveTrainingM(trainingM);
                    Intent trainIntent = new Intent(getActivity(), TrainActivity_.class);
                    trainIntent.putExtra("idTraining", savedTraining.getId());
                    startActivity(trainIntent);
                } else {
                    Toast.makeText(getActivity(), "Select player to train", Toast.LENGTH_LONG).show();
                }

            }
        }
    };

    @Click(R.id.add_button)
    public void onAdd(View view) {
        busService.getMainBus().post(new MenuSelectedEvent(MenuItem.NEW_MATCH));
    }

    @ViewById(R.id.list)
    ListView listView;

    @ViewById(R.id.player)
    Spinner playerSpinner;

    @ViewById
    FloatingActionButton addButton;

    ArrayAdapter spinnerArrayAdapter;

    @Bean
    ConfigService configService;

    @AfterViews
    void initView() {
        reportingService.reportEvent("NAVIGATION", "training-list");

        busService.getMainBus().register(eventListener);

        listView.setAdapter(adapter);

        // At this point player can only hold a value restored through @InstanceState, because the
        // spinner listener has not run yet. A restored player switches the list to that player's
        // definitions and hides the add button.
        if (player != null) {
            adapter.setByPlayerMode(player);
            addButton.setVisibility(View.GONE);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                TrainingDefinitionM trainingDefinition = trainingDefinitionService.getById(id);
                // Locked definitions open the feature-locked dialog and leave both the selection
                // and the highlight as they were.
                if (configService.getAppMode().isTrainingAvailable(trainingDefinition)) {
                    // Only rows that are visible are children here. Rows drawn later take their
                    // highlight from the adapter's selectedId in getView, which is why the id is
                    // also stored.
                    for (int i = 0; i < adapterView.getChildCount(); i++) {
                        ((TrainingDefinitionListItemView) adapterView.getChildAt(i)).setHighlighted(false, false);
                    }
                    ((TrainingDefinitionListItemView) view).setHighlighted(true, true);
                    adapter.setSelectedId(id);
                    busService.getMainBus().post(new ItemSelectedEvent(id, TrainingDefinitionM.class, ItemSelectedEvent.Action.DETAILS));
                } else {
                    FeatureLockedDialogFragment_.builder().build().show(getFragmentManager(), "");
                }
            }
        });

        playerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The spinner's adapter holds Player objects, so the row at position i is the
                // player itself.
                player = (Player) spinnerArrayAdapter.getItem(i);
                busService.getMainBus().post(new TrainingPlayerSelectedEvent(player.getId()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        List<Player> players = playersService.getPlayers();
        spinnerArrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, players);
        playerSpinner.setAdapter(spinnerArrayAdapter);
        Player appOwner = configService.getAppOwner();
        if (appOwner != null) {
            // indexOf depends on Player equality to find the owner in the freshly loaded list.
            playerSpinner.setSelection(players.indexOf(appOwner));
        }

        updateGameMode();

    }

    /**
     * The TRAININGS_PLAYER feature of the current app mode decides whether the spinner can be used
     * or only shows the locked dialog.
     */
    private void updateGameMode() {
        AppMode appMode = configService.getAppMode();
        if (appMode.hasFeature(Feature.TRAININGS_PLAYER)) {
            enablePlayerSelection();
        } else {
            disablePlayerSpinner();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        busService.getMainBus().unregister(eventListener);
    }

    private void enablePlayerSelection() {
        playerSpinner.setAlpha(1f);
        playerSpinner.setFocusable(true);
        // Returning false hands touches on to the spinner. It also replaces any locking listener
        // that was set earlier.
        playerSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    private void disablePlayerSpinner() {
        playerSpinner.setAlpha(.5f);
        playerSpinner.setFocusable(false);
        // Returning true consumes every touch, so the spinner never opens. The dialog opens on
        // ACTION_DOWN only, which gives one dialog per gesture rather than one per move or up
        // event.
        playerSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    FeatureLockedDialogFragment_.builder().build().show(getFragmentManager(), "");
                }
                return true;
            }
        });
    }

    /**
     * Restored across recreation and read by initView and the bus listener. The spinner listener
     * overwrites it on each selection.
     */
    @InstanceState
    Player player;


    public TrainingDefinitionsListAdapter getAdapter() {
        return adapter;
    }

    public Player getPlayer() {
        return player;
    }
}

/*
 * Screen for setting up a match: two spinners pick the players, one picker sets the number of
 * frames and another the number of reds, and a button saves the match and opens the match screen.
 * Both spinner lists start with a placeholder player and end with a new-player entry that opens
 * the player editor, and each list leaves out the player chosen in the other. The app mode from
 * ConfigService decides whether reds may differ from 15 and whether player 1 can be changed, and a
 * known app owner is placed in player 1. A bus listener registered in initView and removed in
 * onDestroy applies these rules again when the owner or the mode changes.
 */
package com.zenvetec.snooker.gui.menu;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.Toast;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.SnookerApplication;
import com.zenvetec.snooker.domain.MatchModelM;
import com.zenvetec.snooker.domain.Player;
import com.zenvetec.snooker.events.AppModeChangedEvent;
import com.zenvetec.snooker.events.AppOwnerChangedEvent;
import com.zenvetec.snooker.events.PlayMatchEvent;
import com.zenvetec.snooker.gui.play.MatchActivity_;
import com.zenvetec.snooker.gui.players.EditPlayerActivity_;
import com.zenvetec.snooker.services.BusService;
import com.zenvetec.snooker.services.ConfigService;
import com.zenvetec.snooker.services.MatchService;
import com.zenvetec.snooker.services.PlayersService;
import com.zenvetec.snooker.services.ReportingService;
import com.zenvetec.snooker.services.util.AppMode;
import com.zenvetec.snooker.services.util.Feature;
import com.zenvetec.snooker.services.util.MobileDomainFactory;
import com.zenvetec.snooker.util.SnookerHelper;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.start_match_fragment)
public class StartMatchFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    /**
     * The reds picker runs from 0 to REDS_MAX and starts at this value; it is also the value
     * forced when the mode lacks REDS_OTHER_THAN_15.
     */
    private static final int REDS_DEFAULT = 15;
    private static final int REDS_MAX = 30;
    private static final int FRAMES_MAX_VALUE = 15; //number of frames picker values (0-14); value i means i * 2 + 1 frames
    /**
     * Request codes for the player editor; onActivityResult uses them to decide which side
     * receives the new player.
     */
    private static final int NEW_PLAYER_PLAYER_1 = 0;
    private static final int NEW_PLAYER_PLAYER_2 = 1;
    @App
    SnookerApplication snookerApplication;

    /**
     * Placeholder always placed at index 0 of both lists, so index 0 means no choice.
     */
    Player noPlayer = new Player();
    /**
     * Last entry in both lists; choosing it is detected by reference (==) in onItemSelected and
     * opens the player editor.
     */
    Player newPlayer = new Player(); //dummy value, will change to string.value

    @ViewById
    NumberPicker framesPicker;
    @ViewById
    NumberPicker redsPicker;
    @ViewById
    Spinner startMatchPlayer1;
    @ViewById
    Spinner startMatchPlayer2;

    /**
     * Current choices; they are replaced from spinner selections, from the editor result or by the
     * app owner.
     */
    Player player1 = new Player();
    Player player2 = new Player();

    /**
     * Positions of player1 and player2 in their own spinner lists, used to restore a selection
     * when a choice is refused.
     */
    private int selected1 = 0;
    private int selected2 = 0;

    @Bean
    MatchService matchService;
    @Bean
    PlayersService playersService;
    @Bean
    ReportingService reportingService;
    @Bean
    MobileDomainFactory mobileDomainFactory;
    @Bean
    BusService busService;
    @Bean
    ConfigService configService;
    @Bean
    SnookerHelper snookerHelper;

    int matchLength;

    /**
     * ****************************INIT****************************
     */
    @AfterViews
    void initView() {

        newPlayer.setName(getString(R.string.newplayer));
        startMatchPlayer1.setOnItemSelectedListener(this);
        startMatchPlayer2.setOnItemSelectedListener(this);

        // Lists are built before updateAppOwner, which may rebuild them once player1 holds the app
        // owner.
        refreshSpinners();

        framesPicker.setMinValue(0);
        // Positions 0 to 14, fifteen in all, matching the length of the displayed-values array
        // below.
        framesPicker.setMaxValue(FRAMES_MAX_VALUE-1);
        String[] frames = new String[FRAMES_MAX_VALUE];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = ((i * 2) + 1) + "";     // values 0,1,2,3,4 -> frames count : 1,3,5,7,9
        }
        // Labels shown are 1, 3, ... 29, while getValue still returns the index, which startMatch
        // converts back.
        framesPicker.setDisplayedValues(frames);
        // Keeps the pickers' inner text field from taking focus, so values change by scrolling
        // rather than by typing.
        framesPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        redsPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        redsPicker.setMinValue(0);
        redsPicker.setMaxValue(REDS_MAX);
        // Set after the range so that 15 falls inside 0 to 30.
        redsPicker.setValue(REDS_DEFAULT);

        updateAppMode();
        updateAppOwner();
        // Registered after the views are set up; onDestroy unregisters the same object.
        busService.getMainBus().register(eventListener);
    }

    /**
     * ****************************ON CLICK****************************
     */
    @Click(R.id.startMatch)
    public void startMatch(View v) {
        //validate players
        if (player1.getId() == null || player1.getId() == 0) {
            // A null or 0 id counts as no player; the checks run in order, so only the first
            // failure is shown and nothing is saved.
            showValidationMessage(getString(R.string.startMatch_validation_player1));
            return;
        }
        if (player2.getId() == null || player2.getId() == 0) {
            showValidationMessage(getString(R.string.startMatch_validation_player2));
            return;
        }

        // The factory's result is cast to MatchModelM, so it must produce that type.
        MatchModelM m = (MatchModelM) mobileDomainFactory.createMatch();
        m.setPlayer1(player1);
        m.setPlayer2(player2);
        m.setPlayer1NameM(snookerHelper.getNameAndSurname(player1));
        m.setPlayer2NameM(snookerHelper.getNameAndSurname(player2));
        m.setResult1M(0);
        m.setResult2M(0);
        m.setOnlineM(false);
        // Reds are taken exactly as shown, anywhere from 0 to 30.
        m.setRedsM(redsPicker.getValue());
        // Converts the picker index to a frame count: index 2 gives 5 frames.
        m.setFrameCountM(framesPicker.getValue() * 2 + 1);
        // Index plus one is just over half the frames: index 2 gives 3 of 5, and index 0 gives 1
        // of 1.
        m.setMaxResult(framesPicker.getValue() + 1);
        // The returned match replaces m, so the intent and the event carry the id produced by
        // saving.
        m = matchService.saveMatch(m);
        reportingService.reportEvent("NAVIGATION","start-match");
        Intent intent = new Intent(getActivity(), MatchActivity_.class);
        intent.putExtra("idMatch", m.getId());
        // The event is posted before the match activity is launched.
        busService.getMainBus().post(new PlayMatchEvent(m.getId()));
        // Launched from the activity, so the result goes to the host activity, not to this
        // fragment's onActivityResult.
        getActivity().startActivityForResult(intent, MenuActivity.START_MATCH_ACTIVITY_CODE);
    }

    private void showValidationMessage(String message)
    {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * ****************************METHODS****************************
     */
    public void refreshSpinners() {

        // Reset first so that any player not found in the new lists falls back to index 0, the
        // placeholder.
        selected1 = selected2 = 0;

        List<Player> players1 = new ArrayList<>();
        players1.add(noPlayer);

        List<Player> players2 = new ArrayList<>();
        players2.add(noPlayer);

        // Each player goes into list 1 unless it equals player2 and into list 2 unless it equals
        // player1; with players A, B, C, player1 A and player2 B, list 1 is [placeholder, A, C,
        // new] with selected1 1, and list 2 is [placeholder, B, C, new] with selected2 1.
        for (Player p : playersService.getPlayers()) {
            if(!p.equals(player2))
            {
                players1.add(p);
                if(p.equals(player1))
                {
                    selected1  = players1.size()-1;
                }
            }
            if(!p.equals(player1))
            {
                players2.add(p);
                if(p.equals(player2))
                {
                    selected2 = players2.size()-1;
                }
            }
        }

        // The new-player entry is always last, at position size-1, never at 0.
        players1.add(newPlayer);
        players2.add(newPlayer);

        ArrayAdapter<Player> spinnerArrayAdapter1 = new ArrayAdapter<Player>(
                getActivity(), android.R.layout.simple_spinner_item, players1);
        startMatchPlayer1.setAdapter(spinnerArrayAdapter1);

        ArrayAdapter<Player> spinnerArrayAdapter2 = new ArrayAdapter<Player>(
                getActivity(), android.R.layout.simple_spinner_item, players2);
        startMatchPlayer2.setAdapter(spinnerArrayAdapter2);

        if(player1 == newPlayer)
        {
            // Index 0 is noPlayer in each list, so both lines reset to noPlayer.
            player1 = players1.get(0);
        }
        if(player2 == newPlayer)
        {
            player2 = players2.get(0);
        }
        // Selections are applied only after both adapters are in place, since the indexes refer to
        // these new lists.
        startMatchPlayer1.setSelection(selected1);
        startMatchPlayer2.setSelection(selected2);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // On selecting a spinner item

        if (parent == startMatchPlayer1) {
            // Reference check against the shared newPlayer entry; the spinner goes back to the
            // placeholder and the editor is opened from this fragment, so its result arrives in
            // onActivityResult below.
            if (startMatchPlayer1.getItemAtPosition(position) == newPlayer) {
                startMatchPlayer1.setSelection(0);
                startActivityForResult(new Intent(getActivity(), EditPlayerActivity_.class),NEW_PLAYER_PLAYER_1);
            }
            else if(startMatchPlayer1.getItemAtPosition(position)==player2){
                startMatchPlayer1.setSelection(selected1);
            }
            else {
                player1 = (Player) startMatchPlayer1.getItemAtPosition(position);
                // Position saved so a later refusal can return here.
                selected1 = position;
            }
        }

        // Same logic as the player 1 branch, with the sides swapped.
        if (parent == startMatchPlayer2) {
            if (startMatchPlayer2.getItemAtPosition(position) == newPlayer) {
                startMatchPlayer2.setSelection(0);
                startActivityForResult(new Intent(getActivity(), EditPlayerActivity_.class), NEW_PLAYER_PLAYER_2);
            }
            else if(startMatchPlayer2.getItemAtPosition(position)==player1){
                startMatchPlayer2.setSelection(selected2);
            }
            else {
                player2 = (Player) startMatchPlayer2.getItemAtPosition(position);
                selected2 = position;
            }
        }
    }

    public void onNothingSelected(AdapterView<?> arg0) {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK is handled; a cancel leaves the spinner on the placeholder set when the
        // editor was opened.
        if (resultCode == Activity.RESULT_OK) {
            // A missing id extra gives -1, which skips the lookup, but the spinners are still
            // rebuilt.
            long newPlayerId = data.getLongExtra("id",-1);
            if (newPlayerId != -1) {
                Player p = playersService.getPlayerById(newPlayerId);
                if (p != null) {
                    // requestCode picks the side; a player id not found leaves both choices
                    // unchanged.
                    if (requestCode == NEW_PLAYER_PLAYER_1) {
                        player1 = p;
                    } else if (requestCode == NEW_PLAYER_PLAYER_2) {
                        player2 = p;
                    }

                }
            }
            // Rebuilding puts the new player in one list, selects it there and leaves it out of
            // the other list.
            refreshSpinners();
        }
    }

    private void updateAppMode() {
        AppMode appMode = configService.getAppMode();
        // With REDS_OTHER_THAN_15 the picker is live and its touch listener returns false so
        // touches reach it; without the feature, returning true consumes touches and the picker is
        // dimmed to half opacity.
        if(appMode.hasFeature(Feature.REDS_OTHER_THAN_15))
        {
            redsPicker.setEnabled(true);
            redsPicker.setFocusable(true);
            redsPicker.setAlpha(1.0f);
            redsPicker.setOnTouchListener((new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            }));
        }
        else
        {
            redsPicker.setAlpha(0.5f);
            redsPicker.setFocusable(false);
            redsPicker.setOnTouchListener((new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            }));
        }

        // Second guard: the mode is read again on every change, so any change while the feature is
        // absent snaps back to REDS_DEFAULT.
        redsPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                AppMode appMode = configService.getAppMode();
                if(!appMode.hasFeature(Feature.REDS_OTHER_THAN_15)){
                    picker.setValue(REDS_DEFAULT);
                }
            }
        });
    }

    private void updateAppOwner() {
        AppMode appMode = configService.getAppMode();
        // The player 1 spinner is enabled or locked by MATCH_PLAYER1_CUSTOM, with the same
        // touch-consuming pattern as the reds picker.
        if(appMode.hasFeature(Feature.MATCH_PLAYER1_CUSTOM)){
            enablePlayer1Selection();
        }
        else
        {
            disablePlayer1Spinner();
        }

        Player appOwner = configService.getAppOwner();

        // A known owner goes into player1 whatever the mode, and the lists are rebuilt so it is
        // selected there and left out of player 2's list.
        if(appOwner != null)
        {
            player1 = appOwner;
            refreshSpinners();
        }
    }

    private void enablePlayer1Selection() {
        startMatchPlayer1.setAlpha(1.0f);
        startMatchPlayer1.setFocusable(true);
        startMatchPlayer1.setOnTouchListener((new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        }));
    }

    private void disablePlayer1Spinner() {
        startMatchPlayer1.setAlpha(0.5f);
        startMatchPlayer1.setFocusable(false);
        startMatchPlayer1.setOnTouchListener((new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView, so the bus stops calling this fragment's listener.
        busService.getMainBus().unregister(eventListener);
    }


    /**
     * ****************************EVENTS****************************
     */
    private Object eventListener = new Object() {

        // Otto finds @Subscribe methods on this anonymous object, which is the object registered
        // and unregistered.
        @Subscribe
        public void onAppOwnerChanged(AppOwnerChangedEvent e) {
            updateAppOwner();
        }

        @Subscribe
        public void onAppModeChanged(AppModeChangedEvent e) {
            // A mode change runs both the owner rules and the reds rules again, since each reads
            // the mode.
            updateAppOwner();
            updateAppMode();
        }
    };
}

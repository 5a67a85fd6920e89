/*
 * Drawer of match actions (foul, multiple reds, taking off reds, handicap, free ball, resigning a
 * frame or the match) that opens a dialog or confirmation for each and posts the resulting event
 * on the main bus. The acting player comes from populate or from PlayerChangedEvent, received by
 * eventListener, which init registers after the views are bound and onDestroy unregisters.
 * redsOnTable is set from outside and gates both red dialogs. Handicap and taking off reds also
 * check the app mode's features and show a locked-feature dialog when a feature is absent.
 */
package com.zenvetec.snooker.gui.play;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.events.match.FoulMatchEvent;
import com.zenvetec.snooker.events.match.GrantHandicapEvent;
import com.zenvetec.snooker.events.match.MatchEvent;
import com.zenvetec.snooker.events.match.PotMatchEvent;
import com.zenvetec.snooker.events.match.TakeOffRedsEvent;
import com.zenvetec.snooker.gui.iap.FeatureLockedDialogFragment_;
import com.zenvetec.snooker.gui.play.dialogs.FoulDialogFragment;
import com.zenvetec.snooker.gui.play.dialogs.FoulDialogFragment_;
import com.zenvetec.snooker.gui.play.dialogs.GrantHandicapDialogFragment;
import com.zenvetec.snooker.gui.play.dialogs.GrantHandicapDialogFragment_;
import com.zenvetec.snooker.gui.play.dialogs.MultipleRedDialogFragment;
import com.zenvetec.snooker.gui.play.dialogs.MultipleRedDialogFragment_;
import com.zenvetec.snooker.gui.play.events.MatchMenuFreeBall;
import com.zenvetec.snooker.gui.play.events.PlayerChangedEvent;
import com.zenvetec.snooker.services.BusService;
import com.zenvetec.snooker.services.ConfigService;
import com.zenvetec.snooker.services.util.Feature;
import com.cylarex.snooker.Ball;
import com.cylarex.snooker.model.Player;
import com.google.common.base.Function;
import com.squareup.otto.Subscribe;

import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.match_drawer_actions)
public class MatchActionsFragment extends Fragment {

    @Bean
    BusService busService;
    @Bean
    ConfigService configService;

    @ViewById
    TextView eventBy;

    @InstanceState
    Player player;
    /**
     * Arrays.asList gives a fixed-size list: set works, as used by populate, but add or remove
     * would throw. getPlayerName indexes it with player.getIndex().
     */
    List<String> players = Arrays.asList("player1", "player2");
    /**
     * Stays 0 until setRedsOnTable is called, and any value of 0 or below makes both red actions
     * show a toast instead of a dialog.
     */
    private int redsOnTable = 0;

    @Click(R.id.foul)
    void onFoul() {
        FoulDialogFragment foulDialogFragment = FoulDialogFragment_.builder().build();
        // The callback reads the player field when the dialog confirms, not when it opens, so a
        // player change in between attributes the foul to the new player.
        foulDialogFragment.populate(new Function<FoulDialogFragment.FoulData, Void>() {
                                        @Override
                                        public Void apply(FoulDialogFragment.FoulData foulData) {
                                            busService.getMainBus().post(new FoulMatchEvent(
                                                            player.getIndex(),
                                                            foulData.getFoulBall().getValue(),
                                                            foulData.getRedsGone()
                                                    )
                                            );
                                            return null;
                                        }
                                    },
                getPlayerName()
        );
        foulDialogFragment.show(getFragmentManager(), "tag");
    }

    @Click(R.id.multiple_reds)
    void onMultipleReds() {
        // A count of 0 or below means there are no reds to choose from, so only a toast is shown.
        if (this.redsOnTable <= 0) {
            Toast.makeText(getContext(), R.string.take_off_reds_no_reds, Toast.LENGTH_SHORT).show();
        } else {
            MultipleRedDialogFragment dialogFragment = MultipleRedDialogFragment_.builder().build();
            dialogFragment.setText(getString(R.string.multiple_reds_potted_title));
            // Caps the selectable count at the reds currently on the table; the chosen count
            // becomes the last argument of the PotMatchEvent.
            dialogFragment.setMaxReds(redsOnTable);
            dialogFragment.setOnSelected(new Function<Integer, Void>() {
                @Override
                public Void apply(Integer integer) {
                    busService.getMainBus().post(new PotMatchEvent(0, player.getIndex(), Ball.RED, integer));
                    return null;
                }
            });
            dialogFragment.show(getFragmentManager(), "tag");
        }
    }

    @Click(R.id.take_off_reds)
    void onTakeOffReds() {
        if (this.redsOnTable <= 0) {
            Toast.makeText(getContext(), R.string.take_off_reds_no_reds, Toast.LENGTH_SHORT).show();
        } else {
            // The reds check comes first, so with no reds the toast shows even when the feature is
            // locked.
            if (!this.configService.getAppMode().hasFeature(Feature.REDS_OTHER_THAN_15)) {
                FeatureLockedDialogFragment_.builder().build().show(getFragmentManager(), "");
            } else {
                MultipleRedDialogFragment dialogFragment = MultipleRedDialogFragment_.builder().build();
                dialogFragment.setText(getString(R.string.multiple_reds_take_off_title));
                dialogFragment.setMaxReds(redsOnTable);
                dialogFragment.setOnSelected(new Function<Integer, Void>() {
                    @Override
                    public Void apply(Integer integer) {
                        // Unlike the other events, this one carries only the chosen count and no
                        // player index.
                        busService.getMainBus().post(new TakeOffRedsEvent(integer));
                        return null;
                    }
                });
                dialogFragment.show(getFragmentManager(), "tag");
            }
        }
    }


    @Click(R.id.handicap)
    void onHandicap() {
        if (!this.configService.getAppMode().hasFeature(Feature.MATCH_HANDICAP)) {
            FeatureLockedDialogFragment_.builder().build().show(getFragmentManager(), "");
        } else {
            GrantHandicapDialogFragment grantHandicapDialogFragment = GrantHandicapDialogFragment_.builder().build();
            // Both names come from the players list, and the initial selection dereferences player
            // immediately, so populate must have set a player before this click.
            grantHandicapDialogFragment.populate(players.get(0), players.get(1));
            grantHandicapDialogFragment.setInitialySelectedPlayer(this.player.getIndex());
            grantHandicapDialogFragment.setOnSelected(new Function<GrantHandicapDialogFragment.Data, Void>() {
                                                          @Override
                                                          public Void apply(GrantHandicapDialogFragment.Data data) {
                                                              // The granted player and score are taken from the
                                                              // dialog's choice, not from the current player
                                                              // field.
                                                              busService.getMainBus().post(new GrantHandicapEvent(data.player, data.score));
                                                              return null;
                                                          }
                                                      }
            );
            grantHandicapDialogFragment.show(getFragmentManager(), "tag");
        }
    }

    @Click(R.id.free_ball)
    void onFreeBall() {
        // Carries no player or payload; its subscribers decide what a free ball means.
        busService.getMainBus().post(new MatchMenuFreeBall());
    }

    Object eventListener = new Object() {
        @Subscribe
        public void onPlayerChange(PlayerChangedEvent event) {
            player = Player.valueOf(event.getPlayerIndex());
            updateView();
        }
    };

    @Click(R.id.resign_match)
    void onResignMatch() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder
                .setTitle(R.string.surrender_match)
                .setMessage(R.string.really_surrender_match);
        // Only confirming posts the resignation, with the player field read at the moment of the
        // click.
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                busService.getMainBus()
                        .post(new MatchEvent(
                                -1,
                                player.getIndex(),
                                MatchEvent.Action.RESIGN_MATCH));
            }
        });
        // The cancel handler is empty; the dialog button dismisses the dialog.
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Click(R.id.resign_frame)
    void onResignFrame() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder
                .setTitle(R.string.surrender_frame)
                .setMessage(R.string.really_surrender_frame);
        // Same flow as resigning the match, but the action is RESIGN_FRAME.
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                busService.getMainBus()
                        .post(new MatchEvent(
                                -1,
                                player.getIndex(),
                                MatchEvent.Action.RESIGN_FRAME));
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init, so the listener stops receiving player changes
        // once the fragment is destroyed.
        busService.getMainBus().unregister(eventListener);
    }

    public int getRedsOnTable() {
        return redsOnTable;
    }

    public void setRedsOnTable(int redsOnTable) {
        // Only stores the count; nothing on screen changes, and it is read the next time a red
        // action is clicked.
        this.redsOnTable = redsOnTable;
    }

    @AfterViews
    public void init() {
        busService.getMainBus().register(eventListener);
        updateView();
    }

    /**
     * Overwrites both names in place in the fixed-size list and refreshes the label if the views
     * already exist.
     */
    public void populate(Player player, String player1Name, String player2Name) {
        this.player = player;
        this.players.set(0, player1Name);
        this.players.set(1, player2Name);
        updateView();
    }

    public void updateView() {
        // eventBy is null until the views are bound, so calls made earlier, such as from populate,
        // are skipped and init refreshes the label later.
        if (eventBy == null) {
            return;
        }
        eventBy.setText(getString(R.string.match_drawer_event, getPlayerName()));
    }

    public String getPlayerName() {
        // With no player set yet, the label and the foul dialog get an empty name rather than an
        // index lookup.
        if (player == null) {
            return "";
        }
        return players.get(player.getIndex());
    }
}

/*
 * Read-only player card. Once the views are bound, it fills in the name, birth date, best breaks
 * and match counts from the player given through setPlayer or restored from saved state. The edit
 * button posts an edit request for the player on the main bus. The delete button asks for
 * confirmation before removing the player through the players service, and it is hidden when the
 * shown player is the app owner.
 */
package com.zenvetec.snooker.gui.players;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.domain.Player;
import com.zenvetec.snooker.events.ItemSelectedEvent;
import com.zenvetec.snooker.services.BusService;
import com.zenvetec.snooker.services.ConfigService;
import com.zenvetec.snooker.services.PlayersService;

import java.text.DateFormat;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.player_details_fragment)
public class PlayerDetailsFragment extends Fragment {

    @ViewById(R.id.name)
    TextView name;

    @ViewById(R.id.last_name)
    TextView lastName;

    @ViewById(R.id.date_of_birth)
    TextView dateOfBirth;

    @ViewById(R.id.highest_tournament_break)
    TextView highestBreakTournament;

    @ViewById(R.id.highest_practice_break)
    TextView highestBreakPractice;

    @ViewById(R.id.matches_played)
    TextView matchesPlayed;

    @ViewById(R.id.matches_won)
    TextView matchesWon;

    @ViewById(R.id.delete)
    Button deleteButton;

    @InstanceState
    Player player;

    @Bean
    BusService busService;
    @Bean
    PlayersService playersService;
    @Bean
    ConfigService configService;

    @AfterViews
    public void init() {
        // With no player, the views keep their layout contents.
        if(player != null){
            final Player appOwner = configService.getAppOwner();
            // Ids are compared with equals, so the owner is matched by id rather than by object
            // identity.
            if(appOwner != null && appOwner.getId().equals(player.getId())){
                deleteButton.setVisibility(View.GONE);
            }
            name.setText(player.getName());
            lastName.setText(player.getSurname());
            // Long date style of the device's default locale.
            final DateFormat dateInstance = DateFormat.getDateInstance(DateFormat.LONG);
            dateOfBirth.setText(dateInstance.format(player.getBirthDate()));
            // Numbers are turned into text by concatenating them with an empty string; setText
            // with a bare int would be taken as a string resource id.
            highestBreakTournament.setText("" + player.getBestBreak());
            highestBreakPractice.setText("" + player.getBestPracticeBreak());
            matchesPlayed.setText("" + player.getMatchPlayedCount());
            matchesWon.setText("" + player.getMatchWonCount());
        }
    }

    /**
     * Only stores the player. The views are filled when init runs after view binding, so the
     * player should be set before the fragment's view is created.
     */
    public void setPlayer(Player player) {
        this.player = player;
    }

    @Click(R.id.edit)
    public void onEditPlayer() {
        busService.getMainBus().post(new ItemSelectedEvent(player.getId(), Player.class, ItemSelectedEvent.Action.EDIT));

    }

    @Click(R.id.delete)
    public void onDeletePlayer() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setMessage(R.string.player_delete_confirm_text)
                .setTitle(R.string.player_delete_confirm_title)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Only the confirm button deletes; the views shown are not changed here.
                        playersService.delete(player);
                    }
                });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();


    }

}

package com.zenvetec.snooker.gui.play.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.events.match.FreeBallEvent;
import com.zenvetec.snooker.services.BusService;
import com.cylarex.snooker.Ball;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

/**
 * Confirms a free ball for the player set by populate. It shows what the free ball counts as and,
 * on OK, posts a FreeBallEvent with the free ball on the main bus.
 */
@EFragment
public class FreeBallDialogFragment extends DialogFragment {

    @Bean
    BusService busService;

    private int player;
    private Ball leastBall;
    private Ball freeBall;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public FreeBallDialogFragment(){

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(R.string.free_ball_title);
        // populate must run before the dialog is shown, or leastBall is null here. The message
        // shows the value of the least ball.
        alertDialogBuilder.setMessage(getString(R.string.free_ball_message, leastBall.getValue()));

        alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Posts the nominated ball together with the player index. The least ball is only
                // shown in the message.
                busService.getMainBus().post(new FreeBallEvent(player, freeBall));
            }
        });

        // Cancel only dismisses the dialog. No event is posted.
        alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        return alertDialogBuilder.create();
    }

    /**
     * player is the index 0 or 1, leastBall the lowest ball on (what the free ball counts as) and
     * freeBall the ball nominated.
     */
    public void populate(int player, Ball leastBall, Ball freeBall) {
        // Expected before the dialog is shown, because onCreateDialog reads all three fields.
        this.player = player;
        this.leastBall = leastBall;
        this.freeBall = freeBall;
    }
}

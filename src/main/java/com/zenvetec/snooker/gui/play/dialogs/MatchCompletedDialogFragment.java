/*
 * Shows an alert whose message places each player's result next to their name, with the frame
 * count in brackets. For example, results 5 and 4 with a frame count of 9 read "name1 5 (9) 4
 * name2". populate must come before the dialog is created because the message is read from the
 * match at that point. OK runs onClose with null, and the dialog has no cancel button.
 */
package com.zenvetec.snooker.gui.play.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.domain.MatchModelM;
import com.cylarex.snooker.model.Player;
import com.google.common.base.Function;

import org.androidannotations.annotations.EFragment;

/**
 * Shows the final result of the match; OK calls the close callback set by populate.
 */
@EFragment
public class MatchCompletedDialogFragment extends DialogFragment {

    private MatchModelM match;
    /**
     * Package-private, unlike match; OK calls it with a null argument.
     */
    Function<Void, Void> onClose;

    public MatchCompletedDialogFragment(){

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(R.string.match_completed_title);
        alertDialogBuilder.setMessage(
        match.getPlayer1NameM() + " "
            + match.getResult(Player.ONE) + " (" + match.getFrameCountM() +") "
            + match.getResult(Player.TWO) + " " + match.getPlayer2NameM())
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onClose.apply(null);
                    }
                });

        return alertDialogBuilder.create();
    }

    /**
     * Stores the match and callback that onCreateDialog reads; call it before the dialog is shown.
     */
    public void populate(MatchModelM match, Function<Void, Void> onClose) {
        this.match = match;
        this.onClose = onClose;
    }
}

/*
 * Shows the score when a frame ends and lets the user go on to the next frame or end the match
 * through two callbacks. populate must run before the dialog is created, because onCreateDialog
 * reads the match and the button handlers call the callbacks. The message shows player one's name
 * and result, the frame count in brackets, then player two's result and name, in the form "name1
 * result1 (frames) result2 name2".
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

@EFragment
public class FrameCompletedDialogFragment extends DialogFragment {

    private MatchModelM match;
    Function<Void, Void> continueMatch;
    Function<Void, Void> endMatch;

    public FrameCompletedDialogFragment(){

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(R.string.popupendframe_title);
        alertDialogBuilder.setMessage(
        match.getPlayer1NameM() + " "
            + match.getResult(Player.ONE) + " (" + match.getFrameCountM() +") "
            + match.getResult(Player.TWO) + " " + match.getPlayer2NameM())
                .setPositiveButton(R.string.popupendframe_nextframe, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The callbacks take no input, so null is passed.
                        continueMatch.apply(null);
                    }
                })
                .setNegativeButton(R.string.popupendframe_endmatch, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        endMatch.apply(null);
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        continueMatch.apply(null);
                    }
                });

        return alertDialogBuilder.create();
    }

    /**
     * Stores the match and both callbacks for the dialog that is built later.
     */
    public void populate(MatchModelM match, Function<Void, Void> continueMatch, Function<Void, Void> endMatch) {
        this.match = match;
        this.endMatch = endMatch;
        this.continueMatch = continueMatch;
    }
}

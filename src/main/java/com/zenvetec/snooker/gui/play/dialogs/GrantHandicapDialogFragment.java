/*
 * Builds an alert dialog with a radio pair naming the two players and a points picker from 1 to
 * MAX_POINTS, with one player checked beforehand. populate and setOnSelected must be called before
 * the dialog is created. On OK the chosen player index and points go to the callback as a Data;
 * Cancel does nothing. The body is created through ContentView_, whose inflation binds the widgets
 * and runs initView.
 */
package com.zenvetec.snooker.gui.play.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;

import com.zenvetec.snooker.R;
import com.google.common.base.Function;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Asks which player gets handicap points and how many, and passes them to the callback set by
 * setOnSelected.
 */
@EFragment
public class GrantHandicapDialogFragment extends DialogFragment {

    /**
     * Upper bound of the points picker; 147 is the maximum break in snooker.
     */
    private static final int MAX_POINTS = 147;

    public static class Data {
        /**
         * Player index, 0 or 1.
         */
        public int player;
        public int score;

        public Data(int player, int score) {
            this.player = player;
            this.score = score;
        }
    }

    private String player1Name;
    private String player2Name;
    /**
     * 0 preselects the first player; any other value preselects the second, because the dialog
     * tests only for 0.
     */
    private int initialySelectedPlayer = 0;
    private Function<Data, Void> onSelected;

    public GrantHandicapDialogFragment(){

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(R.string.grant_handicap_title);

        // Built through the subclass so the widgets are bound and initView has set the picker
        // range before the names are written into them.
        final ContentView content = GrantHandicapDialogFragment_.ContentView_.build(getContext());
        content.player1.setText(player1Name);
        content.player2.setText(player2Name);
        (initialySelectedPlayer == 0 ? content.player1 : content.player2).setChecked(true);
        alertDialogBuilder.setView(content);

        alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reads the widgets when OK is pressed: player2 checked gives index 1, otherwise
                // 0, and the points are the picker's value, 1 to 147. setOnSelected must have been
                // called first.
                onSelected.apply(new Data(content.player2.isChecked() ? 1 : 0, content.points.getValue()));
            }
        });

        alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        return alertDialogBuilder.create();
    }

    public void populate(String player1Name, String player2Name) {
        this.player1Name = player1Name;
        this.player2Name = player2Name;
    }

    public void setInitialySelectedPlayer(int player) {
        this.initialySelectedPlayer = player;
    }

    public void setOnSelected(Function<Data, Void> onSelected) {
        this.onSelected = onSelected;
    }

    @EViewGroup(R.layout.matchpopuphandicap)
    public static class ContentView extends LinearLayout {

        @ViewById(R.id.handicap_player1)
        RadioButton player1;

        @ViewById(R.id.handicap_player2)
        RadioButton player2;

        @ViewById(R.id.handicap_points)
        NumberPicker points;

        public ContentView(Context context) {
            super(context);
        }

        @AfterViews
        void initView() {
            // The range starts at 1, so a grant of zero points cannot be picked.
            points.setMinValue(1);
            points.setMaxValue(MAX_POINTS);
            points.setValue(1);
        }
    }
}

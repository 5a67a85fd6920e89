/*
 * Shows a foul dialog in which the user picks a foul value of 4 to 7 points and a reds count of 0
 * to 5, then passes the choice to a callback. populate must run before the dialog is created,
 * because onCreateDialog reads the player name for the title and the OK handler calls onResult.
 * The content view tracks the selected value. On OK the dialog checks that value, turns it into a
 * ball and passes a FoulData to the callback; an invalid pick shows a toast instead and keeps the
 * dialog open.
 */
package com.zenvetec.snooker.gui.play.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Toast;

import com.zenvetec.snooker.R;
import com.cylarex.snooker.Ball;
import com.google.common.base.Function;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;

@EFragment
public class FoulDialogFragment extends DialogFragment {

    private String player;

    /**
     * Result passed to the callback: the ball for the foul and the reds count read from the
     * picker.
     */
    public static class FoulData{
        Ball foulBall;
        int redsGone = 0;

        public FoulData(Ball foulBall, int redsGone){
            this.foulBall = foulBall;
            this.redsGone = redsGone;
        }

        public Ball getFoulBall() {
            return foulBall;
        }

        public int getRedsGone() {
            return redsGone;
        }
    }

    private Function<FoulData, Void> onResult;

    public FoulDialogFragment(){

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(getString(R.string.matchpopupfaul_title, player));

        final ContentView content = FoulDialogFragment_.ContentView_.build(getContext());

        alertDialogBuilder.setView(content);

        // These listeners only create the buttons. The OK handler is replaced once the dialog
        // shows, and Cancel just closes the dialog without calling the callback.
        alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        alertDialogBuilder.setNegativeButton(R.string.matchpopupquit_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        final AlertDialog dialog = alertDialogBuilder.create();

        // The positive button is rebound so that an invalid selection keeps the dialog open
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(content.validate()) {
                            FoulDialogFragment.this.dismiss();
                            // Values up to 4 map to RED, and higher values are looked up with
                            // Ball.getByValue; for example, touching the third option gives 6 and
                            // calls getByValue(6).
                            int foulPoints = content.getFoulPoints();
                            Ball foulBall = foulPoints <= 4 ? Ball.RED : Ball.getByValue(foulPoints);
                            onResult.apply(new FoulData(foulBall, content.getReds()));
                        }
                        else{
                            // The dialog is not dismissed on this path, so the user can pick a
                            // value and press OK again.
                            Toast.makeText(FoulDialogFragment.this.getContext(), R.string.foul_select_value, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

        return dialog;
    }

    /**
     * Must be called before the dialog is shown, since both values are read while the dialog is
     * built and confirmed.
     */
    public void populate(Function<FoulData, Void> onResult, String player) {
        this.onResult = onResult;
        this.player = player;
    }

    /**
     * Content layout with four option rows that are touched to pick a value; foulPoints stays 0
     * until one is touched, and validate rejects 0.
     */
    @EViewGroup(R.layout.matchpopupfaul)
    public static class ContentView extends LinearLayout{

        @ViewsById({R.id.foul_4, R.id.foul_5, R.id.foul_6, R.id.foul_7})
        protected List<LinearLayout> points;

        @ViewById(R.id.faul_reds)
        NumberPicker redsPicker;

        public ContentView(Context context){
            super(context);
        }

        int foulPoints = 0;

        @AfterViews
        void initView(){

                redsPicker.setMinValue(0);
                redsPicker.setMaxValue(5);
                redsPicker.setValue(0);

            for(LinearLayout ll : points){
                ll.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Only the press selects an option; returning true consumes every touch
                        // event on the option, so no other handler sees it.
                        if(event.getAction() == MotionEvent.ACTION_DOWN){
                            onPointsClicked(v);
                        }
                        return true;
                    }
                });
            }
        }

        public void resetSelection(){
            foulPoints = 0;
            for(LinearLayout ll : points){
                ll.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
            }
        }

        /**
         * Clears every highlight and the stored value before marking the touched option.
         */
        public void onPointsClicked(View v){
            resetSelection();

            // Options are ordered 4..7 points, so the index of the touched view gives the value
            foulPoints = 4;
            for(LinearLayout ll : points){
                if(ll == v){
                    ll.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.accent));
                    break;
                }
                // Counts up once for each option passed before the touched one; with four options,
                // a view not in the list leaves foulPoints at 8 and nothing highlighted.
                foulPoints++;
            }
        }

        public int getFoulPoints(){
            return foulPoints;
        }

        public int getReds(){
            return redsPicker.getValue();
        }

        public boolean validate(){
            if(foulPoints <= 0)
                return false;
            return true;
        }
    }
}

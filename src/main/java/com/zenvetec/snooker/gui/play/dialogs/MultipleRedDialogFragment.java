/*
 * Builds an alert with a number picker titled with setText's text, ranging from 1 to the value
 * given to setMaxReds and starting at 1. setText, setMaxReds and setOnSelected must all be called
 * before the dialog is created. OK passes the picked number to the callback; Cancel does nothing.
 * The picker is set up in two steps: the view's init sets the minimum and start value while it is
 * built, and onCreateDialog then sets the maximum.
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

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.services.BusService;
import com.google.common.base.Function;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Asks for a number of reds, from 1 to the reds on the table, and passes it to the callback set by
 * setOnSelected. The caller decides what the number means through the title and the callback.
 */
@EFragment
public class MultipleRedDialogFragment extends DialogFragment {

    @Bean
    BusService busService;

    private String text;
    /**
     * Upper limit for the picker; for example, 15 lets the user pick from 1 to 15.
     */
    private int maxReds;
    private Function<Integer, Void> onSelected;

    public MultipleRedDialogFragment(){

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(text);

        final ContentView content = MultipleRedDialogFragment_.ContentView_.build(getContext());
        // The view's init ran inside build, before the maximum could reach it.
        content.reds.setMaxValue(maxReds);
        alertDialogBuilder.setView(content);

        alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Read when OK is pressed, so it is the picker's value at that moment, between 1
                // and maxReds.
                onSelected.apply(content.reds.getValue());
            }
        });

        alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        return alertDialogBuilder.create();
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setMaxReds(int maxReds) {
        this.maxReds = maxReds;
    }

    public void setOnSelected(Function<Integer, Void> onSelected) {
        this.onSelected = onSelected;
    }

    @EViewGroup(R.layout.matchpopupreds)
    public static class ContentView extends LinearLayout {

        @ViewById(R.id.reds)
        NumberPicker reds;

        public ContentView(Context context) {
            super(context);
        }

        @AfterViews
        void init() {
            // Only the lower bound and the start value are set here; the upper bound is set by the
            // fragment after build.
            reds.setMinValue(1);
            reds.setValue(1);
        }
    }
}

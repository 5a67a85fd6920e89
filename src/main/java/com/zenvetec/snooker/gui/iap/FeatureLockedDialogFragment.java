/*
 * Shows a modal alert saying a feature is locked, with an OK button and a button that leads to the
 * upgrade screen. The answer goes to the optional onResult callback: false for OK, true for the
 * upgrade choice. The upgrade choice also posts an UPGRADE menu selection on the main bus, so
 * whatever handles menu selections can navigate there. Opening the dialog logs a navigation event,
 * and setOnResult must be called before a button is pressed for the caller to receive the answer.
 */
package com.zenvetec.snooker.gui.iap;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.SnookerApplication;
import com.zenvetec.snooker.gui.menu.MenuItem;
import com.zenvetec.snooker.gui.menu.MenuSelectedEvent;
import com.zenvetec.snooker.services.BusService;
import com.zenvetec.snooker.services.ReportingService;
import com.google.common.base.Function;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment
public class FeatureLockedDialogFragment extends DialogFragment {

    @App
    SnookerApplication snookerApplication;

    @Bean
    BusService busService;

    @Bean
    ReportingService reportingService;

    /**
     * Optional callback that receives whether the user chose to see upgrade options. Each listener
     * checks it for null first, so an unset callback means the answer is ignored. Its Void return
     * value is never read.
     */
    Function<Boolean, Void> onResult;

    public void setOnResult(Function<Boolean, Void> onResult) {
        this.onResult = onResult;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Logged each time the dialog is built, so re-creating the fragment logs the event again.
        reportingService.reportEvent("NAVIGATION", "iap-popup");
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.feature_locked_popup_title));
        builder.setMessage(R.string.feature_locked_popup_content);

        // OK closes the dialog without upgrading, so the callback gets false.
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (onResult != null) {
                    onResult.apply(false);
                }
            }
        });
        builder.setNegativeButton(R.string.feature_locked_popup_more, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onResult != null) {
                    onResult.apply(true);
                }
                // Posted after the callback has run, so the caller has the answer before
                // subscribers on the main bus act on the UPGRADE selection.
                busService.getMainBus().post(new MenuSelectedEvent(MenuItem.UPGRADE));
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onResult != null) {
                    onResult.apply(false);
                }
            }
        });

        return builder.create();
    }
}

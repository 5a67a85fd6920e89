/*
 * Shows a score-casting dialog whose body, ContentView, displays exactly one of five states based
 * on ScoreCastService: a spinner, an error panel, a trial offer, purchase buttons, or the cast
 * link with an on/off switch. The view registers on the main bus in init for state changes and
 * price updates, and unregisters when it is detached from its window. Clicks are forwarded to the
 * service (trial, retry, buying, starting or stopping the cast). The panels are redrawn when a
 * StateChanged event arrives, not straight after a click. The link can be shared through a
 * send-intent chooser.
 */
package com.zenvetec.snooker.gui.scorecast;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.events.IapPricesUpdatedEvent;
import com.zenvetec.snooker.services.BusService;
import com.zenvetec.snooker.services.ConfigService;
import com.zenvetec.snooker.services.scorecast.ScoreCastService;
import com.zenvetec.snooker.services.scorecast.ScoreCastState;
import com.zenvetec.snooker.services.scorecast.util.RefreshTokenCallback;
import com.zenvetec.snooker.util.ExpandCollapseAnimation;
import com.squareup.otto.Subscribe;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment
public class ScorecastDialogFragment extends DialogFragment {

    /**
     * A new body is built on every onCreateDialog call.
     */
    private ContentView content;

    @Override
     public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.score_cast_title));
        // build inflates the layout and binds views, services and listeners before returning, so
        // setView gets a fully wired body.
        content = ScorecastDialogFragment_.ContentView_.build(getContext());
        builder.setView(content);
        // Add action buttons
        builder.setPositiveButton(R.string.back, new DialogInterface.OnClickListener() {
            // This handler is empty because the real click handling is installed in onShow below.
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog dialog = builder.create();
        // The positive button can only be fetched once the dialog is shown, so its click listener
        // is replaced here with one that dismisses the fragment itself.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                Button b = ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ScorecastDialogFragment.this.dismiss();
                    }
                });
            }
        });
        return dialog;
    }

    @EViewGroup(R.layout.score_cast_popup)
    public static class ContentView extends LinearLayout {

        @Bean
        ScoreCastService scoreCastService;
        @Bean
        BusService busService;
        @Bean
        ConfigService configService;
        @ViewById(R.id.score_cast_link)
        TextView link;
        @ViewById(R.id.progressBar)
        ProgressBar spinner;

        @ViewById(R.id.trial_container)
        LinearLayout trialContainer;
        @ViewById(R.id.error_container)
        LinearLayout errorContainer;
        @ViewById(R.id.iap_container)
        LinearLayout iapContainer;
        @ViewById(R.id.score_cast_link_container)
        LinearLayout scoreCastContainer;

        @ViewById(R.id.buy_score_casting_short)
        Button buyShortButton;
        @ViewById(R.id.buy_score_casting_long)
        Button buyLongButton;

        @ViewById(R.id.screen_cast_switch)
        Switch aSwitch;
        @ViewById(R.id.screen_cast_unlocked_for)
        TextView screenCastUnlockedFor;

        /**
         * Keeping the subscriber in a field lets the same instance be registered in init and
         * unregistered in onDetachedFromWindow.
         */
        private Object eventListener = new Object() {
            @Subscribe
            public void on(ScoreCastService.StateChanged changed) {
                updateLink();
            }
            @Subscribe
            public void on(IapPricesUpdatedEvent pricesUpdated) {
                updatePrices();
            }
        };



        @AfterViews
        public void init() {
            // From here on, every StateChanged or price event on the main bus re-runs updateLink
            // or updatePrices while the view is attached.
            busService.getMainBus().register(eventListener);
            spinner.setVisibility(View.GONE);
            updateLink();
            updatePrices();
        }

        @UiThread
        void updateLink() {
            // All panels are hidden first, so only the branch chosen below is visible, whatever
            // was shown before.
            trialContainer.setVisibility(View.GONE);
            iapContainer.setVisibility(View.GONE);
            scoreCastContainer.setVisibility(View.GONE);
            spinner.setVisibility(View.GONE);
            errorContainer.setVisibility(View.GONE);

            // The order of the checks sets the priority: IN_PROGRESS, then ERROR, then ready to
            // cast, then trial, then purchase. For example, an ERROR state shows the error panel
            // even if isReadyToCast would be true.
            if (scoreCastService.getScoreCastState() == ScoreCastState.IN_PROGRESS) {
                spinner.setVisibility(View.VISIBLE);
            }
            else if (scoreCastService.getScoreCastState() == ScoreCastState.ERROR) {
                errorContainer.setVisibility(View.VISIBLE);
            }
            else if (scoreCastService.isReadyToCast()) {
                long unlockedForDays = scoreCastService.getUnlockedForDays();
                // The day count fills the string resource's placeholder; for example, 7 yields
                // that message with 7 in it.
                screenCastUnlockedFor.setText(getContext().getString(R.string.screen_cast_unlocked_for, unlockedForDays));
                scoreCastContainer.setVisibility(View.VISIBLE);
                link.setText(scoreCastService.getScoreCastLink());
                // The switch shows on only for state ON; any other ready state shows it off.
                if (scoreCastService.getScoreCastState() == ScoreCastState.ON) {
                    aSwitch.setChecked(true);
                }
                else{
                    aSwitch.setChecked(false);
                }
            } else if (scoreCastService.isTrialAvailable()) {
                trialContainer.setVisibility(View.VISIBLE);
            } else {
                iapContainer.setVisibility(View.VISIBLE);
            }
        }

        @Click(R.id.start_trial_button)
        public void startTrial(Button button){
            // The panel does not change here; it changes only if a StateChanged event later
            // arrives.
            scoreCastService.giveTrialPeriod();
        }

        @Click(R.id.retry)
        public void retryAfterError(Button button){
            // Once leftover purchases have been handled, the callback starts casting if the
            // service now reports ready and stops it otherwise. The token and id arguments are not
            // used.
            scoreCastService.tryToConsumeLeftoverIAPs(new RefreshTokenCallback() {
                @Override
                public void accept(String token, String scoreCastId) {
                    if (scoreCastService.isReadyToCast()) {
                        scoreCastService.startCasting();
                    }
                    else{
                        scoreCastService.stopCasting();
                    }
                }
            });
        }


        @Click(R.id.screen_cast_switch)
        public void startCasting(Switch button){
            // A Switch has already toggled by the time its click listener runs, so checked means
            // the user just turned casting on.
            if (button.isChecked()){
                scoreCastService.startCasting();
            }
            else{
                scoreCastService.stopCasting();
            }
        }

        @Click(R.id.buy_score_casting_short)
        public void buyShort(Button button) {
            scoreCastService.buyPeriodShort();
        }

        @Click(R.id.buy_score_casting_long)
        public void buyLong(Button button) {
            scoreCastService.buyPeriodLong();
        }

        @Click(R.id.score_cast_link)
        public void onLink(View view) {
            shareLink();
        }

        @Click(R.id.score_cast_link_share)
        public void onLinkShare(View view) {
            shareLink();
        }

        /**
         * Both the link text and the share button end up here. The chooser offers apps that accept
         * plain text, with the current link as the body.
         */
        private void shareLink() {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Score cast link");
            sendIntent.putExtra(Intent.EXTRA_TEXT, scoreCastService.getScoreCastLink());
            getContext().startActivity(Intent.createChooser(sendIntent, "Share URL"));
        }

        // 1s = 1000ms
        @Background(delay=400)
        @UiThread
        public void show(final View v) {
            // This runs on the UI thread after a 400 ms background delay, because view animations
            // must be started on that thread.
            ExpandCollapseAnimation a = new ExpandCollapseAnimation(v, 400, ExpandCollapseAnimation.EXPAND);
            v.startAnimation(a);
        }

        public void hide(final View v) {
            // Unlike show, this starts at once on the calling thread, with no delay.
            ExpandCollapseAnimation a = new ExpandCollapseAnimation(v, 400, ExpandCollapseAnimation.COLLAPSE);
            v.startAnimation(a);
        }


        public ContentView(Context context) {
            super(context);
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            // Unregistering the same instance stops bus events from reaching a view that is no
            // longer on screen, and drops the bus's hold on it.
            busService.getMainBus().unregister(eventListener);
        }

        void updatePrices() {
            // Prices are looked up by product key; this runs in init and on each
            // IapPricesUpdatedEvent, so the labels follow the latest known prices.
            buyShortButton.setText(configService.getPrice("snooker_score_cast_short"));
            buyLongButton.setText(configService.getPrice("snooker_score_cast_long"));
        }
    }
}

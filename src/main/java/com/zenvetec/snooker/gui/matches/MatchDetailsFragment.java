/*
 * Shows one match's date, number of reds, status and highest break, and offers start, resume and
 * delete actions for it. The owner supplies the match and its statistics through setMatch and
 * setStatistics. Both are kept in saved instance state, and once the views exist init fills them
 * through update, which needs both to be set. Start and resume share playMatch, which reports a
 * navigation event, posts a PlayMatchEvent on the main bus and launches the match screen with the
 * match id. Delete asks for confirmation before handing the match to MatchService.
 */
package com.zenvetec.snooker.gui.matches;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.SnookerApplication;
import com.zenvetec.snooker.domain.MatchModelM;
import com.zenvetec.snooker.events.PlayMatchEvent;
import com.zenvetec.snooker.gui.menu.MenuActivity;
import com.zenvetec.snooker.gui.play.MatchActivity_;
import com.zenvetec.snooker.services.BusService;
import com.zenvetec.snooker.services.MatchService;
import com.zenvetec.snooker.services.ReportingService;
import com.cylarex.snooker.util.MatchStatistics;

import java.text.DateFormat;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.match_details_fragment)
public class MatchDetailsFragment extends Fragment {

    @ViewById(R.id.date)
    TextView date;

    @ViewById(R.id.status)
    TextView status;

    @ViewById(R.id.reds)
    TextView reds;

    @ViewById(R.id.highest_break)
    TextView highestBreak;

    @ViewById(R.id.resume_button)
    Button resumeButton;

    @ViewById(R.id.start_button)
    Button startButton;

    @ViewById(R.id.set_result_button)
    Button setResult;

    /**
     * Restored from the saved bundle, so a recreated fragment can redraw without the owner calling
     * setMatch again. init skips update while it is null.
     */
    @InstanceState
    MatchModelM match;

    /**
     * update reads the highest break from it, so it has to be set before update runs.
     */
    @InstanceState
    MatchStatistics statistics;

    @App
    SnookerApplication snookerApplication;

    @Bean
    BusService busService;

    @Bean
    MatchService matchService;

    @Bean
    ReportingService reportingService;

    @Click(R.id.start_button)
    public void startMatch() {
        playMatch();
    }

    @Click(R.id.resume_button)
    public void resumeMatch() {
        playMatch();
    }

    /**
     * Shared by both buttons and needs a non-null match. The match id goes into the intent extra
     * "idMatch" and also into the PlayMatchEvent, which is posted before startActivityForResult is
     * called.
     */
    private void playMatch() {
        reportingService.reportEvent("NAVIGATION", "resume-match");

        Intent matchIntent = new Intent(getActivity(), MatchActivity_.class);
        matchIntent.putExtra("idMatch", match.getId());
        this.busService.getMainBus().post(new PlayMatchEvent(match.getId()));
        // The request code is passed through the hosting activity, so its onActivityResult
        // receives the result, not this fragment's.
        getActivity().startActivityForResult(matchIntent, MenuActivity.START_MATCH_ACTIVITY_CODE);
    }

    @Click(R.id.delete)
    public void onDelete() {
        // 1. Instantiate an AlertDialog.Builder with its constructor
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

// 2. Chain together various setter methods to set the dialog characteristics
        builder.setMessage(R.string.match_delete_confirm_text)
                .setTitle(R.string.match_delete_confirm_title)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    // Runs only for the positive button. The cancel listener does nothing, and the
                    // dialog simply closes.
                    public void onClick(DialogInterface dialog, int id) {
                    matchService.delete(match);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                    }
                });

        // 3. Get the AlertDialog from create()
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Runs once the views are bound. With no match yet, the labels keep their layout text until
     * the owner calls update.
     */
    @AfterViews
    public void init() {
        if (match != null) {
            update();
        }
    }

    /**
     * The owner can call this after setMatch and setStatistics to refresh the views; match,
     * statistics and the views must all be non-null. The date uses the default locale's long
     * style, and an absent date or red count shows as empty text.
     */
    public void update() {

        DateFormat df = DateFormat.getDateInstance(DateFormat.LONG);
        date.setText(match.getDate() != null ? df.format(match.getDate()) : "");
        reds.setText(match.getRedsM() != null ? match.getRedsM() + "" : "");

        // Completed is checked before started. A finished match hides all three action buttons, a
        // started one offers only resume, and an unstarted one offers start and set-result.
        if (match.isCompleted()) {
            status.setText(R.string.match_status_completed);
            resumeButton.setVisibility(View.GONE);
            startButton.setVisibility(View.GONE);
            setResult.setVisibility(View.GONE);
        } else if (match.isStarted()) {
            status.setText(R.string.match_status_not_completed);
            resumeButton.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.GONE);
            setResult.setVisibility(View.GONE);
        } else {
            status.setText(R.string.match_status_not_started);
            resumeButton.setVisibility(View.GONE);
            startButton.setVisibility(View.VISIBLE);
            setResult.setVisibility(View.VISIBLE);
        }

        reds.setText(match.getRedsM() != null ? match.getRedsM() + "" : "");

        MatchStatistics.HighestBreakPlayer hb = statistics.getHighestBreak();
        // A break of zero or less counts as no break and leaves the label empty. Otherwise it
        // reads like 47 followed by the player's name in brackets, with the player looked up on
        // the match by hb.getPlayer().
        highestBreak.setText(hb.getHighestBreak() <= 0 ? "" : hb.getHighestBreak() + " (" + match.getPlayer(hb.getPlayer()) + ")");
    }

    public void setMatch(MatchModelM match) {
        this.match = match;
    }

    public void setStatistics(MatchStatistics statistics) {
        this.statistics = statistics;
    }
}

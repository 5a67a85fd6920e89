/*
 * Edits a player's name, surname, birth date and best match and practice breaks in a form. After
 * the views are bound, init creates a fresh player through the domain factory if none was set or
 * restored, copies its birth date into a Calendar and fills the fields. Edits stay in the views
 * until updateModelFromView copies them back, which getPlayer and the date picker do first. The
 * birth date is picked in a DatePickerFragment whose listener updates the Calendar and the player
 * and refreshes the form.
 */
package com.zenvetec.snooker.gui.players;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.domain.Player;
import com.zenvetec.snooker.services.util.MobileDomainFactory;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.editplayer)
public class PlayerEditFragment
    extends Fragment
{

    /**
     * BASIC hides the full_container group; FULL shows it.
     */
    public enum Mode {
        FULL,
        BASIC
    }

    public static class DatePickerFragment
            extends DialogFragment
    {

        private DatePickerDialog.OnDateSetListener listener;

        /**
         * The month is zero-based, as Calendar.MONTH and DatePickerDialog use it.
         */
        private int mYear, mMonth, mDay;

        public void setListener(DatePickerDialog.OnDateSetListener listener) {
            this.listener = listener;
        }

        public void setInitialDate(int year, int month, int day) {
            mYear = year;
            mMonth = month;
            mDay = day;
        }

        /**
         * Relies on the target fragment being a PlayerEditFragment, as onDatePick sets it.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Recreated after a rotation, the dialog has lost its listener (the editor, its target,
            // gives it back) and its fields, but the dialog restores the date being picked itself.
            return new DatePickerDialog(getActivity(), R.style.AppDialogTheme,
                    listener != null ? listener : ((PlayerEditFragment) getTargetFragment()).datePickerListener, mYear, mMonth, mDay);
        }
    }

    @ViewById(R.id.full_container)
    public LinearLayout fullContainer;

    @ViewById(R.id.birthDate)
    public TextView date;

    @ViewById(R.id.name)
    public EditText name;

    @ViewById(R.id.surname)
    public EditText surname;

    @ViewById(R.id.match_break)
    public EditText matchBreak;

    @ViewById(R.id.practice_break)
    public EditText practiceBreak;

    Mode mode = Mode.FULL;

    /**
     * Starts at the current time, so a player without a birth date shows today, and the next
     * updateModelFromView writes today into the player.
     */
    Calendar birthDate = Calendar.getInstance();

    @Bean
    MobileDomainFactory domainFactory;

    /**
     * Survives recreation, so init does not replace a restored player.
     */
    @InstanceState
    Player player;

    @Click(R.id.birthDate)
    public void onDatePick(View view) {
        // Typed text is copied into the player first, because the date listener calls updateView,
        // which would otherwise overwrite unsaved edits with the player's old values.
        updateModelFromView();
        DatePickerFragment newFragment = new DatePickerFragment();
        newFragment.setListener(datePickerListener);
        // Lets a recreated dialog reach datePickerListener through its target.
        newFragment.setTargetFragment(this, 0);
        newFragment.setInitialDate(birthDate.get(Calendar.YEAR), birthDate.get(Calendar.MONTH), birthDate.get(Calendar.DAY_OF_MONTH));
        newFragment.show(getFragmentManager(), "datePicker");
    }

    @AfterViews
    public void init() {
        if (player == null) {
            player = domainFactory.createPlayer();
        }
        // A null birth date leaves the Calendar unchanged.
        updateCalendar(player.getBirthDate());
        updateView();
    }

    private void updateCalendar(Date birthDate) {
        if (birthDate != null) {
            this.birthDate.setTime(birthDate);
        }
    }

    public Player getPlayer() {
        // Flushes current edits first, so callers get what the form shows; the views must be
        // bound.
        updateModelFromView();
        return player;
    }

    /**
     * The views must already be bound and the player non-null, since both are read at once.
     */
    public void setPlayer(Player player) {
        this.player = player;
        updateCalendar(player.getBirthDate());
        updateView();
    }

    private void updateView() {
        name.setText(player.getName());
        surname.setText(player.getSurname());
        // A break of 0 is shown as empty text; 147 becomes "147". The ternary yields an Object,
        // hence the appended empty string.
        matchBreak.setText((player.getBestBreak() == 0 ? "" : player.getBestBreak())+"");
        practiceBreak.setText((player.getBestPracticeBreak() == 0 ? "" : player.getBestPracticeBreak())+"");
        // Uses the date format from the device's locale and settings.
        java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(getContext());
        date.setText(dateFormat.format(birthDate.getTime()));
    }

    private void updateModelFromView() {
        player.setName(name.getText().toString());

        player.setSurname(surname.getText().toString());
        // Copies the whole Calendar instant, including its time of day.
        player.setBirthDate(birthDate.getTime());
        // Empty text is a break of 0, as updateView shows 0; non-numeric text leaves the previous
        // break value unchanged instead of failing.
        try {
            player.setBestBreak(matchBreak.length() == 0 ? 0 : Integer.parseInt(matchBreak.getText().toString()));
        } catch (NumberFormatException e) {
            // catch parsing exception
        }
        try {
            player.setBestPracticeBreak(practiceBreak.length() == 0 ? 0 : Integer.parseInt(practiceBreak.getText().toString()));
        } catch (NumberFormatException e) {
            // catch parsing exception
        }
    }

    DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The month arrives zero-based and goes straight into Calendar.MONTH.
            birthDate.set(Calendar.YEAR, year);
            birthDate.set(Calendar.MONTH, month);
            birthDate.set(Calendar.DAY_OF_MONTH, day);
            // Kept in the player too, which is what a recreated editor restores.
            player.setBirthDate(birthDate.getTime());
            updateView();
        }
    };

    public void setMode(Mode mode) {
        // fullContainer must be bound, so this only works after the views exist.
        switch (mode) {
            case BASIC:
                fullContainer.setVisibility(View.GONE);
                break;
            case FULL:
                fullContainer.setVisibility(View.VISIBLE);
        }
        this.mode = mode;
    }
}

/*
 * List row showing a match's two player names, its score with the frame count in the middle, and
 * its date. bind records the match id and fills the texts. While the row is attached to a window,
 * it listens on the main bus for QuitMatchEvent and rebinds itself when the event's match has the
 * same id. setHighlighted switches the row between the selected and the white background,
 * optionally animating the colour change.
 */
package com.zenvetec.snooker.gui.matches;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.domain.MatchModelM;
import com.zenvetec.snooker.events.QuitMatchEvent;
import com.zenvetec.snooker.services.BusService;
import com.squareup.otto.Subscribe;

import java.text.DateFormat;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.matches_list_item)
public class MatchListItemView extends LinearLayout {

    @ViewById
    TextView player1;

    @ViewById
    TextView player2;

    @ViewById
    TextView score;

    @ViewById
    TextView date;

    @Bean
    BusService busService;

    /**
     * Id of the bound match, -1 before any bind. The bus listener compares incoming event ids
     * against it.
     */
    long matchId = -1l;

    /**
     * Registered on attach and unregistered on detach, so a row gets updates only while it is in a
     * window.
     */
    Object eventListener = new Object() {
        @Subscribe
        public void onMatchChanged(QuitMatchEvent event) {
            if (matchId == event.getMatch().getId()) {
                bind(event.getMatch());
            }
        }
    };

    public MatchListItemView(Context context) {
        super(context);
    }

    public void bind(MatchModelM m) {
        this.matchId = m.getId();
        DateFormat df = DateFormat.getDateInstance(DateFormat.LONG);
        player1.setText(m.getPlayer1NameM());
        player2.setText(m.getPlayer2NameM());
        // The score reads like 3 (5) 2 for results 3 and 2 over 5 frames.
        score.setText(m.getResult1M() + " (" + m.getFrameCount() +") " + m.getResult2M());
        date.setText(m.getDate() != null ? df.format(m.getDate()) : "");
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        busService.getMainBus().register(eventListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        busService.getMainBus().unregister(eventListener);
    }

    /**
     * The selected state is updated in both cases. When animating, ArgbEvaluator fades the
     * background from the old colour to the new one over the animator's default duration;
     * otherwise the colour is set at once.
     */
    public void setHighlighted(boolean selected, boolean animate) {
        setSelected(selected);

        if (animate) {
            Integer colorFrom = ContextCompat.getColor(getContext(), selected ? R.color.white : R.color.row_selected);
            Integer colorTo = ContextCompat.getColor(getContext(), selected ? R.color.row_selected : R.color.white);
            ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
            colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    MatchListItemView.this.setBackgroundColor((Integer) animator.getAnimatedValue());
                }
            });
            colorAnimation.start();
        } else {
            setBackgroundColor(selected ? ContextCompat.getColor(getContext(), R.color.row_selected) : ContextCompat.getColor(getContext(), R.color.white));
        }
    }
}

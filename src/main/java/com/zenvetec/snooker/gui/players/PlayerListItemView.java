/*
 * Shows one player as a list row: the name from SnookerHelper, plus a description built from a
 * string resource with the best break and the counts of matches played and won. setHighlighted
 * marks the row selected and paints its background row_selected or white, either at once or
 * through a color animation.
 */
package com.zenvetec.snooker.gui.players;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.domain.Player;
import com.zenvetec.snooker.util.SnookerHelper;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.players_list_item)
public class PlayerListItemView
    extends LinearLayout
{

    @Bean
    SnookerHelper snookerHelper;

    @ViewById(R.id.player_name)
    TextView heading;

    @ViewById(R.id.player_description)
    TextView description;

    public PlayerListItemView(Context context) {
        super(context);
    }

    public void bind(Player player) {
        // heading and description must be bound before bind is called.
        heading.setText(snookerHelper.getNameAndSurname(player));
        // The resource string takes three arguments in the order best break, matches played,
        // matches won.
        description.setText(
                getContext().getString(
                    R.string.desktop_players_list_description,
                    player.getBestBreak(),
                    player.getMatchPlayedCount(),
                    player.getMatchWonCount()));
    }

    public void setHighlighted(boolean highlighted, boolean animated) {
        setSelected(highlighted);
        if (animated) {
            // The animation starts from the opposite color: highlighting goes white to
            // row_selected, unhighlighting row_selected to white.
            Integer colorFrom = ContextCompat.getColor(
                    getContext(),
                    highlighted ? R.color.white : R.color.row_selected);
            Integer colorTo = ContextCompat.getColor(
                    getContext(),
                    !highlighted ? R.color.white : R.color.row_selected);
            // ArgbEvaluator blends each color channel separately over the animator's default
            // duration.
            ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
            colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    // Each frame sets the interpolated color as the background.
                    setBackgroundColor((Integer) animator.getAnimatedValue());
                }

            });

            colorAnimation.start();
        } else {
            // Without animation the final color is set directly.
            setBackgroundColor(
                    ContextCompat.getColor(
                            getContext(),
                            !highlighted ? R.color.white : R.color.row_selected));
        }
    }

}

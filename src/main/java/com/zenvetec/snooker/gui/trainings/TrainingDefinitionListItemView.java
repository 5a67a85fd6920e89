/*
 * A list row for a training definition that shows its name and thumbnail. Rows the current AppMode
 * does not make available are dimmed, and the row can toggle a highlighted background. bind is
 * called each time the row shows another item. setHighlighted either jumps to the target colour or
 * fades to it.
 */
package com.zenvetec.snooker.gui.trainings;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.domain.TrainingDefinitionM;
import com.zenvetec.snooker.services.util.AppMode;
import com.zenvetec.snooker.services.util.FilesUtil;

import java.io.IOException;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.trainings_list_item)
public class TrainingDefinitionListItemView extends LinearLayout {
    @ViewById
    TextView name;

    @ViewById
    ImageView photo;

    public TrainingDefinitionListItemView(Context context) {
        super(context);
    }

    public void bind(TrainingDefinitionM training, AppMode mode) {
        name.setText(training.getName());
        // Unavailable trainings stay visible but are drawn at half opacity; whether a training is
        // available is decided entirely by AppMode.
        this.setAlpha(mode.isTrainingAvailable(training) ? 1f : 0.5f);

        // Cleared first, so a recycled row without a thumbnail, or whose file fails to read, shows
        // no image instead of the previous training's.
        photo.setImageDrawable(null);
        if (training.getThumbnail() != null) {
            try {
                photo.setImageDrawable(FilesUtil.getFromFilePath(training.getThumbnail(), this.getContext()));
            } catch (IOException e) {
                // A read failure is only logged, which leaves the row with the image cleared
                // above.
                e.printStackTrace();
            }
        }
    }

    /**
     * Marks the row as selected and sets its background: row_selected when highlighted, white
     * otherwise. With animation the fade always starts from the opposite colour; for example,
     * highlighting goes from white to row_selected, whatever background the row had before.
     */
    public void setHighlighted(boolean highlighted, boolean animated) {
        this.setSelected(highlighted);

        if(animated) {
            Integer colorFrom = ContextCompat.getColor(getContext(), (highlighted ? R.color.white : R.color.row_selected));
            Integer colorTo = ContextCompat.getColor(getContext(), (!highlighted ? R.color.white : R.color.row_selected));
            // ArgbEvaluator blends each colour channel separately. Interpolating the packed int
            // directly would pass through unrelated hues.
            ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
            colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    TrainingDefinitionListItemView.this.setBackgroundColor((Integer) animator.getAnimatedValue());
                }
            });
            colorAnimation.start();
        }else{
            Integer colorTo = ContextCompat.getColor(getContext(), (!highlighted ? R.color.white : R.color.row_selected));
            this.setBackgroundColor(colorTo);
        }
    }
}

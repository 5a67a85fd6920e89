/*
 * Renders one training event as a list row: a colored score badge, a caption and up to five rows
 * of ball icons. setData stores the event and definition and repopulates the row, and the
 * post-binding init also repopulates it, so data may be supplied before or after the views are
 * bound. populateView does nothing until an event is set. The badge and caption depend on the
 * definition's score type. Ball icons are drawn for breaks, and for fouls only when balls were
 * potted.
 */
package com.zenvetec.snooker.gui.trainings;

import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.domain.FrameEventModelM;
import com.zenvetec.snooker.domain.TrainingDefinitionM;
import com.cylarex.snooker.Ball;
import com.cylarex.snooker.FrameEventHelper;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;

@EViewGroup(R.layout.track_list_item_training_event)
public class TrainingTrackListItem extends LinearLayout
{
    @ViewById(R.id.frame_no)
    TextView frameNoTextView;

    @ViewById(R.id.text)
    TextView text;

    @ViewById(R.id.points)
    TextView points;

    @ViewById(R.id.break_container)
    LinearLayout breakContainer;

    /**
     * The five rows take nine icons each, so one event can show at most 45 potted balls.
     */
    @ViewsById({R.id.break_container_row, R.id.break_container_row1, R.id.break_container_row2, R.id.break_container_row3, R.id.break_container_row4})
    List<LinearLayout> ballsContainers;

    FrameEventModelM event;
    private TrainingDefinitionM trainingDefinition;


    /**
     * The row copies the parent's layout params, so it is sized like its container.
     */
    public TrainingTrackListItem(ViewGroup parent)
    {
        super(parent.getContext());

        setLayoutParams(parent.getLayoutParams());
    }


    @AfterViews
    public void init()
    {
        populateView();
    }

    public void setData(FrameEventModelM event, TrainingDefinitionM trainingDefinition)
    {
        this.event = event;
        this.trainingDefinition = trainingDefinition;
        populateView();
    }

    /**
     * Needs trainingDefinition to be set whenever event is set, because the score type is read
     * right after the null check.
     */
    public void populateView()
    {
        if (event == null)
        {
            return;
        }

        text.setTextColor(Color.parseColor("#909090"));

        switch (trainingDefinition.getScoreTypeEnum())
        {
            case SUCCESS_PERCENT:
            {
                // In percent mode any positive score counts as one success and shows "1" on green.
                // Zero or a negative score shows "0" on black.
                if (event.getScore() > 0)
                {
                    points.setText("1");
                    setScoreOK(points);
                    text.setText(R.string.training_track_score);
                }
                else
                {
                    points.setText("0");
                    setScoreFail(points);
                    text.setText(R.string.training_track_fail);
                }
                break;
            }
            // Balls mode counts the potted balls, and break mode shows the score. Both always use
            // the green badge.
            case BALLS:
            {
                points.setText(event.getBallsPotted().size() + "");
                setScoreOK(points);
                text.setText(getContext().getString(R.string.training_track_balls_potted, event.getBallsPotted().size()));
                break;
            }
            case BREAK:
            {
                points.setText(event.getScore() + "");
                text.setText(getContext().getString(R.string.training_track_break_potted, event.getScore()));
                setScoreOK(points);
                break;
            }
        }

        // Every row is emptied and hidden first, so icons from an earlier call do not pile up when
        // the view is filled again.
        for (LinearLayout ballsContainer : ballsContainers)
        {
            ballsContainer.removeAllViews();
            ballsContainer.setVisibility(GONE);
        }

        if (FrameEventHelper.isBreak(event) || (FrameEventHelper.isFoul(event) && event.getBallsPotted().size() != 0))
        {
            int i = 0;
            int row = 0;
            for (Ball ball : event.getBallsPotted())
            {
                // The column count resets every nine balls. For example, 12 balls put nine icons
                // in row 0 and three in row 1, and only those two rows become visible.
                if (i >= 9)
                {
                    row++;
                    i = 0;
                }
                ImageView ballImageView = new ImageView(getContext());
                ballImageView.setBackgroundResource(getDrowableId(ball));

                ViewGroup.LayoutParams params = ballImageView.getLayoutParams();
                // A freshly created ImageView has no layout params yet. The 40x40 placeholder is
                // then overwritten with 20dp converted to pixels through the system display
                // metrics, which gives 40 px at a density of 2.0.
                if (params == null) params = new ViewGroup.LayoutParams(40, 40);
                params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, Resources.getSystem().getDisplayMetrics());
                params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, Resources.getSystem().getDisplayMetrics());

                ballImageView.setLayoutParams(params);

                ballsContainers.get(row).addView(ballImageView);
                ballsContainers.get(row).setVisibility(VISIBLE);
                i++;
            }

        }
    }

    /**
     * Success style: white text on a green badge.
     */
    private void setScoreOK(TextView points)
    {
        points.setBackgroundColor(Color.parseColor("#19b319"));
        points.setTextColor(Color.WHITE);
    }

    /**
     * Failure style: white text on a black badge.
     */
    private void setScoreFail(TextView points)
    {
        points.setBackgroundColor(Color.parseColor("#000000"));
        points.setTextColor(Color.WHITE);
    }


    /**
     * Maps a ball value from 1 to 7 to its colored drawable. Any other value returns 0, and
     * passing 0 to setBackgroundResource leaves the icon without a background.
     */
    public static int getDrowableId(Ball ball)
    {
        switch (ball.getValue())
        {
            case 1:
                return R.drawable.red;
            case 2:
                return R.drawable.yellow;
            case 3:
                return R.drawable.green;
            case 4:
                return R.drawable.brown;
            case 5:
                return R.drawable.blue;
            case 6:
                return R.drawable.pink;
            case 7:
                return R.drawable.black;

            default:
                return 0;
        }
    }

}

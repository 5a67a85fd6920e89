/*
 * Row view for one frame event: a points badge coloured by event kind or scoring player, a text
 * description from SnookerHelper, and icons for the potted balls, nine per row across the ball row
 * containers. Data comes through setData, and both setData and the after-views hook call
 * populateView, which does nothing until an event is set.
 */
package com.zenvetec.snooker.gui.play;

import android.content.res.Resources;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.domain.FrameEventModelM;
import com.zenvetec.snooker.domain.FrameModelM;
import com.zenvetec.snooker.util.SnookerHelper;
import com.cylarex.snooker.Ball;
import com.cylarex.snooker.FrameEventHelper;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;

@EViewGroup(R.layout.track_list_item_frame_event)
public class TrackListItemEvent extends LinearLayout {

	private static final String TAG = "TrackListItemEvent";

	@ViewById(R.id.frame_no)
	TextView frameNoTextView;

	@ViewById(R.id.text)
	TextView text;

	@ViewById(R.id.points)
	TextView points;

	@ViewById(R.id.break_container)
	LinearLayout breakContainer;

	@ViewsById(
			{
					R.id.break_container_row,
					R.id.break_container_row1,
					R.id.break_container_row2,
					R.id.break_container_row3,
					R.id.break_container_row4
			}
	)
	List<LinearLayout> ballsContainers;

	@Bean
    SnookerHelper snookerHelper;

    /**
     * Null until setData is called; populateView returns at once while it is null.
     */
    FrameEventModelM event;
	FrameModelM frame;

	public TrackListItemEvent(ViewGroup parent) {
		super(parent.getContext());
		setLayoutParams(parent.getLayoutParams());
	}

	@AfterViews
	public void init(){
		populateView();
	}

	public void setData(FrameEventModelM event, FrameModelM frame) {
		this.event = event;
		this.frame = frame;
		populateView();
	}

	public void populateView() {

	    if (event == null) return;

	    Log.i(TAG, "populateView");
		// With no enum type, the string from getTypeM decides: "handicap" shows the score in the
		// player's colours, "reds_off" shows 0 in grey on white, and any other string leaves the
		// badge as it was.
		if (event.getType() == null) {
			if (event.getTypeM().equals("handicap")) {
				points.setText("" + event.getScore());
				setColorsByPlayer(event);
			}
			else if (event.getTypeM().equals("reds_off")) {
				points.setText("0");
				points.setBackgroundColor(Color.WHITE);
				points.setTextColor(Color.GRAY);
			}
        } else switch (event.getType()) {
			case FOUL:
				points.setText("" + event.getScore());
				points.setBackgroundColor(Color.RED);
				points.setTextColor(Color.WHITE);
				break;
			case BREAK:
				points.setText("" + event.getScore());
				setColorsByPlayer(event);
				break;
		}
		text.setText(snookerHelper.getDescription(event, frame));

		// Every row is emptied and hidden first, so no ball icons from a previously shown event
		// stay behind.
		for (ViewGroup linearLayout : ballsContainers) {
			linearLayout.removeAllViews();
			linearLayout.setVisibility(GONE);
		}

		// Ball icons are drawn for breaks, and for fouls only when balls were potted.
		if (FrameEventHelper.isBreak(event) ||
				(FrameEventHelper.isFoul(event) && ( event.getBallsPotted().size() != 0))) {

			// nine balls per row, then continue in the next container
			int i = 0;
			int j = 0;
			for (Ball ball : event.getBallsPotted()) {
				// Example: 12 potted balls put balls 1 to 9 in container 0; at the tenth ball i
				// resets and j becomes 1, so the last 3 go to container 1.
				if (i >= 9) {
					i = 0;
					j++;
				}
				ImageView imageView = new ImageView(getContext());
				imageView.setBackgroundResource(getDrowableId(ball));

				// A new ImageView has no layout params yet, so 40 by 40 params are made; both
				// sizes are replaced just below.
				ViewGroup.LayoutParams layout = imageView.getLayoutParams();
				if (layout == null) {
					layout = new ViewGroup.LayoutParams(40, 40);
				}
				// 20 dp converted with the system display metrics; at density 2.0 this is 40 px.
				int size = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP,
						20,
						Resources.getSystem().getDisplayMetrics()
				);
				layout.height = size;
				layout.width = size;
				imageView.setLayoutParams(layout);

				ballsContainers.get(j).addView(imageView);
				// A row becomes visible only once it receives a ball; rows left empty stay gone.
				ballsContainers.get(j).setVisibility(VISIBLE);
				i++;
			}
		}
	}

	public void setColorsByPlayer(FrameEventModelM event) {
		// Player ONE gets green and TWO blue, both with white text; any other value leaves the
		// colours unchanged.
		switch (event.getPlayerScored()) {
			case ONE:
				points.setBackgroundColor(Color.parseColor("#19b319"));
				points.setTextColor(Color.WHITE);
				break;
			case TWO:
				points.setBackgroundColor(Color.BLUE);
				points.setTextColor(Color.WHITE);
				break;
		}
	}

	/**
	 * Maps ball values 1 to 7 to their drawables; any other value returns 0, which
	 * setBackgroundResource treats as no background.
	 */
	public static int getDrowableId(Ball ball) {
		switch (ball.getValue()) {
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

		}
		return 0;
	}
}

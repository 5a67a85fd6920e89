/*
 * Row view showing the frame score and the match score, each as "a : b". setScore and the
 * after-views hook both call populateView, which writes the text only once the frame score view is
 * bound and a score has been set.
 */
package com.zenvetec.snooker.gui.play;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetec.snooker.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.track_list_item_frame_score)
public class TrackListItemScore extends LinearLayout {

	@ViewById(R.id.frame_score)
	TextView score;

	@ViewById(R.id.match_score)
	TextView matchScore;

	/**
	 * -1 means no score has been set; only scorePlayer1 is checked for it.
	 */
	int scorePlayer1 = -1;
	int scorePlayer2 = -1;

	private int matchScorePlayer1;
	private int matchScorePlayer2;

	public TrackListItemScore(ViewGroup parent) {
		super(parent.getContext());
		setLayoutParams(parent.getLayoutParams());
	}
	@AfterViews
	public void init(){
		populateView();
	}

	public void setScore(int scorePlayer1, int scorePlayer2, int matchScorePlayer1, int matchScorePlayer2) {
		this.scorePlayer1 = scorePlayer1;
		this.scorePlayer2 = scorePlayer2;
		this.matchScorePlayer1 = matchScorePlayer1;
		this.matchScorePlayer2 = matchScorePlayer2;
		populateView();
	}

	public void populateView() {
        if ((score == null)||(scorePlayer1 == -1)) return;
        // Example: setScore(45, 30, 2, 1) shows "45 : 30" as the frame score and "2 : 1" as the
        // match score.
        score.setText(String.format("%d : %d", scorePlayer1, scorePlayer2));
        matchScore.setText(String.format("%d : %d", matchScorePlayer1, matchScorePlayer2));
	}

}

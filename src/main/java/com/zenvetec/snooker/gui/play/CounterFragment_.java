/*
 * Extends CounterFragment by binding every view field it uses from the fragment's layout, then
 * calls its init() once they are set. onCreate makes this fragment's own notifier current while
 * init_ registers the fragment as its listener, so the later notifyViewChanged in onViewCreated
 * reaches onViewChanged. onViewChanged looks up each field by id through internalFindViewById,
 * which searches contentView_ as stored by onCreateView. onDestroyView clears contentView_ and
 * every bound field, and the nested builder creates instances of this subclass with their
 * arguments.
 */
package com.zenvetec.snooker.gui.play;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenvetec.snooker.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CounterFragment_
		extends CounterFragment
		implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	private View contentView_;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The swap must come before init_, because the static registration targets whichever
		// notifier is current; restoring the previous one afterwards leaves that notifier as it
		// was for other components.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Returns null before onCreateView has run and after onDestroyView has cleared
		// contentView_. The cast is unchecked, so a wrong target type fails only where the result
		// is used.
		return (this.contentView_ == null)
				? null:(T) this.contentView_.findViewById(id);
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		// A view returned by the parent class wins; only when it returns null is the
		// playerfragment layout inflated.
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			// Passing false leaves the inflated view unattached, because the fragment manager adds
			// it to the container itself.
			contentView_ = inflater.inflate(R.layout.playerfragment, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dropping these references stops the destroyed view hierarchy from being held;
		// onViewChanged binds them again the next time a view is created.
		contentView_ = null;
		currentBreakCaption = null;
		redsOnTableCaption = null;
		breakPoints = null;
		redsOnTable = null;
		ahead_remaining = null;
		scores = null;
		scoreContainer = null;
		g_ballYellow = null;
		g_ballGreen = null;
		g_ballBrown = null;
		g_ballBlue = null;
		g_ballPink = null;
		g_ballBlack = null;
		g_ballRed = null;
		g_ballMiss = null;
		g_p1Points = null;
		g_p2Points = null;
		g_p1Frames = null;
		g_p2Frames = null;
		g_matchLength = null;
		ahead_behind_p1_caption = null;
		ahead_behind_p1_value = null;
		ahead_behind_p2_caption = null;
		ahead_behind_p2_value = null;
		g_colorsLinearLayout = null;
		g_redLinearLayout = null;
		breakPots = null;
		break_all = null;
		redsOnTableContainer = null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after super.onViewCreated, once contentView_ is set, so every lookup in
		// onViewChanged searches the new hierarchy.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Each lookup yields null if the id is absent from the current layout, and the casts
		// assume the declared widget types.
		currentBreakCaption = (TextView) hasViews.internalFindViewById(R.id.currentBreakCaption);
		redsOnTableCaption = (TextView) hasViews.internalFindViewById(R.id.redsOnTableCaption);
		breakPoints = (TextView) hasViews.internalFindViewById(R.id.breakPoints);
		redsOnTable = (TextView) hasViews.internalFindViewById(R.id.redsOnTable);
		ahead_remaining = hasViews.internalFindViewById(R.id.ahead_remaining);
		scores = hasViews.internalFindViewById(R.id.scores);
		scoreContainer = hasViews.internalFindViewById(R.id.g_linearLayoutScoreContainer);
		g_ballYellow = (ImageButton) hasViews.internalFindViewById(R.id.g_ballYellow);
		g_ballGreen = (ImageButton) hasViews.internalFindViewById(R.id.g_ballGreen);
		g_ballBrown = (ImageButton) hasViews.internalFindViewById(R.id.g_ballBrown);
		g_ballBlue = (ImageButton) hasViews.internalFindViewById(R.id.g_ballBlue);
		g_ballPink = (ImageButton) hasViews.internalFindViewById(R.id.g_ballPink);
		g_ballBlack = (ImageButton) hasViews.internalFindViewById(R.id.g_ballBlack);
		g_ballRed = (ImageButton) hasViews.internalFindViewById(R.id.g_ballRed);
		g_ballMiss = (ImageButton) hasViews.internalFindViewById(R.id.g_ballMiss);
		g_p1Points = (TextView) hasViews.internalFindViewById(R.id.g_p1Points);
		g_p2Points = (TextView) hasViews.internalFindViewById(R.id.g_p2Points);
		g_p1Frames = (TextView) hasViews.internalFindViewById(R.id.g_p1Frames);
		g_p2Frames = (TextView) hasViews.internalFindViewById(R.id.g_p2Frames);
		g_matchLength = (TextView) hasViews.internalFindViewById(R.id.g_matchLength);
		ahead_behind_p1_caption = (TextView) hasViews.internalFindViewById(R.id.ahead_behind_p1_caption);
		ahead_behind_p1_value = (TextView) hasViews.internalFindViewById(R.id.ahead_behind_p1_value);
		ahead_behind_p2_caption = (TextView) hasViews.internalFindViewById(R.id.ahead_behind_p2_caption);
		ahead_behind_p2_value = (TextView) hasViews.internalFindViewById(R.id.ahead_behind_p2_value);
		g_colorsLinearLayout = (ViewGroup) hasViews.internalFindViewById(R.id.g_colorsLinearLayout);
		g_redLinearLayout = (ViewGroup) hasViews.internalFindViewById(R.id.g_redLinearLayout);
		breakPots = (ViewGroup) hasViews.internalFindViewById(R.id.breakPots);
		break_all = (ViewGroup) hasViews.internalFindViewById(R.id.break_all);
		redsOnTableContainer = (ViewGroup) hasViews.internalFindViewById(R.id.redsOnTableContainer);
		// init() is called last, after every field has been assigned, so it can rely on the bound
		// views.
		init();
	}

	public static class FragmentBuilder_
			extends FragmentBuilder<FragmentBuilder_, CounterFragment> {

		@Override
		public CounterFragment build() {
			// Building the subclass rather than CounterFragment is what brings in the view binding
			// above; args come from the builder's accumulated arguments.
			CounterFragment_ fragment_ = new CounterFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}
	}
}

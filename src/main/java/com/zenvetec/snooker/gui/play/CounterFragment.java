/*
 * Shows one player's scoreboard page and turns ball button presses into calls on a
 * MatchEventListener. Each press registers a ball, or null for a miss, with the listener and then
 * calls updateScreen. updateScreen redraws everything from the shared Data object: scores, frames,
 * break count, ahead/behind panel, which ball buttons show, and the strip of potted-ball icons.
 * The fragment's number, parsed from its tag, picks the colour theme and the side the panel and
 * highlight go to. A listener must be set before any button is pressed, and Data is expected to be
 * updated before each redraw.
 */
package com.zenvetec.snooker.gui.play;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetec.snooker.R;
import com.cylarex.snooker.Ball;
import com.cylarex.snooker.MatchEventListener;
import com.cylarex.snooker.util.PotPossibilities;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The layout comes from playerfragment; fields marked ViewById are bound by id before init runs.
 */
@EFragment(R.layout.playerfragment)
public class CounterFragment extends Fragment {

    /**
     * elements from layout start
     */
    @ViewById
    ViewGroup g_colorsLinearLayout;
    @ViewById
    ViewGroup g_redLinearLayout;
    @ViewById
    ImageButton g_ballYellow;
    @ViewById
    ImageButton g_ballGreen;
    @ViewById
    ImageButton g_ballBrown;
    @ViewById
    ImageButton g_ballBlue;
    @ViewById
    ImageButton g_ballPink;
    @ViewById
    ImageButton g_ballBlack;
    @ViewById
    ImageButton g_ballRed;
    @ViewById
    ImageButton g_ballMiss;

    @ViewById
    TextView ahead_behind_p1_value;
    @ViewById
    TextView ahead_behind_p1_caption;

    @ViewById
    View ahead_remaining;

    @ViewById
    TextView ahead_behind_p2_value;
    @ViewById
    TextView ahead_behind_p2_caption;

    @ViewById(R.id.g_linearLayoutScoreContainer)
    View scoreContainer;

    @ViewById
    TextView g_p1Points;
    @ViewById
    TextView g_p2Points;

    @ViewById
    TextView g_matchLength;

    @ViewById
    TextView g_p1Frames;

    @ViewById
    TextView g_p2Frames;

    @ViewById
    TextView breakPoints;

    @ViewById
    TextView redsOnTableCaption;

    @ViewById
    TextView redsOnTable;

    @ViewById
    ViewGroup redsOnTableContainer;

    @ViewById
    TextView currentBreakCaption;

    @ViewById
    ViewGroup break_all;

    @ViewById
    View scores;

    @ViewById
    ViewGroup breakPots;


    /**
     * Row of the break strip that the next ball icon goes into; null when the strip has no rows.
     */
    private ViewGroup actual = null;

    /**
     * Number of icons already in the current row; a row holds at most 9 before a new one is
     * started.
     */
    private int ballsInContainer = 0;

    /**
     * How many break entries are already drawn, compared with the current break size to decide
     * whether to add icons, remove them or do nothing.
     */
    private int lastPotsSize = 0;

    /**
     * elements from layout end
     */
    MatchEventListener listener;

    /**
     * Replaced wholesale by setData; every redraw reads through getData, so a new object takes
     * effect on the next updateScreen.
     */
    private Data data = new Data();

    /**
     * Plain holder of everything updateScreen shows. It has no logic of its own, so the caller
     * keeps the values consistent with each other.
     */
    public static class Data {
        public String player1Name;
        public String player2Name;
        public int frameResult1 = 0;
        public int frameResult2 = 0;
        public int result1 = 0;
        public int result2 = 0;
        /**
         * Break value shown under the current break when countBalls is off.
         */
        public int brakeCount = 0;
        /**
         * Balls of the current break in pot order; null entries are skipped when drawing, and a
         * null or empty list clears the strip.
         */
        public List<Ball> breakBalls = null;
        public int behind = 0;
        public int remaining = 0;
        public int redsOnTable = 0;
        public boolean showAheadRemaining = false;
        /**
         * Shown as the match length next to the frame counts.
         */
        public int matchLength = 1;
        public boolean inColorMode = false;
        public boolean isTraining = false;
        public boolean showRedsOnTable = true;
        public boolean showBreak = true;
        /**
         * When set, the break figure is the number of balls in breakBalls, so breakBalls must not
         * be null, and the caption changes to balls potted.
         */
        public boolean countBalls = false;
        public boolean isPotOrMiss = false;

        /**
         * Decides which ball buttons are visible: red alone, or the colours that can be potted.
         */
        public PotPossibilities potPossibilities = PotPossibilities.RED;
    }

    @AfterViews
    public void init() {
        // Computed first because getType, and so the theme below, depends on the number.
        calculateNo();
        Log.i("CounterFragment", "onCreateView() - " + getType());
        // Fragment number 2 gets the blue background with white text; any other number, including
        // 0 when the tag cannot be parsed, gets green with black text.
        if (getType() == CounterFragmentType.BLUE) {
            getView().setBackgroundDrawable(getResources().getDrawable(R.drawable.blue_content));
            currentBreakCaption.setTextColor(getResources().getColor(R.color.white));
            redsOnTableCaption.setTextColor(getResources().getColor(R.color.white));
            breakPoints.setTextColor(getResources().getColor(R.color.white));
            redsOnTable.setTextColor(getResources().getColor(R.color.white));
        } else if (getType() == CounterFragmentType.GREEN) {
            getView().setBackgroundDrawable(getResources().getDrawable(R.drawable.green_content));
            currentBreakCaption.setTextColor(getResources().getColor(R.color.black));
            redsOnTableCaption.setTextColor(getResources().getColor(R.color.black));
            breakPoints.setTextColor(getResources().getColor(R.color.black));
            redsOnTable.setTextColor(getResources().getColor(R.color.black));
        }
        // Starts hidden to match aheadRemainingVisible being false, so the first time the panel is
        // needed it slides in.
        ahead_remaining.setVisibility(View.GONE);
        scores.bringToFront();
        g_ballYellow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yellowClicked(v);
            }
        });
        g_ballGreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                greenClicked(v);
            }
        });
        g_ballBrown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brownClicked(v);
            }
        });
        g_ballBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blueClicked(v);
            }
        });
        g_ballPink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pinkClicked(v);
            }
        });
        g_ballBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blackClicked(v);
            }
        });
        g_ballRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redClicked(v);
            }
        });
        g_ballMiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                missClicked(v);
            }
        });
        // A long press on red registers several reds at once through the listener instead of a
        // single pot.
        g_ballRed.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                getListener().registerMultipleRedPoted(CounterFragment.this);
                updateScreen();
                // Consumed, so no click follows and the red is registered once.
                return true;
            }
        });
        // Initial render from whatever Data holds when the views are ready.
        updateScreen();
    }

    public CounterFragmentType getType() {
        // For example, a number of 2 gives BLUE, while 1 or 0 gives GREEN.
        return (no == 2) ? CounterFragmentType.BLUE : CounterFragmentType.GREEN;
    }

    public void redClicked(View view) {
        getListener().registerPot(Ball.RED, this);
        updateScreen();
    }

    public void yellowClicked(View view) {
        getListener().registerPot(Ball.YELLOW, this);
        updateScreen();
    }

    public void greenClicked(View view) {
        getListener().registerPot(Ball.GREEN, this);
        updateScreen();
    }

    public void brownClicked(View view) {
        getListener().registerPot(Ball.BROWN, this);
        updateScreen();
    }

    public void blueClicked(View view) {
        getListener().registerPot(Ball.BLUE, this);
        updateScreen();
    }

    public void pinkClicked(View view) {
        getListener().registerPot(Ball.PINK, this);
        updateScreen();
    }

    public void blackClicked(View view) {
        getListener().registerPot(Ball.BLACK, this);
        updateScreen();
    }

    public void missClicked(View view) {
        // A miss is passed as a null ball, so the listener has to accept null.
        getListener().registerPot(null, this);
        updateScreen();
    }

    /**
     * One-based number of this fragment, taken from its tag; 0 when the tag is missing or its last
     * part is not a number.
     */
    private int no = 0;

    /**
     * Takes the text after the last colon of the tag and adds one, so a tag ending in ":1" gives
     * 2. A null tag or a non-numeric suffix throws, the exception is swallowed, and no stays 0. A
     * tag without a colon is parsed whole.
     */
    public void calculateNo() {
        no = 0;
        try {
            no = Integer.parseInt(
                    this.getTag().substring(
                            this.getTag().lastIndexOf(":") + 1)) + 1;
        } catch (Exception e) {

        }

    }


    /**
     * Redraws every part of the page from getData. It is called after each ball event and on first
     * display, and recomputes no first because the column layout below depends on it.
     */
    public void updateScreen() {
        calculateNo();
        g_p1Points.setText("" + getData().result1);
        g_p2Points.setText("" + getData().result2);
        g_p1Frames.setText("" + getData().frameResult1);
        g_p2Frames.setText("" + getData().frameResult2);
        g_matchLength.setText("" + getData().matchLength);
        redsOnTable.setText("" + getData().redsOnTable);
        if (getData().countBalls) {
            breakPoints.setText("" + getData().breakBalls.size());
        } else {
            breakPoints.setText("" + getData().brakeCount);
        }

        // Reacts only to a change of the flag: turning it on shows the panel and plays the
        // slide-in once, and turning it off hides it. Repeated calls with the same flag leave the
        // panel alone.
        if (getData().showAheadRemaining && !aheadRemainingVisible) {
            aheadRemainingVisible = true;
            ahead_remaining.setVisibility(View.VISIBLE);
            AnimationSet set = new AnimationSet(true);
            // Moves vertically from one own height above to the final place over 1000 ms, with no
            // horizontal move.
            Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            animation.setDuration(1000);
            set.addAnimation(animation);
            ahead_remaining.startAnimation(animation);
        } else if (!getData().showAheadRemaining && aheadRemainingVisible) {
            ahead_remaining.setVisibility(View.GONE);
            aheadRemainingVisible = false;
        }


        if (getData().showAheadRemaining) {

            // The player with more points counts as ahead; ties count player 2 as ahead. For
            // example, 40 to 25 gives 1, and 30 to 30 gives 2.
            int no_ahead = 2;
            if (getData().result1 > getData().result2) {
                no_ahead = 1;
            }

            // Fragment 1 shows behind plus an ahead/behind caption in the first column and
            // remaining in the second; any other number mirrors this. The caption says ahead only
            // when this fragment's number equals no_ahead.
            if (no == 1) {
                ahead_behind_p1_value.setText("" + getData().behind);
                ahead_behind_p1_caption.setText((no == no_ahead) ? R.string.ahead : R.string.behind);
                ahead_behind_p2_value.setText("" + getData().remaining);
                ahead_behind_p2_caption.setText(R.string.remaining);

            } else {
                ahead_behind_p1_value.setText("" + getData().remaining);
                ahead_behind_p1_caption.setText(R.string.remaining);
                ahead_behind_p2_value.setText("" + getData().behind);
                ahead_behind_p2_caption.setText((no == no_ahead) ? R.string.ahead : R.string.behind);
            }
        }

        // The red row and the colour row are mutually exclusive: while red can be potted only the
        // red row shows, otherwise only the colour row.
        if (getData().potPossibilities.canBePotted(Ball.RED)) {
            g_colorsLinearLayout.setVisibility(View.GONE);
        } else {
            g_colorsLinearLayout.setVisibility(View.VISIBLE);
        }
        g_redLinearLayout.setVisibility((getData().potPossibilities.canBePotted(Ball.RED) ? View.VISIBLE : View.GONE));

        g_ballYellow.setVisibility((getData().potPossibilities.canBePotted(Ball.YELLOW) ? View.VISIBLE : View.GONE));
        g_ballGreen.setVisibility((getData().potPossibilities.canBePotted(Ball.GREEN) ? View.VISIBLE : View.GONE));
        g_ballBrown.setVisibility((getData().potPossibilities.canBePotted(Ball.BROWN) ? View.VISIBLE : View.GONE));

        g_ballBlue.setVisibility((getData().potPossibilities.canBePotted(Ball.BLUE) ? View.VISIBLE : View.GONE));
        g_ballPink.setVisibility((getData().potPossibilities.canBePotted(Ball.PINK) ? View.VISIBLE : View.GONE));
        g_ballBlack.setVisibility((getData().potPossibilities.canBePotted(Ball.BLACK) ? View.VISIBLE : View.GONE));

        // Hides the whole parent group when all three of its buttons are hidden. This relies on
        // yellow, green and brown sharing one parent, and blue, pink and black sharing another.
        if (g_ballYellow.getVisibility() == View.GONE && g_ballGreen
                .getVisibility() == View.GONE && g_ballBrown.getVisibility() == View.GONE) {
            ((ViewGroup) g_ballYellow.getParent()).setVisibility(View.GONE);
        } else {
            ((ViewGroup) g_ballYellow.getParent()).setVisibility(View.VISIBLE);
        }
        if (g_ballBlue.getVisibility() == View.GONE && g_ballPink.getVisibility() == View.GONE
                && g_ballBlack.getVisibility() == View.GONE) {
            ((ViewGroup) g_ballBlue.getParent()).setVisibility(View.GONE);
        } else {
            ((ViewGroup) g_ballBlue.getParent()).setVisibility(View.VISIBLE);
        }
        // Resumes on the last existing row, for example after the view was rebuilt with rows
        // already present; a rebuilt empty strip draws the whole break again.
        if (breakPots.getChildCount() > 0) {
            actual = (ViewGroup) breakPots.getChildAt(breakPots.getChildCount() - 1);
        } else {
            actual = null;
            lastPotsSize = 0;
        }

        // The break strip has three cases: draw everything when nothing is drawn yet, append the
        // newly added balls, or remove icons after the break shrank, for example after an undo.
        if (getData().showBreak && getData().breakBalls != null && getData().breakBalls.size() > 0) {
            // Full draw of a break with more than one ball into an empty strip. A first single
            // ball goes through the append branch instead, which starts from index 0.
            if (lastPotsSize == 0 && getData().breakBalls.size() > 1) {
                lastPotsSize = getData().breakBalls.size();
                for (Ball b : getData().breakBalls) {
                    if (b == null) {
                        continue;
                    }
                    // Starts a new row when the current one holds 9 icons or none exists yet. For
                    // example, 11 balls give a row of 9 and a row of 2, leaving ballsInContainer
                    // at 2.
                    if (ballsInContainer >= 9 || actual == null) { //Jezeli kontener jest pelny
                        actual = getNextContainer(breakPots, actual);
                        ballsInContainer = 0;
                    }
                    ImageView imageView = new ImageView(actual.getContext());
                    imageView.setBackgroundResource(getDrowableId(b));
                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                    if (params == null) {
                        params = new ViewGroup.LayoutParams(40, 40);
                    }
                    // Each icon is set to 26 dp square, converted to pixels with the system
                    // display density; the 40 by 40 default is overwritten straight away.
                    params.height =  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            26, Resources.getSystem().getDisplayMetrics());
                    params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            26, Resources.getSystem().getDisplayMetrics());
                    imageView.setLayoutParams(params);
                    actual.addView(imageView);
                    ballsInContainer++;
                }
            } else if (lastPotsSize < getData().breakBalls.size()) {
                // Draws only the entries from lastPotsSize onward. For example, going from 11 to
                // 12 balls adds one icon to the row of 2.
                for (int i = lastPotsSize; i < getData().breakBalls.size(); i++) {
                    Ball b = getData().breakBalls.get(i);
                    if (b == null) {
                        continue;
                    }
                    if (ballsInContainer >= 9 || actual == null) { //Jezeli kontener jest pelny
                        actual = getNextContainer(breakPots, actual);
                        ballsInContainer = 0;
                    }
                    ImageView imageView = new ImageView(actual.getContext());
                    imageView.setBackgroundResource(getDrowableId(b));
                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                    if (params == null) {
                        params = new ViewGroup.LayoutParams(40, 40);
                    }
                    params.height =  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            26, Resources.getSystem().getDisplayMetrics());
                    params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            26, Resources.getSystem().getDisplayMetrics());
                    imageView.setLayoutParams(params);
                    actual.addView(imageView);
                    ballsInContainer++;
                }
                lastPotsSize = getData().breakBalls.size();
            } else if (lastPotsSize > getData().breakBalls.size()) {
                // Removes one icon per lost entry. When a row runs empty, that row is dropped and
                // removal continues in the previous one. For example, rows of 9 and 3 shrinking
                // from 12 to 8 empty the second row, drop it, and take one icon from the first,
                // leaving 8.
                for (; lastPotsSize > getData().breakBalls.size(); lastPotsSize--) {
                    if(actual.getChildCount() == 0){
                        actual = getPreviousContainer(breakPots);
                    }
                    actual.removeViewAt(actual.getChildCount() - 1);
                }
                // Keeps the per-row count in line with the row removal ended in, so later appends
                // fill it up to 9.
                ballsInContainer = actual.getChildCount();
            }
        } else {
            // No break to show, or the break is hidden: clear the strip and reset all drawing
            // state so the next break starts with a full draw.
            breakPots.removeAllViews();
            actual = null;
            ballsInContainer = 0;
            lastPotsSize = 0;
        }

        // These flags only hide sections; no branch here shows them again.
        if (!getData().showBreak) {
            break_all.setVisibility(View.GONE);
        }
        if (getData().countBalls) {
            currentBreakCaption.setText(R.string.balls_potted);
        }
        if (!getData().showRedsOnTable) {
            redsOnTableContainer.setVisibility(View.GONE);
        }

        // In training mode the score area is hidden. Otherwise fragment 1 colours the player 2
        // score and panel views, and any other number colours the player 1 views.
        if (getData().isTraining) {
            scoreContainer.setVisibility(View.GONE);
        } else {
            final int color = getResources().getColor(R.color.yellow_dark);

            if (no == 1) {
                g_p2Points.setBackgroundColor(color);
                ahead_behind_p2_value.setBackgroundColor(color);
                ahead_behind_p2_caption.setBackgroundColor(color);
            } else {
                g_p1Points.setBackgroundColor(color);
                ahead_behind_p1_value.setBackgroundColor(color);
                ahead_behind_p1_caption.setBackgroundColor(color);
            }
        }
    }

    /**
     * Appends a new horizontal row at the end of layout and returns it; callers reset their
     * per-row count to 0.
     */
    public ViewGroup getNextContainer(ViewGroup layout, ViewGroup lastContainer){
        LinearLayout actual = new LinearLayout(layout.getContext());
        actual.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(actual);
        return actual;
    }

    /**
     * Drops the last row, which the caller has just emptied, and returns the row that is now last.
     */
    public ViewGroup getPreviousContainer(ViewGroup layout){
        layout.removeViewAt(layout.getChildCount() - 1);
        return (ViewGroup)layout.getChildAt(layout.getChildCount() - 1);
    }

    /**
     * Maps a ball's value to its icon: 1 is red, 2 to 7 are yellow through black in order, and any
     * other value gives 0.
     */
    public static int getDrowableId(Ball b) {
        switch (b.getValue()) {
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


    /**
     * Makes the listed ball buttons visible again; the next updateScreen recomputes their
     * visibility from potPossibilities.
     */
    public void resetView() {
        g_ballRed.setVisibility(View.VISIBLE);
        g_ballGreen.setVisibility(View.VISIBLE);
        g_ballBrown.setVisibility(View.VISIBLE);
        g_ballBlue.setVisibility(View.VISIBLE);
        g_ballPink.setVisibility(View.VISIBLE);
        g_ballBlack.setVisibility(View.VISIBLE);
    }

    public MatchEventListener getListener() {
        return listener;
    }

    /**
     * Must be called before any button can be pressed, since every click handler calls through
     * getListener.
     */
    public void setListener(MatchEventListener listener) {
        this.listener = listener;
    }

    public Data getData() {
        return data;
    }

    /**
     * Takes effect on the next updateScreen; nothing is redrawn here.
     */
    public void setData(Data data) {
        this.data = data;
    }

    public enum CounterFragmentType {
        GREEN, BLUE
    }

    /**
     * Tracks whether the ahead/remaining panel is currently shown, so updateScreen animates only
     * when the state changes.
     */
    private boolean aheadRemainingVisible = false;
}

/*
 * Runs a snooker scoring screen. setMatch wraps a stored match model in a Match built by
 * MatchBuilder and registers a bus listener. From then on, bus events for pots, fouls, free balls,
 * handicaps, reds taken off, undo and resignations change that Match. After a change the fragment
 * stores the current frame and its newest event through MatchService, copies the scores into the
 * two CounterFragment pages of a ViewPager and sends the score to ScoreCastService. Pager page 0
 * stands for player one and page 1 for player two, so the pager position serves as the player
 * index.
 */
package com.zenvetec.snooker.gui.play;

import android.content.DialogInterface;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.domain.FrameEventModelM;
import com.zenvetec.snooker.domain.FrameModelM;
import com.zenvetec.snooker.domain.MatchModelM;
import com.zenvetec.snooker.events.ErrorEvent;
import com.zenvetec.snooker.events.ShareMatchEvent;
import com.zenvetec.snooker.events.match.BreakCompletedMatchEvent;
import com.zenvetec.snooker.events.match.FoulMatchEvent;
import com.zenvetec.snooker.events.match.FreeBallEvent;
import com.zenvetec.snooker.events.match.GrantHandicapEvent;
import com.zenvetec.snooker.events.match.MatchEvent;
import com.zenvetec.snooker.events.match.PotMatchEvent;
import com.zenvetec.snooker.events.match.TakeOffRedsEvent;
import com.zenvetec.snooker.events.match.UndoEvent;
import com.zenvetec.snooker.gui.play.adapters.SnookerCounterPagerAdapter;
import com.zenvetec.snooker.gui.play.dialogs.FrameCompletedDialogFragment;
import com.zenvetec.snooker.gui.play.dialogs.FrameCompletedDialogFragment_;
import com.zenvetec.snooker.gui.play.dialogs.FreeBallDialogFragment;
import com.zenvetec.snooker.gui.play.dialogs.FreeBallDialogFragment_;
import com.zenvetec.snooker.gui.play.dialogs.MatchCompletedDialogFragment;
import com.zenvetec.snooker.gui.play.dialogs.MatchCompletedDialogFragment_;
import com.zenvetec.snooker.gui.play.events.MatchMenuFreeBall;
import com.zenvetec.snooker.gui.play.events.PlayerChangedEvent;
import com.zenvetec.snooker.services.BusService;
import com.zenvetec.snooker.services.ConfigService;
import com.zenvetec.snooker.services.MatchService;
import com.zenvetec.snooker.services.PlayersService;
import com.zenvetec.snooker.services.scorecast.ScoreCastService;
import com.zenvetec.snooker.services.util.BusMatchEventListener;
import com.zenvetec.snooker.services.util.MobileDomainFactory;
import com.zenvetec.snooker.services.util.PlayerStatisticsProcessor;
import com.cylarex.snooker.Ball;
import com.cylarex.snooker.Match;
import com.cylarex.snooker.MatchBuilder;
import com.cylarex.snooker.Table;
import com.cylarex.snooker.model.FrameEventModel;
import com.cylarex.snooker.model.Player;
import com.google.common.base.Function;
import com.squareup.otto.Subscribe;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.match)
public class PlayFragment extends Fragment {

    @ViewById
    ViewPager pager;
    /**
     * Created in afterView; updateFragments casts its items 0 and 1 to CounterFragment, so the
     * adapter must supply CounterFragments at those positions.
     */
    SnookerCounterPagerAdapter adapter;
    @ViewById
    Button buttonPlayer1;
    @ViewById
    Button buttonPlayer2;
    /**
     * Stays null until setMatch builds it; if MatchBuilder throws, it remains null and the
     * fragment only waits for the error dialog to close the activity.
     */
    Match activeMatch;
    /**
     * Number of reds this fragment has removed from the table for "reds_off" events, kept so
     * updateRedsTakenOff can put them back before recounting; startNewFrame sets it to 0.
     */
    int currentRedsTakenOff = 0;

    @Bean
    MobileDomainFactory mobileDomainFactory;

    @Bean
    BusService busService;

    @Bean
    MatchService matchService;

    @Bean
    ConfigService configService;

    @Bean
    ScoreCastService scoreCastService;

    @SystemService
    Vibrator vibrator;

    @Bean
    PlayersService playersService;

    @Bean
    BusMatchEventListener busMatchEventListener;

    MatchDrawerFragment matchDrawerFragment;
    /**
     * Null on layouts without right_panel_fragment, which is what isTablet tests.
     */
    MatchRightPanelFragment matchRightPanelFragment;

    private Object eventListener = new Object() {

        @Subscribe
        public void onMatchEvent(MatchEvent event) {
            // Actions not listed here are ignored; frame and match completion open dialogs, while
            // resignations award the frame or match to the opponent of the player in the event.
            switch (event.getAction()) {
                case FRAME_COMPLETED:
                    frameCompleted();
                    break;
                case MATCH_COMPLETED:
                    matchCompleted();
                    break;
                case RESIGN_FRAME:
                    activeMatch.getCurrentFrame().resign(Player.valueOf(event.getPlayer()).getOponent());
                    saveAfterEvent();
                    saveMatch();
                    break;
                case RESIGN_MATCH:
                    activeMatch.resignMatch(Player.valueOf(event.getPlayer()).getOponent());
                    // The model is flagged completed before saveMatch so the stored match is
                    // already marked finished.
                    getMatch().setCompleted(true);
                    saveAfterEvent();
                    saveMatch();
                    break;
            }
        }

        @Subscribe public void onPot(PotMatchEvent event){

            try {
                vibrate();

                // Captured before the pot is registered, so afterwards the code can tell whether
                // this shot ended the break.
                FrameEventModelM lastEvent = (FrameEventModelM)activeMatch.getCurrentFrame().getlastEvent();
                boolean wasBreak = lastEvent!=null && lastEvent.getType()== FrameEventModel.Type.BREAK && lastEvent.isOpen();

                // A null ball means a miss, which hands the turn over by moving the pager to the
                // other player's page.
                if (event.getBall() == null) {
                    activeMatch.getCurrentFrame().registerMiss();
                    switchPlayer();

                } else {
                    // When more than one red went down in one shot, the count is registered as a
                    // single multiple-red pot; otherwise the single ball is registered.
                    if (event.getRedsGone()>1) {
                        activeMatch.registerMultipleRedPot(event.getRedsGone(),
                                Player.valueOf(event.getPlayer()));
                    } else {
                        activeMatch.registerPot(event.getBall(), Player.valueOf(event.getPlayer()));
                    }
                }

                if (wasBreak){
                    // The earlier break counts as finished when it is no longer open or when the
                    // frame's last event is no longer that same break object.
                    if ( !lastEvent.getOpenM() || activeMatch.getCurrentFrame().getlastEvent() != lastEvent) {
                        busService.getMainBus().post(new BreakCompletedMatchEvent(lastEvent.getPlayerScored().getIndex(), lastEvent.getScore()));
                    }
                }

                saveAfterEvent();
                updateFragments();
            } catch (Exception e) {
                Log.e("ERR", e.getLocalizedMessage(), e);
                busService.getMainBus().post(new ErrorEvent(0, e.getMessage()));
            }
        }

        @Subscribe public void onFoul(FoulMatchEvent event){

            int player = event.getPlayer();
            FrameEventModelM lastEvent = (FrameEventModelM)activeMatch.getCurrentFrame().getlastEvent();
            boolean wasBreak = lastEvent!=null && lastEvent.getType()== FrameEventModel.Type.BREAK && lastEvent.isOpen();
            // A foul always ends an open break, so the completion is posted before the foul is
            // registered and the last event changes.
            if (wasBreak){
                busService.getMainBus().post(new BreakCompletedMatchEvent(event.getPlayer(),lastEvent.getScore()));
            }

            // Records the foul points for the event's player, together with any reds that went
            // down in the foul.
            activeMatch.registerFaul(event.getPoints(), Player.valueOf(event.getPlayer()), event.getRedsGone());

            Toast.makeText(getContext(), R.string.after_foul, Toast.LENGTH_SHORT).show();

            saveAfterEvent();
            updateFragments();
        }

        @Subscribe public void onUndo(UndoEvent event){
            // Undo can change which events the frame holds, so the reds count is rebuilt from the
            // "reds_off" events that remain, and both frame and match are saved.
            activeMatch.undo();
            updateRedsTakenOff();
            saveAfterEvent();
            saveMatch();

            Toast.makeText(getContext(), R.string.after_undo, Toast.LENGTH_SHORT).show();
            updateFragments();

        }


        // Opens the free-ball dialog for the player whose page is showing; leastBall comes from
        // that player's pot possibilities and defaults to RED when none is given.
        @Subscribe public void onFreeBall(MatchMenuFreeBall ball) {
            FreeBallDialogFragment fragment = FreeBallDialogFragment_.builder().build();

            int currentItem = pager.getCurrentItem();

            Ball leastBall = activeMatch.getCurrentPotPossibilities(currentItem==0 ? Player.ONE : Player.TWO).getLeastBall();
            if (leastBall==null) {
                leastBall = Ball.RED;
            }

            Ball freeBall = Ball.RED;
            // While reds remain, the free ball is a red; once none are left, it is the ball after
            // leastBall, and a null result there means no dialog is shown.
            if (activeMatch.getCurrentFrame().getTable().getReds()==0 ) {
                freeBall = Ball.getNext(leastBall);
            }

            if (freeBall==null){
                return;
            }


            fragment.populate(currentItem, leastBall, freeBall);

            try {
                // Failures from show, such as calling it after the activity saved its state, are
                // dropped, so no dialog appears.
                fragment.show(getFragmentManager(), "tag");
            } catch (Exception e) {}

        }

        // Receives the choice made in the free-ball dialog; if registering it throws, an error
        // dialog is shown instead and nothing is saved or redrawn.
        @Subscribe public void onFreeBall(FreeBallEvent event) {
            try {
                activeMatch.registerFreeBall(event.getBall(), Player.valueOf(event.getPlayer()));
                Toast.makeText(getContext(), R.string.after_free_ball, Toast.LENGTH_SHORT).show();
                saveAfterEvent();
                updateFragments();
            } catch (Exception ex){
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.free_ball_pot_error)
                        .setTitle(R.string.error);
                builder.create().show();
            }
        }

        @Subscribe public void onGrantHandicap(GrantHandicapEvent event){

            // A handicap is added as a frame event typed "handicap" for the event's player and
            // points, appended straight into the frame's event list through a raw List instead of
            // a Match register method; saveAfterEvent then stores it as the newest event.
            FrameEventModelM e = (FrameEventModelM)mobileDomainFactory.createFrameEvent();
            e.setTypeM("handicap");
            e.setPlayerScoredIntM(new Integer(event.getPlayer()));
            e.setScore(event.getPoints());
            e.setFrame(activeMatch.getCurrentFrame().getFrame());
            ((List) activeMatch.getCurrentFrame().getFrame().getFrameEvents()).add(e);
            saveAfterEvent();
            Toast.makeText(getContext(), R.string.after_handicap, Toast.LENGTH_SHORT).show();
            updateFragments();
        }
        @Subscribe public void onTakeOffReds(TakeOffRedsEvent event){
            // The "reds_off" event has player 0 and score 0 and holds one RED per red removed, for
            // example three REDs when redsGone is 3, which updateRedsTakenOff then counts to lower
            // the table's reds.
            FrameEventModelM e = (FrameEventModelM)mobileDomainFactory.createFrameEvent();
            e.setTypeM("reds_off");
            e.setPlayerScoredIntM(0);
            e.setScore(0);
            for (int i=0; i< event.getRedsGone(); i++){
                e.getBallsPotted().add(Ball.RED);
            }
            e.setFrame(activeMatch.getCurrentFrame().getFrame());
            ((List)activeMatch.getCurrentFrame().getFrame().getFrameEvents()).add(e);
            updateRedsTakenOff();
            saveAfterEvent();
            Toast.makeText(getContext(), R.string.after_reds_take_off, Toast.LENGTH_SHORT).show();
            updateFragments();
        }

        // Resends the current score whenever ScoreCastService reports a state change.
        @Subscribe public void on(ScoreCastService.StateChanged stateChangedEvent){
            scoreCastService.sendScore(activeMatch);
        }

    };

    /**
     * Each player button turns the pager to that player's page, which posts a PlayerChangedEvent
     * through the page listener.
     */
    @Click(R.id.buttonPlayer1)
    public void onPlayer1(){
        pager.setCurrentItem(0, true);
    }

    @Click(R.id.buttonPlayer2)
    public void onPlayer2(){
        pager.setCurrentItem(1, true);
    }

    /**
     * Wires the pager, its adapter and the listener's resolvers after the views are injected;
     * activeMatch may already be set by then, so it is handled below.
     */
    @AfterViews
    public void afterView() {

        matchRightPanelFragment = (MatchRightPanelFragment)
                getChildFragmentManager().findFragmentById(R.id.right_panel_fragment);
        matchDrawerFragment = (MatchDrawerFragment)
                getChildFragmentManager().findFragmentById(R.id.drawer_fragment);

        adapter = new SnookerCounterPagerAdapter(getChildFragmentManager());
        adapter.setListener(busMatchEventListener);

        pager.setAdapter(adapter);
        // Only page selection matters: each newly selected page publishes its player as the active
        // one.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                publishActivePlayer(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Lets the shared listener stamp events with the current match id; getMatch reads
        // activeMatch, so this only works once setMatch has succeeded.
        busMatchEventListener.setMatchIdResolver(new BusMatchEventListener.MatchIdResolver() {
            @Override
            public long resolveMatchId() {
                return getMatch().getId();
            }
        });

        busMatchEventListener.setPlayerNumberResolver(new BusMatchEventListener.PlayerNumberResolver() {
            @Override
            public int resolvePlayer(Object fragment) {
                // A fragment is matched by identity with adapter item 0; any other fragment,
                // including one the adapter did not create, is treated as player index 1.
                return (fragment == adapter.getItem(0)) ? 0 : 1;
            }
        });

        // When setMatch ran before the views existed, the listener is reattached here and the
        // actions fragment receives the current reds count.
        if (activeMatch!=null) {
            activeMatch.setListener(busMatchEventListener);
            if (activeMatch.getCurrentFrame() != null) {
                matchDrawerFragment.getMatchActionsFragment()
                        .setRedsOnTable(activeMatch.getCurrentFrame().getTable().getReds());
            }
        }

    }


    /**
     * Posts a PlayerChangedEvent carrying the player name for the given index, with 0 mapped
     * through Player.valueOf to player one.
     */
    private void publishActivePlayer(int player){

        if (player==0){
            getMatch().getPlayer1();
        } else {
            getMatch().getPlayer2();
        }
        busService.getMainBus().post(new PlayerChangedEvent(getMatch().getPlayer(Player.valueOf(player)), player));
    }


    /**
     * True only when the layout includes the right panel fragment.
     */
    private boolean isTablet(){
        return matchRightPanelFragment!=null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in setMatch; without it the bus would keep delivering events
        // to this fragment after it is destroyed.
        busService.getMainBus().unregister(eventListener);
    }

    private void vibrate() {
        // Short 60 ms vibration given on every PotMatchEvent, including misses.
        vibrator.vibrate(60);
    }

    /**
     * Fills the Data objects of both pages but does not redraw them; each page gets its own
     * player's name and current break, while frame scores, match results and table figures are the
     * same in both.
     */
    public void updateFragmentsData(){

        buttonPlayer1.setText(activeMatch.getPlayer(Player.ONE));
        buttonPlayer2.setText(activeMatch.getPlayer(Player.TWO));

        CounterFragment.Data data1 = ((CounterFragment)adapter.getItem(0)).getData();
        data1.player1Name = activeMatch.getPlayer(Player.ONE);
        data1.result1 = activeMatch.getCurrentFrame().getResult(Player.ONE);
        data1.result2 = activeMatch.getCurrentFrame().getResult(Player.TWO);
        data1.frameResult1 = activeMatch.getResult(Player.ONE);
        data1.frameResult2 = activeMatch.getResult(Player.TWO);
        data1.matchLength = activeMatch.getMatch().getFrameCount();
        data1.behind = activeMatch.getCurrentFrame().getBehind();
        data1.remaining = activeMatch.getCurrentFrame().getRemaining();
        data1.redsOnTable = activeMatch.getCurrentFrame().getTable().getReds();
        data1.brakeCount = activeMatch.getCurrentFrame().getCurrentBreak(Player.ONE);
        data1.breakBalls = activeMatch.getCurrentFrame().getCurrentBreakBalls(Player.ONE);
        // showAheadRemaining turns on when remaining minus behind is 30 or less, e.g. remaining 27
        // and behind 10 gives 17, so the flag is true.
        if (data1.remaining - data1.behind <=30 ){
            data1.showAheadRemaining = true;
        } else {
            data1.showAheadRemaining = false;
        }
        data1.potPossibilities = activeMatch.getCurrentPotPossibilities(Player.ONE);

        CounterFragment.Data data2 = ((CounterFragment)adapter.getItem(1)).getData();
        data2.player1Name = activeMatch.getPlayer(Player.TWO);
        data2.result1 = activeMatch.getCurrentFrame().getResult(Player.ONE);
        data2.result2 = activeMatch.getCurrentFrame().getResult(Player.TWO);
        data2.frameResult1 = activeMatch.getResult(Player.ONE);
        data2.frameResult2 = activeMatch.getResult(Player.TWO);
        data2.matchLength = activeMatch.getMatch().getFrameCount();
        data2.behind = activeMatch.getCurrentFrame().getBehind();
        data2.remaining = activeMatch.getCurrentFrame().getRemaining();
        data2.redsOnTable = activeMatch.getCurrentFrame().getTable().getReds();
        data2.brakeCount = activeMatch.getCurrentFrame().getCurrentBreak(Player.TWO);
        data2.breakBalls = activeMatch.getCurrentFrame().getCurrentBreakBalls(Player.TWO);
        // This page compares against 20, e.g. remaining 35 and behind 10 gives 25, which leaves
        // the flag false.
        if (data2.remaining - data2.behind <=20 ){
            data2.showAheadRemaining = true;
        } else {
            data2.showAheadRemaining = false;
        }
        data2.potPossibilities = activeMatch.getCurrentPotPossibilities(Player.TWO);

    }

    /**
     * Refreshes the data first so both pages redraw from current values, then pushes the same
     * score to ScoreCastService.
     */
    public void updateFragments(){
        updateFragmentsData();
        ((CounterFragment)adapter.getItem(0)).updateScreen();
        ((CounterFragment)adapter.getItem(1)).updateScreen();
        scoreCastService.sendScore(activeMatch);
    }

    /**
     * Clears both pages' views and resends the score.
     */
    private void resetFragments(){
        ((CounterFragment)adapter.getItem(0)).resetView();
        ((CounterFragment)adapter.getItem(1)).resetView();
        scoreCastService.sendScore(activeMatch);
    }

    public void saveMatch(){
        // Does nothing when MatchBuilder failed and no match was built.
        if (activeMatch==null){
            return;
        }
        matchService.saveMatch((MatchModelM)activeMatch.getMatch());
    }

    /**
     * Statistics are calculated once the frame has the match's online flag and players, and then
     * the frame is saved ahead of the match.
     */
    public void startNewFrame(){
        activeMatch.startNewFrame();
        // The new frame brings its own table, so no reds are counted as removed yet.
        currentRedsTakenOff = 0;

        FrameModelM frameM = (FrameModelM)activeMatch.getCurrentFrame().getFrame();
        frameM.setOnline(((MatchModelM)activeMatch.getMatch()).getOnlineM());
        frameM.setPlayer1(((MatchModelM)activeMatch.getMatch()).getPlayer1());
        frameM.setPlayer2(((MatchModelM)activeMatch.getMatch()).getPlayer2());
        PlayerStatisticsProcessor.calculateStatisticsForPlayersOnNewFrame(frameM);
        matchService.saveFrame((FrameModelM)activeMatch.getCurrentFrame().getFrame());
        matchService.saveMatch((MatchModelM)activeMatch.getMatch());

        // Posted only after both the frame and the match are saved.
        busService.getMainBus().post(new MatchEvent(getMatch().getId(), -1, MatchEvent.Action.START_NEW_FRAME));

    }

    /**
     * Updates the actions fragment's reds count, copies the match's online flag onto the frame,
     * stores only the newest frame event and then the frame; with an empty event list only the
     * frame is saved.
     */
    public void saveAfterEvent(){
        matchDrawerFragment.getMatchActionsFragment()
                .setRedsOnTable(activeMatch.getCurrentFrame().getTable().getReds());

        FrameModelM frameM = (FrameModelM)activeMatch.getCurrentFrame().getFrame();
        frameM.setOnline(((MatchModelM)activeMatch.getMatch()).getOnlineM());
        if (frameM.getFrameEventModelMList().size() > 0) {
            matchService.saveFrameEvent(frameM.getFrameEventModelMList().get(frameM.getFrameEventModelMList().size() - 1));
        }
        matchService.saveFrame(frameM);
    }


    public void setMatch(MatchModelM matchM){

        // Registration happens before the build, so the listener stays on the bus even when the
        // match turns out broken, until onDestroy.
        busService.getMainBus().register(eventListener);

        try {
            activeMatch = new MatchBuilder()
                    .matchModel(matchM)
                    .modelFactory(mobileDomainFactory)
                    .build();
        } catch (RuntimeException e){
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // A broken model shows an error dialog whose dismissal finishes the activity.
            builder.setMessage(R.string.match_broken)
                    .setTitle(R.string.error)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            quitMatch();
                        }
                    });
            builder.create().show();
            return;
        }

        activeMatch.setListener(busMatchEventListener);
        activeMatch.getMatch().setStarted(true);
        saveMatch();
        // A match with no frames gets its first frame here, which saves the frame and the match
        // again.
        if (activeMatch.getCurrentFrame() == null ){
            startNewFrame();
        }
        // The reds count is reconciled with existing "reds_off" events before the page data is
        // filled, so the pages show the adjusted table.
        updateRedsTakenOff();
        updateFragmentsData();

        // The online flag is a Boolean that may be null, so it is checked before unboxing; only an
        // online match posts a ShareMatchEvent.
        if (((MatchModelM)activeMatch.getMatch()).getOnlineM()!=null
                && ((MatchModelM)activeMatch.getMatch()).getOnlineM()){
            busService.getMainBus().post(new ShareMatchEvent(getMatch().getId()));

        }

        // On tablet layouts the right panel shows the match details; otherwise the drawer does,
        // while the actions fragment always lives in the drawer.
        if (isTablet()){
            matchRightPanelFragment.setMatch(getMatch());
        } else {
            matchDrawerFragment.setMatch(getMatch());
        }
        matchDrawerFragment.getMatchActionsFragment()
                .populate(Player.ONE, getMatch().getPlayer(Player.ONE), getMatch().getPlayer(Player.TWO));
        if (activeMatch.getCurrentFrame()!=null) {
            matchDrawerFragment.getMatchActionsFragment()
                    .setRedsOnTable(activeMatch.getCurrentFrame().getTable().getReds());
        }
    }

    MatchModelM getMatch(){
        // Throws if activeMatch is null, so callers depend on setMatch having succeeded.
        return (MatchModelM)activeMatch.getMatch();
    }

    /**
     * Saves the finished frame, lets MatchService process it, then shows a dialog that cannot be
     * cancelled: one callback starts the next frame and redraws, the other marks the match
     * completed, saves it and leaves.
     */
    void frameCompleted(){
        saveAfterEvent();
        matchService.onFrameCompleted((FrameModelM)activeMatch.getCurrentFrame().getFrame());
        saveMatch();

        FrameCompletedDialogFragment fragment = FrameCompletedDialogFragment_.builder().build();
        fragment.populate(getMatch(), new Function<Void, Void>() {
            @Override
            public Void apply(Void input) {
                startNewFrame();
                updateFragments();
                return null;
            }
        }, new Function<Void, Void>() {
            @Override
            public Void apply(Void input) {
                getMatch().setCompleted(true);
                saveMatch();
                quitMatch();
                return null;
            }
        });
        fragment.setCancelable(false);

        final FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(fragment, "frame_complete");
        // commitAllowingStateLoss lets the dialog be added even after the activity saved its
        // state, where a plain commit would throw.
        ft.commitAllowingStateLoss();
    }

    /**
     * The match is flagged completed before MatchService processes it and before the saves; the
     * dialog's only action is leaving the screen.
     */
    void matchCompleted(){
        getMatch().setCompleted(true);
        matchService.onMatchCompleted((MatchModelM)activeMatch.getMatch());

        saveAfterEvent();
        saveMatch();

        final MatchCompletedDialogFragment fragment = MatchCompletedDialogFragment_.builder().build();
        fragment.setCancelable(false);
        fragment.populate(getMatch(), new Function<Void, Void>() {
            @Override
            public Void apply(Void input) {
                quitMatch();
                return null;
            }
        });
        final FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(fragment, "tag");
        ft.commitAllowingStateLoss();
    }

    public void updateRedsTakenOff(){

        // Restore the reds removed earlier, then take off again every red recorded in "reds_off" events
        Table table = activeMatch.getCurrentFrame().getTable();
        table.setReds(table.getReds() + currentRedsTakenOff);

        currentRedsTakenOff = 0;

        // Only events with no library type and the mobile type "reds_off" count; each RED in them
        // removes one red from the table.
        for (FrameEventModel evm : activeMatch.getCurrentFrame().getFrame().getFrameEvents()){
            FrameEventModelM event = (FrameEventModelM)evm;
            if (event.getType()==null && "reds_off".equals(event.getTypeM())){
                for (Ball ball : event.getBallsPotted()) {
                    // For example, with 12 reds on the table and 3 counted earlier, the table goes
                    // back to 15, and if two REDs remain in "reds_off" events after an undo it
                    // ends at 13 with the counter at 2.
                    currentRedsTakenOff ++;
                    activeMatch.getCurrentFrame().getTable().pot(Ball.RED);
                }
            }
        }

    }

    void quitMatch(){
        // Leaving the match means finishing the host activity.
        getActivity().finish();
    }

    private void switchPlayer(){
        // Flips between pages 0 and 1; the page listener then publishes the new active player.
        int nextPlayerNumber = (pager.getCurrentItem()==0) ? 1 : 0;
        pager.setCurrentItem(nextPlayerNumber, true);
    }
}

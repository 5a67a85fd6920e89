package com.cylarex.snooker;

import com.cylarex.snooker.model.FrameEventModel.Type;
import com.cylarex.snooker.model.FrameModel;
import com.cylarex.snooker.model.MatchModel;
import com.cylarex.snooker.model.ModelFactory;
import com.cylarex.snooker.model.Player;
import com.cylarex.snooker.util.PotPossibilities;

import java.util.List;

/**
 * A match being played over its MatchModel: the current frame, the frames won, and the listener
 * that hears when a frame or the match ends.
 */
public class Match {
    private final MatchModel match;
    final ModelFactory modelFactory;
    private MatchEventListener listener;
    private Frame currentFrame;

    Match(MatchModel match, ModelFactory modelFactory) {
        this.match = match;
        this.modelFactory = modelFactory;
        List<? extends FrameModel> frames = match.getFrames();
        // The newest frame not completed becomes the current one. There is none if every frame is
        // completed.
        for (int i = frames.size() - 1; i >= 0 && currentFrame == null; i--) {
            if (!frames.get(i).isCompleted()) {
                currentFrame = new Frame(this, frames.get(i));
            }
        }
    }

    /**
     * Null until the first frame is started, and after a stored match's last frame was finished.
     */
    public Frame getCurrentFrame() {
        return currentFrame;
    }

    public MatchModel getMatch() {
        return match;
    }

    public String getPlayer(Player player) {
        return match.getPlayer(player);
    }

    /**
     * Frames won.
     */
    public int getResult(Player player) {
        return match.getResult(player);
    }

    public PotPossibilities getCurrentPotPossibilities(Player player) {
        // Needs a current frame; the register methods below need one too.
        return currentFrame.getPotPossibilities(player);
    }

    public void registerPot(Ball ball, Player player) {
        currentFrame.pot(ball, player);
    }

    public void registerMultipleRedPot(int reds, Player player) {
        currentFrame.potReds(reds, player);
    }

    /**
     * The penalty is the value of the ball fouled, at least 4, and goes to the fouler's opponent.
     */
    public void registerFaul(int ballValue, Player fouler, int redsGone) {
        currentFrame.foul(ballValue, fouler, redsGone);
    }

    public void registerFreeBall(Ball ball, Player player) {
        currentFrame.freeBall(ball, player);
    }

    /**
     * Takes back the last thing done; in a frame with no events yet, the previous frame is
     * reopened and its last action taken back.
     */
    public void undo() {
        // There is nothing to undo without a current frame. A frame with events takes back its own
        // last action.
        if (currentFrame == null || currentFrame.undo()) {
            return;
        }
        List<? extends FrameModel> frames = match.getFrames();
        // The first frame is never removed.
        if (frames.size() < 2) {
            return;
        }
        // The empty current frame is removed, and the last action of the frame before it is taken
        // back.
        modelFactory.removeFrame(frames.remove(frames.size() - 1));
        currentFrame = new Frame(this, frames.get(frames.size() - 1));
        currentFrame.undo();
    }

    public void startNewFrame() {
        FrameModel frame = modelFactory.createFrame();
        frame.setMatch(match);
        ((List<FrameModel>) match.getFrames()).add(frame);
        currentFrame = new Frame(this, frame);
    }

    public void resignMatch(Player winner) {
        currentFrame.end(Type.RESIGN_MATCH, winner);
    }

    public void setListener(MatchEventListener listener) {
        this.listener = listener;
    }

    /**
     * Counts the frames won, then tells the listener that the frame or the match has ended.
     */
    void frameEnded(Player winner, boolean matchResigned) {
        countFrames();
        // A match concession ends the match at once. Otherwise the match ends when the winner's
        // frames reach getMaxResult.
        if (matchResigned || match.getResult(winner) >= match.getMaxResult()) {
            match.setWinner(winner);
            match.setCompleted(true);
            // The listener must be set before any frame can end.
            listener.matchEnded(this);
        } else {
            listener.frameEnded(this);
        }
    }

    void countFrames() {
        // The count starts from zero each time, so an undo can lower it.
        int[] won = new int[2];
        for (FrameModel frame : match.getFrames()) {
            if (frame.isCompleted()) {
                won[frame.getWinner().getIndex()]++;
            }
        }
        match.setResult(Player.ONE, won[0]);
        match.setResult(Player.TWO, won[1]);
    }
}

/*
 * Builds a flat list of rows from a match and shows each row in a RecyclerView with one of three
 * item views. setMatch walks the match's frames in order and adds a divider row for each frame,
 * one row for each frame event, and a score row when the frame is completed. getItemViewType gives
 * the row type's ordinal to onCreateViewHolder, which builds the matching view, and
 * onBindViewHolder then fills that view from the same row. The row list is shared state that
 * setMatch replaces as a whole, and update rebuilds it from the stored match.
 */
package com.zenvetec.snooker.gui.play.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zenvetec.snooker.domain.FrameEventModelM;
import com.zenvetec.snooker.domain.FrameModelM;
import com.zenvetec.snooker.domain.MatchModelM;
import com.zenvetec.snooker.gui.play.TrackListItemDivider;
import com.zenvetec.snooker.gui.play.TrackListItemDivider_;
import com.zenvetec.snooker.gui.play.TrackListItemEvent;
import com.zenvetec.snooker.gui.play.TrackListItemEvent_;
import com.zenvetec.snooker.gui.play.TrackListItemScore;
import com.zenvetec.snooker.gui.play.TrackListItemScore_;
import com.zenvetec.snooker.services.BusService;
import com.cylarex.snooker.model.Player;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class FrameEventListAdapter extends RecyclerView.Adapter<FrameEventListAdapter.ViewHolder>{

    private static final String TAG = FrameEventListAdapter.class.getSimpleName();
    /**
     * Empty until setMatch runs.
     */
    private List<ListRowData> data = new ArrayList<ListRowData>();

    /**
     * Row kinds whose ordinal values double as RecyclerView view-type ids; getItemViewType,
     * onCreateViewHolder and the ViewHolder constructor all compare ordinals, so they stay
     * consistent with each other.
     */
    public enum ListRowType{
        FRAME_EVENT, FRAME_DIVIDER, SCORE
    }

    @Bean
    BusService busService;

    MatchModelM match;

    /**
     * Holds one item view. Only the field matching the constructor's view type is set and the
     * other two stay null, so each populate method works only on a holder built for its row type;
     * onBindViewHolder keeps to this by switching on that same row's type.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        TrackListItemEvent trackListItemEvent;
        TrackListItemDivider trackListItemDivider;
        TrackListItemScore trackListItemScore;

        public ViewHolder(View v, int viewType) {
            super(v);

            // Rows stretch to the list's width and take the height of their content.
            v.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            if(viewType == ListRowType.FRAME_EVENT.ordinal()) {
                this.trackListItemEvent = (TrackListItemEvent) v;
            }
            else if(viewType == ListRowType.FRAME_DIVIDER.ordinal()){
                this.trackListItemDivider = (TrackListItemDivider) v;
            }
            else if(viewType == ListRowType.SCORE.ordinal()){
                this.trackListItemScore = (TrackListItemScore) v;
            }
        }

        public void populateFrameEvent(FrameEventModelM frameEventModelM, FrameModelM frame){
            trackListItemEvent.setData(frameEventModelM, frame);
        }

        public void populateFrameDivider(int frameNo){
            trackListItemDivider.setFrameNo(frameNo);
        }

        public void populateScore(int scorePlayer1, int scorePlayer2, int matchScorePlayer1, int matchScorePlayer2){
            trackListItemScore.setScore(scorePlayer1, scorePlayer2, matchScorePlayer1, matchScorePlayer2);
        }
    }

    View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    FrameEventListAdapter() {
    }

    /**
     * Maps a view-type ordinal back to its item view, built through the generated builders inside
     * the parent; a type other than the three ordinals yields null.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == ListRowType.FRAME_EVENT.ordinal()) {
            TrackListItemEvent v = TrackListItemEvent_.build(parent);
            ViewHolder vh = new ViewHolder(v, viewType);
            return vh;
        }
        else if(viewType == ListRowType.FRAME_DIVIDER.ordinal()){
            TrackListItemDivider v = TrackListItemDivider_.build(parent);
            ViewHolder vh = new ViewHolder(v, viewType);
            return vh;
        }
        else if(viewType == ListRowType.SCORE.ordinal()){
            TrackListItemScore v = TrackListItemScore_.build(parent);
            ViewHolder vh = new ViewHolder(v, viewType);
            return vh;
        }
        return null;
    }

    /**
     * Rebuilds the row list from scratch. For example, say frame 1 is completed and won by
     * Player.ONE after two events, and frame 2 is in progress with one event. The rows are then
     * divider 1, event, event, score (1, 0, …), divider 2, event, with no score row for frame 2.
     */
    public void setMatch(MatchModelM match){
        this.match = match;

        data = new ArrayList<ListRowData>();
        // Frame numbers shown on dividers start at 1.
        int frameNo = 0;
        int scorePlayer1 = 0;
        int scorePlayer2 = 0;
        // The frame tallies carry across frames, so each score row shows the running count of
        // completed frames won up to and including that frame.
        for(FrameModelM frame : this.match.getFrameModelMList()){
            frameNo++;
            data.add(new ListRowData(frameNo));
            for(FrameEventModelM frameEvent : frame.getFrameEventModelMList()){
                data.add(new ListRowData(frameEvent, frame));
            }
            if(frame.isCompleted()){
                // Any winner other than Player.ONE is counted for player two.
                if(frame.getWinner() == Player.ONE)
                    scorePlayer1 ++;
                else
                    scorePlayer2 ++;
                // The last two values are each player's getResult for this frame, stored in the
                // row's matchScore fields.
                data.add(new ListRowData(scorePlayer1, scorePlayer2, frame.getResult(Player.ONE), frame.getResult(Player.TWO)));
            }
        }

        // Tells the RecyclerView to rebind every row, since the whole list was replaced.
        this.notifyDataSetChanged();
    }

    /**
     * Recomputes the rows from the stored match object, so it picks up changes made to that object
     * after setMatch; before any match is set it does nothing.
     */
    public void update(){
        if(match != null) {
            setMatch(match);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(FrameEventListAdapter.ViewHolder holder, int position) {
        // The holder matches this row's type because getItemViewType read the same row's type for
        // this position.
        ListRowData data = this.data.get(position);
        switch (data.getType()){
            case FRAME_EVENT:
                holder.populateFrameEvent(data.getFrameEventModelM(), data.getFrame());
                break;
            case FRAME_DIVIDER:
                holder.populateFrameDivider(data.getFrameNo());
                break;
            case SCORE:
                holder.populateScore(data.getScorePlayer1(), data.getScorePlayer2(), data.getMatchScorePlayer1(), data.getMatchScorePlayer2());
                break;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getType().ordinal();
    }

    /**
     * One list row, built by one of three constructors, one for each row type; fields that a type
     * does not use stay null or zero.
     */
    public static class ListRowData{
        private final FrameEventModelM frameEventModelM;
        private final int frameNo;
        private final ListRowType type;
        private final FrameModelM frame;
        private int scorePlayer1;
        private int scorePlayer2;
        private int matchScorePlayer1;
        private int matchScorePlayer2;

        public ListRowData(FrameEventModelM frameEventModelM, FrameModelM frame){
            this.frameEventModelM = frameEventModelM;
            this.frameNo = 0;
            this.type = ListRowType.FRAME_EVENT;
            this.frame = frame;
        }

        public ListRowData(int frameNo){
            this.frameEventModelM = null;
            this.frameNo = frameNo;
            this.type = ListRowType.FRAME_DIVIDER;
            this.frame = null;

        }

        public ListRowData(int scorePlayer1, int scorePlayer2, int matchScorePlayer1, int matchScorePlayer2){
            this.frameEventModelM = null;
            this.frameNo = 0;
            this.scorePlayer1 = scorePlayer1;
            this.scorePlayer2 = scorePlayer2;
            this.matchScorePlayer1 = matchScorePlayer1;
            this.matchScorePlayer2 = matchScorePlayer2;
            this.type = ListRowType.SCORE;
            this.frame = null;
        }

        public FrameEventModelM getFrameEventModelM() {
            return frameEventModelM;
        }

        public int getFrameNo() {
            return frameNo;
        }

        public ListRowType getType() {
            return type;
        }

        public FrameModelM getFrame() {
            return frame;
        }

        public int getScorePlayer1() {
            return scorePlayer1;
        }

        public int getScorePlayer2() {
            return scorePlayer2;
        }

        public int getMatchScorePlayer1() {
            return matchScorePlayer1;
        }

        public int getMatchScorePlayer2() {
            return matchScorePlayer2;
        }
    }
}

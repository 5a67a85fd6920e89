/*
 * Implements ModelFactory with the app's persistable domain types, giving new frames, matches,
 * frame events, players and statistics explicit zero, false and current-date starting values.
 * Frames are saved through MatchService as soon as they are created, while matches, frame events,
 * players and statistics are returned unsaved for the caller to persist. Removal requests cast the
 * generic model back to its domain type and delete it through MatchService. Match creation also
 * attaches two fresh statistics objects, one per player side.
 */
package com.zenvetec.snooker.services.util;

import com.zenvetec.snooker.domain.FrameEventModelM;
import com.zenvetec.snooker.domain.FrameModelM;
import com.zenvetec.snooker.domain.MatchModelM;
import com.zenvetec.snooker.domain.Player;
import com.zenvetec.snooker.domain.StatisticsM;
import com.zenvetec.snooker.services.MatchService;
import com.cylarex.snooker.model.FrameEventModel;
import com.cylarex.snooker.model.FrameModel;
import com.cylarex.snooker.model.MatchModel;
import com.cylarex.snooker.model.ModelFactory;

import java.util.ArrayList;
import java.util.Date;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * Declared without a scope, and MobileDomainFactory_ creates a new instance on each request.
 */
@EBean
public class MobileDomainFactory implements ModelFactory {

    @Bean
    MatchService matchService;

    @Override
    public FrameModel createFrame() {
        FrameModelM frame = new FrameModelM();
        frame.setCompleted(false);
        frame.setCreateDate(new Date());
        frame.setEnded(false);
        frame.setModifyDate(new Date());
        frame.setResult1M(0);
        frame.setResult2M(0);
        frame.setWinnerM(0);
        frame.setCompleted(false);
        frame.setOnline(false);
        // Only frames are stored on creation; callers receive a frame that is already saved.
        matchService.saveFrame(frame);
        return frame;
    }

    @Override
    public MatchModel createMatch() {
        MatchModelM match = new MatchModelM();
        match.setCompleted(false);
        match.setCreateDate(new Date());
        match.setFrameCountM(1);
        // Defaults describe a one-frame match with 15 reds, winner 0, zero results and zero
        // current break, not yet started.
        match.setRedsM(15);
        match.setWinnerM(0);
        match.setResult1M(0);
        match.setResult2M(0);
        match.setCurrentBreakM(0);
        match.setDate(new Date());
        match.setStartedM(false);
        // Each side gets its own StatisticsM, not inserted here, unlike fillMatchStats in
        // MigrationService, which inserts each row before attaching it.
        match.setStatistics1(createStatistics());
        match.setStatistics2(createStatistics());
        return match;
    }

    @Override
    public FrameEventModel createFrameEvent() {
        FrameEventModelM frameEvent = new FrameEventModelM();
        frameEvent.setDate(new Date());
        frameEvent.setCreateDate(new Date());
        // Starts with an empty potted-ball list and a count of 0, so the list and the count agree.
        frameEvent.setBallsPotted(new ArrayList<>());
        frameEvent.setBallsPottedCount(0);
        frameEvent.setFreeBallScore(0);
        frameEvent.setInColorsM(false);
        frameEvent.setOpenM(false);
        frameEvent.setPlayerScoredIntM(0);
        frameEvent.setScoreM(0);
        frameEvent.setShotTime(0L);
        return frameEvent;
    }

    @Override
    public void removeFrame(FrameModel frameModel) {
        // The cast throws ClassCastException for any FrameModel that is not a FrameModelM; the
        // same holds for frame events below.
        matchService.deleteFrame((FrameModelM) frameModel);
    }

    @Override
    public void removeFrameEvent(FrameEventModel frameEventModel) {
        matchService.deleteFrameEvent((FrameEventModelM) frameEventModel);
    }

    /**
     * Not part of ModelFactory; every counter and the best breaks start at 0, with both dates set
     * to now and nothing saved.
     */
    public Player createPlayer() {
        Player player = new Player();
        player.setBestBreak(0);
        player.setBestPracticeBreak(0);
        player.setCreateDate(new Date());
        player.setBreaksMore100(0);
        player.setBreaksMore70(0);
        player.setBreaksMore50(0);
        player.setBreaksMore20(0);
        player.setFramePlayedCount(0);
        player.setFrameWonCount(0);
        player.setMatchPlayedCount(0);
        player.setMatchWonCount(0);
        player.setModifyDate(new Date());
        return player;
    }

    /**
     * Counters start at 0 and averageBreak at 0f; the object is not persisted here, so the caller
     * must insert it.
     */
    public StatisticsM createStatistics() {
        StatisticsM statistics = new StatisticsM();
        statistics.setAverageBreak(0f);
        statistics.setBreaks(0L);
        statistics.setCreateDate(new Date());
        statistics.setFromSnookerPlayed(0L);
        statistics.setFromSnookerSuccess(0L);
        statistics.setLongPotPlayed(0L);
        statistics.setLongPotPlayedSuccess(0L);
        statistics.setModifyDate(new Date());
        statistics.setPotPlayed(0L);
        statistics.setPotPlayedSuccess(0L);
        statistics.setSafetyPlayed(0L);
        statistics.setSafetySuccess(0L);
        statistics.setFouls(0L);
        statistics.setFromSnookerPlayed(0L);
        statistics.setFromSnookerSuccess(0L);
        statistics.setSnookerPlayed(0L);
        statistics.setSnookerPlayedSuccess(0L);
        statistics.setShots(0L);
        return statistics;
    }
}

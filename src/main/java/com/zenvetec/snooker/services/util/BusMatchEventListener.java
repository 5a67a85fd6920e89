/*
 * Turns MatchEventListener callbacks into event objects posted on the main bus of BusService. Each
 * callback stamps its event with a match id and a player number taken from two pluggable resolver
 * objects, which return -1 until replaced through the setters. Pots and the multiple-red callback
 * become PotMatchEvent, fouls become FoulMatchEvent, and frame end, match end and both
 * resignations become a plain MatchEvent carrying an action value. The resolvers are read on every
 * callback, so a swapped resolver affects the next event posted.
 */
package com.zenvetec.snooker.services.util;

import com.zenvetec.snooker.events.match.FoulMatchEvent;
import com.zenvetec.snooker.events.match.MatchEvent;
import com.zenvetec.snooker.events.match.PotMatchEvent;
import com.zenvetec.snooker.services.BusService;
import com.cylarex.snooker.Ball;
import com.cylarex.snooker.MatchEventListener;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * Singleton scope means one shared listener, so resolvers set on it apply to every later event
 * from any caller.
 */
@EBean(scope = EBean.Scope.Singleton)
public class BusMatchEventListener implements MatchEventListener {

    @Bean
    BusService busService;

    /**
     * Default resolvers yield -1 for both ids; callers replace them through the setters so events
     * carry real values.
     */
    PlayerNumberResolver playerNumberResolver = new PlayerNumberResolver();
    MatchIdResolver matchIdResolver = new MatchIdResolver();

    public BusMatchEventListener() {
    }

    @Override
    public void registerPot(Ball ball, Object source) {
        // The ball passes through unchanged; the ids are resolved at post time, not when the
        // listener was built.
        busService.getMainBus().post(
                new PotMatchEvent(
                        matchIdResolver.resolveMatchId(),
                        playerNumberResolver.resolvePlayer(source),
                        ball
                )
        );
    }

    @Override
    public void frameEnded(Object source) {
        busService.getMainBus().post(
                new MatchEvent(
                        matchIdResolver.resolveMatchId(),
                        playerNumberResolver.resolvePlayer(source),
                        MatchEvent.Action.FRAME_COMPLETED
                )
        );
    }

    @Override
    public void matchEnded(Object source) {
        busService.getMainBus().post(
                new MatchEvent(
                        matchIdResolver.resolveMatchId(),
                        playerNumberResolver.resolvePlayer(source),
                        MatchEvent.Action.MATCH_COMPLETED
                )
        );
    }

    @Override
    public void registerMultipleRedPoted(Object source) {
        // Posts a red pot with an extra count argument of 1, unlike registerPot, which passes only
        // the ball.
        busService.getMainBus().post(
                new PotMatchEvent(
                        matchIdResolver.resolveMatchId(),
                        playerNumberResolver.resolvePlayer(source),
                        Ball.RED,
                        1
                )
        );
    }

    @Override
    public void registerFaul(int points, int redsGone, Object source) {
        // Foul points and the number of reds gone pass through unchanged, alongside the resolved
        // ids.
        busService.getMainBus().post(new FoulMatchEvent(
                matchIdResolver.resolveMatchId(),
                playerNumberResolver.resolvePlayer(source),
                points,
                redsGone
        ));
    }

    @Override
    public void registerResignFrame(Object source) {
        busService.getMainBus().post(
                new MatchEvent(
                        matchIdResolver.resolveMatchId(),
                        playerNumberResolver.resolvePlayer(source),
                        MatchEvent.Action.RESIGN_FRAME
                )
        );
    }

    @Override
    public void registerResignMatch(Object source) {
        busService.getMainBus().post(
                new MatchEvent(
                        matchIdResolver.resolveMatchId(),
                        playerNumberResolver.resolvePlayer(source),
                        MatchEvent.Action.RESIGN_MATCH
                )
        );
    }

    /**
     * Ignores its argument and returns -1; subclass it and override resolvePlayer to map a
     * callback source to a player number.
     */
    public static class PlayerNumberResolver {
        public int resolvePlayer(Object player) {
            return -1;
        }
    }

    /**
     * Returns -1 for every call; a subclass set through setMatchIdResolver supplies the real match
     * id.
     */
    public static class MatchIdResolver {
        public long resolveMatchId() {
            return -1;
        }
    }

    public PlayerNumberResolver getPlayerNumberResolver() {
        return playerNumberResolver;
    }

    public void setPlayerNumberResolver(PlayerNumberResolver playerNumberResolver) {
        this.playerNumberResolver = playerNumberResolver;
    }

    public MatchIdResolver getMatchIdResolver() {
        return matchIdResolver;
    }

    public void setMatchIdResolver(MatchIdResolver matchIdResolver) {
        this.matchIdResolver = matchIdResolver;
    }
}

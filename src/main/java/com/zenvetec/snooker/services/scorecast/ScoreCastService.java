/*
 * Drives live score casting of a snooker match. A singleton keeps a cast state and posts a
 * StateChanged event on the main bus whenever that state changes. Unlocking runs refreshToken,
 * then client.authorize, which stores the token in ConfigService, then refreshScoreCastId, which
 * calls client.createScores and stores the cast id, and finally a callback that turns casting on.
 * While the state is ON, sendScore maps the Match to a ScoresDTO and posts it under the stored id
 * on a background thread. A 401 reply clears the token and a 404 reply fetches a new cast id.
 */
package com.zenvetec.snooker.services.scorecast;

import android.os.RemoteException;
import android.util.Base64;

import com.zenvetec.snooker.events.EventBase;
import com.zenvetec.snooker.services.BusService;
import com.zenvetec.snooker.services.ConfigService;
import com.zenvetec.snooker.services.scorecast.dto.BreakDTO;
import com.zenvetec.snooker.services.scorecast.dto.JWTBodyDTO;
import com.zenvetec.snooker.services.scorecast.dto.PlayerScoreDTO;
import com.zenvetec.snooker.services.scorecast.dto.ScoreCastCreatedDTO;
import com.zenvetec.snooker.services.scorecast.dto.ScoresDTO;
import com.zenvetec.snooker.services.scorecast.util.RefreshTokenCallback;
import com.cylarex.snooker.Ball;
import com.cylarex.snooker.Match;
import com.cylarex.snooker.model.Player;
import com.google.gson.Gson;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpStatusCodeException;

@EBean(scope = EBean.Scope.Singleton)
public class ScoreCastService {

    /**
     * Product ids handed to ConfigService.buyPackage by buyPeriodShort and buyPeriodLong.
     */
    public static final String IAP_PERIOD_SHORT = "snooker_score_cast_short";
    public static final String IAP_PERIOD_LONG = "snooker_score_cast_long";
    @RestService
    ScoreCastClient client;
    @Bean
    BusService busService;
    @Bean
    ConfigService configService;
    /**
     * Held only in memory and starts OFF. Change it through setState so that listeners get a
     * StateChanged event.
     */
    private ScoreCastState scoreCastState = ScoreCastState.OFF;

    /**
     * Only an ON cast sends. In any other state the match update is dropped, not queued.
     */
    public void sendScore(Match match) {
        if (scoreCastState == ScoreCastState.ON) {
            doSendScore(match);
        }
    }

    /**
     * Runs as a background task, so a failure never reaches the caller and becomes a state change
     * instead. Any exception without an HTTP status, such as a network error, ends in ERROR.
     */
    @Background
    void doSendScore(Match match) {
        try {
            client.postScores(configService.getScoreCastId(), mapToScoresDTO(match));
        } catch (Exception exception) {
            // The server refuses an ended period with 401 and a cast it no longer knows with 404.
            if (statusOf(exception) == HttpStatus.UNAUTHORIZED) {
                onExpired();
            } else if (statusOf(exception) == HttpStatus.NOT_FOUND) {
                onGameNotFound();
            } else {
                setState(ScoreCastState.ERROR);
            }
        }
    }

    /**
     * Gives the HTTP status of a Spring status-code exception and null for any other exception, so
     * the callers' comparisons fall through to their error branch.
     */
    private static HttpStatus statusOf(Exception exception) {
        return exception instanceof HttpStatusCodeException ? ((HttpStatusCodeException) exception).getStatusCode() : null;
    }

    /**
     * Builds the payload from the current frame. It fills the player objects that the new
     * ScoresDTO already holds instead of creating them, so getPlayer1 and getPlayer2 must return
     * existing objects.
     */
    private ScoresDTO mapToScoresDTO(Match match) {
        final ScoresDTO result = new ScoresDTO();
        fillDataForPlayer(match, result.getPlayer1(), Player.ONE);
        fillDataForPlayer(match, result.getPlayer2(), Player.TWO);
        result.setReds(match.getCurrentFrame().getTable().getReds());
        result.setPointsRemaining(match.getCurrentFrame().getRemaining());
        return result;
    }

    /**
     * Copies the name, frames won, frame points and current break points, then tallies each ball
     * potted in the current break by colour. For a break of red, black, red, pink the counters
     * gain red 2, black 1 and pink 1.
     */
    private void fillDataForPlayer(Match match, PlayerScoreDTO playerScoreDTO, Player player) {
        playerScoreDTO.setName(match.getPlayer(player));
        playerScoreDTO.setFrames(match.getResult(player));
        playerScoreDTO.setPoints(match.getCurrentFrame().getResult(player));
        playerScoreDTO.getCurrentBreak().setPoints(match.getCurrentFrame().getCurrentBreak(player));
        final BreakDTO currentBreak = playerScoreDTO.getCurrentBreak();
        for (Ball ball : match.getCurrentFrame().getCurrentBreakBalls(player)) {
            switch (ball) {
                case RED:
                    currentBreak.red++;
                    break;
                case YELLOW:
                    currentBreak.yellow++;
                    break;
                case GREEN:
                    currentBreak.green++;
                    break;
                case BROWN:
                    currentBreak.brown++;
                    break;
                case BLUE:
                    currentBreak.blue++;
                    break;
                case PINK:
                    currentBreak.pink++;
                    break;
                case BLACK:
                    currentBreak.black++;
                    break;
                // Any other ball value is not counted.
                default:
                    continue;
            }
        }
    }

    /**
     * An ERROR while OFF is ignored, so a request that fails after casting was stopped shows no
     * error. The event is posted only on a real change: setting ON while already ON posts nothing.
     */
    private void setState(ScoreCastState scoreCastState) {
        if (scoreCastState == ScoreCastState.ERROR && this.scoreCastState == ScoreCastState.OFF) {
            return;
        }
        final boolean changed = this.scoreCastState != scoreCastState;
        this.scoreCastState = scoreCastState;
        if (changed) {
            busService.getMainBus().post(new StateChanged(scoreCastState));
        }
    }

    public ScoreCastState getScoreCastState() {
        return scoreCastState;
    }

    /**
     * The link is the frontend URL, a slash and the current cast id, so it changes whenever
     * refreshScoreCastId stores a new id.
     */
    public String getScoreCastLink() {
        return configService.getScoreCastFrontendUrl() + "/" + configService.getScoreCastId();
    }

    /**
     * The trial flag is saved only after a token and a cast id were obtained, so a failed attempt
     * leaves the trial available.
     */
    public void giveTrialPeriod() {
        refreshToken(ScoreCastPeriodType.TRIAL, (final String token, String scoreCastId) -> {
            configService.setScoreCastTrialGiven(true);
            startCasting();
        });
    }

    /**
     * If a token is already stored, this only sets ON and skips both authorization and the
     * callback. Otherwise the new token is stored before refreshScoreCastId runs, because the
     * interceptor reads it from ConfigService to authenticate createScores. refreshScoreCastId
     * then runs as its own background task.
     */
    @Background
    void refreshToken(final ScoreCastPeriodType period, final RefreshTokenCallback onSuccess) {
        if (isReadyToCast()) {
            setState(ScoreCastState.ON);
            return;
        }
        try {
            setState(ScoreCastState.IN_PROGRESS);
            configService.setScoreCastToken(client.authorize(period));
            refreshScoreCastId(onSuccess);
        } catch (Exception e) {
            setState(ScoreCastState.ERROR);
        }
    }

    public void buyPeriodShort() {
        configService.buyPackage(IAP_PERIOD_SHORT);
    }

    public void buyPeriodLong() {
        configService.buyPackage(IAP_PERIOD_LONG);
    }

    /**
     * The token is kept and only a new cast id is created. Casting goes straight back to ON once
     * that id exists.
     */
    public void onGameNotFound() {
        refreshScoreCastId((final String token, String scoreCastId) -> {
            setState(ScoreCastState.ON);
        });
    }

    /**
     * Clearing the token makes isReadyToCast false, so the next refreshToken authorizes again
     * instead of reusing the old token.
     */
    public void onExpired() {
        configService.setScoreCastToken(null);
        setState(ScoreCastState.OFF);
    }

    /**
     * Once a token and a cast id exist, the purchase is consumed through the billing service. A
     * RemoteException there is only printed, and casting still starts.
     */
    public void giveShortPeriod(final String purchaseToken) {
        refreshToken(ScoreCastPeriodType.SHORT, (final String token, String scoreCastId) -> {
            try {
                configService.getBillingService().consumePurchase(3, "com.zenvetec.snooker", purchaseToken);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            startCasting();
        });
    }

    public void giveLongPeriod(final String purchaseToken) {
        refreshToken(ScoreCastPeriodType.LONG, (final String token, String scoreCastId) -> {
            try {
                configService.getBillingService().consumePurchase(3, "com.zenvetec.snooker", purchaseToken);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            startCasting();
        });

    }

    public boolean isReadyToCast() {
        return configService.getScoreCastToken() != null;
    }

    public boolean isTrialAvailable() {
        return !configService.isScoreCastTrialGiven();
    }

    /**
     * Acts only from OFF, which is why refreshScoreCastId sets OFF before calling its callback.
     * From IN_PROGRESS or ERROR this does nothing.
     */
    public void startCasting() {
        if (scoreCastState == ScoreCastState.OFF) {
            setState(ScoreCastState.ON);
        }
    }

    public void stopCasting() {
        if (scoreCastState == ScoreCastState.ON) {
            setState(ScoreCastState.OFF);
        }
    }

    /**
     * Returns the whole days left before the token's exp claim: with exp 200000 seconds after now,
     * 200000 / 86400 gives 2. Integer division truncates, and the value goes negative once the
     * token is a day or more past exp. A stored token with at least two dot-separated parts is
     * required.
     */
    public long getUnlockedForDays() {
        // The JWT payload is base64url; convert it to standard base64 before decoding
        String[] parts = configService.getScoreCastToken().split("\\.");
        String part = parts[1];
        part = part.replace('-', '+').replace('_', '/');
        String bodytxt = new String(Base64.decode(part, Base64.DEFAULT));
        Gson g = new Gson();
        JWTBodyDTO jwtBody = g.fromJson(bodytxt, JWTBodyDTO.class);
        return (jwtBody.getExp() - (new Date().getTime() / 1000)) / TimeUnit.DAYS.toSeconds(1);
    }

    /**
     * Sets OFF before the callback so that the callback's startCasting can switch to ON. A null
     * reply or a null id stores nothing, runs no callback and leaves the state IN_PROGRESS.
     */
    @Background
    public void refreshScoreCastId(final RefreshTokenCallback onSuccess) {
        try {
            setState(ScoreCastState.IN_PROGRESS);
            final ScoreCastCreatedDTO scoreCastCreatedDTO = client.createScores();
            if (scoreCastCreatedDTO != null && scoreCastCreatedDTO.getId() != null) {
                configService.setScoreCastId(scoreCastCreatedDTO.getId());
                setState(ScoreCastState.OFF);
                onSuccess.accept(configService.getScoreCastToken(), scoreCastCreatedDTO.getId());
            }
        } catch (Exception exception) {
            // A 401 here means the token is no longer accepted, so it is dropped. Unlike
            // doSendScore, a 404 leads to ERROR rather than a new cast id.
            if (statusOf(exception) == HttpStatus.UNAUTHORIZED) {
                onExpired();
            } else {
                setState(ScoreCastState.ERROR);
            }
        }
    }

    /**
     * Restores purchases, then checks for a token after 2 and after 5 seconds. This sets
     * IN_PROGRESS and startCasting acts only from OFF, so the delayed checks turn casting on only
     * if another path has returned the state to OFF by then.
     */
    public void tryToConsumeLeftoverIAPs(RefreshTokenCallback onSuccess) {
        setState(ScoreCastState.IN_PROGRESS);
        configService.restorePurchases();
        tryToReconnectDelay1();
        tryToReconnectDelay2();
    }

    @Background(delay = 2000)
    public void tryToReconnectDelay1() {
        if (isReadyToCast()) {
            startCasting();
        }
    }

    @Background(delay = 5000)
    public void tryToReconnectDelay2() {
        if (isReadyToCast()) {
            startCasting();
        }
    }

    /**
     * Posted on the main bus by setState. The private constructor means only this class can create
     * the event.
     */
    public static class StateChanged extends EventBase {
        public final ScoreCastState state;

        private StateChanged(ScoreCastState state) {
            this.state = state;
        }
    }
}

/*
 * Keeps three int values, one each for the training, player and match pagers, behind plain
 * getter/setter pairs. Because the bean is singleton-scoped, every injection point shares one
 * instance, so a value set by one screen is what another reads back.
 */
package com.zenvetec.snooker.gui.common;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class ViewStateHelper {
    /**
     * Each value starts at 0, and its getter returns 0 until the matching setter is called.
     */
    int lastTrainingPagerState = 0;
    int lastPlayerPagerState = 0;
    int lastMatchPagerState = 0;

    public int getLastTrainingPagerState() {
        return lastTrainingPagerState;
    }

    public void setLastTrainingPagerState(int lastTrainingPagerState) {
        this.lastTrainingPagerState = lastTrainingPagerState;
    }

    public int getLastPlayerPagerState() {
        return lastPlayerPagerState;
    }

    public void setLastPlayerPagerState(int lastPlayerPagerState) {
        this.lastPlayerPagerState = lastPlayerPagerState;
    }

    public int getLastMatchPagerState() {
        return lastMatchPagerState;
    }

    public void setLastMatchPagerState(int lastMatchPagerState) {
        this.lastMatchPagerState = lastMatchPagerState;
    }
}

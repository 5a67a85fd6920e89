/*
 * Top of the match detail screen: it shows both player names and the score, and hosts a tabbed
 * ViewPager whose pages come from MatchDetailsPagerAdapter for the same match. initView builds the
 * adapter, reopens the tab last stored in ViewStateHelper, records each later selection there, and
 * registers a bus listener that stays until onDestroy. On a QuitMatchEvent for this match it
 * refreshes its own field, the adapter and the header. When MatchService reports this match
 * deleted, it removes itself on tablets or goes back on phones.
 */
package com.zenvetec.snooker.gui.matches;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.domain.MatchModelM;
import com.zenvetec.snooker.events.QuitMatchEvent;
import com.zenvetec.snooker.gui.common.ViewStateHelper;
import com.zenvetec.snooker.gui.matches.adapters.MatchDetailsPagerAdapter;
import com.zenvetec.snooker.gui.menu.MenuActivity;
import com.zenvetec.snooker.services.BusService;
import com.zenvetec.snooker.services.MatchService;
import com.astuetz.PagerSlidingTabStrip;
import com.squareup.otto.Subscribe;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.match_overal_fragment)
public class MatchOveralFragment extends Fragment {

    public static final String EXTRA_ID_KEY = "matchId";

    MatchDetailsPagerAdapter matchDetailsPagerAdapter;

    @ViewById
    TextView player1;

    @ViewById
    TextView player2;

    @ViewById
    TextView score;

    @Bean
    ViewStateHelper viewStateHelper;

    @ViewById
    ViewPager pager;

    @ViewById
    PagerSlidingTabStrip tabs;

    @InstanceState
    MatchModelM match;

    @Bean
    BusService busService;

    @Bean
    MatchService matchService;

    public Object eventListener = new Object() {
        @Subscribe
        public void onDataChanged(QuitMatchEvent event) {
            Long eventId = event.getMatch().getId();
            // Compares the ids null-safely. Two null ids count as the same match; otherwise
            // Long.equals decides.
            if (eventId == null ? match.getId() == null : eventId.equals(match.getId())) {
                setMatch(event.getMatch());
                matchDetailsPagerAdapter.updateAfterChange(event.getMatch());
                updateView();
            }
        }

        @Subscribe
        public void onMatchDataChanged(MatchService.DataChangedEvent event) {
            // Reacts only to the deletion of the shown match. With MenuActivity.isTablet set, the
            // fragment is removed by a transaction; otherwise the screen is left as if Back was
            // pressed.
            if (event.isDeleted() && event.getId() == match.getId()) {
                if (MenuActivity.isTablet) {
                    getActivity().getSupportFragmentManager().
                            beginTransaction().
                            remove(MatchOveralFragment.this).commit();
                } else {
                    getActivity().onBackPressed();
                }
            }
        }

    };

    @AfterViews
    public void initView() {
        // A new adapter is built on each view creation. It uses the child fragment manager, so the
        // page fragments belong to this fragment.
        matchDetailsPagerAdapter = new MatchDetailsPagerAdapter(getChildFragmentManager(), getContext());

        if (match != null) {
            matchDetailsPagerAdapter.setMatch(match);
        }

        pager.setAdapter(matchDetailsPagerAdapter);
        // Reopens the tab last recorded by onPageSelected below.
        pager.setCurrentItem(viewStateHelper.getLastMatchPagerState());
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                viewStateHelper.setLastMatchPagerState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabs.setViewPager(pager);
        tabs.setIndicatorColorResource(R.color.white);
        tabs.setTextColorResource(R.color.white);
        tabs.setIndicatorHeight(10);

        this.busService.getMainBus().register(eventListener);

        updateView();
    }

    /**
     * May be called before the views exist. The adapter and the header are updated only once they
     * do.
     */
    public void setMatch(MatchModelM match) {
        this.match = match;
        if (matchDetailsPagerAdapter != null) {
            matchDetailsPagerAdapter.setMatch(match);
        }
        updateView();
    }

    private void updateView() {
        // Does nothing until the views are bound and a match is set, so setMatch and initView can
        // run in either order.
        if (player1!= null && match != null) {
            player1.setText(match.getPlayer1NameM());
            player2.setText(match.getPlayer2NameM());
            score.setText(match.getResult1M() + " (" + match.getFrameCount() +") " + match.getResult2M());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        this.busService.getMainBus().unregister(eventListener);
    }
}

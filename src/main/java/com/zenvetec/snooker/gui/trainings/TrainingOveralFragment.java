/*
 * Shows one training definition: its name, a tabbed pager of detail pages, and a start control for
 * a new training. The pager adapter receives the definition and the selected player. Player
 * changes arrive as TrainingPlayerSelectedEvent on the main bus. The last selected page is kept in
 * ViewStateHelper so the pager reopens on it. Both the definition and the player survive
 * recreation as instance state.
 */
package com.zenvetec.snooker.gui.trainings;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.SnookerApplication;
import com.zenvetec.snooker.domain.Player;
import com.zenvetec.snooker.domain.TrainingDefinitionM;
import com.zenvetec.snooker.domain.TrainingM;
import com.zenvetec.snooker.events.ItemSelectedEvent;
import com.zenvetec.snooker.gui.common.ViewStateHelper;
import com.zenvetec.snooker.gui.trainings.adapters.TrainingDetailsPagerAdapter;
import com.zenvetec.snooker.gui.trainings.events.TrainingPlayerSelectedEvent;
import com.zenvetec.snooker.services.BusService;
import com.zenvetec.snooker.services.PlayersService;
import com.zenvetec.snooker.services.ReportingService;
import com.zenvetec.snooker.services.TrainingDefinitionService;
import com.astuetz.PagerSlidingTabStrip;
import com.squareup.otto.Subscribe;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.training_definition_overal_fragment)
public class TrainingOveralFragment extends Fragment {
    TrainingDetailsPagerAdapter adapter;

    @ViewById
    TextView name;

    @ViewById
    ViewPager pager;

    @ViewById
    PagerSlidingTabStrip tabs;

    @Bean
    BusService busService;

    @Bean
    TrainingDefinitionService trainingDefinitionService;

    @Bean
    PlayersService playersService;

    @Bean
    ViewStateHelper viewStateHelper;

    @InstanceState
    TrainingDefinitionM data;

    @InstanceState
    Player player;

    /**
     * Reacts to a player picked elsewhere by looking it up by id, keeping it and handing it to the
     * pager adapter.
     */
    public Object eventListener = new Object(){
        @Subscribe
        public void onPlayerChanged(TrainingPlayerSelectedEvent event){
            // The event carries only an id, so the player is looked up through the service. The
            // adapter is then updated directly, which needs initView to have created it.
            player = playersService.getPlayerById(event.getId());
            adapter.setPlayer(player);
        }
    };

    @App
    SnookerApplication snookerApplication;

    @Bean
    ReportingService reportingService;

    @Click
    public void start(){
        // Leaves the navigation to whatever subscribes to ItemSelectedEvent on the main bus; this
        // fragment only posts the add request for a TrainingM.
        busService.getMainBus().post(new ItemSelectedEvent(-1L, TrainingM.class, ItemSelectedEvent.Action.ADD));
    }

    @AfterViews
    public void initView(){
        reportingService.reportEvent("NAVIGATION", "training-overal");
        // Builds a new adapter for each view on the child fragment manager, so the page fragments
        // belong to this fragment.
        adapter = new TrainingDetailsPagerAdapter(getChildFragmentManager(), getContext());
        adapter.setTrainingDefinition(data);
        adapter.setPlayer(player);
        pager.setAdapter(adapter);
        // Reopens on the page index held by ViewStateHelper; onPageSelected below updates that
        // index on every page change.
        pager.setCurrentItem(viewStateHelper.getLastTrainingPagerState());
        pager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        viewStateHelper.setLastTrainingPagerState(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                }
        );
        // Must follow setAdapter, because the strip builds its tabs from the pager's adapter.
        tabs.setViewPager(pager);
        tabs.setIndicatorColorResource(R.color.white);
        tabs.setTextColorResource(R.color.white);
        tabs.setIndicatorHeight(10);

        updateView();
        // Registers only after the adapter exists, since the player handler calls
        // adapter.setPlayer.
        busService.getMainBus().register(eventListener);
        updateView();
    }

    public void setData(TrainingDefinitionM data) {
        this.data = data;
        // Before the view exists the adapter is null. The definition is then only stored, and
        // initView applies it.
        if(adapter != null)
            adapter.setTrainingDefinition(data);
    }

    private void updateView(){
        // The name is shown only once the views are bound.
        if(name == null){
            return;
        }
        name.setText(data.getName());
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        busService.getMainBus().unregister(eventListener);
    }

    /**
     * Only stores the player. Unlike setData, it does not update an existing adapter, so the value
     * reaches the pager at the next initView.
     */
    public void setPlayer(Player item) {
        this.player = item;
    }
}

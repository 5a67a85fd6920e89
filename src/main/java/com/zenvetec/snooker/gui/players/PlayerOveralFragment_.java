/*
 * Adds the view, service and saved-state wiring that PlayerOveralFragment's annotations ask for.
 * onCreate fetches four service objects and restores saved fields, and onCreateView keeps the root
 * view. onViewCreated then leads to onViewChanged, which binds five views before calling the
 * parent's initView. onSaveInstanceState and restoreSavedInstanceState_ carry player, statistics
 * and the owner flag across recreation, and onDestroyView drops the view references again.
 */
package com.zenvetec.snooker.gui.players;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.domain.Player;
import com.zenvetec.snooker.domain.StatisticsM;
import com.zenvetec.snooker.gui.common.ViewStateHelper_;
import com.zenvetec.snooker.services.BusService_;
import com.zenvetec.snooker.services.ConfigService_;
import com.zenvetec.snooker.services.PlayersService_;
import com.astuetz.PagerSlidingTabStrip;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PlayerOveralFragment_
    extends PlayerOveralFragment
    implements HasViews, OnViewChangedListener
{


    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current static notifier is swapped for this instance's own, so the registration in
        // init_ attaches this fragment to onViewChangedNotifier_. The previous notifier is put
        // back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private View contentView_;

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null before onCreateView stores the root and after onDestroyView clears it.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated only when the parent supplies no view. attachToRoot is false because the
            // fragment manager adds the view to the container itself.
            contentView_ = inflater.inflate(R.layout.player_overal_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Nulling the bound views lets the old view tree be released while the fragment object
        // lives on. onViewChanged binds new ones for the next view.
        playerName = null;
        age = null;
        highestBreak = null;
        pager = null;
        tabs = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        viewStateHelper = ViewStateHelper_.getInstance_(getActivity());
        busService = BusService_.getInstance_(getActivity());
        configService = ConfigService_.getInstance_(getActivity());
        playersService = PlayersService_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PlayerOveralFragment_.FragmentBuilder_ builder() {
        return new PlayerOveralFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        playerName = ((TextView) hasViews.internalFindViewById(R.id.player_name));
        age = ((TextView) hasViews.internalFindViewById(R.id.age));
        highestBreak = ((TextView) hasViews.internalFindViewById(R.id.highest_break));
        pager = ((ViewPager) hasViews.internalFindViewById(R.id.pager));
        tabs = ((PagerSlidingTabStrip) hasViews.internalFindViewById(R.id.tabs));
        // initView runs only after all five fields are assigned, though any of them is null if the
        // layout lacks that id.
        initView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in restoreSavedInstanceState_.
        outState.putSerializable("player", player);
        outState.putSerializable("statistics", statistics);
        outState.putBoolean("isAppOwner", isAppOwner);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // There is no Bundle on a first creation, so the fields keep their initial values; a
        // missing isAppOwner key reads as false.
        if (savedInstanceState == null) {
            return ;
        }
        this.player = ((Player) savedInstanceState.getSerializable("player"));
        this.statistics = ((StatisticsM) savedInstanceState.getSerializable("statistics"));
        this.isAppOwner = savedInstanceState.getBoolean("isAppOwner");
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<PlayerOveralFragment_.FragmentBuilder_, PlayerOveralFragment>
    {


        @Override
        public PlayerOveralFragment build() {
            // Builds this subclass rather than the parent so the wiring above is present, and
            // hands it the builder's args Bundle as its arguments.
            PlayerOveralFragment_ fragment_ = new PlayerOveralFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}

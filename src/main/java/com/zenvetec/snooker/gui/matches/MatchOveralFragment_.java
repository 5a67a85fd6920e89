/*
 * Subclass of MatchOveralFragment that injects ViewStateHelper, BusService and MatchService,
 * restores the match from the saved bundle, inflates the overview layout, and binds the header
 * views, pager and tab strip before calling initView. onCreate injects and restores, onCreateView
 * inflates, onViewCreated binds and runs initView, and onDestroyView drops the view references.
 * onSaveInstanceState stores the match under the key the restore reads, and new instances come
 * from builder().
 */
package com.zenvetec.snooker.gui.matches;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.domain.MatchModelM;
import com.zenvetec.snooker.gui.common.ViewStateHelper_;
import com.zenvetec.snooker.services.BusService_;
import com.zenvetec.snooker.services.MatchService_;
import com.astuetz.PagerSlidingTabStrip;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MatchOveralFragment_
    extends MatchOveralFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        // Returns null for every id while no root view exists.
        return ((T)((contentView_ == null)?null:contentView_.findViewById(id)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ has to reach this fragment's notifier, so it is made current for
        // the call and the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes precedence. Otherwise the overview layout is inflated
        // without attaching it to the container.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.match_overal_fragment, container, false);
        }
        return this.contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops the bound views once the view is destroyed. The adapter and the match stay, and
        // the next onViewCreated rebinds the views and builds a fresh adapter.
        super.onDestroyView();
        this.contentView_ = null;
        this.player1 = null;
        this.player2 = null;
        this.score = null;
        this.pager = null;
        this.tabs = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        viewStateHelper = ViewStateHelper_.getInstance_(getActivity());
        busService = BusService_.getInstance_(getActivity());
        matchService = MatchService_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged with this fragment as the view source, which ends in initView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MatchOveralFragment_.FragmentBuilder_ builder() {
        return new MatchOveralFragment_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        player1 = ((TextView) hasViews.internalFindViewById(R.id.player1));
        player2 = ((TextView) hasViews.internalFindViewById(R.id.player2));
        score = ((TextView) hasViews.internalFindViewById(R.id.score));
        pager = ((ViewPager) hasViews.internalFindViewById(R.id.pager));
        tabs = ((PagerSlidingTabStrip) hasViews.internalFindViewById(R.id.tabs));
        // Called only after all five views are assigned, because it configures the pager and tabs
        // and fills the header.
        initView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the match is saved here; the pager position is kept in ViewStateHelper instead.
        outState.putSerializable("match", match);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        // When a bundle is present, this replaces any match that was set before onCreate.
        match = ((MatchModelM) savedInstanceState.getSerializable("match"));
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MatchOveralFragment_.FragmentBuilder_, MatchOveralFragment>
    {


        @Override
        public MatchOveralFragment build() {
            MatchOveralFragment_ fragment_ = new MatchOveralFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}

/*
 * Subclass of PlayersListFragment that provides its bus service and list adapter, binds the
 * ListView and the add button, and runs initView once the view exists. onCreate registers with a
 * private notifier, onCreateView keeps the root view, and onViewCreated triggers onViewChanged.
 * onDestroyView drops the view references, and nothing is saved or restored across recreation.
 */
package com.zenvetec.snooker.gui.players;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.gui.players.adapters.PlayersListAdapter_;
import com.zenvetec.snooker.services.BusService_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PlayersListFragment_
    extends PlayersListFragment
    implements HasViews, OnViewChangedListener
{


    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is replaced only for the duration of init_ and super.onCreate, so
        // the registration in init_ lands on this fragment's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private View contentView_;

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null outside the span between onCreateView and onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated only when the parent returns null, without attaching it to the container.
            contentView_ = inflater.inflate(R.layout.players_list_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // The ListView reference is dropped with the view so the old hierarchy can be freed;
        // onViewChanged rebinds it.
        listViewPlayers = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        busService = BusService_.getInstance_(getActivity());
        // Both are obtained with the host activity, which is attached by the time onCreate runs.
        adapter = PlayersListAdapter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PlayersListFragment_.FragmentBuilder_ builder() {
        return new PlayersListFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listViewPlayers = ((ListView) hasViews.internalFindViewById(R.id.list));
        View view_add_button = hasViews.internalFindViewById(R.id.add_button);
        // The click listener is attached only if add_button exists in the layout.
        if (view_add_button!= null) {
            view_add_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PlayersListFragment_.this.onAddPlayer(view);
                }

            });
        }
        // initView registers the bus listener, so it runs on each new view, after listViewPlayers
        // is bound.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<PlayersListFragment_.FragmentBuilder_, PlayersListFragment>
    {


        @Override
        public PlayersListFragment build() {
            PlayersListFragment_ fragment_ = new PlayersListFragment_();
            // The builder's args Bundle becomes the new fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}

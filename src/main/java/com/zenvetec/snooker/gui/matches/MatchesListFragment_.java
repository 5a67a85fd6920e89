/*
 * Subclass that wires MatchesListFragment to its layout, its injected beans and its saved state.
 * onCreate installs this fragment's view-change notifier while init_ registers the fragment,
 * fetches the bus service and adapter, and restores the player from the bundle. After
 * onViewCreated, the notifier calls onViewChanged, which looks up the list and add button, binds
 * the click to onAdd and then runs initView. onDestroyView drops the view references so they are
 * looked up again for the next view.
 */
package com.zenvetec.snooker.gui.matches;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.domain.Player;
import com.zenvetec.snooker.gui.matches.adapters.MatchesListAdapter_;
import com.zenvetec.snooker.services.BusService_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MatchesListFragment_
        extends MatchesListFragment
        implements HasViews,
        OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped only around init_ and super.onCreate, so the registration
        // in init_ goes to this fragment's notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups at those times
        // leave the view fields null.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Fragment's default onCreateView returns null, so the layout is inflated here without
        // attaching it; the framework attaches it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.matches_list_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        listViewMatches = null;
        addButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        busService = BusService_.getInstance_(getActivity());
        // getInstance_ builds a new adapter on every call, so a recreated fragment starts with no
        // loaded data and no selection.
        adapter = MatchesListAdapter_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on this fragment, so initView runs once for each created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MatchesListFragment_.FragmentBuilder_ builder() {
        return new MatchesListFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listViewMatches = ((ListView) hasViews.internalFindViewById(R.id.list));
        addButton = ((FloatingActionButton) hasViews.internalFindViewById(R.id.add_button));
        // If the layout has no add_button view, the field stays null and no click handler is
        // attached.
        if (addButton!= null) {
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MatchesListFragment_.this.onAdd(view);
                }
            });
        }
        initView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the "player" key that restoreSavedInstanceState_ reads back.
        outState.putSerializable("player", player);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On first creation there is no bundle, so player keeps whatever setByPlayerMode assigned.
        if (savedInstanceState == null) {
            return ;
        }
        player = ((Player) savedInstanceState.getSerializable("player"));
    }

    public static class FragmentBuilder_ extends FragmentBuilder<MatchesListFragment_.FragmentBuilder_, MatchesListFragment> {


        @Override
        public MatchesListFragment build() {
            // Building the subclass rather than the base class is what makes the injection and
            // view wiring above apply.
            MatchesListFragment_ fragment_ = new MatchesListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }
}

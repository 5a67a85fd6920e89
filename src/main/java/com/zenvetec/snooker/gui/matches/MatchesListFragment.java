/*
 * Shows a list of matches, either all matches or only one player's, and turns list clicks and the
 * add button into events on the main bus. setByPlayerMode stores the player before the view is
 * built, and the player is kept across recreation. initView then puts the adapter into player mode
 * and hides the add button. While the fragment lives, eventListener stays registered on the bus:
 * quit-match events swap the changed match into the adapter, and match additions or deletions
 * reload it. onDestroy unregisters the listener.
 */
package com.zenvetec.snooker.gui.matches;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.domain.Player;
import com.zenvetec.snooker.events.ItemSelectedEvent;
import com.zenvetec.snooker.events.QuitMatchEvent;
import com.zenvetec.snooker.gui.matches.adapters.MatchesListAdapter;
import com.zenvetec.snooker.gui.menu.MenuItem;
import com.zenvetec.snooker.gui.menu.MenuSelectedEvent;
import com.zenvetec.snooker.gui.players.PlayerEditFragment;
import com.zenvetec.snooker.services.BusService;
import com.zenvetec.snooker.services.MatchService;
import com.cylarex.snooker.Match;
import com.squareup.otto.Subscribe;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

/**
 * The type Matches list fragment.
 */
@EFragment(R.layout.matches_list_fragment)
public class MatchesListFragment extends Fragment
{
    /**
     * The constant TAG.
     */
    private static final String TAG = PlayerEditFragment.class.getName();
    /**
     * The List view players.
     */
    @ViewById(R.id.list)
    ListView listViewMatches;
    /**
     * The Add button.
     */
    @ViewById
    FloatingActionButton addButton;
    /**
     * The Bus service.
     */
    @Bean
    BusService busService;
    /**
     * The Adapter.
     */
    @Bean
    MatchesListAdapter adapter;
    /**
     * The Player.
     */
    @InstanceState
    Player player;

    /**
     * On add.
     *
     * @param view the view
     */
    @Click(R.id.add_button)
    public void onAdd(View view)
    {
        // The fragment only posts the menu event; a bus subscriber elsewhere opens the new-match
        // screen.
        busService.getMainBus().post(new MenuSelectedEvent(MenuItem.NEW_MATCH));
    }

    /**
     * Init view.
     */
    @AfterViews
    void initView()
    {
        busService.getMainBus().register(eventListener);
        // A non-null player scopes the list to that player, so matches are filtered and adding
        // from here is hidden.
        if (player != null)
        {
            // Must run before setAdapter, because the adapter loads its data lazily on the first
            // count or item request, using the mode set at that time.
            adapter.setByPlayerMode(player);
            addButton.setVisibility(View.GONE);
        }
        listViewMatches.setAdapter(adapter);
        listViewMatches.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Only visible child rows are cleared here; off-screen rows get their highlight
                // from the adapter's selected id when getView rebinds them.
                for (int i = 0; i < parent.getChildCount(); i++)
                {
                    ((MatchListItemView) parent.getChildAt(i)).setHighlighted(false, false);
                }
                ((MatchListItemView) view).setHighlighted(true, true);

                // id is the match id returned by the adapter's getItemId, so rows rebound later
                // keep the highlight.
                adapter.setSelectedMatchId(id);
                busService.getMainBus().post(new ItemSelectedEvent(id, Match.class, ItemSelectedEvent.Action.DETAILS));
            }
        });
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with the register call in initView, so a destroyed fragment no longer receives bus
        // events.
        busService.getMainBus().unregister(eventListener);
    }

    /**
     * The Event listener.
     */
    public Object eventListener = new Object()
    {
        @Subscribe
        public void onDataChanged(QuitMatchEvent event)
        {
            Log.d(TAG, "got match changed event");
            adapter.onMatchChanged(event.getMatch());
        }

        @Subscribe
        public void onMatchDataChanged(MatchService.DataChangedEvent event)
        {
            // Edits to an existing match do not reload the list here; only additions and deletions
            // change which rows exist.
            if (event.isAdded() || event.isDeleted())
            {
                adapter.updateData();
            }
        }
    };

    /**
     * Gets adapter.
     *
     * @return the adapter
     */
    public MatchesListAdapter getAdapter()
    {
        return adapter;
    }

    /**
     * Sets by player mode.
     *
     * @param player the player
     */
    public void setByPlayerMode(Player player)
    {
        this.player = player;
    }
}

/*
 * Lists players in a ListView backed by PlayersListAdapter and reports choices over the main bus.
 * A row tap highlights that row and posts a DETAILS ItemSelectedEvent with the row id, and the add
 * button posts an ADD event. eventListener is registered on the bus in initView and unregistered
 * in onDestroy, and it refreshes the list when PlayersService reports changed data.
 */
package com.zenvetec.snooker.gui.players;

import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.domain.Player;
import com.zenvetec.snooker.events.ItemSelectedEvent;
import com.zenvetec.snooker.gui.players.adapters.PlayersListAdapter;
import com.zenvetec.snooker.services.BusService;
import com.zenvetec.snooker.services.PlayersService;
import com.squareup.otto.Subscribe;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.players_list_fragment)
public class PlayersListFragment
    extends Fragment
{
    private static final String TAG = PlayerEditFragment.class.getName();
    @ViewById(R.id.list)
    ListView listViewPlayers;

    @Bean
    BusService busService;

    @Bean
    PlayersListAdapter adapter;

    @AfterViews
    void initView() {
        busService.getMainBus().register(eventListener);
        listViewPlayers.setAdapter(adapter);

        listViewPlayers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
                // Every visible row is unhighlighted first so only the tapped row stays
                // highlighted. Only rows currently on screen are children, and the selected id is
                // also handed to the adapter.
                for (int i = 0; i < adapterView.getChildCount(); i++) {
                    ((PlayerListItemView)adapterView.getChildAt(i)).setHighlighted(false, false);
                }
                PlayerListItemView listItemView = (PlayerListItemView)itemView;
                listItemView.setHighlighted(true, true);
                adapter.setSelectedPlayerId(id);
                busService.getMainBus().post(new ItemSelectedEvent(id, Player.class, ItemSelectedEvent.Action.DETAILS));
            }

        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        busService.getMainBus().unregister(eventListener);
    }

    @Click(R.id.add_button)
    public void onAddPlayer(View view) {
        // The id is fixed at 0L; the ADD action, not the id, marks this as a new-player request.
        busService.getMainBus().post(new ItemSelectedEvent(0L, Player.class, ItemSelectedEvent.Action.ADD));

    }

    public Object eventListener = new Object() {
        @Subscribe
        public void onPlayerAdded(PlayersService.DataChangedEvent event) {
            Log.d(TAG, "got player changed event");
            adapter.notifyDataSetChanged();
            // The list is refreshed and the changed player's id becomes the selected one.
            adapter.setSelectedPlayerId(event.getId());
        }

    };

}

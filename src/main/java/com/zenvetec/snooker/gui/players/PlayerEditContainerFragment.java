/*
 * Wraps a child edit fragment and passes it the player to edit. It shows either the edit or the
 * add header, depending on whether that player has an id. Saving stores the child's edited player,
 * keeps the one the service returns and goes back.
 */
package com.zenvetec.snooker.gui.players;

import android.support.v4.app.Fragment;
import android.view.View;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.domain.Player;
import com.zenvetec.snooker.services.BusService;
import com.zenvetec.snooker.services.PlayersService;
import com.zenvetec.snooker.services.util.MobileDomainFactory;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.editplayerfragment)
public class PlayerEditContainerFragment extends Fragment {

    @Bean
    PlayersService playersService;
    @Bean
    MobileDomainFactory domainFactory;

    @Bean
    BusService busService;

    @InstanceState
    Player player;

    public PlayerEditFragment playerEditFragment;

    @ViewById(R.id.edit_header)
    public View editHeader;

    @ViewById(R.id.add_header)
    public View addHeader;

    @AfterViews
    public void init() {
        // The edit fragment is nested in this fragment's layout, so it is looked up in the child
        // fragment manager.
        playerEditFragment = (PlayerEditFragment) getChildFragmentManager().findFragmentById(R.id.edit_player);
        // A null player, or the unsaved one created below and kept across recreation, shows the
        // add header.
        editHeader.setVisibility(player!=null && player.getId()!=null ? View.VISIBLE: View.GONE);
        addHeader.setVisibility(player==null || player.getId()==null ? View.VISIBLE: View.GONE);
        if(player == null){
            player = domainFactory.createPlayer();
        }
        playerEditFragment.setPlayer(player);
    }

    public Player getPlayer() {
        // Reads from the child fragment, so callers get the edits rather than the player first
        // passed in.
        return playerEditFragment.getPlayer();
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    @Click
    public void save() {
        // The player returned by the service replaces the edited one, and onBackPressed then
        // leaves the screen.
        player = playersService.savePlayer(playerEditFragment.getPlayer());
        this.getActivity().onBackPressed();
    }

}

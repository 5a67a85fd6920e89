/*
 * Feeds a list view with players from PlayersService: the opponent list in PRO or FREE app mode,
 * and the full player list in any other mode. The data is loaded once after injection and again on
 * every notifyDataSetChanged call. Each row is a reusable PlayerListItemView that is bound to its
 * player and highlighted when the player's id equals selectedPlayerId.
 */
package com.zenvetec.snooker.gui.players.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvetec.snooker.domain.Player;
import com.zenvetec.snooker.gui.players.PlayerListItemView;
import com.zenvetec.snooker.gui.players.PlayerListItemView_;
import com.zenvetec.snooker.services.ConfigService;
import com.zenvetec.snooker.services.PlayersService;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class PlayersListAdapter extends BaseAdapter {

    @RootContext
    Context context;
    @Bean
    PlayersService playersService;
    @Bean
    ConfigService configService;

    List<Player> data;
    /**
     * This is the id of the row to highlight, and it starts at 0. Setting it does not redraw the
     * list, so rows already on screen change only when the list next asks for its views.
     */
    long selectedPlayerId;

    @AfterInject
    void initAdapter() {
        updateData();
    }

    /**
     * The whole list is replaced on each call, never merged; PRO and FREE share the opponent
     * branch.
     */
    void updateData() {
        switch (configService.getAppMode()){
            case PRO:
            case FREE:
                data = playersService.getOpponents();
                break;
            default:
                data = playersService.getPlayers();
                break;
        }
    }

    @Override
    public int getCount() {
        // data is filled by initAdapter during injection, so a count is available as soon as the
        // adapter exists.
        return data.size();
    }

    /**
     * The data is reloaded before the base notification, so the list reads the new count.
     */
    @Override
    public void notifyDataSetChanged() {
        // Reloading first means the list sees the new rows and count when the base notification
        // reaches it.
        updateData();
        super.notifyDataSetChanged();
    }

    @Override
    public Player getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the players' own ids, the same values that are compared with
        // selectedPlayerId.
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlayerListItemView rowView;
        // A new row view is built only when the list has no recycled one to offer.
        if (convertView == null) {
            rowView = PlayerListItemView_.build(context);
        } else {
            rowView = (PlayerListItemView) convertView;
        }
        Player player = getItem(position);
        rowView.bind(getItem(position));

        // Both branches are needed because a recycled row may still show the highlight of the
        // player it showed before.
        if (player.getId() == selectedPlayerId) {
            rowView.setHighlighted(true, false);
        } else {
            rowView.setHighlighted(false, false);
        }
        return rowView;


    }

    public long getSelectedPlayerId() {
        return selectedPlayerId;
    }

    public void setSelectedPlayerId(long currentPlayerId) {
        this.selectedPlayerId = currentPlayerId;
    }

}

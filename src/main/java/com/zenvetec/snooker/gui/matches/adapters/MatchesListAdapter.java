/*
 * Backs a list of matches read from MatchService, either all matches or one player's. Data loads
 * lazily: getCount and getItem call updateData while the list is still null, and updateData
 * reloads according to the current mode. getView reuses row views and highlights the row whose
 * match id equals the selected id. The selected id starts at -1, so no row is highlighted until a
 * selection is set. onMatchChanged swaps updated match objects into the loaded list by id.
 */
package com.zenvetec.snooker.gui.matches.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvetec.snooker.domain.MatchModelM;
import com.zenvetec.snooker.domain.Player;
import com.zenvetec.snooker.gui.matches.MatchListItemView;
import com.zenvetec.snooker.gui.matches.MatchListItemView_;
import com.zenvetec.snooker.services.MatchService;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * The type Matches list adapter.
 */
@EBean
public class MatchesListAdapter extends BaseAdapter
{
    /**
     * The type Mode.
     */
    public enum Mode
    {
        ALL, PLAYER
    }

    /**
     * The Match service.
     */
    @Bean
    MatchService matchService;
    /**
     * The Context.
     */
    @RootContext
    Context context;
    /**
     * The Data.
     */
    List<MatchModelM> data;


    private Mode mode = Mode.ALL;
    Player player;

    private long selectedMatchId =-1;


    /**
     * Update data.
     */
    public void updateData()
    {
        // Replaces the whole list with a fresh query for the current mode, then tells observers to
        // rebind.
        switch (mode)
        {
            case ALL:
                data = matchService.getAllMatches();
                break;

            case PLAYER:
                data = matchService.getPlayerMatches(player);
                break;

        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        MatchListItemView view;

        // A recycled row view is reused when the list supplies one; otherwise a new row is built.
        if (convertView == null)
        {
            view = MatchListItemView_.build(context);
        } else
        {
            view = (MatchListItemView) convertView;
        }
        MatchModelM m = getItem(position);
        view.bind(m);
        // Both branches set the highlight explicitly, because a recycled view may still carry the
        // state of the row it showed before.
        if (m.getId()==selectedMatchId)
            view.setHighlighted(true,false);
        else
            view.setHighlighted(false,false);
        return view;


    }

    @Override
    public int getCount()
    {
        if (data == null)
            updateData();
        return data.size();
    }

    @Override
    public MatchModelM getItem(int position)
    {
        if (data == null)
            updateData();
        return data.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The row id is the match id, which the fragment's click handler receives and stores as
        // the selection.
        return getItem(position).getId();
    }

    @AfterInject
    void initAdapter()
    {
    }

    private void setMode(Mode mode)
    {
        // Only notifies and does not reload, so the new mode takes effect at the next updateData,
        // including the lazy load while data is still null.
        this.mode = mode;
        notifyDataSetChanged();
    }

    /**
     * Sets by player mode.
     *
     * @param p the p
     */
    public void setByPlayerMode(Player p)
    {
        player = p;
        setMode(Mode.PLAYER);
    }

    /**
     * On match changed.
     *
     * @param match the match
     */
    public void onMatchChanged(MatchModelM match)
    {
        // Rows with a null id are skipped, and every row with the matching id is replaced. The
        // list is changed in place without notifying observers, so rows show the new match when
        // they are next bound.
        for(int i=0;i<data.size();i++)
        {
            if (data.get(i).getId() != null && data.get(i).getId().equals(match.getId()))
            {
                data.set(i,match);
            }
        }
    }

    /**
     * Sets selected match id.
     *
     * @param selectedMatchId the selected match id
     */
    public void setSelectedMatchId(long selectedMatchId)
    {
        // Only stores the id; getView applies it when rows are bound.
        this.selectedMatchId = selectedMatchId;
    }

    public long getSelectedMatchId()
    {
        return selectedMatchId;
    }
}

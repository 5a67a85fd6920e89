/*
 * Extends the player details fragment with service injection, saved-state handling and view
 * binding. onCreate fetches the bus, players and config services and restores the player. After
 * the view is created, the notifier calls onViewChanged, which binds the text views and buttons,
 * attaches the edit and delete click handlers and then runs init. onDestroyView clears every bound
 * view so no field refers to a destroyed layout. A builder creates instances with an argument
 * bundle.
 */
package com.zenvetec.snooker.gui.players;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.domain.Player;
import com.zenvetec.snooker.services.BusService_;
import com.zenvetec.snooker.services.ConfigService_;
import com.zenvetec.snooker.services.PlayersService_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PlayerDetailsFragment_
    extends PlayerDetailsFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier while init_ runs makes its listener registration
        // land here, so the notification in onViewCreated reaches onViewChanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null outside the span between onCreateView and onDestroyView, so any binding made then
        // yields null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The parent does not supply a view, so the details layout is inflated here; false leaves
        // attaching it to the fragment manager.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.player_details_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Views are cleared along with the root so that a recreated view is bound fresh in the
        // next onViewChanged.
        name = null;
        lastName = null;
        dateOfBirth = null;
        highestBreakTournament = null;
        highestBreakPractice = null;
        matchesPlayed = null;
        matchesWon = null;
        deleteButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        busService = BusService_.getInstance_(getActivity());
        playersService = PlayersService_.getInstance_(getActivity());
        configService = ConfigService_.getInstance_(getActivity());
        // Restoring in onCreate brings back the saved player before the view exists, so init shows
        // it after recreation.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        name = (TextView) hasViews.internalFindViewById(R.id.name);
        lastName = (TextView) hasViews.internalFindViewById(R.id.last_name);
        dateOfBirth = (TextView) hasViews.internalFindViewById(R.id.date_of_birth);
        highestBreakTournament = (TextView) hasViews.internalFindViewById(R.id.highest_tournament_break);
        highestBreakPractice = (TextView) hasViews.internalFindViewById(R.id.highest_practice_break);
        matchesPlayed = (TextView) hasViews.internalFindViewById(R.id.matches_played);
        matchesWon = (TextView) hasViews.internalFindViewById(R.id.matches_won);
        deleteButton = (Button) hasViews.internalFindViewById(R.id.delete);
        View view = hasViews.internalFindViewById(R.id.edit);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PlayerDetailsFragment_.this.onEditPlayer();
                }

            }
            );
        }
        // deleteButton is both bound for init, which may hide it, and used as the click target for
        // onDeletePlayer.
        if (deleteButton!= null) {
            deleteButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PlayerDetailsFragment_.this.onDeletePlayer();
                }

            }
            );
        }
        // init runs last so every field it reads is already bound.
        init();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key matches the one read in restoreSavedInstanceState_.
        outState.putSerializable("player", player);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        player = ((Player) savedInstanceState.getSerializable("player"));
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, PlayerDetailsFragment>
    {


        @Override
        public PlayerDetailsFragment build() {
            // build returns this subclass so injection and binding take place; args holds what was
            // set through the builder.
            PlayerDetailsFragment_ fragment_ = new PlayerDetailsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

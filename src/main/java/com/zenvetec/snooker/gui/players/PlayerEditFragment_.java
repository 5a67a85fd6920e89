/*
 * Connects the player edit form to the fragment lifecycle and its views. In onCreate it registers
 * with its own notifier, fetches the domain factory and restores the player from the saved bundle.
 * onCreateView falls back to inflating the editplayer layout, and onViewCreated fires
 * onViewChanged, which binds the container, date and text fields, sends date clicks to onDatePick
 * and runs init(). The player is saved under the same key it is restored from, and all view fields
 * are cleared when the view goes away.
 */
package com.zenvetec.snooker.gui.players;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.domain.Player;
import com.zenvetec.snooker.services.util.MobileDomainFactory_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PlayerEditFragment_ extends PlayerEditFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration made in init_ goes to this fragment's notifier; the previous notifier
        // returns once super.onCreate is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.
            replaceNotifier(onViewChangedNotifier_);
        // The factory and restored player must exist before init can run later.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Yields null whenever no content view is held.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Reached only when the superclass supplies no view; the fragment manager attaches the
            // result.
            contentView_ = inflater.inflate(R.layout.editplayer, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing every bound view keeps the old hierarchy from being referenced after
        // destruction.
        contentView_ = null;
        fullContainer = null;
        date = null;
        name = null;
        surname = null;
        matchBreak = null;
        practiceBreak = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        domainFactory = MobileDomainFactory_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here, after the view exists, and again on each recreation.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PlayerEditFragment_.FragmentBuilder_ builder() {
        return new PlayerEditFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        fullContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.full_container));
        date = ((TextView) hasViews.internalFindViewById(R.id.birthDate));
        name = ((EditText) hasViews.internalFindViewById(R.id.name));
        surname = ((EditText) hasViews.internalFindViewById(R.id.surname));
        matchBreak = ((EditText) hasViews.internalFindViewById(R.id.match_break));
        practiceBreak = ((EditText) hasViews.internalFindViewById(R.id.practice_break));
        // The picker opens only if the layout has a birthDate view.
        if (date!= null) {
            date.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PlayerEditFragment_.this.onDatePick(view);
                }

            }
            );
        }
        // init needs the bound fields, so it runs last.
        init();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("player", player);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        // Replaces any player set before creation with the saved one.
        player = ((Player) savedInstanceState.getSerializable("player"));
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<PlayerEditFragment_.FragmentBuilder_, PlayerEditFragment>
    {


        @Override
        public PlayerEditFragment build() {
            PlayerEditFragment_ fragment_ = new PlayerEditFragment_();
            // Arguments collected by the builder are handed to the new fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

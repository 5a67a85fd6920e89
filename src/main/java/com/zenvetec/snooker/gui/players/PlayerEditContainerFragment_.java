/*
 * Wires the player edit container fragment into the fragment lifecycle. In onCreate it fetches the
 * players, bus and domain factory services and restores the edited player from the saved bundle.
 * onCreateView inflates the editplayerfragment layout when the superclass supplies no view, and
 * onViewCreated then triggers onViewChanged, which looks up both headers, routes save clicks to
 * save() and calls init(). The player goes back into the bundle on save, and view references are
 * dropped when the view is destroyed.
 */
package com.zenvetec.snooker.gui.players;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.domain.Player;
import com.zenvetec.snooker.services.BusService_;
import com.zenvetec.snooker.services.PlayersService_;
import com.zenvetec.snooker.services.util.MobileDomainFactory_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PlayerEditContainerFragment_ extends PlayerEditContainerFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this fragment's own so the registration
        // inside init_ lands on it; the previous one is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.
            replaceNotifier(onViewChangedNotifier_);
        // Services and the restored player are set before super.onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so lookups made then yield null views.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated here only when the superclass returns no view, and left
        // unattached because the fragment manager adds the returned view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.editplayerfragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view and header references lets the destroyed hierarchy be released while
        // the fragment instance stays alive.
        contentView_ = null;
        editHeader = null;
        addHeader = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        playersService = PlayersService_.getInstance_(getActivity());
        busService = BusService_.getInstance_(getActivity());
        domainFactory = MobileDomainFactory_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires once the view exists, so onViewChanged can find child views; this repeats on every
        // view recreation.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PlayerEditContainerFragment_.FragmentBuilder_ builder() {
        return new PlayerEditContainerFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        editHeader = hasViews.internalFindViewById(R.id.edit_header);
        addHeader = hasViews.internalFindViewById(R.id.add_header);
        View view_save = hasViews.internalFindViewById(R.id.save);
        // The click handler is attached only if the layout contains a save view.
        if (view_save!= null) {
            view_save.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PlayerEditContainerFragment_.this.save();
                }

            }
            );
        }
        init();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key matches the one read back in restoreSavedInstanceState_.
        outState.putSerializable("player", player);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A first creation has no bundle, so the player field keeps whatever was set before.
        if (savedInstanceState == null) {
            return ;
        }
        player = ((Player) savedInstanceState.getSerializable("player"));
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<PlayerEditContainerFragment_.FragmentBuilder_, PlayerEditContainerFragment>
    {


        @Override
        public PlayerEditContainerFragment build() {
            PlayerEditContainerFragment_ fragment_ = new PlayerEditContainerFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

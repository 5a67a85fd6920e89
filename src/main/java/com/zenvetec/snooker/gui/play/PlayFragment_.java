/*
 * Subclass of PlayFragment that supplies its dependencies and binds its views. onCreate looks up
 * the vibrator and the service singletons while this fragment's own notifier is the static current
 * one, so the fragment registers itself as that notifier's listener. onCreateView keeps the
 * superclass view or inflates R.layout.match. onViewCreated fires the notifier, which calls
 * onViewChanged to bind the pager and both player buttons, attach their click handlers and then
 * run afterView. onDestroyView drops every view reference until the next view is created, and
 * builder() produces instances carrying an arguments bundle.
 */
package com.zenvetec.snooker.gui.play;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.services.BusService_;
import com.zenvetec.snooker.services.ConfigService_;
import com.zenvetec.snooker.services.MatchService_;
import com.zenvetec.snooker.services.PlayersService_;
import com.zenvetec.snooker.services.scorecast.ScoreCastService_;
import com.zenvetec.snooker.services.util.BusMatchEventListener_;
import com.zenvetec.snooker.services.util.MobileDomainFactory_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PlayFragment_ extends PlayFragment implements HasViews, OnViewChangedListener {

    /**
     * Root view of the fragment; it is null before onCreateView and after onDestroyView, so
     * internalFindViewById returns null in those windows instead of searching.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs this fragment's notifier as the static current one and returns
        // the one it replaced. init_ registers against whichever notifier is current, so the swap
        // must precede it, and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The superclass onCreate runs after init_, so PlayFragment already sees the injected
        // vibrator and services there.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass wins; otherwise the layout is inflated without
        // attaching it to the container, because the fragment manager attaches the returned view
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.match, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and the bound views after the view is gone stops the fragment from
        // holding dead views; onViewChanged assigns them again when a new view is created.
        contentView_ = null;
        pager = null;
        buttonPlayer1 = null;
        buttonPlayer2 = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Every lookup goes through getActivity, so this must run while the fragment is attached,
        // as it is during onCreate.
        vibrator = ((Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE));
        busService = BusService_.getInstance_(getActivity());
        configService = ConfigService_.getInstance_(getActivity());
        matchService = MatchService_.getInstance_(getActivity());
        busMatchEventListener = BusMatchEventListener_.getInstance_(getActivity());
        mobileDomainFactory = MobileDomainFactory_.getInstance_(getActivity());
        playersService = PlayersService_.getInstance_(getActivity());
        scoreCastService = ScoreCastService_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This reaches onViewChanged on this fragment, because init_ registered it with this same
        // notifier.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PlayFragment_.FragmentBuilder_ builder() {
        return new PlayFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the layout lacks the id; the two buttons are null-checked
        // before listeners are set, the pager is not.
        pager = ((ViewPager) hasViews.internalFindViewById(R.id.pager));
        buttonPlayer1 = ((Button) hasViews.internalFindViewById(R.id.buttonPlayer1));
        buttonPlayer2 = ((Button) hasViews.internalFindViewById(R.id.buttonPlayer2));
        if (buttonPlayer1 != null) {
            buttonPlayer1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PlayFragment_.this.onPlayer1();
                }

            });
        }
        if (buttonPlayer2 != null) {
            buttonPlayer2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PlayFragment_.this.onPlayer2();
                }

            });
        }
        // afterView runs last, so it sees the bound pager and buttons with their click handlers
        // already in place.
        afterView();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<PlayFragment_.FragmentBuilder_, com.zenvetec.snooker.gui.play.PlayFragment> {


        @Override
        public PlayFragment build() {
            // build always creates the subclass, so the onCreate injection and view binding above
            // run; args is the bundle collected by the builder.
            PlayFragment_ fragment_ = new PlayFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}

/*
 * Concrete subclass that connects UpgradeFragment to Android: it injects the application and
 * services, inflates the upgrade layout, binds the four buttons and attaches the click handlers.
 * onCreate installs this fragment's notifier and runs init_, which registers this object as a
 * view-change listener and fills the service fields; it then restores the previous notifier. When
 * the view is created, onViewCreated notifies that listener, so onViewChanged looks up the views
 * in the stored content view, attaches three click listeners and finally calls initView.
 * onDestroyView drops the content view and the button references.
 */
package com.zenvetec.snooker.gui.iap;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.SnookerApplication_;
import com.zenvetec.snooker.services.BusService_;
import com.zenvetec.snooker.services.ConfigService_;
import com.zenvetec.snooker.services.ReportingService_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UpgradeFragment_
    extends UpgradeFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap puts the registration done in init_ on this fragment's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The base Fragment returns no view by default, so the upgrade layout is inflated here.
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.upgrade_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // The button references are cleared together with the view so that nothing keeps the
        // destroyed hierarchy alive. They are bound again on the next onViewChanged.
        packageProBuy = null;
        packageProAlreadyOwned = null;
        packageClubBuy = null;
        packageClubAlreadyOwned = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registering here, while this fragment's notifier is the current one, is what lets
        // notifyViewChanged in onViewCreated reach onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        snookerApplication = SnookerApplication_.getInstance();
        // The services are obtained through the hosting activity, which is attached when onCreate
        // calls init_.
        configService = ConfigService_.getInstance_(getActivity());
        busService = BusService_.getInstance_(getActivity());
        reportingService = ReportingService_.getInstance_(getActivity());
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
        // Lookups go through internalFindViewById, so a missing id gives null rather than an
        // exception, and each click listener below is attached only if its view was found.
        packageProBuy = ((Button) hasViews.internalFindViewById(R.id.package_pro_buy));
        packageProAlreadyOwned = ((Button) hasViews.internalFindViewById(R.id.package_pro_already_owned));
        packageClubBuy = ((Button) hasViews.internalFindViewById(R.id.package_club_buy));
        packageClubAlreadyOwned = ((Button) hasViews.internalFindViewById(R.id.package_club_already_owned));
        // The restore view is needed only for its click, so it is not kept in a field.
        View view_restore_purchases = hasViews.internalFindViewById(R.id.restore_purchases);
        if (view_restore_purchases!= null) {
            view_restore_purchases.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UpgradeFragment_.this.onRestorePurchases();
                }

            }
            );
        }
        if (packageClubBuy!= null) {
            packageClubBuy.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UpgradeFragment_.this.onPackageClubBuy();
                }

            }
            );
        }
        if (packageProBuy!= null) {
            packageProBuy.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UpgradeFragment_.this.onPackageProBuy();
                }

            }
            );
        }
        // initView runs last, after every button field is bound, because updateView and
        // updatePrices write to those buttons.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, UpgradeFragment>
    {

        public UpgradeFragment build() {
            UpgradeFragment_ fragment_ = new UpgradeFragment_();
            // Returns the subclass because UpgradeFragment itself never assigns its services or
            // buttons; args carries the builder's bundle across re-creation.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}

/*
 * Extends the player edit screen with service injection, saved-state handling and view binding.
 * onCreate fetches the three services and restores the player, then sets the layout. Each
 * setContentView call signals the notifier, whose callback binds the header, toolbar and save
 * button, finds the edit fragment and runs init. The player is saved to and restored from the
 * bundle under the key "player". The nested intent builder starts the screen from a context, a
 * framework fragment or a support fragment.
 */
package com.zenvetec.snooker.gui.players;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.domain.Player;
import com.zenvetec.snooker.services.ConfigService_;
import com.zenvetec.snooker.services.PlayersService_;
import com.zenvetec.snooker.services.util.MobileDomainFactory_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditPlayerActivity_
    extends EditPlayerActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to this activity's notifier because it is the current one at
        // that moment; the previous notifier comes back after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after restoration, so init already sees a restored player when the
        // view callback runs it.
        setContentView(R.layout.editplayeractivity);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        playersService = PlayersService_.getInstance_(this);
        mobileDomainFactory = MobileDomainFactory_.getInstance_(this);
        configService = ConfigService_.getInstance_(this);
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so any later setContentView call rebinds the fields and runs
        // init again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static EditPlayerActivity_.IntentBuilder_ intent(Context context) {
        return new EditPlayerActivity_.IntentBuilder_(context);
    }

    public static EditPlayerActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new EditPlayerActivity_.IntentBuilder_(fragment);
    }

    public static EditPlayerActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new EditPlayerActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        editHeader = hasViews.internalFindViewById(R.id.edit_header);
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.tool_bar));
        View view = hasViews.internalFindViewById(R.id.save);
        // The click handler is attached only when the layout has a save view.
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditPlayerActivity_.this.savePlayer(view);
                }

            }
            );
        }
        // init calls setPlayer on this fragment, so the layout must provide one with id
        // edit_player in the support fragment manager.
        playerEditFragment = ((PlayerEditFragment) findSupportFragmentById(R.id.edit_player));
        init();
    }

    private android.support.v4.app.Fragment findSupportFragmentById(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that restoreSavedInstanceState_ reads.
        outState.putSerializable("player", player);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        player = ((Player) savedInstanceState.getSerializable("player"));
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<EditPlayerActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, EditPlayerActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's activity becomes the context, so the fragment should be attached when
            // the builder is created.
            super(fragment.getActivity(), EditPlayerActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), EditPlayerActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment is tried first, then a framework fragment, then an activity
            // context; only these three paths can deliver a result back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // Launch options are passed only on API 16 and above, where the fragment
                    // method accepts them.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            // A context that is not an activity can only start the screen plainly,
                            // so no result reaches a caller.
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}

/*
 * Subclass that wires TrainingDrawerFragment at run time. onCreate injects the bus service and
 * restores the saved training. onCreateView inflates training_drawer. Once the view exists,
 * onViewChanged attaches the undo click handler and calls initView. The notifier swap in onCreate
 * ties the listener registration to this fragment's notifier, which onViewCreated later fires. The
 * training is kept across recreation under the "training" key, and the builder creates the
 * fragment with its arguments.
 */
package com.zenvetec.snooker.gui.trainings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.domain.TrainingM;
import com.zenvetec.snooker.services.BusService_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TrainingDrawerFragment_
    extends TrainingDrawerFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ attaches to this fragment's notifier only while it is current; the
        // previous one is then put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null whenever no content view is held.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout only when the superclass gives no view, and does not attach it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.training_drawer, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the content view is dropped. trainTrackFragment keeps its old reference until
        // initView looks the nested fragment up again.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        busService = BusService_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TrainingDrawerFragment_.FragmentBuilder_ builder() {
        return new TrainingDrawerFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The click handler is attached only if the layout contains an undo view.
        View view_undo = hasViews.internalFindViewById(R.id.undo);
        if (view_undo!= null) {
            view_undo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TrainingDrawerFragment_.this.onUndoButton();
                }

            }
            );
        }
        // Runs after the click wiring, once the nested track fragment is available from the new
        // view.
        initView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("training", training);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        // Reads the key that onSaveInstanceState writes; a bundle without it leaves the training
        // null.
        this.training = ((TrainingM) savedInstanceState.getSerializable("training"));
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<TrainingDrawerFragment_.FragmentBuilder_, TrainingDrawerFragment>
    {


        @Override
        public TrainingDrawerFragment build() {
            TrainingDrawerFragment_ fragment_ = new TrainingDrawerFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}

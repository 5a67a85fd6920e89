/*
 * Subclass that wires TrainTrackFragment at run time. onCreate injects the adapter and restores
 * the saved training, onCreateView inflates the training_track layout, and onViewChanged then
 * binds the list and calls initView. This fragment's own notifier is made current only while init_
 * runs, so the listener registration lands on it; onViewCreated later fires that notifier. The
 * training survives recreation under the "training" key of the saved-state bundle, and the builder
 * creates the fragment with its arguments.
 */
package com.zenvetec.snooker.gui.trainings;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.domain.TrainingM;
import com.zenvetec.snooker.gui.trainings.adapters.TrainingEventListAdapter_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TrainTrackFragment_
    extends TrainTrackFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current so that the registration in init_ attaches to it.
        // The previous notifier is restored after super.onCreate, so other components are not
        // affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, while no content view is held.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps a view the superclass supplies; otherwise it inflates the layout without attaching
        // it, because the fragment manager attaches the returned view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.training_track, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references so the destroyed hierarchy is not held. The adapter and the
        // training stay, ready for the next view.
        contentView_ = null;
        listViewHistory = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        adapter = TrainingEventListAdapter_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TrainTrackFragment_.FragmentBuilder_ builder() {
        return new TrainTrackFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs for each new view, so the list is rebound and initView reruns with whatever
        // training is current.
        listViewHistory = ((RecyclerView) hasViews.internalFindViewById(R.id.list));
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
        // Reads the same key that onSaveInstanceState writes. A bundle without that key leaves the
        // training null.
        this.training = ((TrainingM) savedInstanceState.getSerializable("training"));
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<TrainTrackFragment_.FragmentBuilder_, TrainTrackFragment>
    {


        @Override
        public TrainTrackFragment build() {
            TrainTrackFragment_ fragment_ = new TrainTrackFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}

/*
 * Subclass that wires TrainingDetailFragment at run time. onCreate injects the bus and definition
 * services and restores the saved definition. onCreateView inflates
 * training_definition_details_fragment. Once the view exists, onViewChanged binds the description
 * and the three photo views and calls initView. The notifier swap in onCreate ties the listener
 * registration to this fragment's own notifier, which onViewCreated later fires. The definition is
 * kept across recreation under the "data" key, and the builder creates the fragment with its
 * arguments.
 */
package com.zenvetec.snooker.gui.trainings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.domain.TrainingDefinitionM;
import com.zenvetec.snooker.services.BusService_;
import com.zenvetec.snooker.services.TrainingDefinitionService_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TrainingDetailFragment_
    extends TrainingDetailFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is current only while init_ runs, so the registration there
        // attaches to it; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null while no content view is held, before creation or after destruction.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout only if the superclass supplied no view, and leaves attaching the
        // returned view to the fragment manager.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.training_definition_details_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clears every view field so updateView's null check on description turns it into a no-op
        // until a new view is bound.
        description = null;
        photo1 = null;
        photo2 = null;
        photo3 = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        busService = BusService_.getInstance_(getActivity());
        trainingDefinitionService = TrainingDefinitionService_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TrainingDetailFragment_.FragmentBuilder_ builder() {
        return new TrainingDetailFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        description = ((TextView) hasViews.internalFindViewById(R.id.description));
        photo1 = ((ImageView) hasViews.internalFindViewById(R.id.photo1));
        photo2 = ((ImageView) hasViews.internalFindViewById(R.id.photo2));
        photo3 = ((ImageView) hasViews.internalFindViewById(R.id.photo3));
        // Each new view rebinds all four fields before initView reads them.
        initView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("data", data);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        // Matches the "data" key written in onSaveInstanceState; a bundle without the key leaves
        // data null.
        this.data = ((TrainingDefinitionM) savedInstanceState.getSerializable("data"));
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<TrainingDetailFragment_.FragmentBuilder_, TrainingDetailFragment>
    {


        @Override
        public TrainingDetailFragment build() {
            TrainingDetailFragment_ fragment_ = new TrainingDetailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}

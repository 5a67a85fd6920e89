/*
 * Subclass that wires PhotoPreviewFragment into the annotation framework. It inflates the
 * photo_preview layout, and once the view is created it binds the image view and then calls init.
 * It saves and restores imagePath under the key "imagePath". The view-change listener is
 * registered in onCreate against this instance's notifier, which then fires in onViewCreated. The
 * nested builder creates instances that carry any collected arguments.
 */
package com.zenvetec.snooker.gui.trainings.photos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvetec.snooker.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhotoPreviewFragment_
    extends PhotoPreviewFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Temporarily installs this instance's notifier as the global one, so that
        // registerOnViewChangedListener in init_ attaches to it. The previous notifier is put back
        // after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The content view is null before onCreateView and after onDestroyView, so view lookups
        // return null outside the view's lifetime.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The base fragment supplies no view by default, so the layout is inflated here.
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.photo_preview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the references to the destroyed view hierarchy. onViewChanged binds them again
        // when a new view is created.
        contentView_ = null;
        image = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the image view and runs init, so the photo is loaded
        // again on every view creation.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PhotoPreviewFragment_.FragmentBuilder_ builder() {
        return new PhotoPreviewFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        image = ((ImageView) hasViews.internalFindViewById(R.id.image));
        init();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imagePath", imagePath);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On a first creation there is no bundle, and imagePath keeps whatever setImage stored.
        if (savedInstanceState == null) {
            return ;
        }
        imagePath = savedInstanceState.getString("imagePath");
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<PhotoPreviewFragment_.FragmentBuilder_, PhotoPreviewFragment>
    {


        @Override
        public PhotoPreviewFragment build() {
            PhotoPreviewFragment_ fragment_ = new PhotoPreviewFragment_();
            // args holds only what was collected on the builder. imagePath is not among these
            // values and is set afterwards through setImage.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

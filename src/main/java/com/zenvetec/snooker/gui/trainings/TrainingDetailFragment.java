/*
 * Shows the description and up to three photos of a training definition; tapping a photo opens the
 * photo preview activity at that photo. The definition is set with setData before the view exists
 * and survives recreation as instance state. initView registers a listener object on the main bus
 * and fills the views, and onDestroy unregisters it.
 */
package com.zenvetec.snooker.gui.trainings;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.domain.TrainingDefinitionM;
import com.zenvetec.snooker.gui.trainings.photos.PhotosPreviewActivity_;
import com.zenvetec.snooker.services.BusService;
import com.zenvetec.snooker.services.TrainingDefinitionService;
import com.zenvetec.snooker.services.util.FilesUtil;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.training_definition_details_fragment)
public class TrainingDetailFragment extends Fragment {

    @ViewById
    TextView description;

    @ViewById
    ImageView photo1, photo2, photo3;

    @Bean
    BusService busService;

    @Bean
    TrainingDefinitionService trainingDefinitionService;

    @InstanceState
    TrainingDefinitionM data;


    public Object eventListener = new Object(){
    };

    @AfterViews
    public void initView(){
        busService.getMainBus().register(eventListener);
        updateView();
    }

    public void setData(TrainingDefinitionM data) {
        this.data = data;
    }


    private void updateView(){
        // Returns while the views are unbound; the data is only read once the views exist.
        if(description == null){
            return;
        }
        // Requires data to be set by setData or restored state before the view is created, because
        // it is read here without a null check.
        description.setText(data.getDescription());

        updateImageView(photo1, this.data.getPhoto1(), 0);
        updateImageView(photo2, this.data.getPhoto2(), 1);
        updateImageView(photo3, this.data.getPhoto3(), 2);
    }

    /**
     * number is the zero-based photo index, so photo2 opens the preview at 1. A null or empty path
     * hides the view. If reading the file throws, the exception comes before setOnClickListener,
     * so the view stays visible with no new image and no click handler.
     */
    private void updateImageView(ImageView imageView, String path, final int number){
        if(path != null && path.length() > 0) {
            try {
                imageView.setImageDrawable(FilesUtil.getFromFilePath(path, this.getContext()));
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToImagesActivity(number);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else{
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Identifies the photo by the definition id plus the zero-based index, both passed as extras.
     */
    public void goToImagesActivity(int photoNumber) {
        Intent start = new Intent(getActivity(), PhotosPreviewActivity_.class);
        start.putExtra("TRAINING_ID_EXTRA", data.getId());
        start.putExtra("PHOTO_NUMBER_EXTRA", photoNumber);
        startActivity(start);
    }


    @Override
    public void onDestroy(){
        super.onDestroy();
        // Unregisters the same listener instance that initView registered.
        busService.getMainBus().unregister(eventListener);
    }
}

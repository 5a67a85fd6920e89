/*
 * Fragment that shows one photo, loaded from a stored file path, in its image view. The path is
 * set through setImage before the view exists, and it is kept across recreation as instance state.
 */
package com.zenvetec.snooker.gui.trainings.photos;

import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.services.util.FilesUtil;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.photo_preview)
public class PhotoPreviewFragment extends Fragment {
	
	@ViewById
	ImageView image;
	
	@InstanceState
	String imagePath;
	
	
	@AfterViews
	public void init() {
		// Runs each time the view is bound. With no path the image view stays empty, and a failed
		// load is only printed, which leaves it blank.
		if (imagePath != null) {
			try {
				image.setImageDrawable(FilesUtil.getFromFilePath(imagePath, getContext()));
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
	}


	public void setImage(String photo) {
		this.imagePath = photo;
		
	}

}

/*
 * Activity that pages through up to three photos of a training definition. It loads the definition
 * by the id passed in the intent. Its pager adapter creates a PhotoPreviewFragment per page and
 * gives it photo1, photo2 or photo3 by position. The pager then opens on the page number taken
 * from the intent. The adapter reads trainingDefinition on every call, so the definition is loaded
 * before the adapter is set.
 */
package com.zenvetec.snooker.gui.trainings.photos;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.domain.TrainingDefinitionM;
import com.zenvetec.snooker.services.TrainingDefinitionService;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.photos_preview)
public class PhotosPreviewActivity extends FragmentActivity {
	public static final String TRAINING_ID_EXTRA = "TRAINING_ID_EXTRA";
	public static final String PHOTO_NUMBER_EXTRA = "PHOTO_NUMBER_EXTRA";
	
	@ViewById
	ViewPager pager;
	
	@Bean
	TrainingDefinitionService trainingDefinitionService;
	
	TrainingDefinitionM trainingDefinition;
	
	
	
	@AfterViews
	public void init() {
		final Intent intent = getIntent();
		// -1 is passed to getById when the intent carries no id.
		trainingDefinition = trainingDefinitionService.getById(intent.getLongExtra(TRAINING_ID_EXTRA, -1));
		FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			
			@Override
			public Fragment getItem(int position) {
				PhotoPreviewFragment fragment = PhotoPreviewFragment_.builder().build();
				// Positions past 2 would get a fragment with no path, which shows nothing.
				// getCount keeps the positions within 0 to 2.
				switch (position) {
				case 0:
					fragment.setImage(trainingDefinition.getPhoto1());
					break;
				case 1:
					fragment.setImage(trainingDefinition.getPhoto2());
					break;
				case 2:
					fragment.setImage(trainingDefinition.getPhoto3());
					break;
				default:
					break;
				}
				
				return fragment;
			}
			
			@Override
			public int getCount() {
				// Photos count as a prefix: an empty photo1 gives 0 pages even if photo2 is set, and
				// an empty photo2 caps the count at 1.
				if (TextUtils.isEmpty(trainingDefinition.getPhoto1())) {
					return 0;
				}
				else if (TextUtils.isEmpty(trainingDefinition.getPhoto2())) {
					return 1;
				}
				else if (TextUtils.isEmpty(trainingDefinition.getPhoto3())) {
					return 2;
				}
				return 3;
			}
		};
		pager.setAdapter(adapter);
		// Defaults to the first page. For example, an extra of 2 with three photos opens on
		// photo3.
		int initialPhoto = intent.getIntExtra(PHOTO_NUMBER_EXTRA, 0);
		pager.setCurrentItem(initialPhoto);
	}

}

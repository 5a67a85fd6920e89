/*
 * Hosts a TrainFragment for one stored training whose id arrives as an intent extra. Once the
 * views are bound, it loads the training, closes itself when the training or its definition cannot
 * be found, and otherwise hands the model to the fragment. The fragment saves the model each time
 * the activity stops.
 */
package com.zenvetec.snooker.gui.trainings;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.domain.TrainingM;
import com.zenvetec.snooker.services.BusService;
import com.zenvetec.snooker.services.ConfigService;
import com.zenvetec.snooker.services.TrainingService;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.train_activity)
public class TrainActivity extends AppCompatActivity {


    @ViewById(R.id.tool_bar)
    Toolbar toolbar;

    @FragmentById
    TrainFragment trainFragment;

    /**
     * Restored on recreation, but afterViews then overwrites it from the intent; -1 means no id
     * was supplied.
     */
    @InstanceState
    long trainingId;

    @Bean
    BusService busService;

    @Bean
    ConfigService configService;

    @Bean
    TrainingService trainingService;


    public static final String TRAINING_ID_EXTRA = "idTraining";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @AfterViews
    public void afterViews() {

        setSupportActionBar(toolbar);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setIcon(R.drawable.abc_ic_ab_back_material);
        // Any tap on the toolbar, not only on the home icon, closes the screen.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrainActivity.this.finish();
            }
        });

        Intent intent = getIntent();
        trainingId = intent.getLongExtra(TRAINING_ID_EXTRA, -1);
        TrainingM training;
        if (trainingId != -1) {
            training = trainingService.getById(trainingId);
        } else {
            training = null;
        }
        // Finishing here leaves the fragment without a model, so its save returns early because
        // its training is null.
        if (training == null || training.getTrainingDefinition() == null) {
            finish();
            return;
        }
        trainFragment.setTraining(training);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saving on every stop persists progress when the user leaves or the screen goes to the
        // background.
        trainFragment.save();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // configService decides the orientation; a negative result means the orientation is left
        // unchanged.
        int requestedOrientation = configService.onOrientationChanged(newConfig);
        if(requestedOrientation >= 0)
            setRequestedOrientation(requestedOrientation);
    }



}

/*
 * Screen for running one training. It wraps the stored TrainingM in a Training engine, feeds pots
 * from the embedded CounterFragment into that engine, and refreshes the statistics, counter and
 * track views after each change. afterView locates the child fragments and subscribes to undo
 * events; setTraining must come after it, because updateView uses those fragments and the bound
 * views. The model is persisted only through save, which also recounts the overall results and
 * announces the save on the main bus. The track fragment sits beside the counter on tablets and
 * inside the drawer fragment otherwise.
 */
package com.zenvetec.snooker.gui.trainings;

import android.content.Intent;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.SnookerApplication;
import com.zenvetec.snooker.domain.TrainingDefinitionM;
import com.zenvetec.snooker.domain.TrainingM;
import com.zenvetec.snooker.events.match.UndoEvent;
import com.zenvetec.snooker.gui.play.CounterFragment;
import com.zenvetec.snooker.gui.trainings.photos.PhotosPreviewActivity_;
import com.zenvetec.snooker.services.BusService;
import com.zenvetec.snooker.services.ConfigService;
import com.zenvetec.snooker.services.PlayersService;
import com.zenvetec.snooker.services.ReportingService;
import com.zenvetec.snooker.services.TrainingService;
import com.zenvetec.snooker.services.util.FilesUtil;
import com.zenvetec.snooker.services.util.MobileDomainFactory;
import com.cylarex.snooker.Ball;
import com.cylarex.snooker.MatchEventListener;
import com.cylarex.snooker.exceptions.IllegalBallPotted;
import com.cylarex.snooker.model.FrameEventModel;
import com.cylarex.snooker.training.Training;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.text.NumberFormat;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.train)
public class TrainFragment extends Fragment {

    @App
    SnookerApplication snookerApplication;

    @SystemService
    Vibrator vibrator;

    @Bean
    BusService busService;

    @Bean
    ConfigService configService;

    @Bean
    MobileDomainFactory mobileDomainFactory;

    @Bean
    TrainingService trainingService;

    @Bean
    ReportingService reportingService;

    @Bean
    PlayersService playersService;

    TrainingDrawerFragment trainingDrawerFragment;
    TrainTrackFragment trainTrackFragment;
    CounterFragment counterFragment;

    @ViewById
    ImageView photo1;
    @ViewById
    ImageView photo2;
    @ViewById
    ImageView photo3;
    @ViewById
    TextView attempts;
    @ViewById
    TextView points_max;
    @ViewById
    TextView points_average;
    @ViewById
    TextView pot_efficiency;
    @ViewById
    TextView longest_streak;
    @ViewById
    TextView current_streak;
    @ViewById
    TextView successes;
    @ViewById
    TextView title;


    /**
     * The engine is built from trainingM in setTraining. Both stay null until then, and save
     * treats a null training as nothing to store.
     */
    Training training;
    TrainingM trainingM;

    /**
     * True when the layout holds the track fragment directly rather than inside the drawer.
     */
    private boolean tablet = false;

    /**
     * An anonymous subscriber, so the bus sees only onUndo. It is registered in afterView and
     * unregistered in onDestroy.
     */
    private Object eventListener = new Object() {
        @Subscribe
        public void onUndo(UndoEvent event) {
            // Undo changes the engine state, and the whole view is then rebuilt from it.
            training.undo();
            updateView();
        }
    };

    @AfterViews
    public void afterView() {
        trainingDrawerFragment = (TrainingDrawerFragment) getChildFragmentManager().findFragmentById(R.id.drawer_fragment);
        trainTrackFragment = (TrainTrackFragment) getChildFragmentManager().findFragmentById(R.id.train_track_fragment);
        if (trainTrackFragment != null) {
            tablet = true;
        } else {
            // Without its own track fragment, this fragment uses the one nested in the drawer's
            // child fragment manager.
            trainTrackFragment = (TrainTrackFragment) trainingDrawerFragment.getChildFragmentManager().findFragmentById(R.id.train_track_fragment);
        }

        counterFragment = (CounterFragment) getChildFragmentManager().findFragmentById(R.id.counter_fragment);
        // Only pots are acted on; fouls, frame and match ends, and resignations are ignored during
        // training.
        counterFragment.setListener(new MatchEventListener() {
            @Override
            public void registerFaul(int fouls, int potted, Object source) {

            }

            @Override
            public void registerPot(Ball ball, Object source) {
                registerTrainingPot(ball);
            }

            @Override
            public void registerMultipleRedPoted(Object source) {

            }

            @Override
            public void frameEnded(Object source) {

            }

            @Override
            public void matchEnded(Object source) {

            }


            @Override
            public void registerResignFrame(Object source) {

            }

            @Override
            public void registerResignMatch(Object source) {

            }
        });

        busService.getMainBus().register(eventListener);
    }

    public void registerTrainingPot(Ball b) {
        try {
            // An illegal pot throws before the refresh and the report, so the screen stays as it
            // was and only a toast appears.
            training.registerPot(b);
            updateView();
            reportingService.reportEvent("NAVIGATION", "training-pot");
        } catch (IllegalBallPotted e) {
            configService.showToast("Illegal ball potted");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        busService.getMainBus().unregister(eventListener);
    }


    private void vibrate() {
        vibrator.vibrate(60);
    }

    public void updatePhotos() {
        updateImageView(photo1, trainingM.getTrainingDefinition().getPhoto1(), 0);
        updateImageView(photo2, trainingM.getTrainingDefinition().getPhoto2(), 1);
        updateImageView(photo3, trainingM.getTrainingDefinition().getPhoto3(), 2);
    }

    public void updateView() {
        title.setText(trainingM.getTrainingDefinition().getName());
        attempts.setText("" + trainingM.getAttempts());

        points_max.setText("" + trainingM.getTopScore());

        // Shows at most one fraction digit, so 12.36 appears as 12.4, using the locale's
        // separator.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(1);
        String avg = nf.format(trainingM.getAverageScore());

        points_average.setText(avg);
        pot_efficiency.setText(nf.format(trainingM.getAverageScore()) + " %");
        // Streaks and successes come from the engine, while attempts and scores come from the
        // stored model.
        current_streak.setText(""+training.getCurrentStrek());
        longest_streak.setText(""+training.getLongestStreak());
        successes.setText(""+training.getCorrectShots());


        // Counter data is filled first so that counterFragment.updateScreen draws the current
        // state.
        updateFragmentsData();
        counterFragment.updateScreen();
        trainTrackFragment.update();

    }

    public void newAttempt() {
    }

    public void saveAfterEvent() {
    }

    public void updateFragmentsData() {
        // Mutates the counter's own Data object in place. countBalls is only ever set to true
        // here, so an earlier true value is kept.
        CounterFragment.Data data = counterFragment.getData();

        data.isTraining = true;

        if(trainingM.getTrainingDefinition().getScoreTypeEnum() == TrainingDefinitionM.ScoreType.BALLS) {
            data.countBalls = true;
        }

        data.showRedsOnTable = trainingM.getTrainingDefinition().getTypeEnum() == TrainingDefinitionM.Type.CLEAR;

        TrainingDefinitionM.ScoreType scoreType = trainingM.getTrainingDefinition().getScoreTypeEnum();
        data.showBreak = scoreType == TrainingDefinitionM.ScoreType.BALLS || scoreType == TrainingDefinitionM.ScoreType.BREAK;
        data.redsOnTable = training.getTable().getReds();

        FrameEventModel lastEvent = training.getlastEvent();
        // Shows the running break only while the last event is still open; a closed or missing
        // event shows 0.
        data.brakeCount = (lastEvent != null && lastEvent.isOpen()) ? lastEvent.getScore() : 0;
        data.breakBalls = training.getCurrentBreakBalls();
        data.potPossibilities = training.getCurrentPotPossibilities();

    }

    public void save() {
        if(training == null)
            return;
        // Stores the model before recounting the overall figures, then posts TrainingSaved so
        // subscribers see the updated training.
        trainingService.saveTrainingM(trainingM);
        trainingService.recountTrainingOveral(trainingM);
        busService.getMainBus().post(new TrainingService.TrainingSaved(trainingM));

    }

    public void setTraining(final TrainingM trainingM) {
        this.trainingM = trainingM;
        // Each call builds a new engine over the given model, replacing any earlier one.
        training = new Training.Builder().withModel(trainingM).withModelFactory(mobileDomainFactory).build();
        // The null checks let layouts without these child fragments pass.
        if (trainingDrawerFragment != null)
            trainingDrawerFragment.setTraining(trainingM);
        if (trainTrackFragment != null) trainTrackFragment.setTraining(trainingM);
        updatePhotos();
        updateView();

        // Success/fail trainings hide the score rows, and every other type hides the efficiency,
        // streak and success rows, in each case by hiding the text view's parent.
        if(trainingM.getTrainingDefinition().getTypeEnum() == TrainingDefinitionM.Type.SUCCESS_FAIL) {
            ((ViewGroup) points_average.getParent()).setVisibility(View.GONE);
            ((ViewGroup) points_max.getParent()).setVisibility(View.GONE);
        } else {
            ((ViewGroup) pot_efficiency.getParent()).setVisibility(View.GONE);
            ((ViewGroup) longest_streak.getParent()).setVisibility(View.GONE);
            ((ViewGroup) current_streak.getParent()).setVisibility(View.GONE);
            ((ViewGroup) successes.getParent()).setVisibility(View.GONE);

        }

        reportingService.reportEvent("NAVIGATION", "training-start");
    }


    private void updateImageView(ImageView view, String fileName, final int photoNumber) {
        // A missing file name hides the whole image view.
        if (fileName == null || fileName.length() <= 0) {
            view.setVisibility(View.GONE);
            return;
        }

        try {
            view.setImageDrawable(FilesUtil.getFromFilePath(fileName, getContext()));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToImagesActivity(photoNumber);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public void goToImagesActivity(int photoNumber) {
        Intent intent = new Intent(getActivity(), PhotosPreviewActivity_.class);
        // The preview screen gets the training definition's id, not the training's id, plus the
        // photo index 0 to 2.
        intent.putExtra("TRAINING_ID_EXTRA", trainingM.getIdTrainingDefinition());
        intent.putExtra("PHOTO_NUMBER_EXTRA", photoNumber);
        startActivity(intent);
    }

    public boolean isTablet() {
        return tablet;
    }

}

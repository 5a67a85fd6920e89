/*
 * Shows one player's results for one training definition: name, number of trainings, attempts,
 * average and best result, and a line chart of average and best scores. The caller sets the player
 * and definition through the setters, and once the views are bound, init configures the chart,
 * fills everything through update and registers an anonymous listener on the main bus. A
 * player-selected event swaps the player and reruns update, while a training-saved event reruns it
 * only when the training belongs to the shown player and definition. onDestroyView unregisters the
 * listener. The player, the definition and the last overall result are kept as saved instance
 * state.
 */
package com.zenvetec.snooker.gui.trainings;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.domain.Player;
import com.zenvetec.snooker.domain.TrainingDefinitionM;
import com.zenvetec.snooker.domain.TrainingM;
import com.zenvetec.snooker.gui.trainings.events.TrainingPlayerSelectedEvent;
import com.zenvetec.snooker.services.BusService;
import com.zenvetec.snooker.services.PlayersService;
import com.zenvetec.snooker.services.TrainingService;
import com.zenvetec.snooker.util.SnookerHelper;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.common.base.Function;
import com.squareup.otto.Subscribe;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.training_player_result_fragment)
public class TrainingPlayerResultsFragment extends Fragment
{
    /**
     * When the x labels built from the first training's date are fewer than this, a fixed label
     * list of this length is used instead, so the chart never has fewer than 14 x values.
     */
    private static final int MINIMAL_NUMBER_OF_DAYS_HISTORY = 14;

    @InstanceState
    Player player;

    @InstanceState
    TrainingDefinitionM trainingDefinition;

    @InstanceState
    TrainingM trainingOveral;

    @ViewById(R.id.name)
    TextView name;

    @ViewById(R.id.trainings_count)
    TextView trainingsCount;

    @ViewById(R.id.attempts)
    TextView attempts;

    @ViewById(R.id.average_result)
    TextView averageResult;

    @ViewById(R.id.best_result)
    TextView bestResult;

    @ViewById(R.id.chart)
    LineChart chart;

    @Bean
    TrainingService trainingService;

    @Bean
    BusService busService;

    @Bean
    PlayersService playersService;

    @Bean
    SnookerHelper snookerHelper;


    /**
     * The chart is configured before update fills it, and the listener is registered only after
     * the first fill, so events never reach a view that has not been populated.
     */
    @AfterViews
    public void init()
    {
        initChart();
        update();

        busService.getMainBus().register(eventListener);
    }


    /**
     * With no player the views keep their current text and no service call is made.
     * trainingDefinition must already be set, because it is passed to the services and its score
     * type is read when an overall result exists.
     */
    public void update()
    {
        if (player == null)
        {
            return;
        }

        name.setText(snookerHelper.getNameAndSurname(player));

        List<TrainingM> trainings = trainingService.getForPlayerAndTrainingDefinition(player, trainingDefinition);

        trainingsCount.setText(trainings.size() + "");

        // The overall result is written back into the instance-state field, so it survives a
        // configuration change until the next update.
        trainingOveral = trainingService.getOverallForDefinition(player, trainingDefinition);

        if (trainingOveral != null)
        {
            attempts.setText(trainingOveral.getAttempts() + "");
            // With at most one fraction digit and the default locale, an average of 66.666 is
            // shown as "66.7", with the locale's decimal separator.
            NumberFormat formatter = NumberFormat.getInstance();
            formatter.setMaximumFractionDigits(1);
            String formatted = formatter.format(trainingOveral.getAverageScore());

            // Percent scores format both values with one decimal and add " %". Other score types
            // show the best result through plain string concatenation, so it is not rounded.
            if (trainingDefinition.getScoreTypeEnum() == TrainingDefinitionM.ScoreType.SUCCESS_PERCENT)
            {
                averageResult.setText(formatted + " %");
                bestResult.setText(formatter.format(trainingOveral.getTopScore()) + " %");
            }
            else
            {
                averageResult.setText(formatted);
                bestResult.setText(trainingOveral.getTopScore() + "");
            }
        }
        else
        {
            attempts.setText("0");
            averageResult.setText("0");
            bestResult.setText("0");
        }

        populateChart(trainings);
    }


    /**
     * Clears any earlier values, builds the x labels, then adds the average dataset at index 0 and
     * the best dataset at index 1. Both datasets are sized to the number of labels.
     */
    private void populateChart(List<TrainingM> trainings)
    {
        if (chart.getData() != null)
        {
            chart.clearValues();
        }

        List<String> xVals = new ArrayList<>();

        // With no trainings the label list stays empty and is then replaced by the fixed-length
        // list below.
        if (!trainings.isEmpty())
        {
            xVals = ChartsHelper.populateXVals(trainings.get(0).getCreateDate());
        }

        if (xVals.size() < MINIMAL_NUMBER_OF_DAYS_HISTORY)
        {
            xVals = ChartsHelper.populateXVals(MINIMAL_NUMBER_OF_DAYS_HISTORY);
        }


        ArrayList<LineDataSet> dataSets = new ArrayList<>();

        dataSets.add(0, ChartsHelper.createTrainingDataset(trainings, getString(R.string.training_average_result), xVals.size(), new Function<TrainingM, Float>()
        {
            @Override
            public Float apply(TrainingM input)
            {
                // A missing average is plotted as 0 rather than left out of the line.
                return input.getAverageScore() == null ? 0 : input.getAverageScore().floatValue();
            }
        }));

        dataSets.add(1, ChartsHelper.createTrainingDataset(trainings, getString(R.string.training_best_result), xVals.size(), new Function<TrainingM, Float>()
        {
            @Override
            public Float apply(TrainingM input)
            {
                return input.getTopScore() == null ? 0 : input.getTopScore().floatValue();
            }
        }));

        // Both lines get the same definition color, so the best line is drawn dashed (10 on, 5
        // off, phase 0) to tell it apart.
        dataSets.get(1).enableDashedLine(10, 5, 0);

        ChartsHelper.setDatasetColor(dataSets.get(0), trainingDefinition.getChartColor());
        ChartsHelper.setDatasetColor(dataSets.get(1), trainingDefinition.getChartColor());

        LineData lineData = new LineData(xVals, dataSets);
        chart.setData(lineData);

    }

    private void initChart()
    {
        chart.setDrawGridBackground(false);
        chart.setDescription("");
        chart.setNoDataText(getString(R.string.no_trainings_for_chart));
        chart.setNoDataTextDescription(getString(R.string.no_trainings_for_chart_description));

        // disable touch gestures
        chart.setTouchEnabled(false);

        // disable scaling and dragging
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(true);

        // xaxis settings
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // left axis
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.removeAllLimitLines(); // reset all limit lines
        // The y axis always starts at zero, so a small range of scores is not stretched to fill
        // the chart.
        leftAxis.setStartAtZero(true);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);

        // hide right axis
        YAxis yAxis = chart.getAxisRight();
        yAxis.setEnabled(false);

        // legend
        Legend legend = chart.getLegend();
        legend.setPosition(Legend.LegendPosition.ABOVE_CHART_RIGHT);
        legend.setForm(Legend.LegendForm.LINE);
    }


    /**
     * Only stores the value. Nothing is redrawn until update runs, either from init or from the
     * event listener.
     */
    public void setPlayer(Player player)
    {
        this.player = player;
    }

    public void setTrainingDefinition(TrainingDefinitionM trainingDefinition)
    {
        this.trainingDefinition = trainingDefinition;
    }


    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        busService.getMainBus().unregister(eventListener);
    }

    @SuppressWarnings("UnusedDeclaration")
    public Object eventListener = new Object()
    {
        @Subscribe
        public void onPlayerChanged(TrainingPlayerSelectedEvent event)
        {
            // The player is looked up by the id carried in the event, and the whole screen is then
            // refreshed for that player.
            setPlayer(playersService.getPlayerById(event.getId()));
            update();
        }

        @Subscribe
        public void onTrainingSaved(TrainingService.TrainingSaved event)
        {
            // Refreshes only for a saved training with at least one event that matches the shown
            // definition and player; with no player yet there is nothing to refresh.
            if (event.getTraining().getFrameEventModelMList().size() > 0
                    && trainingDefinition.getId().equals(event.getTraining().getIdTrainingDefinition())
                    && player != null && player.getId().equals(event.getTraining().getIdPlayer()))
            {
                update();
            }
        }
    };

}

/*
 * Turns a list of trainings into one chart point per day and builds matching day labels for the x
 * axis. createTrainingDataset walks the list once with a forward-only cursor, averaging the values
 * toFloat extracts for each day. populateXVals(int) yields labels so that index i in both lists
 * refers to the same calendar day, ending today. setDatasetColor applies one parsed colour to the
 * line and its circles.
 */
package com.zenvetec.snooker.gui.trainings;

import android.graphics.Color;

import com.zenvetec.snooker.domain.TrainingM;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.common.base.Function;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class ChartsHelper {

    /**
     * Expects trainings sorted by ascending create date, because the cursor never moves back. A
     * day with no trainings gets no entry, which leaves a gap at that x index.
     */
    public static LineDataSet createTrainingDataset(List<TrainingM> trainings, String legend, int days, Function<TrainingM, Float> toFloat) {

        List<Entry> entries = new ArrayList<Entry>();

        Calendar nextDayCal = new GregorianCalendar();
        nextDayCal.setTime(new Date());
        nextDayCal.set(Calendar.SECOND, 0);
        nextDayCal.set(Calendar.MINUTE, 0);
        nextDayCal.set(Calendar.HOUR_OF_DAY, 0);
        // Starts the first cutoff at midnight days-2 days back; with
        // days 7 the first cutoff is five days ago, and each loop moves it forward one day.
        nextDayCal.add(Calendar.DATE, -(days - 2));
        int posInList = 0;
        // Bucket i ends at this pass's cutoff. With days 7, i 0 collects the sixth day back plus
        // anything older, and i 6 collects up to tomorrow's midnight, which is today.
        for (int i = 0; i < days; i++) {

            int numOfTrainings = 0;
            float avg = 0;
            float scoreSum = 0;


            // find all trainings that finished in this day
            while (posInList < trainings.size() && trainings.get(posInList).getCreateDate().compareTo(nextDayCal.getTime()) <= 0) {
                Float cur = toFloat.apply(trainings.get(posInList));
                float toSum = cur!=null?cur:0.0f;
                // Running mean that rebuilds the sum from the previous average. With values 4 and
                // 8 the average goes 4, then (4*1+8)/2 = 6; a null value counts as 0.
                scoreSum = avg * numOfTrainings + toSum;
                numOfTrainings++;
                avg = scoreSum / numOfTrainings;
                posInList++;
            }

            // show chart only if there was at least one training this day
            if (numOfTrainings > 0) {
                Entry e = new Entry(avg, i);
                entries.add(e);
            }
            nextDayCal.add(Calendar.DATE, 1);
        }

        LineDataSet dataSet = new LineDataSet(entries, legend);


        dataSet.setLineWidth(2.0f);
        dataSet.setCircleSize(3.0f);
        dataSet.setDrawCircleHole(false);


        {
            dataSet.setValueTextSize(12.0f);
            dataSet.setFillAlpha(65);
        }


        return dataSet;
    }

    public static List<String> populateXVals(int points) {
        final DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);

        List<String> xVals = new ArrayList<String>();

        Calendar nextDayCal = new GregorianCalendar();
        nextDayCal.setTime(new Date());
        nextDayCal.add(Calendar.DATE, -points);
        for (int i = 0; i < points; i++) {
            nextDayCal.add(Calendar.DATE, 1);
            xVals.add(i, df.format(nextDayCal.getTime()));
        }

        return xVals;
    }

    public static List<String> populateXVals(Date date) {
        // Counts whole elapsed days, truncated, plus one so that today is included; a date 2.5
        // days ago gives 3 labels.
        return populateXVals((int) ((new Date().getTime() - date.getTime()) / (1000*60*60*24)) + 1);
    }

    public static void setDatasetColor(LineDataSet ds, String color) {
        int c = Color.parseColor(color);
        ds.setColor(c);
        ds.setCircleColor(c);
        ds.setCircleColorHole(c);
    }
}

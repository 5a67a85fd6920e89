/*
 * Each getInstance_ call builds a new TrainingService and takes its DatabaseHelper from
 * DatabaseHelper_. It then runs init(), which fetches both DAOs. rebind repeats this for a new
 * context.
 */
package com.zenvetec.snooker.services;

import android.content.Context;

import com.zenvetec.snooker.db.DatabaseHelper_;

public final class TrainingService_
    extends TrainingService
{

    private Context context_;

    private TrainingService_(Context context) {
        context_ = context;
        init_();
    }

    public static TrainingService_ getInstance_(Context context) {
        return new TrainingService_(context);
    }

    private void init_() {
        databaseHelper = DatabaseHelper_.getInstance_(context_);
        init();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}

/*
 * Every getInstance_ call builds a new TrainingDefinitionService and takes its DatabaseHelper from
 * DatabaseHelper_. It then runs init(), which fetches the DAO. rebind swaps the context and
 * repeats that wiring.
 */
package com.zenvetec.snooker.services;

import android.content.Context;

import com.zenvetec.snooker.db.DatabaseHelper_;

public final class TrainingDefinitionService_
    extends TrainingDefinitionService
{

    private Context context_;

    private TrainingDefinitionService_(Context context) {
        context_ = context;
        init_();
    }

    public static TrainingDefinitionService_ getInstance_(Context context) {
        return new TrainingDefinitionService_(context);
    }

    private void init_() {
        databaseHelper = DatabaseHelper_.getInstance_(context_);
        init();
    }

    /**
     * The DAO is fetched again from the helper that belongs to the new context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}

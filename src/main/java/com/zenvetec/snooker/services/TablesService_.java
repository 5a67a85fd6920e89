/*
 * Each getInstance_ call builds a new TablesService, sets its database helper and runs init;
 * rebind replaces the context and repeats that wiring.
 */
package com.zenvetec.snooker.services;

import android.content.Context;

import com.zenvetec.snooker.db.DatabaseHelper_;

public final class TablesService_
    extends TablesService
{

    private Context context_;

    private TablesService_(Context context) {
        context_ = context;
        init_();
    }

    public static TablesService_ getInstance_(Context context) {
        return new TablesService_(context);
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

/*
 * Stores snooker tables through the table DAO, which init takes from the shared DAO session and
 * must load before any other method. Saving stamps the modify date and, for a null or zero id, the
 * create date; the modify date is what the synchronisation query filters on.
 */
package com.zenvetec.snooker.services;

import com.zenvetec.snooker.db.DatabaseHelper;
import com.zenvetec.snooker.domain.Table;
import com.zenvetec.snooker.domain.TableDao;

import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class TablesService {
    private TableDao tableDao;

    @Bean
    DatabaseHelper databaseHelper;

    @AfterInject
    public void init() {
        tableDao = databaseHelper.getDaoSession().getTableDao();
    }

    public List<Table> getTables() {
        return tableDao.loadAll();
    }


    /**
     * Plain insert with no dates; returns the id the insert gave the table.
     */
    public long addTable(Table table) {
        tableDao.insert(table);
        return table.getId();
    }

    public Table getTableById(long id) {
        return tableDao.load(id);
    }

    public Table saveTable(Table table) {
        table.setModifyDate(new Date());
        if (table.getId() == null || table.getId() == 0) {
            table.setCreateDate(new Date());
        }
        tableDao.insertOrReplace(table);
        return table;
    }

    public void delete(Table table) {
        tableDao.delete(table);
    }

    /**
     * Looks a table up by its synchronisation id; unique() expects at most one row.
     */
    public Table getBySyncId(Long id) {
        return tableDao.queryBuilder().where(TableDao.Properties.IdSync.eq(id)).unique();
    }

    /**
     * A null date returns every table; otherwise only those modified at or after it.
     */
    public List<Table> getForSynchronisation(Date since) {
        if(since==null){
            return tableDao.loadAll();
        }
        return tableDao.queryBuilder().where(TableDao.Properties.ModifyDate.ge(since)).list();
    }

    public Table getById(Long id) {
        return tableDao.load(id);
    }

    public void deleteAll() {
        tableDao.deleteAll();
    }
}

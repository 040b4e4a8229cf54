package com.renranor.starofseaapp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.renranor.starofseaapp.entities.ContactEntity;
import com.renranor.starofseaapp.entities.GroupEntity;
import com.renranor.starofseaapp.entities.GroupMemberEntity;
import com.renranor.starofseaapp.entities.PushMessageEntity;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * ORMLite helper for one database file. Each signed-in user has a file of their own, named by the
 * caller (the user id plus ".db", or "default.db"), holding the contacts, groups, group members
 * and pushed messages tables. DAOs come from the inherited getDao, which caches them per class.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String TAG = "DatabaseHelper";

    /* 数据库版本，表结构改变时加一：旧表会被删掉重建 */
    private static final int DATABASE_VERSION = 1;

    /* 建在每个库里的表 */
    private static final Class<?>[] TABLES = new Class<?>[]{
            ContactEntity.class,
            PushMessageEntity.class,
            GroupEntity.class,
            GroupMemberEntity.class
    };

    /* 按文件名保存的helper，同一个文件只打开一次 */
    private static final Map<String, DatabaseHelper> helpers = new HashMap<>();

    private DatabaseHelper(Context context, String databaseName) {
        super(context, databaseName, null, DATABASE_VERSION);
    }

    /**
     * Returns the helper of the named database file, opening it on first use. It holds the
     * application context, so an Activity passed in is not kept alive.
     */
    public static synchronized DatabaseHelper getHelper(Context context, String databaseName) {
        DatabaseHelper helper = helpers.get(databaseName);
        if (helper == null) {
            // The application context lives as long as the process, so the cached helper never
            // holds an Activity.
            helper = new DatabaseHelper(context.getApplicationContext(), databaseName);
            helpers.put(databaseName, helper);
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                // createTableIfNotExists lets this run again after onUpgrade's drops, or on a file
                // that already has some of the tables, without failing on tables that exist.
                TableUtils.createTableIfNotExists(connectionSource, table);
            }
        } catch (SQLException e) {
            Log.e(TAG, "create tables failed", e);
            // onCreate cannot throw SQLException, so the error is rethrown unchecked. Opening the
            // file then fails instead of leaving a database with tables missing.
            throw new RuntimeException(e);
        }
    }

    /**
     * The tables only hold copies of server data and local messages, so an upgrade drops them and
     * builds them again.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> table : TABLES) {
                // With ignoreErrors set to true, a table absent from an old file does not stop the
                // other drops.
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            Log.e(TAG, "drop tables failed", e);
            throw new RuntimeException(e);
        }
        // This runs after the loop and outside the try, so it only runs when every drop went
        // through.
        onCreate(database, connectionSource);
    }

    /**
     * Closes the file and forgets this helper, so the next getHelper for the same name opens it
     * again.
     */
    @Override
    public void close() {
        synchronized (DatabaseHelper.class) {
            // This removes the entry whose value is this helper. getHelper puts each helper under
            // one name only, so that is the whole entry. The removal uses the same lock as
            // getHelper.
            helpers.values().remove(this);
        }
        super.close();
    }
}

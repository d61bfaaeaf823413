/*
 * getInstance keeps one helper per application context, and each DAO accessor wraps that helper in
 * a new DAO. onCreate builds two tables: one keyed by userId alone and one keyed by userId and
 * type together. Any version change drops both tables and rebuilds them empty.
 */
package com.talrera.repository;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talrera.repository.dao.GameRestoreDao;
import com.talrera.repository.dao.MsgTypeDao;

/**
 * The app's SQLite database: the game to restore per user, and unread system messages per user
 * and type. Call it off the main thread (AppExecutors.diskIO()).
 */
public class AppDatabase extends SQLiteOpenHelper {

    private static final String NAME = "app.db";
    private static final int VERSION = 1;

    private static AppDatabase sInstance;
    private final Context mContext;

    private AppDatabase(Context context) {
        super(context, NAME, null, VERSION);
        mContext = context;
    }

    public static synchronized AppDatabase getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A new helper is made when the stored one was built on a different application context.
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new AppDatabase(app);
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With userId as the sole primary key, each user has at most one row, which
        // GameRestoreDao's replacing insert relies on.
        db.execSQL("CREATE TABLE " + GameRestoreDao.TABLE + " (userId TEXT PRIMARY KEY NOT NULL, room TEXT,"
                + " flow TEXT, machineId TEXT, time INTEGER NOT NULL, catched INTEGER NOT NULL)");
        // The composite key (userId, type) allows one row per message type per user.
        db.execSQL("CREATE TABLE " + MsgTypeDao.TABLE + " (userId TEXT NOT NULL, type TEXT NOT NULL,"
                + " unread INTEGER NOT NULL, time INTEGER NOT NULL, content TEXT, PRIMARY KEY (userId, type))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading discards every stored row, so raising VERSION clears the saved games and
        // unread counts.
        db.execSQL("DROP TABLE IF EXISTS " + GameRestoreDao.TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + MsgTypeDao.TABLE);
        onCreate(db);
    }

    public GameRestoreDao gameRestoreDao() {
        // Each call returns a new DAO that holds only this helper, and the helper owns the open
        // database.
        return new GameRestoreDao(this);
    }

    public MsgTypeDao unreadDao() {
        return new MsgTypeDao(this);
    }
}

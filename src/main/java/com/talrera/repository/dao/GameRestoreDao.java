/*
 * get reads the row matching userId and maps each column into a GameRestore, turning the integer
 * catched back into a boolean. insert writes every field, replacing any row with the same userId.
 * Both work through the SQLiteOpenHelper given to the constructor, which opens the database on
 * first use.
 */
package com.talrera.repository.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talrera.repository.GameRestore;

/**
 * Reads and writes the game to restore, one row per user.
 */
public class GameRestoreDao {

    /**
     * AppDatabase also uses this name when creating and dropping the table.
     */
    public static final String TABLE = "game_restore";

    private final SQLiteOpenHelper db;

    public GameRestoreDao(SQLiteOpenHelper db) {
        this.db = db;
    }

    /** The user's game, or null. */
    public GameRestore get(String userId) {
        // A null id returns null before the query, because SQLite rejects a null bind argument.
        if (userId == null) return null;
        // try-with-resources closes the cursor even on an early return. At most one row matches,
        // since userId is the primary key.
        try (Cursor c = db.getReadableDatabase().query(TABLE, null, "userId = ?", new String[]{userId},
                null, null, null)) {
            if (!c.moveToFirst()) return null;
            GameRestore g = new GameRestore();
            g.setUserId(c.getString(c.getColumnIndexOrThrow("userId")));
            g.setRoom(c.getString(c.getColumnIndexOrThrow("room")));
            g.setFlow(c.getString(c.getColumnIndexOrThrow("flow")));
            g.setMachineId(c.getString(c.getColumnIndexOrThrow("machineId")));
            g.setTime(c.getLong(c.getColumnIndexOrThrow("time")));
            // insert stores 1 or 0, and any nonzero value reads as true.
            g.setCatched(c.getInt(c.getColumnIndexOrThrow("catched")) != 0);
            return g;
        }
    }

    /** Stores the game, replacing the user's previous one. */
    public void insert(GameRestore g) {
        ContentValues v = new ContentValues();
        v.put("userId", g.getUserId());
        v.put("room", g.getRoom());
        v.put("flow", g.getFlow());
        v.put("machineId", g.getMachineId());
        v.put("time", g.getTime());
        v.put("catched", g.isCatched() ? 1 : 0);
        // CONFLICT_REPLACE deletes the existing row with the same userId and inserts the new one,
        // keeping one game per user.
        db.getWritableDatabase().insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }
}

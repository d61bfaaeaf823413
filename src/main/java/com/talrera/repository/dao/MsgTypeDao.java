package com.talrera.repository.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talrera.repository.MsgType;

/**
 * Reads and writes the unread counts of system messages, one row per user and message type.
 */
public class MsgTypeDao {

    public static final String TABLE = "msg_type";

    private final SQLiteOpenHelper db;

    public MsgTypeDao(SQLiteOpenHelper db) {
        this.db = db;
    }

    /** The user's row for this message type, or null. */
    public MsgType get(String userId, String type) {
        if (userId == null || type == null) return null;
        try (Cursor c = db.getReadableDatabase().query(TABLE, null, "userId = ? AND type = ?",
                new String[]{userId, type}, null, null, null)) {
            if (!c.moveToFirst()) return null;
            MsgType m = new MsgType();
            m.setUserId(c.getString(c.getColumnIndexOrThrow("userId")));
            m.setType(c.getString(c.getColumnIndexOrThrow("type")));
            m.setUnread(c.getInt(c.getColumnIndexOrThrow("unread")));
            m.setTime(c.getLong(c.getColumnIndexOrThrow("time")));
            m.setContent(c.getString(c.getColumnIndexOrThrow("content")));
            return m;
        }
    }

    /** Stores the row, replacing the one of the same user and type. */
    public void insert(MsgType m) {
        ContentValues v = new ContentValues();
        v.put("userId", m.getUserId());
        v.put("type", m.getType());
        v.put("unread", m.getUnread());
        v.put("time", m.getTime());
        v.put("content", m.getContent());
        db.getWritableDatabase().insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }
}

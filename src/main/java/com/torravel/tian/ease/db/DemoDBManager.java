/*
 * Eagerly created singleton that holds a chat database handle. closeDB closes the handle and
 * clears the field, so a second call does nothing.
 */
package com.torravel.tian.ease.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * 聊天本地数据库；切换用户前关闭
 */
public class DemoDBManager {
    private static final DemoDBManager instance = new DemoDBManager();
    private SQLiteDatabase db;

    public static DemoDBManager getInstance() {
        return instance;
    }

    public synchronized void closeDB() {
        if (db != null) {
            db.close();
            db = null;
        }
    }
}

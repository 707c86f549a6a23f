package com.solbeno.feimeng.ui.read.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solbeno.feimeng.App;

/**
 * Chapter texts stored on the device, one row per book id and chapter title (the key
 * saveChapterInfo is called with).
 */
public class BookRepository {
    private static final String DB_NAME = "book_chapter.db";
    private static final String TABLE = "chapter";

    private static volatile BookRepository sInstance;
    private SQLiteOpenHelper mHelper;

    public static BookRepository getInstance() {
        if (sInstance == null)
            synchronized (BookRepository.class) {
                if (sInstance == null)
                    sInstance = new BookRepository();
            }
        return sInstance;
    }

    private BookRepository() {
        mHelper = new SQLiteOpenHelper(App.getAppContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE
                        + " (bid TEXT NOT NULL, title TEXT NOT NULL, content TEXT, PRIMARY KEY (bid, title))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Replaces any text stored for the same book and title; a null text is stored as "" so the
     * chapter reads back as stored but empty.
     */
    public void saveChapterInfo(String bid, String title, String content) {
        ContentValues values = new ContentValues();
        values.put("bid", bid);
        values.put("title", title);
        values.put("content", content == null ? "" : content);
        mHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The stored text, or null when the chapter is not stored.
     */
    public String getChapterInfo(String bid, String title) {
        Cursor cursor = mHelper.getReadableDatabase().query(TABLE, new String[]{"content"},
                "bid = ? AND title = ?", new String[]{bid, title}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public boolean hasChapter(String bid, String title) {
        Cursor cursor = mHelper.getReadableDatabase().query(TABLE, new String[]{"bid"},
                "bid = ? AND title = ?", new String[]{bid, title}, null, null, null);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public void deleteBook(String bid) {
        mHelper.getWritableDatabase().delete(TABLE, "bid = ?", new String[]{bid});
    }
}

package com.zalrefen.bangladictionary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The user's words by category ("bookmark" or "history"), in a database file of their own beside
 * the read-only dictionary. Words are matched without regard to letter case.
 */
public class BookmarkDatabase extends SQLiteOpenHelper
{
    public BookmarkDatabase(Context context)
    {
        super(context, "bookmarks.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL("CREATE TABLE words (_id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT, meaning TEXT, category TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

    }

    public void addWord(DictionaryWord dictionaryWord, String category)
    {
        ContentValues values = new ContentValues();
        values.put("word", dictionaryWord.word);
        values.put("meaning", dictionaryWord.meaning);
        values.put("category", category);
        getWritableDatabase().insert("words", null, values);
    }

    public void removeWord(DictionaryWord dictionaryWord, String category)
    {
        getWritableDatabase().delete("words", "word = ? COLLATE NOCASE AND category = ?",
                new String[] { dictionaryWord.word, category });
    }

    public boolean containsWord(String word, String category)
    {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT 1 FROM words WHERE word = ? COLLATE NOCASE AND category = ?",
                new String[] { word, category });
        boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }

    /**
     * The newest first, as history re-adds a word that is looked up again.
     */
    public Cursor getWords(String category)
    {
        return getReadableDatabase().rawQuery("SELECT _id, word, meaning FROM words WHERE category = ? ORDER BY _id DESC",
                new String[] { category });
    }
}

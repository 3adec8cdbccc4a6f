/*
 * Shows the saved words of one category as a two-line list, with the word above its meaning, from
 * the cursor that BookmarkDatabase.getWords returns. It hands the tapped word back to the caller
 * through setResult. The cursor stays open for the adapter while the activity lives, and the
 * database helper is closed in onDestroy.
 */
package com.zalrefen.bangladictionary;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lists the words of one category (extra "com.zalrefen.bangladictionary.CATEGORY": bookmark or
 * history) with their meanings; a tapped word goes back to MainActivity as "bookmark_word".
 */
public class BookmarkActivity extends AppCompatActivity
{
    BookmarkDatabase bookmarkDb;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        String category = getIntent().getStringExtra("com.zalrefen.bangladictionary.CATEGORY");
        // Any other value, including a missing extra, keeps the default title.
        if ("history".equals(category))
        {
            setTitle("History");
        }
        bookmarkDb = new BookmarkDatabase(this);
        final Cursor cursor = bookmarkDb.getWords(category);
        ListView listView = new ListView(this);
        // getWords selects _id, which SimpleCursorAdapter needs. Flag 0 means the adapter neither
        // requeries the cursor nor watches it for changes.
        listView.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, cursor,
                new String[] { "word", "meaning" }, new int[] { android.R.id.text1, android.R.id.text2 }, 0));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The list position matches the cursor position, and column 1 is "word" in the
                // select order of getWords.
                cursor.moveToPosition(position);
                setResult(RESULT_OK, new Intent().putExtra("bookmark_word", cursor.getString(1)));
                finish();
            }
        });
        setContentView(listView);
    }

    @Override
    protected void onDestroy()
    {
        bookmarkDb.close();
        super.onDestroy();
    }
}

/*
 * Drives bookmarks and history end to end. Words are looked up in MainActivity, a list is opened
 * from the options menu, its rows are read, and a picked row is fed back into MainActivity as an
 * activity result. Robolectric only records the started intent, so openList builds
 * BookmarkActivity from that intent and pick relays the activity's result by hand.
 */
package com.zalrefen.bangladictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class BookmarkTest extends AppTest
{
    ListView list;
    ShadowActivity.IntentForResult opened;

    /** Opens a list from the menu as the user does and returns its rows as "word=meaning". */
    String openList(int menuItem, String category)
    {
        shadowOf(activity).clickMenuItem(menuItem);
        opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, opened.requestCode);
        assertEquals(category, opened.intent.getStringExtra("com.zalrefen.bangladictionary.CATEGORY"));
        // BookmarkActivity sets its ListView as the whole content view, so the list is the first
        // child of the content frame.
        list = (ListView) ((ViewGroup) Robolectric.buildActivity(BookmarkActivity.class, opened.intent).setup().get()
                .findViewById(android.R.id.content)).getChildAt(0);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
        {
            // A null convertView makes the adapter build a fresh row for each index.
            View row = list.getAdapter().getView(i, null, list);
            rows.append(((TextView) row.findViewById(android.R.id.text1)).getText()).append("=")
                    .append(((TextView) row.findViewById(android.R.id.text2)).getText()).append(" ");
        }
        return rows.toString();
    }

    /** Picks row i of the open list and hands the result back to MainActivity. */
    void pick(int i) throws InterruptedException
    {
        Activity listActivity = (Activity) list.getContext();
        list.performItemClick(null, i, 0);
        shadowOf(activity).receiveResult(opened.intent, shadowOf(listActivity).getResultCode(), shadowOf(listActivity).getResultIntent());
        settle();
    }

    @Test
    public void bookmarkAddsListsLooksUpAndRemoves() throws Exception
    {
        lookUp("book");
        activity.bookmarkButton.performClick();
        assertEquals(R.drawable.ic_action_bookmark_added, activity.bookmarkButton.getTag());
        // The row shows the dictionary's spelling "Book", not the typed "book".
        assertEquals("Book=বই ", openList(R.id.menu_show_bookmarks, "bookmark"));

        lookUp("apple");
        pick(0);
        assertEquals("বই", shown());
        assertEquals(R.drawable.ic_action_bookmark_added, activity.bookmarkButton.getTag());
        activity.bookmarkButton.performClick();
        assertEquals(R.drawable.ic_action_bookmark_with_border, activity.bookmarkButton.getTag());
        // containsWord ignores case, so "book" would still match "Book" if the second click had
        // not removed it.
        assertFalse(activity.bookmarkDb.containsWord("book", "bookmark"));
    }

    @Test
    public void historyListsEveryLookupOnce() throws Exception
    {
        lookUp("book");
        lookUp("আম");
        lookUp("Book");
        // Three lookups give two rows. The second "Book" matches the first regardless of case and
        // ends up on top, so each word appears once, newest first.
        assertEquals("Book=বই আম=Mango ", openList(R.id.menu_show_history, "history"));
        pick(1);
        assertEquals("Mango", shown());
        assertEquals("আম", activity.searchInput.getText().toString().trim());
    }
}

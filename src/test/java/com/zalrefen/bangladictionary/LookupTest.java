/*
 * Checks dictionary lookups. An English word fills the result area with one collapsible section
 * per part of speech, and its entries carry clickable synonyms that start a new lookup. A Bengali
 * word shows its English word. The search box suggests matching words shortest first and looks up
 * the one picked.
 */
package com.zalrefen.bangladictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;

public class LookupTest extends AppTest
{
    @Test
    public void englishWordShowsASectionPerPartOfSpeech() throws Exception
    {
        lookUp("big");
        assertEquals("বড়", shown());
        assertEquals("[ADJECTIVE] বড়: Big, Large, Great বিশাল: Huge, Big [ADVERB] বড় করে: Big, Large", sections());
        // the sections are on screen: the area that scrolls them gets height
        nextFrame();
        // nextFrame lets layout run, and a non-zero height shows that the scrolling parent got
        // room for the sections.
        assertTrue(((View) activity.resultContainer.getParent()).getHeight() > 0);

        // Children alternate between a title and its entries: 0 is the ADJECTIVE title, 1 its
        // entries, 2 the ADVERB title and 3 its entries. So tapping child 2 hides child 3, and a
        // second tap shows it again.
        View title = activity.resultContainer.getChildAt(2);
        title.performClick();
        assertEquals(View.GONE, activity.resultContainer.getChildAt(3).getVisibility());
        assertEquals("-", ((TextView) title.findViewById(R.id.textView_ParseTitle_left)).getText());
        title.performClick();
        assertEquals(View.VISIBLE, activity.resultContainer.getChildAt(3).getVisibility());

        TextView entry = (TextView) ((android.view.ViewGroup) activity.resultContainer.getChildAt(1)).getChildAt(0);
        Spanned text = (Spanned) entry.getText();
        ClickableSpan[] synonyms = text.getSpans(0, text.length(), ClickableSpan.class);
        // The spans follow the text order Big, Large, Great, so index 2 is "Great". That word goes
        // into the box and is looked up.
        synonyms[2].onClick(entry);
        settle();
        assertEquals("Great", activity.searchInput.getText().toString().trim());
        assertEquals("মহান", shown());
    }

    @Test
    public void bengaliWordShowsItsEnglishWord() throws Exception
    {
        lookUp("আম");
        assertEquals("Mango", shown());
        assertEquals("[NOUN] আম: Mango", sections());
    }

    /** Picks a suggestion from the drop-down list, as a tap on it does. */
    void pickSuggestion(int position) throws InterruptedException
    {
        // Robolectric's window has no focus, which the list waits for before it drops down
        activity.searchInput.showDropDown();
        // Each step waits a frame, so the list has dropped down and taken the selection before
        // completion runs.
        nextFrame();
        activity.searchInput.setListSelection(position);
        nextFrame();
        activity.searchInput.performCompletion();
        settle();
    }

    @Test
    public void suggestionsOfferMatchingWordsShortestFirst() throws Exception
    {
        activity.searchInput.requestFocus();
        activity.searchInput.setText("go");
        ListAdapter suggestions = activity.searchInput.getAdapter();
        StringBuilder words = new StringBuilder();
        for (int i = 0; i < suggestions.getCount(); i++)
        {
            words.append(((Cursor) suggestions.getItem(i)).getString(1)).append(" ");
        }
        // "go" itself comes first, then good (4 letters), goose (5) and goodness (8).
        assertEquals("go good goose goodness ", words.toString());
        pickSuggestion(2);
        assertEquals("goose", activity.searchInput.getText().toString());
        assertEquals("রাজহাঁস", shown());

        // a Bengali suggestion holds the English word, so picking it looks the word up instead
        activity.searchInput.setText("আপ");
        pickSuggestion(0);
        assertEquals("Apple", shown());
    }
}

/*
 * Checks the on-screen Bengali keyboard through MainActivity's views. Switching the source
 * language shows the keyboard, and letter keys insert at the cursor or replace a selection. The
 * cross key deletes, the number key swaps the letter and number rows, and the document key opens
 * the key map.
 */
package com.zalrefen.bangladictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;

public class KeyboardTest extends AppTest
{
    String typed()
    {
        return activity.searchInput.getText().toString();
    }

    void press(int id)
    {
        activity.keyboardView.findViewById(id).performClick();
    }

    @Test
    public void bengaliKeyboardTypesDeletesAndSwitchesRows()
    {
        MainActivity.sourceButton.performClick();
        assertEquals("বাংলা", MainActivity.sourceButton.getText().toString());
        assertEquals(View.VISIBLE, MainActivity.keyboardContainer.getVisibility());

        activity.searchInput.setText("আ");
        activity.searchInput.setSelection(0);
        // Letter keys are found by their tag, which is the character they type; with the cursor at
        // 0, "ম" goes in front of "আ".
        activity.keyboardView.findViewWithTag("ম").performClick();
        assertEquals("মআ", typed());
        activity.searchInput.setSelection(0, 1);
        activity.keyboardView.findViewWithTag("ক").performClick();
        assertEquals("কআ", typed());

        activity.searchInput.setText("বইপড়া");
        activity.searchInput.setSelection(1, 2);
        // The selection from 1 to 2 covers "ই", so only that character is deleted.
        press(R.id.cross);
        assertEquals("বপড়া", typed());
        activity.searchInput.setSelection(2);
        // With a bare cursor at 2, the character before it, "প", goes.
        press(R.id.cross);
        assertEquals("বড়া", typed());
        activity.searchInput.setSelection(1);
        activity.keyboardView.findViewById(R.id.cross).performLongClick();
        assertEquals("ড়া", typed());

        Button numberKey = activity.keyboardView.findViewById(R.id.numMood);
        numberKey.performClick();
        // In number mode the symbol row shows, the first letter row hides and the key's label
        // flips to "অআ". The second press reverses all of it.
        assertEquals(View.VISIBLE, activity.keyboardView.findViewById(R.id.Rsymbol6).getVisibility());
        assertEquals(View.GONE, activity.keyboardView.findViewById(R.id.Lfirst).getVisibility());
        assertEquals("অআ", numberKey.getText().toString());
        activity.searchInput.setSelection(0);
        activity.keyboardView.findViewWithTag("৫").performClick();
        assertEquals("৫ড়া", typed());
        numberKey.performClick();
        assertEquals(View.GONE, activity.keyboardView.findViewById(R.id.Lnumber).getVisibility());
        assertEquals(View.VISIBLE, activity.keyboardView.findViewById(R.id.seventh).getVisibility());
        assertEquals("১২৩", numberKey.getText().toString());

        press(R.id.document);
        Intent keyMap = shadowOf(activity).getNextStartedActivity();
        assertEquals(keymap.class.getName(), keyMap.getComponent().getClassName());
        // Robolectric only records the intent, so the key map activity is built from it; its
        // layout holds keys tagged the same way as the keyboard's.
        keymap map = Robolectric.buildActivity(keymap.class, keyMap).setup().get();
        assertNotNull(map.getWindow().getDecorView().findViewWithTag("ক"));
    }
}

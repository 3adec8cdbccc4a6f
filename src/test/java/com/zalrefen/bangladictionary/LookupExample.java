/*
 * Types each word from the "words" system property into the search box and presses search. The
 * property is split on whitespace and defaults to two words. It then prints what the screen shows:
 * translation and sections, info text, any showing dialog and the latest toast. It asserts
 * nothing.
 */
package com.zalrefen.bangladictionary;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Not a test: the host's part of a run. AppTest starts the app and answers the storage dialog;
 * this types each word of -Dwords into the search box, presses search and prints the screen.
 */
public class LookupExample extends AppTest
{
    @Test
    public void run() throws Exception
    {
        for (String word : System.getProperty("words", "apple আম").trim().split("\\s+"))
        {
            // Resetting stops a toast or dialog left from the previous word from being printed
            // again.
            ShadowToast.reset();
            ShadowAlertDialog.reset();
            activity.searchInput.setText(word);
            // The search goes through the box's editor action, as the keyboard's search key does,
            // rather than calling searchWord as lookUp does.
            activity.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            settle();
            System.out.println("== " + word);
            if (activity.translationLayout.getVisibility() == View.VISIBLE)
            {
                System.out.println("translation: " + shown());
                System.out.println(sections().isEmpty() ? "(online translation, no sections)" : "sections: " + sections());
            }
            if (activity.infoText.getVisibility() == View.VISIBLE && activity.infoText.length() > 0)
            {
                System.out.println("info: " + activity.infoText.getText());
            }
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // The latest dialog may already be dismissed, hence the isShowing check.
            if (dialog != null && dialog.isShowing())
            {
                System.out.println("dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
            }
            if (ShadowToast.getLatestToast() != null)
            {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
    }
}

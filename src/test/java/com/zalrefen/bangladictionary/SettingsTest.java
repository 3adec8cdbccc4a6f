/*
 * Walks through SettingsDialog: preset header and background swatches, colour-picker buttons, a
 * background image and the font size limits. It then checks that a fresh MainActivity restores
 * these values, that OK closes the dialog and looks up the word in the box, and that reset brings
 * back the defaults.
 */
package com.zalrefen.bangladictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTest
{
    SettingsDialog settings;

    SettingsDialog openSettings()
    {
        shadowOf(activity).clickMenuItem(R.id.menu_setting);
        return (SettingsDialog) ShadowDialog.getLatestDialog();
    }

    void click(int id)
    {
        settings.findViewById(id).performClick();
    }

    /** Mixes a colour in the picker that the button opens, then confirms or cancels it. */
    void pickColour(int button, int red, int green, int blue, int answer)
    {
        click(button);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The picker's view is ColorPickerDialog's layout. Child 0 is the preview strip, and
        // children 1 to 3 are the red, green and blue bars.
        ViewGroup channels = (ViewGroup) shadowOf(picker).getView();
        ((SeekBar) channels.getChildAt(1)).setProgress(red);
        ((SeekBar) channels.getChildAt(2)).setProgress(green);
        ((SeekBar) channels.getChildAt(3)).setProgress(blue);
        // The negative button dismisses without calling the listener, and nextFrame runs any work
        // the click posted.
        picker.getButton(answer).performClick();
        nextFrame();
    }

    int backgroundColour(LinearLayout layout)
    {
        return ((ColorDrawable) layout.getBackground()).getColor();
    }

    @Test
    public void settingsChangeColoursImagesAndFontSizeAndLastAcrossRestarts() throws Exception
    {
        settings = openSettings();
        settings.headerColorContainer.getChildAt(0).performClick();
        assertEquals(Color.parseColor("#F44336"), MainActivity.headerColor);
        settings.backgroundColorContainer.getChildAt(2).performClick();
        assertEquals(Color.parseColor("#FFEBEE"), backgroundColour(activity.mainLayout));

        pickColour(R.id.fontWordColor, 10, 20, 30, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Color.rgb(10, 20, 30), activity.translationText.getCurrentTextColor());
        // The cancelled pick leaves the word colour from the last confirmed pick.
        pickColour(R.id.fontWordColor, 200, 0, 0, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Color.rgb(10, 20, 30), MainActivity.wordColor);
        pickColour(R.id.backgroundColorChooser, 1, 2, 3, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Color.rgb(1, 2, 3), backgroundColour(SettingsDialog.previewBackground));

        click(R.id.bg3);
        assertEquals(R.drawable.background_resource_3, MainActivity.backgroundColor);
        // Ninety presses are more than enough to hit the cap of 100, where a toast appears. One
        // minus then gives 99, a step of 1.
        for (int i = 0; i < 90; i++)
        {
            click(R.id.fontSizePlus);
        }
        assertEquals("100", SettingsDialog.sizeText.getText().toString());
        assertEquals("Maximum font size has been set", ShadowToast.getTextOfLatestToast());
        click(R.id.fontSizeMinus);
        assertEquals(99, MainActivity.fontSize);

        // a new process: the statics start over and come back from the saved settings
        MainActivity.headerColor = MainActivity.backgroundColor = MainActivity.wordColor = MainActivity.fontSize = 0;
        // The new activity's setup reads the saved settings back into the statics.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Color.parseColor("#F44336"), MainActivity.headerColor);
        assertEquals(R.drawable.background_resource_3, MainActivity.backgroundColor);
        assertEquals(Color.rgb(10, 20, 30), activity.translationText.getCurrentTextColor());
        assertEquals(99, MainActivity.fontSize);

        settings = openSettings();
        // Ninety-five minus presses from 99 would go below 10, so the size stops at 10 with a
        // toast.
        for (int i = 0; i < 95; i++)
        {
            click(R.id.fontSizeMinus);
        }
        assertEquals(10, MainActivity.fontSize);
        assertEquals("Minimum font size has been set", ShadowToast.getTextOfLatestToast());

        activity.searchInput.setText("water");
        // OK dismisses the dialog and looks up "water", which is already in the box; settle waits
        // for that lookup.
        click(R.id.settingsOk);
        settle();
        assertEquals("পানি", shown());
        assertFalse(settings.isShowing());

        settings = openSettings();
        click(R.id.resetToDefault);
        SharedPreferences prefs = activity.getSharedPreferences("ZalreFenBanglaDictionary", 0);
        // Reset clears the saved settings down to one entry. It restores the default header
        // #009688, the background #E8EAF6 and the font size 17.
        assertEquals(1, prefs.getAll().size());
        assertEquals(Color.parseColor("#009688"), MainActivity.headerColor);
        assertEquals(Color.parseColor("#E8EAF6"), backgroundColour(activity.mainLayout));
        assertEquals("17", SettingsDialog.sizeText.getText().toString());
    }
}

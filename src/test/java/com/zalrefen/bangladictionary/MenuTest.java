/*
 * Exercises the options menu, the Back key and the top row of buttons. Share and copy both produce
 * "word :: meaning", and text to speech passes the engine data check before speaking. The privacy
 * link and the About dialog open, and Back asks before leaving. A second test checks the clear
 * button and the toasts given when the box is empty.
 */
package com.zalrefen.bangladictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.ViewGroup;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends AppTest
{
    Intent nextStarted()
    {
        return shadowOf(activity).getNextStartedActivity();
    }

    String clipboard()
    {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * Buttons are picked by their position in the row that holds sourceButton. Index 3 clears the
     * box, and index 2 with an empty box gives the empty-input toast.
     */
    void topRowButton(int index)
    {
        ((ViewGroup) MainActivity.sourceButton.getParent()).getChildAt(index).performClick();
    }

    /** An engine with full US and UK English answers at country level for both. */
    @Implements(TextToSpeech.class)
    public static class EnglishEngine extends ShadowTextToSpeech
    {
        @Implementation
        protected int isLanguageAvailable(Locale locale)
        {
            return locale.getLanguage().equals("en") ? TextToSpeech.LANG_COUNTRY_AVAILABLE : TextToSpeech.LANG_NOT_SUPPORTED;
        }
    }

    @Test
    @Config(shadows = EnglishEngine.class)
    public void shareCopySpeakLinksAboutAndExit() throws Exception
    {
        lookUp("apple");
        shadowOf(activity).clickMenuItem(R.id.menu_share_EnToBn);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("apple :: আপেল", share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(activity).clickMenuItem(R.id.menu_copy_EnToBn);
        assertEquals("apple :: আপেল", clipboard());

        shadowOf(activity).clickMenuItem(R.id.menu_textToSpeech);
        ShadowActivity.IntentForResult check = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.intent.getAction());
        // Answering the data check with CHECK_VOICE_DATA_PASS lets the app create its engine.
        // onInit is then called here, after which the word is spoken.
        shadowOf(activity).receiveResult(check.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent());
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("apple", engine.getLastSpokenText());
        // Both English locales are available, and the engine is set to US.
        assertEquals(Locale.US, engine.getCurrentLanguage());

        shadowOf(activity).clickMenuItem(R.id.menu_privacy_policy);
        assertEquals(activity.getString(R.string.url_privacy_policy), nextStarted().getDataString());

        shadowOf(activity).clickMenuItem(R.id.menu_about);
        assertEquals("About", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        // The Back key goes straight to onKeyDown. The exit dialog's negative button opens the
        // app's store page instead of closing the app.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure to exit?", shadowOf(exit).getTitle());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // nextFrame lets work posted by the click run before the started intent is read.
        nextFrame();
        assertEquals("market://details?id=com.zalrefen.bangladictionary", nextStarted().getDataString());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        nextFrame();
        // A second Back, answered with the positive button, finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clearAndNothingToLookUpShareOrCopy()
    {
        activity.searchInput.setText("apple");
        topRowButton(3);
        assertEquals("", activity.searchInput.getText().toString());
        topRowButton(2);
        assertEquals("Please type any word first", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).clickMenuItem(R.id.menu_share_EnToBn);
        // Share and copy with an empty box give their own toasts rather than sending empty text.
        assertEquals("No text to share", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).clickMenuItem(R.id.menu_copy_EnToBn);
        assertEquals("No text to copy", ShadowToast.getTextOfLatestToast());
    }
}

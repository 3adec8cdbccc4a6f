/*
 * Tests online translation and the update checks against a StubServer on port 8765. The server is
 * set up with a latest version, a minimum version and a glossary file. firstLaunch is emptied so
 * each test can start the server first and then launch the app. One test launches with no server
 * at all, and any server is stopped after each test.
 */
package com.zalrefen.bangladictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import java.nio.file.Path;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class OnlineTest extends AppTest
{
    StubServer server;

    @Override
    public void firstLaunch()
    {
        // each test sets the server up before the app starts
    }

    void launchWithServer(int latestVersion, int minimumVersion) throws Exception
    {
        // The glossary path is relative to the working directory of the test run.
        server = new StubServer(8765, latestVersion, minimumVersion, Path.of("stubs/server/glossary.tsv"));
        super.firstLaunch();
    }

    @After
    public void stopServer()
    {
        // server stays null when the test launched without one.
        if (server != null)
        {
            server.stop();
        }
    }

    /** The update dialog, among the storage and progress dialogs of the first start. */
    AlertDialog updateDialog()
    {
        for (Dialog dialog : ShadowAlertDialog.getShownDialogs())
        {
            // String.valueOf turns a missing title into "null", which never matches, instead of
            // failing.
            if ("New Update Available !".equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle())))
            {
                return (AlertDialog) dialog;
            }
        }
        throw new AssertionError("no update dialog");
    }

    @Test
    public void wordNotInTheDictionaryIsTranslatedOnlineAndKeptInHistory() throws Exception
    {
        launchWithServer(1, 1);
        // The phrase is not in the offline dictionary, so it is translated through the server and
        // still recorded in history. A Bengali phrase comes back in English.
        lookUp("good water");
        assertEquals("ভাল পানি", shown());
        assertTrue(activity.bookmarkDb.containsWord("good water", "history"));
        lookUp("ভাল বই");
        assertEquals("good book", shown());
    }

    @Test
    public void tooLongTextGivesAnAlertAndIsNotSent() throws Exception
    {
        launchWithServer(1, 1);
        // A 151-character string makes the alert report the count, while the translation area
        // stays hidden and no toast appears.
        lookUp(new String(new char[151]).replace('\0', 'a'));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Sorry! You have typed 151 characters."));
        assertEquals(View.GONE, activity.translationLayout.getVisibility());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void withoutAServerTheOfflineNotFoundTextShows() throws Exception
    {
        super.firstLaunch();
        lookUp("good water");
        assertEquals(View.VISIBLE, activity.infoText.getVisibility());
        assertTrue(activity.infoText.getText().toString().startsWith("Sorry! This word or sentence is not found offline."));
    }

    @Test
    public void anOldVersionIsAskedToUpdate() throws Exception
    {
        // A minimum version of 2 marks the running app as old, so a lookup gives the toast and the
        // update dialog.
        launchWithServer(1, 2);
        lookUp("good water");
        assertEquals("Please download the latest version", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(updateDialog()).getMessage().toString().contains("old version"));
    }

    @Test
    public void aNewerVersionAtLaunchOffersTheDownload() throws Exception
    {
        // A latest version of 2 offers the update at launch, and OK opens the download link.
        launchWithServer(2, 1);
        AlertDialog update = updateDialog();
        assertTrue(shadowOf(update).getMessage().toString().startsWith("It is recommended to use the latest version."));
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        nextFrame();
        assertEquals(activity.getString(R.string.url_bdurlDownloadAppUpdate), shadowOf(activity).getNextStartedActivity().getDataString());
    }
}

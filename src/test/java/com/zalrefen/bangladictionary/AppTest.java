package com.zalrefen.bangladictionary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Starts MainActivity as a user's first launch does and waits for its background work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest
{
    MainActivity activity;

    @Before
    public void firstLaunch() throws Exception
    {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        launch(DialogInterface.BUTTON_POSITIVE);
    }

    /** A new install's first start, with the storage dialog answered by the given button. */
    void launch(int answer) throws Exception
    {
        // the app's statics outlive Robolectric's fresh data between tests
        MainActivity.permissionRequested = false;
        MainActivity.savedVersionCode = 0;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the first dialog: a reply from the update check may open another one after it
        AlertDialog storageDialog = (AlertDialog) ShadowAlertDialog.getShownDialogs().get(0);
        assertEquals(activity.getString(R.string.permission_rationale_message), shadowOf(storageDialog).getMessage());
        storageDialog.getButton(answer).performClick();
        settle();
    }

    /** Runs the main looper until no AsyncTask is left and nothing new arrives. */
    static void settle() throws InterruptedException
    {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int quiet = 0, i = 0; quiet < 5 && i < 1000; i++)
        {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() ? 0 : quiet + 1;
            Thread.sleep(5);
        }
    }

    static void nextFrame()
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    void lookUp(String word) throws InterruptedException
    {
        activity.searchInput.setText(word);
        activity.searchWord();
        settle();
    }

    String shown()
    {
        return activity.translationText.getText().toString();
    }

    /** The section titles and their entries, as the result area shows them. */
    String sections()
    {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < activity.resultContainer.getChildCount(); i++)
        {
            View child = activity.resultContainer.getChildAt(i);
            TextView title = child.findViewById(R.id.textView_ParseTitle_center);
            if (title != null)
            {
                text.append(text.length() > 0 ? " [" : "[").append(title.getText()).append("]");
            }
            else
            {
                for (int j = 0; j < ((ViewGroup) child).getChildCount(); j++)
                {
                    text.append(" ").append(((TextView) ((ViewGroup) child).getChildAt(j)).getText().toString().replace("\n", ": "));
                }
            }
        }
        return text.toString();
    }
}

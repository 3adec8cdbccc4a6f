package com.zalrefen.bangladictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;

import org.junit.Test;

public class StartTest extends AppTest
{
    File joined = new File(Environment.getExternalStorageDirectory(), "ZalreFenDict/dictionary.db");

    @Override
    public void firstLaunch()
    {
        // each test starts the app its own way
    }

    @Test
    public void startJoinsTheDictionaryAndSavesTheVersion() throws Exception
    {
        super.firstLaunch();
        long parts = 0;
        for (String part : new String[] { "db.db.001", "db.db.002" })
        {
            parts += activity.getAssets().open(part).available();
        }
        assertEquals(parts, joined.length());
        assertEquals(1, activity.getSharedPreferences("ZalreFenBanglaDictionary", 0).getInt("spAppVersionCode", 0));
        lookUp("Apple ");
        assertEquals("আপেল", shown());
    }

    @Test
    public void declinedStorageWithoutSpaceStillOpensTheDictionary() throws Exception
    {
        launch(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(joined.exists());
        lookUp("water");
        assertEquals("পানি", shown());
    }
}

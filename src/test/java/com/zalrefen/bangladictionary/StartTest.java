/*
 * Checks the app's first start on two paths: a normal start, where the two asset parts are joined
 * into one database file on external storage and the version code is saved, and a start with
 * storage declined, where the copy lands in the app's databases directory. Each test then looks a
 * word up, and starts the app itself because firstLaunch is left empty.
 */
package com.zalrefen.bangladictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;

public class StartTest extends AppTest
{
    File joined = new File(Environment.getExternalStorageDirectory(), "ZalreFenDict/dictionary.db");

    @Override
    public void firstLaunch()
    {
        // each test starts the app its own way
    }

    /**
     * Sums the bytes available from each asset part, which is the size the joined file must have.
     */
    long partsLength() throws Exception
    {
        long parts = 0;
        for (String part : new String[] { "db.db.001", "db.db.002" })
        {
            parts += activity.getAssets().open(part).available();
        }
        return parts;
    }

    @Test
    public void startJoinsTheDictionaryAndSavesTheVersion() throws Exception
    {
        super.firstLaunch();
        assertEquals(partsLength(), joined.length());
        assertEquals(1, activity.getSharedPreferences("ZalreFenBanglaDictionary", 0).getInt("spAppVersionCode", 0));
        lookUp("Apple ");
        assertEquals("আপেল", shown());
    }

    @Test
    public void declinedStorageWithoutSpaceStillOpensTheDictionary() throws Exception
    {
        // a fresh process: no helper has read the database name yet
        Field name = DictDatabaseHelper.class.getDeclaredField("dbName");
        name.setAccessible(true);
        // The field is static, so set takes a null target, and clearing it makes the next helper
        // read the name anew.
        name.set(null, null);
        launch(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(joined.exists());
        // without room outside, the app's own databases directory holds the copy
        assertEquals(partsLength(), new File(activity.getApplicationInfo().dataDir, "databases/dictionary.db").length());
        lookUp("water");
        assertEquals("পানি", shown());
    }
}

/*
 * Places a prebuilt SQLite dictionary on the device, opens it read-only and answers word lookups.
 * The constructor picks the storage directory into the static dbPath, using external storage when
 * it already holds a large enough copy or has room for one, and otherwise the app's databases
 * directory. The expected call order is: construct, then createDataBase to join the numbered asset
 * parts into one file, then openDatabase, then translate or suggest, then close. Lookups go to a
 * per-initial-letter table chosen by tableFor. translate and copyFromAssets also write
 * MainActivity statics (pending text fields, the progress dialog).
 */
package com.zalrefen.bangladictionary;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class DictDatabaseHelper extends SQLiteOpenHelper
{
    static String TAG="Dict_DB";
    private SQLiteDatabase database;

    private final Context context;
    private static String dbName;

    /**
     * This is evaluated as a field initializer, so it runs before the constructor body that uses
     * it.
     */
    String externalDir = Environment.getExternalStorageDirectory().getPath();
    String folder;

    /**
     * Static like dbName and dbPath, so every helper instance shares these and the most recently
     * constructed one decides them.
     */
    private static int splitCount;
    private static String partPrefix = "db.db.";
    private static String partPadding = "00";
    /**
     * Megabytes of free space needed, compared against availableSpaceMb.
     */
    float expectedSize;
    /**
     * Compared against File.length(), which is in bytes, to decide whether the external copy is
     * complete enough to reuse.
     */
    float existingSize;
    /**
     * Counts storage fallbacks in createDataBase, so the copy is retried at most once.
     */
    public int retryCount=0;
    private static String dbPath;

    public DictDatabaseHelper(Context context)
    {
        super(context, context.getResources().getString(R.string.DB_NAME), null, 1);

        this.context = context;
        dbName=context.getResources().getString(R.string.DB_NAME);
        folder=context.getResources().getString(R.string.folderName);
        splitCount=context.getResources().getInteger(R.integer.DB_SPLIT_COUNT);
        expectedSize=context.getResources().getInteger(R.integer.dataBaseSize);
        existingSize=context.getResources().getInteger(R.integer.dataBaseSizeExistedInSdCard);

        try
        {
            boolean externalExists = new File(externalDir).exists();

            if (externalExists)
            {
                // No separator is inserted between the parts, so the folderName resource must
                // supply its own leading and trailing slashes.
                File file = new File(externalDir+ folder+dbName);
                // File.length() returns 0 for a missing file, so an absent database also takes the
                // else branch.
                if(file.length()>existingSize)
                {
                    dbPath = externalDir+ folder;
                    Log.d(TAG, "db existed in sdCard" + file.length());
                }
                else
                {
                    Log.d(TAG, "db NOT existed in sdCard");

                    float availableSpaceInMB = availableSpaceMb(externalDir);
                    // For example, with 1953 MB free and an expected size of 300, external storage
                    // is chosen.
                    boolean hasEnoughSpaceInExternalStorage = (availableSpaceInMB > expectedSize);

                    if (hasEnoughSpaceInExternalStorage)
                    {
                        File file1=new File((externalDir+folder));

                        boolean exists=file1.exists();

                        if(exists)
                        {
                            Log.d(TAG, "ZalreFenDict existed");
                        }
                        else
                        {
                            // mkdirs also creates any missing parent directories.
                            file1.mkdirs();
                            Log.d(TAG, "ZalreFenDict NOT existed");
                        }



                        dbPath = externalDir+ folder;
                        Log.d(TAG, "Enough space available in ExternalStorageDirectory. Available space: " + availableSpaceInMB + " MB, DB Path: " + dbPath );


                    }
                    else
                    {
                        Log.d(TAG, "NOT enough space in ExternalStorageDirectory");

                        // ApplicationInfo.dataDir exists from API 17. Older builds use the
                        // conventional fixed data path instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                        {
                            dbPath =  context.getApplicationInfo().dataDir + "/databases/";
                        }
                        else
                        {
                            dbPath = "/data/data/" + context.getPackageName() + "/databases/";
                        }
                    }


                }
            }
            else // external storage directory does not exist (exceptional situation)
            {
                // The same internal-databases fallback is used when the external storage root is
                // missing.
                setDatabasePath("ExternalStorageDirectory not found");
            }

        }
        catch (Exception e)
        {
            try
            {
                // If even this throws, dbPath keeps its previous static value, which is null on
                // the first construction.
                setDatabasePath("error occured in the process of storage selection.... selecting DEFAULT DATABASES directory for this app");
            }
            catch(Exception e1)
            {
                Log.d(TAG, "NO options succeeded in selecting storage");
            }
        }

    }

    public void setDatabasePath(String message)
    {
        Log.d(TAG, message);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            dbPath =  context.getApplicationInfo().dataDir + "/databases/";
        }
        else
        {
            dbPath = "/data/data/" + context.getPackageName() + "/databases/";
        }
    }

    public static float availableSpaceMb(String path)
    {
        StatFs stat = new StatFs(path);
        // Both factors are long, so the product cannot overflow int. For example, 4096 × 500000 =
        // 2,048,000,000 bytes, which is about 1953.1 MB.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return (blockSize * availableBlocks) / (1024.0f * 1024.0f);
    }

    private boolean databaseExists()
    {
        SQLiteDatabase checkDB = null;
        try
        {
            // A read-only open is only a probe. Any SQLiteException, whether for an absent or
            // unreadable file, counts as not existing.
            checkDB = SQLiteDatabase.openDatabase(dbPath + dbName, null, SQLiteDatabase.OPEN_READONLY);
        }
        catch (SQLiteException e)
        {
            // database doesn't exist yet.
        }
        if (checkDB != null)
        {
            checkDB.close();
        }
        return checkDB != null;
    }


    /**
     * Empty because the schema comes entirely from the copied asset file, not from SQL run here.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

    }

    public void createDataBase()
    {
        // Copies again when the file is absent or when the saved app version code differs from the
        // current one, so an app update replaces the old dictionary.
        if (!databaseExists()  ||  MainActivity.savedVersionCode !=  MainActivity.appVersionCode)
        {
            // This opens, creating if needed, the helper's own database named DB_NAME in the
            // context's default database location before the asset copy is written to dbPath.
            this.getReadableDatabase();
            try
            {
                copyFromAssets();
            }
            catch(IOException e)
            {
                // a copy that broke off leaves no partial file to pass for the database later
                new File(dbPath+dbName).delete();
                // On the first IOException the path switches to the files directory and the whole
                // copy runs again. A second failure only logs and shows a toast.
                if (retryCount==0)
                {
                    retryCount++;

                    useFallbackPath();  // will use internal storage without write permission

                    createDataBase();
                }
                else // retry already done, still failed...
                {
                    Log.d(TAG, "createDataBase - NO options succeeded in selecting storage");

                    Toast.makeText(context, "Something went wrong. Please contact us.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }


    public void useFallbackPath() // will be used as last option in selecting storage
    {
        Log.d(TAG, "error occured in process of storage selection.... selecting DEFAULT DATABASES directory (without write permission) for this app");

        // getFilesDir() is private app storage, so this path needs no external write permission.
        dbPath = context.getFilesDir().toString() + File.separator;
    }

    /**
     * Copy the database from assets
     *
     * @throws IOException
     */
    private void copyFromAssets() throws IOException
    {
        InputStream mInput=null;
        // The output is opened before the try, so if it cannot be created nothing is left to close
        // and the IOException reaches createDataBase.
        OutputStream mOutput=new FileOutputStream(dbPath+dbName);
        try
        {
        byte[] mBuffer = new byte[1024];
        AssetManager am = context.getAssets();
        int mLength;
        // The parts are appended in order 1..splitCount into one file, so they must be numbered
        // consecutively from 1.
        for(int i = 1;i<=splitCount;i++)
        {
            // Integer percentage after each part starts. For example, with splitCount 8 and i = 3,
            // 300/8 gives 37. MainActivity.progressDialog must be non-null here.
            MainActivity.progressDialog.setProgress((i*100)/splitCount);
            // This pads the part number to three digits: i = 7 gives "db.db.007", i = 12 gives
            // "db.db.012" and i = 100 gives "db.db.100".
            if(String.valueOf(i).length()==1)
            {
                partPadding = "00";
            }
            if(String.valueOf(i).length()==2)
            {
                partPadding = "0";
            }
            if(String.valueOf(i).length()==3)
            {
                partPadding = "";
            }

            mInput=am.open(partPrefix+partPadding+String.valueOf(i));
            // read returns -1 at end of stream, so the loop stops there. Only the bytes actually
            // read are written.
            while ((mLength = mInput.read(mBuffer))>0)
            {
                mOutput.write(mBuffer, 0, mLength);
            }
            mInput.close();
            // Nulling after close keeps the finally block from closing the same stream twice. If
            // an exception occurs mid-part, finally closes it instead.
            mInput=null;
        }
        mOutput.flush();
        }
        finally
        {
            if (mInput != null)
            {
                mInput.close();
            }
            mOutput.close();
        }
    }

    @Override
    public synchronized void close()
    {
        // This closes the read-only handle from openDatabase, which the base class does not track,
        // before the helper's own.
        if (database != null)
        {
            database.close();
        }
        super.close();
    }


    public void openDatabase()
    {
        // Must run after createDataBase has placed the file. The lookup methods skip or depend on
        // this field.
        database=SQLiteDatabase.openDatabase(dbPath+dbName, null, SQLiteDatabase.OPEN_READONLY);
    }


    /**
     * Finds the English word stored for an exact Bengali word in the given table, or returns null
     * when there is no row. It needs non-empty input and an opened database, because the cursor is
     * only created in that case.
     */
    public String lookupBengali(String input, String table)
    {
        String query = null;
        String[] args;
        Cursor cursor= null;
        if(input.length()>0)
        {
            // The table name is concatenated, not bound, because SQL parameters cannot name
            // tables. Here it comes from tableFor's fixed set of names.
            query = " SELECT rowid as _id, bn_word as word, en_word as trans "+" FROM "+table;
            query +=" WHERE bn_word = ? ";

            query +=" LIMIT 1";

            args = new String[] {input };
            if(database!=null)
            {
                cursor= database.rawQuery(query, args);
            }
        }
        String trans = cursor.moveToFirst() ? cursor.getString(2) : null;
        cursor.close();
        return trans;
    }

    public String translate(String input)
    {
        // Both statics are cleared first, so after an English lookup they stay empty. After a
        // Bengali lookup they hold the original input and its English word.
        MainActivity.pendingTranslation = "";
        MainActivity.pendingPrefix = "";
        String table = tableFor(input);
        // Only tableFor's "bn…" tables match. English tables start with "di", and any unmatched
        // first character lands in "bndictother", so it also takes this Bengali path.
        if(table.substring(0, 2).equalsIgnoreCase("bn"))
        {
            MainActivity.pendingPrefix = input;
            input = lookupBengali(input, table);
            if(input == null)
                return null;
            MainActivity.pendingTranslation = input;
            // Second hop: the English word found is looked up again in its own letter table. For
            // example, if the Bengali word maps to "cat", this query uses "dictc".
            table = tableFor(input);
        }

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // Aliasing rowid as _id gives the cursor the _id column that Android's CursorAdapter
        // expects.
        String[] columns =
                {
                        "rowid _id",
                        "word",
                        "trans"
                };
        qb.setTables(table);
        // The last argument "1" is the LIMIT, so at most one row is read. Lookups are exact
        // matches on the word column.
        Cursor cursor = qb.query(database, columns, "word=?", new String[] { input }, null, null, null, "1");

        String trans = cursor.moveToFirst() ? cursor.getString(2) : null;
        cursor.close();
        return trans;
    }


    /**
     * Returns up to five prefix matches, shortest first, as an open cursor that the caller must
     * close. It returns null for null or empty input, or when no database is open.
     */
    public Cursor suggest(String input)
    {
        String query = null;
        String[] args;
        Cursor cursor= null;
        if(input!=null && input.length()>0)
        {
            // Locale.ENGLISH keeps lowercasing independent of the device locale (for example,
            // Turkish dotted-i rules). It also makes tableFor return lowercase names.
            input = input.toLowerCase(Locale.ENGLISH);

            String table = tableFor(input);
            if(table.substring(0, 2).equalsIgnoreCase("bn"))
            {
                query = " SELECT rowid as _id, bn_word as word, en_word as trans "+" FROM "+table;
                query +=" WHERE bn_word LIKE ? ";
                query +=" ORDER BY length(bn_word)"+" LIMIT 5";
            }
            else
            {
                query = " SELECT rowid as _id, word, trans "+" FROM "+table;
                query +=" WHERE word LIKE ? ";
                query +=" ORDER BY length(word)"+" LIMIT 5";

            }

            // The trailing % turns LIKE into a prefix match. For example, "ca" becomes "ca%",
            // which matches "cat" before "castle" because of the length ordering.
            args = new String[] {input+"%" };

            if(database!=null)
            {
                cursor= database.rawQuery(query, args);
                return cursor;
            }
        }

        return null;
    }

    // Picks the table holding words that start with the same letter as the given string
    public String tableFor(String string)
    {
        // The input must be non-empty, since substring(0, 1) throws
        // StringIndexOutOfBoundsException on an empty string.
        String first = string.substring(0, 1);

        // The original case is kept, so "Apple" gives "dictA". SQLite table names are
        // case-insensitive, so this still reaches the same table as "dicta".
        if(first.equalsIgnoreCase("a"))
            return "dict" + first;
        if(first.equalsIgnoreCase("b"))
            return "dict" + first;
        if(first.equalsIgnoreCase("c"))
            return "dict" + first;
        if(first.equalsIgnoreCase("d"))
            return "dict" + first;
        if(first.equalsIgnoreCase("e"))
            return "dict" + first;
        if(first.equalsIgnoreCase("f"))
            return "dict" + first;
        if(first.equalsIgnoreCase("g"))
            return "dict" + first;
        if(first.equalsIgnoreCase("h"))
            return "dict" + first;
        if(first.equalsIgnoreCase("i"))
            return "dict" + first;
        if(first.equalsIgnoreCase("j"))
            return "dict" + first;
        if(first.equalsIgnoreCase("k"))
            return "dict" + first;
        if(first.equalsIgnoreCase("l"))
            return "dict" + first;
        if(first.equalsIgnoreCase("m"))
            return "dict" + first;
        if(first.equalsIgnoreCase("n"))
            return "dict" + first;
        if(first.equalsIgnoreCase("o"))
            return "dict" + first;
        if(first.equalsIgnoreCase("p"))
            return "dict" + first;
        if(first.equalsIgnoreCase("q"))
            return "dict" + first;
        if(first.equalsIgnoreCase("r"))
            return "dict" + first;
        if(first.equalsIgnoreCase("s"))
            return "dict" + first;
        if(first.equalsIgnoreCase("t"))
            return "dict" + first;
        if(first.equalsIgnoreCase("u"))
            return "dict" + first;
        if(first.equalsIgnoreCase("v"))
            return "dict" + first;
        if(first.equalsIgnoreCase("w"))
            return "dict" + first;
        if(first.equalsIgnoreCase("x"))
            return "dict" + first;
        if(first.equalsIgnoreCase("y"))
            return "dict" + first;
        if(first.equalsIgnoreCase("z"))
            return "dict" + first;


        // Escaped code points from U+0981 to U+09DF are grouped, mostly three at a time, into
        // shared "bndict…" tables. Each group returns a fixed name whatever the case of the input.
        if(first.equalsIgnoreCase("\u0985"))
            return "bndicto";
        if(first.equalsIgnoreCase("\u0986"))
            return "bndicto";
        if(first.equalsIgnoreCase("\u0987"))
            return "bndicto";
        if(first.equalsIgnoreCase("\u0988"))
            return "bndictii";
        if(first.equalsIgnoreCase("\u0989"))
            return "bndictii";
        if(first.equalsIgnoreCase("\u098a"))
            return "bndictii";
        if(first.equalsIgnoreCase("\u098b"))
            return "bndictrri";
        if(first.equalsIgnoreCase("\u098f"))
            return "bndictrri";
        if(first.equalsIgnoreCase("\u0990"))
            return "bndictrri";
        if(first.equalsIgnoreCase("\u0993"))
            return "bndictoo";
        if(first.equalsIgnoreCase("\u0994"))
            return "bndictoo";

        if(first.equalsIgnoreCase("\u0995"))
            return "bndictk";
        if(first.equalsIgnoreCase("\u0996"))
            return "bndictk";
        if(first.equalsIgnoreCase("\u0997"))
            return "bndictk";
        if(first.equalsIgnoreCase("\u0998"))
            return "bndictgh";
        if(first.equalsIgnoreCase("\u0999"))
            return "bndictgh";
        if(first.equalsIgnoreCase("\u099a"))
            return "bndictgh";
        if(first.equalsIgnoreCase("\u099b"))
            return "bndictch";
        if(first.equalsIgnoreCase("\u099c"))
            return "bndictch";
        if(first.equalsIgnoreCase("\u099d"))
            return "bndictch";
        if(first.equalsIgnoreCase("\u099e"))
            return "bndictng";
        if(first.equalsIgnoreCase("\u099f"))
            return "bndictng";
        if(first.equalsIgnoreCase("\u09a0"))
            return "bndictng";
        if(first.equalsIgnoreCase("\u09a1"))
            return "bndictd";
        if(first.equalsIgnoreCase("\u09a2"))
            return "bndictd";
        if(first.equalsIgnoreCase("\u09a3"))
            return "bndictd";

        if(first.equalsIgnoreCase("\u09a4"))
            return "bndictt";
        if(first.equalsIgnoreCase("\u09a5"))
            return "bndictt";
        if(first.equalsIgnoreCase("\u09a6"))
            return "bndictt";
        if(first.equalsIgnoreCase("\u09a7"))
            return "bndictdh";
        if(first.equalsIgnoreCase("\u09a8"))
            return "bndictdh";
        if(first.equalsIgnoreCase("\u09aa"))
            return "bndictdh";
        if(first.equalsIgnoreCase("\u09ab"))
            return "bndictf";
        if(first.equalsIgnoreCase("\u09ac"))
            return "bndictf";
        if(first.equalsIgnoreCase("\u09ad"))
            return "bndictf";

        if(first.equalsIgnoreCase("\u09ae"))
            return "bndictm";
        if(first.equalsIgnoreCase("\u09af"))
            return "bndictm";
        if(first.equalsIgnoreCase("\u09b0"))
            return "bndictm";

        if(first.equalsIgnoreCase("\u09b2"))
            return "bndictl";
        if(first.equalsIgnoreCase("\u09b6"))
            return "bndictl";
        if(first.equalsIgnoreCase("\u09b7"))
            return "bndictl";

        if(first.equalsIgnoreCase("\u09b8"))
            return "bndicts";
        if(first.equalsIgnoreCase("\u09b9"))
            return "bndicts";
        if(first.equalsIgnoreCase("\u09dc"))
            return "bndicts";

        if(first.equalsIgnoreCase("\u09dd"))
            return "bndictrh";
        if(first.equalsIgnoreCase("\u09df"))
            return "bndictrh";
        if(first.equalsIgnoreCase("\u09ce"))
            return "bndictrh";

        if(first.equalsIgnoreCase("\u0982"))
            return "bndictonus";
        if(first.equalsIgnoreCase("\u0983"))
            return "bndictonus";
        if(first.equalsIgnoreCase("\u0981"))
            return "bndictonus";

        // Any first character not listed above, such as a digit or punctuation, falls through to
        // this catch-all table.
        return "bndictother";

    }

}

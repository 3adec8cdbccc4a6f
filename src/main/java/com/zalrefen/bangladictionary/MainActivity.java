/*
 * Runs the main screen of a dictionary app. A word comes in through the system keyboard or an
 * on-screen keyboard inflated into the layout. It is looked up in a local database on a background
 * task, and the Base64-encoded JSON reply is shown as a headline translation plus collapsible
 * part-of-speech sections whose synonyms can be tapped to search again. Words missing locally are
 * posted to a remote translate endpoint instead. onCreate loads appearance settings from shared
 * preferences, starts ads, and sends an update check and usage report when a network is up. It
 * then runs the storage-permission flow, which always ends by opening the database. Bookmarks and
 * history go through a bookmark database, and settings-dialog buttons are routed to
 * chooseBackground, which applies each change live and saves it.
 */
package com.zalrefen.bangladictionary;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.ClipboardManager;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FilterQueryProvider;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.cursoradapter.widget.SimpleCursorAdapter;

import com.zalrefen.bangladictionary.colorpicker.ColorPickerDialog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.single.DialogOnDeniedPermissionListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity 
{
	// Initializing Variables
	AutoCompleteTextView searchInput;
	TextView translationText;
	TextView infoText;
	RelativeLayout translationLayout;
	AVLoadingIndicatorView loadingIndicator;
    /**
     * Created only in initAfterPermission, so it stays null until the permission flow has run.
     * Lookups and the suggestion query provider both go through it.
     */
    private DictDatabaseHelper dictionaryDb; 	
	/**
	 * Stays null until the voice-data check returns through onActivityResult. The text-to-speech
	 * menu item uses that null to decide whether to run the check before speaking.
	 */
	private TextToSpeech tts;
	BookmarkDatabase bookmarkDb;
	ImageButton bookmarkButton;
	/**
	 * A single Drawable instance is reused for every bookmarked state. Its color filter is set
	 * again to headerColor each time it is shown, so it follows a changed header color.
	 */
	Drawable bookmarkDrawable;
	private AdView adView;
	/**
	 * Set only from a server reply in sendUserData, when the type code is "1" and the unit id is
	 * longer than 5 characters.
	 */
	String admobUnitId;
	String currentCharacter;
	View keyboardView;
	InputMethodManager inputMethodManager;

	LinearLayout mainLayout;
	/**
	 * The editor created in onCreate is shared by startup, markPermissionRequested and
	 * saveAppVersion. Every writer commits right after putting its value, so nothing waits on a
	 * later commit.
	 */
	SharedPreferences.Editor prefsEditor;
    LinearLayout resultContainer;
	float screenDensity;
	String checkUpdateUrl;
	String downloadUrl;
	String adUnitUrl;
	String translateUrl;
	/**
	 * Ad interval kept as text, because it arrives as a string field of a server reply. "0" and
	 * "100" both switch the counter off in showTranslation. onCreate sets "100" for new installs,
	 * and any reply to sendUserData sets "3" unless it carries its own value.
	 */
	String adCounter = "0"; //by default
	/**
	 * Longest input, in characters, that translateInput will send for remote translation. Longer
	 * text gets an alert instead of a request.
	 */
	int maxChars = 150;

    String appTag = "Dictionary"; 
    /**
     * Holds the encoded meaning set by fetchWordMeaning or by a suggestion click. showTranslation
     * overwrites it in place with the decoded JSON text, so each call to showTranslation expects a
     * freshly set encoded value.
     */
    String jsonResponse = null;
    StringBuilder textBuilder = new StringBuilder();
	/**
	 * Request code for the voice-data check. The bookmark and history screens use 1, which is how
	 * onActivityResult tells the two results apart.
	 */
	private int ttsRequestCode = 0;
	/**
	 * The bookmark button's tag always holds one of these two resource ids, and addRemoveBookmark
	 * reads the tag to choose between adding and removing. bookmarkIconRes is the drawable that
	 * gets tinted for the bookmarked look.
	 */
	int bookmarkedIcon = R.drawable.ic_action_bookmark_added;
	int bookmarkBorderIconRes = R.drawable.ic_action_bookmark_with_border;
	int bookmarkIconRes = R.drawable.ic_action_important;
	/**
	 * Trimmed search text at the moment a translation was last shown. addRemoveBookmark uses it as
	 * the entry key and does nothing while it is empty.
	 */
	String currentWord = "";
	String bookmarkCategory = "bookmark";
	String historyCategory = "history";
	String adLogTag = "TAG_ads_FB";
	String adProvider = "Admob";
	/**
	 * Translations shown since the last interstitial call. showTranslation compares it with
	 * adCounter.
	 */
	int adShownCount = 0;
	
	//Settings Variable
    public static ProgressDialog progressDialog;
	public static Button sourceButton;
    static SharedPreferences prefs;
    public static LinearLayout keyboardContainer;	    
    public static int savedVersionCode;
    static Typeface customTypeface;
    /**
     * These defaults match the values restored by the resetToDefault branch of chooseBackground,
     * and onCreate replaces them with any saved preferences.
     */
    static int headerColor = Color.parseColor("#009688");
    /**
     * Holds either a color int or a drawable resource id. Both are saved under the key
     * "backgroundResId", and isDrawableResource tells them apart when the value is applied.
     */
    static int backgroundColor = Color.parseColor("#E8EAF6");
    static int wordColor = Color.parseColor("#000000");
    static int synonymColor = Color.parseColor("#4DB6AC");
    /**
     * Text size in sp for translation entries. The settings buttons keep it between 10 and 100.
     */
    static int fontSize = 17;
	static ActionBar actionBar;
	/**
	 * One container per "dict" category, indexed by position. A title's click handler finds its
	 * container by subtracting 50 from its own id.
	 */
	static LinearLayout[] resultLayouts;
	/**
	 * Mirrors the saved "isPermissionRequested" flag. Once it is true, checkPermissions goes
	 * straight to opening the database.
	 */
	static boolean permissionRequested = false;
	public static int appUsedTimeCount = 0;
	/**
	 * If both pending values are non-empty when showTranslation runs, and the prefix starts with a
	 * character outside A-Z, a-z and 0-9, the pending text replaces the headline. Both are cleared
	 * after the first sentence is handled.
	 */
	public static String pendingTranslation = "";
	public static String pendingPrefix = "";
	public static int appVersionCode = 0;

	/**
	 * Maps the "word" column of each suggestion cursor to the text view in the list item layout.
	 */
	static final String[] cursorColumns = new String[]{"word" };
	static final int[] cursorViewIds = new int[]{R.id.textViewListWord };
	/**
	 * Returns false instead of throwing when no installed app handles the intent. Callers can then
	 * try another intent, as rateApp does, or show a toast.
	 */
	private boolean tryStartActivity(Intent aIntent) {
		try {
			startActivity(aIntent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}
	/**
	 * Posts the ad counter text as "ID", the version code and the launch count to adUnitUrl on a
	 * background task. The reply is a "##"-separated triple of type code, ad unit id and ad
	 * counter. For example, "1##abcdef123##5" sets admobUnitId to "abcdef123" and adCounter to
	 * "5".
	 */
	private void sendUserData(String id, String myAppVersionCode, String myAppUsedTimeCount) {
        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {

            @Override
            protected String doInBackground(String... params) {

                String paramID = params[0];
				String paramAppVersionCode = params[1];
				String paramAppUsedTimeCount = params[2];
                
                // A new client is built for each request and its connection manager is shut down
                // after the read, whether the read succeeded or not.
                HttpClient httpClient = new DefaultHttpClient();

                HttpPost httpPost = new HttpPost(adUnitUrl);

                BasicNameValuePair idBasicPair = new BasicNameValuePair("ID",paramID);
				BasicNameValuePair appVersionCodeBasicPair = new BasicNameValuePair("appVersionCode",paramAppVersionCode);
				BasicNameValuePair appUsedTimeCountBasicPair = new BasicNameValuePair("appUsedTimeCount",paramAppUsedTimeCount);
                
                List < NameValuePair > nameValuePairList = new ArrayList < NameValuePair > ();
                nameValuePairList.add(idBasicPair);
				nameValuePairList.add(appVersionCodeBasicPair);
				nameValuePairList.add(appUsedTimeCountBasicPair);

                InputStream inputStream = null;    
                HttpResponse response;        
                String result = null;
                // Every caught failure leaves result null, which onPostExecute turns into "none".
                try {
                    UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairList);
                    httpPost.setEntity(urlEncodedFormEntity);
                    response = httpClient.execute(httpPost);
                    HttpEntity httpEntity = response.getEntity();
                    inputStream = httpEntity.getContent();
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    StringBuilder stringBuilder = new StringBuilder();

                    String line;
                    while((line = bufferedReader.readLine()) != null)
                    {stringBuilder.append(line);}
                    result = stringBuilder.toString();

                } catch(ClientProtocolException e) {
                    System.out.println("First Exception caz of HttpResponese :" + e);
                    e.printStackTrace();

                } catch(UnsupportedEncodingException e) {
                    System.out.println("An Exception given because of UrlEncodedFormEntity argument :" + e);
                    e.printStackTrace();

                } catch(IOException e) {
                    System.out.println("Second Exception caz of HttpResponse :" + e);
                    e.printStackTrace();

				}
                httpClient.getConnectionManager().shutdown();
                return result;
            }
            @Override
            protected void onPostExecute(String result) {
				// "none" holds no "##", so a failed request keeps the default type "0" and only
				// sets adCounter to "3".
				if (result == null) { result = "none"; }
                super.onPostExecute(result);
                try{
					String userAdTypeCode = "0";
					String userAdUnitID = getString(R.string.admob_ad_unit_id); //by default current

    				// adCounter is set to "3" before the reply is parsed, so it replaces the "100"
    				// onCreate gives new installs whenever a reply, or a failure, comes back.
    				adCounter = "3"; //by default
					if (result.contains("##")){

						DebugLog.log(adProvider,result);

						// Indexing needs at least three parts. With only two, the type and id are
						// read, then index 2 throws, and the outer catch swallows it. adCounter
						// stays "3" and admobUnitId is left unchanged, because the check below is
						// never reached.
						String userAdTypeCodeAndUnitID[] = result.split("##");
						userAdTypeCode = userAdTypeCodeAndUnitID[0];
						userAdUnitID = userAdTypeCodeAndUnitID[1];
						adCounter = userAdTypeCodeAndUnitID[2];
					
					} 
					// Only type "1" with an id longer than 5 characters changes admobUnitId. Any
					// other combination keeps the unit id from resources.
					if (userAdTypeCode.equalsIgnoreCase("1")){
						if (userAdUnitID.length() > 5){
							admobUnitId = userAdUnitID;
						}
					} else {
						if (userAdTypeCode.equalsIgnoreCase("2")){
							if (userAdUnitID.length() > 5){
    							//facebook ads
							} 
						} 
					}
				} catch (Exception e) { }
			}
		}
		SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();

        sendPostReqAsyncTask.execute(id, myAppVersionCode, myAppUsedTimeCount);
    }
    /**
     * Posts the given id to checkUpdateUrl in the background and expects a bare version code in
     * reply.
     */
    private void checkForUpdate(String id) {
        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {

            @Override
            protected String doInBackground(String... params) {

                String paramID = params[0];
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(checkUpdateUrl);
                BasicNameValuePair idBasicPair = new BasicNameValuePair("ID",paramID);
                List < NameValuePair > nameValuePairList = new ArrayList < NameValuePair > ();
                nameValuePairList.add(idBasicPair);
                InputStream inputStream = null;    
                HttpResponse response;        
                String result = null;
                try {
                    UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairList);
                    httpPost.setEntity(urlEncodedFormEntity);
                    response = httpClient.execute(httpPost);
                    HttpEntity httpEntity = response.getEntity();
                    inputStream = httpEntity.getContent();
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    StringBuilder stringBuilder = new StringBuilder();

                    String line;
                    while((line = bufferedReader.readLine()) != null)
                    {stringBuilder.append(line);}
                    result = stringBuilder.toString();

                } catch(ClientProtocolException e) {
                    System.out.println("First Exception caz of HttpResponese :" + e);
                    e.printStackTrace();

                } catch(UnsupportedEncodingException e) {
                    System.out.println("An Exception given because of UrlEncodedFormEntity argument :" + e);
                    e.printStackTrace();

                } catch(IOException e) {
                    System.out.println("Second Exception caz of HttpResponse :" + e);
                    e.printStackTrace();

				}
                httpClient.getConnectionManager().shutdown();
                return result;
            }
            @Override
            protected void onPostExecute(String result) {
				if (result == null) { result = "none"; }
                super.onPostExecute(result);
                int newVersionCode = 0;
				try {
                	// Non-numeric replies, including the "none" that stands for a failed request,
                	// parse to 0, and 0 never exceeds the installed code.
                	newVersionCode =   Integer.parseInt(result);
				} catch (Exception e) { 
					newVersionCode = 0;
				}
				// Replies longer than 3 characters are ignored entirely. For example, "42" with
				// appVersionCode 40 shows the dialog, while a longer text reply shows nothing.
				if (result.length() > 3){
				} else {
					if (newVersionCode > appVersionCode){
						// The reply can arrive after the user has left, and showing a dialog on a
						// finishing activity is avoided here.
						if(!isFinishing()){
							showUpdateDialog("It is recommended to use the latest version. \n\nWhat's New?\n * New features added\n * Various bugs fixed\n * Performance and stability improvements");
						}
					}
				}
			}
		}
		SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();

        sendPostReqAsyncTask.execute(id);
    }
	/**
	 * Decodes with NO_WRAP and reads the bytes as UTF-8. Input that is not valid Base64 makes
	 * Base64.decode throw IllegalArgumentException to the caller.
	 */
	public static String decodeBase64(String encodedStr) {
		byte[] data = Base64.decode(encodedStr, Base64.NO_WRAP);
		String text = null;
		try {
			text = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (text == null){
			return "Not Found";
		} else {
			return text;
		}
	}
	/**
	 * Uses reflection to set ViewConfiguration's private sHasPermanentMenuKey field to false, so
	 * the action bar shows an overflow button even on devices with a hardware menu key. If the
	 * field is missing, the exception is printed and startup carries on.
	 */
	private void disablePermanentMenuKey() {
	    try {
	        ViewConfiguration config = ViewConfiguration.get(this);
	        Field sHasPermanentMenuKey = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
	        if (sHasPermanentMenuKey != null) {
	            sHasPermanentMenuKey.setAccessible(true);
	            sHasPermanentMenuKey.setBoolean(config, false);
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	/**
	 * With no selection, the selection start is simply the cursor position.
	 */
	private int getCursorPosition(AutoCompleteTextView autoCompleteTextView) {
		return autoCompleteTextView.getSelectionStart();
	}
	/**
	 * Hides the soft keyboard for the window that holds the given view, with no flags.
	 */
	public static void hideKeyboard(Activity activity, View view) {
		
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
        		view.getApplicationWindowToken(),0);
    }
	/**
	 * Asks for WRITE_EXTERNAL_STORAGE through Dexter. Grant, denial and error each call
	 * checkPermissions again. Because markPermissionRequested has already stored the flag, that
	 * call opens the database whatever the outcome.
	 */
	private void requestStoragePermission() {

		Dexter.withActivity(MainActivity.this).withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new PermissionListener() {
				@Override
				public void onPermissionGranted(PermissionGrantedResponse response) {
					DebugLog.log("Dexter","onPermissionGranted");
					checkPermissions();
				} @Override public void onPermissionDenied(PermissionDeniedResponse response) {
					DebugLog.log("Dexter","onPermissionDenied");
					// The explanation dialog is skipped once the user has chosen never to be asked
					// again, and the flow continues silently.
					if (!response.isPermanentlyDenied()) {
						DialogOnDeniedPermissionListener dialogOnDeniedPermissionListener = DialogOnDeniedPermissionListener.Builder.withContext(MainActivity.this)
						.withTitle(R.string.permission_rationale_title)
						.withMessage(R.string.permission_use_default_storage_location)
						.withButtonText(android.R.string.ok)
						.withIcon(R.drawable.ic_launcher).build();
						dialogOnDeniedPermissionListener.onPermissionDenied(response);
					}
					checkPermissions();
				} @Override public void onPermissionRationaleShouldBeShown(PermissionRequest permission,PermissionToken token) {
					DebugLog.log("Dexter","onPermissionRationaleShouldBeShown");
					// The rationale dialog decides, through the token, whether the system request
					// goes ahead. Its result comes back through the callbacks above.
					showPermissionRationale(token);
				}	
			}).withErrorListener(new PermissionRequestErrorListener(){ @Override public void onError(DexterError error) {
				Log.e("Dexter", "There was an error: " + error.toString());
				checkPermissions();
			}}).check();
	}
	/**
	 * Tries the market: scheme first, then the web address of the same store page, and shows a
	 * toast only if neither can be opened.
	 */
	public void rateApp(){
		Intent callIntent = new Intent(Intent.ACTION_VIEW);
		callIntent.setData(Uri.parse("market://details?id=" + getPackageName()));
		if (tryStartActivity(callIntent) == false) {
			callIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
			if (tryStartActivity(callIntent) == false) {
				Toast.makeText(this, "Could not open Google Play Store, please install the market app.", Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Background task that reports whether the word is bookmarked and refreshes its history entry
	 * by removing the existing one and adding it again. The check and the removal use the word as
	 * passed, while the stored entry has its first letter in upper case; for example, "apple" is
	 * stored as "Apple".
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	void updateBookmarkState(String thisWord){
		
        AsyncTask<String, Void, Boolean> bookmarkQueryAsyncTask = new AsyncTask<String, Void, Boolean> (){ 
        	String bookmarkWord = "";
        	@Override protected Boolean doInBackground(String... word) { 
        		boolean result = false;
 
        		String selectedWord = word[0];
				try {
					// Reads the bookmark state before touching history, so the returned flag does
					// not depend on the history update that follows.
					result = bookmarkDb.containsWord(selectedWord, bookmarkCategory);
	        		if (bookmarkDb.containsWord(selectedWord, historyCategory)){
	        			bookmarkDb.removeWord(new DictionaryWord(selectedWord), historyCategory);
	        		}
					// An empty word throws here. The exception is logged, and the bookmark state
					// already read is still returned.
					selectedWord = selectedWord.substring(0, 1).toUpperCase(Locale.ENGLISH) + selectedWord.substring(1);

         			bookmarkDb.addWord(new DictionaryWord(selectedWord, bookmarkWord), historyCategory);  
				} catch (Exception ex) {
					DebugLog.log(appTag,"bookmarkQueryAsyncTask.doInBackground - Exception ::: "+ ex);
				}
	
 	      		return result; 
            	} 
            // A true result shows the tinted bookmark icon and sets the tag that addRemoveBookmark
            // reads. A false result shows the outline icon.
            @Override protected void onPostExecute(Boolean result) { 
                super.onPostExecute(result);	
				if (result) {
					bookmarkButton.setTag(bookmarkedIcon);
					bookmarkDrawable.setColorFilter(headerColor, PorterDuff.Mode.MULTIPLY);
					bookmarkButton.setImageDrawable(bookmarkDrawable);
				} else {
					bookmarkButton.setImageResource(bookmarkBorderIconRes);
					bookmarkButton.setTag(bookmarkBorderIconRes);
				}
        	} 
			// The headline text is read in onPreExecute because views must be read on the main
			// thread. It is saved as the meaning of the history entry.
			@Override protected void onPreExecute() {
                bookmarkWord = translationText.getText().toString().trim();
			}
        };
        // On API 11 and later, execute uses a serial executor. The thread pool lets this task run
        // beside other AsyncTasks instead of queuing behind them.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			bookmarkQueryAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, thisWord);
		else 
			bookmarkQueryAsyncTask.execute(thisWord);
	}
	/**
	 * Toggles the on-screen keyboard between its letter rows and its number and symbol rows, using
	 * the visibility of the Lnumber row as the current state. The two sets always end up with
	 * opposite visibility, and the mode key's label changes with them.
	 */
	public void toggleKeyboardMode(){
	    Button numkey = (Button) keyboardView.findViewById(R.id.numMood);

		if (keyboardView.findViewById(R.id.Lnumber).getVisibility() == View.VISIBLE) {
			keyboardView.findViewById(R.id.Lnumber).setVisibility(View.GONE);
			keyboardView.findViewById(R.id.Rnumber).setVisibility(View.GONE);
			keyboardView.findViewById(R.id.Lsymbol).setVisibility(View.GONE);
			keyboardView.findViewById(R.id.Lsymbol2).setVisibility(View.GONE);
			keyboardView.findViewById(R.id.Lsymbol3).setVisibility(View.GONE);
			keyboardView.findViewById(R.id.Lsymbol4).setVisibility(View.GONE);
			keyboardView.findViewById(R.id.Lsymbol5).setVisibility(View.GONE);
			keyboardView.findViewById(R.id.Rsymbol).setVisibility(View.GONE);
			keyboardView.findViewById(R.id.Rsymbol2).setVisibility(View.GONE);
			keyboardView.findViewById(R.id.Rsymbol3).setVisibility(View.GONE);
			keyboardView.findViewById(R.id.Rsymbol4).setVisibility(View.GONE);
			keyboardView.findViewById(R.id.Rsymbol5).setVisibility(View.GONE);
			keyboardView.findViewById(R.id.Rsymbol6).setVisibility(View.GONE);
			keyboardView.findViewById(R.id.Lfirst).setVisibility(View.VISIBLE);
			keyboardView.findViewById(R.id.Lsecond).setVisibility(View.VISIBLE);
			keyboardView.findViewById(R.id.Lthird).setVisibility(View.VISIBLE);
			keyboardView.findViewById(R.id.Lforth).setVisibility(View.VISIBLE);
			keyboardView.findViewById(R.id.Lfifth).setVisibility(View.VISIBLE);
			keyboardView.findViewById(R.id.Lsixth).setVisibility(View.VISIBLE);
			keyboardView.findViewById(R.id.first).setVisibility(View.VISIBLE);
			keyboardView.findViewById(R.id.second).setVisibility(View.VISIBLE);
			keyboardView.findViewById(R.id.third).setVisibility(View.VISIBLE);
			keyboardView.findViewById(R.id.forth).setVisibility(View.VISIBLE);
			keyboardView.findViewById(R.id.fifth).setVisibility(View.VISIBLE);
			keyboardView.findViewById(R.id.sixth).setVisibility(View.VISIBLE);
			keyboardView.findViewById(R.id.seventh).setVisibility(View.VISIBLE);
            numkey.setText(getString(R.string.keyone));
			
		} else 
		{
			keyboardView.findViewById(R.id.Rnumber).setVisibility(View.VISIBLE);
			keyboardView.findViewById(R.id.Lnumber).setVisibility(View.VISIBLE);
			keyboardView.findViewById(R.id.Lsymbol).setVisibility(View.VISIBLE);
			keyboardView.findViewById(R.id.Lsymbol2).setVisibility(View.VISIBLE);
			keyboardView.findViewById(R.id.Lsymbol3).setVisibility(View.VISIBLE);
			keyboardView.findViewById(R.id.Lsymbol4).setVisibility(View.VISIBLE);
			keyboardView.findViewById(R.id.Lsymbol5).setVisibility(View.VISIBLE);
			keyboardView.findViewById(R.id.Rsymbol).setVisibility(View.VISIBLE);
			keyboardView.findViewById(R.id.Rsymbol2).setVisibility(View.VISIBLE);
			keyboardView.findViewById(R.id.Rsymbol3).setVisibility(View.VISIBLE);
			keyboardView.findViewById(R.id.Rsymbol4).setVisibility(View.VISIBLE);
			keyboardView.findViewById(R.id.Rsymbol5).setVisibility(View.VISIBLE);
			keyboardView.findViewById(R.id.Rsymbol6).setVisibility(View.VISIBLE);

			keyboardView.findViewById(R.id.Lfirst).setVisibility(View.GONE);
			keyboardView.findViewById(R.id.Lsecond).setVisibility(View.GONE);
			keyboardView.findViewById(R.id.Lthird).setVisibility(View.GONE);
			keyboardView.findViewById(R.id.Lforth).setVisibility(View.GONE);
			keyboardView.findViewById(R.id.Lfifth).setVisibility(View.GONE);
			keyboardView.findViewById(R.id.Lsixth).setVisibility(View.GONE);
			keyboardView.findViewById(R.id.first).setVisibility(View.GONE);
			keyboardView.findViewById(R.id.second).setVisibility(View.GONE);
			keyboardView.findViewById(R.id.third).setVisibility(View.GONE);
			keyboardView.findViewById(R.id.forth).setVisibility(View.GONE);
			keyboardView.findViewById(R.id.fifth).setVisibility(View.GONE);
			keyboardView.findViewById(R.id.sixth).setVisibility(View.GONE);
			keyboardView.findViewById(R.id.seventh).setVisibility(View.GONE);
			numkey.setText(getString(R.string.ao));

		}

	}
	/**
	 * On the first run the flag is false: it is stored, then either the explanation dialog is
	 * shown or, if the permission is already granted, this method calls itself once. That second
	 * call sees the flag set and opens the database. Every later path, from either dialog or from
	 * Dexter, calls back here and reaches initAfterPermission. Exceptions are swallowed.
	 */
	public void checkPermissions(){
	    try {
			if (permissionRequested) {
				initAfterPermission();
			} else {
				markPermissionRequested();
				if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					showStoragePermissionDialog();
				} else {
					checkPermissions();
				}
			}
		} catch (Exception ex) { }
	}
	/**
	 * Copies "input :: translation" to the clipboard, for example "apple :: <meaning>". Without
	 * input it copies the translation alone, and with no translation it only shows a toast. The
	 * text-based ClipboardManager is used below API 11 and ClipData from API 11 on.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void copyText(){
		String inputText = searchInput.getText().toString().trim();
		String outputText = translationText.getText().toString().trim();
		if (outputText.length() < 1) {
			Toast.makeText(getApplicationContext(),"No text to copy", Toast.LENGTH_SHORT).show();
		} else {
			if (inputText.length() > 0) {
				inputText += " :: ";//separator between input and output text
			}
			outputText = inputText + outputText;
			
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				ClipboardManager clipboard = (ClipboardManager) ActivityHolder.mainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(outputText);
			} else { 
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) ActivityHolder.mainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
				android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", outputText);
				clipboard.setPrimaryClip(clip);
			}
			Toast.makeText(getApplicationContext(),"Text copied", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Creates the database if needed and opens it on a background thread, behind a progress dialog
	 * that cannot be cancelled. Failures are printed and the dialog is still dismissed. When the
	 * saved version code differs from the installed one, the new version is saved afterwards.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	void initDictionary(){
		
        AsyncTask<String, Void, String> initDictionaryAsyncTask = new AsyncTask<String, Void, String> (){ 
        	@Override protected String doInBackground(String... word) { 
        		try {
					dictionaryDb.createDataBase(); 
					dictionaryDb.openDatabase();
				} catch (Exception e) {
					e.printStackTrace();
				}
        		return null;
        		} 
            @Override protected void onPostExecute(String result) { super.onPostExecute(result);
                if (progressDialog.isShowing()) { progressDialog.dismiss(); }
                if (savedVersionCode != appVersionCode){ saveAppVersion(); }
                }
			@Override protected void onPreExecute() {
                progressDialog.setMessage("Please wait... \nInitializing for the first time...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
			}
        };
        // When called from onCreate, onPreExecute runs at once on the calling thread, so
        // progressDialog must already exist.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			initDictionaryAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else 
			initDictionaryAsyncTask.execute();
	}
	/**
	 * Looks the lowercased word up in the local database off the main thread. A non-null encoded
	 * meaning is stored in jsonResponse and rendered by showTranslation. null sends the trimmed
	 * search text to remote translation and clears the old sections.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	void fetchWordMeaning(final String thisWord){

		AsyncTask<String, Void, String> queryMeaningAsyncTask = new AsyncTask<String, Void, String> (){
			@Override protected String doInBackground(String... word) { 
				String selectedWord = word[0];
				String result = dictionaryDb.translate(selectedWord);
				return result;
			}
			@Override protected void onPostExecute(String result) { super.onPostExecute(result); jsonResponse = result;
			
			if (result != null){
				showTranslation();
			} else {
				//current word not found in database
				translateInput();
				hideKeyboard(MainActivity.this, translationText);
				// The container is hidden, emptied with removeAllViewsInLayout and shown again,
				// the same steps showTranslation uses before adding new sections.
				resultContainer.setVisibility(View.GONE);
				resultContainer.removeAllViewsInLayout();
				resultContainer.setVisibility(View.VISIBLE);
			}
			}
			@Override protected void onPreExecute() { }
        };
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			queryMeaningAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, thisWord);
		else 
			queryMeaningAsyncTask.execute(thisWord);
	}
	/**
	 * Removes the selected range and puts the cursor at its start. With no selection, it removes
	 * the one character before the cursor; for example, "cat" with the cursor at 3 becomes "ca".
	 * At position 0, or on empty text, nothing changes, and any exception is ignored.
	 */
	public void deleteText(){
    	int startSelection = searchInput.getSelectionStart();
		int endSelection = searchInput.getSelectionEnd();
		try { 
			if( searchInput.getText().length() >= 1)
			{
				if ((endSelection - startSelection) > 0) {
					//remove only the selected range
					String currentText = searchInput.getText().toString();
					searchInput.setText(currentText.substring(0, startSelection) + currentText.substring(endSelection));
					searchInput.setSelection(startSelection);
				} else {
					if (startSelection > 0){
						searchInput.getText().delete(getCursorPosition(searchInput) - 1, getCursorPosition(searchInput));
					}
				}
				
			}
		} 
		catch (Exception e) { 
		}
	}
	public void showInterstitialAd() {
	}
	/**
	 * The button's label holds the input mode. The source label means the system keyboard is in
	 * use, so switching away from it shows the on-screen keyboard and hides the system one;
	 * switching back does the reverse.
	 */
	public void toggleLanguage(){

		//enable disable keyboard at the same time
		if ( sourceButton.getText().toString().equalsIgnoreCase(getString(R.string.btnText_source)) ) {
			sourceButton.setText(getString(R.string.btnText_target));
			keyboardContainer.setVisibility(View.VISIBLE);
			inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} else {
			sourceButton.setText(getString(R.string.btnText_source));
			keyboardContainer.setVisibility(View.GONE);
			inputMethodManager.showSoftInput(searchInput, 0);
			
		}
	}
	/**
	 * Picks a keyboard height in dp from the screen's density bucket and converts it to pixels.
	 * For example, xhdpi gives 180dp × 2.0 = 360px. Densities outside the listed buckets, such as
	 * 420dpi, keep the 172dp default. The new height is written straight into the view's existing
	 * layout params.
	 */
	public void resizeKeyboard(){
		DisplayMetrics metrics = getResources().getDisplayMetrics();
    	int keyHeightDp = 172;  //default keyboard height in dp
    	
		//LDPI
		if (metrics.densityDpi == DisplayMetrics.DENSITY_LOW) {
			keyHeightDp = 172;
		}	
		//MEDIUM
		if (metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
			keyHeightDp = 172;
		}	
		//HDPI
		if (metrics.densityDpi == DisplayMetrics.DENSITY_HIGH) {
			keyHeightDp = 172;
		}
		//TVDPI
		if (metrics.densityDpi == DisplayMetrics.DENSITY_TV) {
			keyHeightDp = 220;
		}
		//XHDPI
		if (metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH) {
			keyHeightDp = 180;
		}
    	//XXHDPI
		if (metrics.densityDpi == DisplayMetrics.DENSITY_XXHIGH) {
			keyHeightDp = 190;
		}
    	//XXXHDPI
		if (metrics.densityDpi == DisplayMetrics.DENSITY_XXXHIGH) {
			keyHeightDp = 210;
		}

    	float keyHeightScaled = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, keyHeightDp, getResources().getDisplayMetrics());
    	LinearLayout keyboardLayoutHeightResizer = (LinearLayout) keyboardView.findViewById(R.id.keyboard_resize);
    	ViewGroup.LayoutParams layOutParams = keyboardLayoutHeightResizer.getLayoutParams();
    	layOutParams.height = (int) keyHeightScaled;
    }
	/**
	 * The tag picks the action: the outline tag adds a bookmark under currentWord with its first
	 * letter in upper case and the headline as its meaning, and the bookmarked tag removes it. The
	 * icon, the tag and a toast are updated to match.
	 */
	public void addRemoveBookmark(View view){
		if (currentWord.length() < 1) {return;}
		String selectedWord = currentWord.substring(0, 1).toUpperCase(Locale.ENGLISH) + currentWord.substring(1);
		String bookmarkWord = translationText.getText().toString().trim();

		// onCreate sets the tag to an Integer, so this cast always sees an Integer.
		if ( ((Integer)bookmarkButton.getTag()) == bookmarkBorderIconRes) {
			bookmarkDb.addWord(new DictionaryWord(selectedWord, bookmarkWord), bookmarkCategory);  
			bookmarkButton.setTag(bookmarkedIcon);
			bookmarkDrawable.setColorFilter(headerColor, PorterDuff.Mode.MULTIPLY);
			bookmarkButton.setImageDrawable(bookmarkDrawable);
			Toast.makeText(getApplicationContext(),"Added to "+ getString(R.string.title_activity_bookmark), Toast.LENGTH_SHORT).show();
		} else if (((Integer)bookmarkButton.getTag()) == bookmarkedIcon){
			bookmarkDb.removeWord(new DictionaryWord(selectedWord, bookmarkWord), bookmarkCategory);
			bookmarkButton.setImageResource(bookmarkBorderIconRes);
			bookmarkButton.setTag(bookmarkBorderIconRes);
			Toast.makeText(getApplicationContext(),"Removed from "+ getString(R.string.title_activity_bookmark), Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Adding 0.5 before the int cast rounds to the nearest pixel. For example, 30dp at density
	 * 2.625 gives 78.75 + 0.5 = 79.25, which becomes 79.
	 */
	public int dpToPx(int dp) {
		float density = getResources().getDisplayMetrics().density;
		int px = (int)(dp * density + 0.5f);
		return px;
	}
	/**
	 * Returns 0 if the package cannot be found.
	 */
	public int getVersionCode() {
		int versionCode = 0;
		try { versionCode =  getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			//do nothing
		}
	    return versionCode;
	}
	/**
	 * Takes a View so it can be wired as a click handler from a layout. It only toggles the input
	 * language.
	 */
	public void changeEnBn(View v){
		toggleLanguage();
	}
	/**
	 * Handles every settings-dialog button. Color swatches are found through their parent's
	 * toString text, which includes the parent's id name, and they carry a hex color in their tag.
	 * Other buttons are routed by id. Each change is applied to the live views and the dialog
	 * preview, then committed through a new editor that shadows the field.
	 */
	public void chooseBackground(View v) {
		SharedPreferences.Editor prefsEditor = prefs.edit();
		//background colors and background resources, color based on hex code
		
		if (v.getParent().toString().contains("headerColorSelectiorByTag")){
			headerColor =  Color.parseColor(v.getTag().toString());
			prefsEditor.putInt("headerColor", headerColor);
			prefsEditor.commit();
			
			actionBar.setBackgroundDrawable(new ColorDrawable(headerColor));
			// The action bar is hidden and shown again right away so that the new background takes
			// effect.
			actionBar.hide();
			actionBar.show();
			return;
		}	
		if (v.getParent().toString().contains("backgroundColorSelectiorByTag")){
			backgroundColor =  Color.parseColor(v.getTag().toString());
			mainLayout.setBackgroundColor(backgroundColor);
			prefsEditor.putInt("backgroundResId", backgroundColor);
			prefsEditor.commit();
			SettingsDialog.previewBackground.setBackgroundColor(backgroundColor);
			return;
		}
		switch(v.getId()){
			//color picker alert dialog button
			case R.id.backgroundColorChooser:
				// A drawable resource id is not a color, so the picker starts at red in that case.
				int defaultBackgroundColor = isDrawableResource(backgroundColor)? Color.parseColor("#FF0000") : backgroundColor;
				new ColorPickerDialog(this, defaultBackgroundColor, new ColorPickerDialog.OnColorSelectedListener() {

			    @Override
			    public void onColorSelected(int color) {
					backgroundColor = color;
					mainLayout.setBackgroundColor(backgroundColor);
					prefsEditor.putInt("backgroundResId", backgroundColor);
					prefsEditor.commit();
					SettingsDialog.previewBackground.setBackgroundColor(backgroundColor);

			    }
			}).show();
				break;
			//color picker  dialog
			case R.id.fontWordColor:
				new ColorPickerDialog(this, wordColor, new ColorPickerDialog.OnColorSelectedListener() {
			    @Override
			    public void onColorSelected(int color) {
					wordColor = color;
					prefsEditor.putInt("fontWordColor", wordColor);
					prefsEditor.commit();
					SettingsDialog.wordText.setTextColor(wordColor);
					translationText.setTextColor(wordColor);
					infoText.setTextColor(wordColor);
			    }
			}).show();
				break;
			//color picker  dialog
			case R.id.fontSynonymColor:
				new ColorPickerDialog(this, synonymColor, new ColorPickerDialog.OnColorSelectedListener() {
			    @Override
			    public void onColorSelected(int color) {
					synonymColor = color;
					prefsEditor.putInt("fontSynonymColor", synonymColor);
					prefsEditor.commit();
					SettingsDialog.synonymText.setTextColor(synonymColor);
			    }
			}).show();
				break;
			//color picker  dialog
			case R.id.headerColorChooser:
			new ColorPickerDialog(this, headerColor, new ColorPickerDialog.OnColorSelectedListener() {

			    @Override
			    public void onColorSelected(int color) {
					headerColor = color;
					prefsEditor.putInt("headerColor", headerColor);
					prefsEditor.commit();
					actionBar.setBackgroundDrawable(new ColorDrawable(headerColor));
					actionBar.hide();
					actionBar.show();
			    }
			}).show();
			break;	
			//background resource selection buttons
			case R.id.bg1:{
				// Saves the resource id under the same key as colors. onCreate and the reset
				// branch use isDrawableResource to choose between setBackgroundResource and
				// setBackgroundColor.
				backgroundColor = R.drawable.background_resource_1;
				mainLayout.setBackgroundResource(backgroundColor);
				prefsEditor.putInt("backgroundResId", backgroundColor);
				prefsEditor.commit();
				SettingsDialog.previewBackground.setBackgroundResource(backgroundColor);
			break;
			}
			//background resource selection buttons
			case R.id.bg2:{
				backgroundColor = R.drawable.background_resource_2;
				mainLayout.setBackgroundResource(backgroundColor);
				prefsEditor.putInt("backgroundResId", backgroundColor);
				prefsEditor.commit();
				SettingsDialog.previewBackground.setBackgroundResource(backgroundColor);
			break;
			}
			//background resource selection buttons
			case R.id.bg3:{
				backgroundColor = R.drawable.background_resource_3;
				mainLayout.setBackgroundResource(backgroundColor);
				prefsEditor.putInt("backgroundResId", backgroundColor);
				prefsEditor.commit();
				SettingsDialog.previewBackground.setBackgroundResource(backgroundColor);
			break;
			}
			//background resource selection buttons
			case R.id.bg4:{
				backgroundColor = R.drawable.background_resource_4;
				mainLayout.setBackgroundResource(backgroundColor);
				prefsEditor.putInt("backgroundResId", backgroundColor);
				prefsEditor.commit();
				SettingsDialog.previewBackground.setBackgroundResource(backgroundColor);
			break;
			}
			//background resource selection buttons
			case R.id.bg5:{
				backgroundColor = R.drawable.background_resource_5;
				mainLayout.setBackgroundResource(backgroundColor);
				prefsEditor.putInt("backgroundResId", backgroundColor);
				prefsEditor.commit();
				SettingsDialog.previewBackground.setBackgroundResource(backgroundColor);
			break;
			}
			//background resource selection buttons
			case R.id.bg6:{
				backgroundColor = R.drawable.background_resource_6;
				mainLayout.setBackgroundResource(backgroundColor);
				prefsEditor.putInt("backgroundResId", backgroundColor);
				prefsEditor.commit();
				SettingsDialog.previewBackground.setBackgroundResource(backgroundColor);
			break;
			}
			//restore default settings
			case R.id.resetToDefault:{
				// clear() also wipes the launch count, the permission flag and "isNew". Saving the
				// version code again right after means onCreate will not treat the next launch as
				// a new install.
				prefsEditor.clear().commit();//reset edited settings
				saveAppVersion();
				headerColor = Color.parseColor("#009688");
				backgroundColor = Color.parseColor("#E8EAF6");
				wordColor = Color.parseColor("#000000");
				synonymColor = Color.parseColor("#4DB6AC");
				fontSize = 17;
				
				actionBar.setBackgroundDrawable(new ColorDrawable(headerColor));
				actionBar.hide();
				actionBar.show();
				   
				   // The reset default is a color, so the color branch is the one that runs here.
				   if (isDrawableResource(backgroundColor)){
										mainLayout.setBackgroundResource(backgroundColor);
										SettingsDialog.previewBackground.setBackgroundResource(backgroundColor);
									} else {
										mainLayout.setBackgroundColor(backgroundColor);
										SettingsDialog.previewBackground.setBackgroundColor(backgroundColor);
									}
				   SettingsDialog.wordText.setTextColor(wordColor);
				   SettingsDialog.synonymText.setTextColor(synonymColor);
				   SettingsDialog.wordText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
				   SettingsDialog.synonymText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
				   SettingsDialog.sizeText.setText(fontSize+"");
				   translationText.setTextColor(wordColor);
			    infoText.setTextColor(wordColor);
				break;
			}
			
			
			//change font size
			
			case R.id.fontSizePlus:
				// Each step changes the size by 1sp within 10 to 100. At either limit a toast is
				// shown and nothing is saved.
				if (fontSize + 1 > 100){
					Toast.makeText(this,"Maximum font size has been set", Toast.LENGTH_SHORT).show();
					break;
				}
				fontSize +=  1;
				
				prefsEditor.putInt("fontSize", fontSize);
				prefsEditor.commit();
				SettingsDialog.wordText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
				SettingsDialog.synonymText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
				SettingsDialog.sizeText.setText(fontSize+"");
				break;
			case R.id.fontSizeMinus:
				if (fontSize-1 < 10){
					Toast.makeText(this,"Minimum font size has been set", Toast.LENGTH_SHORT).show();
					break;
				}
				fontSize -=  1;
				prefsEditor.putInt("fontSize", fontSize);
				prefsEditor.commit();
				SettingsDialog.wordText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
				SettingsDialog.synonymText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
				SettingsDialog.sizeText.setText(fontSize+"");
				break;
		}
	}
	/**
	 * Click handler that empties the search box.
	 */
	public void clearAllText(View v){
		 searchInput.setText("");
	}
	/**
	 * Called only at the end of checkPermissions, whether or not storage access was granted.
	 */
	public void initAfterPermission(){
			dictionaryDb =  new DictDatabaseHelper(this);
			initDictionary();
	}
	/**
	 * Color ints such as the value parsed from "#E8EAF6" are not resource ids. getResourceTypeName
	 * throws NotFoundException for them, which gives false.
	 */
	public boolean isDrawableResource(int value){
		boolean isResource = false;
		try { if (getResources().getResourceTypeName(value).equalsIgnoreCase("drawable")) {isResource = true;}
		} catch (Resources.NotFoundException ex) { }
		return isResource;
	}
	/**
	 * True only when there is an active network and it reports itself connected.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager  = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	 }
	/**
	 * Runs from onResume. If the on-screen keyboard mode is active, it switches back to the system
	 * keyboard.
	 */
	public void resetInputMode(){
				if ( !sourceButton.getText().toString().equalsIgnoreCase(getString(R.string.btnText_source)) ) 
				{
					sourceButton.setText(getString(R.string.btnText_source));
					keyboardContainer.setVisibility(View.GONE);
					inputMethodManager.showSoftInput(searchInput, 0);
					
				}
			}
	/**
	 * Clears the result area, reverses the two substitutions, and decodes jsonResponse to JSON
	 * text. "sentences" supplies the headline and "dict" supplies the sections. Each block runs
	 * only when its key name appears somewhere in the decoded text. A JSONException ends the
	 * method before the ad counter is checked.
	 */
	public void showTranslation(){
		infoText.setVisibility(View.GONE);
		translationLayout.setVisibility(View.VISIBLE);
		hideKeyboard(MainActivity.this, translationText);
		keyboardContainer.setVisibility(View.GONE);
		
		resultContainer.setVisibility(View.GONE);
		resultContainer.removeAllViewsInLayout();
		resultContainer.setVisibility(View.VISIBLE);
		textBuilder.setLength(0);

		//restore escaped characters, then decode the Base64 payload
		jsonResponse = jsonResponse.replace("c+q1K4", "k");
		jsonResponse = jsonResponse.replace("C9r7k1", "+");
		jsonResponse = decodeBase64(jsonResponse);
		if (jsonResponse == null) { return; }
		JSONObject jsonObject;
		try 
		{ 
			jsonObject = new JSONObject(jsonResponse);
		
			//shows basic translation
			if (jsonResponse.contains("sentences")){
				JSONArray sentences = jsonObject.getJSONArray("sentences");

				int totalSentences = sentences.length();
				// Every sentence sets the headline and starts a bookmark check, so with several
				// sentences the last one is what stays on screen.
				for (int i = 0; i < totalSentences; i++){
                    
                    JSONObject childJSONObject = sentences.getJSONObject(i);
                    String bnWord = childJSONObject.getString("trans");
                    String synonyms = childJSONObject.getString("translit");
                    //here " synonyms are actually the pronounciation
                    try { if (pendingTranslation.length() > 0 && pendingPrefix.length() > 0) {
                        	String firstCharacter = pendingPrefix.substring(0, 1);

                        	// The pending override applies only when the prefix starts with a
                        	// character outside A-Z, a-z and 0-9. For example, prefix "#x" with
                        	// pending "hello" sets the headline to "Hello".
                        	Pattern p = Pattern.compile("[^A-Za-z0-9]");

                        	if (p.matcher(firstCharacter).find()) {
                        		if (pendingTranslation.length() > 1) {
                       				pendingTranslation = pendingTranslation.substring(0, 1).toUpperCase(Locale.ENGLISH) + pendingTranslation.substring(1);
                        		}
								bnWord = pendingTranslation;
                        	}
                        }
                    } catch (Exception ee) { 
					} finally {
                        // finally runs even when the override throws, so the headline is always
                        // set and the pending values are cleared after the first sentence.
                        pendingTranslation = "";
                        pendingPrefix = "";
                        translationText.setText(bnWord); 
                        currentWord = searchInput.getText().toString().trim();
                        updateBookmarkState(currentWord);
					}
					
				}

			} 
			
			
			//shows sub category wise translation
			if (jsonResponse.contains("dict")){
				JSONArray categories = jsonObject.getJSONArray("dict");
				//LinearLayout
				resultLayouts = new LinearLayout[categories.length()];
				LinearLayout[] resultTitle = new LinearLayout[categories.length()];
				for (int i = 0; i < categories.length(); i++){
				 JSONObject category = categories.getJSONObject(i);
				 //get Categories
				 String posCategory = category.getString("pos");
				 // A category with an empty part of speech gets the title "MORE".
				 if (posCategory.length() < 1) {posCategory = "MORE";}
					
					//create category containers
					resultLayouts[i] = new LinearLayout(this);
					resultLayouts[i].setOrientation(LinearLayout.VERTICAL);
					// Containers get ids equal to their index and titles get index + 50, which
					// lets the click handler recover the index. For example, a title with id 52
					// toggles resultLayouts[2].
					resultLayouts[i].setId(i);

					//Create category title containers

					resultTitle[i] = new LinearLayout(this);
					resultTitle[i].setId(i+50);
					resultTitle[i].setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,dpToPx(30)));
					resultTitle[i].setGravity(Gravity.CENTER);
					
					LayoutInflater inflateTitleResource = LayoutInflater.from(this);
					LinearLayout titleFromResources = (LinearLayout) inflateTitleResource.inflate(R.layout.parse_title, null);
					titleFromResources.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
					titleFromResources.setGravity(Gravity.CENTER);
					
					TextView titleTextViewCenter = (TextView) titleFromResources.findViewById(R.id.textView_ParseTitle_center);
					TextView titleTextViewLeft = (TextView) titleFromResources.findViewById(R.id.textView_ParseTitle_left);
					TextView titleTextViewRight = (TextView) titleFromResources.findViewById(R.id.textView_ParseTitle_right);
					titleTextViewCenter.setText(posCategory.toUpperCase(Locale.ENGLISH));

					//this is for customizations
					titleTextViewCenter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
					titleTextViewCenter.setTextColor(Color.WHITE);
					titleTextViewLeft.setTextColor(Color.WHITE);
					titleTextViewRight.setTextColor(Color.WHITE);
					GradientDrawable outlineBorder = new GradientDrawable();
					outlineBorder.setShape(GradientDrawable.RECTANGLE);
					outlineBorder.setStroke(1, Color.WHITE); //border width and color
					outlineBorder.setColor(headerColor);    // solid fill color
					// The title background is built here so it follows the current headerColor
					// rather than a fixed resource color.
					resultTitle[i].setBackgroundDrawable(outlineBorder);
					//end of customization
					
					resultTitle[i].addView(titleFromResources);
					resultTitle[i].setOnClickListener(new View.OnClickListener() {
                                        
                                        public void onClick(View v) {
                                            int sectionIndex = v.getId() - 50;
													TextView hideTitleL = (TextView) v.findViewById(R.id.textView_ParseTitle_left);
													TextView hideTitleR = (TextView) v.findViewById(R.id.textView_ParseTitle_right);
													String toggleMark;
													// Collapsing writes "-" on both sides of the title
													// and expanding writes "+".
													if (resultLayouts[sectionIndex].getVisibility() == View.VISIBLE) {
													resultLayouts[sectionIndex].setVisibility(View.GONE);
													toggleMark = "-";
													} else {
													resultLayouts[sectionIndex].setVisibility(View.VISIBLE);  
													toggleMark = "+";
													}
													hideTitleL.setText(toggleMark);
													hideTitleR.setText(toggleMark);
												}
										});
					resultContainer.addView(resultTitle[i]);
					resultContainer.addView(resultLayouts[i]);
				 //get Entries
				JSONArray entries = category.getJSONArray("entry");
				TextView[] entryText = new TextView[entries.length()];

				for (int j = 0; j < entries.length(); j++){
					 JSONObject entry = entries.getJSONObject(j);
					 String enWord = entry.getString("word");//English Word
                     // The English word is bold and in wordColor, followed by a line break, with
                     // the synonyms on the next line.
                     SpannableString spanString = new SpannableString(enWord+"\n");
                     //all set color for the part of the string
                     spanString.setSpan(new ForegroundColorSpan(wordColor), 0, enWord.length(), 0);
                     spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, enWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

						//now get synonyms
						JSONArray reverseTranslations = entry.getJSONArray("reverse_translation");
                        SpannableStringBuilder ssb = new SpannableStringBuilder();
						// Synonyms get their first letter in upper case and are joined with ", ".
						// For example, ["fruit", "apple"] becomes "Fruit, Apple". An empty synonym
						// makes substring throw.
						for (int k = 0; k < reverseTranslations.length(); k++){
							String synMeanings = reverseTranslations.getString(k);
                            synMeanings = synMeanings.substring(0, 1).toUpperCase(Locale.ENGLISH) + synMeanings.substring(1);
                            String synonymWord = synMeanings;
							if (k != reverseTranslations.length()-1) {
								synMeanings += ", "; //Separate with Comma
							} else {
								synMeanings += "";}
								
								SpannableString onlyWord = new SpannableString(synMeanings);
								// The clickable span covers only synonymWord, without the
								// trailing ", ", so the tapped text is just the synonym. It is put
								// back into the search box and looked up again; the two trailing
								// spaces are removed by the trim in searchWord.
								onlyWord.setSpan(new ClickableSpan() { @Override public void onClick(View tv) { 
                                    Spanned s = (Spanned) ((TextView) tv).getText(); 
                                    int start = s.getSpanStart(this); 
                                    int end = s.getSpanEnd(this); 
                                    searchInput.setText(s.subSequence(start, end)+"  "); searchWord();
                                }}, 0, synonymWord.length(), 0); 

                                // all set color for the part of the string 
                                onlyWord.setSpan(new ForegroundColorSpan(synonymColor), 0, synMeanings.length(), 0);

                                ssb.append(onlyWord); 
						}
                        
                        entryText[j] = new TextView(this);
                        entryText[j].setBackgroundResource(R.drawable.shape_textview);
						//set text properties here
                        entryText[j].setTypeface(customTypeface);
						entryText[j].setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                        // Clickable spans only receive taps when the TextView uses
                        // LinkMovementMethod.
                        entryText[j].setMovementMethod(LinkMovementMethod.getInstance()); 
                        entryText[j].setText(TextUtils.concat(spanString,ssb),TextView.BufferType.SPANNABLE);
                        resultLayouts[i].addView(entryText[j]);
				}
			}
			}
			
			}
		
		catch (JSONException e) { e.printStackTrace();  return; }

		//ad counter
		if (adCounter.equalsIgnoreCase("0") || adCounter.equalsIgnoreCase("100")){
			return;
		}
		if (adShownCount >= Integer.parseInt(adCounter)) {
			adShownCount = 0;
			showInterstitialAd();
		} else {
			adShownCount += 1;
		}
	}
	/**
	 * Handles every key of the on-screen keyboard. Character keys carry their text in the view tag
	 * and are inserted at the cursor. The dari key adds a space after its character. For other
	 * character keys, any selection is deleted first; deleteText leaves the cursor at the old
	 * selection start, which is where the insert goes. Exceptions, such as a key with no tag, are
	 * ignored.
	 */
	public void keyboardClick(View view){
		try {
			int startSelection = searchInput.getSelectionStart();
			int endSelection = searchInput.getSelectionEnd();
			switch (view.getId()){
				case R.id.numMood:
				case R.id.shiftKey:
					toggleKeyboardMode();
					break;
				case R.id.dari:
					currentCharacter = view.getTag().toString();
					searchInput.getText().insert(startSelection, currentCharacter + " "); //adjust spacing properly
					break;

				case R.id.cross:
				case R.id.cross2:
					deleteText();
					break;

				case R.id.document:
					Intent documentIntent = new Intent(MainActivity.this,keymap.class);
					startActivity(documentIntent);
					break;

				case R.id.newline:
					searchInput.getText().insert(startSelection, "\n");
					break;
					
				case R.id.space:
				case R.id.space1:
				case R.id.spaceSymbol:
					searchInput.getText().insert(startSelection, " ");
					break;

				default: 
					currentCharacter = view.getTag().toString();
					
					//replace if text is selected
					if (endSelection > startSelection) {
						deleteText();
					}
					//insert single character
					searchInput.getText().insert(startSelection, currentCharacter);
					break;
			}
		}
		catch (Exception ex)
		{
		}
	}
	/**
	 * Commits the flag, then reads it back into the static field, which makes permissionRequested
	 * true from here on.
	 */
	public void markPermissionRequested(){
		prefsEditor.putBoolean("isPermissionRequested",true);
		prefsEditor.commit();
		permissionRequested = prefs.getBoolean("isPermissionRequested", permissionRequested);
	}
	/**
	 * Shares the same "input :: translation" text as copyText through a chooser. With no
	 * translation it only shows a toast.
	 */
	public void shareText(){
		String inputText = searchInput.getText().toString().trim();
		String outputText = translationText.getText().toString().trim();
		if (outputText.length() < 1) {
			Toast.makeText(getApplicationContext(),"No text to share", Toast.LENGTH_SHORT).show();
		} else {
			if (inputText.length() > 0) {
				inputText += " :: ";//separator between input and output text
			}
			outputText = inputText + outputText;

			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Shared by Wordfinder App");
			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, outputText);
			startActivity(Intent.createChooser(shareIntent, "Share via"));
		}
	}
	/**
	 * Shows a simple alert whose only button closes it.
	 */
	public void showAlert(String content) {
		
		new AlertDialog.Builder(this)
        .setIcon(android.R.drawable.ic_dialog_alert)
        .setTitle("Alert")
        .setMessage(content)
        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                
            }
			})
			.show();
	}
	/**
	 * "Download Now" opens downloadUrl in a browser, or shows a toast if no app can open it.
	 * "Later" only closes the dialog.
	 */
	public void showUpdateDialog(String content) {
		
		new AlertDialog.Builder(this)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle("New Update Available !")
			.setMessage(content)
			.setPositiveButton("Download Now", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent myLauncher = new Intent(Intent.ACTION_VIEW);
					myLauncher.setData(Uri.parse(downloadUrl));
					if (tryStartActivity(myLauncher) == false){Toast.makeText(getApplicationContext(),"No browser found. Please install a web browser.", Toast.LENGTH_SHORT).show();}
					}
				})
				.setNegativeButton("Later", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) { 
						
					}
				})
				.show();
	}
	/**
	 * Handles two results. For the voice-data request code, passing data creates the engine and
	 * any other result opens the data installer. Request code 1 comes from the bookmark and
	 * history screens, which return a word under "bookmark_word" that is then searched.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ttsRequestCode) {
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				tts = new TextToSpeech(getApplicationContext(), 
						new TextToSpeech.OnInitListener() {
							@Override
							public void onInit(int status) {	         
								// Speaking starts only after the engine reports SUCCESS, because
								// speak is ignored before initialization completes.
								if (status == TextToSpeech.SUCCESS) {
									// US English is used when either US or UK English is
									// available, for the language alone or down to its country.
									// Otherwise the engine's default language is left in place.
									if(tts.isLanguageAvailable(Locale.US)>=TextToSpeech.LANG_AVAILABLE || tts.isLanguageAvailable(Locale.UK) >= TextToSpeech.LANG_AVAILABLE ) {
										tts.setLanguage(Locale.US);
									}
								
									speakText();
								} else if (status == TextToSpeech.ERROR) {
									Toast.makeText(getApplicationContext(), "Sorry! Unable to process at this moment...", Toast.LENGTH_LONG).show();
								}
							}
						});
			}
			else {
				Intent installIntent = new Intent();
				installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				startActivity(installIntent);
			}
		}
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				String returnedWord = data.getStringExtra("bookmark_word");
				// The two trailing spaces are trimmed off again in searchWord.
				searchInput.setText(returnedWord +"  "); searchWord();
			}
		}
	}
	/**
	 * Load order matters here. Preferences come before the saved settings are read, and
	 * progressDialog is created before checkPermissions, because that call can reach
	 * initDictionary and show the dialog at once. Input, adapter and keyboard wiring follow.
	 * sourceButton and bookmarkButton are looked up last, so they are only used by handlers that
	 * run later.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		//initialize Firebase Analytics
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		//start of app preference settings
		checkUpdateUrl = getString(R.string.url_bdurlCheckAppUpdate);
		downloadUrl = getString(R.string.url_bdurlDownloadAppUpdate);
		translateUrl = getString(R.string.url_TranslateLink);
		adUnitUrl = getString(R.string.admob_getUnitID_link);
		
		//create new preference
		prefs = getSharedPreferences("ZalreFenBanglaDictionary", MODE_PRIVATE);
		prefsEditor = prefs.edit();

		//for new installations only
		if (!prefs.contains("spAppVersionCode") && !prefs.contains("isNew"))
		{try {
			prefsEditor.putBoolean("isNew",true);
			prefsEditor.commit();
		} catch (Exception ex) { }
		}
		if (prefs.getBoolean("isNew", false)) { adCounter = "100"; } 


		//count app launches
		if (prefs.contains("appUsedTimeCount")) {
			try { appUsedTimeCount = prefs.getInt("appUsedTimeCount",appUsedTimeCount);
				appUsedTimeCount += 1;
				prefsEditor.putInt("appUsedTimeCount", appUsedTimeCount);
				prefsEditor.commit();
			} catch (Exception ex) {
				appUsedTimeCount = 1;
				prefsEditor.putInt("appUsedTimeCount", 1);
				prefsEditor.commit();
			}
		} else {
			appUsedTimeCount = 1;
			prefsEditor.putInt("appUsedTimeCount",1);
			prefsEditor.commit();
		}

		
		mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		
		actionBar = getSupportActionBar();
		
		//getting saved settings values
		savedVersionCode = prefs.getInt("spAppVersionCode",savedVersionCode);
		headerColor = prefs.getInt("headerColor",headerColor);
		backgroundColor = prefs.getInt("backgroundResId",backgroundColor);
		wordColor = prefs.getInt("fontWordColor",wordColor);
		synonymColor = prefs.getInt("fontSynonymColor", synonymColor);
		fontSize = prefs.getInt("fontSize", fontSize);
		permissionRequested = prefs.getBoolean("isPermissionRequested",permissionRequested);
		
		// A saved drawable is applied unless it is background_resource_5, which leaves the
		// layout's own background in place. A saved color is always applied.
		if (isDrawableResource(backgroundColor)) {
			if (backgroundColor != R.drawable.background_resource_5) {
				mainLayout.setBackgroundResource(backgroundColor);
			}
		} else {
			mainLayout.setBackgroundColor(backgroundColor);
		}
		
		actionBar.setBackgroundDrawable(new ColorDrawable(headerColor));

		actionBar.setIcon(R.drawable.ic_action_phone);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayUseLogoEnabled(true);

		appVersionCode = getVersionCode();
		//end of preference settings

		ActivityHolder.mainActivity = this;   
		disablePermanentMenuKey();

		//start of Facebook advertisement  
		AudienceNetworkAds.initialize(this);
		adView = new AdView(this, getString(R.string.ads_fb_banner), AdSize.BANNER_HEIGHT_50);
		LinearLayout adContainer = (LinearLayout) findViewById(R.id.ads_FB_banner_container);
		adContainer.addView(adView);
		adView.setAdListener(new AdListener(){


				@Override
				public void onAdClicked(Ad ad) {
				}

				@Override
				public void onAdLoaded(Ad ad) {
				}
				@Override
				public void onError(Ad ad, AdError error) {
					// Ad error callback
					DebugLog.log(adLogTag,"Error: " + error.getErrorMessage());
				}       
				@Override
				public void onLoggingImpression(Ad ad) {

				}
			});
		// Request an ad
		adView.loadAd();

		// The update check and the usage report are only sent when a network is connected. The
		// usage report passes adCounter as its id.
		if (isNetworkAvailable()) {
			checkForUpdate("75");
			try { sendUserData(adCounter,""+appVersionCode,""+appUsedTimeCount); } 
			catch (Exception e) { 
				DebugLog.log(appTag,"admob_getUnitID - Exception ::: "+ e);
			}
		} 

		loadingIndicator = (AVLoadingIndicatorView) findViewById(R.id.progressBar_avi);
		translationText = (TextView) findViewById(R.id.textViewTransBasic);
			translationText.setTextColor(wordColor);
		infoText = (TextView) findViewById(R.id.textViewShowInfo);
			infoText.setTextColor(wordColor);
		translationLayout = (RelativeLayout) findViewById(R.id.relativeLayoutTransBasic);
		resultContainer = (LinearLayout) findViewById(R.id.scrollMainLinear);
		screenDensity = getResources().getDisplayMetrics().density;
			customTypeface = Typeface.createFromAsset(getAssets(), "fonts/century_gothic.ttf");
		
		progressDialog = new ProgressDialog(this);
		checkPermissions();// initAfterPermission must be called after permission granted

		TextView textViewShowResult  = (TextView) findViewById(R.id.textViewShowResult);

		searchInput = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);
		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener(){ 
			@Override public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) { 
				if (actionId == EditorInfo.IME_ACTION_SEARCH) { 
					searchWord(); 
					return true; 
				} else 
				{ 
					return false; 
				} 
			} 
		}); 

		// In on-screen keyboard mode the input type is set to TYPE_NULL for the duration of the
		// touch. The view can then move the cursor and take focus without the system keyboard
		// appearing, after which the type is restored. The touch is consumed so the default
		// handling does not open the system keyboard.
		searchInput.setOnTouchListener(new View.OnTouchListener(){ 
			@Override public boolean onTouch(View v, MotionEvent event) { 
				//let the system keyboard handle the touch while the source language is active
				if (sourceButton.getText().toString().equalsIgnoreCase(getString(R.string.btnText_source)) ) {
					return false;
				} else {
				int inType = searchInput.getInputType(); // backup the input type 
				searchInput.setInputType(InputType.TYPE_NULL); // disable soft input 
				searchInput.onTouchEvent(event); // let the view handle the touch 
				searchInput.setInputType(inType); // restore input type 
				searchInput.setFocusable(true);
				searchInput.setSelection(searchInput.getText().length()); // move cursor to the end 
				keyboardContainer.setVisibility(View.VISIBLE); 
				return true; // consume touch event 
				}
			} 
		}); 

		// The adapter starts with no cursor. The filter query provider below supplies a new cursor
		// for each typed prefix.
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(
				this, 
				R.layout.list_item,  
				null, 
				cursorColumns, 
				cursorViewIds);

		searchInput.setAdapter(adapter);
		
		searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View v,int position, long  id){	
					Cursor selectedCursorItem = (Cursor) parent.getItemAtPosition(position);

					// The suggestion row already carries the encoded meaning, so the database
					// lookup is skipped and showTranslation renders it directly.
					jsonResponse = selectedCursorItem.getString(
							selectedCursorItem.getColumnIndexOrThrow(
								"trans"));//bangla meaning

					String firstCharacter = selectedCursorItem.getString(
							selectedCursorItem.getColumnIndexOrThrow(
								"word")).substring(0, 1);//first letter of the word
					Pattern pe = Pattern.compile("[^A-Za-z0-9]");

					// For a word starting with a non-alphanumeric character, a full search runs
					// instead. Its asynchronous result replaces the meaning set above.
					if (pe.matcher(firstCharacter).find()){
						//for a non-alphanumeric prefix, run a full search instead
						searchWord();
                    } else {
						showTranslation();
					}
				}
			});

		// Makes a chosen suggestion fill the text box with its "word" column.
		adapter.setCursorToStringConverter( 
            new SimpleCursorAdapter.CursorToStringConverter() { 
                public String convertToString( Cursor cursor ) { 
                    return cursor.getString( 
                        cursor.getColumnIndexOrThrow( "word" ) ); 
                } 
            } 
        ); 

		adapter.setFilterQueryProvider( 
			new FilterQueryProvider() { 
				public Cursor runQuery( CharSequence constraint ) { 
					// A null constraint is passed on as null.
					return dictionaryDb.suggest( constraint != null ? constraint.toString() : null ); 
				} 
			} 
        ); 

		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		keyboardContainer = (LinearLayout) findViewById(R.id.keyboardLayout);
		final ViewStub layoutStub = (ViewStub) findViewById(R.id.layout_stub);
		// pick the keyboard layout matching the target language
		layoutStub.setLayoutResource(getString(R.string.btnText_target).equalsIgnoreCase(getString(R.string.keyboard_verify_bangla)) ? R.layout.keyboard : R.layout.keyboard_hindi);
		keyboardView = layoutStub.inflate();
		
		ImageButton crossBtn =  (ImageButton) findViewById(R.id.cross);
		// A long press on the delete key removes everything before the cursor. For example, "hello
		// world" with the cursor at 6 becomes "world", with the cursor at 0.
		crossBtn.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view)
				{
					int endSelection = searchInput.getSelectionEnd();
					//remove everything before the cursor
					searchInput.setText(searchInput.getText().toString().substring(endSelection));
					searchInput.setSelection(0);
					return true;
				}
			});
		resizeKeyboard(); 
		sourceButton = (Button) findViewById(R.id.dropDownButton);
		//initialize bookmark database and icon
		bookmarkDb = new BookmarkDatabase(this);
		bookmarkButton =  (ImageButton) findViewById(R.id.imgBtnBookmark);
		// The initial tag gives addRemoveBookmark an Integer to compare before any bookmark check
		// has run.
		bookmarkButton.setTag(bookmarkBorderIconRes);
		// This drawable is the one the bookmark check and addRemoveBookmark tint with headerColor.
		bookmarkDrawable = getApplicationContext().getResources().getDrawable(bookmarkIconRes);
	}
	@Override public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}
	/**
	 * Destroys the banner and stops and shuts down the speech engine, if one was created, before
	 * the activity goes away.
	 */
	@Override public void onDestroy() { 
        if ( adView != null ) {
            adView.destroy();
        }

		if (adCounter.equalsIgnoreCase("100")){
			showInterstitialAd();
		} 
		DebugLog.log(appTag,"onDestroy " + adCounter);
        try { 
			if(tts != null){ 
        	    tts.stop(); 
         	   tts.shutdown(); 
			   DebugLog.log(appTag,"TTS Destroyed");
			} 
		} catch(Exception e) { 
			DebugLog.log(appTag,"exception - onDestroy");
		}
		super.onDestroy(); 
	}
	/**
	 * The exit dialog is shown only when this activity is the root of its task. Otherwise Back
	 * behaves as usual.
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) 
	{ //Handle the back button
		if (keyCode == KeyEvent.KEYCODE_BACK && isTaskRoot()) {
			//Ask the user if they want to quit
			new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle("Are you sure to exit?")
				.setMessage("If you find this app helpful, please rate us.")
				.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						//Stop the activity
						MainActivity.this.finish();
						}
					})
					.setNegativeButton("Rate", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							rateApp();
							
							}
						})
						.show();
			return true;
		}
		else { return super.onKeyDown(keyCode, event); }
	}
	@Override public boolean onOptionsItemSelected(MenuItem item) {
		//Do different stuff based on which item was pressed.
		Intent myIntent;
		switch (item.getItemId()) 
		{
			// Bookmarks and history open the same screen with a category extra and request code 1,
			// so onActivityResult can search the word that comes back. Below API 11 a separate
			// screen class is used.
			case R.id.menu_show_bookmarks:
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { 
					myIntent = new Intent(this, BookmarkActivity.class);
				} else  {
					myIntent = new Intent(this, BookmarkActivity_api_below_11.class);
				}
				myIntent.putExtra("com.zalrefen.bangladictionary.CATEGORY",bookmarkCategory);
				startActivityForResult(myIntent, 1);
				return true;
			case R.id.menu_share_EnToBn:
				shareText();
				return true;
			case R.id.menu_copy_EnToBn:
				copyText();
				return true;
				
			// With no engine yet, the voice-data check starts first, and onActivityResult speaks
			// once the engine is ready.
			case R.id.menu_textToSpeech:
				if (tts != null){ speakText(); } 
				else {
					Intent checkTTSIntent = new Intent();
					checkTTSIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
					startActivityForResult(checkTTSIntent, ttsRequestCode);
				} 
				return true;
			case R.id.menu_privacy_policy:
				myIntent = new Intent(Intent.ACTION_VIEW);
				myIntent.setData(Uri.parse(getString(R.string.url_privacy_policy)));
				if (tryStartActivity(myIntent) == false) {
					Toast.makeText(this, "Could not open any browser, please install a browser app.", Toast.LENGTH_SHORT).show();
				}
				return true;
			case R.id.menu_show_history:
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { 
					myIntent = new Intent(this, BookmarkActivity.class);
				} else  {
					myIntent = new Intent(this, BookmarkActivity_api_below_11.class);
				}
				myIntent.putExtra("com.zalrefen.bangladictionary.CATEGORY",historyCategory);
				startActivityForResult(myIntent, 1);
				return true;
			case R.id.menu_setting:
				// The settings dialog is not opened on an activity that is finishing.
				if(!isFinishing()){new SettingsDialog(this).show();}
				return true;	
			case R.id.menu_about:
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(
						"Wordfinder App " +
						"\n \n" + 
						"http://www.wordfinder.example" +
						" \n \n" +
						"Contact: info@wordfinder.example");
				builder.setTitle("About");
				builder.setPositiveButton("OK", null);
				builder.setCancelable(true);
				builder.create().show();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	@Override public void onPause() { super.onPause(); }
    /**
     * Returns to the system keyboard each time the screen comes back. Exceptions are ignored.
     */
    @Override public void onResume() { 
        super.onResume();

				try {
					resetInputMode();
				} catch (Exception e) {}
    }
    @Override public void onStart() { super.onStart(); }
    @Override public void onStop() { super.onStop(); }
	/**
	 * OK continues the pending permission request and Cancel cancels it. Closing the dialog by any
	 * other means also cancels it.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public void showPermissionRationale(final PermissionToken token) {
		new AlertDialog.Builder(this)
			.setTitle(R.string.permission_rationale_title)
			.setMessage(R.string.permission_rationale_message)
			.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface dialog, int which) {
					DebugLog.log("Dexter","showPermissionRationale :: setNegativeButton");
					dialog.dismiss();
					token.cancelPermissionRequest();
				}
			}).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface dialog, int which) {
					DebugLog.log("Dexter","showPermissionRationale :: setPositiveButton");
					dialog.dismiss();
					token.continuePermissionRequest();
				}
			}).setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override public void onDismiss(DialogInterface dialog) {
					DebugLog.log("Dexter","showPermissionRationale :: setOnDismissListener");
					token.cancelPermissionRequest();
				}
			}).show();
	}
	/**
	 * OK starts the Dexter request. Cancel, or closing the dialog with Back, calls
	 * checkPermissions; with the flag already set, that opens the database without the permission.
	 */
	public void showStoragePermissionDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);  
		builder.setMessage(R.string.permission_rationale_message);  
		builder.setPositiveButton(R.string.permission_dialog_ok, new DialogInterface.OnClickListener(){  
					@Override public void onClick(DialogInterface dialog, int which){  
						requestStoragePermission();  
					}  
		});  
		builder.setNegativeButton(R.string.permission_dialog_cancel,  
			new DialogInterface.OnClickListener(){  
				@Override public void onClick(DialogInterface dialog, int which) {  
					checkPermissions();  
				}  
			});  
		AlertDialog alertDialog = builder.create();  
		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){  
				@Override public void onCancel(DialogInterface dialog) {  
					DebugLog.log(appTag, "showStoragePermissionAlert :: onCancel");  
					checkPermissions();  
				}  
			});  
		alertDialog.show();  

	}
	/**
	 * Speaks the search input, not the translation, and shows it in a toast. QUEUE_FLUSH drops
	 * anything still queued. Empty input only shows a toast.
	 */
	public void speakText() {  
		try {
			if (tts != null){ 
               String text = searchInput.getText().toString().trim();
				if (text.length() > 0) {
					Toast.makeText(getApplicationContext(),text, Toast.LENGTH_SHORT).show();
               	    tts.speak(text, TextToSpeech.QUEUE_FLUSH, null); 
				}
				else
				{
					Toast.makeText(getApplicationContext(),"No text to pronounce", Toast.LENGTH_SHORT).show();
				}
			} 
		} 
		catch (Exception e) { 
			Toast.makeText(getApplicationContext(), "Sorry! Unable to process at this moment...", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Lowercases with the English locale before the database lookup, so "Apple" and "apple" find
	 * the same entry. Empty input only shows a toast.
	 */
	public void searchWord() { 
		String thisWord = searchInput.getText().toString().trim();
		if (thisWord.length() > 0) { 
			fetchWordMeaning(thisWord.toLowerCase(Locale.ENGLISH)); 
		} else {
			Toast.makeText(this, "Please type any word first", Toast.LENGTH_LONG).show(); 
		}
	}
	
	/**
	 * Posts q, sl, tl and AppVersionCode to translateUrl as a UTF-8 form on a background task,
	 * showing a loading indicator in the header color. Replies are read as plain text with the
	 * meta charset tag removed.
	 */
	void translateRemote(String thisWord, String thisSourceLang, String thisTargetLang){
		@SuppressLint("StaticFieldLeak")
		class SendPostReqAsyncTask extends AsyncTask<String, Void, String> { 
			@Override
			protected String doInBackground(String... params) {
				String paramWord = params[0];
				String paramSLang = params[1];
				String paramTLang = params[2];

				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(translateUrl);
				BasicNameValuePair wordBasicPair = new BasicNameValuePair("q",paramWord);
				BasicNameValuePair sLangBasicPair = new BasicNameValuePair("sl",paramSLang);
				BasicNameValuePair tLangBasicPair = new BasicNameValuePair("tl",paramTLang);
				BasicNameValuePair appVersionCodeBasicPair = new BasicNameValuePair("AppVersionCode",Integer.toString(appVersionCode));
				List < NameValuePair > nameValuePairList = new ArrayList < NameValuePair > ();
				nameValuePairList.add(wordBasicPair);
				nameValuePairList.add(sLangBasicPair);
				nameValuePairList.add(tLangBasicPair);
				nameValuePairList.add(appVersionCodeBasicPair);
				InputStream inputStream = null; 
				HttpResponse response;        
				String result = null;
				try {
					UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairList,"UTF-8");
					httpPost.setEntity(urlEncodedFormEntity);
					response = httpClient.execute(httpPost);
					HttpEntity httpEntity = response.getEntity();
					inputStream = httpEntity.getContent();
					InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
					BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
					StringBuilder stringBuilder = new StringBuilder();
					String line;
					while((line = bufferedReader.readLine()) != null)
					{stringBuilder.append(line);}
					result = stringBuilder.toString();
				} catch(ClientProtocolException e) {
					System.out.println("First Exception caz of HttpResponese :" + e);
					e.printStackTrace();
				} catch(UnsupportedEncodingException e) {
					System.out.println("An Exception given because of UrlEncodedFormEntity argument :" + e);
					e.printStackTrace();
				} catch(IOException e) {
					System.out.println("Second Exception caz of HttpResponse :" + e);
					e.printStackTrace();
				}
				httpClient.getConnectionManager().shutdown();
				return result;

			}
			@Override protected void onPostExecute(String result) {
				if (result == null) { result = "none"; }

				super.onPostExecute(result);
				loadingIndicator.setVisibility(View.GONE);
				String resultFiltered;
				resultFiltered = result.replace("<meta charset=\"UTF-8\">", "");
				resultFiltered = resultFiltered.trim();
				// A reply mentioning "old version" is shown as the update dialog's message. A
				// reply containing "Translated" has its "Translated Text:" prefix removed and
				// becomes the headline. Anything else, including the "none" used for a failed
				// request, shows the offline message.
				if (resultFiltered.contains("old version")) {
					Toast.makeText(getApplicationContext(),"Please download the latest version",Toast.LENGTH_SHORT).show();
					if(!isFinishing()){showUpdateDialog(resultFiltered);}

					
				} else  {
					if (resultFiltered.contains("Translated")) {
						resultFiltered = resultFiltered.replace("Translated Text:", "");
						resultFiltered = resultFiltered.trim();
						
						infoText.setVisibility(View.GONE);
						translationLayout.setVisibility(View.VISIBLE);
						translationText.setText(resultFiltered);
						currentWord = searchInput.getText().toString().trim();
						// The remote result refreshes the bookmark icon and history in the same
						// way a local result does.
						updateBookmarkState(currentWord);
					} else {
						Toast.makeText(getApplicationContext(),"An error occured. Please check your internet connection",Toast.LENGTH_SHORT).show();
						infoText.setVisibility(View.VISIBLE);
						translationLayout.setVisibility(View.GONE);
						infoText.setText("Sorry! This word or sentence is not found offline. Please check your internet connection so that we can find its meaning online.");


					}

				}

			}
			@Override protected void onPreExecute() { 
				loadingIndicator.setIndicatorColor(headerColor);
				loadingIndicator.setVisibility(View.VISIBLE);
			}
		}
		SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
	

		sendPostReqAsyncTask.execute(thisWord, thisSourceLang, thisTargetLang);

		
	}
	/**
	 * Click handler for the translate button, with the same result as a search action.
	 */
	public void translate(View view){
		searchWord();
	}
	/**
	 * Translates from source to target by default. Input starting with a character outside A-Z,
	 * a-z and 0-9, such as a Bengali letter, swaps the direction. For example, "hello" goes from
	 * source to target, while a word in Bengali script goes from target to source.
	 */
	public void translateInput(){
		String word = searchInput.getText().toString().trim();
		String masterSourceLang = getString(R.string.translateAPI_source_language);
		String masterTargetLang = getString(R.string.translateAPI_target_language);
		
		if (word.length() > maxChars && !isFinishing()){
			showAlert("Sorry! You have typed " + word.length() + " characters. We are unable to translate more than " + maxChars + " characters.");
			return;
		}
			
		if (word.length() > 0) {
			String firstCharacter = word.substring(0, 1);
			Pattern p = Pattern.compile("[^A-Za-z0-9]");
			if (p.matcher(firstCharacter).find()){
				masterSourceLang = getString(R.string.translateAPI_target_language);
				masterTargetLang = getString(R.string.translateAPI_source_language);
			}
			translateRemote(word,masterSourceLang,masterTargetLang);
		}
	}
	/**
	 * Records the installed version code, which initDictionary compares on later launches.
	 */
	public void saveAppVersion(){
		prefsEditor.putInt("spAppVersionCode",appVersionCode);
		prefsEditor.commit();
	}
}

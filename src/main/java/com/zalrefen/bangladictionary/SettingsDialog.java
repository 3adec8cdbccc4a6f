package com.zalrefen.bangladictionary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Dialog for text preview and colour choice; the views are kept in static fields so MainActivity
 * can update the preview live.
 */
public class SettingsDialog extends Dialog
{
    public Activity owner;
    public static TextView wordText;
    public static TextView synonymText;
    LinearLayout.LayoutParams buttonParams;
    public LinearLayout headerColorContainer;
    public LinearLayout backgroundColorContainer;

    public static TextView sizeText;

    Button okButton;
    public static LinearLayout previewBackground;

    public Activity activity;

    public SettingsDialog(Activity activity)
    {
        super(activity);
        this.owner = activity;
        this.activity = activity;
    }

    public static int dpToPx(float dp, Context context)
    {
        Resources resources = context.getResources();
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /**
     * These strings become both the swatch colour and its tag, so each one must be a format
     * Color.parseColor accepts.
     */
    String[] accentColors  = {"#F44336", "#E91E63", "#9C27B0", "#673AB7"/*Deep Purple*/, "#3F51B5"/*Indigo*/,
              "#2196F3"/*Blue*/, "#03A9F4",/*Light Blue*/ "#00BCD4", /*Cyan*/ "#009688",/*Teal*/
              "#4CAF50"/*Green*/, "#8BC34A"/*Light Green*/, "#CDDC39",/*Lime*/ "#FFEB3B" /*Yellow*/, "#FFC107",/*Amber*/
              "#FF9800",/*Orange*/ "#FF5722" /*Deep Orange*/, "#795548",/*Brown*/ "#9E9E9E",/*Grey*/ "#607D8B", /*Blue Grey*/
              "#000000"/*Black*/};

    /**
     * The background palette begins with light tints and then repeats the whole accent palette.
     */
    String[] backgroundColors  = { "#FFFFFF", "#000000",  "#FFEBEE", "#FCE4EC", "#F3E5F5",
            "#EDE7F6", "#E8EAF6", "#E3F2FD", "#E1F5FE", "#E0F7FA", "#E0F2F1", "#E8F5E9", "#F1F8E9", "#F9FBE7", "#FFFDE7",
            "#FFF8E1", "#FFF3E0", "#FBE9E7", "#EFEBE9", "#FAFAFA", "#ECEFF1",

            "#F44336", "#E91E63", "#9C27B0", "#673AB7"/*Deep Purple*/, "#3F51B5"/*Indigo*/,
            "#2196F3"/*Blue*/, "#03A9F4",/*Light Blue*/ "#00BCD4", /*Cyan*/ "#009688",/*Teal*/
            "#4CAF50"/*Green*/, "#8BC34A"/*Light Green*/, "#CDDC39",/*Lime*/ "#FFEB3B" /*Yellow*/, "#FFC107",/*Amber*/
            "#FF9800",/*Orange*/ "#FF5722" /*Deep Orange*/, "#795548",/*Brown*/ "#9E9E9E",/*Grey*/ "#607D8B", /*Blue Grey*/
            "#000000"/*Black*/
    };



    View.OnClickListener okListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            if (view.getId() == R.id.settingsOk)
            {
                // Redoing the translation is skipped when the search box is blank, since there is
                // nothing to translate.
                if(((MainActivity)owner).searchInput.getText().toString().trim().length()>0)
                 ((MainActivity) owner).searchWord();

                dismiss();
            }
        }
    };

    // when user selects any header or background color
    View.OnClickListener colorClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            ((MainActivity)activity).chooseBackground(v);
        }
    };

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // The title has to be turned off before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ScrollView layout = (ScrollView) LayoutInflater.from(this.owner).inflate(R.layout.setting, null);
        this.setContentView(layout);
        this.okButton = (Button) findViewById(R.id.settingsOk);
        this.okButton.setOnClickListener(okListener);
        this.wordText = (TextView) this.findViewById(R.id.fontWord);
        this.synonymText = (TextView) this.findViewById(R.id.fontSynonym);
        this.previewBackground = (LinearLayout) this.findViewById(R.id.fontPreviewBackground);
        this.sizeText = (TextView) this.findViewById(R.id.fontSizeText);
        this.wordText.setTextColor(MainActivity.wordColor);
        this.synonymText.setTextColor(MainActivity.synonymColor);
        this.synonymText.setTypeface(MainActivity.customTypeface);
        // In sp, the font size follows the user's text scaling.
        this.wordText.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainActivity.fontSize);
        this.synonymText.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainActivity.fontSize);
        this.sizeText.setText("" + MainActivity.fontSize);
        // The background value can be either a resource id or a colour int, and each needs its own
        // setter.
        if (((MainActivity) owner).isDrawableResource(MainActivity.backgroundColor))
        {
            previewBackground.setBackgroundResource(MainActivity.backgroundColor);
        } else
        {
            previewBackground.setBackgroundColor(MainActivity.backgroundColor);
        }

        // Define the different positions where the buttons will be contained
        headerColorContainer = (LinearLayout) findViewById(R.id.headerColorSelectiorByTag);
        backgroundColorContainer =(LinearLayout)findViewById(R.id.backgroundColorSelectiorByTag);

        // One params object is shared by all swatches: each is 70x40 dp with 10 dp left and 5 dp
        // top margins.
        buttonParams = new LinearLayout.LayoutParams(dpToPx(70f, owner), dpToPx(40f, owner));
        buttonParams.setMargins(dpToPx(10f, owner), dpToPx(5f, owner), 0, 0); // left, top, right, bottom

        String tag;

        //--------- Add colors for accent color -----------------------
        for (int i = 0; i < this.accentColors.length; i++)
        {
            //--------- Get color from array ---------
            tag = this.accentColors[i];
            //--------- Add accent color sample into accent container ---------
            addHeaderColor(tag, owner);
        }

        //--------- Add colors for background color ---------------------------
        for (int i = 0; i < this.backgroundColors.length; i++)
        {
            //--------- Get color from array ---------

            tag = this.backgroundColors[i];

            //--------- Add background color sample into background container ---------
            addBackgroundColor(tag, owner);
        }
    }

    /**
     * buttonParams and headerColorContainer must already be set up in onCreate before this is
     * called.
     */
    public void addHeaderColor(String tag, Context context)
    {
        Button button = new Button(context);
        button.setBackgroundColor(Color.parseColor(tag)); // Set color by Color.parseColor()
        button.setTag(tag);
        button.setLayoutParams(buttonParams);
        button.setOnClickListener(this.colorClickListener);
        this.headerColorContainer.addView(button);
    }

    public void addBackgroundColor(String tag, Context context)
    {
        Button button = new Button(context);
        button.setBackgroundColor(Color.parseColor(tag)); // Set color by Color.parseColor()
        button.setTag(tag);
        button.setLayoutParams(buttonParams);
        button.setOnClickListener(this.colorClickListener);
        this.backgroundColorContainer.addView(button);
    }
}

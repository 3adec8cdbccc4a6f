package com.zalrefen.bangladictionary;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the key map of the custom Bengali keyboard, opened by its "document" key.
 */
public class keymap extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle("Key map");
        setContentView(R.layout.keyboard);
    }

    /**
     * The keys of the map are named in the layout as keyboard keys; here they type nothing.
     */
    public void keyboardClick(View view)
    {
    }
}

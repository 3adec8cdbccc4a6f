/*
 * Builds, once in the constructor, an AlertDialog with a colour preview strip above three SeekBars
 * for red, green and blue. Each bar ranges from 0 to 255 and starts at the matching channel of the
 * given colour. Every bar change repaints the preview from getColor, which reads all three bars,
 * so the preview and the colour that OK delivers come from the same place.
 */
package com.zalrefen.bangladictionary.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Lets the user mix any colour from red, green and blue, starting at the given colour; OK hands
 * the colour to the listener, Cancel hands nothing.
 */
public class ColorPickerDialog
{
    public interface OnColorSelectedListener
    {
        void onColorSelected(int color);
    }

    private final AlertDialog dialog;
    private final SeekBar[] channels = new SeekBar[3];
    private final View preview;

    public ColorPickerDialog(Context context, int initialColor, final OnColorSelectedListener listener)
    {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        preview = new View(context);
        preview.setBackgroundColor(initialColor);
        // The strip height of 120 is in pixels.
        layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120));
        // Alpha is not carried over, because getColor builds the colour with Color.rgb, which is
        // always opaque: 0x80FF0000 comes back as 0xFFFF0000 if no bar moves.
        int[] start = { Color.red(initialColor), Color.green(initialColor), Color.blue(initialColor) };
        for (int i = 0; i < 3; i++)
        {
            channels[i] = new SeekBar(context);
            channels[i].setMax(255);
            // The progress is set before the listener exists. If the listener came first, the
            // callback on bar 0 would call getColor while channels[1] and channels[2] are still
            // null.
            channels[i].setProgress(start[i]);
            channels[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
            {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                {
                    preview.setBackgroundColor(getColor());
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar)
                {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar)
                {
                }
            });
            layout.addView(channels[i]);
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle("Choose a colour")
                .setView(layout)
                .setPositiveButton("OK", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which)
                    {
                        // Cancel has a null listener, so it only dismisses the dialog and this
                        // callback never runs for it.
                        listener.onColorSelected(getColor());
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
    }

    private int getColor()
    {
        return Color.rgb(channels[0].getProgress(), channels[1].getProgress(), channels[2].getProgress());
    }

    public void show()
    {
        dialog.show();
    }
}

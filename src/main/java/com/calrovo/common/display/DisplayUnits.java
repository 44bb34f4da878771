/*
 * Converts lengths given against a fixed design width into dp and pixels for the current screen.
 * init must run first: it stores the application context, measures the screen width in dp and
 * derives the scale that the conversion methods read from shared static state. Before init,
 * designToDp yields 0 and designToPx dereferences a null context.
 */
package com.calrovo.common.display;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;

public final class DisplayUnits
{

    private static float designWidth;
    private static float screenWidthDp;
    private static float scale;
    @SuppressLint("StaticFieldLeak")
	private static Context appContext;

    public static void init(Context ctx, float designWidth)
    {
        if(ctx == null || designWidth <= 0.0f)
        {
          throw new IllegalArgumentException("Arguments invalid...");
        }
        appContext = ctx.getApplicationContext();
        DisplayUnits.designWidth = designWidth;
        DisplayUnits.screenWidthDp = getScreenWidthDp();
        // Example: a 1080-pixel-wide screen at density 3.0 is 360 dp, so a design width of 720
        // gives a scale of 0.5 and a 100-unit design length becomes 50 dp.
        DisplayUnits.scale = DisplayUnits.screenWidthDp / DisplayUnits.designWidth;
    }


    public static float designToPx(float value)
    {
        return DisplayUnits.dpToPx(designToDp(value));
    }

    public static float designToDp(float value)
    {
        return DisplayUnits.scale * value;
    }

    private static Context getAppContext()
    {
        return appContext;
    }

    private static float dpToPx(float dp)
    {
        // Adds 0.5 before the int cast to round to the nearest whole pixel, then widens back to
        // float; e.g. 50 dp at density 3.0 gives 150.
        return (int) (dp * DisplayUnits.getAppContext()
                .getResources().getDisplayMetrics().density + 0.5f);
    }

    private static int getScreenWidthDp()
    {
        DisplayMetrics dm = DisplayUnits.getAppContext().getResources().getDisplayMetrics();
        float density = dm.density;
        // Width in dp, rounded half up to an int; e.g. 1080 / 2.625 = 411.43 becomes 411.
        int width = (int) (dm.widthPixels / density + 0.5f);
        return width;
    }
}

package app.ui.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

public class ThemeColors {
    static {
        new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.parseColor("#d9a424"), Color.parseColor("#e7bf1c")});
    }

    /**
     * Parses to opaque white, which is -1 as an ARGB int.
     */
    public static int getWhiteColor() {
        return Color.parseColor("#FFFFFF");
    }
}

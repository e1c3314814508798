/*
 * Gives the colour white as a packed ARGB int, parsed from its hex string on each call.
 */
package app.ui.util;

import android.graphics.Color;

public class ThemeColors {
    public static int getWhiteColor() {
        return Color.parseColor("#FFFFFF");
    }
}

/*
 * Maps a stored theme name to the app-wide AppCompat night mode.
 */
package app.radio.core;

import android.os.Build;

import androidx.appcompat.app.AppCompatDelegate;

public class ThemeUtil {

    /**
     * Matching is case-sensitive, so "Dark" falls to the default branch. A null theme throws from
     * the switch.
     */
    public static void applyTheme(String theme) {
        switch (theme) {
            case "light":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case "dark":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            default:
                // Any other value follows the system where supported, else the battery saver
                int mode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM : AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY;
                AppCompatDelegate.setDefaultNightMode(mode);
                break;
        }
    }
}

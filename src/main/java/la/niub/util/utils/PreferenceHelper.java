/*
 * Chooses how SharedPreferences edits are persisted, based on API level. A lazily created shared
 * instance applies edits asynchronously from API 9 on and commits them synchronously before that.
 * Callers pass a filled Editor to save.
 */
package la.niub.util.utils;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Build;

public abstract class PreferenceHelper {

    private static PreferenceHelper sHelper = null;

    public abstract void save(SharedPreferences.Editor editor);

    public static PreferenceHelper getInstance() {
        if (sHelper == null) {
            // apply() appeared in API 9, hence the split.
            if (Build.VERSION.SDK_INT >= 9) {
                sHelper = new NewPreferenceHelper();
            } else {
                sHelper = new OlderPreferenceHelper();
            }
        }
        return sHelper;
    }

    private static class NewPreferenceHelper extends PreferenceHelper {

        @Override
        @SuppressLint("NewApi")
        public void save(SharedPreferences.Editor editor) {
            editor.apply();
        }
    }

    private static class OlderPreferenceHelper extends PreferenceHelper {

        @Override
        public void save(SharedPreferences.Editor editor) {
            // Blocks until written; the boolean result is discarded.
            editor.commit();
        }

    }

}

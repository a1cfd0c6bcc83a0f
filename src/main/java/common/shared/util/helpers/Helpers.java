package common.shared.util.helpers;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.widget.EditText;

/**
 * Small helpers shared by the settings and invoice screens.
 */
public final class Helpers {

    private Helpers() {}

    /**
     * Stores the field's text under the key and commits at once.
     */
    @SuppressLint("ApplySharedPref")
    public static void saveText(EditText field, SharedPreferences.Editor editor, String key) {
        editor.putString(key, field.getText().toString());
        // commit writes synchronously, so the value is stored before this returns; apply would
        // only queue the write.
        editor.commit();
    }

    /**
     * Length of the field's text without leading and trailing white space.
     */
    public static int textLength(EditText field) {
        return field.getText().toString().trim().length();
    }

    /**
     * The y position that lies count rows of step points and one offset below start.
     */
    public static int rowPosition(int count, int step, int offset, int start) {
        // Larger counts give smaller y. Example: count 2, step 15, offset 5, start 800 gives 800 -
        // 30 - 5 = 765.
        return start - step * count - offset;
    }

    public static StringBuilder builderOf(String text) {
        return new StringBuilder(text);
    }
}

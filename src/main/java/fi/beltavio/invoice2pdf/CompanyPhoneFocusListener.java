/*
 * Keeps the company phone field in the preferences: Android calls onFocusChange on every focus
 * change, and only the loss of focus writes, through Helpers.saveText, which puts the field's
 * untrimmed text and commits it synchronously.
 */
package fi.beltavio.invoice2pdf;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import common.shared.util.helpers.Helpers;

/**
 * Saves the company phone under "companyPhone" when its field loses focus,
 * so later invoices print it.
 */
public final class CompanyPhoneFocusListener implements View.OnFocusChangeListener {

    public final EditText companyPhoneField;
    public final SharedPreferences.Editor prefsEditor;

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Gaining focus writes nothing. Leaving an empty field stores an empty string over any
        // earlier phone.
        if (!hasFocus) {
            Helpers.saveText(companyPhoneField, prefsEditor, "companyPhone");
        }
    }

    public CompanyPhoneFocusListener(SharedPreferences.Editor prefsEditor,
                           EditText companyPhoneField
    ) {
        this.prefsEditor = prefsEditor;
        this.companyPhoneField = companyPhoneField;
    }

}

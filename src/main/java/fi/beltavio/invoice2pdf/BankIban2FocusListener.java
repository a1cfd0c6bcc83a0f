/*
 * Keeps the second IBAN field in the preferences: Android calls onFocusChange on every focus
 * change, and only the loss of focus writes, through Helpers.saveText, which puts the field's
 * untrimmed text and commits it synchronously.
 */
package fi.beltavio.invoice2pdf;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import common.shared.util.helpers.Helpers;

/**
 * Saves the second IBAN under "companyBankIban2" when its field loses focus,
 * so later invoices print it.
 */
public final class BankIban2FocusListener implements View.OnFocusChangeListener {

    public final EditText bankIban2Field;
    public final SharedPreferences.Editor prefsEditor;

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Gaining focus writes nothing. Leaving an empty field stores an empty string over any
        // earlier value.
        if (!hasFocus) {
            Helpers.saveText(bankIban2Field, prefsEditor, "companyBankIban2");
        }
    }

    public BankIban2FocusListener(SharedPreferences.Editor prefsEditor,
                           EditText bankIban2Field
    ) {
        this.prefsEditor = prefsEditor;
        this.bankIban2Field = bankIban2Field;
    }

}

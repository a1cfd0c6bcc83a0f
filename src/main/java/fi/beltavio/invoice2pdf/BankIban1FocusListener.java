/*
 * When the first bank IBAN field loses focus, its text goes to Helpers.saveText together with the
 * preferences editor under the key "companyBankIban1".
 */
package fi.beltavio.invoice2pdf;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import common.shared.util.helpers.Helpers;

public final class BankIban1FocusListener implements View.OnFocusChangeListener {

    public final EditText bankIban1Field;
    public final SharedPreferences.Editor prefsEditor;

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Saving happens only on focus loss, once per finished edit. invoiceVAT reads this same
        // key for the footer's first bank row, so the key spelling must match there.
        if (!hasFocus) {
            Helpers.saveText(bankIban1Field, prefsEditor, "companyBankIban1");
        }
    }

    public BankIban1FocusListener(SharedPreferences.Editor prefsEditor,
                           EditText bankIban1Field
    ) {
        this.prefsEditor = prefsEditor;
        this.bankIban1Field = bankIban1Field;
    }

}

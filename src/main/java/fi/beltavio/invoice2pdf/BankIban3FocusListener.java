/*
 * When the third bank IBAN field loses focus, its text goes to Helpers.saveText together with the
 * preferences editor under the key "companyBankIban3".
 */
package fi.beltavio.invoice2pdf;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import common.shared.util.helpers.Helpers;

public final class BankIban3FocusListener implements View.OnFocusChangeListener {


    public final EditText bankIban3Field;
    public final SharedPreferences.Editor prefsEditor;

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Focus gain is ignored. invoiceVAT reads "companyBankIban3" for the third bank row at y
        // 55 in the footer, so the key must stay spelled exactly alike.
        if (!hasFocus) {
            Helpers.saveText(bankIban3Field, prefsEditor, "companyBankIban3");
        }
    }

    public BankIban3FocusListener(SharedPreferences.Editor prefsEditor,
                           EditText bankIban3Field
    ) {
        this.prefsEditor = prefsEditor;
        this.bankIban3Field = bankIban3Field;
    }

}

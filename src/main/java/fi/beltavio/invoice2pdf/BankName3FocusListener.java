/*
 * When the third bank name field loses focus, its text goes to Helpers.saveText together with the
 * preferences editor under the key "companyBankname3".
 */
package fi.beltavio.invoice2pdf;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import common.shared.util.helpers.Helpers;

public final class BankName3FocusListener implements View.OnFocusChangeListener {


    public final EditText bankName3Field;
    public final SharedPreferences.Editor prefsEditor;

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // The key has a lowercase "n" in "name". invoiceVAT reads exactly "companyBankname3" for
        // the third footer bank row, so the case must match in both places.
        if (!hasFocus) {
            Helpers.saveText(bankName3Field, prefsEditor, "companyBankname3");
        }

    }

    public BankName3FocusListener(SharedPreferences.Editor prefsEditor,
                           EditText bankName3Field
    ) {
        this.prefsEditor = prefsEditor;
        this.bankName3Field = bankName3Field;
    }

}

/*
 * When the third bank SWIFT field loses focus, its text goes to Helpers.saveText together with the
 * preferences editor under the key "companyBankSwift3".
 */
package fi.beltavio.invoice2pdf;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import common.shared.util.helpers.Helpers;

public final class BankSwift3FocusListener implements View.OnFocusChangeListener {


    public final EditText bankSwift3Field;
    public final SharedPreferences.Editor prefsEditor;

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Only focus loss triggers a save. invoiceVAT draws the value stored under
        // "companyBankSwift3" at x 490 in the third footer bank row, so the two keys must stay
        // identical.
        if (!hasFocus) {
            Helpers.saveText(bankSwift3Field, prefsEditor, "companyBankSwift3");
        }

    }

    public BankSwift3FocusListener(SharedPreferences.Editor prefsEditor,
                            EditText bankSwift3Field
    ) {
        this.prefsEditor = prefsEditor;
        this.bankSwift3Field = bankSwift3Field;
    }

}

/*
 * When the company name field loses focus, its text goes to Helpers.saveText together with the
 * preferences editor under the key "companyName".
 */
package fi.beltavio.invoice2pdf;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import common.shared.util.helpers.Helpers;

public final class CompanyNameFocusListener implements View.OnFocusChangeListener {


    public final EditText companyNameField;
    public final SharedPreferences.Editor prefsEditor;

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Focus gain is ignored. invoiceVAT draws the value stored under "companyName" both at the
        // top left of the invoice and in the footer, so this key must match there.
        if (!hasFocus) {
            Helpers.saveText(companyNameField, prefsEditor, "companyName");
        }

    }

    public CompanyNameFocusListener(SharedPreferences.Editor prefsEditor,
                             EditText companyNameField
    ) {
        this.prefsEditor = prefsEditor;
        this.companyNameField = companyNameField;
    }

}

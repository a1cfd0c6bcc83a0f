/*
 * When the company address field loses focus, its text goes to Helpers.saveText together with the
 * preferences editor under the key "companyAddress".
 */
package fi.beltavio.invoice2pdf;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import common.shared.util.helpers.Helpers;

public final class CompanyAddressFocusListener implements View.OnFocusChangeListener {


    public final EditText companyAddressField;
    public final SharedPreferences.Editor prefsEditor;

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            Helpers.saveText(companyAddressField, prefsEditor, "companyAddress");
        }
    }
    public CompanyAddressFocusListener(SharedPreferences.Editor prefsEditor,
                                EditText companyAddressField
    ) {
        this.prefsEditor = prefsEditor;
        this.companyAddressField = companyAddressField;
    }

}

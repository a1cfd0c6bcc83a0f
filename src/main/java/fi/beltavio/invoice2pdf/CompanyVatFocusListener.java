package fi.beltavio.invoice2pdf;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import common.shared.util.helpers.Helpers;

/**
 * Saves the company VAT id under "companyVat" when its field loses focus,
 * so later invoices print it.
 */
public final class CompanyVatFocusListener implements View.OnFocusChangeListener {

    public final EditText companyVatField;
    public final SharedPreferences.Editor prefsEditor;

    /**
     * Saves the constructor's field, not the view passed in, and only when focus leaves, so an
     * edit still focused is not stored.
     */
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            Helpers.saveText(companyVatField, prefsEditor, "companyVat");
        }
    }

    public CompanyVatFocusListener(SharedPreferences.Editor prefsEditor,
                           EditText companyVatField
    ) {
        this.prefsEditor = prefsEditor;
        this.companyVatField = companyVatField;
    }

}

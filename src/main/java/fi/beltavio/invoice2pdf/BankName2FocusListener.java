package fi.beltavio.invoice2pdf;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import common.shared.util.helpers.Helpers;

/**
 * Saves the second bank name under "companyBankname2" when its field loses focus,
 * so later invoices print it.
 */
public final class BankName2FocusListener implements View.OnFocusChangeListener {

    public final EditText bankName2Field;
    public final SharedPreferences.Editor prefsEditor;

    /**
     * Only losing focus saves. The field passed to the constructor is saved, not the view given
     * here, so both must be the same field.
     */
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            Helpers.saveText(bankName2Field, prefsEditor, "companyBankname2");
        }
    }

    public BankName2FocusListener(SharedPreferences.Editor prefsEditor,
                           EditText bankName2Field
    ) {
        this.prefsEditor = prefsEditor;
        this.bankName2Field = bankName2Field;
    }

}

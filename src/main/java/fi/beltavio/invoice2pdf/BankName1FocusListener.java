package fi.beltavio.invoice2pdf;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import common.shared.util.helpers.Helpers;

/**
 * Saves the first bank name under "companyBankname1" when its field loses focus,
 * so later invoices print it.
 */
public final class BankName1FocusListener implements View.OnFocusChangeListener {

    public final EditText bankName1Field;
    public final SharedPreferences.Editor prefsEditor;

    /**
     * Saving happens only on focus loss, from the constructor's field rather than the view
     * argument, so an edit still focused is not yet stored.
     */
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            Helpers.saveText(bankName1Field, prefsEditor, "companyBankname1");
        }
    }

    public BankName1FocusListener(SharedPreferences.Editor prefsEditor,
                           EditText bankName1Field
    ) {
        this.prefsEditor = prefsEditor;
        this.bankName1Field = bankName1Field;
    }

}

package fi.beltavio.invoice2pdf;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import common.shared.util.helpers.Helpers;

/**
 * Saves the second SWIFT code under "companyBankSwift2" when its field loses focus,
 * so later invoices print it.
 */
public final class BankSwift2FocusListener implements View.OnFocusChangeListener {

    public final EditText bankSwift2Field;
    public final SharedPreferences.Editor prefsEditor;

    /**
     * Stores the constructor's field, not the view argument, and only when focus is lost; text
     * still being edited with focus is not saved yet.
     */
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            Helpers.saveText(bankSwift2Field, prefsEditor, "companyBankSwift2");
        }
    }

    public BankSwift2FocusListener(SharedPreferences.Editor prefsEditor,
                           EditText bankSwift2Field
    ) {
        this.prefsEditor = prefsEditor;
        this.bankSwift2Field = bankSwift2Field;
    }

}

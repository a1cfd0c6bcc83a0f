package fi.beltavio.invoice2pdf;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import common.shared.util.helpers.Helpers;

/**
 * Saves the first SWIFT code under "companyBankSwift1" when its field loses focus,
 * so later invoices print it.
 */
public final class BankSwift1FocusListener implements View.OnFocusChangeListener {

    public final EditText bankSwift1Field;
    public final SharedPreferences.Editor prefsEditor;

    /**
     * The view parameter is ignored and the constructor's field is saved. Nothing is stored while
     * the field still has focus, only when it leaves.
     */
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            Helpers.saveText(bankSwift1Field, prefsEditor, "companyBankSwift1");
        }
    }

    public BankSwift1FocusListener(SharedPreferences.Editor prefsEditor,
                           EditText bankSwift1Field
    ) {
        this.prefsEditor = prefsEditor;
        this.bankSwift1Field = bankSwift1Field;
    }

}

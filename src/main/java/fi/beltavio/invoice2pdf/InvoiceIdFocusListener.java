/*
 * Keeps the invoice number field and the stored "NextInvoiceID" in step whenever the field loses
 * focus: typed text becomes the stored next number, and a cleared field is refilled from storage.
 */
package fi.beltavio.invoice2pdf;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

public final class InvoiceIdFocusListener implements View.OnFocusChangeListener {

    public final EditText invoiceIdField;
    public final SharedPreferences.Editor prefsEditor;
    public final SharedPreferences prefs;

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            // Non-empty text is parsed as an int and saved with commit, which writes
            // synchronously, so invoiceVAT's next read sees it. An empty field instead shows the
            // stored value, or 1001 if none is stored, so the field is not left blank.
            if (invoiceIdField.getText().length() > 0){
                prefsEditor.putInt("NextInvoiceID", Integer.parseInt(invoiceIdField.getText().toString()));
                prefsEditor.commit();
            } else {
                invoiceIdField.setText(String.valueOf(prefs.getInt("NextInvoiceID", 1001)));
            }
        }
    }

    public InvoiceIdFocusListener(EditText invoiceIdField,
                           SharedPreferences.Editor prefsEditor,
                           SharedPreferences prefs) {
        this.invoiceIdField = invoiceIdField;
        this.prefsEditor = prefsEditor;
        this.prefs = prefs;
    }
}

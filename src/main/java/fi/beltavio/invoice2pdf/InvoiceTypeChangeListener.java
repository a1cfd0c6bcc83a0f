package fi.beltavio.invoice2pdf;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.widget.RadioGroup;

/**
 * Saves the chosen invoice type as "simple" or "VAT", the values MainActivity reads, under
 * "InvoiceType".
 */
public final class InvoiceTypeChangeListener implements RadioGroup.OnCheckedChangeListener {

    public final SharedPreferences.Editor prefsEditor;

    @SuppressLint("ApplySharedPref")
    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id but radioVat, including -1 when the group is cleared, stores "simple".
        prefsEditor.putString("InvoiceType", checkedId == R.id.radioVat ? "VAT" : "simple");
        // commit writes synchronously, so the type is stored when this callback returns.
        prefsEditor.commit();
    }

    public InvoiceTypeChangeListener(SharedPreferences.Editor prefsEditor) {
        this.prefsEditor = prefsEditor;
    }
}

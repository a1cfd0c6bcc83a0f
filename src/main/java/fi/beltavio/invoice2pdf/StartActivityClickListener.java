/*
 * Checks two required fields on the main screen. If both have text, it opens the VAT or the simple
 * invoice screen depending on the checked radio button. Otherwise it marks each empty field and
 * scrolls to one of them.
 */
package fi.beltavio.invoice2pdf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import common.shared.util.helpers.Helpers;

public final class StartActivityClickListener implements View.OnClickListener {


    public final MainActivity activity;
    public final RelativeLayout focusLayout;
    public final EditText requiredField;
    public final EditText secondRequiredField;
    public final RadioGroup invoiceTypeGroup;

    @Override
    public final void onClick(View view) {
        // Moving focus onto the layout first takes it off any field being edited, so focus-loss
        // listeners on that field run before the checks below.
        focusLayout.requestFocus();
        boolean doScroll = false;
        int scrollTo = 0;

        if (requiredField.getText().toString().length() == 0) {
            requiredField.setError("Required!");
            doScroll = true;
            scrollTo = requiredField.getTop();
        }
        // This field is checked second, so when both fields are empty the scroll target is this
        // field's top; for example, two blank fields scroll to secondRequiredField.getTop().
        if (Helpers.textLength(secondRequiredField) == 0) {
            secondRequiredField.setError("Required!");
            scrollTo = secondRequiredField.getTop();
            doScroll = true;
        }

        if (doScroll) {
            // The view with id mainLayout is used as the ScrollView. getTop gives the field's
            // offset within its parent, and that offset becomes the vertical scroll position.
            ScrollView scrollView = activity.findViewById(R.id.mainLayout);
            scrollView.scrollTo(0, scrollTo);
        } else {
            Intent showInvoice = null;
            // radioVat opens invoiceVAT and radioSimple opens invoiceSIMPLE; in both cases the
            // intent is built from the activity's base context.
            if (invoiceTypeGroup.getCheckedRadioButtonId() == R.id.radioVat) {
                showInvoice = new Intent(activity.getBaseContext(), invoiceVAT.class);
            } else if (invoiceTypeGroup.getCheckedRadioButtonId() == R.id.radioSimple) {
                showInvoice = new Intent(activity.getBaseContext(), invoiceSIMPLE.class);
            }
            activity.startActivity(showInvoice);
        }

    }

    public StartActivityClickListener(MainActivity activity,
                               RelativeLayout focusLayout,
                               EditText requiredField,
                               EditText secondRequiredField,
                               RadioGroup invoiceTypeGroup) {
        this.activity = activity;
        this.focusLayout = focusLayout;
        this.requiredField = requiredField;
        this.secondRequiredField = secondRequiredField;
        this.invoiceTypeGroup = invoiceTypeGroup;
    }
}

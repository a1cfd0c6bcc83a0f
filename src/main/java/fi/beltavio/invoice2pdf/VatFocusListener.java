package fi.beltavio.invoice2pdf;

import android.view.View;
import android.widget.RelativeLayout;

//Moves the focus to the layout, taking it away from the EditText fields
public final class VatFocusListener implements View.OnClickListener {

    /**
     * Layout that takes the focus, so it must be focusable for the request to succeed.
     */
    public final RelativeLayout layout;

    @Override
    public final void onClick(final View view) {
        // Taking focus off the fields also removes their cursor.
        layout.requestFocus();
    }

    public VatFocusListener(final RelativeLayout layout) {
        this.layout = layout;
    }
}

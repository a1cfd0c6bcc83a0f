/*
 * Click handler that offers a generated PDF file to other apps through the system share chooser.
 */
package fi.beltavio.invoice2pdf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Objects;

public final class PdfShareListener implements View.OnClickListener {
    public final invoiceVAT activity;
    public final File pdfFile;

    @Override
    public final void onClick(View v) {
        Context applicationContext = activity.getApplicationContext();
        Objects.requireNonNull(applicationContext);
        // The file must lie under a path configured for this provider authority; otherwise
        // FileProvider throws IllegalArgumentException.
        Uri uriForFile = FileProvider.getUriForFile(applicationContext, "fi.beltavio.invoice2pdf.provider", pdfFile);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        // Lets the receiving app read the URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, uriForFile);
        // The chooser title comes from the Send string resource, and the intent is started from
        // the invoiceVAT activity.
        activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.Send)));
    }

    public PdfShareListener(invoiceVAT activity, File pdfFile) {
        this.activity = activity;
        this.pdfFile = pdfFile;
    }
}

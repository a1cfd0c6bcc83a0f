/*
 * Opens the stored PDF in a viewer the user picks. On click, the file becomes a content URI
 * through the FileProvider authority and goes into a view intent typed as PDF, which starts
 * through a chooser titled with the Open string.
 */
package fi.beltavio.invoice2pdf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Objects;

public final class SimpleOpenPdfListener implements View.OnClickListener {

    public final invoiceSIMPLE activity;
    public final File pdfFile;

    @Override
    public final void onClick(View view) {
        final Uri pdfPath = FileProvider.getUriForFile(Objects.requireNonNull(activity.getApplicationContext()),
                "fi.beltavio.invoice2pdf.provider",
                pdfFile);
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(pdfPath, "application/pdf");
        // The grant lets the chosen viewer read the content URI, which it otherwise could not
        // open.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.Open)));
    }

    public SimpleOpenPdfListener(final invoiceSIMPLE activity, final File pdfFile) {
        this.activity = activity;
        this.pdfFile = pdfFile;
    }
}

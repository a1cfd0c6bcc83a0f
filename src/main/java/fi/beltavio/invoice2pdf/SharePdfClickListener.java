/*
 * Shares a finished invoice PDF through a system chooser: the file becomes a FileProvider content
 * URI and is sent with ACTION_SEND as application/pdf.
 */
package fi.beltavio.invoice2pdf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;

public final class SharePdfClickListener implements View.OnClickListener {


    public final invoiceSIMPLE activity;
    public final File pdfFile;

    @Override
    public final void onClick(View v) {

        // The authority string must equal the one the FileProvider is registered under, and the
        // file must lie in a folder that provider exposes; otherwise getUriForFile throws
        // IllegalArgumentException.
        Uri pdfUri = FileProvider.getUriForFile(activity.getApplicationContext(), "fi.beltavio.invoice2pdf.provider", pdfFile);
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("application/pdf");
        // Grants whichever app the user picks read access to this one URI.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.putExtra(Intent.EXTRA_STREAM, pdfUri);
        activity.startActivity(Intent.createChooser(share, activity.getResources().getString(R.string.Send)));

    }

    public SharePdfClickListener(invoiceSIMPLE activity, File pdfFile) {
        this.activity = activity;
        this.pdfFile = pdfFile;
    }

}

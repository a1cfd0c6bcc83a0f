/*
 * Drives the simple invoice screen, reached through the settings screen's Build invoice button.
 * The tests check the text of the written PDF, the NextInvoiceID counter in the preferences, and
 * the Open and Send choosers. One test covers a missing recipient. Another covers a slash in the
 * file name and a write that fails once.
 */
package fi.beltavio.invoice2pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class InvoiceSimpleTest extends ActivityTestBase {

    @Test
    public void generateWritesTheInvoiceMovesTheNumberOnAndOffersOpenAndSend() throws IOException {
        saveCompany();
        // decimalSeparator 1, dateFormat 2 and Currency 2 are spinner positions. The assertions
        // below expect them to give comma decimals, dd/MM/yyyy dates and GBP.
        prefs().edit().putInt("decimalSeparator", 1).putInt("dateFormat", 2).putInt("Currency", 2).commit();
        invoiceSIMPLE activity = startFromBuildInvoice(invoiceSIMPLE.class);
        // Each press adds a row. The new rows' description and price fields get ids 11, 12 and 21,
        // 22, as typed below.
        activity.findViewById(R.id.SIMPLEbuttonAddItem).performClick();
        activity.findViewById(R.id.SIMPLEbuttonAddItem).performClick();
        type(activity, R.id.SIMPLEeditTextRecName, "Acme Ltd");
        type(activity, R.id.SIMPLEeditTextRecAddress, "main street 1\n00200 Espoo");
        type(activity, R.id.SIMPLEitemDescr1, "Design");
        type(activity, R.id.SIMPLEitemPrice1, "10.5");
        type(activity, 11, "Hosting");
        type(activity, 12, "20");
        type(activity, 21, "Support");
        // A point and a comma both parse: 10.5 + 20 + 5,25 = 35.75, which prints as "GBP 35,75".
        type(activity, 22, "5,25");
        activity.findViewById(R.id.SIMPLEbuttonGenPDF).performClick();

        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The file name is the invoice number, the recipient and today's date, in the external
        // "invoice2pdf" folder.
        File pdf = new File(activity.getExternalFilesDir("invoice2pdf"), "1001_Acme Ltd_" + today + ".pdf");
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DATE, 14);
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        // Addresses and the bank name are expected with a capital first letter ("main street 1"
        // becomes "Main street 1"), and the phone with a leading plus. The due date is 14 days
        // after today.
        assertAllIn(readPdf(pdf), "INVOICE", "Beltavio Oy", "Acme Ltd", "Main street 1", "00200 Espoo",
                "Design", "10,50", "Hosting", "20,00", "Support", "5,25", "GBP 35,75",
                format.format(new Date()), format.format(due.getTime()), "1001",
                "Mannerheimintie 1", "00100 Helsinki", "+358401234567",
                "Nordea", "FI2112345600000785", "NDEAFIHH");
        // With no stored counter the invoice gets 1001, and the counter moves on to 1002 only
        // after the file is written.
        assertEquals(1002, prefs().getInt("NextInvoiceID", 0));
        assertOpenAndSend(activity, pdf);
    }

    @Test
    public void anEmptyRecipientIsRequiredAndWritesNoFile() {
        saveCompany();
        invoiceSIMPLE activity = startFromBuildInvoice(invoiceSIMPLE.class);
        type(activity, R.id.SIMPLEeditTextRecAddress, "Main street 1");
        type(activity, R.id.SIMPLEitemDescr1, "Design");
        type(activity, R.id.SIMPLEitemPrice1, "10");
        activity.findViewById(R.id.SIMPLEbuttonGenPDF).performClick();

        assertEquals("Required!",
                ((EditText) activity.findViewById(R.id.SIMPLEeditTextRecName)).getError().toString());
        // listFiles gives null when the folder was never created. Either way the folder must hold
        // no file.
        File[] written = activity.getExternalFilesDir("invoice2pdf").listFiles();
        assertEquals(0, written == null ? 0 : written.length);
        assertFalse(prefs().contains("NextInvoiceID"));
    }

    @Test
    public void aSlashInTheRecipientStaysInTheFileNameAndAFailedWriteKeepsTheNumber() {
        saveCompany();
        invoiceSIMPLE activity = startFromBuildInvoice(invoiceSIMPLE.class);
        type(activity, R.id.SIMPLEeditTextRecName, "Acme/Sons");
        type(activity, R.id.SIMPLEeditTextRecAddress, "Main street 1");
        type(activity, R.id.SIMPLEitemDescr1, "Design");
        type(activity, R.id.SIMPLEitemPrice1, "10");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The slash is replaced by an underscore, so the name stays a single file in the folder.
        File pdf = new File(activity.getExternalFilesDir("invoice2pdf"), "1001_Acme_Sons_" + today + ".pdf");
        // The first press meets a folder in the file's place and fails. The second press writes
        // the file.
        generateAfterAFailedWrite(activity, R.id.SIMPLEbuttonGenPDF, pdf);
        assertTrue(pdf.isFile());
        // The failed write left the counter alone, so it advances once, from 1001 to 1002.
        assertEquals(1002, prefs().getInt("NextInvoiceID", 0));
        assertOpenAndSend(activity, pdf);
    }
}

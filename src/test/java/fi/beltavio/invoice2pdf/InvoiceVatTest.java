/*
 * Drives the VAT invoice screen, reached by storing "VAT" as the invoice type and pressing Build
 * invoice. The tests check the PDF's item lines and its net, VAT and gross sums, the NextInvoiceID
 * counter, and the Open and Send choosers. They also cover a required description with its
 * defaulted quantity and VAT, and comma decimals together with a write that fails once.
 */
package fi.beltavio.invoice2pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class InvoiceVatTest extends ActivityTestBase {

    @Test
    public void generateWritesNetVatAndGrossSumsMovesTheNumberOnAndOffersOpenAndSend() throws IOException {
        saveCompany();
        // VAT_type 0 is a spinner position, and the expected labels "excl. ALV" and "incl. ALV"
        // follow from it. The stored counter 2001 becomes this invoice's number.
        prefs().edit().putString("InvoiceType", "VAT").putInt("VAT_type", 0).putInt("NextInvoiceID", 2001).commit();
        invoiceVAT activity = startFromBuildInvoice(invoiceVAT.class);
        type(activity, R.id.editTextRecName, "Acme Ltd");
        type(activity, R.id.editTextRecAddress, "Main street 1");
        type(activity, R.id.itemDescr1, "Consulting");
        type(activity, R.id.itemQuantity1, "2");
        type(activity, R.id.itemPrice1, "100.00");
        type(activity, R.id.itemVat1, "24");
        // The added row gets ids 11 to 15: description, quantity, price, VAT and the includes-VAT
        // checkbox.
        activity.findViewById(R.id.buttonAddItem).performClick();
        type(activity, 11, "Licence");
        type(activity, 12, "1");
        type(activity, 13, "124.00");
        // With checkbox 15 checked, 124.00 is a gross price: 124 / 1.24 = 100.00 net.
        type(activity, 14, "24");
        ((CheckBox) activity.findViewById(15)).setChecked(true);
        activity.findViewById(R.id.buttonGenPDF).performClick();

        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The VAT screen writes to the internal files folder, not to the external "invoice2pdf"
        // folder used for simple invoices.
        File pdf = new File(activity.getFilesDir(), "2001_Acme Ltd_" + today + ".pdf");
        // Each line is description, quantity, unit net, line net, line gross and rate. The sums
        // are 200 + 100 = 300 net, 48 + 24 = 72 VAT and 372 gross.
        assertAllIn(readPdf(pdf), "excl. ALV", "incl. ALV",
                "Consulting 2 100.00 200.00 248.00 24%", "Licence 1 100.00 100.00 124.00 24%",
                "EUR 300.00", "EUR 72.00", "EUR 372.00", "2001", "Beltavio Oy", "Acme Ltd",
                "VAT id", "FI12345678", "Nordea", "FI2112345600000785", "NDEAFIHH");
        assertEquals(2002, prefs().getInt("NextInvoiceID", 0));
        assertOpenAndSend(activity, pdf);
    }

    @Test
    public void anEmptyDescriptionIsRequiredWhileEmptyQuantityAndVatGetTheirDefaults() {
        saveCompany();
        prefs().edit().putString("InvoiceType", "VAT").commit();
        invoiceVAT activity = startFromBuildInvoice(invoiceVAT.class);
        type(activity, R.id.editTextRecName, "Acme Ltd");
        type(activity, R.id.editTextRecAddress, "Main street 1");
        type(activity, R.id.itemPrice1, "100.00");
        activity.findViewById(R.id.buttonGenPDF).performClick();

        assertEquals("Required!", ((EditText) activity.findViewById(R.id.itemDescr1)).getError().toString());
        // Although the empty description stops the build, the empty quantity and VAT are still
        // filled with their defaults, 1 and 0.
        assertEquals("1", ((EditText) activity.findViewById(R.id.itemQuantity1)).getText().toString());
        assertEquals("0", ((EditText) activity.findViewById(R.id.itemVat1)).getText().toString());
        // Only PDFs are counted, since the internal folder can hold other files.
        assertEquals(0, activity.getFilesDir().listFiles((dir, name) -> name.endsWith(".pdf")).length);
        assertFalse(prefs().contains("NextInvoiceID"));
    }

    @Test
    public void commaDecimalsCountASlashStaysInTheFileNameAndAFailedWriteKeepsTheNumber() throws IOException {
        saveCompany();
        prefs().edit().putString("InvoiceType", "VAT").putInt("VAT_type", 0).commit();
        invoiceVAT activity = startFromBuildInvoice(invoiceVAT.class);
        type(activity, R.id.editTextRecName, "Acme/Sons");
        type(activity, R.id.editTextRecAddress, "Main street 1");
        type(activity, R.id.itemDescr1, "Service");
        // Comma decimals parse: 122,5 with a 22,5 rate, and the box below marks the price as
        // VAT-inclusive.
        type(activity, R.id.itemPrice1, "122,5");
        type(activity, R.id.itemVat1, "22,5");
        ((CheckBox) activity.findViewById(R.id.itemIncVat1)).setChecked(true);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        File pdf = new File(activity.getFilesDir(), "1001_Acme_Sons_" + today + ".pdf");
        generateAfterAFailedWrite(activity, R.id.buttonGenPDF, pdf);
        // 122.5 / 1.225 = 100.00 net and 22.50 VAT. Amounts print with a point, while the rate
        // keeps the comma as typed.
        assertAllIn(readPdf(pdf), "Service 1 100.00 100.00 122.50 22,5%", "EUR 100.00", "EUR 22.50", "EUR 122.50");
        // With no stored counter the number was 1001. The failed write kept it, so it ends at
        // 1002.
        assertEquals(1002, prefs().getInt("NextInvoiceID", 0));
        assertOpenAndSend(activity, pdf);
    }
}

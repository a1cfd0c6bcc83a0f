/*
 * Builds a VAT invoice from the form on this screen and stores it as a PDF in the app's private
 * files folder. onCreate loads the "preferences" store, picks the VAT label and wires the buttons.
 * generatePdf then checks the required fields, reads the item rows, computes net and VAT-inclusive
 * amounts with BigDecimal, and draws everything onto a PdfDocument at fixed coordinates. Currency,
 * date format, due days, decimal separator and VAT label are stored as indexes into string arrays.
 * After a successful write, the stored "NextInvoiceID" is raised by one and a dialog offers to
 * open or send the file.
 */
package fi.beltavio.invoice2pdf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import common.shared.util.helpers.Helpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint({"SimpleDateFormat", "CutPasteId", "DefaultLocale", "ApplySharedPref"})
public class invoiceVAT extends Activity {

    // Fallback index into the string arrays when no preference index is stored, so the first entry
    // of the array is used.
    public static final int DEFAULT_VALUE = 0;
    public int firstVatCheckId = R.id.itemIncVat1;
    // The label taken from vat_array in onCreate. It is appended to column headings and total
    // labels, so generatePdf relies on onCreate having set it.
    String vatType;
    public SharedPreferences prefs;
    // Number of item rows on the form, counting the fixed first row. generatePdf builds ids for
    // rows 1 to itemCount-1 from it and places the closing line and totals below that many rows.
    public int itemCount = 1;

    // Rounds half-up to two decimals, then replaces the point with the separator chosen by the
    // "decimalSeparator" index. For example, 12.345 becomes "12.35", or "12,35" if that entry is a
    // comma.
    private String formatAmount(BigDecimal num) {
        BigDecimal numFormatted = num.setScale(2, RoundingMode.HALF_UP);
        String[] decSep = getResources().getStringArray(R.array.separator_array);
        String decimalSeparator = decSep[prefs.getInt("decimalSeparator", DEFAULT_VALUE)];
        return numFormatted.toString().replace(".", decimalSeparator);
    }

    // Runs when the generate button is pressed. Every value is read through findViewById and
    // prefs, so onCreate must already have set the content view and loaded prefs.
    public void generatePdf(View view) {

        int scrollTo = 0;
        boolean doScroll = false;

        EditText price1 = findViewById(R.id.itemPrice1);
        // Each failed check marks its field and overwrites scrollTo, so the last failing field in
        // the order price, description, address, name decides where the view scrolls; a blank name
        // always wins.
        if (Helpers.textLength(price1) == 0) {
            price1.setError("Required!");
            scrollTo = price1.getTop();
            doScroll = true;
        }
        EditText item1 = findViewById(R.id.itemDescr1);
        if (Helpers.textLength(item1) == 0) {
            item1.setError("Required!");
            scrollTo = item1.getTop();
            doScroll = true;
        }

        // Set default to 1 if quantity not filled
        EditText quantity1 = findViewById(R.id.itemQuantity1);
        // These defaults are written into the form even when a required field fails below, so the
        // user sees 1 and 0 on return.
        if (Helpers.textLength(quantity1) == 0) {
            quantity1.setText("1");
        }
        // Set default to 0 if vat not filled
        EditText vat1 = findViewById(R.id.itemVat1);
        if (Helpers.textLength(vat1) == 0) {
            vat1.setText("0");
        }

        EditText recAddress = findViewById(R.id.editTextRecAddress);
        if (Helpers.textLength(recAddress) == 0) {
            recAddress.setError("Required!");
            scrollTo = recAddress.getTop();
            doScroll = true;
        }
        EditText recName = findViewById(R.id.editTextRecName);
        if (Helpers.textLength(recName) == 0) {
            recName.setError("Required!");
            scrollTo = recName.getTop();
            doScroll = true;
        }

        if (doScroll) {
            ScrollView scrollView = findViewById(R.id.scrollview);
            scrollView.scrollTo(0, scrollTo);
        } else {
            EditText nameText = findViewById(R.id.editTextRecName);
            String recipientName = nameText.getText().toString();
            // This fixed yyyy-MM-dd date is used only in the file name and does not depend on the
            // display format the user picked.
            @SuppressLint("SimpleDateFormat") String dateString = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            Resources res = getResources();
            String[] currencyOptions = res.getStringArray(R.array.currency_array);
            // Each preference holds an index into its string array, so a stored index must be
            // within that array's length. dueDays falls back to index 2, and its entry is parsed
            // as a whole number of days.
            String currencySymbol = currencyOptions[prefs.getInt("Currency", DEFAULT_VALUE)];
            String[] dateFormatArray = res.getStringArray(R.array.date_format_array);
            String dateFormatPattern = dateFormatArray[prefs.getInt("dateFormat", DEFAULT_VALUE)];
            String[] dueArray = res.getStringArray(R.array.dueDays_array);
            int dueDays = Integer.parseInt(dueArray[prefs.getInt("dueDays", 2)]);

            // Create new A4 document
            PdfDocument doc = new PdfDocument(595, 842);
            // The page is 595 by 842 points, the A4 size. PDF measures y up from the bottom edge,
            // so the header sits at y 802 and the footer below 100.
            doc.setFont("Type1", "Helvetica-Bold");
            doc.drawText(400, 802, 20, getString(R.string.INVOICE));
            doc.drawText(30, 802, 20, prefs.getString("companyName", ""));
            doc.drawText(30, 640, 14, getString(R.string.Date));
            doc.drawText(140, 640, 14, getString(R.string.Due_date));
            doc.drawText(280, 640, 14, getString(R.string.Invoice_number));
            doc.drawText(30, 742, 18, nameText.getText().toString());

            // Two-line headings share an x position, with the upper word at y 550 and the lower
            // word at 540. vatType is appended to the excl and incl headings and stands alone over
            // the VAT column.
            doc.drawText(30, 540, 10, getString(R.string.DESCRIPTION));
            doc.drawText(280, 540, 10, getString(R.string.QUANTITY));
            doc.drawText(340, 550, 10, getString(R.string.UNIT));
            doc.drawText(340, 540, 10, getString(R.string.PRICE));
            doc.drawText(400, 550, 10, getString(R.string.TOTAL));
            doc.drawText(400, 540, 10, getString(R.string.exclVAT) + vatType);
            doc.drawText(470, 550, 10, getString(R.string.TOTAL));
            doc.drawText(470, 540, 10, getString(R.string.inclVAT) + vatType);
            doc.drawText(540, 540, 10, vatType);

            // Body text uses regular Helvetica. Bold returns from the gross total line through the
            // footer headings.
            doc.setFont("Type1", "Helvetica");

            String address = ((EditText)findViewById(R.id.editTextRecAddress)).getText().toString();
            int i = 0;
            for (String line : address.split("\\r?\\n")) {
                doc.drawText(30, 726-(i * 14), 14, capitalizeFirst(line));
                i++;
            }

            //invoice details
            SimpleDateFormat format1 = new SimpleDateFormat(dateFormatPattern);
            doc.drawText(30, 626, 14, format1.format(new Date()));
            Calendar c = Calendar.getInstance();
            // The due date is today plus dueDays calendar days, formatted with the same user
            // pattern as the invoice date.
            c.add(Calendar.DATE, dueDays);
            doc.drawText(140, 626, 14, format1.format(c.getTime()));
            // This is the same number that goes into the file name; it is raised only after the
            // file has been written.
            doc.drawText(280, 626, 14, String.valueOf(prefs.getInt("NextInvoiceID", 1001)));

            //draw some lines
            doc.drawLine(30, 619, 565, 619);
            doc.drawLine(30, 533, 565, 533);

            //initializing all variables from Edittexts
            item1 = findViewById(R.id.itemDescr1);
            quantity1 = findViewById(R.id.itemQuantity1);
            price1 = findViewById(R.id.itemPrice1);
            vat1 = findViewById(R.id.itemVat1);
            CheckBox inclvat = findViewById(R.id.itemIncVat1);
            BigDecimal priceExclVAT;
            // A comma counts as the decimal point; an unparseable price falls back to zero rather
            // than aborting the invoice.
            try{
                priceExclVAT = new BigDecimal(price1.getText().toString().replace(',', '.'));
            } catch (NumberFormatException nfe) {
                priceExclVAT = new BigDecimal("0.00");
            }
            String vat1Value = "0.00";
            try {
                // Re-parsing turns the VAT text into a plain BigDecimal string with a point, so
                // the later new BigDecimal calls accept it. On bad input it stays "0.00".
                vat1Value = new BigDecimal(vat1.getText().toString().trim().replace(',', '.')).toString();
            } catch (NumberFormatException nfe) {
                // do nothing, use default already set
            }
            // The quantity text is parsed directly; it was defaulted to "1" above when left blank.
            BigDecimal quantity = new BigDecimal(quantity1.getText().toString());
            // The multiplier is (VAT + 100) / 100 at three decimals; for example, 24 gives 1.240
            // and 25.5 gives 1.255.
            BigDecimal vatMultiplier = new BigDecimal(vat1Value).add(new BigDecimal("100.00")).divide(new BigDecimal("100.00"), 3, RoundingMode.HALF_UP);
            BigDecimal priceInclVAT;
            // With the box checked, the typed price is gross. The line total is price times
            // quantity, and the net unit price subtracts price × VAT / (VAT + 100); 124 at 24
            // gives about 100, shown as 100.00. Unchecked, the typed price is net and the gross
            // total is multiplier × price × quantity; 100 × 2 at 24 gives 248.000.
            if (inclvat.isChecked()) {
                priceInclVAT = priceExclVAT.multiply(quantity);
                priceExclVAT = priceExclVAT.subtract(priceExclVAT.multiply(new BigDecimal(vat1Value).divide(new BigDecimal(vat1Value).add(new BigDecimal("100.00")), 10, RoundingMode.HALF_UP)));
            } else {
                priceInclVAT = vatMultiplier.multiply(priceExclVAT.multiply(quantity));
            }

            //print first row on invoice
            doc.drawText(30, 519, 10, item1.getText().toString().trim());
            // The x positions 30, 280, 340, 400, 470 and 540 line up with the headings. The VAT
            // column shows the typed text plus "%", not the parsed value.
            doc.drawText(280, 519, 10, String.valueOf(quantity));
            doc.drawText(340, 519, 10, formatAmount(priceExclVAT));
            doc.drawText(400, 519, 10, formatAmount(priceExclVAT.multiply(quantity)));
            doc.drawText(470, 519, 10, formatAmount(priceInclVAT));
            doc.drawText(540, 519, 10, vat1.getText().toString() + "%");

            // The running totals start from the first row: sum is net and sumInclVat is gross.
            BigDecimal sum = priceExclVAT.multiply(quantity);
            BigDecimal sumInclVat = priceInclVAT;

            // Extra rows use numeric view ids 10 × row + field, where 1 is description, 2
            // quantity, 3 price, 4 VAT and 5 the included checkbox. Row 1 therefore uses ids 11 to
            // 15 and is drawn at y 509, 10 points below the first row.
            for (int i2 = 1; i2 < itemCount;  i2++) {
                if (Helpers.textLength(findViewById((10 * i2) + 1)) != 0) {
                    if (Helpers.textLength(findViewById((10 * i2) + 2)) == 0) {
                        ((EditText) findViewById((10 * i2) + 2)).setText("1");
                    }
                    // A described row with an empty price ends the scan, so that row and all later
                    // rows are left off the invoice and out of the totals.
                    if (Helpers.textLength(findViewById((10 * i2) + 3)) == 0) {
                        break;
                    }
                    // Set default to 0 if vat not filled
                    EditText vat = findViewById((10 * i2) + 4);
                    if (Helpers.textLength(vat) == 0) {
                        vat.setText("0");
                    }
                    String vatItem = "0.00";
                    try {
                        vatItem = new BigDecimal(vat.getText().toString().trim().replace(',', '.')).toString();
                    } catch (NumberFormatException nfe) {
                        // do nothing, use default already set
                    }
                    CheckBox checkboxVAT = findViewById((10 * i2) + 5);
                    EditText item = findViewById((10 * i2) + 1);
                    EditText quantityField = findViewById((10 * i2) + 2);
                    EditText priceExcl = findViewById((10 * i2) + 3);
                    BigDecimal priceExclVat;
                    try{
                        priceExclVat = new BigDecimal(priceExcl.getText().toString().replace(',', '.'));
                    } catch (NumberFormatException nfe) {
                        priceExclVat = new BigDecimal("0.00");
                    }
                    BigDecimal quantityVal = new BigDecimal(quantityField.getText().toString());
                    // The same gross/net rule as for the first row applies here, using this row's
                    // VAT value and checkbox.
                    BigDecimal vatMultiplierItem = new BigDecimal(vatItem).add(new BigDecimal("100.00")).divide(new BigDecimal("100.00"), 3, RoundingMode.HALF_UP);
                    BigDecimal priceInclVat;
                    if (checkboxVAT.isChecked()) {
                        priceInclVat = priceExclVat.multiply(quantityVal);
                        priceExclVat = priceExclVat.subtract(priceExclVat.multiply(new BigDecimal(vatItem).divide(new BigDecimal(vatItem).add(new BigDecimal("100.00")), 10, RoundingMode.HALF_UP)));
                    } else {
                        priceInclVat = vatMultiplierItem.multiply(priceExclVat.multiply(quantityVal));
                    }
                    doc.drawText(30, 519 - (10 * i2), 10, item.getText().toString().trim());
                    doc.drawText(280, 519 - (10 * i2), 10, String.valueOf(quantityVal));
                    doc.drawText(340, 519 - (10 * i2), 10, formatAmount(priceExclVat));
                    doc.drawText(400, 519 - (10 * i2), 10, formatAmount(priceExclVat.multiply(quantityVal)));
                    doc.drawText(470, 519 - (10 * i2), 10, formatAmount(priceInclVat));
                    doc.drawText(540, 519 - (10 * i2), 10, vat.getText().toString() + "%");
                    // Each drawn row adds its net line total to sum and its gross total to
                    // sumInclVat.
                    sum = sum.add(priceExclVat.multiply(quantityVal));
                    sumInclVat = sumInclVat.add(priceInclVat);
                } else {
                    // Stop at the first row without a description
                    break;
                }
            }
            // The closing line and the three total lines are placed from itemCount.
            // Helpers.rowPosition gets offsets 16, 32 and 48, so SUM, the VAT amount and the gross
            // total stack in that order.
            doc.drawLine(30, 519 - (10 * (itemCount)), 565, 519 - (10 * (itemCount)));
            doc.drawText(280, Helpers.rowPosition(itemCount, 10, 16, 519), 12, getString(R.string.SUM));
            doc.drawText(470, Helpers.rowPosition(itemCount, 10, 16, 519), 12, currencySymbol + " " + formatAmount(sum));
            doc.drawText(280, Helpers.rowPosition(itemCount, 10, 32, 519), 12, vatType);
            // The VAT amount is gross minus net; for example, 248.000 − 200 gives 48.000, shown as
            // "48.00".
            doc.drawText(470, Helpers.rowPosition(itemCount, 10, 32, 519), 12, currencySymbol + " " + formatAmount(sumInclVat.subtract(sum)));
            doc.setFont("Type1", "Helvetica-Bold");
            doc.drawText(280, Helpers.rowPosition(itemCount, 10, 48, 519), 12, getString(R.string.SUM_InclVAT) + vatType);
            doc.drawText(470, Helpers.rowPosition(itemCount, 10, 48, 519), 12, currencySymbol + " " + formatAmount(sumInclVat));
            EditText messageField = findViewById(R.id.editTextMessage);
            // The free-text message sits at y 108, just above the footer rule at 100.
            doc.drawText(30, 108, 12, messageField.getText().toString());
            doc.setFont("Type1", "Helvetica-Bold");
            doc.drawLine(30, 100, 565, 100);

            doc.drawText(30, 85, 10, prefs.getString("companyName", ""));
            // A footer heading appears only when its data is stored: the VAT id heading when a VAT
            // id exists, and the bank headings when the first bank name is non-empty.
            if (prefs.getString("companyVat", "").length() > 0) {
                doc.drawText(180, 85, 10, getString(R.string.VAT_id_number));
            }
            if (!prefs.getString("companyBankname1", "").equals("")) {
                doc.drawText(270, 85, 10, getString(R.string.Bank));
                doc.drawText(350, 85, 10, getString(R.string.Iban));
                doc.drawText(490, 85, 10, getString(R.string.Swift));
            }
            doc.setFont("Type1", "Helvetica");
            String companyAddress = prefs.getString("companyAddress", "");
            i = 0;
            // Company address lines are drawn 10 points apart from y 75, on the same rows as the
            // bank lines to their right.
            for (String line : companyAddress.split("\\r?\\n")) {
                doc.drawText(30, 75-(i * 10), 10, capitalizeFirst(line));
                i++;
            }
            // The stored phone number is drawn with a "+" in front, at the bottom line y 35.
            doc.drawText(30, 35, 10, Helpers.builderOf("+").append(prefs.getString("companyPhone", "")).toString());
            doc.drawText(180, 75, 10, prefs.getString("companyVat", ""));

            // Whenever the first bank name is set, all three bank rows are drawn at y 75, 65 and
            // 55; banks 2 and 3 show whatever is stored under their keys, which may be empty.
            if (!prefs.getString("companyBankname1", "").equals("")) {
                doc.drawText(270, 75, 10, capitalizeFirst(prefs.getString("companyBankname1", "")));
                doc.drawText(350, 75, 10, prefs.getString("companyBankIban1", ""));
                doc.drawText(490, 75, 10, prefs.getString("companyBankSwift1", ""));
                doc.drawText(270, 75-(10), 10, capitalizeFirst(prefs.getString("companyBankname2", "")));
                doc.drawText(350, 75-(10), 10, prefs.getString("companyBankIban2", ""));
                doc.drawText(490, 75-(10), 10, prefs.getString("companyBankSwift2", ""));
                doc.drawText(270, 75-(20), 10, capitalizeFirst(prefs.getString("companyBankname3", "")));
                doc.drawText(350, 75-(20), 10, prefs.getString("companyBankIban3", ""));
                doc.drawText(490, 75-(20), 10, prefs.getString("companyBankSwift3", ""));
            }

            // build returns the whole document as a String. It is written as ISO-8859-1, so each
            // char becomes one byte and characters outside that set are replaced by '?'.
            String content = doc.build();
            // Find the file to write; a path separator in the name becomes "_", so the file stays in
            // its folder.
            String filename = String.valueOf(prefs.getInt("NextInvoiceID", 1001)).trim() + "_" + recipientName.trim().replace(File.separatorChar, '_') + "_" + dateString.trim() + ".pdf";
            File file = null;

            try {
                // The file goes into the app's private files folder. An existing file with the
                // same number, recipient and date is overwritten.
                file = new File(this.getFilesDir(), filename);
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    fos.write(content.getBytes(StandardCharsets.ISO_8859_1));
                } finally {
                    // Closing in finally releases the stream even when write fails; the
                    // IOException still reaches the catch below.
                    fos.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
                AlertDialog alert = new AlertDialog.Builder(this).create();
                alert.setTitle("Error!");
                alert.setMessage(Helpers.builderOf("The invoice could not be stored: ").append(e.getMessage()).toString());
                alert.show();
                // Returning here leaves NextInvoiceID unchanged, so a failed write does not use up
                // an invoice number.
                return;
            }

            // Once the file is written, the next invoice gets the next number, as on the simple
            // screen.
            SharedPreferences.Editor editor = prefs.edit();
            // Re-reads the stored number and adds one. commit writes synchronously, so later reads
            // see the new number at once.
            editor.putInt("NextInvoiceID", prefs.getInt("NextInvoiceID", 1001) + 1);
            editor.commit();

            // Create a LinearLayout element
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            // Create buttons and add to layout
            final Button sendButton = new Button(this);
            // Send hands the file to PdfShareListener and Open hands it to VatOpenPdfListener.
            // Open is added to the vertical layout first, so it appears above Send.
            sendButton.setText("Send");
            sendButton.setOnClickListener(new PdfShareListener(this, file));

            final Button openButton = new Button(this);
            openButton.setText("Open");
            openButton.setOnClickListener(new VatOpenPdfListener(this, file));

            linearLayout.addView(openButton);
            linearLayout.addView(sendButton);

            // Popup alert on creating new PDF
            AlertDialog dialog = new AlertDialog.Builder(view.getContext()).create();
            // The dialog is built from the clicked view's context and shows the absolute path of
            // the stored file.
            dialog.setTitle("PDF Invoice ready!");
            dialog.setView(linearLayout);
            dialog.setMessage(Helpers.builderOf("The invoice has been stored in ").append(file.getAbsolutePath()).toString());
            dialog.show();
        }

    }

    // Upper-cases only the first character and keeps the rest as typed. Null and empty strings
    // come back unchanged, so blank lines from split pass through.
    public String capitalizeFirst(String str) {
        if (str != null && str.length() > 0) {
            return Character.toString(str.charAt(0)).toUpperCase() + str.substring(1);
        }
        return str;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the lookups below, and prefs must be loaded here because
        // generatePdf reads every setting from it.
        setContentView(R.layout.vatlayout);

// Open preferences
        prefs = getSharedPreferences("preferences", Activity.MODE_PRIVATE);

// Check selected VAT and editor to correct values
        Resources res = getResources();
        String[] vatArrayValues = res.getStringArray(R.array.vat_array);
        // VAT_type is an index into vat_array that defaults to 21. The resulting label also goes
        // into the first row's VAT hint and checkbox text.
        vatType = vatArrayValues[prefs.getInt("VAT_type", 21)];
        EditText vatField = findViewById(R.id.itemVat1);
        CheckBox incVatCheck = findViewById(R.id.itemIncVat1);
        vatField.setHint(vatType + " " + getResources().getString(R.string.VATPercent));
        incVatCheck.setText(vatType + " " + getResources().getString(R.string.VAT_included_in_price));

        RelativeLayout layout = findViewById(R.id.rlayoutvat);
        // Taps on the empty layout area go to VatFocusListener, which is given the layout itself.
        layout.setOnClickListener(new VatFocusListener(layout));

        Button addItem = findViewById(R.id.buttonAddItem);
        // Adding item rows is handled by VatInvoiceAddItemListener, which is given this activity.
        addItem.setOnClickListener(new VatInvoiceAddItemListener(this));

        Button button = findViewById(R.id.buttonGenPDF);
        // The method reference sends the click straight to generatePdf, with the button as its
        // view argument.
        button.setOnClickListener(this::generatePdf);

    }

}

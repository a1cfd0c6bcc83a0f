/*
 * Activity for a one-item-or-more invoice form that checks the required fields, draws a single
 * page with the package's PdfDocument class, saves it as a PDF in the app's external files folder
 * and offers Open and Send buttons for the saved file. onCreate must run first: it loads the
 * "preferences" store that generatePdf reads for currency, date format, due days, company and bank
 * data and the next invoice number. Item rows beyond the first are found by computed view ids
 * (10n+1 for the description, 10n+2 for the price), and itemCount decides how many are read and
 * where the sum row goes. The stored invoice number is raised only after the file has been
 * written.
 */
package fi.beltavio.invoice2pdf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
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

/**
 * @noinspection UnnecessaryLocalVariable
 */
@SuppressLint("SimpleDateFormat")
public class invoiceSIMPLE extends Activity {
    /**
     * Used both as the empty-length value in the field checks and as the x offset when scrolling
     * to an error.
     */
    public static final int ZERO = 0;
    /**
     * Number of item rows on the form; row 1 uses fixed ids and rows n = 1 to itemCount-1 are
     * looked up by id 10n+1 and 10n+2.
     */
    public int itemCount = 1;
    public int priceFieldId = R.id.SIMPLEitemPrice1;

    /**
     * Assigned in onCreate; generatePdf reads settings from it and writes the raised NextInvoiceID
     * back to it.
     */
    public SharedPreferences preferences;

    public void generatePdf (EditText priceField, View v) {
        // Checks run in the order price, description, address, name, and each failure overwrites
        // this y, so the scroll target is the last failing field in that order; with price and
        // name both empty it scrolls to the name field.
        int yOfFirstError = ZERO;
        boolean noErrors = true;
        if (Helpers.textLength(priceField) == ZERO) {
            priceField.setError("Required!");
            yOfFirstError = priceField.getTop();
            noErrors = false;
        }

        EditText itemDescr1 = findViewById(R.id.SIMPLEitemDescr1);
        if (Helpers.textLength(itemDescr1) == ZERO) {
            itemDescr1.setError("Required!");
            yOfFirstError = itemDescr1.getTop();
            noErrors = false;
        }

        EditText recipientAddress = findViewById(R.id.SIMPLEeditTextRecAddress);
        if (Helpers.textLength(recipientAddress) == ZERO) {
            recipientAddress.setError("Required!");
            yOfFirstError = recipientAddress.getTop();
            noErrors = false;
        }

        EditText recipientName = findViewById(R.id.SIMPLEeditTextRecName);
        if (Helpers.textLength(recipientName) == ZERO) {
            recipientName.setError("Required!");
            yOfFirstError = recipientName.getTop();
            noErrors = false;
        }

        // On any missing field only the error marks and the scroll happen; no PDF is built and the
        // invoice number is unchanged.
        if (!noErrors) {
            ScrollView scrl = findViewById(R.id.scrollviewSIMPLE);
            scrl.scrollTo(ZERO, yOfFirstError);
        } else {
            // This fixed ISO date is used only in the file name; the dates printed on the page use
            // the user's chosen format.
            String invoiceDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

            Resources res = getResources();
            // The stored settings are indices into resource string arrays (defaults 0, 0 and 2),
            // so an index past the end of an array throws instead of falling back.
            String currency = res.getStringArray(R.array.currency_array)[preferences.getInt("Currency", 0)];
            String dateFormat = res.getStringArray(R.array.date_format_array)[preferences.getInt("dateFormat", 0)];
            String dueDaysString = res.getStringArray(R.array.dueDays_array)[preferences.getInt("dueDays", 2)];
            // The chosen array entry must be a whole number of days, or parseInt throws
            // NumberFormatException.
            int dueDays = Integer.parseInt(dueDaysString);

            /* Create an empty PDF object */
            PdfDocument p = new PdfDocument(595, 842);
            // Bold is set for the headings and labels, then plain Helvetica from the address
            // onward.
            p.setFont("Type1", "Helvetica-Bold");
            // Upper part, the invoice data on the first page.
            p.drawText(400, 802, 20, getString(R.string.INVOICE));
            p.drawText(30, 802, 20, preferences.getString("companyName", ""));
            p.drawText(30, 640, 14, getString(R.string.Date));
            p.drawText(140, 640, 14, getString(R.string.Due_date));
            p.drawText(280, 640, 14, getString(R.string.Invoice_number));
            p.drawText(30, 742, 18, (((EditText) findViewById(R.id.SIMPLEeditTextRecName)).getText().toString()));
            p.drawText(30, 540, 10, getString(R.string.DESCRIPTION));
            p.drawText(470, 540, 10, getString(R.string.PRICE));
            p.setFont("Type1", "Helvetica");
            // The address is split on "\n" or "\r\n" and each line goes 14 units lower, so three
            // lines land at y 726, 712 and 698, each with only its first letter raised to upper
            // case.
            String[] recipientAddressLines = ((EditText) findViewById(R.id.SIMPLEeditTextRecAddress)).getText().toString().split("\\r?\\n");
            int yIncrementor0 = 0;
            for (String line : recipientAddressLines) {
                p.drawText(30, 726 - (yIncrementor0 * 14), 14, capitalize(line));
                yIncrementor0++;
            }
            p.drawText(30, 626, 14, new SimpleDateFormat(dateFormat).format(new Date()));
            Calendar c = Calendar.getInstance();
            // Due date is today plus dueDays; Calendar carries the overflow into the next month or
            // year, so 10 days after the 25th lands in the following month.
            c.add(Calendar.DATE, dueDays);
            p.drawText(140, 626, 14, new SimpleDateFormat(dateFormat).format(c.getTime()));
            // The number printed is the current stored value (1001 if never set); it is raised
            // only after the file is saved.
            p.drawText(280, 626, 14, String.valueOf(preferences.getInt("NextInvoiceID", 1001)));
            p.drawLine(30, 619, 565, 619);
            p.drawLine(30, 533, 565, 533);
            EditText firstDescr = findViewById(R.id.SIMPLEitemDescr1);
            EditText itemPrice1 = findViewById(R.id.SIMPLEitemPrice1);
            if (null == itemPrice1) {
                AlertDialog alert = new AlertDialog.Builder(this).create();
                alert.setTitle("Error!");
                alert.setMessage("null");
                alert.show();
            }
            // The first price is parsed with a comma read as the decimal point, so "12,5" becomes
            // 12.5 and prints as "12.50"; text that does not parse counts as 0.00.
            BigDecimal itemSum;
            try {
                assert null != itemPrice1;
                itemSum = new BigDecimal(itemPrice1.getText().toString().replace(',', '.'));
            } catch (NumberFormatException e) {
                itemSum = new BigDecimal("0.00");
            }
            p.drawText(30, 519, 10, firstDescr.getText().toString().trim());
            p.drawText(470, 519, 10, formatAmount(itemSum));

            // Rows step down 10 units from y 519, so row n sits at 519 - 10n; with itemCount 3 the
            // rows are at 519, 509 and 499.
            int invoiceRowIndexFixed = 519;
            if (1 < itemCount){
                // iterate items
                for (int n = 1; n < itemCount; n++) {
                        // Grab one item from the list
                    EditText itemDescrField = findViewById(10 * n + 1);
                    // The first extra row with an empty description or price ends the loop, so
                    // filled rows after it are left off the invoice and out of the sum.
                    if (Helpers.textLength(itemDescrField) == ZERO) {
                        break;
                    }
                    EditText itemPriceField = findViewById(10 * n + 2);
                    if (Helpers.textLength(itemPriceField) == ZERO) {
                        break;
                    }
                    String itemDescr = itemDescrField.getText().toString();
                    // A lone "." or "," is replaced in the form field itself with "0.00", so the
                    // user sees the change after generating.
                    if ((itemPriceField.getText().toString()).equals(".") || (itemPriceField.getText().toString()).equals(","))
                        itemPriceField.setText("0.00");
                    BigDecimal itemPrice;
                    try {
                        // A comma counts as the decimal point; a price that fails to parse counts as
                        // zero instead of stopping the invoice.
                        itemPrice = new BigDecimal(itemPriceField.getText().toString().replace(',', '.'));
                    } catch (NumberFormatException e) {
                        itemPrice = new BigDecimal("0.00");
                    }

                    // Making Invoice row
                    int invoiceRowIndex = invoiceRowIndexFixed - 10 * n;
                    p.drawText(30, invoiceRowIndex, 10, itemDescr.trim());
                    p.drawText(470, invoiceRowIndex, 10, formatAmount(itemPrice));
                    // The sum adds unrounded prices and is rounded only when printed, so two rows
                    // of 0.005 each print as "0.00" while the sum prints "0.01".
                    itemSum = itemSum.add(itemPrice);

                }
            }
            // The closing line sits one step below the last possible row, at 519 - 10 * itemCount,
            // even when the loop stopped early; itemCount 3 puts it at y 489.
            p.drawLine(30, invoiceRowIndexFixed - 10 * itemCount, 565, invoiceRowIndexFixed - 10 * itemCount);
            p.setFont("Type1", "Helvetica-Bold");
            // The currency name and the SUM label share one y from Helpers.rowPosition, with the
            // total placed in the price column.
            p.drawText(470, Helpers.rowPosition(itemCount, 10, 16, invoiceRowIndexFixed), 12, (currency + " " + formatAmount(itemSum)));
            p.drawText(380, Helpers.rowPosition(itemCount, 10, 16, invoiceRowIndexFixed), 12, getString(R.string.SUM));

            // Lower part, the "postit" on the first page.
            p.drawText(30, 108, 12, (((EditText) findViewById(R.id.SIMPLEeditTextMessage)).getText().toString()));
            p.setFont("Type1", "Helvetica-Bold");
            p.drawLine(30, 100, 565, 100);
            p.drawText(30, 85, 10, preferences.getString("companyName", ""));
            // The Bank, IBAN and SWIFT headings, and the three bank rows further down, appear only
            // when the first bank name is set; rows two and three are then drawn even if their
            // fields are empty.
            if (!preferences.getString("companyBankname1", "").equals("")){
                p.drawText(270, 85, 10, getString(R.string.Bank));
                p.drawText(350, 85, 10, getString(R.string.Iban));
                p.drawText(490, 85, 10, getString(R.string.Swift));
            }
            p.setFont("Type1", "Helvetica");
            // Company address lines step down 10 units from y 75 in the left column, while bank
            // data uses the columns at x 270, 350 and 490.
            String[] companyAddressLines = preferences.getString("companyAddress", "").split("\\r?\\n");
            int yIncrementor1 = 0;
            for (String line : companyAddressLines) {
                p.drawText(30, 75-(yIncrementor1*10), 10, capitalize(line));
                yIncrementor1++;
            }
            // A "+" is always put before the stored phone, so an empty phone prints as "+" alone.
            p.drawText(30, 35, 10, Helpers.builderOf("+").append(preferences.getString("companyPhone", "")).toString());
            if (!preferences.getString("companyBankname1", "").equals("")){

                p.drawText(270, 75, 10, capitalize(preferences.getString("companyBankname1", "")));
                p.drawText(350, 75, 10, preferences.getString("companyBankIban1", ""));
                p.drawText(490, 75, 10, preferences.getString("companyBankSwift1", ""));

                p.drawText(270, 65, 10, capitalize(preferences.getString("companyBankname2", "")));
                p.drawText(350, 65, 10, preferences.getString("companyBankIban2", ""));
                p.drawText(490, 65, 10, preferences.getString("companyBankSwift2", ""));

                p.drawText(270, 55, 10, capitalize(preferences.getString("companyBankname3", "")));
                p.drawText(350, 55, 10, preferences.getString("companyBankIban3", ""));
                p.drawText(490, 55, 10, preferences.getString("companyBankSwift3", ""));
            }
            // fill pdf
            String output = p.build(); // get pdf data as string

            // write output to file
            String nextInvoiceID = String.valueOf(preferences.getInt("NextInvoiceID", 1001)).trim();
            // Also reused below to build the file name.
            String recipientName1 = recipientName.getText().toString().trim().replace(File.separatorChar, '_');
            // The file name is built from the invoice number, the trimmed recipient name (a path
            // separator becomes "_", so the file stays in its folder) and the ISO date, so two
            // invoices with the same number, name and day overwrite each other.
            String pdfFileName = nextInvoiceID + "_" + recipientName1 + "_" + invoiceDate.trim() + ".pdf";
            FileOutputStream fOut = null;
            File file = null;
            try {
                // Files go into the "invoice2pdf" subfolder of the app-specific external storage.
                File root = getExternalFilesDir("invoice2pdf");
                file = new File(root, pdfFileName);
                fOut = new FileOutputStream(file);
                // The inner finally closes the stream even when the write fails; an IOException
                // from either step reaches the outer catch.
                try {
                    // The built PDF string is written as ISO-8859-1, one byte per char, so any
                    // char above 255 is replaced by "?".
                    fOut.write(output.getBytes(StandardCharsets.ISO_8859_1));
                } finally {
                    fOut.close();
                }
            } catch (IOException e) {
                // On failure the method shows the error and returns before the invoice number is
                // raised or the ready dialog is built.
                e.printStackTrace();
                AlertDialog alert = new AlertDialog.Builder(this).create();
                alert.setTitle("Error!");
                alert.setMessage(Helpers.builderOf("The invoice could not be stored: ").append(e.getMessage()).toString());
                alert.show();
                return;
            }

            SharedPreferences.Editor editor = preferences.edit();
            // The invoice number goes up only once the file is written.
            editor.putInt("NextInvoiceID", preferences.getInt("NextInvoiceID", 1001) + 1);
            // commit writes synchronously, so the new number is stored before the dialog appears;
            // the ApplySharedPref lint warning on onCreate is suppressed.
            editor.commit();

            // The dialog body stacks Open above Send, and both listeners are given the file just
            // written.
            LinearLayout ll = new LinearLayout(this);
            ll.setOrientation(LinearLayout.VERTICAL);

            Button sendButton = new Button(this);
            sendButton.setText("Send");
            SharePdfClickListener sendListener = new SharePdfClickListener(invoiceSIMPLE.this, file);
            sendButton.setOnClickListener(sendListener);

            Button openButton = new Button(this);
            openButton.setText("Open");
            SimpleOpenPdfListener openListener = new SimpleOpenPdfListener(invoiceSIMPLE.this, file);
            openButton.setOnClickListener(openListener);

            ll.addView(openButton);
            ll.addView(sendButton);

            // The dialog is built with the clicked view's context rather than the activity
            // directly.
            AlertDialog alert = new AlertDialog.Builder(v.getContext()).create();
            alert.setTitle("PDF Invoice ready!");
            alert.setView(ll);
            alert.setMessage(Helpers.builderOf("The invoice has been stored in ").append(file.getAbsolutePath()).toString());
            alert.show();
        }
    }

    /**
     * Rounds to two decimals with half-even rounding and swaps the "." for the separator chosen in
     * settings; 2.345 becomes "2.34" and 2.355 becomes "2.36", and with a "," separator "2,34".
     */
    private String formatAmount(BigDecimal amount) {
        BigDecimal roundedAmount = amount.setScale(2,
                RoundingMode.HALF_EVEN);
        String[] separatorArray = getResources().getStringArray(R.array.separator_array);
        String separator = separatorArray[preferences.getInt("decimalSeparator", 0)];
        return roundedAmount.toString().replace(".", separator);
    }

    /**
     * Upper-cases only the first char using the default locale and leaves the rest as typed; null
     * or empty input is returned unchanged.
     */
    public String capitalize(String line)
    {
        return line != null && line.length() > 0 ? Character.toString(line.charAt(0)).toUpperCase() + line.substring(1) : line;
    }

    @SuppressLint({"ApplySharedPref", "SetTextI18n"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Loads the layout and the private "preferences" store before wiring the buttons, since
        // generatePdf relies on both.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simplelayout);
        preferences = getSharedPreferences("preferences", MODE_PRIVATE);

        EditText priceField = findViewById(R.id.SIMPLEitemPrice1);
        priceField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {}
        });

        RelativeLayout layout = findViewById(R.id.rlayoutSIMPLE);
        layout.setOnClickListener(new SimpleFocusListener(layout));

        Button addItem = findViewById(R.id.SIMPLEbuttonAddItem);
        // The add-item listener receives this activity.
        addItem.setOnClickListener(new SimpleInvoiceAddItemListener(invoiceSIMPLE.this));

        Button genPDF = findViewById(R.id.SIMPLEbuttonGenPDF);
        genPDF.setOnClickListener(
                view -> {
                    // generatePdf receives the first price field captured here and the clicked
                    // view, whose context hosts the result dialog.
                    generatePdf(priceField, view);

                });

    }
}

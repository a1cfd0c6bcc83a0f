/*
 * Settings screen for invoice defaults, kept in the private 'preferences' store. onCreate starts a
 * consent-information update, reads each saved value into its radio group, spinner or text field,
 * and attaches listeners that write changes back through one shared editor. Spinners commit their
 * position at once, while text fields get focus listeners. Both the back key and clicks on the
 * root layout move focus to the root layout. Storage permission is requested at the end of
 * onCreate, and again whenever a result with code 100 arrives with the permission still denied.
 */
package fi.beltavio.invoice2pdf;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInformation;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {

    /**
     * Filled in by loadConsentForm; stays null until that runs with a valid URL.
     */
    ConsentForm consentForm;

    /**
     * Default spinner position for the separator and date-format settings when nothing is saved.
     */
    public static final int NONE = 0;

    /**
     * Static helper that takes the activity explicitly. It builds a consent form offering both
     * personalized and non-personalized choices, with ConsentFormCallback as its listener, stores
     * the form on the activity and starts loading it.
     */
    static void loadConsentForm(MainActivity mainActivity) {
        URL privacyUrl;
        try {
            privacyUrl = new URL("http://app-maker.example/policy/");
        } catch (MalformedURLException e) {
            // A malformed policy URL leaves consentForm unset, and no form is loaded.
            return;
        }

        mainActivity.consentForm = new ConsentForm.Builder(mainActivity, privacyUrl)
                .withListener(new ConsentFormCallback(mainActivity))
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        // Loading runs in the background; the form is not shown here.
        mainActivity.consentForm.load();
    }

    /**
     * commit() writes synchronously on the calling thread; the warning that suggests apply() is
     * suppressed for the whole method.
     */
    @SuppressLint("ApplySharedPref")
    @Override
    protected void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        setContentView(R.layout.activity_main);

        // Consent dialog
        ConsentInformation consentInformation = ConsentInformation.getInstance(MainActivity.this);
        String[] publisherIds = {"pub-0000000000000000"};
        // The update answers asynchronously through ConsentUpdateListener, which receives this
        // activity.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentUpdateListener(this));

        // Get preferences
        SharedPreferences sharedPreferences = getSharedPreferences("preferences", MODE_PRIVATE);
        // One editor is shared by every listener below. Each commit writes all edits made through
        // it so far, not only the listener's own key.
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // invoice type listener
        RadioGroup radioGroupInvoiceType = findViewById(R.id.radioGroupInvoiceType);
        // Only 'simple' and 'VAT' match a radio button; the default 'simple' applies when nothing
        // is saved.
        String invoiceType = sharedPreferences.getString("InvoiceType", "simple");

        if (invoiceType.equals("simple")) {
            radioGroupInvoiceType.check(R.id.radioSimple);
        } else if (invoiceType.equals("VAT")) {
            radioGroupInvoiceType.check(R.id.radioVat);
        } else {
            // Any other stored value leaves the group unchecked and shows an alert titled with
            // that value.
            AlertDialog alert = new AlertDialog.Builder(this).create();
            alert.setTitle(invoiceType);
            alert.setMessage("Error!");
            alert.show();
        }
        // Attached after the initial check, so restoring the saved type does not write it back.
        radioGroupInvoiceType.setOnCheckedChangeListener(new InvoiceTypeChangeListener(editor));

        // InvoiceID
        EditText editTextID = findViewById(R.id.editTextNextInvoiceID);
        // 1001 is used when no invoice number has been saved yet.
        int invoiceID = sharedPreferences.getInt("NextInvoiceID", 1001);
        editTextID.setText(String.valueOf(invoiceID));
        // This listener gets the field, the editor and the store itself, unlike the company
        // fields, which get only the editor and the field.
        editTextID.setOnFocusChangeListener(new InvoiceIdFocusListener(editTextID, editor, sharedPreferences));

        // currency
        Spinner spinnerCurrency = findViewById(R.id.spinnerCurrency);
        // Entries come from the currency_array resource; the dropdown uses the platform's simple
        // dropdown item layout.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.currency_array,
                android.R.layout.simple_spinner_item);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCurrency.setAdapter(adapter);
        // Currency is saved as the spinner position in currency_array, not as a code, so
        // reordering that array changes which currency a saved value means.
        int currency = sharedPreferences.getInt("Currency", 0);
        spinnerCurrency.setSelection(currency);
        // The selection is set before this listener is attached; a later callback for the same
        // position only writes the same index again.
        spinnerCurrency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                editor.putInt("Currency", i);
                // commit() blocks until the write finishes, so the value is stored before the next
                // selection event is handled.
                editor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // VAT selection
        Spinner spinnerVAT = findViewById(R.id.spinnerVAT);
        ArrayAdapter<CharSequence> adapterVAT = ArrayAdapter.createFromResource(
                this, R.array.vat_array,
                android.R.layout.simple_spinner_item);

        adapterVAT.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerVAT.setAdapter(adapterVAT);
        // 21 is a position in vat_array, not a percentage, and is chosen when no VAT setting is
        // saved.
        int vat_type = sharedPreferences.getInt("VAT_type", 21);
        spinnerVAT.setSelection(vat_type);
        spinnerVAT.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stored under 'VAT_type' as a position, like the other spinners.
                editor.putInt("VAT_type", i);
                editor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Separator selection
        Spinner spinnerSeparator = findViewById(R.id.spinnerSeparator);
        ArrayAdapter<CharSequence> adapterSeparator = ArrayAdapter.createFromResource(
                this, R.array.separator_array,
                android.R.layout.simple_spinner_item);

        adapterSeparator.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSeparator.setAdapter(adapterSeparator);
        // NONE makes position 0 the default separator.
        int decimalSeparator = sharedPreferences.getInt("decimalSeparator", NONE);
        spinnerSeparator.setSelection(decimalSeparator);
        spinnerSeparator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                editor.putInt("decimalSeparator", i);
                editor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        // Date format
        Spinner spinnerDateFormat = findViewById(R.id.spinnerDateFormat);
        ArrayAdapter<CharSequence> adapterDateFormat = ArrayAdapter.createFromResource(
                this, R.array.date_format_array,
                android.R.layout.simple_spinner_item);

        adapterDateFormat.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerDateFormat.setAdapter(adapterDateFormat);
        // Position 0 of date_format_array is the default format.
        int dateFormat = sharedPreferences.getInt("dateFormat", NONE);
        spinnerDateFormat.setSelection(dateFormat);
        spinnerDateFormat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                editor.putInt("dateFormat", i);
                editor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        // dueDays
        Spinner spinnerDueDays = findViewById(R.id.spinnerDueDays);
        ArrayAdapter<CharSequence> adapterDueDays = ArrayAdapter.createFromResource(
                this, R.array.dueDays_array,
                android.R.layout.simple_spinner_item);

        adapterDueDays.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerDueDays.setAdapter(adapterDueDays);
        // 2 is a position in dueDays_array, not a number of days.
        int dueDays = sharedPreferences.getInt("dueDays", 2);
        spinnerDueDays.setSelection(dueDays);
        spinnerDueDays.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                editor.putInt("dueDays", i);
                editor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Company name
        EditText editTextCompanyName = findViewById(R.id.editTextCompanyName);
        // Company fields default to an empty string, and each gets a focus listener built from the
        // shared editor and the field itself.
        String companyName = sharedPreferences.getString("companyName", "");
        editTextCompanyName.setText(companyName);
        editTextCompanyName.setOnFocusChangeListener(new CompanyNameFocusListener(editor, editTextCompanyName));

        // Company phone
        EditText editTextCompanyPhone = findViewById(R.id.editTextCompanyPhone);
        String companyPhone = sharedPreferences.getString("companyPhone", "");
        editTextCompanyPhone.setText(companyPhone);
        editTextCompanyPhone.setOnFocusChangeListener(new CompanyPhoneFocusListener(editor, editTextCompanyPhone));

        // Company VAT
        EditText editTextCompanyVAT = findViewById(R.id.editTextCompanyVat);
        String companyVAT = sharedPreferences.getString("companyVat", "");
        editTextCompanyVAT.setText(companyVAT);
        editTextCompanyVAT.setOnFocusChangeListener(new CompanyVatFocusListener(editor, editTextCompanyVAT));

        // Company address
        EditText editTextCompanyAddress = findViewById(R.id.editTextCompanyAddress);
        String companyAddress = sharedPreferences.getString("companyAddress", "");
        editTextCompanyAddress.setText(companyAddress);
        editTextCompanyAddress.setOnFocusChangeListener(new CompanyAddressFocusListener(editor, editTextCompanyAddress));

        // Company bank information 1
        EditText editTextCompanyBankname1 = findViewById(R.id.editTextCompanyBankname1);
        // Three bank slots repeat the same pattern, with keys and views numbered 1 to 3 for name,
        // IBAN and SWIFT.
        String companyBankname1 = sharedPreferences.getString("companyBankname1", "");
        editTextCompanyBankname1.setText(companyBankname1);
        editTextCompanyBankname1.setOnFocusChangeListener(new BankName1FocusListener(editor, editTextCompanyBankname1));

        EditText editTextCompanyBankIban1 = findViewById(R.id.editTextCompanyBankIban1);
        String companyBankIban1 = sharedPreferences.getString("companyBankIban1", "");
        editTextCompanyBankIban1.setText(companyBankIban1);
        editTextCompanyBankIban1.setOnFocusChangeListener(new BankIban1FocusListener(editor, editTextCompanyBankIban1));

        EditText editTextCompanyBankSwift1 = findViewById(R.id.editTextCompanyBankSwift1);
        String companyBankSwift1 = sharedPreferences.getString("companyBankSwift1", "");
        editTextCompanyBankSwift1.setText(companyBankSwift1);
        editTextCompanyBankSwift1.setOnFocusChangeListener(new BankSwift1FocusListener(editor, editTextCompanyBankSwift1));

        // Company bank information 2
        EditText editTextCompanyBankname2 = findViewById(R.id.editTextCompanyBankname2);
        String companyBankname2 = sharedPreferences.getString("companyBankname2", "");
        editTextCompanyBankname2.setText(companyBankname2);
        editTextCompanyBankname2.setOnFocusChangeListener(new BankName2FocusListener(editor, editTextCompanyBankname2));

        EditText editTextCompanyBankIban2 = findViewById(R.id.editTextCompanyBankIban2);
        String companyBankIban2 = sharedPreferences.getString("companyBankIban2", "");
        editTextCompanyBankIban2.setText(companyBankIban2);
        editTextCompanyBankIban2.setOnFocusChangeListener(new BankIban2FocusListener(editor, editTextCompanyBankIban2));

        EditText editTextCompanyBankSwift2 = findViewById(R.id.editTextCompanyBankSwift2);
        String companyBankSwift2 = sharedPreferences.getString("companyBankSwift2", "");
        editTextCompanyBankSwift2.setText(companyBankSwift2);
        editTextCompanyBankSwift2.setOnFocusChangeListener(new BankSwift2FocusListener(editor, editTextCompanyBankSwift2));

        // Company bank information 3
        EditText editTextCompanyBankname3 = findViewById(R.id.editTextCompanyBankname3);
        String companyBankname3 = sharedPreferences.getString("companyBankname3", "");
        editTextCompanyBankname3.setText(companyBankname3);
        editTextCompanyBankname3.setOnFocusChangeListener(new BankName3FocusListener(editor, editTextCompanyBankname3));

        EditText editTextCompanyBankIban3 = findViewById(R.id.editTextCompanyBankIban3);
        String companyBankIban3 = sharedPreferences.getString("companyBankIban3", "");
        editTextCompanyBankIban3.setText(companyBankIban3);
        editTextCompanyBankIban3.setOnFocusChangeListener(new BankIban3FocusListener(editor, editTextCompanyBankIban3));

        EditText editTextCompanyBankSwift3 = findViewById(R.id.editTextCompanyBankSwift3);
        String companyBankSwift3 = sharedPreferences.getString("companyBankSwift3", "");
        editTextCompanyBankSwift3.setText(companyBankSwift3);
        editTextCompanyBankSwift3.setOnFocusChangeListener(new BankSwift3FocusListener(editor, editTextCompanyBankSwift3));

        // Click handling on the root layout
        RelativeLayout relativeLayout = findViewById(R.id.rlayout);
        // Clicks on the root layout move the focus to it, so the focused field saves.
        relativeLayout.setOnClickListener(new SimpleFocusListener(relativeLayout));

        // Build invoice button
        Button buttonSubmit = findViewById(R.id.buttonBuildInvoice);
        // The click listener receives this activity, the root layout, the address and name fields
        // and the invoice-type group.
        buttonSubmit.setOnClickListener(new StartActivityClickListener(this, relativeLayout, editTextCompanyAddress, editTextCompanyName, radioGroupInvoiceType));

        // Asks only when the permission is not held.
        if (lacksStoragePermission())
            requestStoragePermission();
    }

    // Returns true when the storage permission has been denied.
    public boolean lacksStoragePermission() {

        // A one-element array, so the loop checks only WRITE_EXTERNAL_STORAGE and returns true as
        // soon as a checked permission is denied.
        for (String permission : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}) {
            int result = ContextCompat.checkSelfPermission(getApplicationContext(), permission);
            if (result == PackageManager.PERMISSION_DENIED)
                return true;
        }
        // Reached only when no listed permission is denied.
        return false;
    }

    public void requestStoragePermission() {

        // Collects only the permissions still denied, so a permission already granted is not asked
        // for again.
        List<String> permissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_DENIED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // With nothing denied, no request is made and onRequestPermissionsResult is not triggered
        // from here.
        if (0 < permissions.size()) {
            String[] array = permissions.toArray(new String[0]);
            // Request code 100 must match the value checked in onRequestPermissionsResult.
            int requestCode = 100;
            // The request is asynchronous; the outcome arrives in onRequestPermissionsResult with
            // the same code.
            ActivityCompat.requestPermissions(this,
                    array,
                    requestCode);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results with other codes only go to the superclass. A code-100 result that still leaves
        // the permission denied triggers another request.
        if (requestCode == 100 && lacksStoragePermission())
            requestStoragePermission();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // getRepeatCount() == 0 limits this to the first event of a press, not the repeats sent
        // while the key is held.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
            RelativeLayout relativeLayout = findViewById(R.id.rlayout);
            // Moving focus to the root layout makes the focused field lose focus, so its focus
            // listener runs before the default back handling leaves the screen.
            relativeLayout.requestFocus();
        }

        // Returning the superclass result keeps normal back behaviour.
        return super.onKeyDown(keyCode, keyEvent);
    }
}

/*
 * Exercises the settings screen. Company and bank fields, invoice type, spinners and the next
 * invoice number must be stored and shown again by a fresh activity. Build invoice must require
 * the company name and address before it opens the chosen invoice screen. The storage permission
 * must be asked for again after a denial, and consent must end in a single ad manager. Activities
 * are started through the base class, so each is torn down after its test.
 */
package fi.beltavio.invoice2pdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MainActivityTest extends ActivityTestBase {

    /**
     * Every company and bank field that is saved on focus loss. Each gets a value holding its
     * index, so a value stored under the wrong key fails the check after restart.
     */
    private static final int[] COMPANY_FIELDS = {
            R.id.editTextCompanyName, R.id.editTextCompanyPhone, R.id.editTextCompanyVat,
            R.id.editTextCompanyAddress,
            R.id.editTextCompanyBankname1, R.id.editTextCompanyBankIban1, R.id.editTextCompanyBankSwift1,
            R.id.editTextCompanyBankname2, R.id.editTextCompanyBankIban2, R.id.editTextCompanyBankSwift2,
            R.id.editTextCompanyBankname3, R.id.editTextCompanyBankIban3, R.id.editTextCompanyBankSwift3};

    /**
     * Spinners whose choice is stored. Position 1 is chosen in each, so each needs at least two
     * items.
     */
    private static final int[] SPINNERS = {
            R.id.spinnerCurrency, R.id.spinnerVAT, R.id.spinnerSeparator, R.id.spinnerDateFormat,
            R.id.spinnerDueDays};

    /** Focuses the field, types into it and leaves it by clicking the layout. */
    private static void edit(MainActivity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        field.requestFocus();
        field.setText(text);
        // Clicking the layout takes the focus, and the field's focus loss triggers its save. The
        // assertion makes sure the focus really moved.
        activity.findViewById(R.id.rlayout).performClick();
        assertFalse(field.hasFocus());
    }

    @Test
    public void companyAndBankFieldsAreSavedOnFocusLossAndShownOnTheNextStart() {
        MainActivity activity = startMain();
        for (int i = 0; i < COMPANY_FIELDS.length; i++) {
            // A second line checks that multi-line text is stored whole, for example "value
            // 3\nline 2" for the address.
            edit(activity, COMPANY_FIELDS[i], "value " + i + "\nline 2");
        }

        // A new activity reads only the preferences, so its fields show what was saved, not what
        // the old views still hold.
        MainActivity next = startMain();
        for (int i = 0; i < COMPANY_FIELDS.length; i++) {
            assertEquals("value " + i + "\nline 2",
                    ((EditText) next.findViewById(COMPANY_FIELDS[i])).getText().toString());
        }
    }

    @Test
    public void invoiceSettingsAreSavedOnChangeAndShownOnTheNextStart() {
        MainActivity activity = startMain();
        ((RadioGroup) activity.findViewById(R.id.radioGroupInvoiceType)).check(R.id.radioVat);
        for (int spinner : SPINNERS) {
            ((Spinner) activity.findViewById(spinner)).setSelection(1);
        }
        // Spinner selection callbacks arrive through posted messages, so the looper is idled
        // before any stored value is relied on.
        ShadowLooper.idleMainLooper();
        // The radio group's listener commits at once and stores "VAT" for the VAT button.
        assertEquals("VAT", prefs().getString("InvoiceType", null));

        MainActivity next = startMain();
        assertEquals(R.id.radioVat,
                ((RadioGroup) next.findViewById(R.id.radioGroupInvoiceType)).getCheckedRadioButtonId());
        for (int spinner : SPINNERS) {
            assertEquals(1, ((Spinner) next.findViewById(spinner)).getSelectedItemPosition());
        }

        ((RadioGroup) next.findViewById(R.id.radioGroupInvoiceType)).check(R.id.radioSimple);
        // No idling is needed here: the radio listener commits synchronously and stores "simple".
        assertEquals("simple", prefs().getString("InvoiceType", null));
    }

    @Test
    public void anUnknownStoredInvoiceTypeShowsAnErrorAndChecksNothing() {
        // A stored type other than "simple" or "VAT" must give an alert whose message is "Error!"
        // and leave no radio button checked.
        prefs().edit().putString("InvoiceType", "other").commit();
        MainActivity activity = startMain();
        assertEquals("Error!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(View.NO_ID,
                ((RadioGroup) activity.findViewById(R.id.radioGroupInvoiceType)).getCheckedRadioButtonId());
    }

    @Test
    public void anEditedInvoiceNumberIsSavedAndAnEmptiedOneRefilled() {
        MainActivity activity = startMain();
        EditText number = activity.findViewById(R.id.editTextNextInvoiceID);
        // With nothing stored, the field shows 1001.
        assertEquals("1001", number.getText().toString());

        edit(activity, R.id.editTextNextInvoiceID, "2001");
        assertEquals(2001, prefs().getInt("NextInvoiceID", 0));

        // Emptying the field stores nothing. The field is refilled with the stored 2001, and the
        // preference keeps that value.
        edit(activity, R.id.editTextNextInvoiceID, "");
        assertEquals("2001", number.getText().toString());
        assertEquals(2001, prefs().getInt("NextInvoiceID", 0));
    }

    @Test
    public void buildInvoiceRequiresNameAndAddressThenOpensTheChosenScreen() {
        MainActivity activity = startMain();
        EditText name = activity.findViewById(R.id.editTextCompanyName);
        EditText address = activity.findViewById(R.id.editTextCompanyAddress);
        View build = activity.findViewById(R.id.buttonBuildInvoice);
        // Idling lets layout run, so name.getTop below gives a real position.
        ShadowLooper.idleMainLooper();

        build.performClick();
        assertEquals("Required!", name.getError().toString());
        assertEquals("Required!", address.getError().toString());
        assertTrue(name.getTop() > 0);
        // With both fields empty, the scroll view moves to the name field's top and no screen
        // starts.
        assertEquals(name.getTop(), ((ScrollView) activity.findViewById(R.id.mainLayout)).getScrollY());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With only the name filled, the empty address still blocks the build.
        name.setText("Beltavio Oy");
        build.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        address.setText("Main street 1");
        build.performClick();
        // Fresh preferences give the simple screen. After the VAT button is checked, the same
        // press opens the VAT screen.
        assertEquals(invoiceSIMPLE.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ((RadioGroup) activity.findViewById(R.id.radioGroupInvoiceType)).check(R.id.radioVat);
        build.performClick();
        assertEquals(invoiceVAT.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storagePermissionIsRequestedAndBackSavesTheFocusedField() {
        // start keeps the permission screen's intent, which receiveResult needs below. startMain
        // would clear it.
        MainActivity activity = start(MainActivity.class, null).get();
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, first.requestedPermissions);
        // Android answers through the permission screen's result, which reaches onRequestPermissionsResult.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, first.requestedPermissions)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED}));
        // After a denial the screen asks again, so a second, separate request for the same
        // permission is recorded.
        ShadowActivity.PermissionsRequest second = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(first, second);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, second.requestedPermissions);

        EditText name = activity.findViewById(R.id.editTextCompanyName);
        name.requestFocus();
        name.setText("Beltavio Oy");
        // Back moves the focus to the root layout, and the name field's focus loss stores the
        // typed name.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.findViewById(R.id.rlayout).hasFocus());
        assertEquals("Beltavio Oy", prefs().getString("companyName", null));

        // Once the permission is granted, a newly started screen makes no request at all.
        shadowOf((Application) RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity granted = startMain();
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }

    @Test
    public void consentLeadsToOneNonPersonalizedAdManagerThatShowsItsAdOnReturn() {
        ActivityController<MainActivity> controller = start(MainActivity.class, null);
        List<AppOpenManager> managers = new ArrayList<>();
        // Application's registered lifecycle callbacks are read by reflection, since Application
        // has no public getter for them. The managers are the AppOpenManager entries among them.
        List<?> callbacks = ReflectionHelpers.getField(RuntimeEnvironment.getApplication(),
                "mActivityLifecycleCallbacks");
        for (Object callback : callbacks) {
            if (callback instanceof AppOpenManager) {
                managers.add((AppOpenManager) callback);
            }
        }
        // Exactly one manager is expected, although the consent update listener and the consent
        // form listener can each create one.
        assertEquals(1, managers.size());
        AppOpenManager manager = managers.get(0);
        // The test expects non-personalized ads and an ad already loaded once the activity is up.
        assertFalse(manager.personalizedAds);
        assertTrue(manager.isAdAvailable());
        Object firstAd = manager.appOpenAd;

        controller.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // While the app is in the background, the loaded ad stays the same object.
        assertEquals(firstAd, manager.appOpenAd);
        controller.restart().resume();

        assertNotNull(manager.appOpenAd);
        // Returning to the foreground shows the ad, after which a new ad replaces it and the
        // showing flag is clear again.
        assertNotSame(firstAd, manager.appOpenAd);
        assertFalse(AppOpenManager.isShowingAd);
    }
}

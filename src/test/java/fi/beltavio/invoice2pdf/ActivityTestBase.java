package fi.beltavio.invoice2pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as Android would: the manifest's lifecycle provider first, then the activities;
 * stops them after each test, since ProcessLifecycleOwner outlives it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ActivityTestBase {

    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void createLifecycleProvider() {
        // Runs before each test so activities start with ProcessLifecycleOwner set up as the
        // provider would on a device.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class,
                "fi.beltavio.invoice2pdf.lifecycle-process");
    }

    @After
    public void stopActivities() {
        for (ActivityController<?> controller : started) {
            // Each activity goes through pause, stop and destroy so ProcessLifecycleOwner sees it
            // leave before the next test.
            controller.pause().stop().destroy();
        }
        // Runs tasks posted on the main looper within the next second, so delayed lifecycle
        // callbacks finish inside this test.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // FileProvider keeps the roots it read in a static cache, and each test has other folders.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    protected <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // setup drives the activity to resumed and visible; each controller is kept for teardown.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller;
    }

    /** Starts the settings screen and drops the permission request it starts. */
    protected MainActivity startMain() {
        MainActivity main = start(MainActivity.class, null).get();
        // Clears the queued permission request, so later getNextStartedActivity calls see only
        // what a test started.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    protected static SharedPreferences prefs() {
        // Tests read and write the file named "preferences"; it must be the one the app uses.
        return RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    /**
     * Presses Build invoice on a new settings screen and starts the invoice screen it asks for.
     */
    protected <T extends Activity> T startFromBuildInvoice(Class<T> type) {
        MainActivity main = startMain();
        main.findViewById(R.id.buttonBuildInvoice).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Fails early when the stored invoice type leads to another screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent).get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Saves the company details and one bank as the settings screen does. */
    protected static void saveCompany() {
        // commit rather than apply, so the values are stored before an activity reads them.
        prefs().edit().putString("companyName", "Beltavio Oy")
                .putString("companyAddress", "mannerheimintie 1\n00100 Helsinki")
                .putString("companyPhone", "358401234567").putString("companyVat", "FI12345678")
                .putString("companyBankname1", "nordea").putString("companyBankIban1", "FI2112345600000785")
                .putString("companyBankSwift1", "NDEAFIHH").commit();
    }

    protected static String readPdf(File pdf) throws IOException {
        try (PDDocument document = Loader.loadPDF(pdf)) {
            // Extraction order is PDFBox's, so tests check that parts are contained, not their
            // layout.
            return new PDFTextStripper().getText(document);
        }
    }

    protected static void assertAllIn(String text, String... expected) {
        for (String part : expected) {
            // The message carries the whole text to show what was extracted when a part is
            // missing.
            assertTrue(part + " in " + text, text.contains(part));
        }
    }

    /**
     * Presses the button with a folder in the PDF's place, so the write fails: an "Error!" dialog
     * shows and the invoice number stays. Then removes the folder and presses the button again.
     */
    protected static void generateAfterAFailedWrite(Activity activity, int buttonId, File pdf) {
        // mkdir fails when the path already exists, so the test also checks that no PDF was there.
        assertTrue(pdf.mkdir());
        activity.findViewById(buttonId).performClick();
        assertEquals("Error!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Valid only while NextInvoiceID was never stored; a failed write must not store it.
        assertFalse(prefs().contains("NextInvoiceID"));
        assertTrue(pdf.delete());
        activity.findViewById(buttonId).performClick();
    }

    /**
     * Presses the Open (0) and Send (1) buttons of the latest dialog; each starts a chooser
     * with the PDF's content URI.
     */
    protected static void assertOpenAndSend(Activity activity, File pdf) {
        ViewGroup buttons = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        String[] actions = {Intent.ACTION_VIEW, Intent.ACTION_SEND};
        for (int i = 0; i < actions.length; i++) {
            // Child 0 must be Open and child 1 Send, in the order of actions.
            buttons.getChildAt(i).performClick();
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent intent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(actions[i], intent.getAction());
            // VIEW carries the URI as data, SEND as the EXTRA_STREAM extra.
            Uri uri = i == 0 ? intent.getData() : intent.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", uri.getScheme());
            assertEquals("fi.beltavio.invoice2pdf.provider", uri.getAuthority());
            assertEquals(pdf.getName(), uri.getLastPathSegment());
        }
    }
}

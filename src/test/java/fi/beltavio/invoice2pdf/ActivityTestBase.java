package fi.beltavio.invoice2pdf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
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
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class,
                "fi.beltavio.invoice2pdf.lifecycle-process");
    }

    @After
    public void stopActivities() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    protected <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller;
    }

    /** Starts the settings screen and drops the permission request it starts. */
    protected MainActivity startMain() {
        MainActivity main = start(MainActivity.class, null).get();
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    /**
     * Presses Build invoice on a new settings screen and starts the invoice screen it asks for.
     */
    protected <T extends Activity> T startFromBuildInvoice(Class<T> type) {
        MainActivity main = startMain();
        main.findViewById(R.id.buttonBuildInvoice).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent).get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}

/*
 * Runs the app inside a Robolectric test and dumps its first screen. The package manager's launch
 * intent names the launcher activity, which is loaded by class name and set up. print then walks
 * the window's view tree depth first and writes one line for each spinner or text view.
 */
package fi.beltavio.invoice2pdf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: Robolectric is the app's host here. Like Android, it creates the manifest's
 * lifecycle provider, starts the launcher activity named in the manifest, and prints what its
 * fields show. Run it as the README says: mvn -B -ntp -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws ClassNotFoundException {
        // Done before any activity is built, as Android creates providers first. The authority has
        // to match the one the manifest declares.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class,
                "fi.beltavio.invoice2pdf.lifecycle-process");
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, post-create, resume and visible, so the
        // fields already hold their restored values.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Showing " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Spinner is tested before ViewGroup because a Spinner is a ViewGroup. Its selected item
        // is printed instead of its children.
        if (view instanceof Spinner) {
            System.out.println(name(view) + ": " + ((Spinner) view).getSelectedItem());
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Buttons and edit fields are TextViews too. An empty one prints its hint in square
            // brackets instead of a blank.
            System.out.println(name(view) + ": " + (text.length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        } else if (view instanceof ViewGroup) {
            // Views that are neither text, spinner nor group, such as images, print nothing.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static String name(View view) {
        // A view without an id is named by its class, such as "TextView". Any other view is named
        // by its id's resource entry name.
        return view.getId() == View.NO_ID ? view.getClass().getSimpleName()
                : view.getResources().getResourceEntryName(view.getId());
    }
}

package com.fenmevo.wifirccontroller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * Opens the app's screens the way Android does: by resolving the intent against the manifest.
 */
class Screens {

    /** The activity that the manifest names MAIN/LAUNCHER. */
    static <T extends Activity> ActivityController<T> launch() {
        Context context = RuntimeEnvironment.getApplication();
        return open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** The activity that the intent resolves to, created, started and resumed. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> open(Intent intent) {
        Context context = RuntimeEnvironment.getApplication();
        // The intent must match an activity in the manifest; otherwise resolveActivity gives null
        // and this line throws.
        String name = context.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(name), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity that the given one started. */
    static <T extends Activity> T next(Activity from) {
        // Each call takes the next started intent off the queue, so it is not returned again.
        return Screens.<T>open(shadowOf(from).getNextStartedActivity()).get();
    }

    /** Runs the main thread's queue until the condition holds, for up to fifteen seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 300 rounds of 50 ms give the fifteen seconds; idling the main looper each round runs
        // work posted to the main thread.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }
}

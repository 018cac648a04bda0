/*
 * Drives Robolectric tests the way a device would. launch builds an activity through setup while a
 * background thread keeps the shadow clock moving. follow turns the last intent an activity
 * started into the next launched activity. settle and await step the main looper in 16 ms frames
 * with a little real sleep, so answers from other threads can arrive. showCurrentTabOnly, texts
 * and png then read the screen; hiding non-current tabs first keeps texts from collecting their
 * content. Both launch's thread and settle move the same shadow clock forward.
 */
package com.brivavo.buyinhand;

import android.app.Activity;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, which Robolectric leaves to the test: starting the activities the app asks
 * for, letting time pass while the back end answers, and looking at the screen.
 */
public final class Host {

    private Host() {
    }

    /**
     * Starts an activity through its whole start-up. On a device time passes while the main
     * looper runs a scroll or pull-to-refresh animation to its end; Robolectric's clock stands
     * still while it idles, so a clock that ticks on its own is kept running meanwhile.
     */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // Set once setup returns or throws, which ends the clock thread's loop; until then the
        // thread runs however long setup takes.
        final AtomicBoolean started = new AtomicBoolean();
        Thread clock = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!started.get()) {
                    // Each pass moves the shadow clock 16 ms for about 2 ms of real time, so
                    // looper time runs roughly eight times faster than the wall clock while setup
                    // idles.
                    ShadowSystemClock.advanceBy(Duration.ofMillis(16));
                    try {
                        Thread.sleep(2);
                    } catch (InterruptedException e) {
                        // An interrupt ends the thread early and leaves the clock where it
                        // stopped.
                        return;
                    }
                }
            }
        });
        // As a daemon the thread cannot keep the test JVM alive if the flag is never set.
        clock.setDaemon(true);
        clock.start();
        // Registered before the activity is built, so a provider under MediaStore.AUTHORITY exists
        // for any call made during or after start-up; this runs on every launch, including the
        // ones follow makes.
        Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
        try {
            // setup takes the activity through create, start, postCreate, resume and visible
            // before get hands back the instance.
            return Robolectric.buildActivity(type, intent).setup().get();
        } finally {
            // In finally so the clock thread stops even when start-up throws.
            started.set(true);
        }
    }

    /**
     * The device's media provider, as far as the system asks it: for an app that targets an API
     * below 30 Android has a camera intent's file:// output scanned on its way out, which
     * Robolectric leaves unanswered. The file keeps its own address.
     */
    public static class MediaScanner extends SearchRecentSuggestionsProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded; it keeps no state.
            return true;
        }

        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }
    }

    /** Starts the activity that the given one asked for last, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // intent is followed at most once; null means nothing was started since the last read.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        try {
            // The intent must name an explicit component, since getComponent is dereferenced; the
            // class is loaded by reflection because the intent carries only its name.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return launch(type, next);
        } catch (ClassNotFoundException e) {
            // Rethrown unchecked so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets the given time pass on the main looper in 16 ms frames, giving the back end's threads
     * room to answer. Tasks are run one at a time with the clock moving on, because a scroll
     * animation that re-posts itself would never end in a looper that is idled at a fixed time.
     */
    public static void settle(Duration time) {
        // Only the main looper is stepped; work on other threads runs by itself, which is why each
        // frame also sleeps.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Whole frames only: 1 s gives 62 frames, 992 ms of looper time, and anything under 16 ms
        // runs no frame at all.
        for (long frame = 0; frame < time.toMillis() / 16; frame++) {
            // At most 100 tasks per frame, so a task that keeps posting new ones cannot hold a
            // frame forever; leftovers wait for the next frame.
            for (int n = 0; n < 100 && !looper.isIdle(); n++) {
                looper.runOneTask();
            }
            // Moving the clock after the tasks makes posts delayed into the next 16 ms runnable in
            // the next frame.
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            // a quarter of the time passes for real, so a slow machine's back end can answer too
            try {
                Thread.sleep(4);
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller; with it set, each later sleep in the
                // loop throws at once, so the remaining frames run without real waiting.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Lets the main looper run in short settles, a quarter of each in real time, until the
     * condition holds (at most 24 s of looper time): the back end answers on its own threads.
     * Returns whether the condition holds.
     */
    public static boolean await(BooleanSupplier condition) {
        // The condition is checked before each round, so one that already holds costs no looper
        // time; each 200 ms round is 12 frames of settle.
        for (int i = 0; i < 120 && !condition.getAsBoolean(); i++) {
            settle(Duration.ofMillis(200));
        }
        // Checked once more so a condition that turned true in the last round is reported; false
        // means it never held.
        return condition.getAsBoolean();
    }

    /**
     * Robolectric's TabHost keeps every tab's content visible; a device shows only the current
     * one. Hides the others, as the device would, before the screen is looked at.
     */
    public static void showCurrentTabOnly(Activity activity) {
        // The activity must hold a TabHost with the framework tabhost id, otherwise the cast or
        // the next call fails.
        TabHost tabHost = (TabHost) activity.findViewById(android.R.id.tabhost);
        View current = tabHost.getCurrentView();
        ViewGroup content = tabHost.getTabContentView();
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            // Every child is set explicitly, so calling this again after a tab switch shows the
            // new tab and hides the old one.
            child.setVisibility(child == current ? View.VISIBLE : View.GONE);
        }
    }

    /** The texts of the visible text views, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /**
     * Depth-first and pre-order: a view's own text comes before its children's, which gives layout
     * order.
     */
    private static void collect(View view, List<String> out) {
        // Checks only this view's flag; since the walk stops at any INVISIBLE or GONE view, a
        // hidden parent hides its whole subtree, but views above the starting view are never
        // checked.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons, check boxes and edit texts are TextViews too, so their labels and contents are
        // collected as well.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts are trimmed and blank ones skipped, so "  Shoes " adds "Shoes" and "   " adds
            // nothing.
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static File png(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Before the first layout the decor view measures 0, so the display size is used instead;
        // 360dp at hdpi's 1.5 scale gives a width of 540 pixels.
        int width = root.getWidth() > 0 ? root.getWidth() : RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        int height = root.getHeight() > 0 ? root.getHeight() : RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // draw paints the whole view tree into the bitmap through the canvas.
        root.draw(new Canvas(bitmap));
        // The file must have a parent path, since getParentFile is dereferenced; missing
        // directories are created.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect; try-with-resources closes
            // the stream even if compress throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}

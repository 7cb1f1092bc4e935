/*
 * Static helpers shared by the driver's own screens' tests, for finding lists, waiting for and
 * reading rows, clicking views and dialogs, and checking started intents. click and confirm idle
 * the main looper afterwards, so their handlers have run before the caller asserts. started and
 * started(Class) consume the next started intent, so each start can be checked only once.
 */
package com.syrelio.driver.module.main.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrelio.driver.TestBackend;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** Looks and taps shared by the driver's own screens' tests. */
public class MineScreens {

    /** The RecyclerView in a view tree, such as inside an XRecyclerView. */
    public static RecyclerView recycler(View view) {
        // The search is depth-first: the first RecyclerView met in child order is returned, or
        // null if the tree has none.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits, letting frames run, until the list has at least this many rows and has laid them out. */
    public static void waitForRows(RecyclerView list, int count) {
        TestBackend.waitFor(() -> {
            // Each poll advances the main looper by 50 ms so pending loads and layout passes run.
            // The child count check makes sure rows are laid out, not just counted by the adapter.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return list.getAdapter().getItemCount() >= count && list.getChildCount() > 0;
        });
    }

    public static View row(RecyclerView list, int position) {
        // Scrolling and then idling for 50 ms lays the row out, so
        // findViewHolderForAdapterPosition can return its holder.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void confirm() {
        // This presses the positive button of the most recently shown AlertDialog, then idles so
        // its action runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Intent started() {
        // Returns null when nothing has been started since the intent was last consumed.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next started intent, which must open this screen. */
    public static Intent started(Class<?> screen) {
        Intent intent = started();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    public static boolean hasExtra(Intent intent, Object value) {
        for (String key : intent.getExtras().keySet()) {
            // Each extra is compared with value.equals, so the key does not matter.
            if (value.equals(intent.getExtras().get(key))) {
                return true;
            }
        }
        return false;
    }
}

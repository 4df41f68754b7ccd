/*
 * Robolectric test that shows a LoadingDialog in a bare activity and checks its message text. It
 * then checks that the LVCircularRing's arcStart moves as the main looper advances, but only while
 * the dialog is showing.
 */
package com.bellelio.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.konggame.monkey.banana.crazy2.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {
    @Test
    public void showsMessageAndTurnsOnlyWhileShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog loading = new LoadingDialog(activity, "Loading...");
        loading.show();
        // getLatestDialog reaches the Dialog that LoadingDialog built, so the test can look up its
        // views by id.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Loading...", ((TextView) dialog.findViewById(R.id.loading_text)).getText().toString());

        LVCircularRing ring = dialog.findViewById(R.id.lv_circularring);
        float before = ring.arcStart;
        // Robolectric's paused main looper runs nothing by itself, and idleFor lets 300 ms of
        // queued work run so the ring can advance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNotEquals(before, ring.arcStart, 0f);

        loading.dismiss();
        assertFalse(dialog.isShowing());
        before = ring.arcStart;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // A zero delta means that after dismiss the same 300 ms must leave arcStart exactly as it
        // was.
        assertEquals(before, ring.arcStart, 0f);
    }
}

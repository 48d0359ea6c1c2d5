/*
 * Robolectric tests of CoreDialogFragment, which is built from a title, a list of items and a
 * listener that receives the picked index. They cover picking an item, closing without picking,
 * surviving activity recreation, and removal of a dialog shown under a tag by
 * BaseCoreFragment.prepareFragmentManager.
 */
package com.pelrevio.android.corelibrary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.pelrevio.android.crimespyuk.R;
import com.pelrevio.android.crimespyuk.StartActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CoreDialogFragmentTest {

    @Test
    public void pickedIndexReachesTheListenerAndCloseDismisses() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        List<Integer> picked = new ArrayList<Integer>();
        String[] types = {"Open", "Closed", "Pending"};

        // picked::add records each index the listener receives, so the list shows both what was
        // picked and how often.
        CoreDialogFragment dialogFragment = new CoreDialogFragment("Status", types, picked::add);
        dialogFragment.show(activity.getSupportFragmentManager(), "status");
        shadowOf(Looper.getMainLooper()).idle();
        // getDialog is non-null only once the fragment's dialog has been created, hence the idle
        // before it.
        AlertDialog dialog = (AlertDialog) dialogFragment.getDialog();
        assertEquals("Pending", dialog.getListView().getAdapter().getItem(2));
        // Item 2 is the third entry; the listener must get 2 and the dialog must close by itself.
        shadowOf(dialog.getListView()).performItemClick(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(2), picked);
        assertFalse(dialog.isShowing());

        dialogFragment = new CoreDialogFragment("Status", types, picked::add);
        dialogFragment.show(activity.getSupportFragmentManager(), "status");
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (AlertDialog) dialogFragment.getDialog();
        assertEquals("Close", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Still a single 2: closing with the button must not call the listener.
        assertEquals(List.of(2), picked);
    }

    @Test
    public void aShownDialogKeepsTitleItemsAndListenerWhenTheScreenTurns() {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        List<Integer> picked = new ArrayList<Integer>();
        new CoreDialogFragment("Status", new String[]{"Open", "Closed"}, picked::add)
                .show(controller.get().getSupportFragmentManager(), "status");
        shadowOf(Looper.getMainLooper()).idle();

        // recreate destroys and rebuilds the activity, as on rotation; the fragment manager
        // restores the dialog under its tag.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        CoreDialogFragment dialogFragment = (CoreDialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("status");
        AlertDialog dialog = (AlertDialog) dialogFragment.getDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Status", shadowOf(dialog).getTitle());
        // A click after recreation must still reach the listener given to the first instance.
        shadowOf(dialog.getListView()).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(1), picked);
    }

    @Test
    public void preparingForATagRemovesTheDialogShownUnderIt() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BaseCoreFragment fragment = (BaseCoreFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.theViewPager + ":0");
        // A null listener is enough here, since nothing is picked.
        CoreDialogFragment shown = new CoreDialogFragment("Status", new String[]{"Open"}, null);
        shown.show(activity.getSupportFragmentManager(), "status");
        shadowOf(Looper.getMainLooper()).idle();

        // Preparing for the tag that is already in use must remove the shown dialog.
        fragment.prepareFragmentManager("status", activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown.isAdded());
        assertNull(shown.getDialog());
        // One entry is expected, so the preparation's transaction is recorded on the back stack.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }
}

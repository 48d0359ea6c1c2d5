package com.pelrevio.android.corelibrary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.pelrevio.android.crimespyuk.StartActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreDialogFragmentTest {

    @Test
    public void pickedIndexReachesTheListenerAndCloseDismisses() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        List<Integer> picked = new ArrayList<Integer>();
        String[] types = {"Open", "Closed", "Pending"};

        CoreDialogFragment dialogFragment = new CoreDialogFragment("Status", types, picked::add);
        dialogFragment.show(activity.getSupportFragmentManager(), "status");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) dialogFragment.getDialog();
        assertEquals("Pending", dialog.getListView().getAdapter().getItem(2));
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
        assertEquals(List.of(2), picked);
    }
}

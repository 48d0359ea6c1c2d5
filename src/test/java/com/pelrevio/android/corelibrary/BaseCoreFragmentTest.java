/*
 * Robolectric tests of the start screen: one Forces tab over the list, the about page in the
 * sliding menu, and the menu actions that toggle that menu, share the app and ask for support.
 * Each test builds StartActivity, idles the main looper so that pending fragment work runs, and
 * finds the first pager page by its adapter tag.
 */
package com.pelrevio.android.corelibrary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.actionbarsherlock.widget.ShareIntents;
import com.github.espiandev.showcaseview.ShowcaseView;
import com.pelrevio.android.corelibrary.fragments.FragmentAbout;
import com.pelrevio.android.crimespyuk.FragmentForces;
import com.pelrevio.android.crimespyuk.R;
import com.pelrevio.android.crimespyuk.Screens;
import com.pelrevio.android.crimespyuk.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start screen and the action bar items that BaseCoreFragment and the sliding activity handle.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseCoreFragmentTest {
    private StartActivity activity;
    private BaseCoreFragment fragment;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Idling lets the pager's fragment transaction finish; otherwise the tag lookup below
        // finds nothing.
        shadowOf(Looper.getMainLooper()).idle();
        // FragmentPagerAdapter's tag for the first page
        fragment = (FragmentForces) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.theViewPager + ":0");
    }

    private void select(int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        // Clicks go through the activity's menu handling, and idling afterwards runs any work they
        // posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsForcesTabOverTheListAndAboutInTheSlidingMenu() {
        assertEquals(1, activity.getSupportActionBar().getTabCount());
        assertEquals("Forces", activity.getSupportActionBar().getSelectedTab().getText());
        assertTrue(activity.findViewById(R.id.commonListView).isShown());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FragmentAbout);
        // A showcase overlay is expected in the view tree at start.
        assertNotNull(Screens.find(activity.getWindow().getDecorView(), ShowcaseView.class));
    }

    @Test
    public void infoAndHomeToggleTheSlidingMenu() {
        View about = activity.findViewById(R.id.content_frame);
        // The sliding menu starts closed. Info opens it, info again closes it, and the home button
        // opens it too.
        assertFalse(about.isShown());
        select(R.id.menu_info);
        assertTrue(about.isShown());
        select(R.id.menu_info);
        assertFalse(about.isShown());
        select(android.R.id.home);
        assertTrue(about.isShown());
    }

    @Test
    public void shareCarriesTheTextAndStoreUrlOfTheAppType() {
        select(R.id.menu_share);
        // The shared text is the share_text string plus one space, followed by the store URL.
        String text = activity.getString(R.string.share_text) + " ";
        Intent share = ShareIntents.current(activity);
        assertEquals(text + "https://play.google.com/store/apps/details?id=com.pelrevio.android.crimespyuk",
                share.getStringExtra(Intent.EXTRA_TEXT));
        // The subject is a per-store prefix followed by the app name; this first pair is checked
        // before the type is changed.
        assertEquals("Play Store: Crime Summary UK", share.getStringExtra(Intent.EXTRA_SUBJECT));

        String[][] expected = {
                {"AMAZON", "http://www.amazon.com/gp/mas/dl/android?p=com.pelrevio.android.crimespyuk&showAll=1", "Amazon: "},
                {"BLACKBERRY", "http://appworld.blackberry.com/webstore/vendor/", "BlackBerry: "},
                {"SAMSUNG", "samsungapps://SellerDetail/", "Samsung: "}};
        for (String[] type : expected) {
            // Changing the fragment's store type takes effect only once the options menu is
            // rebuilt, which sets a new share intent.
            fragment.mAppTypeEnum = Enums.AppTypeEnum.valueOf(type[0]);
            activity.supportInvalidateOptionsMenu();
            shadowOf(Looper.getMainLooper()).idle();
            share = ShareIntents.current(activity);
            assertEquals(text + type[1], share.getStringExtra(Intent.EXTRA_TEXT));
            assertEquals(type[2] + "Crime Summary UK", share.getStringExtra(Intent.EXTRA_SUBJECT));
        }
    }

    @Test
    public void supportOpensAChooserForTheSupportMailOrToastsWithoutMailApp() {
        select(R.id.menu_support);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send support mail", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"support@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The support subject is the store prefix and app name followed by " Support".
        assertEquals("Play Store: Crime Summary UK Support", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(activity.getString(R.string.support_text), mail.getStringExtra(Intent.EXTRA_TEXT));

        // With activity checking on, Robolectric fails startActivity when nothing resolves the
        // intent, so the second request takes the no-mail-app path and shows a toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        select(R.id.menu_support);
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Base fragment that gives subclasses a shared action-bar menu and store-dependent helpers. When
 * the menu is created it inflates the share menu, attaches a one-shot showcase hint to the info
 * item and gives the share provider a plain-text intent built from AppURL and
 * getAppSubmissionPrefix. Those two methods and isGoogleCentricApp all branch on mAppTypeEnum, the
 * one piece of state a subclass is expected to set. Selecting the support item opens an email
 * chooser. The other helpers read resources and the package name, remove an old dialog by tag,
 * show Crouton notices and build a title-only loading dialog.
 */
package com.pelrevio.android.corelibrary;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.ShareActionProvider;
import com.github.espiandev.showcaseview.ShowcaseView;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

public class BaseCoreFragment extends SherlockFragment implements Parcelable {

    private ShareActionProvider mShareActionProvider;
    protected ShowcaseView sv;
    protected ShowcaseView.ConfigOptions mOptions = new ShowcaseView.ConfigOptions();
    /**
     * Drives the branches in AppURL, getAppSubmissionPrefix and isGoogleCentricApp; it must stay
     * non-null, because a switch on a null enum throws NullPointerException.
     */
    protected Enums.AppTypeEnum mAppTypeEnum = Enums.AppTypeEnum.GOOGLE; //set the correct type in each app, default is GoolgePlay

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflation must come first: the menu_share lookup below finds its item only once this
        // menu resource has been added.
        inflater.inflate(R.menu.share, menu);

        /*setup info functionality*/
        mOptions.block = false;
        // Asks ShowcaseView to show the hint a single time; with block false and
        // hideOnClickOutside true, the user dismisses it by touching elsewhere.
        mOptions.shotType = ShowcaseView.TYPE_ONE_SHOT;
        mOptions.hideOnClickOutside = true;
        sv = ShowcaseView.insertShowcaseViewWithType(
                0, R.id.menu_info, getSherlockActivity(), getResources().getString(R.string.showcase_title),
                getResources().getString(R.string.showcase_text), mOptions);

        mShareActionProvider = (ShareActionProvider) menu.findItem(R.id.menu_share).getActionProvider();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Example: with share_text "Try this" and the GOOGLE branch, the text is "Try this "
        // followed by the URL prefix and the package name.
        intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_text) + " " + AppURL());
        intent.putExtra(Intent.EXTRA_SUBJECT, getAppSubmissionPrefix() + getResources().getString(R.string.app_name));

        mShareActionProvider.setShareIntent(intent);

        super.onCreateOptionsMenu(menu, inflater);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        String subjectPrefix = getAppSubmissionPrefix();

        // getResources throws IllegalStateException when the fragment is not attached, so the
        // support intent is built only while the fragment is added.
        if (isAdded()) {
            if (item.getItemId() == R.id.menu_support) {

                Intent iEmailSupport = new Intent(android.content.Intent.ACTION_SEND);
                iEmailSupport.setType("message/rfc822");
                iEmailSupport.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                iEmailSupport.putExtra(android.content.Intent.EXTRA_SUBJECT, subjectPrefix + getResources().getString(R.string.app_name) + " Support");
                iEmailSupport.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.support_text));

                try {
                    // If no app handles message/rfc822, startActivity throws
                    // ActivityNotFoundException, and the toast below reports it.
                    startActivity(Intent.createChooser(iEmailSupport, getResources().getString(R.string.support_send)));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getSherlockActivity(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            }
        }

        // super is called for every item, including menu_support, so its result is returned even
        // after the support mail has been started.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns a URL to the app Blackberry vendor URL
     *
     * @return String
     */
    protected String BlackBerryVendorURL() {
        return getResources().getString(R.string.app_details_blackberry_vendor);
    }

    /**
     * Returns a URL to Samsung Vendor Results
     *
     * @return String
     */
    protected String SamsungVendorURL() {
        return getResources().getString(R.string.app_details_samsung_vendor);
    }

    /**
     * Returns a URL to Amazon app
     *
     * @return String
     */
    protected String AppAmazonURL() {
        String appURL = getResources().getString(R.string.app_details_amazon_url_prefix);

        try {
            String packageName = getSherlockActivity().getPackageManager().getPackageInfo(getSherlockActivity().getPackageName(), 0).packageName;
            // The result is prefix + package + postfix, e.g. prefix P, package com.a and postfix Q
            // give P + "com.a" + Q. If the lookup fails, neither package nor postfix is appended,
            // and only the prefix comes back.
            appURL += packageName;
            appURL += getResources().getString(R.string.app_details_amazon_url_postfix);
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        return appURL;
    }

    /**
     * Returns a URL to Google Play
     *
     * @return String
     */
    protected String AppGoogleURL() {
        String appURL = getResources().getString(R.string.app_details_url_prefix);
        try {
            String packageName = getSherlockActivity().getPackageManager().getPackageInfo(getSherlockActivity().getPackageName(), 0).packageName;
            // The package name is appended directly after the prefix; on lookup failure only the
            // prefix is returned.
            appURL += packageName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        return appURL;
    }

    /**
     * Returns a URL for the app based on it type: Google or Amazon app running on Android, BlackBerry BB10, Samsung SamsungApps
     *
     * @return String
     */
    protected String AppURL() {
        final String appURL;

        // Each store constant maps to one URL builder; any enum value without a case falls to the
        // default.
        switch (mAppTypeEnum) {

            case GOOGLE:
                appURL = AppGoogleURL();
                break;
            case AMAZON:
                appURL = AppAmazonURL();
                break;
            case BLACKBERRY:
                appURL = BlackBerryVendorURL();
                break;
            case SAMSUNG:
                appURL = SamsungVendorURL();
                break;
            default:
                //  Default to Google so at least it tries somewhere
                appURL = AppGoogleURL();
        }

        return appURL;
    }

    /**
     * @return Package Name or empty String if it can't be found
     */
    protected String PackageName() {
        String packageName = "";

        try {
            packageName = getSherlockActivity().getPackageManager().getPackageInfo(getSherlockActivity().getPackageName(), 0).packageName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        return packageName;
    }

    /**
     * Builds a transaction that removes a dialog already shown with the given tag and adds it to the back stack
     *
     * @param newInstanceName tag of the dialog fragment
     * @param context         Context to reference
     */
    protected void prepareFragmentManager(String newInstanceName, Context context) {
        // context must be a SherlockFragmentActivity, and any fragment found under the tag must be
        // a SherlockDialogFragment, or these casts throw ClassCastException.
        FragmentTransaction ft = ((SherlockFragmentActivity) context).getSupportFragmentManager().beginTransaction();
        SherlockDialogFragment prev = (SherlockDialogFragment) ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag(newInstanceName);
        if (prev != null && ft != null) {
            ft.remove(prev);
        }
        if (ft != null) {
            // The removal is committed as a back-stack entry, so popping the back stack re-adds
            // the removed dialog.
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    protected boolean isGoogleCentricApp() {
        // Only GOOGLE yields true; every other value keeps the false default.
        boolean result = false;

        switch (mAppTypeEnum) {
            case GOOGLE:
                result = true;
                break;
        }

        return result;
    }

    protected void displayLocalNotification(int notificationText, Style style) {
        // notificationText is a string resource id, not literal text; the notice is attached to
        // the hosting activity.
        Crouton.makeText(getSherlockActivity(), notificationText, style).show();
    }

    protected void displayLocalNotification(int notificationText) {
        // Uses Style.CONFIRM when no style is given.
        displayLocalNotification(notificationText, Style.CONFIRM);
    }

    private String getAppSubmissionPrefix() {
        // Any mAppTypeEnum value without a case keeps the empty prefix, so subjects then start
        // directly with the app name.
        String subjectPrefix = "";

        switch (mAppTypeEnum) {
            case GOOGLE:
                subjectPrefix = "Play Store: ";
                break;
            case AMAZON:
                subjectPrefix = "Amazon: ";
                break;
            case BLACKBERRY:
                subjectPrefix = "BlackBerry: ";
                break;
            case SAMSUNG:
                subjectPrefix = "Samsung: ";
                break;
        }

        return subjectPrefix;
    }

    public static class MyLoadingDialogFragment extends SherlockDialogFragment {

        public static MyLoadingDialogFragment newInstance(int title) {
            // The title resource id goes into the arguments bundle rather than a field, because
            // arguments are restored when the system recreates the fragment.
            MyLoadingDialogFragment frag = new MyLoadingDialogFragment();
            Bundle args = new Bundle();
            args.putInt("title", title);
            frag.setArguments(args);
            return frag;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The fragment must be created through newInstance; without arguments, getArguments
            // returns null and this line throws. The dialog gets only an icon and a title, with no
            // message or buttons.
            int title = getArguments().getInt("title");

            return new AlertDialog.Builder(getSherlockActivity())
                    .setIcon(R.drawable.ic_launcher)
                    .setTitle(title)
                    .create();
        }
    }

}

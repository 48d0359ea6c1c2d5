/*
 * Adds nothing to BaseTabActivity, so it shows the same tabbed pager.
 */
package com.pelrevio.android.crimespyuk;

public class StartActivity extends BaseTabActivity {

}

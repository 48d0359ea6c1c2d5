/*
 * Empty fragment subclass of BaseCoreFragment that adds no behaviour.
 */
package com.pelrevio.android.crimespyuk;

import com.pelrevio.android.corelibrary.BaseCoreFragment;

public class BaseFragment extends BaseCoreFragment {
}

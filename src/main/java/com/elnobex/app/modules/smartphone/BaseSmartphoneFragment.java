/*
 * Abstract fragment base that only passes an optional module map on to BaseFragment.
 */
package com.elnobex.app.modules.smartphone;

import com.elnobex.app.modules.BaseFragment;

import java.util.HashMap;

public abstract class BaseSmartphoneFragment extends BaseFragment {

    public BaseSmartphoneFragment() {
        super();
    }

    public BaseSmartphoneFragment(HashMap<String, Object> module) {
        super(module);
    }

}

package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Stand-in for Bigkoo Android-PickerView 4.x (com.contrarywind:Android-PickerView), an AAR that no
 * Maven registry serves any more (it was published to JCenter only).
 * Receives the chosen indices of the three wheels and the view the picker was shown for.
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}

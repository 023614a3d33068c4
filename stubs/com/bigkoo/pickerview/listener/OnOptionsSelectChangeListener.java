package com.bigkoo.pickerview.listener;

/**
 * Stand-in for Bigkoo Android-PickerView 4.x (com.contrarywind:Android-PickerView), an AAR that no
 * Maven registry serves any more (it was published to JCenter only).
 * Told the indices of the three wheels whenever the user turns one of them.
 */
public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}

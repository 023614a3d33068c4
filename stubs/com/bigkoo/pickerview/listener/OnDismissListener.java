package com.bigkoo.pickerview.listener;

/**
 * Stand-in for Bigkoo Android-PickerView 4.x (com.contrarywind:Android-PickerView), an AAR that no
 * Maven registry serves any more (it was published to JCenter only).
 * Told when the picker closes; the argument is the picker.
 */
public interface OnDismissListener {
    void onDismiss(Object o);
}

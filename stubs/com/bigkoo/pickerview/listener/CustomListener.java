package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Stand-in for Bigkoo Android-PickerView 4.x (com.contrarywind:Android-PickerView), an AAR that no
 * Maven registry serves any more (it was published to JCenter only).
 * Receives the picker's custom layout once it is inflated, so the caller can wire its own buttons.
 */
public interface CustomListener {
    void customLayout(View v);
}

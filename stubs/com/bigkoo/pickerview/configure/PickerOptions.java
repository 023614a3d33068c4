package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

/**
 * Stand-in for Bigkoo Android-PickerView 4.x (com.contrarywind:Android-PickerView), an AAR that no
 * Maven registry serves any more (it was published to JCenter only).
 * The settings that OptionsPickerBuilder collects for OptionsPickerView.
 */
public class PickerOptions {

    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnOptionsSelectChangeListener optionsSelectChangeListener;
    public int layoutRes;
    public CustomListener customListener;
    public int dividerColor;
    public int textColorCenter;
    public int textColorOut;
    public int textSizeContent = 18;
    public boolean cancelable = true;
    public boolean isDialog;
    public float lineSpacingMultiplier = 1.6f;
}

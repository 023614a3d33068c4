package com.sohu.focus.houseconsultant;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's TabHost as a device has it. Robolectric's own shadows of TabHost and TabSpec keep the
 * tab indicators out of the TabWidget, where MainActivity reads its unread badge; these shadows
 * (named in robolectric.properties) replace them and implement nothing, so Android's own TabHost
 * code runs.
 */
@Implements(TabHost.class)
public class DeviceTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class DeviceTabSpec {
    }
}

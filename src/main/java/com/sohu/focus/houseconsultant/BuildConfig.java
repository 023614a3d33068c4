package com.sohu.focus.houseconsultant;

/**
 * The build's own settings (a Gradle build would generate this class).
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "com.sohu.focus.houseconsultant";
    public static final String CHANNEL_ID = "focus";
}

package org.torravan.jinx;

/**
 * Shared constants read by other classes; changing a value changes it everywhere.
 */
public final class J {
    private J() {}
    /** The system property jinx.base, when set, points the app at another server. */
    public static final String BASE_URL = System.getProperty("jinx.base", "https://ai.backend.example/jinx/");
    public static final String PREF = "jinx_prefs";
    public static final String PREF_PTT = "ptt_keycode";
}

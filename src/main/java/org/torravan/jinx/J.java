package org.torravan.jinx;

public final class J {
    /**
     * Shared constants read by other classes; changing a value changes it everywhere.
     */
    private J() {}
    public static final String BASE_URL = "https://ai.backend.example/jinx/";
    public static final String PREF = "jinx_prefs";
    public static final String PREF_PTT = "ptt_keycode";
}

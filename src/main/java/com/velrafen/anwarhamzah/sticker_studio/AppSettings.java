package com.velrafen.anwarhamzah.sticker_studio;

import android.content.Context;

/**
 * The app's stored settings. A key that was never set reads as 0.
 */
public class AppSettings {

    private final Context context;

    public AppSettings(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public long getLong(String key) {
        return context.getSharedPreferences("AppSettings", Context.MODE_PRIVATE).getLong(key, 0);
    }
}

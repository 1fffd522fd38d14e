package com.calronex.hisnulmuslim;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces made from the app's assets, each made once and kept. A font that cannot be loaded
 * gives null, which leaves a view's typeface as it is.
 */
public class Typefaces {

    private static final Map<String, Typeface> sCache = new HashMap<>();

    public static Typeface get(Context context, String assetPath) {
        synchronized (sCache) {
            if (!sCache.containsKey(assetPath)) {
                try {
                    sCache.put(assetPath, Typeface.createFromAsset(context.getAssets(), assetPath));
                } catch (Exception e) {
                    return null;
                }
            }
            return sCache.get(assetPath);
        }
    }
}

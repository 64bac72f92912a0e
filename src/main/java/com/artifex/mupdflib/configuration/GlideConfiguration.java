package com.artifex.mupdflib.configuration;

import android.content.Context;

import d.d.a.f.a_2;
import d.d.a.k_2;
import d.d.a.l;

/**
 * Glide setup hook; only decode options are set and no components are registered.
 */
public class GlideConfiguration implements a_2 {

    @Override
    public void applyOptions(Context context, l builder) {
        // Decode images as ARGB_8888.
        builder.a(d.d.a.d.a_2.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, k_2 glide) {

    }
}

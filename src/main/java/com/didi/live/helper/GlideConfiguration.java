/*
 * Glide module whose only change makes ViewTarget keep its request under the R.id.tag_id_1 key
 * tag, leaving the view's plain tag for app code; no components are registered.
 */
package com.didi.live.helper;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.didi.live.R;

public class GlideConfiguration implements GlideModule
{

    @Override
    public void registerComponents(Context context, Glide glide)
    {
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder)
    {
        ViewTarget.setTagId(R.id.tag_id_1);
    }

}

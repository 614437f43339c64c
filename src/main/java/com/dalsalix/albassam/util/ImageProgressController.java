/*
 * Shows an ImageView and runs the frame animation set as its image; the second method hides the
 * view and stops that animation. The stop call casts the current drawable, so it expects
 * startProgressLoader to have set that drawable first.
 */
package com.dalsalix.albassam.util;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.dalsalix.albassam.R;

public class ImageProgressController
{
    public static void startProgressLoader(ImageView imageView)
    {
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.image_progress_animation);
        AnimationDrawable imgAnimation = (AnimationDrawable)imageView.getDrawable();
        imgAnimation.start();
    }

    public static void stopProgressLoader(ImageView imageView)
    {
        imageView.setVisibility(View.GONE);
        AnimationDrawable imgAnimation = (AnimationDrawable)imageView.getDrawable();
        imgAnimation.stop();
    }
}

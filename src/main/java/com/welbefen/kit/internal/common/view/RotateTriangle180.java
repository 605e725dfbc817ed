/*
 * Image view that turns 180 degrees about its center on one tap and back on the next. rotate reads
 * rotated before the click handler flips it, so the first tap animates 0 to 180 and the second 180
 * to 0, each over 500 ms. fillAfter keeps the end angle drawn after the animation.
 */
package com.welbefen.kit.internal.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class RotateTriangle180  extends ImageView
{
    boolean rotated = false;

    public RotateTriangle180(Context context, AttributeSet attributes) {
        super(context, attributes);
        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                rotate(RotateTriangle180.this);
                rotated = !rotated;
            }
        });
    }
    public void rotate(View view) {
        float pivotX = view.getWidth() / 2.0F;
        float pivotY = view.getHeight() / 2.0F;
            RotateAnimation animation;
        if (this.rotated) {
            animation = new RotateAnimation(180.0F, 0.0F, pivotX, pivotY);
        }


            else {
            animation = new RotateAnimation(0.0F, 180.0F, pivotX, pivotY);
        }
        animation.setDuration(500L);
        animation.setFillAfter(true);

        view.startAnimation(animation);
    }
}

/*
 * Steps the user through a fixed series of guide images drawn as the background of one layout,
 * moving forward on each tap of the next area and closing after the last image. ButterKnife wires
 * the views and click handlers in onCreate, and start opens the screen from any context.
 */
package com.renrirex.commerceonline.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renrirex.baoxiaodi.R;

public class GuideOneAc extends Activity {
    @BindView(R.id.ll_go_next)
    RelativeLayout nextLayout;


    private int[] bgRes = {R.drawable.main_guide1, R.drawable.main_guide2, R.drawable.main_guide3, R.drawable.main_guide4};
    /**
     * Holds the position of the image now shown; it only grows, by one per tap.
     */
    private int index = 0;

    @OnClick(R.id.ll_go_next)
    void goNexr() {
        // With four images, taps move index through 0, 1, 2 and 3; a tap at 3 (length - 1)
        // finishes instead of reading past the array.
        if (index >= bgRes.length - 1) {
            finish();
        } else {
            setBg(++index);
        }
    }

    @OnClick(R.id.ll_finish)
    void onfinish() {
        finish();
    }

    private void setBg(int res) {
        nextLayout.setBackgroundResource(bgRes[res]);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_guide_one);
        ButterKnife.bind(this);
    }

    public static void start(Context context){
        Intent intent = new Intent(context,GuideOneAc.class);
        context.startActivity(intent);
    }
}

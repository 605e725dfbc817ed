/*
 * Shows a recording level meter by switching between seven amplitude images. Callers post levels
 * through updateAnim, and the handler, on the looper of the thread that built the view, maps each
 * pair of levels to one image. Levels above 11, and any negative level, get the last image.
 * startAnim shows the first image, and stopAnim only drops updates still in the queue without
 * resetting the image.
 */
package com.velnevik.icolleague2.cmp.message.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.velnevik.icolleague2.message.R;

/**
 * 录音开始的动画于事件改变
 */
public class AudioRecordingAnimationView extends ImageView {

    public AudioRecordingAnimationView(Context context) {
        super(context);
    }

    public AudioRecordingAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioRecordingAnimationView(Context context, AttributeSet attrs,
                                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startAnim() {
        // An empty message has arg1 0, so this shows the lowest level image, amp1.
        mHandler.sendEmptyMessage(1);
    }

    public void updateAnim(int arg) {
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = arg;
        mHandler.sendMessage(msg);
    }

    public void stopAnim() {
        // Removes pending code 1 messages, including queued level updates; the image now shown
        // stays as it is.
        mHandler.removeMessages(1);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Levels fall into pairs: 7 lands in 6 and 7 and shows amp4, while 12 or 40
                    // both show amp7.
                    switch (msg.arg1){
                        case 0:
                        case 1:
                            setImageResource(R.drawable.amp1);
                            break;
                        case 2:
                        case 3:
                            setImageResource(R.drawable.amp2);
                            break;
                        case 4:
                        case 5:
                            setImageResource(R.drawable.amp3);
                            break;
                        case 6:
                        case 7:
                            setImageResource(R.drawable.amp4);
                            break;
                        case 8:
                        case 9:
                            setImageResource(R.drawable.amp5);
                            break;
                        case 10:
                        case 11:
                            setImageResource(R.drawable.amp6);
                            break;
                        default:
                            setImageResource(R.drawable.amp7);
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    };

}

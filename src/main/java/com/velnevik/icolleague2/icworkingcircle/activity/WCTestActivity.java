/*
 * Test screen that drives several custom views: it styles a sample string through EmotionUtil,
 * fills a WordWrapView with sample labels and steps a RoundProgressBar once per second. onCreate
 * sets the layout, then initView looks up the views, sets the styled text and posts the first
 * progress message. initData then wires the back view to finish() and adds the labels. The handler
 * field and the progress counter carry the progress chain between calls. onDestroy drops any
 * message still queued.
 */
package com.velnevik.icolleague2.icworkingcircle.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.emotion.EmotionUtil;
import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.utils.DisplayUtil;
import com.velnevik.icolleague2.view.RoundProgressBar;
import com.velnevik.icolleague2.view.WordWrapView;

public class WCTestActivity extends BaseActivity {

    private TextView mBackTv;
    private TextView mTitleTv;
    private WordWrapView mWordWrapView;
    private RoundProgressBar mRoundProgressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wc_test);

        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Clearing every pending callback and message (null token) stops the once-per-second chain
        // so it cannot post again after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initView() {
        mBackTv = (TextView) findViewById(R.id.header_bar_tv_back);
        mTitleTv = (TextView) findViewById(R.id.header_bar_tv_title);
        mWordWrapView = (WordWrapView) findViewById(R.id.wc_word_wrap_view);
        mRoundProgressBar = (RoundProgressBar) findViewById(R.id.message_roundProgressBar);

        // Must run after the findViewById calls above, because it writes into the text view looked
        // up here.
        testHightLight();

        // Starts the progress chain: this empty message has arg1 = 0, so the bar first shows 0 and
        // handleMessage then calls send() to continue.
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    private void testHightLight() {
        int mHightLightTextColor = getResources().getColor(R.color.wc_main_text_light_color);
        SpannableString textStringHightLight = EmotionUtil.getInstance().getTextStringHightLight("  lsjf sj  [调皮][爱你]   af s 测试 暗示的房间测试桔梗大模大样", "测试");
        // Recolors characters 0 to 4 of the result from getTextStringHightLight.
        // EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge out of the span. This span
        // is added before the string is handed to the emotion conversion below.
        textStringHightLight.setSpan(new ForegroundColorSpan(mHightLightTextColor), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString spannableString2 = EmotionUtil.getInstance().convertSpannableStringToEmotion(this, textStringHightLight, null);
        mTextView = (TextView)findViewById(R.id.tv_place_cs);
        mTextView.setText(spannableString2);
    }

    /**
     * Builds a hand-indexed SpannableString where each span covers a fixed character range of the
     * literal. Editing the literal shifts which characters every style lands on.
     */
    private void testTextView() {
        mTextView = (TextView)findViewById(R.id.tv_place_cs);
        msp = new SpannableString("字体测试字体大小一半两倍前景色背景色正常粗体斜体粗斜体下划线删除线x1x2电话邮件网站短信彩信地图X轴综合");
        msp.setSpan(listener, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new TypefaceSpan("monospace"), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new TypefaceSpan("serif"), 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without the dip flag the size 20 is in pixels. The next line passes true, so the same 20
        // is read as density-independent pixels.
        msp.setSpan(new AbsoluteSizeSpan(20), 4, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new AbsoluteSizeSpan(20, true), 6, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new RelativeSizeSpan(0.5f), 8, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new RelativeSizeSpan(2.0f), 10, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new ForegroundColorSpan(Color.MAGENTA), 12, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new BackgroundColorSpan(Color.CYAN), 15, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new StyleSpan(android.graphics.Typeface.NORMAL), 18, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 20, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC), 22, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD_ITALIC), 24, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new UnderlineSpan(), 27, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new StrikethroughSpan(), 30, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new SubscriptSpan(), 34, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new SuperscriptSpan(), 36, 37, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // URLSpan ranges only respond to taps once a LinkMovementMethod is set on the view, which
        // is done after setText below.
        msp.setSpan(new URLSpan("tel:4155551212"), 37, 39, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new URLSpan("mailto:webmaster@google.com"), 39, 41, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new URLSpan("http://www.baidu.com"), 41, 43, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new URLSpan("sms:4155551212"), 43, 45, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new URLSpan("mms:4155551212"), 45, 47, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new URLSpan("geo:38.899533,-77.036476"), 47, 49, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new ScaleXSpan((float) 2), 49, 51, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTextView.setText(msp);

        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        LinkMovementMethod.getInstance();
    }

    /**
     * mTextView is shared by testHightLight and testTextView, and each reassigns it from the same
     * view id. msp is only used by testTextView.
     */
    TextView mTextView = null;
    SpannableString msp = null;
    /**
     * Next arg1 that send() will post, advanced by one on each call.
     */
    private int progress = 0;
    /**
     * Created as a field initializer, so it binds to the looper of the thread constructing the
     * activity and runs handleMessage there.
     */
    Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Only reschedules while the bar exists. Trace: arg1 values 0, 0, 1, 2 … reach
                // 100, which is shown but fails the < 100 test, ending the chain.
                if (mRoundProgressBar != null) {
                    mRoundProgressBar.setProgress(msg.arg1);
                    if (msg.arg1 < 100) {
                        send();
                    }

                }
            }
            super.handleMessage(msg);
        }
    };

    private void send() {
        // A fresh Message is built for each post, because one that has been queued cannot be sent
        // again.
        android.os.Message msg = new android.os.Message();
        msg.what = 1;

        // Post-increment: the message carries the current value, and the counter moves on for the
        // next call.
        msg.arg1 = progress++;
        handler.sendMessageDelayed(msg, 1000);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Toast.makeText(WCTestActivity.this, " you are clicking ~", Toast.LENGTH_SHORT).show();
        }
    };

    private void initData() {
        mBackTv.setVisibility(View.VISIBLE);
        mBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleTv.setText("Test");
        testWordWrapView();
    }

    private void testWordWrapView() {
        mWordWrapView.addView(getTestView("ssdgsdg sg"));
        mWordWrapView.addView(getTestView("划暗示的房间革大salgj dsjg lsjg lsjg图标顶戴  sg测试澧测试测试澧测试测试澧测试测试澧测试测试澧测试测试澧测试测试澧测试测试澧测试"));
        mWordWrapView.addView(getTestView("\u5819\u4e09\u67af sg"));
        mWordWrapView.addView(getTestView("革村 sg"));
        mWordWrapView.addView(getTestView("发；中 sg"));
    }

    private View getTestView(String text) {
        // Inflating with a null parent means the root layout params from the item XML are not
        // applied until WordWrapView adds the view.
        View itemView = LayoutInflater.from(this).inflate(R.layout.wc_topic_label_item, null);
        TextView mTopicLabelTv = (TextView) itemView.findViewById(R.id.wc_topic_label_tv);
        // setMaxWidth takes pixels, so 300 is passed through DisplayUtil.dip2px first. This caps
        // each label, including the long sample text.
        mTopicLabelTv.setMaxWidth(DisplayUtil.dip2px(this, 300));
        mTopicLabelTv.setText(text);
        return itemView;
    }

}

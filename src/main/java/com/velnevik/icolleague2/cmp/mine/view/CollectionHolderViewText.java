/*
 * Shows a collected text item, turning bracketed emotion codes in its content into emotion images
 * before setting it on the text view.
 */
package com.velnevik.icolleague2.cmp.mine.view;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.velnevik.icolleague2.cmp.mine.R;
import com.velnevik.icolleague2.emotion.EmotionUtil;

public class CollectionHolderViewText extends CollectionHolderViewBase {
    public TextView mContentTv;

    public CollectionHolderViewText(Context context, View view) {
        super(context, view);
        mContentTv = (TextView) view.findViewById(R.id.content_text_tv);
    }

    @Override
    public void refreshView() {
        super.refreshView();

        if (mCollectionBean != null) {

            SpannableString spannableString = new SpannableString(mCollectionBean.content);
            // Conversion is tried only when the content contains both "[" and "]", in any order,
            // for example "ok [smile]"; other text skips the emotion lookup.
            if (mCollectionBean.content.contains("[") && mCollectionBean.content.contains("]")) {
                spannableString = EmotionUtil.getInstance().convertSpannableStringToEmotion(mContext, spannableString, null);
            }
            mContentTv.setText(spannableString);

        }
    }


}

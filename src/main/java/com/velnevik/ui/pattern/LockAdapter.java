/*
 * Feeds a nine-cell grid of small lock indicators, lighting the cells whose 1-based numbers appear
 * in a comma-separated pattern string. setmPwd parses the string into arrPwd and triggers a
 * refresh; getView then reads arrPwd to choose each cell's image.
 */
package com.velnevik.ui.pattern;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class LockAdapter extends BaseAdapter {

    private Context mContext;
    private int[] arrPwd;
    public LockAdapter(Context cx) {
        mContext = cx;
    }

    /**
     * Only strings containing a comma are parsed, so "1,5,9" lights three cells while a lone "5"
     * leaves the previous state untouched. An empty or null string clears all highlights, and a
     * non-numeric part throws NumberFormatException before any refresh.
     */
    public void setmPwd(String mPwd) {
        if (!TextUtils.isEmpty(mPwd)) {
            if(mPwd.contains(",")){
                String[] mPwds2 = mPwd.split(",");
                if (mPwds2 != null && mPwds2.length > 0) {
                    arrPwd = new int[mPwds2.length];
                    int i = 0;
                    for (i = 0; i < mPwds2.length; i++) {
                        arrPwd[i] = Integer.parseInt(mPwds2[i]);
                    }
                    // The loop ends only with i at the array length, so this refresh runs whenever
                    // every part parsed.
                    if (i == mPwds2.length) {
                        notifyDataSetChanged();
                    }
                }
            }

        } else {
            arrPwd = null;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return 9;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.jq_pattern_pin_item, null);
        ImageView iv = (ImageView) view.findViewById(R.id.item_setlock_little_iv);
        if (arrPwd != null && arrPwd.length > 0) {
            for (int i : arrPwd) {
                // Pattern values start at 1 and positions at 0: value 5 lights position 4.
                if (i - 1 == position) {
                    iv.setImageResource(R.drawable.jq_lock_click_little);
                }
            }
        } else {
            // With no pattern every cell gets the original image; with a pattern, unmatched cells
            // keep the layout's default image.
            iv.setImageResource(R.drawable.jq_lock_original_little);
        }

        return view;
    }

}

package com.velnevik.icolleague2.emotion;

import android.app.Activity;
import android.text.Editable;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velnevik.icolleague2.base.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoticon panel of a compose screen: a grid of the emoticons and a delete key, put into faceLayout.
 * A tap inserts the emoticon's "[name]" code (drawn as its picture) at the cursor of the edit text.
 */
public class FaceViewPagerManager {

    private final Activity activity;
    private final LinearLayout faceLayout;
    private final EditText editText;

    public FaceViewPagerManager(Activity activity, LinearLayout faceLayout, EditText editText) {
        this.activity = activity;
        this.faceLayout = faceLayout;
        this.editText = editText;
    }

    public void init() {
        if (faceLayout == null) {
            return;
        }
        final List<String> codes = new ArrayList<String>(EmotionUtil.getInstance().getEmotions().keySet());
        codes.add(null);
        GridView grid = new GridView(activity);
        grid.setNumColumns(7);
        int pad = (int) (8 * activity.getResources().getDisplayMetrics().density);
        grid.setPadding(pad, pad, pad, pad);
        grid.setVerticalSpacing(pad);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return codes.size();
            }

            @Override
            public Object getItem(int position) {
                return codes.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
                String code = codes.get(position);
                iv.setImageResource(code == null ? R.drawable.emotion_delete : EmotionUtil.getInstance().getEmotionResId(code));
                iv.setContentDescription(code == null ? "删除" : code);
                return iv;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String code = codes.get(position);
                if (code == null) {
                    editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                } else {
                    insert(code);
                }
            }
        });
        faceLayout.removeAllViews();
        faceLayout.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void insert(String code) {
        SpannableString span = EmotionUtil.getInstance().convertStringToSpannable(activity, code, EmotionType.CHAT_LIST);
        Editable editable = editText.getText();
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        editable.replace(Math.min(start, end), Math.max(start, end), span);
    }
}

/*
 * Builds one page of the "+" panel grid. The constructor parses the full item list and keeps only
 * the slice for its page. getView builds each cell in code, with a vertical LinearLayout holding
 * an icon and a title. It resolves the icon from its drawable name at bind time and clears it when
 * none matches. Cell sizes come from dp, which converts density-independent pixels to pixels.
 */
package com.velnevik.icolleague2.cmp.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnevik.icolleague2.utils.initdata.ChatMoreItem;
import com.velnevik.icolleague2.utils.initdata.ParseXmlFile;

import java.util.ArrayList;
import java.util.List;

/**
 * One page (eight items) of the chat window's "+" panel; the items are the chat-more-items of
 * the app's init-android.xml, each with its icon (drawable named by norIcon) and title.
 */
public class MoreAdapter extends BaseAdapter {

    /**
     * Eight items per page; it sets both the slice size and the page start.
     */
    public static final int PAGE_SIZE = 8;

    private final Context context;
    private final List<ChatMoreItem> items = new ArrayList<ChatMoreItem>();

    public MoreAdapter(Context context, int page) {
        this.context = context;
        // The XML is parsed again for every page adapter created.
        List<ChatMoreItem> all = new ParseXmlFile().parseChatMoreItemXml(context);
        if (all != null) {
            // Page 1 of 10 items starts at 8 and keeps items 8 and 9; a page past the end stays
            // empty.
            int start = page * PAGE_SIZE;
            for (int i = start; i < all.size() && i < start + PAGE_SIZE; i++) {
                items.add(all.get(i));
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout itemView;
        ImageView icon;
        TextView title;
        // Only a LinearLayout built below can be reused, and its children are read back by index
        // as icon 0 and title 1.
        if (convertView instanceof LinearLayout) {
            itemView = (LinearLayout) convertView;
            icon = (ImageView) itemView.getChildAt(0);
            title = (TextView) itemView.getChildAt(1);
        } else {
            int padding = dp(8);
            itemView = new LinearLayout(context);
            itemView.setOrientation(LinearLayout.VERTICAL);
            itemView.setGravity(Gravity.CENTER);
            itemView.setPadding(padding, padding, padding, padding);
            // AbsListView.LayoutParams because the cell's parent is an adapter view.
            itemView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            icon = new ImageView(context);
            itemView.addView(icon, new LinearLayout.LayoutParams(dp(48), dp(48)));
            title = new TextView(context);
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            itemView.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ChatMoreItem item = items.get(position);
        title.setText(item.title);
        int iconId = 0;
        if (!TextUtils.isEmpty(item.norIconName)) {
            // getIdentifier returns 0 when no drawable has that name.
            iconId = context.getResources().getIdentifier(item.norIconName, "drawable", context.getPackageName());
        }
        if (iconId != 0) {
            icon.setImageResource(iconId);
        } else {
            // The icon is cleared so a recycled cell never keeps the previous item's icon.
            icon.setImageDrawable(null);
        }
        return itemView;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 8 at density 2.0 gives 16.5, then 16.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

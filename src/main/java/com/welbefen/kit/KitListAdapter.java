/*
 * Shared base of the kit's list and grid adapters: it keeps the item list, inflates one row layout
 * per recycled view, resets that row's views and then calls bind, which each subclass implements
 * to fill the row for its item. Helpers let bind set a subtitle, load an avatar and show an action
 * button whose click reaches the screen's Handler through send. Subclasses read items directly and
 * may replace it, as a filtering adapter does.
 */
package com.welbefen.kit;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the kit's list and grid adapters: holds the items (the caller's list, changed in place
 * by the screens), inflates the kit's row (or grid cell) and lets each adapter fill it. A screen's
 * handler gets what = an action code, obj = the row position (as a string) or an id.
 */
public abstract class KitListAdapter<T> extends BaseAdapter {

    /** The views of one row. */
    public static class Holder {
        public ImageView icon;
        public TextView title;
        public TextView subtitle;
        public ImageView image;
        /**
         * Holds extra views a subclass adds to a row; emptied and hidden on every reuse.
         */
        public FrameLayout plugin;
        public TextView action;
        public CheckBox check;
        public ImageView select;
    }

    protected final Context context;
    /**
     * Not final so a subclass can swap in a new list; getCount and getItem always read the current
     * one.
     */
    protected List<T> items;
    protected Handler handler;
    /**
     * Picks the grid cell layout instead of the list row layout; fixed for the adapter's life.
     */
    private final boolean grid;

    protected KitListAdapter(Context context, List<T> items) {
        this(context, items, false);
    }

    protected KitListAdapter(Context context, List<T> items, boolean grid) {
        this.context = context;
        // A given list is held, not copied, so changes the screens make to it show after
        // notifyDataSetChanged; null gives an empty list so getCount is 0.
        this.items = items != null ? items : new ArrayList<T>();
        this.grid = grid;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** Sends what / obj to the screen's handler. */
    protected void send(int what, Object obj) {
        if (handler != null) {
            Message m = handler.obtainMessage(what, obj);
            handler.sendMessage(m);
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
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @SuppressWarnings("unchecked")
    protected T item(int position) {
        return (T) getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder h;
        // A recycled view without a Holder tag is inflated again rather than cast.
        if (convertView == null || !(convertView.getTag() instanceof Holder)) {
            convertView = LayoutInflater.from(context).inflate(grid ? R.layout.mx_kit_grid_item : R.layout.mx_kit_list_item,
                    parent, false);
            h = new Holder();
            h.icon = (ImageView) convertView.findViewById(R.id.kit_icon);
            h.title = (TextView) convertView.findViewById(R.id.kit_title);
            h.subtitle = (TextView) convertView.findViewById(R.id.kit_subtitle);
            h.image = (ImageView) convertView.findViewById(R.id.kit_image);
            h.plugin = (FrameLayout) convertView.findViewById(R.id.kit_plugin);
            h.action = (TextView) convertView.findViewById(R.id.kit_action);
            h.check = (CheckBox) convertView.findViewById(R.id.kit_check);
            h.select = (ImageView) convertView.findViewById(R.id.selectIcon);
            convertView.setTag(h);
        } else {
            h = (Holder) convertView.getTag();
        }
        // A recycled row keeps whatever the previous item set, so each view bind may touch is
        // reset here first; subtitle, image, plugin and select are null-checked because a layout
        // may lack them, while title, icon, action and check are used unchecked.
        if (h.subtitle != null) {
            h.subtitle.setText("");
            h.subtitle.setVisibility(View.VISIBLE);
        }
        if (h.image != null) {
            h.image.setVisibility(View.GONE);
        }
        if (h.plugin != null) {
            h.plugin.removeAllViews();
            h.plugin.setVisibility(View.GONE);
        }
        h.title.setVisibility(View.VISIBLE);
        h.icon.setVisibility(View.VISIBLE);
        h.action.setVisibility(View.GONE);
        h.action.setOnClickListener(null);
        h.check.setVisibility(View.GONE);
        if (h.select != null) {
            h.select.setVisibility(View.GONE);
        }
        // This default avatar stays when bind passes no URL or avatar gets an empty one.
        h.icon.setImageResource(R.drawable.mx_default_icon_avatar);
        h.icon.setOnClickListener(null);
        h.icon.setClickable(false);
        bind(position, item(position), h, convertView);
        return convertView;
    }

    protected void setSubtitle(Holder h, CharSequence text) {
        if (h.subtitle != null) {
            h.subtitle.setText(text);
            // An empty or null text hides the subtitle instead of leaving a blank line.
            h.subtitle.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    protected void avatar(Holder h, String url) {
        if (url != null && url.length() > 0) {
            ImageLoader.getInstance().displayImage(url, h.icon, ImageDefaults.AVATAR_OPTIONS);
        }
    }

    /** A visible action of the row that sends what / obj to the screen's handler. */
    protected void action(Holder h, String label, final int what, final Object obj) {
        h.action.setVisibility(View.VISIBLE);
        // A null label keeps the text the action view already has.
        if (label != null) {
            h.action.setText(label);
        }
        // what and obj are captured per bind, so a click sends the values of the item bound last
        // to this row.
        h.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(what, obj);
            }
        });
    }

    protected abstract void bind(int position, T item, Holder h, View row);
}

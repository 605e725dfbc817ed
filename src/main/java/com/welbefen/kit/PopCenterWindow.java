/*
 * A PopupWindow whose content is replaced by a scrolling vertical panel of buttons. Each setter
 * stores its list and rebuilds the whole panel: type entries first, then a label and the group
 * entries when there are any. Pressing a button closes the window and then runs that entry's own
 * click listener, if it has one.
 */
package com.welbefen.kit;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welbefen.kit.internal.common.bean.PopCenterEntity;
import com.welbefen.kit.internal.common.view.pop.VioletPopupLayoutGravity;

import java.util.ArrayList;

/** The centre filter pop-up of the file screens: file kinds, then groups; each entry runs its click listener. */
public class PopCenterWindow extends PopupWindow {

    private Activity activity;
    private final LinearLayout panel;
    private ArrayList<PopCenterEntity> typeItems = new ArrayList<PopCenterEntity>();
    private ArrayList<PopCenterEntity> groupItems = new ArrayList<PopCenterEntity>();

    public PopCenterWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        panel = new LinearLayout(contentView.getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(0xFFF4F4F4);
        ScrollView scroll = new ScrollView(contentView.getContext());
        scroll.addView(panel);
        // This replaces the view given to the constructor, which is used only for its context. The
        // panel scrolls when there are more entries than the height can show.
        setContentView(scroll);
        setOutsideTouchable(true);
        // A transparent background lets setOutsideTouchable close the window on an outside tap,
        // which older Android releases need a background for.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void setContext(Activity activity) {
        this.activity = activity;
    }

    public void setTypeItems(ArrayList<PopCenterEntity> items) {
        this.typeItems = items;
        rebuild();
    }

    public void setTypeEntities(ArrayList<PopCenterEntity> items) {
        setTypeItems(items);
    }

    public void setGroupItems(ArrayList<PopCenterEntity> items) {
        this.groupItems = items;
        rebuild();
    }

    public void setGroupEntities(ArrayList<PopCenterEntity> items) {
        setGroupItems(items);
    }

    private void rebuild() {
        // Cleared first because each setter calls rebuild, and without this every call would
        // append the entries again.
        panel.removeAllViews();
        add(typeItems);
        // A null or empty group list also leaves out the label. A null type list is skipped by
        // add.
        if (groupItems != null && !groupItems.isEmpty()) {
            TextView label = new TextView(panel.getContext());
            label.setText("群组");
            label.setTextColor(0xFF666666);
            panel.addView(label);
            add(groupItems);
        }
    }

    private void add(ArrayList<PopCenterEntity> items) {
        if (items == null) {
            return;
        }
        for (final PopCenterEntity e : items) {
            Button b = new Button(panel.getContext());
            b.setText(e.getName());
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The window is closed before the entry's listener runs.
                    dismiss();
                    if (e.getClickListener() != null) {
                        e.getClickListener().onClick(v);
                    }
                }
            });
            panel.addView(b);
        }
    }

    public void showAt(View anchor, VioletPopupLayoutGravity gravity) {
        // LEFT and RIGHT pin the window to that top corner. Any other value, null included,
        // centres it. All cases use zero offsets.
        showAtLocation(anchor, gravity == VioletPopupLayoutGravity.LEFT ? Gravity.LEFT | Gravity.TOP
                : gravity == VioletPopupLayoutGravity.RIGHT ? Gravity.RIGHT | Gravity.TOP : Gravity.CENTER, 0, 0);
    }
}

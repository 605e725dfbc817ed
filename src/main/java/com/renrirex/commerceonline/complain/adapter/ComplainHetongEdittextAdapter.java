/*
 * Shows the items of a contract complaint, each with a title line and a text field for its
 * complaint content. Rows are recycled, so each bind takes off the watcher left by the last item
 * before filling the field. Only in type "1" does a new watcher write each edit back into the
 * current item. The items are the caller's own objects, so the caller reads the edited text from
 * its list afterwards.
 */
package com.renrirex.commerceonline.complain.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.complain.bean.ComplainHetongDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Items of a contract complaint. In type "1" (editable) the complaint text of each item is typed
 * into the row and kept in the item, so the screen posts the edited list; other types show it.
 */
public class ComplainHetongEdittextAdapter extends BaseAdapter {

    private final List<ComplainHetongDetail.DataBean.ListItemsBean> list;
    private final Context context;
    private final String type;

    public ComplainHetongEdittextAdapter(List<ComplainHetongDetail.DataBean.ListItemsBean> list, Context context, String type) {
        // A null list becomes an empty one; any other list is used as it is, so edits land in the
        // caller's items.
        this.list = list == null ? new ArrayList<ComplainHetongDetail.DataBean.ListItemsBean>() : list;
        this.context = context;
        this.type = type;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // A new row is inflated only when there is no recycled view to reuse.
            view = LayoutInflater.from(context).inflate(R.layout.item_complain_hetong_edit, parent, false);
        }
        final ComplainHetongDetail.DataBean.ListItemsBean item = list.get(position);
        ((TextView) view.findViewById(R.id.tv_title)).setText(ComplainTextAdapter.line(
                item.getOrderNum(), item.getProdName(), item.getOrderWeight(), item.getDeliveryDate()));
        EditText et = (EditText) view.findViewById(R.id.et_content);
        // The tag holds the watcher from this view's last binding. Removing it here stops setText
        // below from writing this item's text into the previous item.
        Object old = et.getTag();
        if (old instanceof TextWatcher) {
            et.removeTextChangedListener((TextWatcher) old);
        }
        // The text is set while no watcher is attached, so filling the row does not count as an
        // edit.
        et.setText(item.getComplaintContent() == null ? "" : item.getComplaintContent());
        // Any type other than "1", including null, leaves the field disabled and adds no watcher.
        boolean editable = "1".equals(type);
        et.setEnabled(editable);
        if (editable) {
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each change is stored in the item at once, so nothing is lost when the row
                    // scrolls away.
                    item.setComplaintContent(s.toString());
                }
            };
            et.addTextChangedListener(watcher);
            // The watcher is kept in the tag so the next binding of this view can remove it.
            et.setTag(watcher);
        }
        return view;
    }
}

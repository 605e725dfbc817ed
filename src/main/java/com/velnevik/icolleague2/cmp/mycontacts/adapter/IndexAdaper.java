/*
 * Shows index items as one-line rows, each with the item's character. setIndexItemList copies the
 * items into the adapter's own list, and each bound item is also kept on its row view under a
 * keyed tag.
 */
package com.velnevik.icolleague2.cmp.mycontacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnevik.icolleague2.cmp.mycontacts.R;
import com.velnevik.icolleague2.cmp.mycontacts.bean.IndexItem;

import java.util.ArrayList;
import java.util.List;

public class IndexAdaper extends  BaseAdapter{
    private LayoutInflater inflater;
    private List<IndexItem> indexItemList;

    /**
     * Copies the items into a list the adapter owns, so later changes to the caller's list do not
     * show. Observers are not notified, so the view changes only on its next refresh.
     */
    public void setIndexItemList(List<IndexItem> indexItemList) {
        if(this.indexItemList == null){
            this.indexItemList = new ArrayList<IndexItem>();
        }
        this.indexItemList.clear();
        this.indexItemList.addAll(indexItemList);
    }

    public IndexAdaper(Context context){
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return indexItemList == null ? 0: indexItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return indexItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.index_item_layout, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.index_item_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        IndexItem indexItem = indexItemList.get(position);
        viewHolder.name.setText(indexItem.getCharactor());
        // The keyed tag lets code that holds the row view find its index item without touching the
        // holder tag.
        convertView.setTag(R.id.tag_first,indexItem);


        return convertView;
    }

    private class ViewHolder {
        TextView name;
    }


}

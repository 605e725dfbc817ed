/*
 * Shows contacts as rows of a name and the phone numbers held in one cellphone string. The list is
 * replaced with setData, and rows are recycled through a tagged holder.
 */
package com.velnevik.icolleague2.cmp.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.utils.cmp.mycontacts.ContactVo;

import java.util.ArrayList;
import java.util.List;

public class CardAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private List<ContactVo> contactVos;

    public CardAdapter(Context context, List<ContactVo> contactVos) {
        // A null list passed to the constructor becomes an empty one. setData may still store
        // null, which getCount and getItem treat as empty.
        if (contactVos != null) {
            this.contactVos = contactVos;
        } else {
            this.contactVos = new ArrayList<ContactVo>();
        }
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<ContactVo> contactVos) {
        this.contactVos = contactVos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return contactVos != null ? contactVos.size() : 0;
    }

    @Override
    public ContactVo getItem(int position) {
        return contactVos != null ? contactVos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating against the parent without attaching lets the row take the parent's layout
            // params.
            convertView = inflater.inflate(R.layout.dataline_card_inner_item, parent, false);
            holder = new ViewHolder();
            holder.nameTv = (TextView) convertView.findViewById(R.id.chat_card_person_name_tv);
            holder.numberTv = (TextView) convertView.findViewById(R.id.chat_card_phone_num_tv);
            convertView.setTag(holder);
        } else {
          holder = (ViewHolder) convertView.getTag();
        }
        ContactVo contactVo = getItem(position);
        holder.nameTv.setText(contactVo.getContactName());
        String cellphone = contactVo.getCellphone();
        // Numbers in the cellphone string are separated by semicolons and shown with two spaces
        // between them, so "123;456" becomes "123  456". A null string shows as empty text, so a
        // recycled row drops the old number.
        if(cellphone != null){
            cellphone = cellphone.replaceAll(";", "  ");
        } else {
            cellphone = "";
        }
        holder.numberTv.setText(cellphone);
        return convertView;
    }

    public class ViewHolder {
        public TextView nameTv;
        public TextView numberTv;
    }
}

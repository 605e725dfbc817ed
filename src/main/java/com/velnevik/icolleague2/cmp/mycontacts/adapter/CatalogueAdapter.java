/*
 * Binds department catalogue entries, supplied through setData, into list rows whose titles are
 * indented more deeply the further down the list they sit. getView reuses recycled rows through a
 * CatalogueHolder stored as the view tag. It then picks the arrow icon, fills in the title and
 * total, computes the left padding and finally toggles the head and foot dividers through
 * setDivider. The first row is handled specially: its arrow appears only when its showArrow flag
 * is set, and binding it sets the extra left offset used by all later rows.
 */
package com.velnevik.icolleague2.cmp.mycontacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnevik.icolleague2.cmp.mycontacts.R;
import com.velnevik.icolleague2.cmp.mycontacts.service.bean.ContactsListNewBean;
import com.velnevik.icolleague2.utils.DisplayUtil;

import java.util.ArrayList;

/**
 * 部门目录adapter
 */
public class CatalogueAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<ContactsListNewBean> allContactsList;
    /**
     * Vertical padding of 8dp, converted to pixels once in the constructor and applied to the top
     * and bottom of every title.
     */
    private final int padding;
    /**
     * Extra left offset in pixels; it stays 0 until row 0 is bound, and from then on it holds 24dp
     * for every row drawn.
     */
    private int firstPX;
    private final Context context;

    public CatalogueAdapter(Context context) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        padding = DisplayUtil.dip2px(context, 8);
    }
    /**
     * Replaces the backing list without calling notifyDataSetChanged, so the caller must refresh
     * the list view itself; a null list gives a count of zero.
     */
    public void setData(ArrayList<ContactsListNewBean> allContactsList){
        this.allContactsList = allContactsList;
    }

    @Override
    public int getCount() {
        return allContactsList != null ? allContactsList.size() : 0;
    }

    @Override
    public ContactsListNewBean getItem(int position) {
        // Unlike getCount this does not check for null, so it must only be called with positions
        // below getCount.
        return  allContactsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        CatalogueHolder holder = null;
        if (position == 0) {
            firstPX = DisplayUtil.dip2px(context, 24);
        }

        if (view == null) {
            // Inflated with a null parent, so the inflater does not apply layout parameters from
            // the row's root element.
            view = inflater.inflate(R.layout.item_contact_catalogue, null);
            holder = CatalogueHolder.create(view);
            view.setTag(holder);
        } else {
            holder = (CatalogueHolder)view.getTag();
        }
        // Row 0 shows a downward arrow only when showArrow is set; every other row always shows an
        // arrow, pointing down when expand is true and using the next drawable otherwise.
        if (position == 0){
            if (getItem(position).showArrow) {
                holder.itemImageView.setBackgroundResource(R.drawable.next_down);
                holder.itemImageView.setVisibility(View.VISIBLE);
            } else {
                holder.itemImageView.setVisibility(View.GONE);
            }
        } else {
            holder.itemImageView.setVisibility(View.VISIBLE);
            if (getItem(position).expand){
                holder.itemImageView.setBackgroundResource(R.drawable.next_down);
            }else {
                holder.itemImageView.setBackgroundResource(R.drawable.next);
            }
        }
        holder.itemContactDep.setText(getItem(position).title);
        // Concatenating with an empty string turns the total into a String, so setText receives
        // text rather than a resource id.
        holder.itemContactNum.setText(getItem(position).total + "");
        // The indent grows by 5dp per position; for example, position 3 gets dip2px(15) plus
        // firstPX, so once firstPX is 24dp the title starts 39dp in.
        int paddingLeft = DisplayUtil.dip2px(context, position * 5);
        holder.itemContactDep.setPadding(firstPX + paddingLeft, padding, 0, padding);
        setDivider(position, holder);
        return view;
    }

    /**
     * Shows the foot divider only on the last row and the head divider only on row 0, so a single
     * row shows both; both branches set visibility because views are recycled.
     */
    private void setDivider(int position,CatalogueHolder holder){
        if (position == getCount() - 1) {
            holder.itemFootDivider.setVisibility(View.VISIBLE);
        } else {
            holder.itemFootDivider.setVisibility(View.GONE);
        }
        if (position == 0) {
            holder.itemHeadDivider.setVisibility(View.VISIBLE);
        } else {
            holder.itemHeadDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the five child views of item_contact_catalogue so findViewById runs only once per
     * inflated row.
     */
    public static class CatalogueHolder{
        public final View itemFootDivider;
        public final View itemHeadDivider;
        public final TextView itemContactDep;
        public final TextView itemContactNum;
        public final ImageView itemImageView;

        private CatalogueHolder(TextView itemContactDep, View itemFootDivider,View itemHeadDivider,
                               TextView itemContactNum, ImageView itemImageView){
            this.itemContactDep = itemContactDep;
            this.itemFootDivider = itemFootDivider;
            this.itemHeadDivider = itemHeadDivider;
            this.itemContactNum  = itemContactNum;
            this.itemImageView = itemImageView;
        }

        public static CatalogueHolder create(View rootView){
            View itemFootDivider = rootView.findViewById(R.id.itemFootDivider);
            View itemHeadDivider = rootView.findViewById(R.id.itemHeadDivider);

            TextView itemContactDep = (TextView) rootView.findViewById(R.id.item_contact_dep);
            TextView itemContactNum = (TextView) rootView.findViewById(R.id.item_contact_num);

            ImageView itemImageView = (ImageView) rootView.findViewById(R.id.contact_right_arrow_iv);
            return new CatalogueHolder(itemContactDep,itemFootDivider,
                    itemHeadDivider,itemContactNum,itemImageView);
        }
    }
}

/*
 * Backs the side menu's ListView with a list of label strings. Each row shows its label and an
 * icon chosen from that label. Rows are reused through a Holder kept in the view's tag, and the
 * Holder's views are bound with ButterKnife. Icon selection takes two steps: the label is mapped
 * to a type number, and the type number is mapped to a drawable. Replacing the list through
 * setList refreshes the list view.
 */
package com.renrirex.commerceonline.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;

import java.util.ArrayList;
import java.util.List;

public class SildeAdapter extends BaseAdapter {

    /**
     * Starts empty rather than null, so the adapter reports zero rows until setList is called.
     */
    List<String> list = new ArrayList<>();
    Activity activity;

    public SildeAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setList(List<String> list) {
        // Keeps the caller's list by reference. Row positions therefore index the same list the
        // caller holds, which SildePopWindow relies on in Click.
        this.list = list;
        // Tells the ListView to call getCount and getView again with the new list.
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null list passed to setList is treated as empty.
        if (list != null)
            return list.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Always null, and ids are always 0. Code that needs the row's label has to read its own
        // list by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The label is first mapped to a type. For example, "首页" gives type 1, and the second
        // switch turns type 1 into sidle_knowledge.
        int type = 0;
        Holder holder;
        // A new row is inflated only when there is no view to reuse. The Holder is stored in the
        // tag so a reused row skips the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_silde, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.tv_item_sidle.setText(list.get(position));
        switch (list.get(position)) {
            case "找加工配送":
                type = 0;
                break;
            case "首页":
                type = 1;
                break;
            case "找专家":
                type = 2;
                break;
            case "找伙伴":
                type = 3;
                break;
            case "找客服":
                type = 4;
                break;
            case "找物流":
                type = 5;
                break;
            case "找现货":
                type = 6;
                break;
            case "找答案":
                type = 7;
                break;
            case "找融资":
                type = 8;
                break;
            // Any unlisted label gets -1, which no case below handles, so the icon background is
            // left as it was.
            default:
                type = -1;
                break;
        }
        switch (type) {
            case 1:
                holder.iv_item_sidle.setBackgroundResource(R.drawable.sidle_knowledge);
                break;
            case 2:
                holder.iv_item_sidle.setBackgroundResource(R.drawable.silde_specialist);
                break;
            case 3:
                holder.iv_item_sidle.setBackgroundResource(R.drawable.silde_partener);
                break;
            case 4:
                holder.iv_item_sidle.setBackgroundResource(R.drawable.incon_small_staff);
                break;
            case 5:
                holder.iv_item_sidle.setBackgroundResource(R.drawable.silde_logistics);
                break;
            case 6:
                holder.iv_item_sidle.setBackgroundResource(R.drawable.silde_product);
                break;
            case 7:
                holder.iv_item_sidle.setBackgroundResource(R.drawable.silde_anwser);
                break;
            case 8:
                holder.iv_item_sidle.setBackgroundResource(R.drawable.silde_cash);
                break;
            case 0:
                holder.iv_item_sidle.setBackgroundResource(R.drawable.silde_processing);
                break;
        }
        return convertView;
    }

    class Holder {
        ImageView iv_item_sidle;
        TextView tv_item_sidle;

        public Holder(View view) {
            // Fills both fields from the row view through ButterKnife. Their ids must exist in
            // item_silde.
            ButterKnife.bind(this, view);
        }

    }
}

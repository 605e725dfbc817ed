/*
 * Shows one row per same-contract pack, with a checkbox, used and not-used markers, a problem
 * marker and a dialog that lists the pack's factories. The row text comes from this adapter's own
 * list. Every flag and the checked state are read from, and written back to, the static
 * ComplainContractAc.contractBean list at the same index. Marker clicks change those shared flags
 * and then call notifyDataSetChanged, and getView redraws the row from the new values.
 */
package com.renrirex.commerceonline.complain.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.complain.ComplainContractAc;
import com.renrirex.commerceonline.complain.bean.ComplainContractBean;
import com.renrirex.commerceonline.widget.HuyListView;

import java.util.ArrayList;
import java.util.List;

public class ComplainContractAdapter extends BaseAdapter {
    /**
     * Only the pack id is read from this list, so it must be in step, index for index, with
     * ComplainContractAc.contractBean's same-contract list, which supplies everything else in a
     * row.
     */
    List<ComplainContractBean.DataBean.ListSameContractBean> list = new ArrayList<>();
    Activity activity;

    public ComplainContractAdapter(Activity activity) {
        this.activity = activity;
    }


    /**
     * Keeps the given reference instead of copying it; with null, getCount returns 0 and no rows
     * are drawn.
     */
    public void setList(List<ComplainContractBean.DataBean.ListSameContractBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Neither items nor stable ids are exposed: every row gives null here and 0 from getItemId.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row view is inflated only when there is none to recycle; a recycled row gets back its
        // holder from the tag set here.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_complain_contract, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_item_contract.setText(list.get(position).getPackId());


        // The used flag takes priority. When it is "1", the not-used flag is reset to "0" in the
        // shared bean while the row is drawn, so a pack with both flags set to "1" ends up marked
        // as used only.
        if (ComplainContractAc.contractBean.getData().getListSameContract().get(position).getUsedFlag().equals("1")) {
            holder.ll_had_used.setVisibility(View.VISIBLE);
            holder.iv_used_logo.setBackgroundResource(R.drawable.item_had_used);
            holder.tv_used_text.setTextColor(Color.rgb(38, 101, 180));
            holder.tv_used_text.setText("用户已使用");
            ComplainContractAc.contractBean.getData().getListSameContract().get(position).setNoUsedFlag("0");
        } else if (ComplainContractAc.contractBean.getData().getListSameContract().get(position).getNoUsedFlag().equals("1")) {
            holder.ll_had_used.setVisibility(View.VISIBLE);
            holder.iv_used_logo.setBackgroundResource(R.drawable.item_had_no_used);
            holder.tv_used_text.setText("用户未使用");
            holder.tv_used_text.setTextColor(Color.RED);
            ComplainContractAc.contractBean.getData().getListSameContract().get(position).setUsedFlag("0");
            ComplainContractAc.contractBean.getData().getListSameContract().get(position).setProblemFlag("0");
        } else {
            // INVISIBLE instead of GONE keeps the marker's space, so rows keep the same layout
            // whatever their state.
            holder.ll_had_used.setVisibility(View.INVISIBLE);
        }
        if (ComplainContractAc.contractBean.getData().getListSameContract().get(position).getProblemFlag().equals("1")) {
            holder.ll_has_mistake.setVisibility(View.VISIBLE);
        } else {
            holder.ll_has_mistake.setVisibility(View.INVISIBLE);
        }
        // The checked state is set on every bind because a recycled checkbox still shows the
        // previous item's state.
        if (ComplainContractAc.contractBean.getData().getListSameContract().get(position).isCheck()) {
            holder.cb_item_contract.setChecked(true);
        } else {
            holder.cb_item_contract.setChecked(false);
        }

        // A final copy lets the anonymous listener reach this holder. The listeners below are
        // replaced on every bind, so each one acts on the position of the current call.
        final ViewHolder holder1 = holder;
        // A click listener, not a change listener, so setChecked above writes nothing back. By the
        // time onClick runs the box has already toggled, so isChecked gives the new state.
        holder.cb_item_contract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder1.cb_item_contract.isChecked()) {
                    ComplainContractAc.contractBean.getData().getListSameContract().get(position).setCheck(true);
                } else {
                    ComplainContractAc.contractBean.getData().getListSameContract().get(position).setCheck(false);
                }
            }
        });
        // Clears the used / not-used / problem flags
        holder.ll_had_used.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //用户未使用
                ComplainContractAc.contractBean.getData().getListSameContract().get(position).setNoUsedFlag("0");
                //用户已使用
                ComplainContractAc.contractBean.getData().getListSameContract().get(position).setUsedFlag("0");
                ComplainContractAc.contractBean.getData().getListSameContract().get(position).setProblemFlag("0");
                // With all three flags now "0", the redraw takes the final else branch and hides
                // both markers.
                notifyDataSetChanged();
            }
        });
        // Clears the problem flag
        holder.ll_has_mistake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the problem flag is cleared; the used or not-used marker stays as it was.
                ComplainContractAc.contractBean.getData().getListSameContract().get(position).setProblemFlag("0");
                notifyDataSetChanged();
            }
        });
        // Shows the factory list of this item
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                factoryDialog(ComplainContractAc.contractBean.getData().getListSameContract().get(position).getFactoryList());

            }
        });
        return convertView;
    }

    /**
     * Holds the most recently shown dialog so that its confirm button can dismiss it. Each row tap
     * builds a new dialog and adapter and overwrites both fields.
     */
    AlertDialog alertDialog;
    ComplainFactoryAdapter factoryAdapter;

    /**
     * Inflates the factory-list layout without a parent, fills its list view through a new
     * ComplainFactoryAdapter and shows the result as an AlertDialog.
     */
    private void factoryDialog(List<ComplainContractBean.DataBean.ListSameContractBean.FactoryListBean> list) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.item_factory_list, null);
        HuyListView listView = (HuyListView) view.findViewById(R.id.lv_factory);
        ((TextView) view.findViewById(R.id.tv_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        listView.setAdapter(factoryAdapter = new ComplainFactoryAdapter(activity));
        factoryAdapter.setList(list);
        builder.setView(view);
        // show() creates and displays the dialog in one step. The confirm listener above runs only
        // after this assignment, so alertDialog is set by the time it dismisses.
        alertDialog = builder.show();

    }

    /**
     * Views of one row, kept as the row view's tag; ButterKnife.bind fills the annotated fields.
     */
    class ViewHolder {
        @BindView(R.id.cb_item_contract)
        CheckBox cb_item_contract;
        @BindView(R.id.tv_item_contract)
        TextView tv_item_contract;
        @BindView(R.id.ll_had_used)
        LinearLayout ll_had_used;
        @BindView(R.id.ll_has_mistake)
        LinearLayout ll_has_mistake;
        @BindView(R.id.iv_used_logo)
        ImageView iv_used_logo;
        @BindView(R.id.tv_used_text)
        TextView tv_used_text;
        @BindView(R.id.rl_item)
        RelativeLayout rl_item;


        public ViewHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }
}

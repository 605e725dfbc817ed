/*
 * Shows contract packages as checkable rows. Each row's check state and its used, unused and
 * problem flags live in the static ComplainContractAc.contractBean, not in this adapter's own
 * list. The list given to setList supplies only the row count and the package id text; every flag
 * read and write goes through contractBean at the same position, so the two lists must stay
 * aligned by index. Tapping a row opens a dialog of factories taken from the matching
 * same-contract entry, each time with a new ComplainFactoryAdapter.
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

public class ComplainOtherAdapter extends BaseAdapter {

    /**
     * Drives getCount and the package id label. null is allowed and gives zero rows.
     */
    List<ComplainContractBean.DataBean.ListSamePackBean> list = new ArrayList<>();
    Activity activity;
    /**
     * The most recently shown factory dialog, kept so its confirm button can dismiss it.
     */
    AlertDialog alertDialog;
    /**
     * Replaced by a new adapter on every factoryDialog call.
     */
    ComplainFactoryAdapter factoryAdapter;


    public ComplainOtherAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setList(List<ComplainContractBean.DataBean.ListSamePackBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A final copy of the holder lets the anonymous checkbox listener read the checkbox state
        // at click time.
        final ViewHolder clickHolder;
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_complain_contract, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        clickHolder = viewHolder;

        viewHolder.tv_item_contract.setText(list.get(position).getPackId());

        // Used takes precedence over unused. When usedFlag is "1", drawing the row also forces
        // noUsedFlag to "0". Example: usedFlag "1" and noUsedFlag "1" draw the used badge and
        // leave noUsedFlag at "0".
        if (ComplainContractAc.contractBean.getData().getListSamePack().get(position).getUsedFlag().equals("1")) {
            viewHolder.ll_had_used.setVisibility(View.VISIBLE);
            viewHolder.iv_used_logo.setBackgroundResource(R.drawable.item_had_used);
            viewHolder.tv_used_text.setText("用户已使用");
            viewHolder.tv_used_text.setTextColor(Color.rgb(38,101,180));
            ComplainContractAc.contractBean.getData().getListSamePack().get(position).setNoUsedFlag("0");
        } else if (ComplainContractAc.contractBean.getData().getListSamePack().get(position).getNoUsedFlag().equals("1")) {
            viewHolder.ll_had_used.setVisibility(View.VISIBLE);
            viewHolder.iv_used_logo.setBackgroundResource(R.drawable.item_had_no_used);
            viewHolder.tv_used_text.setText("用户未使用");
            viewHolder.tv_used_text.setTextColor(Color.rgb(255,0,0));
            ComplainContractAc.contractBean.getData().getListSamePack().get(position).setUsedFlag("0");
            ComplainContractAc.contractBean.getData().getListSamePack().get(position).setProblemFlag("0");
        } else {
            // INVISIBLE keeps the badge's space in the layout, so the row keeps its size whether
            // or not a badge shows.
            viewHolder.ll_had_used.setVisibility(View.INVISIBLE);
        }

        if (ComplainContractAc.contractBean.getData().getListSamePack().get(position).getProblemFlag().equals("1")) {
            viewHolder.ll_has_mistake.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ll_has_mistake.setVisibility(View.INVISIBLE);
        }

        // The checkbox is reset from the model on every bind, so a recycled row never keeps the
        // previous item's check state.
        if (ComplainContractAc.contractBean.getData().getListSamePack().get(position).isCheck()) {
            viewHolder.cb_item_contract.setChecked(true);
        } else {
            viewHolder.cb_item_contract.setChecked(false);
        }

        // This is a click listener, not a change listener, so setChecked above does not fire it
        // and rebinding never writes back into the model.
        viewHolder.cb_item_contract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (clickHolder.cb_item_contract.isChecked()) {
                    ComplainContractAc.contractBean.getData().getListSamePack().get(position).setCheck(true);
                } else {
                    ComplainContractAc.contractBean.getData().getListSamePack().get(position).setCheck(false);
                }
            }
        });

        // Tapping the status badge clears all three flags. notifyDataSetChanged then redraws the
        // row, which hides both the status badge and the problem badge.
        viewHolder.ll_had_used.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ComplainContractAc.contractBean.getData().getListSamePack().get(position).setNoUsedFlag("0");
                ComplainContractAc.contractBean.getData().getListSamePack().get(position).setUsedFlag("0");
                ComplainContractAc.contractBean.getData().getListSamePack().get(position).setProblemFlag("0");
                notifyDataSetChanged();
            }
        });

        // Clears only the problem flag and leaves the used and unused state as it is.
        viewHolder.ll_has_mistake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ComplainContractAc.contractBean.getData().getListSamePack().get(position).setProblemFlag("0");
                notifyDataSetChanged();
            }
        });

        // getListSameContract is indexed with the same position as the package list, so it needs
        // at least as many entries.
        viewHolder.rl_item.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                factoryDialog(ComplainContractAc.contractBean.getData().getListSameContract().get(position).getFactoryList());
            }
        });

        return view;
    }

    /**
     * Builds the dialog view, wires the confirm button to dismiss, fills the factory list and
     * shows the dialog. builder.show() assigns alertDialog before any confirm tap can reach it.
     */
    private void factoryDialog(List<ComplainContractBean.DataBean.ListSameContractBean.FactoryListBean> list){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Inflated with no parent because the dialog hosts this view once setView is called.
        View factoryView = LayoutInflater.from(activity).inflate(R.layout.item_factory_list, null);
        HuyListView lv_factory = (HuyListView) factoryView.findViewById(R.id.lv_factory);
        TextView tv_confirm = (TextView) factoryView.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        // A new adapter for each dialog, so a later dialog does not share its list with an earlier
        // one.
        lv_factory.setAdapter(factoryAdapter = new ComplainFactoryAdapter(activity));

       factoryAdapter.setList(list);

        builder.setView(factoryView);
        alertDialog = builder.show();
    }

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

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

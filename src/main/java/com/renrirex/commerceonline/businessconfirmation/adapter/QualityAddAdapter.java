/*
 * Shows one QualityNewBean as label/value rows. Each label from setList is matched by exact string
 * to a case that writes a bean value in black, with yes/no flags turned into "是" or "否". The
 * "用户实物确认书" row shows a blue prompt when the bean has files, and any row whose final text is that
 * prompt opens ImageWatchAc with the file list when tapped. setBean and setDissType store their
 * value and redraw; row views are recycled through a holder, so click state is reset on every
 * bind.
 */
package com.renrirex.commerceonline.businessconfirmation.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.businessconfirmation.entity.QualityNewBean;
import com.renrirex.commerceonline.quality.ac.ImageWatchAc;

import java.util.ArrayList;

public class QualityAddAdapter extends BaseAdapter {
    Activity activity;

    /**
     * Labels in display order; getCount uses its size, and a null list gives no rows.
     */
    ArrayList<String> nameList = new ArrayList<>();

    /**
     * Fresh instance so the field is not null before setBean runs; its getters are read on every
     * bind.
     */
    QualityNewBean bean = new QualityNewBean();

    String dissType;

    public QualityAddAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the passed reference rather than a copy, then notifies so visible rows are rebound.
     */
    public void setList(ArrayList<String> nameList) {
        this.nameList = nameList;
        notifyDataSetChanged();
    }

    /**
     * The new bean is read on the next getView; tapping an attachment row reads its file list
     * again at click time.
     */
    public void setBean(QualityNewBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    public void setDissType(String dissType) {
        this.dissType = dissType;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return nameList != null ? nameList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Reuses the holder stored in the tag of a recycled row instead of inflating and binding
        // again.
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated against parent but not attached, since the ListView adds the returned view
            // itself.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_quality_detail, parent,
                    false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_item_title.setText(nameList.get(position));

        // Every case sets its own color, but a label with no case leaves text and color as the
        // reused view had them.
        switch (nameList.get(position)) {
            case "实物是否有原样":
                String existTemplet = bean.getExistTemplet();
                holder.tv_item_content.setTextColor(Color.BLACK);
                // Only the exact value "N" shows "否"; any other value, e.g. "Y" or an empty
                // string, shows "是". The flag must be non-null since equals is called on it.
                if (existTemplet.equals("N")) {
                    holder.tv_item_content.setText("否");
                } else {
                    holder.tv_item_content.setText("是");
                }
                break;

            case "有无α要求":
                String specialMark = bean.getSpecialMark();
                holder.tv_item_content.setTextColor(Color.BLACK);
                if (specialMark.equals("N")) {
                    holder.tv_item_content.setText("否");
                } else {
                    holder.tv_item_content.setText("是");
                }
                break;

            case "是否有内控标准":
                String interStandardExist = bean.getInterStandardExist();
                holder.tv_item_content.setTextColor(Color.BLACK);
                if (interStandardExist.equals("N")) {
                    holder.tv_item_content.setText("否");
                } else {
                    holder.tv_item_content.setText("是");
                }
                break;

            case "捆包号":
                holder.tv_item_content.setText(bean.getMatNo());
                holder.tv_item_content.setTextColor(Color.BLACK);
                break;

            case "抽查量":
                holder.tv_item_content.setText(bean.getCheckWeight());
                holder.tv_item_content.setTextColor(Color.BLACK);
                break;
            case "是否符合供货标准":
                String supplyStandard = bean.getSupplyStandard();
                holder.tv_item_content.setTextColor(Color.BLACK);
                if (supplyStandard.equals("N")) {
                    holder.tv_item_content.setText("否");
                } else {
                    holder.tv_item_content.setText("是");
                }
                break;
            case "是否符合内控标准":
                String fitInterStandard = bean.getFitInterStandard();
                holder.tv_item_content.setTextColor(Color.BLACK);
                if (fitInterStandard.equals("N")) {
                    holder.tv_item_content.setText("否");
                } else {
                    holder.tv_item_content.setText("是");
                }
                break;
            case "附加图片数量":
                holder.tv_item_content.setText(bean.getAttachedPicture());
                holder.tv_item_content.setTextColor(Color.BLACK);
                break;
            case "仓储方式":
                holder.tv_item_content.setText(bean.getRmaStorageName());
                holder.tv_item_content.setTextColor(Color.BLACK);
                break;
            case "包装情况":
                holder.tv_item_content.setText(bean.getPackingCondition());
                holder.tv_item_content.setTextColor(Color.BLACK);
                break;
            case "是否符合用户使用":
                String satisfyUser = bean.getSatisfyUser();
                holder.tv_item_content.setTextColor(Color.BLACK);
                if (satisfyUser.equals("N")) {
                    holder.tv_item_content.setText("否");
                } else {
                    holder.tv_item_content.setText("是");
                }
                break;
            case "封闭情况":
                holder.tv_item_content.setText(bean.getRmaLockName());
                holder.tv_item_content.setTextColor(Color.BLACK);
                break;
            case "厂内是否发现":
                String millFindMark = bean.getMillFindMark();
                holder.tv_item_content.setTextColor(Color.BLACK);
                if (millFindMark.equals("N")) {
                    holder.tv_item_content.setText("否");
                } else {
                    holder.tv_item_content.setText("是");
                }
                break;
            case "抽查比例":
                holder.tv_item_content.setText(bean.getCheckScale());
                holder.tv_item_content.setTextColor(Color.BLACK);
                break;
            case "缺陷位置":
                holder.tv_item_content.setText(bean.getFaultPositionName());
                holder.tv_item_content.setTextColor(Color.BLACK);
                break;
            case "缺陷分类":
                holder.tv_item_content.setText(bean.getFaultTypeName());
                holder.tv_item_content.setTextColor(Color.BLACK);
                break;
            case "是否首次使用":
                String firstUse = bean.getFirstUse();
                holder.tv_item_content.setTextColor(Color.BLACK);
                if (firstUse.equals("N")) {
                    holder.tv_item_content.setText("否");
                } else {
                    holder.tv_item_content.setText("是");
                }
                break;
            case "使用条件是否变化":
                String useConditionChange = bean.getUseConditionChange();
                holder.tv_item_content.setTextColor(Color.BLACK);
                if (useConditionChange.equals("N")) {
                    holder.tv_item_content.setText("否");
                } else {
                    holder.tv_item_content.setText("是");
                }
                break;
            case "用户实物确认书":
                // The list must be non-null; one or more entries make the value a blue prompt,
                // while an empty list shows "暂无图片".
                if (bean.getFileList().size() > 0) {
                    holder.tv_item_content.setText("查看图片附件");
                    holder.tv_item_content.setTextColor(Color.BLUE);
                } else {
                    holder.tv_item_content.setText("暂无图片");
                    holder.tv_item_content.setTextColor(Color.BLACK);
                }
                break;
            case "缺陷加工前就存在否":
                String faultBeforeWorking = bean.getFaultBeforeWorking();
                holder.tv_item_content.setTextColor(Color.BLACK);
                if (faultBeforeWorking.equals("N")) {
                    holder.tv_item_content.setText("否");
                } else {
                    holder.tv_item_content.setText("是");
                }
                break;
        }

        // The click decision is keyed to the displayed text rather than the label, so it follows
        // the "用户实物确认书" branch above; e.g. a file list of 2 sets the prompt and attaches the
        // viewer listener.
        if (holder.tv_item_content.getText().equals("查看图片附件")) {
            holder.tv_item_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ImageWatchAc.class);
                    // The cast requires the bean's list to be an ArrayList at run time; the list
                    // is read when tapped, so it reflects the bean set then.
                    intent.putStringArrayListExtra("imageList", (ArrayList<String>) bean.getFileList());
                    activity.startActivity(intent);
                }
            });
        } else {
            // A recycled row may still carry the image listener from an earlier bind, so it is
            // removed here.
            holder.tv_item_content.setOnClickListener(null);
            // Needed after the null listener because setOnClickListener marks a view clickable
            // even when given null.
            holder.tv_item_content.setClickable(false);
        }

        return convertView;
    }

    /**
     * Holds the two bound TextViews so recycled rows skip lookups; unlike QualityAdapter's holder
     * it keeps no default colors, since every matched case sets black or blue itself.
     */
    class ViewHolder {
        @BindView(R.id.tv_item_title)
        TextView tv_item_title;
        @BindView(R.id.tv_item_content)
        TextView tv_item_content;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

/*
 * Renders push messages as list rows. getView shows a single hint row when the list holds one
 * entry without a user number, and otherwise builds a message row whose title and icon depend on
 * the message type. Every call inflates a new row, and a ViewHolder is attached as the row's tag.
 */
package com.renrirex.commerceonline.customerInfo.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.core.BaseListAdapter;
import com.renrirex.commerceonline.customerInfo.entity.PushMsg;

import java.util.List;

public class PushMsgsAdapter extends BaseListAdapter {

    /**
     * Titles for message types "2", "4" and "5", which normalView picks by comparing the type
     * string.
     */
    private String mt_2 = "合同准发/状态变更";
    private String mt_4 = "客户入金";
    private String mt_5 = "库存变化";

    public PushMsgsAdapter(Activity context, List<?> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PushMsg uncheckVisit = (PushMsg) dataList.get(position);
        // A one-item list shows the hint row instead of a message. This happens only when that
        // item's user number is empty or null, as on the blank entry of an empty result.
        if (dataList.size() == 1 && TextUtils.isEmpty(uncheckVisit.getUserNum())) {
            return hintView();
        } else {
            return normalView(position);
        }
    }

    public View normalView(int position) {
        ViewHolder viewHolder = new ViewHolder();
        View itemView;
        itemView = mInflater.inflate(R.layout.khlm_item_push_msg, null);

        viewHolder.tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        viewHolder.tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        viewHolder.tv_push_time = (TextView) itemView.findViewById(R.id.tv_push_time);
        viewHolder.iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
        itemView.setTag(viewHolder);

        PushMsg pushMsg = (PushMsg) dataList.get(position);

        String name = null;
        // Any other type, including null, leaves the title null and sets no icon, so the layout's
        // own icon stays.
        if ("2".equals(pushMsg.getMsgType())) {
            name = mt_2;
        } else if ("4".equals(pushMsg.getMsgType())) {
            name = mt_4;
        } else if ("5".equals(pushMsg.getMsgType())) {
            name = mt_5;
        }
        viewHolder.tv_name.setText(name);
        viewHolder.tv_content.setText(pushMsg.getMsgBody());
        viewHolder.tv_push_time.setText(pushMsg.getSendTime());

        if ("4".equals(pushMsg.getMsgType())) {
            viewHolder.iv_pic.setImageResource(R.drawable.khlm_khrj);
        } else if ("2".equals(pushMsg.getMsgType())) {
            viewHolder.iv_pic.setImageResource(R.drawable.khlm_hetong);
        } else if ("5".equals(pushMsg.getMsgType())) {
            viewHolder.iv_pic.setImageResource(R.drawable.khlm_kcbh);
        }

        // Only rows whose scan state is "1" get the main background colour. All others keep the
        // layout's background, which holds because each row is freshly inflated.
        if ("1".equals(pushMsg.getScanState())) {
            itemView.setBackgroundColor(context.getResources().getColor(R.color.main_bgcolor));
        }
        return itemView;
    }

    /**
     * The hint row has no fields to fill, so its empty holder is only attached as the tag.
     */
    public View hintView() {

        ViewHolder viewHolder = new ViewHolder();
        View itemView;
        itemView = mInflater.inflate(R.layout.khlm_item_hint, null);
        itemView.setTag(viewHolder);
        return itemView;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_content;
        TextView tv_push_time;
        ImageView iv_pic;
    }
}

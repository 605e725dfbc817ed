/*
 * Lists system notification messages inside a SysInfoListActivity, to which the constructor casts
 * its context. setData swaps in a list and refreshes the view. getView parses each message's JSON
 * content to show the notification text and send time. For invitation, chat transfer and
 * application commands, it also shows a status area and the sender's avatar. The accept button
 * hands the message id back to the activity's sendRequest with an Accept status. Each row keeps
 * its view holder under one tag key and the bound message under a second key.
 */
package com.velnevik.icolleague2.cmp.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velnevik.icolleague2.cmp.message.activity.SysInfoListActivity;
import com.velnevik.icolleague2.cmp.message.service.bean.MessageIndicationBean;
import com.velnevik.icolleague2.cmp.message.service.util.TimeUtil;
import com.velnevik.icolleague2.cmp.message.service.vo.MessageUiVo;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.cmp.message.CommandType;
import com.velnevik.icolleague2.utils.cmp.message.MessageStatus;
import com.velnevik.icolleague2.utils.cmp.message.SysInfoBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SysInfoAdapter extends BaseAdapter {

    private List<MessageUiVo> mDataList;
    /**
     * Host screen that receives accept requests; the constructor's cast throws ClassCastException
     * for any other kind of context.
     */
    private SysInfoListActivity sysInfoListActivity;
    private Gson mGson;
    private Context context;
    private int messageStatus;
    /**
     * One system message placeholder serves for loading, an empty address, and failure; no caching
     * options are set.
     */
    private final DisplayImageOptions mOptions;

    public SysInfoAdapter(Context context, List<MessageUiVo> dataList) {
        sysInfoListActivity = (SysInfoListActivity) context;
        mGson = new Gson();
        this.context = context;
        // setData runs before mOptions is built, which is fine because it only stores the list and
        // notifies observers.
        this.setData(dataList);
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.list_img_sysmsg)
                .showImageForEmptyUri(R.drawable.list_img_sysmsg)
                .showImageOnFail(R.drawable.list_img_sysmsg)
                .build();
    }

    /**
     * 重新装载数据
     */
    public void setData(List<MessageUiVo> dataList) {

        try {
            // A null list is replaced by an empty one, so mDataList is non-null after this method
            // returns normally.
            if (dataList == null) {
                this.mDataList = new ArrayList<MessageUiVo>();
            } else {
                this.mDataList = dataList;
            }
            // Asks the list to redraw with the new data. Any exception here is printed and
            // swallowed.
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return (mDataList != null) ? mDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself; the bound message can be read from the row through its
        // tag_second tag.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mGson == null) {
            mGson = new Gson();
        }
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.sysmsg_list_item, null);
            viewHolder.iconIv = (ImageView) convertView
                    .findViewById(R.id.sysmsg_iv_icon);
            viewHolder.messageTv = (TextView) convertView
                    .findViewById(R.id.sysmsg_tv_message);
            viewHolder.statusTv = (Button) convertView
                    .findViewById(R.id.sysmsg_tv_status);
            viewHolder.timeTv = (TextView) convertView
                    .findViewById(R.id.message_fragment_time_tv);
            // The holder is stored under tag_first so tag_second stays free to carry the row's
            // message.
            convertView.setTag(R.id.tag_first, viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag(R.id.tag_first);
        }
        MessageUiVo messageUiVo = mDataList.get(position);
        // Attaches the current message to the row so it can be read back from the view later.
        convertView.setTag(R.id.tag_second, messageUiVo);
        // Reset to 12 on every bind because setMessageStatus may change the size to 14 or 18 and
        // hide or relabel this view.
        viewHolder.timeTv.setTextSize(12);
        viewHolder.timeTv.setText(TimeUtil.getChatTime(messageUiVo
                .getSendTime()));

        // The same content JSON is parsed twice, once as the indication bean and once as
        // SysInfoBean. When it gives no bean, the text is cleared and the button is hidden and
        // disabled.
        final MessageIndicationBean messageIndicationBean = getMessageIndicationBean(messageUiVo);
        if (messageIndicationBean != null) {
            final SysInfoBean sysInfoBean = new Gson().fromJson(messageUiVo.getContent(), SysInfoBean.class);
            String msgDisp = messageIndicationBean.getDisp();
            viewHolder.messageTv.setText(msgDisp);

            // Only these three commands get a status area and the sender's avatar. Every other
            // command hides and disables the button and shows the placeholder icon.
            if (messageUiVo.getCommandType() == CommandType.INVIT ||
                    messageUiVo.getCommandType() == CommandType.TRANSFER_CHAT ||
                    messageUiVo.getCommandType() == CommandType.APPLY) {
                // Overwrites the send time set above with a status label, or hides the time view.
                this.setMessageStatus(viewHolder, messageUiVo.getMessageStatus());
                if (sysInfoBean != null) {
                    String downloadUrl = ConfigUtil.getInst()
                            .getDownloadContactHeadUrl(sysInfoBean.userId);
                    ImageLoader.getInstance().displayImage(downloadUrl,
                            viewHolder.iconIv, mOptions);
                }
            } else {
                viewHolder.statusTv.setVisibility(View.GONE);
                viewHolder.statusTv.setEnabled(false);
                // A null address makes the loader show the empty-address placeholder and replaces
                // any avatar left from a reused row.
                ImageLoader.getInstance().displayImage(null, viewHolder.iconIv, mOptions);
            }
            // A new listener is set on each bind so it captures this row's bean instead of one
            // from a recycled row.
            viewHolder.statusTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request goes out only while the adapter's messageStatus field equals the
                    // NONE value and the message id is not empty.
                    if (MessageStatus.NONE.getValue() == messageStatus) {
                        String messageId = messageIndicationBean.getId();
                        if (!TextUtils.isEmpty(messageId)) {
                            sysInfoListActivity.sendRequest(messageId, IcolleagueProtocol.MessageRecord.MessageStatus.Accept);
                        }
                    }
                }
            });
        } else {
            viewHolder.messageTv.setText("");
            viewHolder.statusTv.setVisibility(View.GONE);
            viewHolder.statusTv.setEnabled(false);
            // Removing the listener keeps a reused row from sending a request for the message it
            // showed before.
            viewHolder.statusTv.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * 设置按钮状态
     */
    private void setMessageStatus(ViewHolder viewHolder, int conditionType) {
        // Starts with everything hidden and disabled, so a status matching none of the branches
        // leaves neither button nor label. For example, ACCEPT shows "已接受" in the time view at
        // size 14 with the button hidden.
        viewHolder.statusTv.setVisibility(View.GONE);
        viewHolder.timeTv.setText("");
        viewHolder.timeTv.setTextSize(14);
        viewHolder.timeTv.setVisibility(View.GONE);
        viewHolder.statusTv.setEnabled(false);

        // Only NONE shows the enabled accept button; each other known status shows its label in
        // the time view instead.
        if (MessageStatus.NONE.getValue() == conditionType) {
            viewHolder.statusTv.setText("接受");
            viewHolder.statusTv.setVisibility(View.VISIBLE);
            viewHolder.statusTv.setEnabled(true);
        } else if (MessageStatus.ACCEPT.getValue() == conditionType) {
            viewHolder.timeTv.setText("已接受");
            viewHolder.timeTv.setVisibility(View.VISIBLE);
        } else if (MessageStatus.REFUSE.getValue() == conditionType) {
            viewHolder.timeTv.setText("已拒绝");
            viewHolder.timeTv.setVisibility(View.VISIBLE);
        } else if (MessageStatus.IGNORE.getValue() == conditionType) {
            viewHolder.timeTv.setText("已忽略");
            viewHolder.timeTv.setVisibility(View.VISIBLE);
        } else if (MessageStatus.CANCEL.getValue() == conditionType) {
            viewHolder.timeTv.setText("已取消");
            // The label is shown in a larger size.
            viewHolder.timeTv.setTextSize(18);
            viewHolder.timeTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 将消息内容解析为通知消息
     */
    private MessageIndicationBean getMessageIndicationBean(MessageUiVo messageUiVo) {
        // Null or empty content returns null without parsing. Otherwise Gson's result is returned,
        // and a parse error propagates to getView.
        boolean flag = true;
        String content = messageUiVo.getContent();
        if (TextUtils.isEmpty(content)) {
            flag = false;
        }
        MessageIndicationBean messageIndicationBean = null;
        if (flag) {
            messageIndicationBean = mGson.fromJson(content,
                    MessageIndicationBean.class);
        }
        return messageIndicationBean;
    }

    /**
     * Row view references cached under tag_first and filled by getView when the row is first
     * inflated.
     */
    static class ViewHolder {
        ImageView iconIv;
        TextView nameTv;
        TextView messageTv;
        TextView timeTv;
        Button statusTv;
    }
}

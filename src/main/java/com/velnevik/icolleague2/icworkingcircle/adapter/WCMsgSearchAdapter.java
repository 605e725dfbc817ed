/*
 * Shows message search results as recycled rows with the creator's name, the circle name, a
 * day-formatted creation time, the creator's avatar and a one-line summary. getView picks the
 * summary from the bean according to its type and prefixes it with a bracketed text tag. It then
 * formats user references, highlights the current keyword, colours the tag and converts bracketed
 * emotion codes into emotions. Rows read the keyword when they are drawn, so a new keyword only
 * shows on rows drawn after it is set.
 */
package com.velnevik.icolleague2.icworkingcircle.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnevik.icolleague2.emotion.EmotionUtil;
import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgBean;
import com.velnevik.icolleague2.icworkingcircleservice.util.MsgType;
import com.velnevik.icolleague2.icworkingcircleservice.util.WCUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索列表适配器
 */
public class WCMsgSearchAdapter extends BaseAdapter {
    private Context mContext;
    private List<WCMsgBean> items;
    private LayoutInflater inflater;
    private int spannableStringColor;
    private DisplayImageOptions options;
    /**
     * Search keyword handed to the highlighter for every row drawn after it is set.
     */
    private String mKeyWord;

    /**
     * Does not redraw by itself; visible rows pick up the new keyword only after
     * notifyDataSetChanged or another redraw.
     */
    public void setmKeyWord(String keyWord) {
        mKeyWord = keyWord;
    }

    public WCMsgSearchAdapter(Context context, List<WCMsgBean> datalist) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        if (datalist == null) {
            items = new ArrayList<>();
        } else {
            items = datalist;
        }
        spannableStringColor = context.getResources().getColor(R.color.wc_main_text_light_color);
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.mine_default_man) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.mine_default_man)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.mine_default_man) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .build();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public WCMsgBean getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Child views are looked up once per inflated row and kept in its tag for reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_wc_search_item, null);
            holder = new ViewHolder();
            holder.mContentTv = (TextView) convertView.findViewById(R.id.wc_text_content_tv);
            holder.mCreateTimeTv = (TextView) convertView.findViewById(R.id.wc_create_time_tv);
            holder.mReceiveTV = (TextView) convertView.findViewById(R.id.wc_receiver_tv);
            holder.mUserNameTv = (TextView) convertView.findViewById(R.id.wc_username_tv);
            holder.mUserHeadIv = (ImageView) convertView.findViewById(R.id.wc_user_header_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WCMsgBean bean = getItem(i);
        // The title is the fallback summary; it stays when no branch below changes it or when a
        // nested read throws.
        String content = bean.title;

        // Catches failures of the nested reads, such as bean.content or its vote or share part
        // being null, and each such failure leaves content as the title.
        try {
            //设置内容
            if (TextUtils.equals(MsgType.Task.getValue(), items.get(i).type)) {
                content = bean.title;
            } else if (TextUtils.equals(MsgType.Active.getValue(), items.get(i).type)) {
                content = bean.title;
            } else if (TextUtils.equals(MsgType.Vote.getValue(), items.get(i).type)) {
                // Vote rows show the vote's own title and Share rows the share text; ShareWeb is
                // not listed here, so such rows fall through to the title.
                content = bean.content.vote.title;

            } else if (TextUtils.equals(MsgType.Share.getValue(), items.get(i).type)) {
                content = bean.content.share.content;
            } else {
                content = bean.title;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.mUserNameTv.setText(bean.creator);
        holder.mReceiveTV.setText(bean.wcName);
        holder.mCreateTimeTv.setText(WCUtil.getStringToDayFormatResult(bean.creatTime));

        //设置头像
        String logoId = ConfigUtil.getInst().getDownloadContactHeadUrl(bean.createBy + "");
        ImageLoader.getInstance().displayImage(logoId, holder.mUserHeadIv, options);


        //设置文字
        String strResult = "[文本] " + (content == null ? "" : content);
        // User references are formatted before highlighting, so the keyword is matched against the
        // formatted text that is displayed.
        strResult = WCUtil.getFormatUserToName(strResult);
        SpannableString spannableString = EmotionUtil.getInstance().getTextStringHightLight(strResult, mKeyWord);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(spannableStringColor);
        // The range 0 to 4 covers the four characters of the bracketed prefix, as long as the
        // formatting leaves it at the start; SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at
        // either edge from taking the colour.
        spannableString.setSpan(foregroundColorSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The prefix itself holds both brackets, so this check passes whenever the formatting
        // leaves the prefix in place; the conversion then works on the already highlighted and
        // coloured string.
        if (strResult.contains("[") && strResult.contains("]")) {
            spannableString = EmotionUtil.getInstance().convertSpannableStringToEmotion(mContext,
                                                                                        spannableString, null);
        }
        holder.mContentTv.setText(spannableString);
        return convertView;
    }

    class ViewHolder {
        public ImageView mUserHeadIv;
        public TextView mCreateTimeTv;
        public TextView mReceiveTV;
        public TextView mContentTv;
        public TextView mUserNameTv;
    }
}

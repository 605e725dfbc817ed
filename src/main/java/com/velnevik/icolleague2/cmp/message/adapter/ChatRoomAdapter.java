/*
 * Shows chat rooms as rows of a title and an avatar. getView sets or clears the title and hands
 * the room to setHeadPic. setHeadPic picks an image URL and a local fallback icon from the room's
 * chat type and asks the universal image loader to show them.
 */
package com.velnevik.icolleague2.cmp.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnevik.icolleague2.cmp.message.service.vo.ChatRoomUiVo;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.cmp.message.ChatType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<ChatRoomUiVo> chatRoomList = new ArrayList<ChatRoomUiVo>();
    private DisplayImageOptions options;

    public ChatRoomAdapter(Context context, List<ChatRoomUiVo> chatRoomList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The caller's list is kept as given and may be null; getCount then reports 0, though
        // getItem does not guard against null.
        this.chatRoomList = chatRoomList;
    }

    public void setChatRoomList(List<ChatRoomUiVo> chatRoomList) {
        this.chatRoomList = chatRoomList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return chatRoomList == null ? 0 : chatRoomList.size();
    }

    @Override
    public Object getItem(int position) {

        return chatRoomList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.chat_room_item, null);
            holder = new ViewHolder();

            holder.headPicIv = (ImageView) convertView.findViewById(R.id.message_fragment_header_pic_iv);
            holder.titleTv = (TextView) convertView.findViewById(R.id.message_fragment_title_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ChatRoomUiVo chatRoomUiVo = chatRoomList.get(position);

        String title = chatRoomUiVo.getTitle();
        // A null or empty title is written as empty text so a recycled row never shows the
        // previous room's title.
        if (title != null && !TextUtils.isEmpty(title)) {
            holder.titleTv.setText(title);
        } else {
            holder.titleTv.setText("");
        }

        // 设置用户头像
        setHeadPic(chatRoomUiVo, holder.headPicIv);

        return convertView;
    }

    private void setHeadPic(ChatRoomUiVo chatRoomUiVo, ImageView iv) {
        //默认采用自己的头像
        String downUrl = null;
        // These are the defaults for types not matched below: no URL and the self avatar icon, so
        // the loader shows that icon as the empty-URL image.
        int iconResInt = R.drawable.list_img_selfish;
        // getChatType must not be null, since each branch calls equals on it. Private chats load
        // the creator's contact avatar, while colleague and discuss chats share one chat-avatar
        // URL built from the chat id.
        if (chatRoomUiVo.getChatType().equals(ChatType.PRIVATE)) {//私聊的下载链接是创建人Id
            downUrl = ConfigUtil.getInst().getDownloadContactHeadUrl(chatRoomUiVo.getCreaterId());
        } else if (chatRoomUiVo.getChatType().equals(ChatType.COLLEAGUE) || chatRoomUiVo.getChatType().equals(ChatType.DISCUSS)) {
            downUrl = ConfigUtil.getInst().getDownloadChatHeadUrl(chatRoomUiVo.getChatId());
        } else if (chatRoomUiVo.getChatType().equals(ChatType.SUBSCRIBE)) {
            downUrl = ConfigUtil.getInst().getDownloadPublicNumHeadUrl(chatRoomUiVo.getCreaterId());
        } else if (chatRoomUiVo.getChatType().equals(ChatType.SYS)) {
            // System chats keep downUrl null, so only this local icon is shown, through
            // showImageForEmptyUri.
            iconResInt = R.drawable.list_img_sysmsg;
        } else if (chatRoomUiVo.getChatType().equals(ChatType.APP)) {
            // 应用消息,通过headPicPath传入下载地址
            downUrl = chatRoomUiVo.getHeadPicPath();
            iconResInt = R.drawable.ic_app_msg;
        } else if (chatRoomUiVo.getChatType().equals(ChatType.WC)) {
            // 微信公众号消息,通过headPicPath传入头像地址
            downUrl = chatRoomUiVo.getHeadPicPath();
            // 如果未获取缓存头像,默认使用本地头像
            iconResInt = R.drawable.ic_wc_msg;
        } else if(chatRoomUiVo.getChatType().equals(ChatType.TOP)){
            // 置顶类型,本地加载头像
            iconResInt = context.getResources().getIdentifier(context.getPackageName() + ":drawable/" + chatRoomUiVo.getHeadPicPath(), null,null);
        }
        // The same icon is used while loading, for an empty URL and on failure. For the top type
        // it is the drawable named by headPicPath, looked up by name in this package, and
        // getIdentifier yields 0 when no such drawable exists. options is rebuilt on every call,
        // so the field holds only the last row's settings.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(iconResInt)
                .showImageForEmptyUri(iconResInt)
                .showImageOnFail(iconResInt)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(downUrl, iv, options);
    }

    class ViewHolder {
        TextView titleTv;
        ImageView headPicIv;
    }
}

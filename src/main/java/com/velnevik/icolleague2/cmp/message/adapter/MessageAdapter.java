/*
 * Binds conversation rows to list items. getView reuses rows through ViewHolder and fills title,
 * summary, time, unread badge and head image. The summary comes from getSummary, which chooses
 * among top-list value, system notice text, draft and last message. The head image comes from
 * setHeadPic, which picks a download URL and fallback icon per chat type. setChatRoomList and
 * setTopMap replace the shared state and redraw, and each swaps null for an empty collection so
 * getCount and getSummary can run before any data arrives.
 */
package com.velnevik.icolleague2.cmp.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnevik.icolleague2.cmp.message.service.util.MessageUtil;
import com.velnevik.icolleague2.cmp.message.service.util.TimeUtil;
import com.velnevik.icolleague2.cmp.message.service.vo.ChatRoomUiVo;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.cmp.message.ChatType;
import com.velnevik.icolleague2.utils.cmp.message.MimeType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The conversation list of the message tab: head image, title, last message (or draft), time and
 * unread count of each room. Top entries show the value the top-list service gave for their
 * title.
 */
public class MessageAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private final ListView listView;
    /**
     * Holds the caller's list itself, so later changes to that list appear once
     * notifyDataSetChanged runs.
     */
    private List<ChatRoomUiVo> chatRoomList;
    /**
     * Keyed by room title; starts empty so TOP rows show an empty summary until setTopMap delivers
     * values.
     */
    private Map<String, String> topMap = new HashMap<String, String>();

    public MessageAdapter(Context context, List<ChatRoomUiVo> chatRoomList, ListView listView) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // A null list becomes empty, so getCount returns 0 rather than throwing.
        this.chatRoomList = chatRoomList == null ? new ArrayList<ChatRoomUiVo>() : chatRoomList;
        this.listView = listView;
    }

    public void setChatRoomList(List<ChatRoomUiVo> chatRoomList) {
        this.chatRoomList = chatRoomList == null ? new ArrayList<ChatRoomUiVo>() : chatRoomList;
        // Makes the ListView call getView again for visible rows with the new list.
        notifyDataSetChanged();
    }

    public void setTopMap(Map<String, String> topMap) {
        this.topMap = topMap == null ? new HashMap<String, String>() : topMap;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return chatRoomList.size();
    }

    @Override
    public Object getItem(int position) {
        return chatRoomList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id names a different room after the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflating and findViewById run only for new rows; the holder stored as the tag lets
        // recycled rows skip both.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.message_chat_list_item, parent, false);
            holder = new ViewHolder();
            holder.headPicIv = (ImageView) convertView.findViewById(R.id.message_fragment_header_pic_iv);
            holder.titleTv = (TextView) convertView.findViewById(R.id.message_fragment_title_tv);
            holder.contentTv = (TextView) convertView.findViewById(R.id.message_fragment_content_tv);
            holder.timeTv = (TextView) convertView.findViewById(R.id.message_fragment_time_tv);
            holder.badgeTv = (TextView) convertView.findViewById(R.id.message_fragment_badge_tv);
            convertView.setTag(holder);
        } else {
            // A recycled row still shows its previous room, so every field below is rewritten,
            // including badge visibility in both branches.
            holder = (ViewHolder) convertView.getTag();
        }
        ChatRoomUiVo room = chatRoomList.get(position);
        holder.titleTv.setText(room.getTitle() == null ? "" : room.getTitle());
        holder.contentTv.setText(getSummary(room));
        // A sendTime of 0 or less leaves the time blank instead of formatting the epoch.
        holder.timeTv.setText(room.getSendTime() > 0 ? TimeUtil.getChatTime(room.getSendTime()) : "");
        int count = room.getNoticeCount();
        if (count > 0) {
            holder.badgeTv.setVisibility(View.VISIBLE);
            // 150 unread shows "99+", 7 shows "7", keeping the badge at three characters at most.
            holder.badgeTv.setText(count > 99 ? "99+" : String.valueOf(count));
        } else {
            holder.badgeTv.setVisibility(View.GONE);
        }
        setHeadPic(room, holder.headPicIv);
        return convertView;
    }

    /**
     * The line under the title: a draft first, else the last message (a label for attachments),
     * prefixed with its sender in group chats; top entries show their top-list value, the system
     * notices' entry the text (disp) of its latest notice, as the notification does.
     */
    String getSummary(ChatRoomUiVo room) {
        // TOP is checked first, so its draft and content are ignored; a title absent from topMap
        // yields "".
        if (ChatType.TOP.equals(room.getChatType())) {
            String value = topMap.get(room.getTitle());
            return value == null ? "" : value;
        }
        if (ChatType.SYS.equals(room.getChatType())) {
            return MessageUtil.getStringFromJson(room.getContent(), "disp");
        }
        // A non-empty draft wins over the last message, with a bracketed label in front.
        if (!TextUtils.isEmpty(room.getDraftContent())) {
            return "[草稿]" + room.getDraftContent();
        }
        // Null content becomes "" so the group prefix check below treats it as empty.
        String content = room.getContent() == null ? "" : room.getContent();
        MimeType mimeType = room.getMimeType();
        // Attachment types replace the stored content with a fixed bracketed label.
        if (MimeType.IMAGE.equals(mimeType)) {
            content = "[图片]";
        } else if (MimeType.AUDIO.equals(mimeType)) {
            content = "[语音]";
        } else if (MimeType.VIDEO.equals(mimeType)) {
            content = "[视频]";
        } else if (MimeType.APPLICATION.equals(mimeType)) {
            content = "[文件]";
        } else if (MimeType.LOCATION.equals(mimeType)) {
            content = "[位置]";
        } else if (MimeType.EXPANDTEXT.equals(mimeType)) {
            // an expanded message's JSON, summed up by its type as the notification does
            String data = MessageUtil.getStringFromJson(content, "data");
            // The JSON's "type" picks the summary; "data" was read once above for the cases that
            // need it.
            switch (MessageUtil.getStringFromJson(content, "type")) {
                case "news":
                    // For news the summary is read from the data array.
                    content = MessageUtil.getStringFromJsonArray(data, "summary");
                    break;
                case "card":
                    content = "[分享]分享了一个名片";
                    break;
                case "xiaoyu":
                    content = "[视频会议]";
                    break;
                case "appstore":
                    // leftDes "A" and title "B" give "[A]B".
                    content = "[" + MessageUtil.getStringFromJson(data, "leftDes") + "]" + MessageUtil.getStringFromJson(data, "title");
                    break;
                case "wcShare":
                case "webShare":
                    content = "[分享]" + MessageUtil.getStringFromJson(data, "title");
                    break;
                // Other expanded types keep content as the raw stored string.
                default:
                    break;
            }
        }
        // Only COLLEAGUE and DISCUSS chats get the sender prefix.
        boolean group = ChatType.COLLEAGUE.equals(room.getChatType()) || ChatType.DISCUSS.equals(room.getChatType());
        // A sender "A" with an image message gives "A: " followed by the image label; empty sender
        // or content leaves content as is.
        if (group && !TextUtils.isEmpty(room.getSenderName()) && !TextUtils.isEmpty(content)) {
            content = room.getSenderName() + ": " + content;
        }
        return content;
    }

    private void setHeadPic(ChatRoomUiVo room, ImageView iv) {
        // URL stays null for SYS and unmatched types, so the loader shows the empty-URI image,
        // which is the fallback icon.
        String downUrl = null;
        int iconResInt = R.drawable.list_img_selfish;
        ChatType chatType = room.getChatType();
        if (ChatType.PRIVATE.equals(chatType)) {
            downUrl = ConfigUtil.getInst().getDownloadContactHeadUrl(room.getCreaterId());
        } else if (ChatType.COLLEAGUE.equals(chatType) || ChatType.DISCUSS.equals(chatType)) {
            downUrl = ConfigUtil.getInst().getDownloadChatHeadUrl(room.getChatId());
        } else if (ChatType.SUBSCRIBE.equals(chatType)) {
            downUrl = ConfigUtil.getInst().getDownloadPublicNumHeadUrl(room.getCreaterId());
        } else if (ChatType.SYS.equals(chatType)) {
            iconResInt = R.drawable.list_img_sysmsg;
        } else if (ChatType.APP.equals(chatType)) {
            // APP and WC rooms use their stored head path with a type-specific fallback icon.
            downUrl = room.getHeadPicPath();
            iconResInt = R.drawable.ic_app_msg;
        } else if (ChatType.WC.equals(chatType)) {
            downUrl = room.getHeadPicPath();
            iconResInt = R.drawable.ic_wc_msg;
        }
        // One icon serves for loading, empty URI and failure; the options are built per row
        // because the icon depends on chat type.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(iconResInt)
                .showImageForEmptyUri(iconResInt)
                .showImageOnFail(iconResInt)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // Calling the loader before it is initialised fails, so the local icon is shown instead.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(downUrl, iv, options);
        } else {
            iv.setImageResource(iconResInt);
        }
    }

    static class ViewHolder {
        ImageView headPicIv;
        TextView titleTv;
        TextView contentTv;
        TextView timeTv;
        TextView badgeTv;
    }
}

/*
 * Binds chat rooms to list rows that show a title, a time, a head image, a one-line preview of the
 * last message and an optional sort-letter header. The list is set through setChatRoomList, which
 * turns null into an empty list, so counting and lookups never see null. Each bind picks a time
 * source and a head image URL based on the chat type, then builds the preview in setMsgContent.
 * setMsgContent maps media types to bracketed labels and unpacks JSON-encoded extended messages
 * through the two parsing helpers.
 */
package com.velnevik.icolleague2.cmp.mycontacts.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.velnevik.icolleague2.cmp.mycontacts.R;
import com.velnevik.icolleague2.cmp.mycontacts.util.TimeUtil;
import com.velnevik.icolleague2.utils.BaseUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.cmp.message.ChatRoomVo;
import com.velnevik.icolleague2.utils.cmp.message.ChatType;
import com.velnevik.icolleague2.utils.cmp.message.MimeType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GroupAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**群组列表*/
    private List<ChatRoomVo> chatRoomList;
    private DisplayImageOptions options;

    public GroupAdapter(Context context,List<ChatRoomVo> chatRoomVoList){
        this.context=context;
        this.inflater= LayoutInflater.from(context);
        setChatRoomList(chatRoomVoList);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.mine_default_man)
                .showImageForEmptyUri(R.drawable.mine_default_man)
                .showImageOnFail(R.drawable.mine_default_man)
                .cacheInMemory(true).cacheOnDisk(true)
                .build();
    }


    /**
     * The given list is kept by reference, or a new empty list replaces null, and then observers
     * are notified. For example, passing null leaves getCount at 0.
     */
    public void setChatRoomList(List<ChatRoomVo> chatRoomList) {
        if(chatRoomList == null){
            this.chatRoomList=new ArrayList<ChatRoomVo>();
        }else{
            this.chatRoomList=chatRoomList;
        }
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
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder=null;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.group_list_ll, null);
            holder=new ViewHolder();
            holder.personalIndex = (TextView) convertView.findViewById(R.id.personal_index);
            holder.itemSortLl = (LinearLayout) convertView.findViewById(R.id.item_contact_sort_ll);
            holder.headPicIv=(ImageView)convertView.findViewById(R.id.item_contact_head_img);
            holder.contentTv=(TextView)convertView.findViewById(R.id.message_fragment_content_tv);
            holder.timeTv=(TextView)convertView.findViewById(R.id.message_fragment_time_tv);
            holder.titleTv=(TextView)convertView.findViewById(R.id.message_fragment_title_tv);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        ChatRoomVo chatRoom=chatRoomList.get(position);
        String title = chatRoom.getTitle();
        // A sendTime below 11111 is not shown; lastAction is used instead. If lastAction is also
        // 0, the time text is cleared.
        if (chatRoom.sendTime < 11111) {
            if (chatRoom.getLastAction() != 0) {
                holder.timeTv.setText(TimeUtil.getChatTime(chatRoom.getLastAction()));
            } else {
                holder.timeTv.setText("");
            }
        } else {
            holder.timeTv.setText(TimeUtil.getChatTime(chatRoom.sendTime));
        }
        // An empty or null title clears titleTv.
        if (!TextUtils.isEmpty(title)) {
            holder.titleTv.setText(title);
        } else {
            holder.titleTv.setText("");
        }
        // Both branches set the sort row's visibility, because a recycled row may carry it over
        // from an earlier position.
        if (chatRoom.showIndex){
            holder.personalIndex.setText(chatRoom.sortKey);
            holder.itemSortLl.setVisibility(View.VISIBLE);
        }else {
            holder.itemSortLl.setVisibility(View.GONE);
        }
        // By default the head image URL is keyed by chat id. Subscription chats instead use the
        // URL from getDownloadPublicNumHeadUrl, keyed by the creator id.
        String mImagePath = ConfigUtil.getInst().getDownloadChatHeadUrl(chatRoom.getChatId());
        if(chatRoom.getChatType().equals(ChatType.SUBSCRIBE)){
            mImagePath = ConfigUtil.getInst().getDownloadPublicNumHeadUrl(chatRoom.getCreaterId());
        }
        ImageLoader.getInstance().displayImage(mImagePath, holder.headPicIv, options);
        setMsgContent(chatRoom, holder.contentTv);
        return convertView;
    }

    /**
     * 设置聊天消息内容。
     */
    private void setMsgContent(ChatRoomVo chatRoomVo, TextView tv_content) {
        // Audio, image, file, video and location messages get fixed bracketed labels, and extended
        // text is parsed for a summary. Anything else shows the content after
        // BaseUtil.getFormatUserToName, with null shown as empty.
        StringBuffer content = new StringBuffer();
        String orginContent = BaseUtil.getFormatUserToName(chatRoomVo.content);
        if (chatRoomVo.mimeType == MimeType.AUDIO) {
            content.append("[语音]");

        } else if (chatRoomVo.mimeType == MimeType.IMAGE) {
            content.append("[图片]");

        } else if (chatRoomVo.mimeType == MimeType.APPLICATION) {
            content.append("[文件]");

        }else if (chatRoomVo.mimeType == MimeType.VIDEO) {
            content.append("[视频]");

        }else if(chatRoomVo.mimeType == MimeType.LOCATION){
            content.append("[位置]");
        }else if(chatRoomVo.mimeType == MimeType.EXPANDTEXT){
            // The type field decides how the content is read. A parse failure or a missing key
            // yields "", which falls to the default branch and shows the content text itself.
            String type = getStringFromJson(orginContent,"type");
            switch (type){
                case "news":
                    // For news, data is read as text and parsed as an array, and the preview is
                    // the summary of its first element. For example, data [{"summary":"Q3 plan"}]
                    // gives "Q3 plan", and an empty array gives "".
                    orginContent = getStringFromJson(orginContent,"data");
                    orginContent = getStringFromJsonArray(orginContent,"summary");
                    content.append(orginContent);
                    break;
                case "appstore":
                    // For appstore, leftDes from data is shown in brackets before data's title. A
                    // missing field shows as empty, for example "[]Title".
                    String body = getStringFromJson(orginContent,"data");
                    String leftDes = getStringFromJson(body,"leftDes");
                    String title = getStringFromJson(body,"title");
                    content.append("["+ leftDes + "]"+title);
                    break;
                case "wcShare":
                    // wcShare and webShare both show the share label followed by the title inside
                    // data.
                    content.append("[分享]"+getStringFromJson(getStringFromJson(orginContent,"data"),"title"));
                    break;
                case "card":
                    content.append("[分享]分享了一个名片");
                    break;
                case "webShare":
                    content.append("[分享]"+getStringFromJson(getStringFromJson(orginContent,"data"),"title"));
                    break;
                case "xiaoyu":
                    content.append("[视频会议]");
                    break;
                default:
                    if(chatRoomVo.getChatType().getVlaue() == ChatType.WC.getVlaue()){
                        content.append(orginContent==null?"":orginContent);
                    }else {
                        content.append(orginContent==null?"":orginContent);
                    }
                    break;
            }
        }else {
            content.append(orginContent==null?"":orginContent);
        }

        // The sender name is prefixed as "name:preview". If the name is empty or the chat is a
        // subscription, only the preview shows.
        if (!TextUtils.isEmpty(chatRoomVo.getSenderName()) && !chatRoomVo.getChatType().equals(ChatType.SUBSCRIBE)) {
            tv_content.setText(chatRoomVo.getSenderName() + ":" + content.toString());
        } else {
            tv_content.setText(content);
        }
    }

    /**
     * json解析，失败时返回空字符串
     */
    public static String getStringFromJson(String orginContent,String key){
            // Parses with org.json and swallows any failure, including a missing key or text that
            // is not an object, returning "". getString returns nested objects and arrays as JSON
            // text, which lets callers parse data a second time.
            String type = "";
        try {
            JSONObject jsonObject = new JSONObject(orginContent);
            type = jsonObject.getString(key);
        }catch (Exception e){

        }
        return type;
    }
    /**
     * json数组解析，取第一个元素的值，失败时返回空字符串
     */
    public String getStringFromJsonArray(String orginContent,String key){
        String type = "";
        try {
            // Uses fastjson, unlike the helper above. Null, non-array text and an empty array all
            // give "", and only the first element is read.
            JSONArray jsonArray = JSONArray.parseArray(orginContent);
            if(jsonArray!= null&&jsonArray.size()>0){
                type = jsonArray.getJSONObject(0).getString(key);
            }
        }catch (Exception e){

        }
        return type;
    }



    /**
     * Row view references, found once on inflate and kept in the row's tag.
     */
    class ViewHolder{
        TextView personalIndex;
        LinearLayout itemSortLl;
        ImageView headPicIv;
        TextView titleTv,timeTv,contentTv;
    }
}

/*
 * Feeds a chat ListView by turning each MessageUiVo in a shared list into one of 24 view types.
 * The type depends on whether the message is a notice, whether the current user sent it, its
 * MimeType and, for extended text, a "type" field read from its JSON content. getView inflates or
 * reuses the matching holder view and hands it the message, the chat room and the previous row's
 * send time; right-side holders also get the resend listener, the shared operation callbacks and
 * the handler. The operation callbacks route image browsing, file download and text formatting
 * back into this adapter; downloads check local copies by MD5 before queuing a ResourceTask and
 * observing its result in notifyMessage. Formatted text is cached per message id until
 * clearHandler, which also drops the handler.
 */
package com.velnevik.icolleague2.cmp.message.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevik.base.tools.JQFileOpenHelper;
import com.velnevik.bean.BasePhotoBean;
import com.velnevik.icolleague2.cmp.message.activity.ScanPhotoActivity;
import com.velnevik.icolleague2.cmp.message.service.core.MessageBizControl;
import com.velnevik.icolleague2.cmp.message.service.entity.CommandEntityType;
import com.velnevik.icolleague2.cmp.message.service.entity.SendEntityStatus;
import com.velnevik.icolleague2.cmp.message.service.resource.IResourceObserver;
import com.velnevik.icolleague2.cmp.message.service.resource.ResourceMessage;
import com.velnevik.icolleague2.cmp.message.service.resource.ResourceMessageSubject;
import com.velnevik.icolleague2.cmp.message.service.resource.ResourceTask;
import com.velnevik.icolleague2.cmp.message.service.resource.ResourceTaskMethod;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.MessageDBUtil;
import com.velnevik.icolleague2.cmp.message.service.util.MessageUtil;
import com.velnevik.icolleague2.cmp.message.service.vo.MessageUiVo;
import com.velnevik.icolleague2.cmp.message.view.ChatAdapterOperate;
import com.velnevik.icolleague2.cmp.message.view.ChatLeftAppStoreHolderView;
import com.velnevik.icolleague2.cmp.message.view.ChatLeftCardHolderView;
import com.velnevik.icolleague2.cmp.message.view.ChatLeftFileHolderView;
import com.velnevik.icolleague2.cmp.message.view.ChatLeftImageHolderView;
import com.velnevik.icolleague2.cmp.message.view.ChatLeftMapHolderView;
import com.velnevik.icolleague2.cmp.message.view.ChatLeftRedPacketHolderView;
import com.velnevik.icolleague2.cmp.message.view.ChatLeftShareHolderView;
import com.velnevik.icolleague2.cmp.message.view.ChatLeftTextHolderView;
import com.velnevik.icolleague2.cmp.message.view.ChatLeftVedioHolderView;
import com.velnevik.icolleague2.cmp.message.view.ChatLeftVoiceHolderView;
import com.velnevik.icolleague2.cmp.message.view.ChatLeftXiaoYuHolderView;
import com.velnevik.icolleague2.cmp.message.view.ChatNoticeHolderView;
import com.velnevik.icolleague2.cmp.message.view.ChatPublicAccountHolderView;
import com.velnevik.icolleague2.cmp.message.view.ChatRightAppStoreHolderView;
import com.velnevik.icolleague2.cmp.message.view.ChatRightCardHolderView;
import com.velnevik.icolleague2.cmp.message.view.ChatRightFileHolderView;
import com.velnevik.icolleague2.cmp.message.view.ChatRightImageHolderView;
import com.velnevik.icolleague2.cmp.message.view.ChatRightMapHolderView;
import com.velnevik.icolleague2.cmp.message.view.ChatRightRedPacketHolderView;
import com.velnevik.icolleague2.cmp.message.view.ChatRightShareHolderView;
import com.velnevik.icolleague2.cmp.message.view.ChatRightTextHolderView;
import com.velnevik.icolleague2.cmp.message.view.ChatRightVedioHolderView;
import com.velnevik.icolleague2.cmp.message.view.ChatRightVoiceHolderView;
import com.velnevik.icolleague2.cmp.message.view.ChatRightXiaoYuHolderView;
import com.velnevik.icolleague2.cmp.message.view.ResendListener;
import com.velnevik.icolleague2.emotion.EmotionType;
import com.velnevik.icolleague2.emotion.EmotionUtil;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.BaseUtil;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.FilePathUtil;
import com.velnevik.icolleague2.utils.MD5Util;
import com.velnevik.icolleague2.utils.NetWorkUtil;
import com.velnevik.icolleague2.utils.cmp.message.ChatRoomVo;
import com.velnevik.icolleague2.utils.cmp.message.MessageType;
import com.velnevik.icolleague2.utils.cmp.message.MimeType;
import com.velnevik.icolleague2.utils.cmp.message.SendStatus;
import com.velnevik.icolleague2.utils.cmp.mycontacts.ContactVo;
import com.velnevik.icolleague2.view.MessageSpanURL;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/*
 * 聊天界面，ListView的适配器
 * */
public class ChatAdapter extends BaseAdapter implements IResourceObserver {

    /**
     * BaseAdapter requires every value returned by getItemViewType to lie between 0 and this count
     * minus one, so it must stay one above the largest TYPE_ constant (23 here). Adding a layout
     * means adding a constant, raising this count and adding a matching case in getView, or the
     * list will fail when it recycles views.
     */
    private static final int VIEW_TYPE_COUNT = 24; // 处理布局总数
    private static final int TYPE_TIPS_ITEM = 0; // 系统通知布局
    private static final int TYPE_LEFT_TEXT_ITEM = 1; // 文本消息左侧布局
    private static final int TYPE_RIGHT_TEXT_ITEM = 2; // 文本消息右侧布局
    private static final int TYPE_LEFT_VOICE_ITEM = 3; // 语音消息左侧布局
    private static final int TYPE_RIGHT_VOICE_ITEM = 4; // 语音消息右侧布局
    private static final int TYPE_LEFT_IMAGE_ITEM = 5; // 图片消息左侧布局
    private static final int TYPE_RIGHT_IMAGE_ITEM = 6; // 图片消息右测布局
    private static final int TYPE_LEFT_VEDIO_ITEM = 7; // 视频消息左侧布局
    private static final int TYPE_RIGHT_VEDIO_ITEM = 8; // 视频消息右侧布局
    private static final int TYPE_LEFT_FILE_ITEM = 9; // 文件消息左侧布局
    private static final int TYPE_RIGHT_FILE_ITEM = 10;// 文件消息右侧布局
    private static final int TYPE_LEFT_XIAOYU_ITEM = 11; // 晓羽消息左侧布局
    private static final int TYPE_RIGHT_XIAOYU_ITEM = 12;// 晓羽消息右侧布局
    private static final int TYPE_LEFT_SHARE_ITEM = 13; // 分享消息左侧布局
    private static final int TYPE_RIGHT_SHARE_ITEM = 14; // 分享消息右侧布局
    private static final int TYPE_LEFT_CARD_ITEM = 15; // 名片消息左侧布局
    private static final int TYPE_RIGHT_CARD_ITEM = 16; // 名片消息右侧布局
    private static final int TYPE_OFFICE_ACCOUNT_ITEM = 17; // 公众号富文本消息展示资讯消息处理
    private static final int TYPE_LEFT_APPSTORE_ITEM = 18; // 应用的快捷方式左侧布局
    private static final int TYPE_RIGHT_APPSTORE_ITEM = 19; // 应用的快捷方式右侧布局
    private static final int TYPE_LEFT_LOCATION_ITEM = 20;  // 位置消息左侧布局
    private static final int TYPE_RIGHT_LOCATION_ITEM = 21; // 位置消息右侧布局
    private static final int TYPE_LEFT_REDPACKET_ITEM = 22;// 红包消息消息左侧布局
    private static final int TYPE_RIGHT_REDPACKET_ITEM = 23;// 红包消息右侧布局
    /**
     * Handler what-code meaning arg1 carries a list position whose message is to be marked
     * SEND_FAIL in memory; it is separate from the -1 code, which looks the message up by id
     * instead.
     */
    private static final int UPLOADLISTS = 200;

    private Context context;
    /**
     * Held by reference as passed to setData, so upDateMsg and the handler change the caller's
     * list as well as this adapter's view of it.
     */
    private List<MessageUiVo> messageUiList;
    /**
     * Stored and read back through the accessors below; nothing else in this class reads it.
     */
    private boolean isDelEnabled;
    private LayoutInflater inflater;
    private ResendListener mResendListener; // 重发消息监听
    private ChatRoomVo mChatRoomVo; // 会话详细信息记录
    private int hightColor = 0; // 文字中关键字高亮颜色值
    /**
     * Matches the shortest run of non-whitespace between square brackets, so the text "[a][b]"
     * yields two matches with groups a and b rather than one match spanning both.
     */
    public static final Pattern EMOTION_URL = Pattern
            .compile("\\[(\\S+?)\\]");
    private ChatAdapterOperate mChatAdapterOperate; // 聊天文本，语音，图片等具体操作接口
    private boolean isOfficeAccount; // 是否是公众号

    /*
    因为输入关键字查询聊天记录过程中，可能需要将list中某一个消息字体高亮，这里设置map
    使得当查询聊天的消息中有关键字的时候，并且这个消息需要高亮的话，需要将这个字符串的实例
    保存下来
     */
    private Map<String, Object> mMsgCacheMap = new HashMap<String, Object>();
    private String keyWord = "";

    /**
     * The context must also be usable as an Activity, because the handler's -1 path casts it to
     * run work on the UI thread.
     */
    public ChatAdapter(Context context, List<MessageUiVo> messageUiList, ChatRoomVo chatroomVo, boolean isOfficeAccount) {
        this.context = context;
        this.mChatRoomVo = chatroomVo;
        this.isOfficeAccount = isOfficeAccount;
        inflater = LayoutInflater.from(context);
        this.setData(messageUiList);
        hightColor = context.getResources().getColor(R.color.text_high_deep_color);
        // 设置ItemView响应的相关操作
        mChatAdapterOperate = new ChatAdapterOperate(){
            @Override
            public void browserImage(MessageUiVo item) {
                // 加载大图
                ArrayList<BasePhotoBean> imagePathList = getImageUrls(ChatAdapter.this.messageUiList);
                int positon = getPicPositon(item, imagePathList);
                ScanPhotoActivity.launchPhotoActivity(context, positon, imagePathList);
            }

            @Override
            public void adapterDownloadFile(MessageUiVo item) {
                // 下载文件
                downloadFile(item.getMessageId(),item.getChatId(), item.getAttachId(), item.getFileName(), item.getFilePath(),item.getMd5());
            }

            @Override
            public void setTextMsg(MessageUiVo item, TextView textView, boolean isSelf) {
                // 设置聊天文本信息
                setTextViewText(item, textView, isSelf);
            }
        };
    }

    public void setResendListener(ResendListener mResendListener) {
        // Read at each getView call, so holders bound before this call keep the earlier listener
        // until they are rebound on the next refresh or scroll.
        this.mResendListener = mResendListener;
    }

    /*设置底层listView数据，并通知界面刷新*/
    public void setData(List<MessageUiVo> messageUiList) {
        // A null list becomes an empty one, so getCount, getView and upDateMsg never deal with
        // null.
        if (messageUiList == null) {
            this.messageUiList = new ArrayList<MessageUiVo>();
        } else {
            this.messageUiList = messageUiList;
        }
        notifyDataSetChanged();
    }

    /*更新会话数据，并通知界面刷新*/
    public void setChatRoomVo(ChatRoomVo chatroomVo, List<MessageUiVo> messageUiList) {
        // The room is replaced before setData notifies, so the refresh that follows binds every
        // row against the new room.
        this.mChatRoomVo = chatroomVo;
        this.setData(messageUiList);
    }

    /*获取当前查看的图片在图片列表中的位置*/
    public int getPicPositon(MessageUiVo item, ArrayList<BasePhotoBean> imagePathList) {
        // Falls back to 0 when nothing matches, which is indistinguishable from a match on the
        // first entry. Example: entries with attachIds a, b, c and an item with attachId c give 2;
        // an item with attachId d gives 0.
        int currentPicItem = 0;
        String attachId = item.getAttachId();

        for (int i = 0; i < imagePathList.size(); i++) {
            // Entries come from getImageUrls, which adds only non-empty attachIds, so equals is
            // never called on null here.
            if (imagePathList.get(i).attachId.equals(attachId)) {
                currentPicItem = i;
                break;
            }
        }
        return currentPicItem;
    }

    /*从消息列表中构建图片列表*/
    public ArrayList<BasePhotoBean> getImageUrls(List<MessageUiVo> messages) {
        ArrayList<BasePhotoBean> list = new ArrayList<BasePhotoBean>();
        for (MessageUiVo msgVo : messages) {
            String attachId = msgVo.getAttachId();
            // Messages without an attachment id are skipped, so the photo list never holds an
            // entry with an empty attachId.
            if (!TextUtils.isEmpty(attachId)) {
                MimeType mimeType = msgVo.getMimeType();
                if (MimeType.IMAGE.equals(mimeType)) {
                    // 图片
                    BasePhotoBean photoBean = new BasePhotoBean();
                    photoBean.attachId = attachId;
                    photoBean.userId = msgVo.getSenderId();
                    photoBean.userName = msgVo.getSenderName();
                    // Each entry is flagged as network-backed and carries sender id and name; no
                    // local path is set.
                    photoBean.isNetResource = true;
                    list.add(photoBean);
                }
            }
        }
        return list;
    }

    /*接受到新消息，更新当前聊天界面显示*/
    public void upDateMsg(MessageUiVo vo) {
        // Appends in place, so the new message shows as the last row and its lastSendTime in
        // getView is the send time of the row that was last before it.
        this.messageUiList.add(vo);
        this.notifyDataSetChanged();
    }

    public void setDelEnabled(boolean isDelEnabled) {
        this.isDelEnabled = isDelEnabled;
    }

    public boolean isDelEnabled() {
        return isDelEnabled;
    }

    @Override
    public int getCount() {
        // Counts the current list; setData guarantees it is non-null.
        return messageUiList.size();
    }

    @Override
    public Object getItem(int position) {
        return messageUiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever rows are inserted ahead of others.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Decision order: NOTIFY messages become notices except extended text whose JSON type is
        // news; other messages go right when the sender id equals the cached current user id, else
        // left; the MimeType then picks the layout, with null and unlisted types shown as text.
        // Example: a message from someone else with EXPANDTEXT content whose type is card returns
        // 15.
        MessageUiVo item = messageUiList.get(position);
        MessageType messageType = item.getMessageType();
        if (MessageType.NOTIFY.equals(messageType)) {
            MimeType mimeType = item.getMimeType();
            if(mimeType == null) {
                return TYPE_TIPS_ITEM;
            }

            if(mimeType == MimeType.EXPANDTEXT) {
                // Only the value news gets the office account layout; every other value, and every
                // non-extended mime type, falls back to the notice layout.
                String type = MessageUtil.getStringFromJson(item.getContent(), "type");
                switch (type) {
                    case "news":
                        return TYPE_OFFICE_ACCOUNT_ITEM;
                    default:
                        return TYPE_TIPS_ITEM;
                }
            } else {
                return TYPE_TIPS_ITEM;
            }

        } else {
            String senderId = item.getSenderId();
            MimeType mimeType = item.getMimeType();
            // TextUtils.equals treats two nulls as equal, so a message with no sender id goes to
            // the right side when no user id is cached.
            if (TextUtils.equals(CacheUtil.getInstance().getUserId(), senderId)) {
                // 如果是自己发送的消息
                if (mimeType == null) {
                    return TYPE_RIGHT_TEXT_ITEM;
                }else{
                    if (mimeType.equals(MimeType.AUDIO)) {
                        return TYPE_RIGHT_VOICE_ITEM; // 音频(右)
                    } else if (mimeType.equals(MimeType.IMAGE)) {
                        return TYPE_RIGHT_IMAGE_ITEM; // 图片(右)
                    } else if (mimeType.equals(MimeType.VIDEO)) {
                        return TYPE_RIGHT_VEDIO_ITEM; // 视频(右)
                    } else if (mimeType.equals(MimeType.APPLICATION)) {//文件
                        return TYPE_RIGHT_FILE_ITEM; // 文件(右)
                    }else if (mimeType == MimeType.LOCATION) {//位置
                        return TYPE_RIGHT_LOCATION_ITEM; //位置(右)
                    }else if(mimeType.equals(MimeType.EXPANDTEXT)){//扩展消息
                        // webShare and wcShare share one layout; a type not listed here shows the
                        // message as a notice rather than a bubble.
                        String type = MessageUtil.getStringFromJson(item.getContent(),"type");
                        switch (type){
                            case "xiaoyu"://晓羽
                                return TYPE_RIGHT_XIAOYU_ITEM; // 晓羽(右)
                            case "webShare":
                                return TYPE_RIGHT_SHARE_ITEM; // 分享(右)
                            case "wcShare"://wc
                                return TYPE_RIGHT_SHARE_ITEM; // 分享(右)
                            case "card"://名片
                                return TYPE_RIGHT_CARD_ITEM; // 名片(右)
                            case "appstore"://应用商店
                                return TYPE_RIGHT_APPSTORE_ITEM; // 应用商店(右)
                            case "redPacket":
                                return TYPE_RIGHT_REDPACKET_ITEM; // 红包(右)
                            default:
                                return TYPE_TIPS_ITEM;
                        }
                    }else {
                        return TYPE_RIGHT_TEXT_ITEM; // 文字(右)
                    }
                }

            } else {
                // 如果是别人发送的消息
                if (mimeType == null) {
                    return TYPE_LEFT_TEXT_ITEM;//文字(左)
                } else {
                    if (mimeType.equals(MimeType.AUDIO)) {
                        return TYPE_LEFT_VOICE_ITEM; // 音频(左)
                    } else if (mimeType.equals(MimeType.IMAGE)) {
                        return TYPE_LEFT_IMAGE_ITEM; // 图片(左)
                    } else if (mimeType.equals(MimeType.VIDEO)) {
                        return TYPE_LEFT_VEDIO_ITEM; // 视频(左)
                    } else if (mimeType.equals(MimeType.APPLICATION)) {
                        return TYPE_LEFT_FILE_ITEM; // 文件(左)
                    }else if (mimeType.equals(MimeType.LOCATION)) {
                        return TYPE_LEFT_LOCATION_ITEM; //位置信息(左)
                    }else if(mimeType.equals(MimeType.EXPANDTEXT)){
                        // Same mapping as the right side, using the left-side layouts.
                        String type = MessageUtil.getStringFromJson(item.getContent(),"type");
                        switch (type){
                            case "xiaoyu"://晓羽
                                return TYPE_LEFT_XIAOYU_ITEM; // 晓羽(左)
                            case "webShare":
                                return TYPE_LEFT_SHARE_ITEM; // 分享(左)
                            case "wcShare"://wc
                                return TYPE_LEFT_SHARE_ITEM; // 分享(左)
                            case "card"://名片
                                return TYPE_LEFT_CARD_ITEM; // 名片(左)
                            case "appstore"://应用商店
                                return TYPE_LEFT_APPSTORE_ITEM; // 应用商店(左)
                            case "redPacket":
                                return TYPE_LEFT_REDPACKET_ITEM; // 红包(左)
                            default:
                                return TYPE_TIPS_ITEM;
                        }
                    }
                    else {
                        return TYPE_LEFT_TEXT_ITEM;//文字
                    }

                }
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // lastSendTime stays 0 for the first row; for any other row it is the send time of the row
        // directly above it.
        MessageUiVo messageUiVo = messageUiList.get(position);
        int type = getItemViewType(position);

        long lastSendTime = 0;
        if (position > 0) {
            lastSendTime = (messageUiList.get(position - 1)).getSendTime();
        }

        switch (type) {
            case TYPE_TIPS_ITEM: {//系统通知
                ChatNoticeHolderView holderView = null;
                // ListView passes back only views created for the same view type, so the tag cast
                // in the else branch matches the holder created here. Inflating with a null parent
                // means the root's layout_ attributes from the XML are not applied.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.message_chat_tips_item, null);
                    holderView = new ChatNoticeHolderView(convertView);
                    convertView.setTag(holderView);
                } else {
                    holderView = (ChatNoticeHolderView) convertView.getTag();
                }
                holderView.refresh(messageUiVo);
            }
            break;
            case TYPE_LEFT_TEXT_ITEM: {
                ChatLeftTextHolderView holderView = null;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.message_chat_left_text_item, null);
                    holderView = new ChatLeftTextHolderView(context, convertView);
                    convertView.setTag(holderView);
                } else {
                    holderView = (ChatLeftTextHolderView) convertView.getTag();
                }
                // Left holders get the office account flag; right holders below get the resend
                // listener and this adapter's handler instead.
                holderView.setmMessageUiVo(messageUiVo, mChatRoomVo, lastSendTime, isOfficeAccount);
                holderView.setmChatAdapterOperate(mChatAdapterOperate);
                holderView.refresh();
            }
            break;
            case TYPE_RIGHT_TEXT_ITEM: {
                ChatRightTextHolderView holderView = null;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.message_chat_right_text_item, null);
                    holderView = new ChatRightTextHolderView(context, convertView);
                    convertView.setTag(holderView);
                } else {
                    holderView = (ChatRightTextHolderView) convertView.getTag();
                }
                holderView.setmMessageUiVo(messageUiVo, mChatRoomVo, lastSendTime);
                holderView.setResendListener(mResendListener);
                // The handler is passed on every bind, so after clearHandler a rebinding
                // right-side holder receives null.
                holderView.setmChatAdapterOperate(mChatAdapterOperate, handler);
                holderView.refresh();
            }
            break;
            case TYPE_LEFT_VOICE_ITEM: {
                ChatLeftVoiceHolderView holderView = null;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.message_chat_left_voice_item, null);
                    holderView = new ChatLeftVoiceHolderView(context, convertView);
                    convertView.setTag(holderView);
                } else {
                    holderView = (ChatLeftVoiceHolderView) convertView.getTag();
                }
                holderView.setmMessageUiVo(messageUiVo, mChatRoomVo, lastSendTime, isOfficeAccount);
                // The left voice holder gets no operation callbacks, unlike the left text holder
                // above.
                holderView.refresh();
            }
            break;
            case TYPE_RIGHT_VOICE_ITEM: {
                ChatRightVoiceHolderView holderView = null;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.message_chat_right_voice_item, null);
                    holderView = new ChatRightVoiceHolderView(context, convertView);
                    convertView.setTag(holderView);
                } else {
                    holderView = (ChatRightVoiceHolderView) convertView.getTag();
                }
                holderView.setmMessageUiVo(messageUiVo, mChatRoomVo, lastSendTime);
                holderView.setResendListener(mResendListener);
                holderView.setmChatAdapterOperate(mChatAdapterOperate, handler);
                holderView.refresh();
            }
            break;
            case TYPE_LEFT_FILE_ITEM:
                ChatLeftFileHolderView leftFileHolderView = null;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.message_chat_left_file_item, null);
                    leftFileHolderView = new ChatLeftFileHolderView(context, convertView);
                    convertView.setTag(leftFileHolderView);
                } else {
                    leftFileHolderView = (ChatLeftFileHolderView) convertView.getTag();
                }
                // Left file rows get the callbacks, which lets a tap reach downloadFile through
                // adapterDownloadFile.
                leftFileHolderView.setmMessageUiVo(messageUiVo, mChatRoomVo, lastSendTime, isOfficeAccount);
                leftFileHolderView.setmChatAdapterOperate(mChatAdapterOperate);
                leftFileHolderView.refresh();
                break;
            case TYPE_RIGHT_FILE_ITEM: {
                ChatRightFileHolderView rightFileHolderView = null;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.message_chat_right_file_item, null);
                    rightFileHolderView = new ChatRightFileHolderView(context, convertView);
                    convertView.setTag(rightFileHolderView);
                } else {
                    rightFileHolderView = (ChatRightFileHolderView) convertView.getTag();
                }
                rightFileHolderView.setmMessageUiVo(messageUiVo, mChatRoomVo, lastSendTime);
                rightFileHolderView.setmChatAdapterOperate(mChatAdapterOperate, handler);
                rightFileHolderView.setResendListener(mResendListener);
                rightFileHolderView.refresh();
            }
            break;
            case TYPE_LEFT_IMAGE_ITEM: {
                ChatLeftImageHolderView leftImgHolderView = null;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.message_chat_left_image_item, null);
                    leftImgHolderView = new ChatLeftImageHolderView(context, convertView);
                    convertView.setTag(leftImgHolderView);
                } else {
                    leftImgHolderView = (ChatLeftImageHolderView) convertView.getTag();
                }
                // Left image rows get the callbacks, which lets a tap reach browserImage and open
                // the photo viewer at the tapped image.
                leftImgHolderView.setmMessageUiVo(messageUiVo, mChatRoomVo, lastSendTime, isOfficeAccount);
                leftImgHolderView.setmChatAdapterOperate(mChatAdapterOperate);
                leftImgHolderView.refresh();
            }
            break;
            case TYPE_RIGHT_IMAGE_ITEM: {
                ChatRightImageHolderView rightImageHolderView = null;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.message_chat_right_image_item, null);
                    rightImageHolderView = new ChatRightImageHolderView(context, convertView);
                    convertView.setTag(rightImageHolderView);
                } else {
                    rightImageHolderView = (ChatRightImageHolderView) convertView.getTag();
                }
                rightImageHolderView.setmMessageUiVo(messageUiVo, mChatRoomVo, lastSendTime);
                rightImageHolderView.setResendListener(mResendListener);
                rightImageHolderView.setmChatAdapterOperate(mChatAdapterOperate, handler);
                rightImageHolderView.refresh();
            }
            break;
            case TYPE_LEFT_VEDIO_ITEM: {
                ChatLeftVedioHolderView leftVedioHolderView = null;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.message_chat_left_vedio_item, null);
                    leftVedioHolderView = new ChatLeftVedioHolderView(context, convertView);
                    convertView.setTag(leftVedioHolderView);
                } else {
                    leftVedioHolderView = (ChatLeftVedioHolderView) convertView.getTag();
                }
                leftVedioHolderView.setmMessageUiVo(messageUiVo, mChatRoomVo, lastSendTime, isOfficeAccount);
                leftVedioHolderView.setmChatAdapterOperate(mChatAdapterOperate);
                leftVedioHolderView.refresh();
            }
            break;
            case TYPE_RIGHT_VEDIO_ITEM: {
                ChatRightVedioHolderView rightVedioHolderView = null;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.message_chat_right_vedio_item, null);
                    rightVedioHolderView = new ChatRightVedioHolderView(context, convertView);
                    convertView.setTag(rightVedioHolderView);
                } else {
                    rightVedioHolderView = (ChatRightVedioHolderView) convertView.getTag();
                }
                rightVedioHolderView.setmMessageUiVo(messageUiVo, mChatRoomVo, lastSendTime);
                rightVedioHolderView.setResendListener(mResendListener);
                rightVedioHolderView.setmChatAdapterOperate(mChatAdapterOperate, handler);
                rightVedioHolderView.refresh();
            }
            break;
            case TYPE_LEFT_XIAOYU_ITEM://晓羽
            {
                ChatLeftXiaoYuHolderView rightVedioHolderView = null;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.message_chat_left_xiaoyu_item, null);
                    rightVedioHolderView = new ChatLeftXiaoYuHolderView(context, convertView);
                    convertView.setTag(rightVedioHolderView);
                } else {
                    rightVedioHolderView = (ChatLeftXiaoYuHolderView) convertView.getTag();
                }
                // Left xiaoyu, share, card, app store and red packet holders, like left voice,
                // receive no operation callbacks.
                rightVedioHolderView.setmMessageUiVo(messageUiVo, mChatRoomVo, lastSendTime, isOfficeAccount);
                rightVedioHolderView.refresh();
            }
            break;
            case TYPE_RIGHT_XIAOYU_ITEM://晓羽 rightxiaoyu
            {
                ChatRightXiaoYuHolderView rightVedioHolderView = null;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.message_chat_right_xiaoyu_item, null);
                    rightVedioHolderView = new ChatRightXiaoYuHolderView(context, convertView);
                    convertView.setTag(rightVedioHolderView);
                } else {
                    rightVedioHolderView = (ChatRightXiaoYuHolderView) convertView.getTag();
                }
                rightVedioHolderView.setmMessageUiVo(messageUiVo, mChatRoomVo, lastSendTime);
                rightVedioHolderView.setResendListener(mResendListener);
                rightVedioHolderView.setmChatAdapterOperate(mChatAdapterOperate, handler);
                rightVedioHolderView.refresh();
            }
            break;
            case TYPE_LEFT_SHARE_ITEM://分享
            {
                ChatLeftShareHolderView leftVedioHolderView = null;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.message_chat_left_share_item, null);
                    leftVedioHolderView = new ChatLeftShareHolderView(context, convertView);
                    convertView.setTag(leftVedioHolderView);
                } else {
                    leftVedioHolderView = (ChatLeftShareHolderView) convertView.getTag();
                }
                leftVedioHolderView.setmMessageUiVo(messageUiVo, mChatRoomVo, lastSendTime, isOfficeAccount);
                leftVedioHolderView.refresh();
            }
            break;
            case TYPE_RIGHT_SHARE_ITEM://分享
            {
                ChatRightShareHolderView rightVedioHolderView = null;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.message_chat_right_share_item, null);
                    rightVedioHolderView = new ChatRightShareHolderView(context, convertView);
                    convertView.setTag(rightVedioHolderView);
                } else {
                    rightVedioHolderView = (ChatRightShareHolderView) convertView.getTag();
                }
                rightVedioHolderView.setmMessageUiVo(messageUiVo, mChatRoomVo, lastSendTime);
                rightVedioHolderView.setResendListener(mResendListener);
                rightVedioHolderView.setmChatAdapterOperate(mChatAdapterOperate, handler);
                rightVedioHolderView.refresh();
            }
            break;
            case TYPE_LEFT_CARD_ITEM://名片 左边
            {
                ChatLeftCardHolderView leftVedioHolderView = null;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.message_chat_left_card_item, null);
                    leftVedioHolderView = new ChatLeftCardHolderView(context, convertView);
                    convertView.setTag(leftVedioHolderView);
                } else {
                    leftVedioHolderView = (ChatLeftCardHolderView) convertView.getTag();
                }
                leftVedioHolderView.setmMessageUiVo(messageUiVo, mChatRoomVo, lastSendTime, isOfficeAccount);
                leftVedioHolderView.refresh();
            }
            break;
            case TYPE_RIGHT_CARD_ITEM://名片 右边
            {
                ChatRightCardHolderView rightVedioHolderView = null;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.message_chat_right_card_item, null);
                    rightVedioHolderView = new ChatRightCardHolderView(context, convertView);
                    convertView.setTag(rightVedioHolderView);
                } else {
                    rightVedioHolderView = (ChatRightCardHolderView) convertView.getTag();
                }
                rightVedioHolderView.setmMessageUiVo(messageUiVo, mChatRoomVo, lastSendTime);
                rightVedioHolderView.setResendListener(mResendListener);
                rightVedioHolderView.setmChatAdapterOperate(mChatAdapterOperate, handler);
                rightVedioHolderView.refresh();
            }
            break;
            case TYPE_OFFICE_ACCOUNT_ITEM: { // 公众号通知项
                ChatPublicAccountHolderView holderView = null;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.chatitem_public_account_item, null);
                    holderView = new ChatPublicAccountHolderView(context, convertView);
                    convertView.setTag(holderView);
                } else {
                    holderView = (ChatPublicAccountHolderView) convertView.getTag();
                }
                // Computed the same way as lastSendTime; this holder is given the room creator id
                // in place of the room itself.
                long sendTime = 0;
                if(position > 0) {
                    sendTime = messageUiList.get(position - 1).getSendTime();
                }
                // mChatRoomVo must be non-null for this row type, since its creator id is read
                // directly.
                holderView.setmMessageUiVo(messageUiVo, sendTime, mChatRoomVo.getCreaterId());
                holderView.refresh();
            }
            break;
            case TYPE_LEFT_APPSTORE_ITEM:{ //点击的应用快捷方式左边

                ChatLeftAppStoreHolderView leftAppStoreHolderView;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.message_chat_left_appstore_item, null);
                    leftAppStoreHolderView = new ChatLeftAppStoreHolderView(context, convertView);
                    convertView.setTag(leftAppStoreHolderView);
                } else {
                    leftAppStoreHolderView = (ChatLeftAppStoreHolderView) convertView.getTag();
                }
                leftAppStoreHolderView.setmMessageUiVo(messageUiVo, mChatRoomVo, lastSendTime, isOfficeAccount);
                leftAppStoreHolderView.refresh();
            }break;

            case TYPE_RIGHT_APPSTORE_ITEM: {//点击的应用快捷方式右边
                ChatRightAppStoreHolderView rightAppStoreHolderView;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.message_chat_right_appstore_item, null);
                    rightAppStoreHolderView = new ChatRightAppStoreHolderView(context, convertView);
                    convertView.setTag(rightAppStoreHolderView);
                } else {
                    rightAppStoreHolderView = (ChatRightAppStoreHolderView) convertView.getTag();
                }
                rightAppStoreHolderView.setmMessageUiVo(messageUiVo, mChatRoomVo, lastSendTime);
                rightAppStoreHolderView.setResendListener(mResendListener);
                rightAppStoreHolderView.setmChatAdapterOperate(mChatAdapterOperate, handler);
                rightAppStoreHolderView.refresh();
            }break;

            case TYPE_LEFT_LOCATION_ITEM:{//左边位置item

                ChatLeftMapHolderView leftMapHolderView = null;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.message_chat_left_map_item, null);
                    leftMapHolderView = new ChatLeftMapHolderView(context, convertView);
                    convertView.setTag(leftMapHolderView);
                } else {
                    leftMapHolderView = (ChatLeftMapHolderView) convertView.getTag();
                }
                leftMapHolderView.setmMessageUiVo(messageUiVo, mChatRoomVo, lastSendTime, isOfficeAccount);
                leftMapHolderView.setmChatAdapterOperate(mChatAdapterOperate);
                leftMapHolderView.refresh();
            }break;

            case TYPE_RIGHT_LOCATION_ITEM:{//右边位置item

                ChatRightMapHolderView rightMapHolderView = null;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.message_chat_right_map_item, null);
                    rightMapHolderView = new ChatRightMapHolderView(context, convertView);
                    convertView.setTag(rightMapHolderView);
                } else {
                    rightMapHolderView = (ChatRightMapHolderView) convertView.getTag();
                }
                rightMapHolderView.setmMessageUiVo(messageUiVo, mChatRoomVo, lastSendTime);
                rightMapHolderView.setResendListener(mResendListener);
                rightMapHolderView.setmChatAdapterOperate(mChatAdapterOperate, handler);
                rightMapHolderView.refresh();
            }break;

            case TYPE_LEFT_REDPACKET_ITEM:{//红包左边

                ChatLeftRedPacketHolderView leftRedPacketHolderView = null;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.message_chat_left_redpacket_item, null);
                    leftRedPacketHolderView = new ChatLeftRedPacketHolderView(context, convertView);
                    convertView.setTag(leftRedPacketHolderView);
                } else {
                    leftRedPacketHolderView = (ChatLeftRedPacketHolderView) convertView.getTag();
                }
                leftRedPacketHolderView.setmMessageUiVo(messageUiVo, mChatRoomVo, lastSendTime, isOfficeAccount);
                leftRedPacketHolderView.refresh();
            }break;

            case TYPE_RIGHT_REDPACKET_ITEM:{//红包右边

                ChatRightRedPacketHolderView rightMapHolderView = null;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.message_chat_right_redpacket_item, null);
                    rightMapHolderView = new ChatRightRedPacketHolderView(context, convertView);
                    convertView.setTag(rightMapHolderView);
                } else {
                    rightMapHolderView = (ChatRightRedPacketHolderView) convertView.getTag();
                }
                rightMapHolderView.setmMessageUiVo(messageUiVo, mChatRoomVo, lastSendTime);
                rightMapHolderView.setResendListener(mResendListener);
                rightMapHolderView.setmChatAdapterOperate(mChatAdapterOperate, handler);
                rightMapHolderView.refresh();
            }break;
        }
        // Every type from 0 to 23 has a case that assigns convertView when it is null, so a view
        // is always returned.
        return convertView;
    }

    /**
     * 下载文件
     **/
    private void downloadFile(String messageId, String chatId, final String attachId, String fileName, String filePath,String md5) {
        // Lookup order: the message's own local path, then fileName under the download folder, and
        // only then the network; a local copy is opened only when its MD5 equals md5.
        final File file;
        if (!TextUtils.isEmpty(filePath)) {
            file = new File(filePath);
        } else {
            file = null;
        }
        if (file != null && file.exists() && TextUtils.equals(MD5Util.getFileMD5(file),md5)) {//文件存在并且MD5值相等时，打开文件
            JQFileOpenHelper.open(context,file);
            return;
        }

        // fileName is appended directly to the folder path, so a name containing .. could point
        // elsewhere; isInsideFolder rejects that case and the tap then does nothing.
        File resourceFile = new File(FilePathUtil.getInstance().getFilePath() + fileName);
        if (!isInsideFolder(new File(FilePathUtil.getInstance().getFilePath()), resourceFile)) {
            return;
        }
        // A stale or partial copy at this path has a different MD5, so it is downloaded again.
        if(resourceFile.exists() && TextUtils.equals(MD5Util.getFileMD5(resourceFile),md5)) {//文件存在并且MD5值相等时，打开文件
            JQFileOpenHelper.open(context,resourceFile);
            return;
        }

        if (NetWorkUtil.isNetworkConnected(context)) {
            // The task's source path uses the same expression as resourceFile, so the path handed
            // to the downloader is the one checked above.
            ResourceTask task = new ResourceTask();
            task.setAdded(new Date());
            task.setMessageId(messageId);
            task.setChatId(chatId);
            task.setTempAttachId(attachId);
            task.setSourceFilePath(FilePathUtil.getInstance().getFilePath() + fileName);
            task.setMethod(ResourceTaskMethod.DOWNLOAD);
            task.setUrl(ConfigUtil.getInst().getDownloadUrl(attachId));
            task.setMimeType(IcolleagueProtocol.AttachmmentType.APPLICATION);
            // Registered before the download starts so the result can reach notifyMessage; the
            // dialog's cancel listener undoes this registration if the user backs out while
            // waiting.
            ResourceMessageSubject.getInstance().addObserver(this, attachId, messageId);
            DialogUtil.getInstance().showProgressDialog(context);
            DialogUtil.getInstance().setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					ResourceMessageSubject.getInstance().removeObserver(attachId, messageId,ChatAdapter.this);
				}
			});
			MessageBizControl.getInstance().getIcResourceControl().download(chatId, task);
        } else {
            // No task is created while offline.
            Toast.makeText(context, "请查检网络", Toast.LENGTH_SHORT).show();
        }
    }

    /*判断文件是否位于指定目录之内*/
    private static boolean isInsideFolder(File base, File target) {
        // Canonical paths resolve .. and symbolic links before comparing. The separator is
        // appended so a sibling with a longer name fails: base /data/files gives prefix
        // /data/files/, which rejects /data/files2/a and accepts /data/files/a; the base itself
        // fails too. An IOException counts as outside.
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /*设置文本消息的相关信息，如@，高亮等*/
    @SuppressWarnings("unchecked")
    private void setTextViewText(MessageUiVo messageUiVo, TextView textview, boolean isMe) {
        // Builds the displayed text once per message id: @ messages have their markup turned into
        // names, then the keyword highlight, emotion images and @name highlights are layered in
        // that order, and the result is cached.
        String content = messageUiVo.getContent();
        List<ContactVo> formatUserList = null;
        // Only @ messages get a user list; it is taken from the raw content before that content is
        // rewritten into display names.
        if (messageUiVo.getCommandType() != null &&
                (messageUiVo.getCommandType().getVlaue() == CommandEntityType.CHATING_AT.getValue())) { // @
            formatUserList = BaseUtil.getFormatContentToUserList(content);
            content = BaseUtil.getFormatUserToName(content);
        }

        if (!TextUtils.isEmpty(content)) {
            String messageId = messageUiVo.getMessageId();
            // A cache hit skips all formatting, so a keyword set after the message was first shown
            // does not change how it looks.
            SpannableString mMsgCacheObject = (SpannableString) mMsgCacheMap.get(messageId);

            if (null == mMsgCacheObject) {
                String keyword = getKeyWord();
                if (!TextUtils.isEmpty(keyword)) {
                    mMsgCacheObject = EmotionUtil.getInstance().getTextStringHightLight(content, keyword);
                } else {
                    mMsgCacheObject = new SpannableString(content);
                }

                // Emotion conversion runs when both brackets appear anywhere in the text, not
                // necessarily as a pair.
                if (content.contains("[") && content.contains("]")) {
                    mMsgCacheObject = EmotionUtil.getInstance()
                            .convertSpannableStringToEmotion(context, mMsgCacheObject, EmotionType.MESSAGE_LIST);
                }

                if (formatUserList != null) {
                    for (int i = 0; i < formatUserList.size(); i++) {
                        // Each pass feeds the previous SpannableString back in and adds the
                        // highlight for one mentioned name, so three mentions mean three passes
                        // over the same text.
                        mMsgCacheObject = EmotionUtil.getInstance().getTextStringHightLight(content,
                                mMsgCacheObject, "@" + formatUserList.get(i).getContactName(), hightColor);
                    }
                }
                // Cached even when no keyword is set, so later keyword searches do not reformat
                // this message.
                mMsgCacheMap.put(messageId, mMsgCacheObject);
            }

            textview.setTag(messageUiVo);
            textview.setText(mMsgCacheObject, TextView.BufferType.SPANNABLE);
            // LinkMovementMethod is needed for clickable spans to respond to taps.
            textview.setMovementMethod(LinkMovementMethod.getInstance());

            // Reads the text back from the view so the URLSpans it holds can be replaced with
            // MessageSpanURL spans at the same start and end.
            CharSequence text = textview.getText();
            if (text instanceof Spannable) {
                int end = text.length();
                Spannable sp = (Spannable) textview.getText();
                URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                // clearSpans removes every span from the copy, so style ends up holding only the
                // new link spans.
                style.clearSpans();
                if (urls != null && urls.length > 0) {//链接
                    for (URLSpan url : urls) {
                        MessageSpanURL myURLSpan = new MessageSpanURL(context, url.getURL());
                        style.setSpan(myURLSpan, sp.getSpanStart(url),
                                sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    // The rebuilt text is applied only when the text lacks [ or ]; otherwise the
                    // view keeps the cached spannable and its original URLSpans.
                    if (!text.toString().contains("[") || !text.toString().contains("]")) {
                        textview.setText(style);
                    }
                    if (!isMe) {
                        // Link color changes only for messages from others; the current user's
                        // messages keep the view's default link color.
                        textview.setLinkTextColor(Color.parseColor("#1ae8f0"));
                    }
                }
            }
        }
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        // Takes effect only for messages formatted after this call, that is, those not yet in
        // mMsgCacheMap.
        this.keyWord = keyWord;
    }

    @Override
    public void notifyMessage(ResourceMessage resourceMessage) {
        // Receives results for the attachments this adapter registered in downloadFile.
        ResourceTaskMethod method = resourceMessage.getMethod();
        if (resourceMessage.isSuccess()) {
            String messageId = resourceMessage.getMessageId();
            String tempAttachId = resourceMessage.getTempAttachId();

            // Only successful DOWNLOAD results are acted on; other methods are ignored here. On
            // failure the dialog is closed, and once the task has finished the observer is
            // removed (progress updates come unfinished and keep it).
            if (method.equals(ResourceTaskMethod.DOWNLOAD)) {//下载
                // This two-argument removal does not pass this adapter, unlike the failure and
                // cancel paths.
                ResourceMessageSubject.getInstance().removeObserver(tempAttachId, messageId);
				// Clearing the cancel listener first keeps closing the dialog from triggering the
				// cancel-time removal.
				DialogUtil.getInstance().setOnCancelListener(null);
                DialogUtil.getInstance().cancelProgressDialog();
                File file = new File(resourceMessage.getSourceFilePath());
                // Opens the file at the path carried in the result.
                JQFileOpenHelper.open(context,file);
            }
        } else {
            if (resourceMessage.isFinish()) {
                ResourceMessageSubject.getInstance().removeObserver(resourceMessage.getTempAttachId(), resourceMessage.getMessageId(), this);
            }
			DialogUtil.getInstance().setOnCancelListener(null);
            DialogUtil.getInstance().cancelProgressDialog();
        }
    }

    /**
     * 获取单击图片或者视频在各自列表中的位置
     */
    public int getPicOrVideoPosition(MessageUiVo messageUiBean, ArrayList<MessageUiVo> messageUiBeans) {
        // Matches by message id and returns 0 when nothing matches, the same as a match on the
        // first item; clickId must be non-null.
        String clickId = messageUiBean.getMessageId();
        int position = 0;
        for (int i=0; i<messageUiBeans.size(); i++) {
            if (clickId.equals(messageUiBeans.get(i).getMessageId())) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     *获取包含的图片和视频
     */
    public ArrayList<MessageUiVo> getImageAndVideoList(List<MessageUiVo> messageUiBeans) {
        // Keeps images and videos that have an attachment id, in list order, so indexes line up
        // with getPicOrVideoPosition on the same list.
        ArrayList<MessageUiVo> mImageVideoUrls = new ArrayList<MessageUiVo>();
        for (MessageUiVo messageUiVo : messageUiBeans) {
            if (!TextUtils.isEmpty(messageUiVo.getAttachId())) {
                MimeType mimeType = messageUiVo.getMimeType();
                if (MimeType.IMAGE.equals(mimeType)) {
                    // 图片
                    mImageVideoUrls.add(messageUiVo);
                } else if (MimeType.VIDEO.equals(mimeType)) { // 视频
                    mImageVideoUrls.add(messageUiVo);
                }
            }
        }
        return mImageVideoUrls;
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the adapter; right-side holders receive it in getView.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPLOADLISTS:
                    // arg1 is a list position that must still be valid when the message arrives;
                    // only the in-memory status changes here, not the database.
                    int position = msg.arg1;
                    int type = getItemViewType(position);
                    messageUiList.get(position).setSendStatus(SendStatus.SEND_FAIL); // 发送失败
                    notifyDataSetChanged();
                    break;
                case -1 : { // 失败
                    // Expects msg.obj to be an item view holding an R.id.erricon child tagged with
                    // the message id, and marks every message with that id still in SENDING as
                    // SEND_FAIL, both in memory and through MessageDBUtil.
                    if (context != null) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Any exception, such as a missing child view or tag, is printed
                                // and the refresh is skipped.
                                try {
                                    View sendItem = (View) msg.obj;
                                    View erroimg = sendItem.findViewById(R.id.erricon);
                                    String messageId = (String) erroimg.getTag();
                                    if (!messageUiList.isEmpty() && messageUiList != null) {
                                        for (int i = 0; i < messageUiList.size(); i++) {
                                            if (TextUtils.equals(messageUiList.get(i).getMessageId(), messageId)) {
                                                // Only messages still in SENDING change, so a
                                                // message that has since succeeded or already failed
                                                // keeps its status.
                                                if (messageUiList.get(i).getSendStatus().getVlaue() == SendStatus.SENDING.getVlaue()) {
                                                    messageUiList.get(i).setSendStatus(SendStatus.SEND_FAIL);
                                                    MessageDBUtil.getInstance().updateSendMessage(messageId, 0L, SendEntityStatus.SEND_FAIL);
                                                }
                                            }
                                        }
                                        notifyDataSetChanged();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * Removes pending -1 messages only, then drops the handler and the text cache; pending
     * UPLOADLISTS messages are not removed here.
     */
    public void clearHandler() {
        if (handler != null) {
            handler.removeMessages(-1);
            handler = null;
        }
        if (mMsgCacheMap != null) {
            mMsgCacheMap.clear();
        }
        mMsgCacheMap = null;
    }
}

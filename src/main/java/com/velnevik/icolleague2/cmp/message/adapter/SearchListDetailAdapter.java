/*
 * Binds a list of message records to search result rows, all sharing one heading set through
 * setTitle. Each row is inflated once from the search item layout. Its views are cached in a
 * holder kept as the view's tag and reused on later calls. getView turns each record into a
 * one-line preview: a bracketed label for media types, text pulled from the JSON content for
 * extended messages, or the plain text otherwise. It then sets the send time and loads the
 * sender's avatar through the shared image loader, and any exception while binding is only
 * printed.
 */
package com.velnevik.icolleague2.cmp.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnevik.icolleague2.cmp.message.service.util.MessageUtil;
import com.velnevik.icolleague2.cmp.message.service.util.TimeUtil;
import com.velnevik.icolleague2.cmp.message.service.vo.MessageUiVo;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.utils.BaseUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.cmp.message.MimeType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SearchListDetailAdapter extends BaseAdapter {
    /**
     * Held by reference as passed in. A null list gives zero rows, and getItem returns null for
     * it.
     */
    private ArrayList<MessageUiVo> messageUiVos;

    private Context context;
    private LayoutInflater inflater;
    /**
     * Heading written into every row; it stays null until setTitle is called.
     */
    private String title;

    public SearchListDetailAdapter(ArrayList<MessageUiVo> messageUiVos, Context context) {
        this.messageUiVos = messageUiVos;
        this.context = context;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return (messageUiVos != null) ? messageUiVos.size() : 0;
    }

    @Override
    public MessageUiVo getItem(int i) {
        // Only the null list is guarded; a position outside a non-null list still throws from
        // ArrayList.get.
        return (messageUiVos != null) ? messageUiVos.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow positions rather than the messages
        // themselves.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ItemViewHolder itemViewHolder;
        // A new row is built only when no recycled view is offered. Storing the holder as the tag
        // avoids repeating the findViewById lookups when a row is reused.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.search_item,null,false);
            itemViewHolder = ItemViewHolder.create(convertView);
            convertView.setTag(itemViewHolder);
        }else {
            itemViewHolder = (ItemViewHolder)convertView.getTag();
        }
        try {
            MessageUiVo vo = getItem(i);
            if (vo != null){
                itemViewHolder.searchTitle.setText(title);
                StringBuffer contentSb = new StringBuffer();
                String content = vo.getContent();
                // The content is formatted before any branch, so the JSON lookups in the extended
                // branch read the formatted string.
                content = BaseUtil.getFormatUserToName(content);
                MimeType mimeType = vo.getMimeType();
                // Media types show only a fixed bracketed label and ignore the content text.
                if(mimeType == MimeType.AUDIO){// 音频
                    contentSb.append("[语音]");
                }else if(mimeType == MimeType.IMAGE){// 图片
                    contentSb.append("[图片]");
                }else if(mimeType == MimeType.APPLICATION){// 文件
                    contentSb.append("[文件]");
                }else if(mimeType == MimeType.VIDEO){// 视频
                    contentSb.append("[视频]");
                }else if(mimeType == MimeType.LOCATION){// 位置
                    contentSb.append("[位置]");
                }else if(mimeType == MimeType.EXPANDTEXT){// 扩展类型
                    // If the type lookup yields null, switching on it throws a
                    // NullPointerException. The catch below then shows empty content for this
                    // row.
                    try {
                    String type = MessageUtil.getStringFromJson(content, "type");
                    // Known extended types map to preview text. Any other type falls to default
                    // and appends nothing, so the row shows empty content.
                    switch(type){
                        case "news":
                            // 解析资讯数据并进行封装
                            String data = MessageUtil.getStringFromJson(content, "data");
                            // For news, the summary is read from the nested data value with the
                            // array helper rather than the plain object lookup.
                            String summary = MessageUtil.getStringFromJsonArray(data,"summary");
                            contentSb.append(summary);
                            break;
                        case "card": // 分享名片
                            contentSb.append("[分享]分享了一个名片");
                            break;
                        case "xiaoyu": // 视频会议
                            contentSb.append("[视频会议]");
                            break;
                        case "wcShare": // 分享
                            data = MessageUtil.getStringFromJson(content,"data");
                            String wcShareTile = MessageUtil.getStringFromJson(data,"title");
                            contentSb.append("[分享]"+wcShareTile);
                            break;
                        case "webShare": // 网页分享
                            data = MessageUtil.getStringFromJson(content,"data");
                            String webShareTile = MessageUtil.getStringFromJson(data,"title");
                            contentSb.append("[分享]"+webShareTile);
                            break;
                        case "appstore":
                            data = MessageUtil.getStringFromJson(content,"data");
                            String leftDes = MessageUtil.getStringFromJson(data,"leftDes");
                            String right = MessageUtil.getStringFromJson(data,"title");
                            // Builds the label from two fields of data; for example, leftDes "A"
                            // and title "B" give "[A]B".
                            contentSb.append("["+leftDes+"]"+right);
                            break;
                        default:
                            break;
                    }
                    } catch (Exception e) {
                        // Clearing the buffer drops anything appended before the failure, so the
                        // row shows no content instead of a fragment.
                        contentSb.setLength(0);
                        e.printStackTrace();
                    }
                }else{// 文本
                    // Plain text with null content is shown as an empty string.
                    if (content == null){
                        content ="";
                    }
                    contentSb.append(content);
                }
                itemViewHolder.searchContent.setText(contentSb.toString());

                // 设置时间
                itemViewHolder.searchTimetv.setText(TimeUtil.getChatTime(vo.getSendTime()));

                // 设置用户头像
                String imgUrl = ConfigUtil.getInst().getDownloadContactHeadUrl(
                        vo.getSenderId());

                int defaultHeadImgResId = R.drawable.list_img_selfish;
                
                // The same placeholder shows while loading, for an empty address, and on failure.
                // Images are cached both in memory and on disk, and a fresh options object is
                // built for every bind.
                DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultHeadImgResId)
                        .showImageForEmptyUri(defaultHeadImgResId).cacheInMemory(true).cacheOnDisk(true)
                        .showImageOnFail(defaultHeadImgResId).build();

                ImageLoader.getInstance().displayImage(imgUrl, itemViewHolder.searchHeadImg,options);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return convertView;
    }

    /**
     * Stores the heading only; rows already on screen keep the old text until they are bound
     * again.
     */
    public void setTitle(String title){
        this.title = title;
    }
    /**
     * Caches the child views of one search item row; instances are made only through create.
     */
    private static class ItemViewHolder{
        public final ImageView searchHeadImg;
        public final TextView searchTitle;
        public final TextView searchContent;
        public final TextView searchTips;
        public final TextView searchTimetv;

        private ItemViewHolder(ImageView searchHeadImg, TextView searchTitle, TextView searchContent, TextView searchTips, TextView searchTimetv) {
            this.searchHeadImg = searchHeadImg;
            this.searchTitle = searchTitle;
            this.searchContent = searchContent;
            this.searchTips = searchTips;
            this.searchTimetv = searchTimetv;
        }

        /**
         * Looks up the row's views by id in the search item layout once per inflated row.
         */
        public static ItemViewHolder create(View view){
            ImageView searchHeadImg = view.findViewById(R.id.search_headImg);
            TextView searchTitle = view.findViewById(R.id.search_title);
            TextView searchTips = view.findViewById(R.id.search_item_tips);
            TextView searchContent = view.findViewById(R.id.search_content);
            TextView searchTimetv = view.findViewById(R.id.search_time_tv);
            return new ItemViewHolder(searchHeadImg,searchTitle,searchContent,searchTips,searchTimetv);
        }
    }
}

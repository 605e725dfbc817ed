/*
 * Shows chat search results as rows, each with a head image and a title built from the chat's
 * title and member count. getView reuses a recycled row through the ItemViewHolder in its tag and
 * sets the text. It then starts an ImageLoader request for the head image URL that ConfigUtil
 * builds from the chat id.
 */
package com.velnevik.icolleague2.cmp.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.ChatForSearch;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SearchColleagueAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<ChatForSearch> items;
    private Context context;

    public SearchColleagueAdapter(Context context, List<ChatForSearch> items) {
        // A null list leaves items null; getCount and getItem check for that and report no rows.
        if(items!=null){
            this.items = items;
        }
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ChatForSearch getItem(int i) {
        // Returns null only when items is null, which is also the case where getCount reports 0.
        return items == null ? null : items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ItemViewHolder holder;

        if (view == null) {
            view = inflater.inflate(R.layout.search_colleague_item, null, false);
            holder = ItemViewHolder.create(view);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }

        ChatForSearch data = getItem(i);
        if(data!=null){
            // For example, a chat titled "Design" with 12 members shows as "Design (12)".
            holder.searchTitle.setText(data.getTitle()+" ("+data.getMemberSize()+")");
            String imageUri = ConfigUtil.getInst().getDownloadContactHeadUrl(data.getChatId());
            int placeId = R.drawable.list_img_selfish;
            // Options are built again on every bind. One placeholder serves for loading, an empty
            // URI and a failed load, so a recycled row shows the placeholder instead of its old
            // image while the new one loads.
            final DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(placeId)
                    .showImageForEmptyUri(placeId)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .showImageOnFail(placeId)
                    .build();
            ImageLoader.getInstance().displayImage(imageUri,holder.searchHeadImg,options);
        }


        return view;
    }


    /**
     * Holder whose view fields are final; create does the findViewById lookups once per inflated
     * row.
     */
    private static class ItemViewHolder {

        public final ImageView searchHeadImg;
        public final TextView searchTitle;

        private ItemViewHolder(ImageView searchHeadImg, TextView searchTitle) {
            this.searchHeadImg = searchHeadImg;
            this.searchTitle = searchTitle;
        }

        public static ItemViewHolder create(View view) {
            final ImageView head = (ImageView) view.findViewById(R.id.search_headImg);
            final TextView title = (TextView) view.findViewById(R.id.search_title);
            return new ItemViewHolder(head, title);
        }
    }
}

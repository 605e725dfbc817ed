/*
 * Backs an expandable search list. Each group is a chat entity type, and its children are the
 * matching results, found in childArray under the integer value of that group's type. A group
 * shows at most four child rows. The first three draw a result with a head image chosen by chat
 * type; a fourth row, which exists only when a group has more than three results, hides those
 * views and shows only the tips view. Group and child views are recycled through holders kept in
 * the view tags.
 */
package com.velnevik.icolleague2.cmp.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnevik.icolleague2.cmp.message.service.vo.SearchListGroupUiVo;
import com.velnevik.icolleague2.cmp.message.service.vo.SearchListItemUiVo;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.utils.BaseUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.cmp.message.ChatType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchListAdapter extends BaseExpandableListAdapter {

    /**
     * Groups in display order; each group's position is its id.
     */
    ArrayList<SearchListGroupUiVo> groupArray;
    /**
     * Results are keyed by getChatEntityType().getValue() and not by group position, so each group
     * needs its type's value as a key for its children to be found.
     */
    HashMap<Integer,ArrayList<SearchListItemUiVo>> childArray;

    private Context context;

    private LayoutInflater inflater;

    /**
     * Both collections are stored as given and not copied. groupArray may be null, in which case
     * getGroupCount reports 0, but childArray must be non-null because the child counts read it
     * directly.
     */
    public SearchListAdapter(ArrayList<SearchListGroupUiVo> groupArray,
                             HashMap<Integer, ArrayList<SearchListItemUiVo>> childArray,Context context) {
        this.groupArray = groupArray;
        this.childArray = childArray;
        this.context=context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        return groupArray == null ? 0 : groupArray.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Caps each group at four rows: seven results give min(7, 4) = 4, two results give 2, and
        // a type with no list in the map gives 0.
        return childArray.get(getChatId(groupPosition))==null?
                0:Math.min(childArray.get(getChatId(groupPosition)).size(), 4) ;
    }

    @Override
    public SearchListGroupUiVo getGroup(int groupPosition) {
        return groupArray.get(groupPosition);
    }

    @Override
    public SearchListItemUiVo getChild(int groupPosition, int childPosition) {
        // Indexes the full result list; only positions 0 to 3 are asked for, because
        // getChildrenCount caps the count at four.
        return childArray.get(getChatId(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they stay stable only while the groups and their result lists keep
        // their order.
        return true;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        GroupViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.search_group, null, false);
            holder = GroupViewHolder.create(view);
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) view.getTag();
        }
        SearchListGroupUiVo data = groupArray.get(i);
        holder.searchGroupTitle.setText(data.getTitle());


        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View view, ViewGroup viewGroup) {
        ItemViewHolder holder;

        if (view == null) {
            view = inflater.inflate(R.layout.search_item, null, false);
            holder = ItemViewHolder.create(view);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }
        // Same key as getChatId, so the list read here is the one getChildrenCount counted.
        int groupIndex = groupArray.get(groupPosition).getChatEntityType().getValue();
        //最多只显示3个
        if (childPosition > 2) {
            // Position 3, reached only when a group has four or more results, becomes the tips
            // row. Each branch sets all four visibilities because views are recycled between
            // result rows and the tips row.
            holder.searchHeadImg.setVisibility(View.GONE);
            holder.searchContent.setVisibility(View.GONE);
            holder.searchTitle.setVisibility(View.GONE);
            holder.searchTips.setVisibility(View.VISIBLE);
        } else {
            // Made visible again because a recycled view may last have been a tips row.
            holder.searchHeadImg.setVisibility(View.VISIBLE);
            holder.searchContent.setVisibility(View.VISIBLE);
            holder.searchTitle.setVisibility(View.VISIBLE);
            holder.searchTips.setVisibility(View.GONE);
            SearchListItemUiVo data = childArray.get(groupIndex).get(childPosition);
            holder.searchTitle.setText(data.getTitle());
            holder.searchContent.setText(BaseUtil.getFormatUserToName(data.getContent()));
            String imageUri = "";
            // PRIVATE and SUBSCRIBE chats take their image from the chat room's creator id, each
            // through its own ConfigUtil URL builder; every other type uses the chat id with the
            // chat head URL.
            if (data.getChatRoomVo().getChatType().equals(ChatType.PRIVATE)) {
                imageUri = ConfigUtil.getInst().getDownloadContactHeadUrl(data.getChatRoomVo().getCreaterId());
            } else if (data.getChatRoomVo().getChatType().equals(ChatType.SUBSCRIBE)) {
                imageUri = ConfigUtil.getInst().getDownloadPublicNumHeadUrl(data.getChatRoomVo().getCreaterId());
            } else {
                imageUri = ConfigUtil.getInst().getDownloadChatHeadUrl(data.getChatId());

            }
            // Options are built per row; one placeholder covers loading, an empty URI and a failed
            // load.
            int placeId = R.drawable.list_img_selfish;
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


    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Every child is selectable, the tips row included.
        return true;
    }

    /**
     * Maps a group position to its childArray key; every child lookup goes through this value.
     */
    private int getChatId(int index) {
        return groupArray.get(index).getChatEntityType().getValue();
    }

    private static class ItemViewHolder {

        public final ImageView searchHeadImg;
        public final TextView searchTitle;
        public final TextView searchContent;
        public final TextView searchTips;

        private ItemViewHolder(ImageView searchHeadImg, TextView searchTitle, TextView searchContent, TextView searchTips) {
            this.searchHeadImg = searchHeadImg;
            this.searchTitle = searchTitle;
            this.searchContent = searchContent;
            this.searchTips = searchTips;
        }

        public static ItemViewHolder create(View view) {
            final ImageView head = (ImageView) view.findViewById(R.id.search_headImg);
            final TextView title = (TextView) view.findViewById(R.id.search_title);
            final TextView minTitle = (TextView) view.findViewById(R.id.search_item_tips);
            final TextView content = (TextView) view.findViewById(R.id.search_content);
            // The tips view is read into minTitle and passed last, which matches the constructor's
            // order of head, title, content, tips.
            return new ItemViewHolder(head, title, content, minTitle);
        }
    }

    private static class GroupViewHolder {

        public final TextView searchGroupTitle;

        private GroupViewHolder(TextView searchGroupTitle) {
            this.searchGroupTitle = searchGroupTitle;
        }

        public static GroupViewHolder create(View view) {

            final TextView title = (TextView) view.findViewById(R.id.search_group_title);
            return new GroupViewHolder(title);
        }
    }
}

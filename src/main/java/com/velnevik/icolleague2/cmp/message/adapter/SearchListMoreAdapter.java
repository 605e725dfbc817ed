/*
 * Feeds an expandable list of search results, with group headers taken from one list and child
 * rows from a second list. Every group reports the size of the whole child list, and getChild and
 * getChildView ignore the group index, so each expanded group shows the same children. A child row
 * shows a title, formatted content, and an avatar whose address depends on the chat type of the
 * row's chat room. Header and child views are inflated once and reused through holders stored as
 * their tags.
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

public class SearchListMoreAdapter extends BaseExpandableListAdapter{

    /**
     * Both lists are held by reference. The count methods treat a null list as empty, but
     * getGroup, getChild, and the view methods index them without a null check.
     */
    ArrayList<SearchListGroupUiVo> groupArray;
    ArrayList<SearchListItemUiVo> childArray;
    private LayoutInflater inflater;

    public SearchListMoreAdapter(ArrayList<SearchListGroupUiVo> groupArray, ArrayList<SearchListItemUiVo> childArray, Context context) {
        this.groupArray = groupArray;
        this.childArray = childArray;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        return (groupArray != null) ? groupArray.size() : 0;
    }

    @Override
    public int getChildrenCount(int i) {
        return (childArray != null) ? childArray.size() : 0;
    }

    @Override
    public SearchListGroupUiVo getGroup(int i) {
        return groupArray.get(i);
    }

    @Override
    public SearchListItemUiVo getChild(int i, int i1) {
        // Only the child position selects the item; the group position is not consulted.
        return childArray.get(i1);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are the positions and are declared stable, so the list treats an unchanged position
        // as the same item across refreshes.
        return true;
    }

    @Override
    public View getGroupView(int i, boolean b, View convertView, ViewGroup viewGroup) {
        GroupViewHolder groupViewHolder;
        // The header is inflated once, and its title view is cached in the tag for reuse.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.search_group,null,false);
            groupViewHolder = GroupViewHolder.create(convertView);
            convertView.setTag(groupViewHolder);
        }else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        groupViewHolder.searchGroupTitle.setText(groupArray.get(i).getTitle());
        return convertView;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View convertView, ViewGroup viewGroup) {
        ItemViewHolder itemViewHolder;
        if (convertView == null){
            convertView = inflater.inflate(R.layout.search_item,null,false);
            itemViewHolder = ItemViewHolder.create(convertView);
            convertView.setTag(itemViewHolder);
        }else {
            itemViewHolder = (ItemViewHolder)convertView.getTag();
        }

        // Visibility is set on every bind so a recycled row always shows avatar, title and content
        // with the tips view hidden, whatever state it arrived in.
        itemViewHolder.searchHeadImg.setVisibility(View.VISIBLE);
        itemViewHolder.searchContent.setVisibility(View.VISIBLE);
        itemViewHolder.searchTitle.setVisibility(View.VISIBLE);
        itemViewHolder.searchTips.setVisibility(View.GONE);

        SearchListItemUiVo itemUiVo = childArray.get(i1);
        itemViewHolder.searchTitle.setText(itemUiVo.getTitle());
        // Content passes through BaseUtil.getFormatUserToName before display; the title is shown
        // as given.
        itemViewHolder.searchContent.setText(BaseUtil.getFormatUserToName(itemUiVo.getContent()));

        String imgUrl = "";
        // Private chats load the creator's contact avatar, and subscriptions load a public account
        // avatar keyed by the creator id. Every other chat type loads a chat avatar keyed by the
        // chat id. Calling equals on getChatType throws if the chat type is null.
        if(itemUiVo.getChatRoomVo().getChatType().equals(ChatType.PRIVATE)){
            imgUrl = ConfigUtil.getInst().getDownloadContactHeadUrl(
                    itemUiVo.getChatRoomVo().getCreaterId());
        } else if(itemUiVo.getChatRoomVo().getChatType().equals(ChatType.SUBSCRIBE)){
            imgUrl = ConfigUtil.getInst().getDownloadPublicNumHeadUrl(
                    itemUiVo.getChatRoomVo().getCreaterId());
        } else{
            imgUrl = ConfigUtil.getInst().getDownloadChatHeadUrl(itemUiVo.getChatId());
        }
        // One placeholder covers loading, an empty address and failure, with caching in memory and
        // on disk.
        int defaultHeadImgResId = R.drawable.list_img_selfish;
        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultHeadImgResId)
                .showImageForEmptyUri(defaultHeadImgResId).cacheInMemory(true).cacheOnDisk(true)
                .showImageOnFail(defaultHeadImgResId).build();

        imageLoader.displayImage(imgUrl, itemViewHolder.searchHeadImg,options);

        return convertView;
    }

    private int getChatEntityTypeValue(int groupPosition){
        return groupArray.get(groupPosition).getChatEntityType().getValue();
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Every child is selectable, so child clicks reach the list's child click handling.
        return true;
    }

    /**
     * Caches the title view of a group header row.
     */
    private static class GroupViewHolder{
        public final TextView searchGroupTitle;

        private GroupViewHolder(TextView searchGroupTitle) {
            this.searchGroupTitle = searchGroupTitle;
        }

        public static GroupViewHolder create(View view){
            TextView searchGroupTitle = view.findViewById(R.id.search_group_title);
            return new GroupViewHolder(searchGroupTitle);
        }
    }

    private static class ItemViewHolder{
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

        /**
         * Looks up the four views of a search item row by id, once per inflated row.
         */
        public static ItemViewHolder create(View view){
            ImageView searchHeadImg = view.findViewById(R.id.search_headImg);
            TextView searchTitle = view.findViewById(R.id.search_title);
            TextView searchTips = view.findViewById(R.id.search_item_tips);
            TextView searchContent = view.findViewById(R.id.search_content);
            return new ItemViewHolder(searchHeadImg,searchTitle,searchContent,searchTips);
        }
    }
}

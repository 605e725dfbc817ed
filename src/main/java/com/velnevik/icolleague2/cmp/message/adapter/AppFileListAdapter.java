/*
 * Feeds an expandable list of files grouped under titles. Group titles come from groupArray, and
 * each group's files come from childArray, looked up by the group's position written as a string.
 * When the file type is "image", each child row is a grid built from the group's first file entry.
 * Otherwise each child is one file row with a name, a size, a checked or unchecked mark asked of
 * the hosting MessageChoseFileActivity, and an icon picked by extension. Views are recycled
 * through holders kept in each row's tag.
 */
package com.velnevik.icolleague2.cmp.message.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnevik.icolleague2.cmp.message.activity.MessageChoseFileActivity;
import com.velnevik.icolleague2.cmp.message.service.bean.FileInfoBean;
import com.velnevik.icolleague2.cmp.message.util.MyVideoThumbLoader;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.utils.BaseUtil;
import com.velnevik.icolleague2.utils.PackageUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class AppFileListAdapter extends BaseExpandableListAdapter {

    /**
     * Child view types returned by getChildType; getChildTypeCount reports 2 to match these two
     * values.
     */
    public final static int PIC = 0;
    public final static int LIST = 1;
    private LayoutInflater inflater;
    private Context context;
    private String fileType;
    ArrayList<String> groupArray;
    /**
     * Keyed by group position as text, so group 0's files are under "0", group 1's under "1", and
     * so on. The adapter keeps the caller's map and list as given.
     */
    HashMap<String, ArrayList<FileInfoBean>> childArray;
    private MyVideoThumbLoader mVideoThumbLoader;

    public AppFileListAdapter(Context context, ArrayList<String> groupArray, HashMap<String, ArrayList<FileInfoBean>> childArray, String fileType) {
        super();
        this.groupArray = groupArray;
        this.childArray = childArray;
        this.context = context;
        this.fileType = fileType;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mVideoThumbLoader = new MyVideoThumbLoader();
    }

    @Override
    public int getGroupCount() {
        return groupArray != null ? groupArray.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with no entry in the map counts as having no children, so a missing key "3"
        // gives 0 instead of an exception.
        return childArray.get(groupPosition + "") != null ? childArray.get(groupPosition + "").size() : 0 ;
    }

    @Override
    public String getGroup(int groupPosition) {
        return groupArray != null ? groupArray.get(groupPosition) : null;
    }

    @Override
    public FileInfoBean getChild(int groupPosition, int childPosition) {
        // Unlike getChildrenCount, this does not check for a missing key, so it must only be
        // called for positions counted there.
        return childArray.get(groupPosition + "").get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within their group, so the first children of two different
        // groups get the same id.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_file_list_group, parent, false);
            holder = new GroupViewHolder();

            holder.fileGroupTitle = (TextView) convertView.findViewById(R.id.file_group_title);
            holder.indicatorIv = (ImageView) convertView.findViewById(R.id.indicator_iv);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // The indicator is set on every bind because a recycled group view may carry the other
        // state's image.
        if (isExpanded) {
            holder.indicatorIv.setImageDrawable(context.getResources().getDrawable(R.drawable.fold_fewe));
        } else {
            holder.indicatorIv.setImageDrawable(context.getResources().getDrawable(R.drawable.fold_unfold));
        }
        holder.fileGroupTitle.setText(getGroup(groupPosition));
        return convertView;
    }

    private class GroupViewHolder {
        public ImageView indicatorIv;
        public TextView fileGroupTitle;
        public RelativeLayout rootView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getChildTypeCount() {
        return 2;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // The type depends only on the adapter's file type, never on the position, so all child
        // rows of one adapter share one layout.
        if(TextUtils.equals(fileType, "image")) return PIC;
        else return LIST;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        int childType = getChildType(groupPosition, childPosition);
        if (childType == PIC) {
        	ItemViewImageHolder holder=null;
        	if(convertView==null){
        		convertView = inflater.inflate(R.layout.file_list_grid_item, parent, false);
        		holder=new ItemViewImageHolder();
        		holder.gridView = (GridView) convertView.findViewById(R.id.grid);
        		convertView.setTag(holder);
        	}else{
        		holder=(ItemViewImageHolder) convertView.getTag();
        	}
        	

            // A fresh grid adapter is made on each bind and fed the childs of the group's first
            // entry only, so an image group shows its pictures through that one entry.
            FileImageAdapter adapter = new FileImageAdapter(context);

            adapter.setData(childArray.get(groupPosition + "").get(0).childs);

            holder.gridView.setAdapter(adapter);

        } else {
        	ItemViewHolder holder=null;
        	if(convertView==null){
        		convertView = inflater.inflate(R.layout.fragment_file_list_child_item, null);
        		holder=new ItemViewHolder();
        		holder.fileChoseIv = (ImageView) convertView.findViewById(R.id.filechoice_iv);
                holder.fileIco = (ImageView) convertView.findViewById(R.id.fileimage_iv);
                holder.fileSize = (TextView) convertView.findViewById(R.id.filesize_tv);
                holder.fileTitle = (TextView) convertView.findViewById(R.id.filename_tv);
        		convertView.setTag(holder);
        	}else{
        		holder=(ItemViewHolder) convertView.getTag();
        	}

            FileInfoBean fileInfoBean = getChild(groupPosition, childPosition);

            holder.fileTitle.setText(fileInfoBean.fileName);
            holder.fileSize.setText(fileInfoBean.fileFormatSize);

            // The context must be a MessageChoseFileActivity. This cast sits outside the try, so
            // any other context throws ClassCastException here.
            boolean mHasChoice = ((MessageChoseFileActivity) context).fileHasChoice(fileInfoBean);
            // The mark is set on every bind so a recycled row never keeps the previous file's
            // choice state.
            if (mHasChoice) {
            	holder.fileChoseIv.setBackgroundResource(R.drawable.file_select_checked);
            } else {
            	holder.fileChoseIv.setBackgroundResource(R.drawable.file_select_normal);
            }
            
            // Any exception while picking the icon, such as a null fileExt, is printed, and the
            // icon stays as the recycled row had it.
            try{
                // Audio and video extensions are matched ignoring case, so ".MP4" takes this
                // branch as well as ".mp4".
                if (fileInfoBean.fileExt.equalsIgnoreCase(".mp3")|| fileInfoBean.fileExt.equalsIgnoreCase(".wav")
                        || fileInfoBean.fileExt.equalsIgnoreCase(".3gp") || fileInfoBean.fileExt.equalsIgnoreCase(".avi")|| fileInfoBean.fileExt.equalsIgnoreCase(".mp4")
                        || fileInfoBean.fileExt.equalsIgnoreCase(".flv") || fileInfoBean.fileExt.equalsIgnoreCase(".mrvb")) {
                    // 用于异步加载视频文件缩略图的类
                    holder.fileIco.setTag(fileInfoBean.filePath);
                    mVideoThumbLoader.showThumbByAsynctack(fileInfoBean.filePath, holder.fileIco);
                } else if(TextUtils.equals(".apk", fileInfoBean.fileExt)) {
                    Drawable drawable = PackageUtils.getApkIcon(context, fileInfoBean.filePath);
                    // If no icon can be read from the apk, a generic unknown-file thumbnail from
                    // the base module is shown.
                    if(drawable!=null) {
                        holder.fileIco.setImageDrawable(drawable);
                    } else {
                        holder.fileIco.setImageResource(com.velnevik.icolleague2.base.R.drawable.qfav_list_thumb_unknown);
                    }
                }else{
                    int fileImageRes = BaseUtil.getFileImageRes(fileInfoBean.filePath);
                    holder.fileIco.setImageResource(fileImageRes);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return convertView;
    }

    class ItemViewHolder{
    	public ImageView fileChoseIv;
        public ImageView fileIco;
        public TextView fileSize;
        public TextView fileTitle;
        public TextView fileDate;
    }
    
    class ItemViewImageHolder{
    	public GridView gridView;
    }
}

/*
 * Renders a shared-content chat message and opens it on tap. The outer JSON "type" selects between
 * a "wcShare" micro-scene share and a "webShare" page. The "type" inside "data" selects a subtype
 * icon, and "officeAccount" also sets the type label. Title, content, image URL, link, originator
 * and msgId are kept in fields across calls. The click handler and goToWebActivity read those
 * fields later. A tap opens the WC detail screen with msgId, or for a web share opens a web page
 * through the app store controller. Long presses go to the listener stored by the overridden
 * setOnLongClickListener.
 */
package com.velnevik.icolleague2.cmp.message.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.initdata.ParseXmlFile;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

/**
 * 分享类型的视图
 *
 */
public class MessageShareView extends RelativeLayout {
    private String content;
    private OnLongClickListener mOnLongClickListener;
    
    /**
     * Rebuilt on each setContent call: it shows default_error while loading and caches in memory
     * and on disk.
     */
    DisplayImageOptions options; 
    //分享类型(task-任务；activity-活动；vote-投票；text；share；officeAccount-公众号)
    private String shareType="";
    //分享显示内容
    private String shareContent="";
    private String shareTitle ="";
    private String imgUrl ="";
    private String shareUrl="";
    
    /**
     * Only reset and set on the webShare path; it is passed to the web activity as OA_APPID.
     */
    private String originatorId;
    
    // 消息msgId
    private long shareMsgId;
    
    public MessageShareView(Context context) {
        super(context);
    }

    public MessageShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Rebuilds the image options and the child view on each call. shareTitle, shareContent
     * and the subtype are only assigned when their key is present,
     * so a reused view keeps values from earlier content.
     */
    public void setContent(String content){
        this.content = content;
        options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.default_error) 
        .cacheInMemory(true).cacheOnDisk(true)
        .build();
        onAddView();
    }

    private void onAddView() {
        try {
            this.removeAllViews();
            // 铺助界面
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View helpView = inflater.inflate(R.layout.dataline_share_item, null); 
            ImageView shareTypeicon = (ImageView) helpView.findViewById(R.id.chat_share_type_iv);
            ImageView shareTypeWcicon = (ImageView) helpView.findViewById(R.id.chat_share_wc_type_iv);
            
            TextView titletv = (TextView) helpView.findViewById(R.id.chat_share_title_tv);
            TextView contenttv = (TextView) helpView.findViewById(R.id.chat_share_content_tv);
            TextView type_name = (TextView) helpView.findViewById(R.id.share_type_name_tv);
            
            JSONObject json = new JSONObject(content);
            // This local holds the outer type and hides the field of the same name. this.shareType
            // is the subtype from "data", and the click handler below reads this local.
            final String shareType = json.getString("type");
            
            JSONObject data = json.getJSONObject("data");
            if(data.has("title")){
                shareTitle = data.getString("title");
            }
            if(data.has("content")){
                shareContent = data.getString("content"); 
            } 
            // Overwritten only when "data" has its own "type"; otherwise the previous subtype
            // stays.
            if(data.has("type")){
                this.shareType = data.getString("type");
            }
            
            // A separate try so that a failure while setting icons still lets the texts and
            // listeners be set.
            try {
                switch (shareType) {
                    case "wcShare"://微场景
                        if(data.has("msgId")){
                            // Set only for wcShare; it is what the WC detail screen receives as
                            // "msgId".
                            shareMsgId = data.getLong("msgId") ;
                        }
                        switch (this.shareType) {
                            case "task" : 
                                shareTypeWcicon.setBackgroundResource(R.drawable.chat_share_wc_task);
                                break;
                            case "activity" : 
                                shareTypeWcicon.setBackgroundResource(R.drawable.chat_share_wc_activity);
                                break;
                            case "vote" : 
                                shareTypeWcicon.setBackgroundResource(R.drawable.chat_share_wc_vote);
                                break;
                            case "text" : 
                                shareTypeWcicon.setBackgroundResource(R.drawable.chat_share_wc_text);
                                break;
                            // "share" uses the same icon as "text".
                            case "share" : 
                                shareTypeWcicon.setBackgroundResource(R.drawable.chat_share_wc_text);
                                break;
                            
                        }
                        
                        shareTypeicon.setBackgroundResource(R.drawable.chat_share_wc);
                        
                        break;
                    case "webShare"://网页分享
                        // Reset at the start of each web share so that keys missing from this
                        // message do not keep earlier values.
                        imgUrl = "";
                        shareUrl = "";
                        this.originatorId = null;
                        if(data.has("imgUrl")){
                            imgUrl = data.getString("imgUrl"); 
                        }
                        
                        if(data.has("url")){
                            shareUrl = data.getString("url"); 
                        }
                        
                        if(data.has("originatorId")){
                            this.originatorId = data.getString("originatorId"); 
                        }
                        switch (this.shareType) { 
                            case "officeAccount":  
                                shareTypeicon.setBackgroundResource(R.drawable.chat_share_pn);
                                type_name.setText(R.string.message_chat_share_office_account);
                                break;  
                        }  
                        // Called even when imgUrl is still "", in which case the loader options
                        // decide what appears.
                        ImageLoader.getInstance().displayImage(imgUrl, shareTypeWcicon,options);
                        break;
                } 
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            contenttv.setText(shareContent);
            titletv.setText(shareTitle);
            helpView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) { 
                    // Every outer type other than "webShare", including an unrecognized one, takes
                    // the WC detail path.
                    if(TextUtils.equals(shareType, "webShare")){
                        goToWebActivity();
                    }else{
                        // With no WC controller registered, the tap does nothing.
                        if(ICContext.getInstance().getWCController()!=null){
                            Intent intent = ICContext.getInstance().getWCController().getWCDetailIntent(getContext());
                            intent.putExtra("msgId", shareMsgId);
                            getContext().startActivity(intent);
                        }
                        
                    }
                }
            });
            helpView.setOnLongClickListener(new OnLongClickListener() {
                
                @Override
                public boolean onLongClick(View longClickedView) {
                    if(mOnLongClickListener!=null){
                        mOnLongClickListener.onLongClick(longClickedView); 
                    }
                    return true;
                }
            });
            this.addView(helpView);
        } catch (Exception e) {
            e.printStackTrace();
        } 
    }
 

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        mOnLongClickListener = l;
    }
    
    /**
     * 跳转到公众号界面
     */
    private void goToWebActivity() {
        // Does nothing without an app store controller, and any exception while building or
        // starting the intent is printed and dropped.
        if(ICContext.getInstance().getAppStoreController()!=null){
            try {
                Intent clickIntent = ICContext.getInstance().getAppStoreController().openWebActivity((Activity)getContext(), shareUrl,shareTitle);
                // Here shareType is the field, the subtype from "data" such as "officeAccount",
                // not the outer "webShare" type.
                clickIntent.putExtra("OA_FROM", shareType==null?"":shareType);
                clickIntent.putExtra("OA_IMG_URL", imgUrl!=null?imgUrl:"");
                clickIntent.putExtra("OA_APPID", originatorId);
                clickIntent.putExtra("OA_FORCE_SHOW_TITLE", true);
                clickIntent.putExtra("OA_CONTENT_DES", shareContent);
                clickIntent.putExtra("moreItemMenuBgResId", R.drawable.base_more_operate_selector);
                // The extra menu items are built from ParseXmlFile on every tap.
                clickIntent.putExtra("moreItemMenus", new ParseXmlFile().getMoreMenuOperateItmeBean());
                getContext().startActivity(clickIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Renders a circle message that shares something, either a web page or another circle message,
 * inside a holder that extends WCMsgHolderView. The constructor looks up the share widgets in
 * convertView and builds image options. refreshView runs the base refresh, pulls the share beans
 * out of mWCMsgBean.content and picks a branch by message type. Web shares show a remote logo and
 * open a web page; all other shares show a type icon and route a detail-screen intent through
 * wcAdapterItemOperate.
 */
package com.velnevik.icolleague2.icworkingcircle.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.icworkingcircle.activity.WCMsgDetailActivity;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgShareBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCWebShareBean;
import com.velnevik.icolleague2.icworkingcircleservice.util.MsgType;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.initdata.ParseXmlFile;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public  class WCMsgShareHolderView extends  WCMsgHolderView{
	public ImageView mShareTypeIv;
	public TextView mShareContentTv;
	public WCMsgShareBean msgShareBean;
	public LinearLayout mShareContentLayout;
	public RelativeLayout mShareLogoLayout;
	public  ImageView mShareWebTypeIv;
	public WCWebShareBean msgWebShareBean;

	/**
	 * Used for the web logo load: shows default_error while loading and caches in memory and on
	 * disk.
	 */
	public DisplayImageOptions options;
	public WCMsgShareHolderView(Context context, View convertView, WCMsgBean wcMsgBean,int position) {
		super(context, convertView, wcMsgBean,position);
		mShareContentTv=(TextView) convertView.findViewById(R.id.wc_share_content_tv);
		mShareTypeIv=(ImageView) convertView.findViewById(R.id.wc_share_type_iv);
		mShareWebTypeIv=(ImageView) convertView.findViewById(R.id.wc_share_web_iv);
		mShareLogoLayout=(RelativeLayout) convertView.findViewById(R.id.wc_create_share_type_layout);
		mShareContentLayout=(LinearLayout) convertView.findViewById(R.id.wc_share_content_layout);

		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_error).cacheInMemory(true).cacheOnDisk(true).build();
	}
	
	public void refreshView(){
		super.refreshView();
		// Every share view is made visible first, so a GONE set by an earlier refresh of this same
		// layout does not carry over; the branches below hide what they don't use.
		mShareContentTv.setVisibility(View.VISIBLE);
		mShareTypeIv.setVisibility(View.VISIBLE);
		mShareWebTypeIv.setVisibility(View.VISIBLE);
		mShareLogoLayout.setVisibility(View.VISIBLE);
		mShareContentLayout.setVisibility(View.VISIBLE);
		// The title starts empty and in the main text colour; setTitleLine in either branch below
		// is the only later call here that touches it.
		mMsgTitleTv.setText("");
		mMsgTitleTv.setTextColor(mContext.getResources().getColor(R.color.wc_main_text_color));
		// When content is null, both beans keep whatever an earlier refresh stored, and the
		// branches below test them for null before reading fields.
		if (mWCMsgBean.content!=null){
			msgShareBean=mWCMsgBean.content.share;
			msgWebShareBean=mWCMsgBean.content.shareWeb;
		}

		// Only the ShareWeb type takes the web branch; any other type, including null, falls to
		// the message-share branch.
		if (TextUtils.equals(mWCMsgBean.type, MsgType.ShareWeb.getValue())){
			//分享为web
			mShareLogoLayout.setVisibility(View.GONE);
			mShareWebTypeIv.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(msgWebShareBean!=null?msgWebShareBean.shareLogoUrl:null, mShareWebTypeIv, options);
			if (msgWebShareBean!=null){
				mShareContentTv.setText(msgWebShareBean.shareTitle);
				mShareContentTv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// 打开网页
						if (ICContext.getInstance().getAppStoreController() != null) {
							// The page opens only when an app store controller is registered,
							// otherwise the click does nothing. A null logo URL or description
							// becomes an empty string in the extras, while shareFrom is passed as
							// is.
							Intent intent = ICContext.getInstance().getAppStoreController().openWebActivity((Activity) mContext,
									msgWebShareBean.shareUrl, msgWebShareBean.shareTitle);
							intent.putExtra("OA_FROM", msgWebShareBean.shareFrom);
							intent.putExtra("OA_IMG_URL", msgWebShareBean.shareLogoUrl==null?"":msgWebShareBean.shareLogoUrl);
							intent.putExtra("OA_FORCE_SHOW_TITLE", true);
							intent.putExtra("OA_CONTENT_DES",msgWebShareBean.shareContent!=null?msgWebShareBean.shareContent:"");
							intent.putExtra("moreItemMenuBgResId", R.drawable.base_more_operate_selector);
							intent.putExtra("moreItemMenus", new ParseXmlFile().getMoreMenuOperateItmeBean());
							mContext.startActivity(intent);
						}
					}
				});
				mShareContentTv.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View view) {
						// Returning true consumes the long press, so no click follows it.
						showCopyMenu(view, msgWebShareBean.shareTitle);
						return true;
					}
				});
				setTitleLine(msgWebShareBean.content);
			}
		}else{
			mShareLogoLayout.setVisibility(View.VISIBLE);
			mShareWebTypeIv.setVisibility(View.GONE);
			// A null bean gives a null type, which matches none of the cases, so the icon keeps
			// whatever background it already had.
			String shareMsgType = msgShareBean!=null?msgShareBean.shareMsgType:null;
			if (TextUtils.equals(shareMsgType,MsgType.Text.getValue())){
				//分享为文本
				mShareTypeIv.setBackgroundResource(R.drawable.wc_sharetype_text);
			}else if(TextUtils.equals(shareMsgType,MsgType.Active.getValue())){
				//分享为活动
				mShareTypeIv.setBackgroundResource(R.drawable.wc_sharetype_activity);
			}else if(TextUtils.equals(shareMsgType,MsgType.Task.getValue())){
				//分享为任务
				mShareTypeIv.setBackgroundResource(R.drawable.wc_sharetype_task);
			}else if(TextUtils.equals(shareMsgType,MsgType.Vote.getValue())){
				//分享为投票
				mShareTypeIv.setBackgroundResource(R.drawable.wc_sharetype_vote);
			}
			if (msgShareBean!=null){
				mShareContentTv.setText(msgShareBean.shareTitleStr);
				mShareContentTv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The intent is not started here; it goes with the item position to
						// wcAdapterItemOperate, and without one the click does nothing.
						Intent intent=new Intent(mContext, WCMsgDetailActivity.class);
						intent.putExtra("msgId",msgShareBean.shareMsgId);
						if (wcAdapterItemOperate!=null){
							wcAdapterItemOperate.operate(position, 17, intent, 500);
						}


					}
				});
				mShareContentTv.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View view) {
						// Copies shareTitle, while the text view shows shareTitleStr.
						showCopyMenu(view, msgShareBean.shareTitle);
						return true;
					}
				});
				setTitleLine(msgShareBean.content);
			}
		}
		
	}

}

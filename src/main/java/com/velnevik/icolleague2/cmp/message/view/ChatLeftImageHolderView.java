/*
 * Received image row: after the base binding it loads the picture from the download URL for its
 * attachment id. A tap asks the adapter operate to browse the image. A long press opens the
 * "image" menu, which offers delete, forward and collect when the attachment id is set.
 */
package com.velnevik.icolleague2.cmp.message.view;

import android.content.Context;
import android.view.View;

import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 聊天界面对方图片消息holder
 */
public class ChatLeftImageHolderView extends ChatLeftBaseHolderView {

	private UploadImageView img;
	/**
	 * Separate from the avatar options so the image shows its own loading placeholder.
	 */
	DisplayImageOptions imageOptions;
	
	public ChatLeftImageHolderView(Context context,View view){
		super(context,view);
		img = (UploadImageView) view.findViewById(R.id.image);
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.url_image_loading).cacheInMemory(true)
				.cacheOnDisk(true).build();
	}
	
	@Override
	public void refresh() {
		super.refresh();
		if(mMessageUiVo != null){
			contentLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// With no adapter operate set, tapping the image does nothing.
					if(mChatAdapterOperate != null){
						mChatAdapterOperate.browserImage(mMessageUiVo);
					}
				}
			});

			contentLayout.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					showChildQuickActionBar(v,
							"image");
					return true;
				}
			});

			// Loads asynchronously, with memory and disk caching, into the upload image view.
			ImageLoader.getInstance().displayImage(
					ConfigUtil.getInst().getDownloadUrl(
							mMessageUiVo.getAttachId()), img, imageOptions);
		}
	}

}

/*
 * Received file row: after the base binding it shows the file name, formatted size and an icon
 * chosen from the name. A tap hands the message to the adapter operate for download. A long press
 * opens the "application" menu, where delete, forward and collect need an attachment id and
 * collect sends the file JSON.
 */
package com.velnevik.icolleague2.cmp.message.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.utils.BaseUtil;
import com.velnevik.icolleague2.utils.FileUtil;

/**
 * 聊天界面对方文件消息holder
 */
public class ChatLeftFileHolderView extends ChatLeftBaseHolderView {

	private ImageView fileImage;
	private TextView fileNameTv;
	private TextView fileSizeTv;
	private TextView fileStatus;

	public ChatLeftFileHolderView(Context context, View view) {
		super(context, view);
		fileImage = (ImageView) view.findViewById(R.id.file_image);
		fileNameTv = (TextView) view.findViewById(R.id.file_name);
		fileSizeTv = (TextView) view.findViewById(R.id.file_size);
		fileStatus = (TextView) view.findViewById(R.id.file_status);
	}

	@Override
	public void refresh() {
		super.refresh();
		if (mMessageUiVo != null) {
			fileSizeTv
					.setText(FileUtil.getFolderSize(mMessageUiVo.getFileSize()));
			fileNameTv.setText(mMessageUiVo.getFileName());
			contentLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// 将下载文件操作放到扩展实现
					if (mChatAdapterOperate != null) {
						mChatAdapterOperate.adapterDownloadFile(mMessageUiVo);
					}
				}
			});
			contentLayout.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					showChildQuickActionBar(v,
							"application");
					return true;
				}
			});
			// The icon is picked from the file name, typically by its extension.
			fileImage.setImageResource(BaseUtil.getFileImageRes(mMessageUiVo
					.getFileName()));
		}
	}

}

/*
 * Binds a file message into its chat row, showing the file name, a formatted size and a type icon
 * chosen from the file name. A tap asks the adapter operations object to download the file, and a
 * long press opens the quick action bar tagged "application".
 */
package com.velnevik.icolleague2.cmp.message.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.utils.BaseUtil;
import com.velnevik.icolleague2.utils.FileUtil;

public class ChatRightFileHolderView extends ChatRightBaseHolderView {

    private TextView fileNameTv;
    private TextView fileSizeTv;
    private TextView fileStatus;
    private ImageView fileImage;
    private ImageView mImageView;

    public ChatRightFileHolderView(Context context, View convertView) {
        super(context, convertView);

        this.mImageView = (ImageView) convertView.findViewById(R.id.video_image);
        this.fileImage = (ImageView) convertView.findViewById(R.id.file_image);
        this.fileNameTv = (TextView) convertView.findViewById(R.id.file_name);
        this.fileSizeTv = (TextView) convertView.findViewById(R.id.file_size);
        this.fileStatus = (TextView) convertView.findViewById(R.id.file_status);

    }

    @Override
    public void refresh() {

        super.refresh();

        if (mMessageUiVo != null) {

            // The raw getFileSize value is passed through FileUtil.getFolderSize before display
            // rather than shown as is.
            fileSizeTv.setText(FileUtil.getFolderSize(mMessageUiVo.getFileSize()));
            fileNameTv.setText(mMessageUiVo.getFileName());
            // The anonymous listener reads the mMessageUiVo field at click time, so it downloads
            // whichever message is bound then. With no operations object set, a tap does nothing.
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //点击下载文件的接口
                    if (mChatAdapterOperate != null) {

                        mChatAdapterOperate.adapterDownloadFile(mMessageUiVo);
                    }
                }
            });
            contentLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showChildQuickActionBar(v, "application");
                    // Returning true consumes the long press, so the normal click, which starts
                    // the download, does not also fire.
                    return true;
                }
            });
            fileImage.setImageResource(BaseUtil.getFileImageRes(mMessageUiVo.getFileName()));
        }
    }
}

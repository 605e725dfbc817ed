/*
 * Binds an image message into its chat row. The picture is loaded from the attachment's download
 * URL with Universal Image Loader. A tap hands the message to the adapter's image browser, and a
 * long press opens the quick action bar tagged "image". While the message is still sending, the
 * image view also registers with ResourceMessageSubject.
 */
package com.velnevik.icolleague2.cmp.message.view;

import android.content.Context;
import android.view.View;

import com.velnevik.icolleague2.cmp.message.service.resource.ResourceMessageSubject;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.cmp.message.SendStatus;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ChatRightImageHolderView extends ChatRightBaseHolderView {
    private UploadImageView img;
    DisplayImageOptions imageOptions;

    public ChatRightImageHolderView(Context context, View convertView) {
        super(context, convertView);
        this.img = (UploadImageView) convertView.findViewById(R.id.image);

        // These options are built once per holder and reused on every refresh. They show a loading
        // placeholder and cache both in memory and on disk, so rebinding the same attachment can
        // be served from cache.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.url_image_loading)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    public void refresh() {

        super.refresh();

        if (mMessageUiVo != null) {
            // The registration is keyed by both the attachment id and the message id. Messages in
            // any other send status skip it.
            if (mMessageUiVo.getSendStatus() == SendStatus.SENDING) {
                ResourceMessageSubject.getInstance().addObserver(img, mMessageUiVo.getAttachId(), mMessageUiVo.getMessageId());
            }

            this.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (mChatAdapterOperate != null) {
                        mChatAdapterOperate.browserImage(mMessageUiVo);
                    }
                }
            });

            this.contentLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showChildQuickActionBar(v, "image");
                    return true;
                }
            });

            ImageLoader.getInstance().displayImage(ConfigUtil.getInst().getDownloadUrl(mMessageUiVo.getAttachId()), img, imageOptions);
        }
    }
}

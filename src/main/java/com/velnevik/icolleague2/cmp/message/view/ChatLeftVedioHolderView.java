/*
 * Shows a video message as a thumbnail loaded through Universal Image Loader. A tap starts the
 * playback screen with the message object as its extra, and a long press opens the quick action
 * bar as type "video".
 */
package com.velnevik.icolleague2.cmp.message.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.velnevik.icolleague2.cmp.message.activity.ScreenPalyAcitivity;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ChatLeftVedioHolderView extends ChatLeftBaseHolderView {

    private DisplayImageOptions mVedioOptions;

    private ImageView mImageView;

    public ChatLeftVedioHolderView(Context context, View convertView) {
        super(context, convertView);
        mImageView = (ImageView) convertView.findViewById(R.id.video_image);
        // The default video background shows while the thumbnail loads. The image is kept in the
        // memory cache but is not written to disk.
        mVedioOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.base_video_default_bg)
                .cacheInMemory(true).cacheOnDisk(false).build();
    }

    @Override
    public void refresh() {
        super.refresh();
        if (mMessageUiVo != null) {
            ImageLoader.getInstance().displayImage(ConfigUtil.getInst().getDownloadUrl(mMessageUiVo.getAttachId(),"scale"), mImageView , mVedioOptions);
            // Both listeners go on the whole bubble, not on the image, and they are replaced on
            // every refresh.
            contentLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ScreenPalyAcitivity.class);
                    // The value stored under this key is the MessageUiVo itself, not a URL string.
                    intent.putExtra(ScreenPalyAcitivity.EXTRA_VODEO_URL, mMessageUiVo);
                    mContext.startActivity(intent);
                }
            });
            contentLayout.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    showChildQuickActionBar(v, "video");
                    return true;
                }
            });
        }
    }
}

/*
 * Binds a video message. A thumbnail loads from the attachment's download URL requested with
 * "scale". A tap starts ScreenPalyAcitivity with the whole message object, and a long press opens
 * the quick action bar tagged "video".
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

public class ChatRightVedioHolderView extends ChatRightBaseHolderView {

    private DisplayImageOptions mVedioOptions;
    private ImageView mImageView;

    public ChatRightVedioHolderView(Context context, View convertView) {
        super(context, convertView);

        this.mImageView = (ImageView) convertView.findViewById(R.id.video_image);

        // Thumbnails are cached in memory only, not on disk, unlike the image and map rows. The
        // default video background shows while loading.
        mVedioOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.base_video_default_bg)
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .build();
    }

    @Override
    public void refresh() {

        super.refresh();

        if (mMessageUiVo != null) {
            ImageLoader.getInstance().displayImage(ConfigUtil.getInst().getDownloadUrl(mMessageUiVo.getAttachId(), "scale"), mImageView, mVedioOptions);

            this.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ScreenPalyAcitivity.class);
                    // The full message object travels under EXTRA_VODEO_URL, not a URL string, so
                    // putExtra accepts it only as Serializable or Parcelable. The field is read at
                    // click time, so the message bound at that moment is sent.
                    intent.putExtra(ScreenPalyAcitivity.EXTRA_VODEO_URL, mMessageUiVo);
                    mContext.startActivity(intent);
                }
            });

            this.contentLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    showChildQuickActionBar(v, "video");

                    return true;
                }
            });
        }
    }
}

/*
 * Shows a collected video as a thumbnail and opens the player on tap. refreshView clears the video
 * id, name and size, refills them from the content JSON and wires the listeners. It then loads a
 * scaled thumbnail for the id, or falls back to the default background. The click listener reads
 * the fields when the tap happens and passes them to the message controller's play-video intent as
 * "videoId", "videoName" and "fileSize" extras.
 */
package com.velnevik.icolleague2.cmp.mine.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velnevik.icolleague2.cmp.mine.R;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

public class CollectionHolderViewVideo extends CollectionHolderViewBase {

    private ImageView mImageView;
    public RelativeLayout mVideoLayout;
    public String videoId;
    public String videoName;
    public long videoSize;
    /**
     * Shows the default video background while loading; thumbnails are cached in memory only, not
     * on disk.
     */
    private DisplayImageOptions mVedioOptions;


    public CollectionHolderViewVideo(Context context, View view) {
        super(context, view);
        mImageView = (ImageView) view.findViewById(R.id.video_image);
        mVideoLayout = (RelativeLayout) view.findViewById(R.id.video_layout);

        mVedioOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.base_video_default_bg).cacheInMemory(true)
                .cacheOnDisk(false).build();
    }

    @Override
    public void refreshView() {
        super.refreshView();

        if (mCollectionBean != null) {
            // Reset first, so a previously bound item's id, name or size cannot carry over when
            // keys are missing or parsing fails.
            videoId = null;
            videoName = null;
            videoSize = 0;
            try {
                // attachId is required. fileName and fileSize are optional and are cleared when
                // absent. A missing attachId skips the listener setup below and clears the click listener.
                JSONObject jsonObject = new JSONObject(mCollectionBean.content);
                videoId = jsonObject.getString("attachId");
                if (jsonObject.has("fileName")) {
                    videoName = jsonObject.getString("fileName");
                }
                if (jsonObject.has("fileSize")) {
                    videoSize = jsonObject.getLong("fileSize");
                }


                mVideoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no message controller registered, the tap does nothing; any failure
                        // building or starting the intent is only logged.
                        if (ICContext.getInstance().getMessageController() != null) {
                            try {
                                Intent intent = ICContext.getInstance().getMessageController().getPlayVideoIntent(mContext);
                                intent.putExtra("videoId", videoId);//传送过去参数1
                                intent.putExtra("videoName", videoName);//传送过去参数2
                                intent.putExtra("fileSize", videoSize);//传送过去参数3
                                mContext.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });

                mVideoLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (mAdapterOnItemOperate != null) {
                            mAdapterOnItemOperate.onItemOperate(position);
                        }
                        // Returning true consumes the long press, so the player does not also
                        // start.
                        return true;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                mVideoLayout.setOnClickListener(null);
            }

            // Outside the try; if parsing failed, the default background is shown instead of a
            // thumbnail. The "scale" argument selects a scaled variant of the attachment.
            if (videoId != null) {
                ImageLoader.getInstance().displayImage(ConfigUtil.getInst().getDownloadUrl(videoId, "scale"), mImageView, mVedioOptions);
            } else {
                // Cancels any load still pending for this view, so a previous item's thumbnail
                // cannot arrive later and replace the default background.
                ImageLoader.getInstance().cancelDisplayTask(mImageView);
                mImageView.setImageResource(R.drawable.base_video_default_bg);
            }
        }
    }

}

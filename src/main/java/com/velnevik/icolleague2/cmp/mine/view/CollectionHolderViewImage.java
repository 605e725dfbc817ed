/*
 * Shows a collected image as a thumbnail and opens a large preview on tap. refreshView builds the
 * image URL from the content JSON's attachId and type; if parsing fails, it treats the whole
 * content as an attachment id. A tap hands a one-element BasePhotoBean list, built from the same
 * attachId and type, to the message controller. A long tap reports the holder's position to the
 * adapter.
 */
package com.velnevik.icolleague2.cmp.mine.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.velnevik.bean.BasePhotoBean;
import com.velnevik.icolleague2.cmp.mine.R;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONObject;

public class CollectionHolderViewImage extends CollectionHolderViewBase {
    public ImageView mImageViewIv;
    private String attachId;
    private int type;
    private DisplayImageOptions optionImage;

    public CollectionHolderViewImage(Context context, View view) {
        super(context, view);
        mImageViewIv = (ImageView) view.findViewById(R.id.content_image_iv);
        optionImage = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_error)
                .showImageForEmptyUri(R.drawable.default_error)
                .showImageOnFail(R.drawable.default_error).cacheInMemory(true)
                .cacheOnDisk(true).build();
    }

    @Override
    public void refreshView() {
        super.refreshView();

        if (mCollectionBean != null) {
            String url = "";
            try {
                JSONObject jsonObject = new JSONObject(mCollectionBean.content);
                attachId = jsonObject.getString("attachId");
                type = jsonObject.getInt("type");
                // Only a plain id is routed by type: 1 uses the contact head URL, 2 the chat head
                // URL, and any other value the general download URL. An id starting with "http"
                // always goes through getDownloadUrl.
                if (attachId != null && !attachId.startsWith("http")) {
                    if (type == 1) {
                        url = ConfigUtil.getInst().getDownloadContactHeadUrl(attachId);
                    } else if (type == 2) {
                        url = ConfigUtil.getInst().getDownloadChatHeadUrl(attachId);
                    } else {
                        url = ConfigUtil.getInst().getDownloadUrl(attachId);
                    }
                } else {
                    url = ConfigUtil.getInst().getDownloadUrl(attachId);
                }

            } catch (Exception e) {
                // Any failure, such as plain-text content or a missing key, treats the whole
                // content as the attachment id with type 0. For example, content "abc" loads
                // getDownloadUrl("abc").
                attachId = mCollectionBean.content;
                type = 0;
                url = ConfigUtil.getInst().getDownloadUrl(mCollectionBean.content);
            }

            ImageLoader.getInstance().displayImage(
                    url, mImageViewIv, optionImage);


            mImageViewIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The controller is looked up when the tap happens; with none registered, the
                    // tap does nothing.
                    if (ICContext.getInstance().getMessageController() != null) {

                        //图片,预览大图
                        ArrayList<BasePhotoBean> slideNewsFlash = new ArrayList<BasePhotoBean>();
                        BasePhotoBean bean = new BasePhotoBean();

                        bean.userName = mCollectionBean.originatorName;
                        bean.userId = mCollectionBean.originatorId;
                        bean.attachId = attachId;
                        // The bean carries the raw attachId and type, not the URL built above.
                        bean.isNetResource = true;
                        bean.type = type;
                        slideNewsFlash.add(bean);
                        if (ICContext.getInstance().getMessageController() != null) {
                            ICContext.getInstance().getMessageController().openBigImage(mContext, slideNewsFlash);
                        }
                    }
                }
            });

            mImageViewIv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mAdapterOnItemOperate != null) {
                        mAdapterOnItemOperate.onItemOperate(position);
                    }
                    // Consuming the long press keeps the preview from also opening.
                    return true;
                }
            });
        }
    }


}

/*
 * Shows a collected share as a title with either a web thumbnail or a WC type icon, and opens the
 * shared target on tap. refreshView parses the content JSON. Its top-level "type" picks the
 * "webShare" or "wcShare" branch, and the "data" object fills the title, content, inner type and
 * each branch's own keys into fields. The tap listener reads those fields when the tap happens:
 * "webShare" goes through goToWebActivity to the app store controller's web page, and any other
 * type opens the WC detail screen with the message id. A long tap reports the position to the
 * adapter.
 */
package com.velnevik.icolleague2.cmp.mine.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnevik.icolleague2.cmp.mine.R;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.initdata.ParseXmlFile;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

public class CollectionHolderViewShare extends CollectionHolderViewBase {
    public ImageView mImageViewIv;
    /**
     * Icon for wcShare items; its background is chosen from the inner share type.
     */
    public ImageView typeWcIv;
    public TextView mContentTv;
    /**
     * These fields start as "". refreshView clears title, url and msgId first; other keys absent
     * from "data" leave what this holder already held.
     */
    private String type = "";
    private String shareType = "";
    private String shareContent = "";
    private String content;
    private String shareFrom = "";
    private String shareTitle = "";
    private String imgUrl = "";
    private String socialId = "";
    private String shareUrl = "";

    /**
     * Message id of a wcShare item. It is reset to 0 on each refresh and sent as the "msgId" extra
     * to the detail screen.
     */
    private long shareMsgId;
    private DisplayImageOptions optionImage;
    private LinearLayout mContentLayout;
    private RelativeLayout mIconLayout;


    public CollectionHolderViewShare(Context context, View view) {
        super(context, view);
        mImageViewIv = (ImageView) view.findViewById(R.id.web_icon_iv);
        typeWcIv = (ImageView) view.findViewById(R.id.type_iv);
        mContentTv = (TextView) view.findViewById(R.id.content_tv);
        mContentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
        mIconLayout = (RelativeLayout) view.findViewById(R.id.web_type_layout);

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
            // Reset before parsing, so a missing key or a failed parse yields an empty title, an
            // empty URL and id 0 instead of the previous item's values.
            shareTitle = "";
            shareUrl = "";
            shareMsgId = 0;
            try {
                JSONObject jsonObject = new JSONObject(mCollectionBean.content);
                // If "type" is missing, the exception is only logged and type keeps its prior
                // value. A missing "data" object skips all further parsing, leaving images and
                // visibility as they were.
                type = jsonObject.getString("type");

                JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                if (jsonObjectData.has("title")) {
                    shareTitle = jsonObjectData.getString("title");
                }
                if (jsonObjectData.has("content")) {
                    shareContent = jsonObjectData.getString("content");
                }
                if (jsonObjectData.has("type")) {
                    shareType = jsonObjectData.getString("type");
                }
                // Matching is exact and case-sensitive; an unknown type changes no image or
                // visibility.
                switch (type) {
                    case "webShare":
                        if (jsonObjectData.has("imgUrl")) {
                            imgUrl = jsonObjectData.getString("imgUrl");
                        }
                        if (jsonObjectData.has("url")) {
                            shareUrl = jsonObjectData.getString("url");
                        }
                        if (jsonObjectData.has("originatorId")) {
                            socialId = jsonObjectData.getString("originatorId");
                        }

                        switch (shareType) {
                            // For official-account web shares, the inherited header avatar is
                            // replaced by the public-number head URL for the collection's
                            // originator id, loaded with the inherited options.
                            case "officeAccount":
                                String url = ConfigUtil.getInst().getDownloadPublicNumHeadUrl(mCollectionBean.originatorId);
                                ImageLoader.getInstance().displayImage(url, mUserHeadIv, options);
                                break;

                            default:
                                break;
                        }
                        // Web shares show the thumbnail and hide the WC icon layout, and wcShare
                        // does the reverse. Both views are set on each pass through either branch,
                        // so a reused holder never keeps the other branch's layout.
                        mImageViewIv.setVisibility(View.VISIBLE);
                        mIconLayout.setVisibility(View.GONE);
                        ImageLoader.getInstance().displayImage(imgUrl, mImageViewIv, optionImage);

                        break;
                    case "wcShare":
                        if (jsonObjectData.has("msgId")) {
                            shareMsgId = jsonObjectData.getLong("msgId");
                        }
                        mImageViewIv.setVisibility(View.GONE);
                        mIconLayout.setVisibility(View.VISIBLE);
                        switch (shareType) {
                            // "text" and "share" use the same icon; any other inner type leaves
                            // typeWcIv's previous background.
                            case "text":
                            case "share":
                                typeWcIv.setBackgroundResource(R.drawable.chat_share_wc_text);
                                break;
                            case "vote":
                                typeWcIv.setBackgroundResource(R.drawable.chat_share_wc_vote);
                                break;
                            case "activity":
                                typeWcIv.setBackgroundResource(R.drawable.chat_share_wc_activity);
                                break;
                            case "task":
                                typeWcIv.setBackgroundResource(R.drawable.chat_share_wc_task);
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;

                }

            } catch (Exception e) {
                e.printStackTrace();
            }


            // This runs after the try, so the title, possibly the empty reset value, is shown even
            // when parsing failed.
            mContentTv.setText(shareTitle);

            mContentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any type other than "webShare", including "wcShare" or a type left from an
                    // earlier item, opens the WC detail screen with shareMsgId.
                    if (TextUtils.equals(type, "webShare")) {
                        goToWebActivity();
                    } else {
                        if (ICContext.getInstance().getWCController() != null) {
                            Intent intent = ICContext.getInstance().getWCController().getWCDetailIntent(mContext);
                            intent.putExtra("msgId", shareMsgId);//传送过去参数1
                            mContext.startActivity(intent);
                        }
                    }
                }
            });

            mContentLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mAdapterOnItemOperate != null) {
                        mAdapterOnItemOperate.onItemOperate(position);
                    }
                    return true;
                }
            });


        }
    }


    /**
     * Builds the web page intent from shareUrl and shareTitle, then adds the social id, inner
     * share type, image URL, description and the extra menu items as extras. mContext is cast to
     * Activity, and any exception while building or starting the intent is only logged, so nothing
     * opens. With no app store controller registered, the tap does nothing.
     */
    private void goToWebActivity() {
        if (ICContext.getInstance().getAppStoreController() != null) {
            try {

                Intent intent = ICContext.getInstance().getAppStoreController().openWebActivity((Activity) mContext, shareUrl, shareTitle);
                String socialIdStr = socialId;
                // These three values are swapped for empty strings when null, so their extras are
                // never null.
                if (socialId == null) {
                    socialIdStr = "";
                }
                intent.putExtra("OA_APPID", socialIdStr);//公众号id

                String me = shareType;
                if (shareType == null) {
                    me = "";
                }
                intent.putExtra("OA_FROM", me);//文章来自什么地方

                String imgUrlStr = imgUrl;
                if (imgUrl == null) {
                    imgUrlStr = "";
                }
                intent.putExtra("OA_IMG_URL", imgUrlStr);
                intent.putExtra("OA_FORCE_SHOW_TITLE", true);
                intent.putExtra("OA_CONTENT_DES", shareContent);
                intent.putExtra("moreItemMenuBgResId", R.drawable.base_more_operate_selector);
                intent.putExtra("moreItemMenus", new ParseXmlFile().getMoreMenuOperateItmeBean());
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


}

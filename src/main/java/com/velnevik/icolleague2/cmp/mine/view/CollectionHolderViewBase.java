/*
 * Base holder for a row of a collection list: it binds the shared header (avatar, name, time and
 * source) from a CollectionBean and can show a copy-to-clipboard popup. Callers pass the bean and
 * row position through setCollectionBean and then call refreshView. Subclasses add their own
 * content on top of refreshView and report long presses through mAdapterOnItemOperate.
 */
package com.velnevik.icolleague2.cmp.mine.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnevik.bean.CollectionBean;
import com.velnevik.icolleague2.AdapterOnItemOperate;
import com.velnevik.icolleague2.cmp.mine.R;
import com.velnevik.icolleague2.utils.ClipboardManagerUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.DateUtil;
import com.velnevik.icolleague2.view.ActionItem;
import com.velnevik.icolleague2.view.QuickAction;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CollectionHolderViewBase {
    public ImageView mUserHeadIv;
    public TextView mUserNameTv, mTimeTv,mFromTv;
    public DisplayImageOptions options;
    public com.velnevik.bean.CollectionBean mCollectionBean;
    public AdapterOnItemOperate mAdapterOnItemOperate;
    /**
     * Row index stored with the bean and passed to onItemOperate on a long press.
     */
    public int position;
    public Context mContext;

    public void setmAdapterOnItemOperate(AdapterOnItemOperate mAdapterOnItemOperate) {
        this.mAdapterOnItemOperate = mAdapterOnItemOperate;
    }

    /**
     * Avatar loading shows the default picture while loading, for an empty URL and on failure, and
     * caches images in memory and on disk.
     */
    private void initOption() {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.mine_default_man)
                .showImageForEmptyUri(R.drawable.mine_default_man)
                .showImageOnFail(R.drawable.mine_default_man)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * Any of these ids missing from the layout leaves its field null; only mFromTv is null-checked
     * in refreshView.
     */
    public CollectionHolderViewBase(Context context, View convertView) {
        mContext = context;
        initOption();
        mUserHeadIv = (ImageView) convertView.findViewById(R.id.header_iv);
        mUserNameTv = (TextView) convertView.findViewById(R.id.name_tv);
        mTimeTv = (TextView) convertView.findViewById(R.id.time_tv);
        mFromTv = (TextView) convertView.findViewById(R.id.content_from_tv);
    }

    /**
     * Must be called before refreshView, which does nothing while no bean is set.
     */
    public void setCollectionBean(CollectionBean bean,int position) {
        mCollectionBean = bean;
        this.position = position;
    }

    public void refreshView() {
        if(mCollectionBean == null){
            return;
        }
        // The avatar URL is built from the originator's id and loaded asynchronously with the
        // options above.
        String url = ConfigUtil.getInst().getDownloadContactHeadUrl(mCollectionBean.originatorId);
        ImageLoader.getInstance().displayImage(url, mUserHeadIv, options);
        mTimeTv.setText(DateUtil.getChatTime(mCollectionBean.createTime));
        mUserNameTv.setText(mCollectionBean.originatorName);
        // The source line is shown only when the source name is non-empty and is set to GONE
        // otherwise, so a reused row does not keep an earlier source.
        if(mFromTv != null && !TextUtils.isEmpty(mCollectionBean.sourceName)){
            mFromTv.setText(mCollectionBean.sourceName);
            mFromTv.setVisibility(View.VISIBLE);
        }else if(mFromTv != null){
            mFromTv.setVisibility(View.GONE);
        }
    }

    /**
     * Highlights the pressed view and shows a one-item popup whose action id 0 copies content to
     * the clipboard; dismissing the popup sets the background back to color 0, which is
     * transparent.
     */
    public void showCopyMenu(final View view, final String content){
        view.setTag("textOnLongClick");
        view.setBackgroundColor(mContext.getResources().getColor(R.color.dialog_btn_color_selected));
        QuickAction mQuickAction = new QuickAction(mContext, 0);
        mQuickAction.addActionItem(new ActionItem(0, "复制"));
        mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                if (actionId == 0) {
                    ClipboardManagerUtil.copy(content, mContext);
                }
            }
        });
        mQuickAction.setOnDismissListener(new QuickAction.OnDismissListener() {
            @Override
            public void onDismiss() {
                view.setBackgroundColor(0);
            }
        });
        mQuickAction.show(view);
    }
}

/*
 * Binds one work-circle message (WCMsgBean) onto a row layout: author, time, circle name, text
 * with clickable links and @-mentions, image grid, like line, topic labels, comment list and
 * approval controls. The constructor looks up the views and measures widths. refreshView then
 * builds fresh image and comment adapters and fills every part from mWCMsgBean, calling
 * initPriase, initTopic, setCommentList and setImages in that order. Taps on users and links go
 * through the single spanClick callback, while delete, edit and topic actions go to
 * wcAdapterItemOperate with the row position. Copy, favourite and approval results are shown on
 * the UI thread of mContext, which is cast to Activity.
 */
package com.velnevik.icolleague2.icworkingcircle.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevik.icolleague2.emotion.EmotionUtil;
import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.icworkingcircle.activity.WCCreateTaskActivity;
import com.velnevik.icolleague2.icworkingcircle.activity.WCMsgListByTopicActivity;
import com.velnevik.icolleague2.icworkingcircle.adapter.WCAttachImageAdapter;
import com.velnevik.icolleague2.icworkingcircle.adapter.WCCommentAdapter;
import com.velnevik.icolleague2.icworkingcircle.controller.impl.MyLinkMovementMethod;
import com.velnevik.icolleague2.icworkingcircle.controller.impl.WCAdapterItemOperate;
import com.velnevik.icolleague2.icworkingcircle.controller.impl.WCSpanClick;
import com.velnevik.icolleague2.icworkingcircle.controller.impl.WCSpanableStringOnClick;
import com.velnevik.icolleague2.icworkingcircleservice.bean.AttachBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.HtmlAMatch;
import com.velnevik.icolleague2.icworkingcircleservice.bean.TopicBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.UserBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgCommentBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgPriaseBean;
import com.velnevik.icolleague2.icworkingcircleservice.request.ApprovalRequest;
import com.velnevik.icolleague2.icworkingcircleservice.util.MsgType;
import com.velnevik.icolleague2.icworkingcircleservice.util.WCCacheUtil;
import com.velnevik.icolleague2.icworkingcircleservice.util.WCUtil;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ClipboardManagerUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.DisplayUtil;
import com.velnevik.icolleague2.utils.NetWorkUtil;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.net.AddCollectionRequest;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.view.ActionItem;
import com.velnevik.icolleague2.view.ActionSheet;
import com.velnevik.icolleague2.view.BaseWarnPopuwindow;
import com.velnevik.icolleague2.view.CustomGridView;
import com.velnevik.icolleague2.view.CustomListView;
import com.velnevik.icolleague2.view.QuickAction;
import com.velnevik.icolleague2.view.WordWrapView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.json.JSONObject;

public class WCMsgHolderView {
    public ImageView mUserHeadIv;
    public TextView mUserNameTv, mReceiveTV;
    public TextView mMsgTitleTv, mMsgTitleOperateTv;
    public TextView mMsgCommentOperateTv, mMsgEditTv, mMsgCreateTimeTv, mMsgDeleteTv;
    /**
     * Image adapter. It is null until refreshView creates it, so setImages called before that only
     * fills attachBeanList.
     */
    public WCAttachImageAdapter mAdapter;
    public WCCommentAdapter mCommentAdapter;
    /**
     * Lists owned by the holder. setImages and setCommentList clear and refill them rather than
     * keeping the caller's lists.
     */
    public List<AttachBean> attachBeanList = new ArrayList<AttachBean>();
    public List<WCMsgCommentBean> commentBeanList = new ArrayList<WCMsgCommentBean>();
    public WCMsgBean mWCMsgBean;
    public Context mContext;
    /**
     * Row index passed back with every wcAdapterItemOperate call. setWCBean updates it when the
     * holder is reused for another row.
     */
    public int position;
    public CustomGridView mImageGridView;
    public TextView mCreateTimeTv;
    public CustomListView mCommentListView;
    public LinearLayout mCommentLayout;
    public WordWrapView mWordWrapView;
    public TextView mMsgShenpiTv, mMsgShenpiShow;
    public TextView mMsgOperateTv;
    public TextView mMsgApiaseTv;
    public View mlineView;
    protected WCAdapterItemOperate wcAdapterItemOperate;
    /**
     * Highlight color for link and @-mention spans, read from R.color.text_high_color in the
     * constructor.
     */
    private int spannableStringColor;
    private DisplayImageOptions options;
    /**
     * Pixel width of one sample character in the title text size. Dividing an available width by
     * it gives an estimate of characters per line.
     */
    private float mChartWidth;
    /**
     * Width available to the like line: screen width minus 80dp.
     */
    private int mApraiseWidth;
    /**
     * Width available to the title: screen width minus 74dp.
     */
    private int mTitleWidth;
    /**
     * Shared click callback for avatars, names and links. An empty type means the data is a
     * UserBean; any other type is a link address.
     */
    private WCSpanClick spanClick;
    /**
     * Characters-per-line estimate shared by initPriase and setTitleLine. Each overwrites it, and
     * the title toggle reads whichever value was written last.
     */
    private int oneRowNum;

    public WCMsgHolderView(Context context, View view, WCMsgBean bean, int pos) {
        // The callback and image options are created first, so they exist before any view is
        // bound.
        initSpanClick();
        initOption();
        position = pos;
        spannableStringColor = context.getResources().getColor(R.color.text_high_color);
        mUserHeadIv = (ImageView) view.findViewById(R.id.wc_user_header_iv);
        mUserNameTv = (TextView) view.findViewById(R.id.wc_username_tv);
        mReceiveTV = (TextView) view.findViewById(R.id.wc_receiver_tv);
        mMsgTitleTv = (TextView) view.findViewById(R.id.wc_msg_title_tv);
        mMsgTitleOperateTv = (TextView) view.findViewById(R.id.wc_msg_title_operate_tv);
        mMsgCommentOperateTv = (TextView) view.findViewById(R.id.wc_msg_comment_operate_tv);
        mMsgCreateTimeTv = (TextView) view.findViewById(R.id.wc_create_time_tv);
        mMsgDeleteTv = (TextView) view.findViewById(R.id.wc_delete_tv);
        mMsgEditTv = (TextView) view.findViewById(R.id.wc_task_edit_tv);
        mMsgShenpiTv = (TextView) view.findViewById(R.id.wc_task_shenpi_tv);
        mMsgShenpiShow = (TextView) view.findViewById(R.id.wc_task_daishenpi_tv);
        mMsgOperateTv = (TextView) view.findViewById(R.id.wc_comment_btn_tv);
        mMsgApiaseTv = (TextView) view.findViewById(R.id.wc_priase_tv);
        // This uses the same id as mMsgCreateTimeTv, so both fields refer to one TextView.
        mCreateTimeTv = (TextView) view.findViewById(R.id.wc_create_time_tv);
        mCommentLayout = (LinearLayout) view.findViewById(R.id.wc_comment_layout);
        mWordWrapView = (WordWrapView) view.findViewById(R.id.wc_word_wrap_view);
        mImageGridView = (CustomGridView) view.findViewById(R.id.wc_grid_image_gv);
        mCommentListView = (CustomListView) view.findViewById(R.id.wc_comment_list);
        mlineView = view.findViewById(R.id.wc_line_view);
        mWCMsgBean = bean;
        mContext = context;
        // The image grid gets a fixed 248dp width whatever the screen size.
        mImageGridView.getLayoutParams().width = DisplayUtil.dip2px(mContext, 248);
        // width of a single character in the title font
        mChartWidth = WCUtil.getTextWidth("\u6d4b",
                mMsgTitleTv.getTextSize());
        // Example: a 1080px screen at density 3 gives 1080 - 240 = 840px for likes and 1080 - 222
        // = 858px for the title (dip2px rounding aside).
        mApraiseWidth = DisplayUtil.getWidthPixel(mContext) - DisplayUtil.dip2px(mContext, 80);
        mTitleWidth = DisplayUtil.getWidthPixel(mContext) - DisplayUtil.dip2px(mContext, 74);
        // The two true flags make the image loader pause while the grid is scrolled and while it
        // flings.
        mImageGridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),
                true, true));
    }

    private void initOption() {
        // One default avatar covers loading, an empty URI and a failed load. Loaded images are
        // cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.mine_default_man)
                .showImageForEmptyUri(R.drawable.mine_default_man)
                .showImageOnFail(R.drawable.mine_default_man).cacheInMemory(true)
                .cacheOnDisk(true).build();
    }

    public void initSpanClick() {
        spanClick = new WCSpanClick() {

            @Override
            public void spannableStringClick(String type, Object data) {
                // An empty type marks a user tap with a UserBean in data. Any other type is
                // treated as a link address, with its text in data.
                if (TextUtils.isEmpty(type)) {
                    // a user was clicked: open the contact page
                    if (ICContext.getInstance().getMyContactsController() != null) {
                        // This is skipped when no contacts controller is registered. The cast of
                        // mContext to Activity requires an Activity context.
                        Intent intent = ICContext.getInstance().getMyContactsController()
                                .getContactActivity((Activity) mContext);
                        try {
                            // The cast sits inside the try, so data of another type is caught and
                            // logged instead of ending the app.
                            UserBean userBean = (UserBean) data;
                            // The user id is passed as a string extra named "userid".
                            intent.putExtra("userid", userBean.auserId + "");
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                } else {
                    // a link was clicked: open it in the web page
                    if (!type.startsWith("http")) {
                        type = "http://" + type;
                    }
                    if (ICContext.getInstance().getAppStoreController() != null) {
                        // data must be a String here, because it becomes the web page title.
                        String title = (String) data;
                        Intent intent = ICContext.getInstance().getAppStoreController()
                                .openWebActivity((Activity) mContext, type, title);
                        mContext.startActivity(intent);
                    }
                }

            }
        };
    }

    public void setImages(List<AttachBean> dataList) {
        // The list is cleared first, so null or empty input leaves the grid without the previous
        // row's images.
        attachBeanList.clear();
        if (dataList != null && dataList.size() > 0) {
            attachBeanList.addAll(dataList);
        }
        if (mAdapter != null) {
            mAdapter.setDataList(attachBeanList);
        }
    }

    public void setCommentList(List<WCMsgCommentBean> dataList, int wcId) {
        commentBeanList.clear();
        if (dataList != null && dataList.size() > 0) {
            commentBeanList.addAll(dataList);
        }
        if (mCommentAdapter != null) {
            // More than three comments collapse to two, plus a toggle. Three or fewer are all
            // shown and the toggle is hidden. Example: 5 comments show 2, and the toggle counts
            // the remaining 5 - 2 = 3.
            if (commentBeanList.size() > 3) {
                mCommentAdapter.setShowCount(2);
                mMsgCommentOperateTv.setVisibility(View.VISIBLE);
                mMsgCommentOperateTv.setText(
                        "\u5176\u4ed6" + (commentBeanList.size() - 2) + "\u6761\u56de\u590d>>"
                );
            } else {
                mCommentAdapter.setShowCount(commentBeanList.size());
                mMsgCommentOperateTv.setVisibility(View.GONE);
                // The hidden toggle keeps the R.string.wc_pack_up_tv text. The click handler set
                // in refreshView reads that text as the expanded state.
                mMsgCommentOperateTv.setText(R.string.wc_pack_up_tv);
            }
            // wcId goes along with the list. refreshView passes mWCMsgBean.wcId, or 0 when the
            // message has no content.
            mCommentAdapter.setDataList(commentBeanList, wcId);
        }
    }

    public void setWCAdapterItemOperate(WCAdapterItemOperate itemOperate) {
        this.wcAdapterItemOperate = itemOperate;
    }

    public void setWCBean(WCMsgBean bean, int pos) {
        // This only stores the bean and position. Nothing is redrawn until refreshView runs.
        mWCMsgBean = bean;
        position = pos;
    }

    public void refreshView() {
        // New adapters are made on every call, so anything the previous bean left in them is
        // dropped. Image cells are sized 80dp and comment rows get 72dp.
        mAdapter = new WCAttachImageAdapter(mContext, DisplayUtil.dip2px(mContext, 80));
        mImageGridView.setAdapter(mAdapter);
        mCommentAdapter = new WCCommentAdapter(mContext, DisplayUtil.dip2px(mContext, 72), spanClick);
        mCommentListView.setAdapter(mCommentAdapter);
        // Every part is made visible first, and the code below hides whatever the current bean
        // does not need.
        mMsgTitleTv.setVisibility(View.VISIBLE);
        mMsgTitleOperateTv.setVisibility(View.VISIBLE);
        mMsgCommentOperateTv.setVisibility(View.VISIBLE);
        mMsgCreateTimeTv.setVisibility(View.VISIBLE);
        mMsgDeleteTv.setVisibility(View.VISIBLE);
        if (mMsgEditTv != null) {
            mMsgEditTv.setVisibility(View.VISIBLE);
        }
        mMsgOperateTv.setVisibility(View.VISIBLE);
        mMsgApiaseTv.setVisibility(View.VISIBLE);
        mCreateTimeTv.setVisibility(View.VISIBLE);
        mCommentLayout.setVisibility(View.VISIBLE);
        mWordWrapView.setVisibility(View.VISIBLE);
        mImageGridView.setVisibility(View.VISIBLE);
        mCommentListView.setVisibility(View.VISIBLE);
        // With a null bean, the views stay visible and keep their earlier texts.
        if (mWCMsgBean != null) {
            mAdapter.setUserInfo(mWCMsgBean.createBy + "", mWCMsgBean.creator);
            mCommentAdapter.setUserInfo(mWCMsgBean.createBy + "", mWCMsgBean.creator);
            mCommentAdapter.setWCAdapterItemOperate(wcAdapterItemOperate, position, mWCMsgBean.msgId);
            // creator's avatar
            String headImgPath = ConfigUtil.getInst().getDownloadContactHeadUrl(
                    mWCMsgBean.createBy + "");
            // The avatar URL comes from ConfigUtil for the creator id and is shown with the
            // default-avatar options.
            ImageLoader.getInstance().displayImage(headImgPath, mUserHeadIv, options);
            mUserNameTv.setText(mWCMsgBean.creator);
            mCreateTimeTv.setText(mWCMsgBean.creatTimeStr);
            mReceiveTV.setText(mWCMsgBean.wcName);
            // Delete is offered only when the cached work-circle user id equals the creator id.
            if (WCCacheUtil.getInstance().getWcUserId() == mWCMsgBean.createBy) {
                mMsgDeleteTv.setVisibility(View.VISIBLE);
            } else {
                mMsgDeleteTv.setVisibility(View.GONE);
            }

            // Avatar and name taps build a UserBean from the creator. They go through spanClick
            // with an empty type, the same path as a name tapped inside the text.
            mUserHeadIv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (spanClick != null) {
                        UserBean userBean = new UserBean();
                        userBean.auserName = mWCMsgBean.creator;
                        userBean.auserId = mWCMsgBean.createBy;
                        spanClick.spannableStringClick("", userBean);
                    }

                }
            });
            mUserNameTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (spanClick != null) {
                        UserBean userBean = new UserBean();
                        userBean.auserName = mWCMsgBean.creator;
                        userBean.auserId = mWCMsgBean.createBy;
                        spanClick.spannableStringClick("", userBean);
                    }

                }
            });

            mMsgDeleteTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (wcAdapterItemOperate != null) {
                        // Code 11 and the row position are handed to the operate callback, which
                        // decides what happens.
                        wcAdapterItemOperate.operate(position, 11);
                    }

                }
            });
            // Edit appears only for Task messages created by the current user. The extras carry
            // the task fields for WCCreateTaskActivity, and request code 503 goes both into the
            // intent and into the operate call.
            if (TextUtils.equals(mWCMsgBean.type, MsgType.Task.getValue())) {
                if (mWCMsgBean.createBy == WCCacheUtil.getInstance().getWcUserId()) {
                    mMsgEditTv.setVisibility(View.VISIBLE);
                    mMsgEditTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (wcAdapterItemOperate != null) {
                                Intent intent = new Intent(mContext, WCCreateTaskActivity.class);
                                intent.putExtra("position", position);
                                intent.putExtra("msgId", mWCMsgBean.msgId);
                                intent.putExtra("title", mWCMsgBean.title);
                                intent.putExtra("wcId", mWCMsgBean.wcId);
                                // This reads content.task.taskResultList, so a Task message needs
                                // both content and task set.
                                intent.putExtra("taskItemList", mWCMsgBean.content.task.taskResultList);
                                intent.putExtra("WC_INTENT_ACTION", true);
                                intent.putExtra("WC_INTENT_REQUEST_CODE", 503);
                                // Code 17 passes the built intent and request code 503 to the
                                // operate callback. The callback is checked for null before the
                                // intent is built.
                                wcAdapterItemOperate.operate(position, 17,
                                        intent, 503);
                            }
                        }
                    });
                } else {
                    mMsgEditTv.setVisibility(View.GONE);
                }
            } else if (mMsgEditTv != null) {
                mMsgEditTv.setVisibility(View.GONE);
            }

            mMsgOperateTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A new popup is built on each tap and anchored on the button. It gets the
                    // same row position and operate callback.
                    WCCommentOperatePopuwindow operatePopuwindow = new WCCommentOperatePopuwindow(mContext, mWCMsgBean, mMsgOperateTv, position);
                    operatePopuwindow.setWCAdapterItemOperate(wcAdapterItemOperate);
                    operatePopuwindow.show(mMsgOperateTv);
                }
            });

            // Without content, each part is reset with empty input. initTopic gets an empty list
            // rather than null, because null would leave the previous row's labels in place.
            if (mWCMsgBean.content != null) {
                initPriase(mMsgApiaseTv, mWCMsgBean.content.likeList);
                initTopic(mWCMsgBean.content.topicList);
                setCommentList(mWCMsgBean.content.commentList, mWCMsgBean.wcId);
                setImages(mWCMsgBean.content.attachList);
            } else {
                initPriase(mMsgApiaseTv, null);
                initTopic(new ArrayList<TopicBean>());
                setCommentList(null, 0);
                setImages(null);
            }
            // Setting the unchanged layout params back and invalidating makes the custom grid and
            // list measure again for the new data.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                    mImageGridView.getLayoutParams();
            mImageGridView.setLayoutParams(layoutParams);
            mImageGridView.invalidate();
            layoutParams = (LinearLayout.LayoutParams)
                    mCommentListView.getLayoutParams();
            mCommentListView.setLayoutParams(layoutParams);
            mCommentListView.invalidate();
            // The divider shows only when both comments and likes are present; with neither, the
            // whole comment area is hidden. These checks rely on initPriase having cleared the
            // like text when there are no likes.
            mlineView.setVisibility(View.GONE);
            mCommentLayout.setVisibility(View.VISIBLE);
            if (commentBeanList.size() > 0) {
                if (!TextUtils.isEmpty(mMsgApiaseTv.getText().toString())) {
                    mlineView.setVisibility(View.VISIBLE);
                }
                mCommentListView.setVisibility(View.VISIBLE);
            } else {
                mCommentListView.setVisibility(View.GONE);
                if (TextUtils.isEmpty(mMsgApiaseTv.getText().toString())) {
                    mCommentLayout.setVisibility(View.GONE);
                }
            }
            mMsgCommentOperateTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle text holds the state. The R.string.wc_pack_up_tv text means
                    // expanded, so a tap collapses to two comments; any other text means
                    // collapsed, so a tap shows them all.
                    if (mCommentAdapter != null) {
                        if (TextUtils.equals(
                                mMsgCommentOperateTv.getText().toString(), mContext
                                        .getString(R.string.wc_pack_up_tv))) {
                            mCommentAdapter.setShowCount(2);
                            mMsgCommentOperateTv.setText(
                                    "\u5176\u4ed6" + (commentBeanList.size() - 2) + "\u6761\u56de\u590d>>");

                        } else {
                            mMsgCommentOperateTv.setText(R.string.wc_pack_up_tv);
                            mCommentAdapter.setShowCount(commentBeanList.size());
                        }
                        mCommentAdapter.notifyDataSetChanged();

                    }

                }
            });
            if (mWCMsgBean.approvalFlag && mWCMsgBean.todoStatus == 0) {
                mMsgShenpiTv.setVisibility(View.VISIBLE);
                mMsgShenpiTv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showShenPiDialog(mWCMsgBean.msgId);
                    }
                });
            } else {
                mMsgShenpiTv.setVisibility(View.GONE);
            }
            if (mWCMsgBean.createBy == WCCacheUtil.getInstance().getWcUserId()) {
                if (mWCMsgBean.todoStatus == 0) {
                    mMsgShenpiShow.setVisibility(View.VISIBLE);
                } else {
                    mMsgShenpiShow.setVisibility(View.GONE);
                }
            } else {
                mMsgShenpiShow.setVisibility(View.GONE);

            }
        }
    }

    // list of users who liked the message, limited to two lines
    private void initPriase(TextView priaseTv, List<WCMsgPriaseBean> priaseBeanList) {
        // The text is cleared first, so refreshView can read an empty text as meaning no likes.
        priaseTv.setText("");
        priaseTv.setMaxLines(2);
        // Example: 840px available and a 42px character give 20 characters per row, so maxCount is
        // 40 for two rows.
        oneRowNum = (int) ((mApraiseWidth) / mChartWidth);
        int maxCount = oneRowNum * 2;
        // The text starts with two spaces. The first is covered by the like icon span, and the
        // second separates the icon from the names.
        StringBuffer stringBuffer = new StringBuffer("  ");
        if (priaseBeanList != null && priaseBeanList.size() > 0) {
            int minCount = 0;
            maxCount = maxCount - minCount;
            String endStr = "";
            for (int i = 0; i < priaseBeanList.size(); i++) {
                // A name is added only while the current length plus its length stays within
                // maxCount, and maxCount grows by one per added name. Example: with maxCount 40
                // and a 36-character buffer, a 5-character name gives 41 > 40. The loop then
                // stops, and endStr with the total like count is appended.
                if (stringBuffer.length()
                        + priaseBeanList.get(i).creator.length() > maxCount) {
                    endStr = "\u7b49" + priaseBeanList.size() + "\u4eba";
                    break;
                }
                stringBuffer.append(priaseBeanList.get(i).creator + ", ");
                maxCount++;

            }
            // These two deletions remove the ", " left after the last added name.
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            stringBuffer.append(endStr);
            SpannableString spannableString = new SpannableString(stringBuffer.toString());
            // The icon image replaces character 0, one of the two leading spaces.
            spannableString.setSpan(new CustomImageSpan(mContext, R.drawable.wc_list_praise_icon),
                    0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            String allString = stringBuffer.toString();
            // make every name end with a comma so it can be located below
            if (TextUtils.isEmpty(endStr)) {
                allString = allString + ",";
            } else {
                allString = allString.replace(endStr, "," + endStr);
            }
            for (int i = 0; i < priaseBeanList.size(); i++) {
                // Each name is located by lastIndexOf(name + ","). Example: "  Ann, Bo" becomes "
                // Ann, Bo,", so "Bo," is found at 7 and the span runs from 7 to 9. Likers sharing
                // a name all map to the last occurrence, and names cut off by the limit normally
                // are not found and get no span.
                int startInt = allString.lastIndexOf(priaseBeanList.get(i).creator + ",");
                int endInt = startInt + priaseBeanList.get(i).creator.length();
                UserBean userBean = new UserBean();
                userBean.auserId = priaseBeanList.get(i).createBy;
                userBean.auserName = priaseBeanList.get(i).creator;
                if (startInt > -1) {
                    WCSpanableStringOnClick stringOnClick = new WCSpanableStringOnClick("",
                            userBean, spanClick);
                    spannableString.setSpan(stringOnClick, startInt, endInt,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            priaseTv.setText(spannableString);
            // MyLinkMovementMethod lets the click spans on the names react to taps.
            priaseTv.setMovementMethod(MyLinkMovementMethod.getInstance());
            priaseTv.setVisibility(View.VISIBLE);
        } else {
            priaseTv.setVisibility(View.GONE);
        }
    }

    // topic labels
    private void initTopic(List<TopicBean> topicBeanList) {
        // A null list leaves the current labels untouched. Any non-null list, even an empty one,
        // clears and rebuilds them.
        if (topicBeanList != null) {
            mWordWrapView.removeAllViews();
            for (int i = 0; i < topicBeanList.size(); i++) {
                mWordWrapView.addView(creatWordWrapViewItem(topicBeanList.get(i)));
            }
        }
    }

    // single topic label; a click opens the messages of that topic
    private View creatWordWrapViewItem(final TopicBean bean) {
        // Each label is inflated without a parent. Its text gets a leading space and a maximum
        // width of 260dp.
        final View view = LayoutInflater.from(mContext).inflate(R.layout.wc_topic_label_item, null);
        TextView topicNameTv = (TextView) view.findViewById(R.id.wc_topic_label_tv);
        topicNameTv.setMaxWidth(DisplayUtil.dip2px(mContext, 260));
        topicNameTv.setText(" " + bean.topicName);
        topicNameTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (wcAdapterItemOperate != null) {
                    Intent intent = new Intent(mContext, WCMsgListByTopicActivity.class);
                    intent.putExtra("topic", bean);
                    // Code 17 with request code 507 hands the operate callback an intent that
                    // carries the TopicBean as "topic".
                    wcAdapterItemOperate.operate(position,
                            17, intent,
                            507);
                }
            }
        });
        return view;
    }

    /**
     * Shows the text with clickable links and @-mentions.
     *
     * @param v                 target text view
     * @param atUsers           users mentioned with @
     * @param content           text containing the html links
     * @param deleteHtmlContent text without html
     * @param endLength         number of characters to show
     */
    public void setSpannableString(TextView v, List<UserBean> atUsers, String content,
                                   String deleteHtmlContent, int endLength) {
        // Link matches come from the html content, but every span offset is searched in the
        // html-free text. atUsers must not be null, because the mention loop below reads its size.
        List<HtmlAMatch> usersMatch = WCUtil.getMatchHtmlContent(content);
        if (TextUtils.isEmpty(deleteHtmlContent)) {
            deleteHtmlContent = "";
        }

        // resultStr holds the visible text, and offsets found in deleteHtmlContent are applied to
        // it. They line up only while the emoticon step leaves character positions unchanged.
        SpannableString resultStr = new SpannableString(deleteHtmlContent);


        int start;
        int end;
        // replace emotion codes with images
        if (deleteHtmlContent.contains("[") && deleteHtmlContent.contains("]")) {
            resultStr = EmotionUtil.getInstance().convertSpannableStringToEmotion(mContext, resultStr, null);
        }
        // The trailing space is added only to the search copy, so a mention at the very end still
        // matches " @name " with its closing space. resultStr does not get that space.
        deleteHtmlContent = deleteHtmlContent + " ";
        // html links
        if (usersMatch != null && usersMatch.size() > 0) {
            for (int i = 0; i < usersMatch.size(); i++) {
                String target = usersMatch.get(i).content;
                // Every occurrence of the link text gets a click span carrying the href, plus the
                // highlight color.
                start = deleteHtmlContent.indexOf(target);
                while (start > -1) {
                    end = start + target.length();
                    if (start > -1) {
                        WCSpanableStringOnClick stringOnClick = new WCSpanableStringOnClick(usersMatch.get(i).href, target, spanClick);
                        resultStr.setSpan(
                                stringOnClick, start,
                                end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        resultStr.setSpan(
                                new ForegroundColorSpan(spannableStringColor),
                                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    start = deleteHtmlContent.indexOf(target, end);
                    // When the next occurrence lies beyond endLength, the search stops and
                    // endLength grows by one. The cut point therefore moves one character further
                    // for each item that overshoots.
                    if (start > endLength) {
                        endLength++;
                        break;
                    }
                }
            }
        }
        // @-mentions
        for (int i = 0; i < atUsers.size(); i++) {
            UserBean userBean = atUsers.get(i);
            // A mention is matched as space, @, name, space. The span covers the leading space,
            // the @ and the name. Example: "hi @Bo " finds " @Bo " at 2, and the span runs from 2
            // to 6.
            String target = " @" + userBean.auserName + " ";
            start = deleteHtmlContent.indexOf(target);
            while (start > -1) {
                end = start + userBean.auserName.length() + 2;
                if (start > -1) {
                    WCSpanableStringOnClick stringOnClick = new WCSpanableStringOnClick("",
                            userBean,
                            spanClick);
                    resultStr.setSpan(
                            stringOnClick, start,
                            end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    resultStr.setSpan(
                            new ForegroundColorSpan(spannableStringColor),
                            start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                start = deleteHtmlContent.indexOf(target, end);
                if (start > endLength) {
                    endLength++;
                    break;
                }
            }
        }
        Log.i("info", "length = " + resultStr.length());
        // An endLength of 0 or less skips the cut. subSequence keeps the spans that fall inside
        // the range. If endLength exceeds the text length, the exception is swallowed and the
        // whole text is shown.
        if (endLength > 0) {
            try {
                resultStr = (SpannableString) resultStr.subSequence(0, endLength);
            } catch (Exception e) {
            }
        }
        v.setText(resultStr, TextView.BufferType.SPANNABLE);
        // LinkMovementMethod is needed for the click spans to receive taps.
        v.setMovementMethod(LinkMovementMethod.getInstance());

    }


    protected void setTitleLine(final String resStr) {
        // In content, user markers are turned into names. The raw resStr is what the long-press
        // copy menu receives.
        final String content = WCUtil.getFormatUserToName(resStr);
        mMsgTitleTv.setText("");
        // The handler is attached before oneRowNum is computed below, but it reads oneRowNum only
        // when tapped. By then initPriase may have overwritten it.
        mMsgTitleOperateTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String deleteHtmlContent = WCUtil.getDeleteHtmlFromContent(content);
                // toggle between full text and collapsed text
                if (TextUtils.equals(mMsgTitleOperateTv.getText().toString(), "\u5168\u6587")) {
                    mMsgTitleOperateTv.setText("\u6536\u8d77");
                    setSpannableString(mMsgTitleTv, mWCMsgBean.content.auserList, content,
                            deleteHtmlContent, deleteHtmlContent.length());
                } else {
                    mMsgTitleOperateTv.setText("\u5168\u6587");
                    setSpannableString(mMsgTitleTv, mWCMsgBean.content.auserList, content,
                            deleteHtmlContent, oneRowNum * 6);
                }
            }
        });
        // characters per line
        oneRowNum = (int) (mTitleWidth / mChartWidth);
        String deleteHtmlContent = WCUtil.getDeleteHtmlFromContent(content);
        // texts longer than six lines are collapsed
        if (deleteHtmlContent.length() > oneRowNum * 6) {
            mMsgTitleOperateTv.setText("\u5168\u6587");
            // This reads mWCMsgBean.content.auserList, so the bean must have content when
            // setTitleLine is used.
            setSpannableString(mMsgTitleTv, mWCMsgBean.content.auserList, content,
                    deleteHtmlContent, oneRowNum * 6);
            mMsgTitleOperateTv.setVisibility(View.VISIBLE);
        } else {
            setSpannableString(mMsgTitleTv, mWCMsgBean.content.auserList, content,
                    deleteHtmlContent, deleteHtmlContent.length());
            mMsgTitleOperateTv.setVisibility(View.GONE);
        }
        // Returning true marks the long press as handled, so no further click handling follows it.
        mMsgTitleTv.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                showCopyMenu(v, resStr);
                return true;
            }
        });
    }

    public void showCopyMenu(final View view, final String content) {
        // The tag and highlight mark the view as long-pressed. The dismiss listener below restores
        // a transparent background.
        view.setTag("textOnLongClick");
        view.setBackgroundColor(mContext.getResources().getColor(R.color.dialog_btn_color_selected));
        final QuickAction mQuickAction = new QuickAction(mContext, 0);
        // Action ids 0 and 1 are matched by the switch below.
        mQuickAction.addActionItem(new ActionItem(0, "\u590d\u5236"));
        mQuickAction.addActionItem(new ActionItem(1, "\u6536\u85cf"));
        mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                switch (actionId) {
                    case 0:
                        // copy
                        ClipboardManagerUtil.copy(content, mContext);
                        break;
                    case 1:
                        // add to favourites
                        collection(content);
                        break;
                    default:
                        break;
                }
            }
        });
        mQuickAction.setOnDismissListener(new QuickAction.OnDismissListener() {

            @Override
            public void onDismiss() {
                view.setBackgroundColor(Color.TRANSPARENT);
            }
        });
        mQuickAction.show(view);
    }

    /**
     * Adds the text to the favourites.
     */
    private void collection(String cont) {
        // Without a network the request is not sent, and only a toast is shown.
        if (NetWorkUtil.isNetworkConnected(mContext)) {
            DialogUtil.getInstance().showProgressDialog(mContext);
            // Html is stripped and user markers are turned into names before the text is saved.
            String content = WCUtil.getFormatUserToName(WCUtil
                    .getDeleteHtmlFromContent(cont));
            String userId = mWCMsgBean.createBy + "";
            String name = mWCMsgBean.creator;
            // fall back to the current user
            if (TextUtils.isEmpty(userId)) {
                userId = CacheUtil.getInstance().getUserId();
            }
            if (TextUtils.isEmpty(userId)) {
                name = CacheUtil.getInstance().getChineseName();
            }
            // Arguments as passed: type "text", the text twice, the creator id and name, the
            // package name with "wc" appended, and an empty string.
            AddCollectionRequest addCollectionRequest = new AddCollectionRequest(
                    "text", content,
                    content, userId, name, mContext.getPackageName() + "wc", "");
            NetWork.getInstance().sendRequest(addCollectionRequest, new NetWorkCallback() {

                @Override
                public void success(final String responseString, Response response, Object... args) {
                    try {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // A missing "message" or "code" key throws, and the catch
                                    // shows the generic failure toast.
                                    JSONObject responseJsonObject = new JSONObject(responseString);
                                    String msgStr = responseJsonObject.getString("message");
                                    if (TextUtils.isEmpty(msgStr)) {
                                        msgStr = mContext.getString(R.string.base_collected_fail);
                                    }
                                    // Only the code string "1000" shows the BaseWarnPopuwindow.
                                    // Any other code shows the server message, or the fallback
                                    // text when that message is empty.
                                    if (TextUtils.equals(
                                            responseJsonObject.getString("code"), "1000")) {
                                        new BaseWarnPopuwindow(mContext).show();
                                    } else {
                                        Toast.makeText(mContext, msgStr, Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(mContext, R.string.base_collected_fail,
                                            Toast.LENGTH_SHORT).show();
                                }
                                // The progress dialog is closed after every outcome of a received
                                // response.
                                DialogUtil.getInstance().cancelProgressDialog();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void fail(int errorcode, String errorMsg, Object... args) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(mContext, R.string.base_collected_fail,
                                    Toast.LENGTH_SHORT).show();
                            // A failed request also closes the progress dialog opened before
                            // sending.
                            DialogUtil.getInstance().cancelProgressDialog();

                        }
                    });
                }
            });
        } else {
            Toast.makeText(mContext, "\u8bf7\u68c0\u67e5\u5f53\u524d\u7f51\u7edc", Toast.LENGTH_SHORT).show();
        }
    }

    private void showShenPiDialog(final long msgId) {
        ActionSheet actionSheet = new ActionSheet(mContext);
        // The two options call shenpiVoid with 1 and 2, which go into ApprovalRequest as
        // shenpiType.
        actionSheet.addMenuItem("\u540c\u610f", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shenpiVoid(msgId, 1);
            }
        });
        actionSheet.addMenuItem("\u4e0d\u540c\u610f", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shenpiVoid(msgId, 2);
            }
        });
        actionSheet.show();
    }

    private void shenpiVoid(long msgId, int shenpiType) {
        // The approval is sent without a network check and without opening a progress dialog.
        ApprovalRequest request = new ApprovalRequest(msgId, shenpiType);
        NetWork.getInstance().sendRequest(request, new NetWorkCallback() {

            @Override
            public void success(final String responseString, Response response, Object... args) {
                try {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject responseJsonObject = new JSONObject(responseString);
                                String msgStr = responseJsonObject.getString("message");
                                if (TextUtils.isEmpty(msgStr)) {
                                    // The fallback text reuses R.string.base_collected_fail.
                                    msgStr = mContext.getString(R.string.base_collected_fail);
                                }
                                if (TextUtils.equals(
                                        responseJsonObject.getString("code"), "1000")) {
                                    // On code "1000", a toast is shown and the
                                    // "wc_shenpi_reflush_list" broadcast is sent, so registered
                                    // receivers can reload the list.
                                    Toast.makeText(mContext, "\u5ba1\u6279\u6210\u529f",
                                            Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent();
                                    intent.setAction("wc_shenpi_reflush_list");
                                    mContext.sendBroadcast(intent);
                                } else {
                                    Toast.makeText(mContext, msgStr, Toast.LENGTH_SHORT)
                                            .show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(mContext, R.string.base_collected_fail,
                                        Toast.LENGTH_SHORT).show();
                            }
                            DialogUtil.getInstance().cancelProgressDialog();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void fail(int errorcode, String errorMsg, Object... args) {
                ((Activity) mContext).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Any failed request shows the same base_collected_fail toast, whatever
                        // errorcode and errorMsg say.
                        Toast.makeText(mContext, R.string.base_collected_fail,
                                Toast.LENGTH_SHORT).show();
                        DialogUtil.getInstance().cancelProgressDialog();

                    }
                });
            }
        });
    }
}

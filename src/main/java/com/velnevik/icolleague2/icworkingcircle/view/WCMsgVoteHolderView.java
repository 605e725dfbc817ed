/*
 * Binds one vote message to its row views and lets the user cast a vote from them. The constructor
 * only looks up child views. refreshView resets every view to a baseline and builds fresh option
 * and result adapters. It then compares the vote's start and end times with the current time to
 * pick one of three states (not started, in progress, ended), and finally loads the option and
 * result lists into the adapters. sendVote, wired to the operate button only while voting is in
 * progress, gathers the selected options and hands them to wcAdapterItemOperate.
 */
package com.velnevik.icolleague2.icworkingcircle.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.icworkingcircle.adapter.WCVoteContentAdapter;
import com.velnevik.icolleague2.icworkingcircle.adapter.WCVoteResultAdapter;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgVoteBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgVoteResultBean;
import com.velnevik.icolleague2.icworkingcircleservice.util.WCUtil;
import com.velnevik.icolleague2.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息投票view
 */

public class WCMsgVoteHolderView extends WCMsgHolderView {

    /**
     * Taken from the message content in refreshView; if that content is null the field is not
     * reassigned and keeps whatever it held before.
     */
    public WCMsgVoteBean mWCMsgVoteBean;             //投票bean
    public TextView mVoteTitleTv;                  //投票主题
    public TextView mVoteBeginTimeTv;              //投票开始时间
    public TextView mVoteEndTimeTv;                //投票结束时间
    public TextView mVoteResultTv;                 //投票结果
    public TextView mVoteStateTv;                  //投票状态
    public TextView mVoteOperateTv;                //投票操作
    public View mLineView;                         //分隔线
    public TextView mVoteLookResultTv;             //查看结果
    public TextView mVoteBackContentTv;            //返回选项
    public TextView mVoteChangeContentTv;          //修改结果
    public TextView mVoteHasResultTv;              //已投票标识
    public LinearLayout mVoteBeginTimeLayout;      //投票开始时间布局
    public LinearLayout mVoteEndTimeLayout;        //投票结束时间布局
    public LinearLayout mVoteResultOperateLayout;  //投票结果和投票操作layout
    public CustomListView mVoteContentListView;    //投票选项ListView
    public CustomListView mVoteResultListView;     //投票结果ListView
    public RelativeLayout mResultLayout;           //结果布局
    public RelativeLayout mContentLayout;          //内容布局

    public WCVoteContentAdapter mVoteContentAdapter;    //投票内容adapter
    public WCVoteResultAdapter mVoteResultAdapter;      //投票结果adapter

    /**
     * These two lists are owned by the holder, and the same list objects are handed to the
     * adapters on every set call, so they are refilled in place rather than replaced.
     */
    public List<WCMsgVoteResultBean> voteContentList = new ArrayList<>();     //投票内容列表
    public List<WCMsgVoteResultBean> voteResultList = new ArrayList<>();      //投票结果列表

    /**
     * The adapters are not created here, so refreshView must run before setVoteContentList or
     * setVoteResultList is called, or those calls dereference a null adapter.
     */
    public WCMsgVoteHolderView(Context context, View view, WCMsgBean msgBean, int position) {
        super(context, view, msgBean, position);
        mVoteTitleTv = (TextView) view.findViewById(R.id.wc_vote_title_tv);
        mVoteBeginTimeTv = (TextView) view.findViewById(R.id.wc_vote_begin_time_tv);
        mVoteEndTimeTv = (TextView) view.findViewById(R.id.wc_vote_end_time_tv);
        mVoteResultTv = (TextView) view.findViewById(R.id.wc_vote_result_tv);
        mVoteStateTv = (TextView) view.findViewById(R.id.wc_vote_statue_tv);
        mVoteOperateTv = (TextView) view.findViewById(R.id.wc_vote_operate_tv);
        mLineView = view.findViewById(R.id.wc_vote_line_view);
        mVoteLookResultTv = (TextView) view.findViewById(R.id.wc_vote_look_result_tv);
        mVoteBackContentTv = (TextView) view.findViewById(R.id.wc_vote_back_content_tv);
        mVoteChangeContentTv = (TextView) view.findViewById(R.id.wc_vote_change_content_tv);
        mVoteHasResultTv = (TextView) view.findViewById(R.id.wc_vote_hasvote_tv);
        mVoteBeginTimeLayout = (LinearLayout) view.findViewById(R.id.wc_vote_begin_time_layout);
        mVoteEndTimeLayout = (LinearLayout) view.findViewById(R.id.wc_vote_end_time_layout);
        mVoteResultOperateLayout = (LinearLayout) view.findViewById(R.id.wc_vote_result_operate_layout);
        mVoteContentListView = (CustomListView) view.findViewById(R.id.wc_vote_content_list);
        mVoteResultListView = (CustomListView) view.findViewById(R.id.wc_vote_result_list);
        mResultLayout = (RelativeLayout) view.findViewById(R.id.wc_vote_result_layout);
        mContentLayout = (RelativeLayout) view.findViewById(R.id.wc_vote_content_layout);
    }

    /**
     * 设置投票内容数据
     *
     * @param dataList
     */
    public void setVoteContentList(List<WCMsgVoteResultBean> dataList) {
        // The list is cleared first, so a null or empty argument leaves the options empty, and the
        // adapter is still told about the empty list.
        voteContentList.clear();
        if (dataList != null && dataList.size() > 0) {
            voteContentList.addAll(dataList);
        }
        mVoteContentAdapter.setDataList(voteContentList);
    }

    /**
     * 设置投票结果数据
     *
     * @param voteResultList
     */
    public void setVoteResultList(List<WCMsgVoteResultBean> voteResultList) {
        // The parameter shadows the field, so this. is needed to reach the holder's own list; null
        // or empty input leaves the results empty.
        this.voteResultList.clear();
        if (voteResultList != null && voteResultList.size() > 0) {
            this.voteResultList.addAll(voteResultList);
        }
        mVoteResultAdapter.setDataList(this.voteResultList);
    }

    @Override
    public void refreshView() {
        // The base refresh runs first, so the title text and colour set next override whatever it
        // put there.
        super.refreshView();
        mMsgTitleTv.setText(R.string.wc_msg_vote_title_tv);
        mMsgTitleTv.setTextColor(mContext.getResources().getColor(R.color.wc_main_text_light_color));
        mVoteTitleTv.setTextColor(mContext.getResources().getColor(R.color.wc_main_text_color));
        mVoteTitleTv.setText("");

        //所有view显示
        mVoteTitleTv.setVisibility(View.VISIBLE);
        // Every view is first reset to a known baseline, so each time branch below only has to
        // turn on the parts it needs.
        mVoteBeginTimeTv.setVisibility(View.VISIBLE);
        mVoteEndTimeTv.setVisibility(View.VISIBLE);
        mVoteOperateTv.setVisibility(View.VISIBLE);
        mVoteContentListView.setVisibility(View.VISIBLE);
        mVoteResultListView.setVisibility(View.VISIBLE);
        //初始状态下布局隐藏
        mVoteBeginTimeLayout.setVisibility(View.GONE);
        mVoteEndTimeLayout.setVisibility(View.GONE);
        mVoteStateTv.setVisibility(View.GONE);
        mVoteResultTv.setVisibility(View.GONE);
        mResultLayout.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.GONE);
        //元素初始化隐藏
        mVoteLookResultTv.setVisibility(View.GONE);
        mLineView.setVisibility(View.GONE);
        mVoteChangeContentTv.setVisibility(View.GONE);
        mVoteBackContentTv.setVisibility(View.GONE);
        mVoteHasResultTv.setVisibility(View.GONE);

        mVoteResultOperateLayout.setVisibility(View.VISIBLE);

        // The gray background is the baseline; only the change-result click below switches it to
        // the blue selector.
        mVoteOperateTv.setBackgroundResource(R.drawable.shape_gray_normal);
        //adapter
        mVoteContentAdapter = new WCVoteContentAdapter(mContext);
        mVoteResultAdapter = new WCVoteResultAdapter(mContext);

        mVoteContentListView.setAdapter(mVoteContentAdapter);
        mVoteResultListView.setAdapter(mVoteResultAdapter);
        mVoteContentAdapter.setOperateView(mVoteOperateTv);
        // With no content the method stops here, leaving both lists unset and the new adapters
        // without data.
        if (mWCMsgBean.content != null) {
            mWCMsgVoteBean = mWCMsgBean.content.vote;
            if (mWCMsgVoteBean != null) {
                mVoteTitleTv.setText("#" + mWCMsgVoteBean.title + "#");
                // A long press offers to copy the raw title, without the surrounding # marks added
                // for display.
                mVoteTitleTv.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showCopyMenu(v, mWCMsgVoteBean.title);
                        return true;
                    }
                });
                mVoteBeginTimeTv.setText(mWCMsgVoteBean.startAtStr);
                mVoteEndTimeTv.setText(mWCMsgVoteBean.endAtStr);
                // maxSelect, voteType, isModify and hasVoted go to the option adapter, which owns
                // how options can be picked.
                mVoteContentAdapter.initData(mWCMsgVoteBean.maxSelect,
                        mWCMsgVoteBean.voteType,
                        mWCMsgVoteBean.isModify,
                        mWCMsgVoteBean.hasVoted);
                mVoteResultAdapter.setTotal(mWCMsgVoteBean.totalCount);
                mVoteResultTv.setText("已有" + mWCMsgVoteBean.totalCount + "人投票");
                mVoteOperateTv.setText(R.string.wc_vote_tv);
                //判断日期
                if (WCUtil.getCompareCurrentTimeResult(mWCMsgVoteBean.startAt) > 0) {    //开始时间晚于当前系统时间
                    mContentLayout.setVisibility(View.VISIBLE);
                    mVoteContentAdapter.setStart(false);
                    mVoteBeginTimeLayout.setVisibility(View.VISIBLE);
                    mVoteEndTimeLayout.setVisibility(View.VISIBLE);
                    mVoteOperateTv.setVisibility(View.VISIBLE);  //投票未开始显示
                    mVoteOperateTv.setText(R.string.wc_vote_unstart_tv);
                    mVoteOperateTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(mContext, "投票未开始", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    //投票已开始
                    mVoteResultTv.setVisibility(View.VISIBLE);
                    // Started but endAt still ahead means voting is open; options become
                    // selectable via setStart(true).
                    if (WCUtil.getCompareCurrentTimeResult(mWCMsgVoteBean.endAt) > 0) {//结束时间晚于当前系统时间，投票进行中
                        mVoteContentAdapter.setStart(true);
                        mVoteEndTimeLayout.setVisibility(View.VISIBLE);
                        if (mWCMsgVoteBean.hasVoted) {
                            // With isModify equal to 1 a voter may change the answer, so the
                            // change link appears; otherwise the button reads as already voted.
                            if (mWCMsgVoteBean.isModify == 1) {//修改结果
                                mVoteChangeContentTv.setVisibility(View.VISIBLE);
                            } else {
                                mVoteOperateTv.setText(R.string.wc_vote_has_tv);
                                mVoteOperateTv.setVisibility(View.VISIBLE);
                                mVoteLookResultTv.setVisibility(View.VISIBLE);
                                mVoteHasResultTv.setVisibility(View.VISIBLE);
                            }
                            // A voter sees results first; a non-voter gets the option list
                            // instead.
                            mResultLayout.setVisibility(View.VISIBLE); //显示结果内容ListView

                            mVoteContentAdapter.notifyDataSetChanged();
                        } else {

                            mVoteBackContentTv.setVisibility(View.VISIBLE);//返回选项
                            mContentLayout.setVisibility(View.VISIBLE);//显示投票内容ListView
                        }
                        // Shown in every in-progress case, whether or not the user has voted,
                        // together with the divider line.
                        mVoteLookResultTv.setVisibility(View.VISIBLE);
                        mLineView.setVisibility(View.VISIBLE);
                        //查看结果点击
                        mVoteLookResultTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mContentLayout.setVisibility(View.GONE);
                                mResultLayout.setVisibility(View.VISIBLE);
                            }
                        });
                        //修改结果点击
                        mVoteChangeContentTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Switching back to options also turns the operate button blue,
                                // the only place that background changes.
                                mVoteOperateTv.setBackgroundResource(R.drawable.shape_button_blue_selector);
                                mContentLayout.setVisibility(View.VISIBLE);
                                mResultLayout.setVisibility(View.GONE);
                            }
                        });
                        //返回选项点击
                        mVoteBackContentTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mContentLayout.setVisibility(View.VISIBLE);
                                mResultLayout.setVisibility(View.GONE);
                            }
                        });
                        // The button submits using minSelect; this listener is set only in the
                        // in-progress state.
                        mVoteOperateTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sendVote(mWCMsgVoteBean.minSelect);
                            }
                        });
                    } else {//结束时间早于当前时间，显示投票已结束
                        // Voting has ended: the whole result/operate row is hidden and only the
                        // ended label and the results remain.
                        mVoteResultOperateLayout.setVisibility(View.GONE);
                        mVoteStateTv.setVisibility(View.VISIBLE);
                        mVoteStateTv.setText(R.string.wc_vote_state_tv);
                        mResultLayout.setVisibility(View.VISIBLE);   //显示结果
                    }
                }
                // Both lists are loaded after the state branching, so every state, including
                // not-started, gets its option and result rows.
                setVoteContentList(mWCMsgVoteBean.voteContentList);
                setVoteResultList(mWCMsgVoteBean.voteResultList);
            } else {
                // A content object without a vote clears both lists.
                setVoteContentList(null);
                setVoteResultList(null);
            }

        }
    }

    /**
     * Does nothing unless wcAdapterItemOperate is set. Each option whose selected flag is 1 adds
     * its itemId plus "|" to voteId and raises count. Example: items 3 and 7 selected gives
     * "3|7|", count 2. That is trimmed to "3|7"; with minSelected 3 it is refused with a toast
     * instead.
     */
    private void sendVote(int minSelected) {
        if (wcAdapterItemOperate != null) {
            String voteId = "";
            List<WCMsgVoteResultBean> dataList = mVoteContentAdapter.getDataList();
            int count = 0;
            if (dataList != null) {
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).selected == 1) {
                        voteId = voteId + dataList.get(i).itemId + "|";
                        count++;
                    }
                }
            }
            // No selection is always refused; a minSelected of zero or less adds no further limit.
            if (count == 0) {
                Toast.makeText(mContext, "请选择投票", Toast.LENGTH_SHORT).show();
                return;
            } else if (minSelected > 0 && count < minSelected) {
                Toast.makeText(mContext, "最少选择" + minSelected + "项", Toast.LENGTH_SHORT).show();
                return;
            }
            //去掉末尾的分隔符
            voteId = voteId.substring(0, voteId.length() - 1);
            // Hands the row position, operation code 19, the joined ids and the full option list
            // to the item operation callback.
            wcAdapterItemOperate.operate(position, 19, voteId, dataList);
        }
    }
}

/*
 * Renders the comment rows under one working-circle message. Each row is a TextView with a styled
 * name prefix plus the comment text, and an optional grid of attached images. getView builds the
 * text through getSpannableString, which lays clickable, colored spans over link text, the author
 * and replied-to names and @-mentions, then passes the result to EmotionUtil. Taps on a row, on
 * its text or on the blank area of its grid all go to showCommentOperateDialog, which reports back
 * through the WCAdapterItemOperate set by setWCAdapterItemOperate, and long presses open a copy
 * menu. The host must call setShowCount, because getCount never exceeds showCount, which starts at
 * 0.
 */
package com.velnevik.icolleague2.icworkingcircle.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevik.icolleague2.emotion.EmotionUtil;
import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.icworkingcircle.activity.WCRestoreActivity;
import com.velnevik.icolleague2.icworkingcircle.controller.impl.MyLinkMovementMethod;
import com.velnevik.icolleague2.icworkingcircle.controller.impl.WCAdapterItemOperate;
import com.velnevik.icolleague2.icworkingcircle.controller.impl.WCSpanClick;
import com.velnevik.icolleague2.icworkingcircle.controller.impl.WCSpanableStringOnClick;
import com.velnevik.icolleague2.icworkingcircleservice.bean.HtmlAMatch;
import com.velnevik.icolleague2.icworkingcircleservice.bean.UserBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgCommentBean;
import com.velnevik.icolleague2.icworkingcircleservice.util.WCCacheUtil;
import com.velnevik.icolleague2.icworkingcircleservice.util.WCUtil;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ClipboardManagerUtil;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.DisplayUtil;
import com.velnevik.icolleague2.utils.NetWorkUtil;
import com.velnevik.icolleague2.utils.net.AddCollectionRequest;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.view.ActionItem;
import com.velnevik.icolleague2.view.BaseWarnPopuwindow;
import com.velnevik.icolleague2.view.CustomClickGridView;
import com.velnevik.icolleague2.view.QuickAction;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.json.JSONObject;

public class WCCommentAdapter extends BaseAdapter {
	/**
	 * Holds the caller's list reference as given by the second constructor or setDataList.
	 */
	private List<WCMsgCommentBean> dataList = new ArrayList<WCMsgCommentBean>();
	private LayoutInflater mInflater;
	private Context context;
	private String userId;
	private String userName;
	/**
	 * Pixel width of one attached image cell, passed to WCAttachImageAdapter and used to size the
	 * grid to three cells.
	 */
	private int mItemSize;
	private WCAdapterItemOperate wcAdapterItemOperate;
	/**
	 * Row of the parent message in the outer list, set by setWCAdapterItemOperate and sent as the
	 * first argument of every operate call. getView and showCommentOperateDialog shadow it with
	 * their own position parameter, so this.position is the outer row and plain position is the
	 * comment row.
	 */
	private int position;
	private long msgId;
	private int wcId;
	/**
	 * Highlight color resolved once from R.color.text_high_color and shared by the link, name and
	 * mention spans.
	 */
	private int spannableStringColor;
	private WCSpanClick spanClick;

	public WCCommentAdapter(Context context, int mItemSize,
			WCSpanClick spanClick) {
		this.context = context;
		this.mItemSize = mItemSize;
		mInflater = LayoutInflater.from(context);
		spannableStringColor = context.getResources().getColor(
				R.color.text_high_color);
		this.spanClick = spanClick;
	}

	public WCCommentAdapter(Context context,
			List<WCMsgCommentBean> dataList, int mItemSize,
			WCSpanClick spanClick) {
		this.dataList = dataList;
		this.context = context;
		this.mItemSize = mItemSize;
		mInflater = LayoutInflater.from(context);
		spannableStringColor = context.getResources().getColor(
				R.color.text_high_color);
		this.spanClick = spanClick;
	}

	public void setUserInfo(String userId, String userName) {
		this.userId = userId;
		this.userName = userName;
	}

	public void setWCAdapterItemOperate(
			WCAdapterItemOperate wcAdapterItemOperate, int position, long msgId) {
		this.wcAdapterItemOperate = wcAdapterItemOperate;
		this.position = position;
		this.msgId = msgId;
	}

	// 设置显示数量
	private int showCount;

	/**
	 * Caps the visible rows: getCount returns the smaller of showCount and dataList.size(). With 5
	 * comments and showCount 3, only three rows appear, and the default of 0 shows none.
	 */
	public void setShowCount(int showCount) {
		this.showCount = showCount;
		notifyDataSetChanged();
	}

	/**
	 * Swaps in the comment list together with the working-circle id that showCommentOperateDialog
	 * puts in the reply intent as wcId. A null list makes getCount return 0.
	 */
	public void setDataList(List<WCMsgCommentBean> dataList, int wcId) {
		this.dataList = dataList;
		this.wcId = wcId;
		notifyDataSetChanged();
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	@Override
	public int getCount() {
		if (dataList != null) {
			return showCount <= dataList.size() ? showCount : dataList.size();
		} else {
			return 0;
		}
	}

	@Override
	public WCMsgCommentBean getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses the holder stored as the view's tag. The listeners below are rebuilt on every bind
	 * and capture the comment row, but each click looks the bean up again with getItem, so it
	 * reads the list that is current at click time.
	 */
	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolde holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.fragment_main_wc_list_comment_item, null);
			holder = new ViewHolde();
			holder.mWCCommentContentTv = (TextView) convertView
					.findViewById(R.id.wc_commet_content_tv);
			holder.mImageGridView = (CustomClickGridView) convertView
					.findViewById(R.id.wc_comment_image_gv);
			// Grid width is three cells plus 16dp from DisplayUtil.dip2px; for example, mItemSize
			// 100 with dip2px giving 32 makes it 332. It is set only when the row is first
			// inflated.
			holder.mImageGridView.getLayoutParams().width = mItemSize
					* 3
					+ DisplayUtil.dip2px(
							context, 16f);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolde) convertView.getTag();
		}

		// Pauses ImageLoader requests while the grid scrolls and while it flings.
		holder.mImageGridView
				.setOnScrollListener(new PauseOnScrollListener(
						ImageLoader.getInstance(), true, true));

		holder.mWCCommentContentTv
				.setText(getSpannableString(getItem(position)));
		holder.mWCCommentContentTv
				.setMovementMethod(MyLinkMovementMethod.getInstance());
		// If the view's tag is the string "clickType", the tap only clears the tag and opens no
		// dialog. The catch absorbs a tag that is not a String.
		holder.mWCCommentContentTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (TextUtils.equals((String) v.getTag(), "clickType")) {
						v.setTag("");
						return;
					}
				} catch (Exception e) {
				}
				showCommentOperateDialog(getItem(position), position);
			}
		});

		holder.mWCCommentContentTv
				.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						showCopyMenu(v, getItem(position).content);
						return true;
					}
				});

		// Rows with attachments get a new WCAttachImageAdapter on every bind. Rows without
		// attachments hide the grid, so a recycled row shows no stale images.
		if (dataList.get(position).attachList != null
				&& dataList.get(position).attachList.size() > 0) {
			WCAttachImageAdapter adapter = new WCAttachImageAdapter(context,
					dataList.get(position).attachList, mItemSize);
			adapter.setUserInfo(userId, userName);
			holder.mImageGridView.setAdapter(adapter);
			holder.mImageGridView.setVisibility(View.VISIBLE);
		} else {
			holder.mImageGridView.setVisibility(View.GONE);
		}

		// Only the ACTION_UP of a touch on empty grid space opens the dialog, so one tap triggers
		// it once.
		holder.mImageGridView
				.setOnTouchBlankPositionListener(new CustomClickGridView.OnTouchBlankPositionListener() {
					@Override
					public void onTouchBlank(MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_UP) {
							showCommentOperateDialog(getItem(position),
									position);
						}
					}
				});

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCommentOperateDialog(getItem(position), position);
			}
		});

		return convertView;
	}

	// 多样化显示
	private SpannableString getSpannableString(WCMsgCommentBean wcMsgCommentBean) {
		// Builds the text as nameFormat followed by contentFormat with its HTML stripped, so every
		// offset below indexes into that combined string. For type "2" the prefix is creator +
		// "回复" + commentUserName + ": ", otherwise creator + ": ".
		String creator = wcMsgCommentBean.creator;
		String nameFormat;
		if (TextUtils.equals(wcMsgCommentBean.type, "2")) {
			nameFormat = creator + "回复" + wcMsgCommentBean.commentUserName + ": ";
		} else {
			nameFormat = creator + ": ";
		}

		String content = wcMsgCommentBean.contentFormat;
		String[] commentUserNameFormat = nameFormat.split("回复");

		// 存放匹配的链接
		List<HtmlAMatch> lists = WCUtil.getMatchHtmlContent(content);
		// 创建一个 SpannableString对象
		String contents = nameFormat
				+ WCUtil.getDeleteHtmlFromContent(wcMsgCommentBean.contentFormat);
		SpannableString sp = new SpannableString(contents);

		// 创建一个样式对象
		if (lists != null && lists.size() > 0) {
			// Each match's visible text is searched in the whole combined string, prefix included.
			// Every non-overlapping occurrence gets a WCSpanableStringOnClick carrying that
			// match's href, plus a color span.
			for (int i = 0; i < lists.size(); i++) {
				String url = lists.get(i).content;
				int index = contents.indexOf(url);
				while (index > -1) {
					int length = url.length();
					if (index > -1) {
						sp.setSpan(new WCSpanableStringOnClick(lists.get(i).href,
								url, spanClick), index, index + length,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						sp.setSpan(new ForegroundColorSpan(spannableStringColor),
								index, index + length,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					index = contents.indexOf(url, index + length);
				}
			}
		}

		// Splitting the prefix on "回复" gives the name parts. "Ann回复Bob: " yields "Ann" at 0 to 3,
		// linked to createBy and creator, and "Bob: " at 5 to 10, linked to commentUserId and
		// commentUserName. A plain "Ann: " stays one part, so 0 to 5, colon included, links to the
		// creator. A third part gets an empty UserBean.
		for (int i = 0, length = (commentUserNameFormat.length > 1 ? commentUserNameFormat.length
				: 1); i < length; i++) {
			int index = nameFormat.indexOf(commentUserNameFormat[i]);
			int lenght = commentUserNameFormat[i].length();
			UserBean user = new UserBean();
			if (i == 0) {
				user.auserId = wcMsgCommentBean.createBy;
				user.auserName = wcMsgCommentBean.creator;
			}
			if (i == 1) {
				user.auserId = wcMsgCommentBean.commentUserId;
				user.auserName = wcMsgCommentBean.commentUserName;
			}
			sp.setSpan(new WCSpanableStringOnClick("", user, spanClick), index,
					index + lenght, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp.setSpan(new ForegroundColorSpan(spannableStringColor), index,
					index + lenght, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// The trailing space exists only for the mention search, so a mention at the very end
		// still matches " @name ". sp itself is not extended.
		contents += " ";

		if (wcMsgCommentBean.auserList != null) {
			for (int i = 0; i < wcMsgCommentBean.auserList
					.size(); i++) {
				UserBean user = wcMsgCommentBean.auserList.get(i);
				String userItem = " @" + user.auserName + " ";
				int index = contents.indexOf(userItem);
				while (index > -1) {
					// Span length is the name length plus 2, covering the leading space, the "@"
					// and the name but not the trailing space. For example, " @Bob " found at 20
					// is spanned from 20 to 25.
					int lenght = user.auserName.length() + 2;
					if (index > -1) {
						sp.setSpan(
								new WCSpanableStringOnClick("", user, spanClick),
								index, index + lenght,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						sp.setSpan(new ForegroundColorSpan(spannableStringColor),
								index, index + lenght,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					index = contents.indexOf(userItem, index + lenght);
				}
			}
		}

		// Emotion conversion runs only when the text contains both "[" and "]". It works on the
		// already-spanned string, so the spans above are applied first.
		if (contents.contains("[") && contents.contains("]")) {
			sp = EmotionUtil.getInstance().convertSpannableStringToEmotion(
					context, sp, null);
		}
		return sp;
	}

	class ViewHolde {
		public TextView mWCCommentContentTv;
		public CustomClickGridView mImageGridView;
	}

	private void showCommentOperateDialog(final WCMsgCommentBean bean,
			int position) {
		// A comment whose createBy equals the cached working-circle user id is reported as
		// operate(outer row, 14, comment row, commentId). Any other comment becomes a
		// WCRestoreActivity intent with type 2, the replied-to author and the message and circle
		// ids, passed as operate(outer row, 17, intent, 502). Neither branch does anything when no
		// WCAdapterItemOperate is set.
		if (bean.createBy == WCCacheUtil.getInstance()
				.getWcUserId()) {
			if (wcAdapterItemOperate != null)
				wcAdapterItemOperate.operate(this.position,
						14, position,
						bean.commentId);
		} else {
			Intent intent = new Intent(context, WCRestoreActivity.class);
			intent.putExtra("position", this.position);
			intent.putExtra("type", 2);// 表示回复评论
			intent.putExtra("commentId", bean.commentId);
			intent.putExtra("commentUserId", bean.createBy);
			intent.putExtra("commentUserName", bean.creator);
			intent.putExtra("msgId", this.msgId);
			intent.putExtra("wcId", wcId);
			if (wcAdapterItemOperate != null)
				wcAdapterItemOperate.operate(this.position,
						17, intent,
						502);
		}
	}

	public void showCopyMenu(final View v, final String content) {
		// Tags the view "textOnLongClick" and tints it with the selected color until the popup is
		// dismissed. The QuickAction gets one item, id 0, which copies content to the clipboard.
		v.setTag("textOnLongClick");
		v.setBackgroundColor(context.getResources().getColor(
				R.color.dialog_btn_color_selected));
		QuickAction quickAction = new QuickAction(context,
				0);
		quickAction.addActionItem(new ActionItem(0, "复制"));

		quickAction
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					@Override
					public void onItemClick(QuickAction source, int pos,
							int actionId) {
						switch (actionId) {
						case 0:
							ClipboardManagerUtil.copy(content, context);
							break;
						case 1:// 收藏
							collection(content);
							break;

						default:
							break;
						}
					}
				});

		// 点击外部消失监听
		quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {
			@Override
			public void onDismiss() {
				v.setBackgroundColor(Color.TRANSPARENT);
			}
		});

		quickAction.show(v);
	}

	private void collection(final String content) {
		// Strips HTML and turns user markup into names, then fills a missing userId or userName
		// from CacheUtil and keeps them in the fields for later calls. Both callbacks post to the
		// UI thread through a cast of context to Activity, so context must be an Activity.
		if (NetWorkUtil.isNetworkConnected(context)) {
			DialogUtil.getInstance().showProgressDialog(context);
			// 去除工作圈消息格式。
			String rexContent = WCUtil.getDeleteHtmlFromContent(content);
			String replaceString = WCUtil.getFormatUserToName(rexContent);
			if (TextUtils.isEmpty(userId)) {
				userId = CacheUtil.getInstance().getUserId();
			}
			if (TextUtils.isEmpty(userName)) {
				userName = CacheUtil.getInstance().getChineseName();
			}
			AddCollectionRequest request = new AddCollectionRequest(
					"text", replaceString,
					replaceString, userId, userName, context.getPackageName()
							+ "wc", "");
			NetWorkCallback netWorkCallback = new NetWorkCallback() {

				@Override
				public void success(final String responseStr, Response response,
						Object... t) {
					try {
						((Activity) context).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								try {
									JSONObject jsonObject = new JSONObject(
											responseStr);
									String message = jsonObject
											.getString("message");
									if (TextUtils.isEmpty(message))
										message = context
												.getString(R.string.base_collected_fail);
									// Code "1000" shows BaseWarnPopuwindow; any other code shows
									// the server message, or base_collected_fail when that message
									// is empty. A parse error also shows base_collected_fail, and
									// the progress dialog is closed afterwards in every case.
									String code = jsonObject.getString("code");
									if (TextUtils.equals(code, "1000"))
										new BaseWarnPopuwindow(context).show();
									else {
										Toast.makeText(context, message,
												Toast.LENGTH_SHORT).show();
									}
								} catch (Exception e) {
									e.printStackTrace();
									Toast.makeText(context,
											R.string.base_collected_fail,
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
				public void fail(int code, String msg, Object... t) {
					((Activity) context).runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(context, R.string.base_collected_fail,
									Toast.LENGTH_SHORT).show();
							DialogUtil.getInstance().cancelProgressDialog();
						}
					});
				}
			};
			NetWork.getInstance().sendRequest(request, netWorkCallback);
		} else {
			Toast.makeText(context, "请检查当前网络", Toast.LENGTH_SHORT).show();
		}
	}
}

/*
 * Search-result section that lists matching conversations under a label, with a "more" button.
 * showSearchHeader must run first, because it inflates the label, container and more button that
 * showResults fills. Each row shows an avatar, a name and the last message. A tap sends a Message
 * through the Handler from setHandler: what is 1 from the contact main page and 0 otherwise, and
 * the Conversation is obj. Null or empty results hide the section.
 */
package com.welbefen.kit.internal.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbefen.kit.ClipboardHelper;
import com.welbefen.kit.ImageDefaults;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.mx.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SearchResultConversation extends LinearLayout {

	private Context mContext;

	private View content = null;

	private TextView labelText = null;

	private LinearLayout resultContainer = null;

	private LinearLayout moreButton = null;

	private Handler mHandler = null;

	/**
	 * Unlike the XML constructor, this one leaves the clickable and focusable defaults unchanged.
	 */
	public SearchResultConversation(Context context) {
		super(context);
		this.mContext = context;
		this.setOrientation(VERTICAL);
	}

	public SearchResultConversation(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		this.setOrientation(VERTICAL);
		setClickable(false);
		setLongClickable(false);
		setFocusable(false);
		setFocusableInTouchMode(false);
	}

	public void showSearchHeader(String label, OnClickListener moreClickListener) {
		// Clears any previous header so repeated calls replace it instead of stacking.
		removeAllViews();
		content = LayoutInflater.from(mContext).inflate(R.layout.mx_conversation_search_result, null);
		labelText = (TextView) content.findViewById(R.id.search_result_label);
		resultContainer = (LinearLayout) content.findViewById(R.id.search_result_container);
		moreButton = (LinearLayout) content.findViewById(R.id.search_more_btn);

		labelText.setText(label);
		moreButton.setOnClickListener(moreClickListener);
		this.addView(content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

	}

	public void showResults(List<Conversation> searchResult, final boolean fromContactMainPage) {

		// The container is cleared even when the new results are empty.
		if (resultContainer != null) {
			resultContainer.removeAllViews();
		}
		if (searchResult != null && !searchResult.isEmpty()) {
			for (final Conversation conversation : searchResult) {
				if (conversation != null) {
					View child = LayoutInflater.from(mContext).inflate(R.layout.mx_conversation_search_result_item, null);
					ImageView avatar = (ImageView) child.findViewById(R.id.avatar);
					TextView name = (TextView) child.findViewById(R.id.conversation_name);
					TextView resultText = (TextView) child.findViewById(R.id.search_result);
					if (conversation.getAvatar_url() != null && !"".equals(conversation.getAvatar_url())) {
						// The avatar URL is the server host joined directly to the conversation's
						// relative path.
						ImageLoader.getInstance().displayImage(MXKit.getInstance().getKitConfiguration().getServerHost() + conversation.getAvatar_url(), avatar, ImageDefaults.avatarOptions,
								ImageDefaults.loadingListener);
					} else {
						avatar.setImageResource(R.drawable.mx_default_icon_avatar);
					}

					// Name fallback: the search-hit name, then the conversation name, both parsed
					// as HTML. After those, the interlocutor name is shown as plain text and is
					// derived first when missing.
					if (conversation.getSearchHitName() != null && !"".equals(conversation.getSearchHitName())) {
						name.setText(Html.fromHtml(conversation.getSearchHitName()));
					} else {
						if (conversation.getConversation_name() != null && !"".equals(conversation.getConversation_name())) {
							name.setText(Html.fromHtml(conversation.getConversation_name()));
						} else {
							if (conversation.getInterlocutor_user_name() == null || "".equals(conversation.getInterlocutor_user_name())) {
								conversation.convertInterlocutor_user_name();
							}
							name.setText(conversation.getInterlocutor_user_name());
						}
					}

					if (conversation.getLast_msg_text() != null) {
						// The cast relies on Html.fromHtml returning a SpannableStringBuilder; the
						// result is then passed through ClipboardHelper.formatText.
						resultText.setText(ClipboardHelper.getInstance(mContext).formatText(mContext,
								(SpannableStringBuilder) Html.fromHtml(conversation.getLast_msg_text())));
						resultText.setVisibility(View.VISIBLE);
					} else {
						resultText.setVisibility(View.GONE);
					}

					child.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// With no handler set, row taps do nothing.
							if (mHandler != null) {
								if (fromContactMainPage) {
									Message msg = mHandler.obtainMessage(1, conversation);
									mHandler.sendMessage(msg);
								} else {
									Message msg = mHandler.obtainMessage(0, conversation);
									mHandler.sendMessage(msg);
								}

							}
						}
					});
					resultContainer.addView(child);
				}

			}

			this.setVisibility(View.VISIBLE);
			// Fewer than five results hide the more button; e.g. 4 hides it and 5 shows it.
			if (searchResult.size() < 5) {
				moreButton.setVisibility(View.GONE);
			} else {
				moreButton.setVisibility(View.VISIBLE);
			}
		} else {
			this.setVisibility(View.GONE);
		}

	}

	public void setHandler(Handler handler) {
		this.mHandler = handler;
	}

}

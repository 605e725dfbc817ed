/*
 * Renders a poll attached to a circle message and lets the current user vote or change a vote.
 * addPollView inflates the poll layout into a parent and caches its child views, so it must run
 * before bindPoll, which writes to them. bindPoll reads the vote attachment, decides whether the
 * poll is expired and switches between a results panel (showRateResults) and a choice panel
 * (showOptions). The choice panel's vote button calls submitVote, which sends the option index to
 * the attachment's API URL and, on success, moves the user's vote in the in-memory options and
 * counts before handing the message to the listener.
 */
package com.welbefen.kit.internal.circle.plugin;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.AccountManager;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.BasePlugin;
import com.welbefen.kit.CircleTopicApi;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.DateFormatUtils;
import com.welbefen.kit.MessageActionListener;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;
import com.welbefen.kit.internal.common.bean.circle.WBVoteAttachmentPO;
import com.welbefen.kit.internal.common.bean.circle.WBVoteOptionPO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PluginPoll extends BasePlugin {

	public Context mContext;

	// 投票面板显示类型
	enum PanelType {
		RATE, OPTION
	}

	/**
	 * Set by bindPoll and read later by the click handlers and submitVote, so they always work on
	 * the most recently bound poll.
	 */
	ArrayList<WBVoteOptionPO> options;
	RadioGroup optionRadioGroup;
	LinearLayout rateLayout;
	Button voteButton;
	TextView voteCountText;
	Button modifyButton;
	MessageActionListener dataChangeListener;
	TextView countdownText;
	TextView titleText;
	CircleTopicApi messageService;
	/**
	 * Read once at construction and compared as a string against each option's users list to
	 * detect the current user's vote.
	 */
	int currentUserId;
	RelativeLayout rateContainer;
	RelativeLayout optionContainer;
	TextView viewResultLink;
	public View itemView;

	PanelType panelType;
	MessagePO messagePO;

	/**
	 * Reset to null on every showOptions call, then set by a pre-checked radio or a user check;
	 * null leaves the vote button disabled.
	 */
	WBVoteOptionPO selectedOption;
	WBVoteAttachmentPO voteAttachment;

	/**
	 * Computed in bindPoll and checked again at click time by the modify button and submitVote.
	 */
	boolean expired = false;

	public PluginPoll(Context context, MessageActionListener dataChangeListener) {
		this.mContext = context;
		this.dataChangeListener = dataChangeListener;
		messageService = new CircleTopicApi();
		// Needs a logged-in account with a current identity at construction time.
		currentUserId = AccountManager.getInstance().getCurrentUser().getCurrentIdentity().getId();
	}

	@Override
	public void addPollView(View parentView, RelativeLayout parentLayout) {
		itemView = LayoutInflater.from(mContext).inflate(R.layout.mx_message_type_poll_item, null);
		rateLayout = (LinearLayout) itemView.findViewById(R.id.vote_rate);
		modifyButton = (Button) itemView.findViewById(R.id.vote_modify_button);
		optionRadioGroup = (RadioGroup) itemView.findViewById(R.id.vote_radio_group);
		voteButton = (Button) itemView.findViewById(R.id.vote_button);
		voteCountText = (TextView) itemView.findViewById(R.id.vote_count);
		countdownText = (TextView) itemView.findViewById(R.id.vote_countdown);
		titleText = (TextView) itemView.findViewById(R.id.vote_title);
		rateContainer = (RelativeLayout) itemView.findViewById(R.id.vote_rate_layout);
		optionContainer = (RelativeLayout) itemView.findViewById(R.id.vote_option_layout);
		viewResultLink = (TextView) itemView.findViewById(R.id.view_vote_result);

		parentLayout.addView(itemView);
	}

	/**
	 * Must be called after addPollView, because every view it touches is cached there.
	 */
	public void bindPoll(final MessagePO messagePO, final boolean isOwner) {

		this.messagePO = messagePO;

		voteAttachment = messagePO.getMessageItemPO().getVoteVO();
		Resources res = mContext.getResources();
		String template = res.getString(R.string.mx_ballot_count);
		String result = String.format(template, voteAttachment.getUsers_voted());
		voteCountText.setText(result);
		titleText.setText("#" + voteAttachment.getTitle() + "#");

		options = voteAttachment.getOptions();

		long now = System.currentTimeMillis();
		long expireTime = 0;
		// The end date is formatted with the same pattern it is parsed with, turning it into epoch
		// millis; a null or empty string leaves expireTime at 0, so now >= 0 holds and the poll
		// counts as closed.
		String end_date_str = DateFormatUtils.formatDate(voteAttachment.getEnd_date(), "yyyy-M-d HH:mm:ss");
		if (end_date_str != null && !"".equals(end_date_str)) {
			expireTime = DateFormatUtils.parseToMillis(end_date_str);
		}

		expired = now >= expireTime;

		// The user has voted if their id string appears in any option's users list; the loop stops
		// at the first match.
		boolean userHasVoted = false;
		for (WBVoteOptionPO option : options) {
			if (option.getUsers().contains(String.valueOf(currentUserId))) {
				userHasVoted = true;
				break;
			}
		}

		// Voted or closed polls open on the results panel; otherwise the choices are shown.
		if (userHasVoted || expired) {
			showRateResults(options);

		} else {
			showOptions(options);
		}

		// The modify label is set first because only the not-yet-voted branch swaps it for the
		// back label.
		modifyButton.setText(R.string.mx_vote_modify);
		if (expired) {
			countdownText.setText(R.string.mx_vote_countdown_closed);
			modifyButton.setVisibility(View.GONE);
		} else {
			if (userHasVoted)
				modifyButton.setVisibility(View.VISIBLE);
			else {
				modifyButton.setText(R.string.mx_vote_back);
				modifyButton.setVisibility(View.GONE);
			}
			// Clamped so the countdown never shows zero or a negative count, e.g. a daysBetween
			// result of 0 on the final day is displayed as 1.
			int remainDays = DateFormatUtils.daysBetween(expireTime, now);
			if (remainDays <= 0) {
				remainDays = 1;
			}
			countdownText.setText(String.format(res.getString(R.string.mx_vote_countdown), remainDays));

		}

		// While the poll is open this switches to the choice panel and hides the button; once
		// closed it only shows a toast.
		modifyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (expired) {
					CommonUtils.showToast(mContext, "投票已经过期", Toast.LENGTH_SHORT);
				} else {
					showOptions(options);
					if (modifyButton.getVisibility() == View.VISIBLE)
						modifyButton.setVisibility(View.GONE);
				}
			}
		});

		// Always shows results and reveals modifyButton, which then serves as the way back to the
		// choices; for a user who has not voted it carries the back label set above.
		viewResultLink.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showRateResults(options);
				modifyButton.setVisibility(View.VISIBLE);
			}
		});

	}

	@Override
	public void bindPoll(MessagePO messagePO, boolean isOwner, HashMap<String, WBPersonPO> photoMap) {
		bindPoll(messagePO, isOwner);
	}

	/**
	 * Rejects the call with a toast when the poll has closed or no option is chosen; otherwise
	 * sends the option's index and updates local data only on success.
	 */
	public void submitVote(final WBVoteOptionPO option) {
		if (expired) {
			CommonUtils.showToast(mContext, "投票已经过期", Toast.LENGTH_SHORT);
		} else {
			if (option == null) {
				CommonUtils.showToast(mContext, "必须选择一票", Toast.LENGTH_SHORT);
			} else {
				final WBVoteAttachmentPO voteAttachment = messagePO.getMessageItemPO().getVoteVO();
				messageService.vote(voteAttachment.getApi_url(), option.getIndex(), new ApiCallback(mContext, true, "提示", "正在处理") {

					@Override
					public void failure(MXError error) {
						super.failure(error);
					}

					@Override
					public void success(Object data) {
						super.success(data);
						// Removes the user's earlier vote from the first option holding it and
						// decrements both that option's count and the total. Re-voting for the
						// same option gives -1 then +1, leaving both counts unchanged; a first
						// vote raises the total by 1.
						for (WBVoteOptionPO optionValue : options) {
							if (optionValue.getUsers().contains(String.valueOf(currentUserId))) {
								optionValue.getUsers().remove(String.valueOf(currentUserId));
								optionValue.setUsers_count(optionValue.getUsers_count() - 1);
								voteAttachment.setUsers_voted(voteAttachment.getUsers_voted() - 1);
								break;
							}

						}

						option.setUsers(String.valueOf(currentUserId));

						option.setUsers_count(option.getUsers_count() + 1);
						voteAttachment.setUsers_voted(voteAttachment.getUsers_voted() + 1);

						// The panel is not redrawn here; the listener receives the updated
						// message.
						dataChangeListener.messageDataChange(messagePO);

						CommonUtils.showToast(mContext, "投票成功", Toast.LENGTH_SHORT);
					}
				});
			}
		}
	}

	public void showRateResults(ArrayList<WBVoteOptionPO> options) {
		panelType = PanelType.RATE;
		optionContainer.setVisibility(View.GONE);
		rateContainer.setVisibility(View.VISIBLE);
		viewResultLink.setVisibility(View.GONE);
		rateLayout.removeAllViews();

		// The total sums users_count, while each option's share below uses the size of its users
		// list.
		int totalVoteCount = 0;

		for (WBVoteOptionPO option : options) {
			totalVoteCount += option.getUsers_count();
		}

		for (WBVoteOptionPO option : options) {
			View commonProgressLayout = LayoutInflater.from(mContext).inflate(R.layout.mx_common_progress_bar, null);
			String voteDesc = option.getName();
			List<String> users = option.getUsers();

			double rate = 0;

			if (totalVoteCount != 0) {
				// Example with 1 of 3 votes: 100/3 = 33.333, times 10 rounds to 333, divided by 10
				// gives 33.3. The bar receives the truncated 33 and the label shows "33.3%". A
				// zero total leaves every option at 0.0%.
				double origin = (double) (users.size() * 100) / (double) totalVoteCount;

				rate = (double) Math.round(origin * 10) / 10;
			}

			TextView voteDescText = (TextView) commonProgressLayout.findViewById(R.id.option_desc);
			ProgressBar bar = (ProgressBar) commonProgressLayout.findViewById(R.id.progress_bar);
			TextView progressRateText = (TextView) commonProgressLayout.findViewById(R.id.rate);
			bar.setProgress((int) rate);
			voteDescText.setText(voteDesc);
			progressRateText.setText(rate + "%");
			rateLayout.addView(commonProgressLayout);
		}
	}

	/**
	 * Rebuilds the radio list from scratch each time, pre-checking the user's current vote so the
	 * vote button starts enabled.
	 */
	public void showOptions(ArrayList<WBVoteOptionPO> options) {
		panelType = PanelType.OPTION;
		selectedOption = null;
		rateContainer.setVisibility(View.GONE);
		optionContainer.setVisibility(View.VISIBLE);
		viewResultLink.setVisibility(View.VISIBLE);
		optionRadioGroup.removeAllViews();
		for (final WBVoteOptionPO option : options) {

			RadioButton radio = (RadioButton) LayoutInflater.from(mContext).inflate(R.layout.mx_message_type_poll_radio_button_item, null);
			radio.setText(option.getName());
			optionRadioGroup.addView(radio);

			// The radio is checked before its listener is attached, so selectedOption is assigned
			// directly here rather than through the listener.
			if (option.getUsers().contains(String.valueOf(currentUserId))) {
				selectedOption = option;
				radio.setChecked(true);
				voteButton.setEnabled(true);
				voteButton.setBackgroundResource(R.drawable.mx_comm_blue_button);
			}
			radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Unchecking is ignored, since the group unchecks the previous radio and only
					// the newly checked one matters.
					if (isChecked) {
						selectedOption = option;
						voteButton.setEnabled(true);
						voteButton.setBackgroundResource(R.drawable.mx_comm_blue_button);
					}

				}
			});
		}
		if (selectedOption == null) {
			voteButton.setEnabled(false);
			voteButton.setBackgroundResource(R.drawable.mx_comm_gray_button2);
		} else {
			voteButton.setEnabled(true);
			voteButton.setBackgroundResource(R.drawable.mx_comm_blue_button);
		}
		// selectedOption is read at click time, so it picks up whichever radio was checked last.
		voteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitVote(selectedOption);
			}
		});
	}
}

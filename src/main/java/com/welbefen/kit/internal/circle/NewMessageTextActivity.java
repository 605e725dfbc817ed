/*
 * Screen for writing a text post with smileys, image attachments and @-mentions, built on
 * NewMessageActivity. onCreate reads the current identity id, builds the text area, then fills it
 * from shared data (text, one image or up to six images) or else from the saved draft, and finally
 * builds the smiley pager. To send, commit uploads the attachments; once the parent reports the
 * uploaded URIs through appendUploadedFileUris, sendNewMessage posts the body and URIs to the
 * chosen group. The shouldSaveDraft flag is shared by onResume, onPause and the send callback, so
 * a draft is written once per pause and never after sharing or a successful send.
 */
package com.welbefen.kit.internal.circle;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welbefen.kit.MXKit;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ComposeCallback;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.SmileyAdapter;
import com.welbefen.kit.SmileyPagerAdapter;
import com.welbefen.kit.ClipboardHelper;
import com.welbefen.kit.DraftAttachment;
import com.welbefen.kit.internal.common.ImageDetailsActivity;
import com.welbefen.kit.internal.common.bean.ImageUrl;
import com.welbefen.kit.internal.common.bean.UploadFile;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.im.ConversationSmiley;
import com.welbefen.kit.internal.common.util.FileType;
import com.welbefen.kit.internal.common.view.ConversationEditText;
import com.welbefen.kit.internal.common.view.NewMessageBottomBar;
import com.mx.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewMessageTextActivity extends NewMessageActivity implements ComposeCallback {
	/**
	 * Compose box; smileys are stored in it as image spans over their key text.
	 */
	protected ConversationEditText editText;
	private LinearLayout smileyLayout = null;
	private LinearLayout smileyPanel = null;
	private ViewPager smileyPager;
	private LinearLayout dotsContainer = null;
	/**
	 * Index into smileyAdapters, which is the pager position minus one, because pager position 0
	 * is a blank padding page; pager position 3 gives adapter 2.
	 */
	private int currentPage = 0;
	/**
	 * Holds a blank page, then one grid per smiley page, then a blank page, so its size is the
	 * smiley page count plus two.
	 */
	private List<View> pageViews = new ArrayList<View>();
	private List<SmileyAdapter> smileyAdapters = null;
	/**
	 * One dot per entry of pageViews, with the same indexes; the first and last dots stay hidden.
	 */
	private List<ImageView> dotViews = null;

	/**
	 * Cleared when content is shared, after onPause writes a draft, and after a successful send;
	 * onResume sets it again only when the screen was not opened by a share.
	 */
	protected boolean shouldSaveDraft = true;
	/**
	 * -1 means no current identity, so drafts are neither loaded nor saved.
	 */
	protected int identityId = -1;
	/**
	 * -1 when not opened by a share; otherwise 0 for text, 1 for one image, 2 for several images.
	 */
	private int shareContentType = -1;

	@SuppressLint("InflateParams")
	private void attachImage(Uri imageUri) {
		String fileUri = null;
		String realPath = null;

		if (imageUri.toString().startsWith("file://")) {
			fileUri = imageUri.toString().replaceAll("file://", "");
			realPath = CommonUtils.resolveImagePath(fileUri);

		} else if (imageUri.toString().startsWith("content://")) {
			// The MediaStore DATA column holds the file-system path behind a media content URI.
			Cursor filePathCursor = managedQuery(Uri.parse(imageUri.toString()),
					new String[]{MediaStore.Images.Media.DATA}, null, null,
					null);

			if (filePathCursor != null && filePathCursor.moveToFirst()) {
				int dataColumn = filePathCursor
						.getColumnIndex(MediaStore.Images.Media.DATA);
				if (dataColumn != -1) {
					fileUri = filePathCursor.getString(dataColumn);
				}
			}

			if (fileUri != null && !fileUri.equals("")) {
				realPath = CommonUtils.resolveImagePath(fileUri);

			}
		}

		if (realPath != null) {
			UploadFile uploadFile = new UploadFile(new File(realPath));
			// The upload name is the current time in milliseconds plus the source extension:
			// "/sdcard/a.jpg" at 12345 ms becomes "12345.jpg", and a path with no dot gives just
			// "12345".
			uploadFile.setFileName(System.currentTimeMillis()
					+ (fileUri.lastIndexOf(".") != -1 ? fileUri.substring(fileUri.lastIndexOf(".")) : ""));
			uploadFile.setFileType(FileType.IMAGE);
			// Both the image and thumbnail URIs point at the local file, so the preview works
			// before any upload.
			uploadFile.setImageUris("file://" + fileUri);
			uploadFile.setImageThumbnailUris("file://" + fileUri);
			final DraftAttachment attachment = new DraftAttachment(uploadFile);
			attachments.add(attachment);
			final RelativeLayout attachLayout = (RelativeLayout) LayoutInflater.from(NewMessageTextActivity.this).inflate(R.layout.mx_comm_draft_attach_icon,
					null);
			ImageView attach_icon = (ImageView) attachLayout
					.findViewById(R.id.attach_icon);
			ImageLoader.getInstance().displayImage("file://" + fileUri,
					attach_icon);
			final String imageFileUri = "file://" + fileUri;

			attach_icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent imgIntent = new Intent(NewMessageTextActivity.this, ImageDetailsActivity.class);
					// The image list is rebuilt from the current attachments on each tap;
					// buildImageUrls fills imageUrls and returns the position of this image in it.
					NewMessageTextActivity.this.imageAttachments = NewMessageTextActivity.this.filterImages(NewMessageTextActivity.this.attachments);
					ArrayList<ImageUrl> imageUrls = new ArrayList<ImageUrl>();
					int image_position = NewMessageTextActivity.this.buildImageUrls(NewMessageTextActivity.this.imageAttachments, imageFileUri,
							imageUrls);

					imgIntent.putExtra("image_position", image_position);
					imgIntent.putExtra("image_urls", imageUrls);
					imgIntent.putExtra("INTENT_KEY_CANCELABLE", true);
					NewMessageTextActivity.this.startActivityForResult(imgIntent,
							11);

				}
			});

			ImageView del_btn = (ImageView) attachLayout
					.findViewById(R.id.del_btn);
			// Delete is handled by the bottom-bar listener bound to this one attachment.
			del_btn.setOnClickListener(new NewMessageBottomBarActivity.DeleteClickListener(attachment));
			onSelectedFile(attachLayout);
		}
	}

	/**
	 * 高亮当前页的圆点
	 */
	private void highlightDot(int selectedPage) {
		// Starts at 1 because dot 0 belongs to the blank leading page. With five dots and
		// selectedPage 2, dot 2 gets mx_d2 and dots 1, 3 and 4 get mx_d1; the last dot is hidden
		// anyway.
		for (int i = 1; i < dotViews.size(); i++) {
			if (selectedPage == i) {
				dotViews.get(i).setBackgroundResource(R.drawable.mx_d2);
			} else {
				dotViews.get(i).setBackgroundResource(R.drawable.mx_d1);
			}
		}
	}

	/**
	 * Shown after a shared post is sent and not cancelable, so one button must be chosen. "Return"
	 * only finishes; "stay" opens the main screen, broadcasts a home refresh, then finishes.
	 */
	private void confirmSharedMessageDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.mx_share_message_success));
		builder.setPositiveButton(R.string.mx_share_message_success_return,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
						dialog.dismiss();
					}
				});

		builder.setNegativeButton(R.string.mx_share_message_success_stay,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						MXKit.getInstance().switchToMainScreen(
								NewMessageTextActivity.this);
						sendBroadcast(new Intent("com.welbefen.refreshhome"));
						finish();
						dialog.dismiss();
					}
				});
		AlertDialog alertDialog = builder.create();
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	/**
	 * Share data wins over the draft. It is read from AccountManager once and cleared afterwards,
	 * so a later open of this screen does not see it again.
	 */
	private void loadInitialContent() {
		shareContentType = getIntent().getIntExtra(
				"app2app_data_type", -1);
		if (shareContentType != -1) {
			// Turning off draft saving keeps shared content from being written over the user's
			// stored draft in onPause.
			shouldSaveDraft = false;
			titleName.setText(R.string.mx_share_message);
			switch (shareContentType) {
				// 分享文本
				case 0:
					String intentText = (String) AccountManager.getInstance()
							.getShareData();
					if (intentText != null && !("").equals(intentText)) {
						// convertSmileys turns smiley key text into image spans before it reaches
						// the editor.
						CharSequence intentSpanned = ClipboardHelper.getInstance(
								this).convertSmileys(this,
								new SpannableStringBuilder(intentText));
						editText.getEditableText().append(intentSpanned);
					}
					break;
				// 分享单张图片
				case 1:
					Uri imageUri = (Uri) AccountManager.getInstance()
							.getShareData();
					if (imageUri != null) {
						attachImage(imageUri);
					}
					break;
				// 分享多张图片,最多取前6张
				case 2:
					// The cast assumes that, for type 2, the share data is a List of Uri.
					List<Uri> imageUris = (List<Uri>) AccountManager
							.getInstance().getShareData();
					if (imageUris != null && !imageUris.isEmpty()) {
						if (imageUris.size() > 6) {
							// Only the first six are kept; nine URIs leave indexes 0 to 5.
							imageUris = imageUris.subList(0, 6);
						}
						for (int i = 0; i < imageUris.size(); i++) {
							Uri uri = imageUris.get(i);
							if (uri != null) {
								attachImage(uri);
							}
						}
					}
					break;
			}

			AccountManager.getInstance().clearShareData();
		} else {
			if (identityId != -1) {
				// The draft is keyed by identity id and is read only when no share is present.
				String draft = CommonUtils.loadDraft(this, identityId);
				if (draft != null && !"".equals(draft)) {
					CharSequence draftSnapnned = ClipboardHelper.getInstance(
							this).convertSmileys(this,
							new SpannableStringBuilder(draft));
					editText.getEditableText().append(draftSnapnned);
				}
			}
		}
	}

	/**
	 * 添加表情图片
	 */
	private void initSmileyPanel() {
		// Finds the smiley area in the bottom bar, builds the pager, and makes the smiley button
		// hide the keyboard and toggle the panel.
		NewMessageBottomBar newMessageBottomBar = (NewMessageBottomBar) rootView
				.findViewById(R.id.new_message_bottombar);
		smileyLayout = (LinearLayout) newMessageBottomBar
				.findViewById(R.id.add_smiley_layout);
		setupSmileyPager();
		ImageView add_smiley = (ImageView) newMessageBottomBar
				.findViewById(R.id.add_smiley);
		add_smiley.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editText.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				final Handler handler = new Handler();
				// The toggle is posted, so it runs after this click handler returns and after the
				// keyboard hide request has been made.
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (smileyPanel != null) {
							if (smileyPanel.getVisibility() == View.GONE) {
								smileyPanel.setVisibility(View.VISIBLE);
							} else {
								smileyPanel.setVisibility(View.GONE);
							}
						}
					}
				});
			}
		});
		smileyLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds pageViews as a blank page, one grid per smiley page and a blank page, adds a dot for
	 * each, and starts the pager on item 1, the first grid.
	 */
	private void setupSmileyPager() {
		smileyPanel = (LinearLayout) findViewById(R.id.message_smiley_panel);
		smileyPager = (ViewPager) findViewById(R.id.smiley_panel_flipper);
		dotsContainer = (LinearLayout) findViewById(R.id.smiley_panel_dot);

		// 给smileyPager添加第一页

		View paddingView = new View(NewMessageTextActivity.this);
		paddingView.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(paddingView);

		List<List<ConversationSmiley>> rows = ClipboardHelper.getInstance(this).smileyPages;

		smileyAdapters = new ArrayList<SmileyAdapter>();
		// One seven-column GridView per smiley page from ClipboardHelper.smileyPages; each shares
		// the same item logic, which reads the adapter of the visible page through currentPage.
		for (int i = 0; i < rows.size(); i++) {
			GridView grid = new GridView(NewMessageTextActivity.this);
			SmileyAdapter smileyAdapter = new SmileyAdapter(NewMessageTextActivity.this,
					rows.get(i));
			grid.setAdapter(smileyAdapter);

			smileyAdapters.add(smileyAdapter);

			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
										int position, long arg3) {
					// Inserts and deletes happen at the selection start.
					int cursor = editText.getSelectionStart();
					ConversationSmiley item = (ConversationSmiley) smileyAdapters
							.get(currentPage).getItem(position);
					// On the delete key, if a smiley key ends at the cursor, findLastSmileyStart
					// returns its start and the whole key is removed; otherwise one character is
					// removed. At cursor 0 nothing happens.
					if (item.getImageID() == R.drawable.mx_del_btn) {
						String text = editText.getText().toString();
						if (cursor > 0) {
							int smileyKey = ClipboardHelper.getInstance(
									NewMessageTextActivity.this).findLastSmileyStart(
									text.substring(0, cursor));
							if (smileyKey != -1) {
								editText.getText().delete(smileyKey,
										cursor);
							} else {
								editText.getText()
										.delete(cursor - 1, cursor);
							}
						}
					} else if (!TextUtils.isEmpty(item.getKey())) {
						SpannableString smiley = ClipboardHelper.getInstance(
								NewMessageTextActivity.this).createSmileySpan(
								NewMessageTextActivity.this,
								item.getImageID(), item.getKey());
						editText.getText().insert(cursor, smiley);
					}
				}
			});

			grid.setNumColumns(7);
			grid.setBackgroundColor(Color.TRANSPARENT);
			grid.setHorizontalSpacing(1);
			grid.setVerticalSpacing(1);
			grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			grid.setCacheColorHint(0);
			grid.setPadding(5, 0, 5, 0);
			grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
			grid.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT));
			grid.setGravity(Gravity.CENTER);
			pageViews.add(grid);

		}

		// 给smileyPager添加最后一页

		View paddingView2 = new View(NewMessageTextActivity.this);
		paddingView2.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(paddingView2);

		// 添加圆点
		dotViews = new ArrayList<ImageView>();
		for (int i = 0; i < pageViews.size(); i++) {
			ImageView dotView = new ImageView(NewMessageTextActivity.this);
			dotView.setBackgroundResource(R.drawable.mx_d1);
			LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			mLayoutParams.leftMargin = 10;
			mLayoutParams.rightMargin = 10;
			mLayoutParams.width = 8;
			mLayoutParams.height = 8;
			dotsContainer.addView(dotView, mLayoutParams);
			// Dots of the two blank pages are hidden, and dot 1 starts highlighted to match
			// setCurrentItem(1).
			if (i == 0 || i == pageViews.size() - 1) {
				dotView.setVisibility(View.GONE);
			}
			if (i == 1) {
				dotView.setBackgroundResource(R.drawable.mx_d2);
			}

			dotViews.add(dotView);

		}

		SmileyPagerAdapter adapter = new SmileyPagerAdapter(pageViews);
		smileyPager.setAdapter(adapter);
		smileyPager.setCurrentItem(1);
		// Pager item 1 is adapter 0.
		currentPage = 0;
		smileyPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				currentPage = arg0 - 1;
				highlightDot(arg0);
				// Landing on a blank edge page moves back to the nearest grid. With three grids
				// (five pages), selecting page 4 moves the pager to 3 and highlights dot 3;
				// selecting 0 moves to 1.
				if (arg0 == dotViews.size() - 1 || arg0 == 0) {
					if (arg0 == 0) {
						smileyPager.setCurrentItem(arg0 + 1);
						dotViews.get(1).setBackgroundResource(R.drawable.mx_d2);
					} else {
						smileyPager.setCurrentItem(arg0 - 1);
						dotViews.get(arg0 - 1).setBackgroundResource(
								R.drawable.mx_d2);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	@Override
	public void appendUploadedFileUris(ArrayList<String> uploadedUris) {
		Log.i("NewMessageTextActivity", "[uploadAttachSuccess]");
		super.appendUploadedFileUris(uploadedUris);
		sendNewMessage(uploadedUris);
	}

	@Override
	public void insertMentions(List<WBPersonPO> members) {
		// Each member adds " @name", then one trailing space: members A and B give " @A @B ". The
		// text goes in at the cursor when it lies inside the text; otherwise it is appended.
		int cursor = editText.getSelectionStart();
		Editable mentionsEditable = editText.getEditableText();
		String insertString = "";
		for (WBPersonPO member : members) {
			insertString += " @" + member.getName();
		}
		insertString += " ";
		if (cursor >= 0 && cursor < mentionsEditable.length()) {
			mentionsEditable.insert(cursor, insertString);
		} else {
			mentionsEditable.append(insertString);
		}

		// The keyboard is forced open again after a 200 ms delay.
		new Handler(this.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
			}
		}, 200);
	}

	@Override
	public void commit() {
		// Only starts the upload; the send continues in appendUploadedFileUris.
		uploadAttachments(false);
	}

	/**
	 * Needs a non-blank trimmed body or at least one attachment URI. The target is selectedGroup
	 * when needSendContact is set and a group is chosen, else selectedGroupId.
	 */
	protected void sendNewMessage(final ArrayList<String> attachmentUris) {
		Log.i("NewMessageTextActivity", "[sendNewMessage]");
		String body = editText.getText().toString().trim();
		if (body.length() == 0 && (attachmentUris == null || attachmentUris.isEmpty())) {
			CommonUtils.showToast(this, "请输入发送内容", Toast.LENGTH_SHORT);
		} else {
			int id = -1;
			if (needSendContact && selectedGroup != null) {
				id = selectedGroup.getId();
			} else {
				id = selectedGroupId;
			}
			helper.createMessage(id, null, null, body, attachmentUris, topicAttachments,
					new ApiCallback(NewMessageTextActivity.this, true, "提示",
							"正在处理") {

						@Override
						public void failure(MXError error) {
							super.failure(error);
						}

						@Override
						public void success(Object arg0) {
							// On success: toast, remember the group, return the first created
							// message as "messagePO", then clear the draft and close or ask the
							// sharing question.
							CommonUtils
									.showToastRes(NewMessageTextActivity.this,
											R.string.mx_message_create_complete_toast_text,
											Toast.LENGTH_SHORT);
							saveLastSelectedGroup();
							Intent intent = new Intent();
							intent.putExtra("messagePO",
									(Serializable) ((ArrayList) arg0)
											.get(0));
							setResult(RESULT_OK, intent);
							onAttachmentsReady();
							// Cleared so the onPause that follows finish does not write the sent
							// text back as a draft.
							shouldSaveDraft = false;
							if (identityId != -1) {
								CommonUtils.clearDraft(mContext, identityId);
							}
							if (shareContentType != -1) {
								confirmSharedMessageDialog();
							} else {
								finish();
							}
						}
					});
		}
	}

	/**
	 * Inflates the text sub-layout into the plugin container, binds editText, and sets the title
	 * and both title buttons.
	 */
	@SuppressLint("InflateParams")
	protected void initView() {
		// 加入内容区域
		RelativeLayout plugin = (RelativeLayout) rootView
				.findViewById(R.id.plugin);
		View subView = LayoutInflater.from(NewMessageTextActivity.this).inflate(R.layout.mx_new_message_sub_text,
				null);
		plugin.addView(subView);
		// 初始化内容区域

		editText = (ConversationEditText) subView.findViewById(R.id.text);

		// 初始化标题区域

		titleName.setText(title);
		titleLeftButton.setVisibility(View.VISIBLE);

		titleRightButton.setVisibility(View.VISIBLE);
		titleRightButton.setText(R.string.mx_send);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// identityId must be set before loadInitialContent reads the draft, and initView must run
		// first because loadInitialContent writes into editText.
		UserAccount account = AccountManager.getInstance().getUserAccount();
		if (account != null && account.getCurrentIdentity() != null) {
			identityId = account.getCurrentIdentity().getId();
		}

		initView();

		loadInitialContent();

		editText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the text hides an open smiley panel.
				if (smileyPanel != null && smileyPanel.getVisibility() == View.VISIBLE) {
					smileyPanel.setVisibility(View.GONE);
				}
			}
		});

		super.setPersonListener(this);
		initSmileyPanel();
	}

	@Override
	protected void onPause() {
		// The trimmed text, even when empty, is saved once per pause; the flag then stays false
		// until onResume.
		String text = editText.getText().toString().trim();
		if (identityId != -1 && shouldSaveDraft) {
			// 保存草稿
			CommonUtils.saveDraft(this, text, identityId);
			shouldSaveDraft = false;
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Sharing mode never saves drafts, even after the screen comes back.
		shouldSaveDraft = shareContentType == -1;
		super.onResume();
	}

}

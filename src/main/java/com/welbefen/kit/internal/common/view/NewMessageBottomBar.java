/*
 * Bottom toolbar for a compose screen. One click listener routes taps from the camera, video,
 * mention and topic buttons to a dialog or to an activity started for result on the host Activity.
 * The request codes are 2 for camera, 3 for gallery, 9 for mention and 14 for topic. The host
 * feeds state back: setSendGroup chooses the mention picker, and setAttachmentCount or init
 * disables photo and video once six attachments exist. openCamera creates an empty JPEG and leaves
 * it in public targetFile, so the host can read the capture when the result returns.
 */
package com.welbefen.kit.internal.common.view;

import com.welbefen.kit.KitFileProvider;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.circle.CircleAtPersonActivity;
import com.welbefen.kit.internal.circle.MessageTopicChangeActivity;
import com.welbefen.kit.internal.common.GalleryGroupActivity;
import com.welbefen.kit.internal.common.bean.GroupPO;
import com.welbefen.kit.ui.contacts.MXContactsActivity;

import java.io.File;
import java.io.IOException;

public class NewMessageBottomBar extends LinearLayout {

	private Context mContext;

	private View contentView = null;

	private ImageView cameraButton;

	private ImageView videoButton;

	private LinearLayout topicLayout;

	private ImageView topicButton;

	private ImageView atButton = null;

	/**
	 * Passed to the gallery so it knows how many attachments already exist; changed only through
	 * setAttachmentCount.
	 */
	private int attachmentCount = 0;

	/**
	 * Null until createTargetFile first runs with external storage mounted; later camera captures
	 * replace it.
	 */
	public File targetFile;

	private String imageFileName;

	private GroupPO sendGroup = null;

	private OnClickListener toolbarClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The camera button opens a two-item dialog: item 0 takes a photo and item 1 opens the
			// gallery.
			if (v.getId() == R.id.add_camera) {
				new AlertDialog.Builder(mContext).setTitle(R.string.mx_dialog_title_send_photo)
						.setItems(
								new String[] { mContext.getResources().getString(R.string.mx_dialog_content_send_photo_take),
										mContext.getResources().getString(R.string.mx_dialog_content_send_photo_gallery) }, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										if (which == 0) {
											openCamera();
										} else {
											openGallery();
										}
									}
								}).show();
			} else if (v.getId() == R.id.add_video) {
				CommonUtils.recordVideo(mContext);
			} else if (v.getId() == R.id.add_audio) {
				CommonUtils.recordAudio(mContext);
			} else if (v.getId() == R.id.add_at) {
				// A send group that is neither main nor public uses the group member picker and
				// gets the group as an extra. No group, or a main or public group, falls back to
				// the contacts picker with contactType 2. Both use request code 9.
				if (sendGroup != null && (!sendGroup.isMain()) && (!sendGroup.isPublic_group())) {
					Intent atIntent = new Intent(mContext, CircleAtPersonActivity.class);
					atIntent.putExtra("group_object", sendGroup);
					((Activity) mContext).startActivityForResult(atIntent, 9);
				} else {
					Intent atPersonIntent = new Intent(mContext,MXContactsActivity.class);
					atPersonIntent.putExtra("contactType",2);
					((Activity) mContext).startActivityForResult(atPersonIntent,9);
				}
			} else if (v.getId() == R.id.add_topic) {
				// The topic picker is started with current_page_type 0 and request code 14.
				Intent atIntent = new Intent(mContext, MessageTopicChangeActivity.class);
				atIntent.putExtra("current_page_type", 0);
				((Activity) mContext).startActivityForResult(atIntent, 14);
			}
		}
	};

	public NewMessageBottomBar(Context context, AttributeSet attributes) {
		super(context, attributes);
		this.mContext = context;
		// Inflated with no parent, so the width and height are given explicitly here as
		// match-parent and wrap-content.
		contentView = LayoutInflater.from(context).inflate(R.layout.mx_new_message_bottombar, null);
		addView(contentView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		cameraButton = (ImageView) contentView.findViewById(R.id.add_camera);
		videoButton = (ImageView) contentView.findViewById(R.id.add_video);

		topicLayout = (LinearLayout) contentView.findViewById(R.id.add_topic_layout);
		topicButton = (ImageView) contentView.findViewById(R.id.add_topic);
		atButton = (ImageView) contentView.findViewById(R.id.add_at);

		cameraButton.setOnClickListener(toolbarClickListener);
		videoButton.setOnClickListener(toolbarClickListener);
		topicButton.setOnClickListener(toolbarClickListener);
		atButton.setOnClickListener(toolbarClickListener);

	}

	private void createTargetFile(String fileExt) {
		// The file name is the current time in milliseconds, a dot and the extension. If
		// createNewFile fails, the error is only printed and targetFile remains set.
		imageFileName = System.currentTimeMillis() + "." + fileExt;
		String state = android.os.Environment.getExternalStorageState();
		if (state.equals(android.os.Environment.MEDIA_MOUNTED)) {
			targetFile = new File(MXKit.getInstance().getKitConfiguration().getImageEnginePath(), imageFileName);
			try {
				targetFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void openGallery() {
		Intent intent = new Intent(mContext, GalleryGroupActivity.class);
		intent.putExtra("INTENT_KEY_CURRENT_ATTACHMENTS_SIZE", attachmentCount);
		((Activity) mContext).startActivityForResult(intent, 3);

	}

	private void openCamera() {
		createTargetFile("jpg");
		// Stays null when storage was never mounted, and the capture is skipped.
		if (targetFile == null) {
			return;
		}
		Intent intent;
		intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// The camera writes to a content URI from KitFileProvider, and the write-URI grant lets
		// the camera app write to it.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, KitFileProvider.uriFor(getContext(), targetFile));
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		((Activity) mContext).startActivityForResult(intent, 2);
	}

	/**
	 * Enabling or disabling also swaps each icon between its normal and disabled drawable.
	 */
	private void setMediaButtonsEnabled(boolean enabled) {
		if (cameraButton != null) {
			cameraButton.setEnabled(enabled);
			if (enabled)
				cameraButton.setImageResource(R.drawable.mx_new_message_bottom_camera);
			else
				cameraButton.setImageResource(R.drawable.mx_icon_sns_photo_disable);
		}
		if (videoButton != null) {
			videoButton.setEnabled(enabled);
			if (enabled)
				videoButton.setImageResource(R.drawable.mx_new_message_bottom_video);
			else
				videoButton.setImageResource(R.drawable.mx_icon_sns_video_disable);
		}
	}

	public void setAttachmentCount(int count) {
		this.attachmentCount = count;
		// Six or more disables the media buttons; e.g. 6 disables them and 5 enables them.
		if (count >= 6) {
			setMediaButtonsEnabled(false);
		} else {
			setMediaButtonsEnabled(true);
		}
	}

	public void hideAtButton() {
		if (atButton != null) {
			atButton.setVisibility(View.GONE);
		}
	}

	public void hideTopicButton() {
		if (topicLayout != null) {
			topicLayout.setVisibility(View.GONE);
		}
	}

	public void setSendGroup(GroupPO group) {
		this.sendGroup = group;
	}

	/** Re-reads the attachment count of the compose screen it belongs to. */
	public void init() {
		// Only a NewMessageBottomBarActivity host is queried; with any other host the count stays
		// unchanged.
		if (mContext instanceof com.welbefen.kit.internal.circle.NewMessageBottomBarActivity) {
			setAttachmentCount(((com.welbefen.kit.internal.circle.NewMessageBottomBarActivity) mContext).getAttachments().size());
		}
	}

	/**
	 * Both refresh and refreshState simply re-run init.
	 */
	public void refresh() {
		init();
	}

	public void refreshState() {
		init();
	}
}

/*
 * Runs a mail compose screen with three address boxes (To, Cc, Bcc), a subject, a body and a strip
 * of up to six image or video attachments. onCreate wires the views. handleIntentData then picks
 * one source for the starting content: a mailto uri shared by another app, a stored mail to
 * resend, a mail to reply to or forward, or the cached draft. The fill methods copy that source
 * into the views. Pickers for contacts, camera, gallery, video and previews start for results, and
 * onActivityResult folds their results into the address boxes and into the attachments list.
 * Sending validates the form and hands a MailEntity to MailSendManager; leaving without sending
 * saves the form as the cached draft.
 */
package com.welbefen.kit.internal.mail;

import com.welbefen.kit.KitFileProvider;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.AccountManager;
import com.welbefen.kit.AttachmentPopupWindow;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ConversationStore;
import com.welbefen.kit.ImageDefaults;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.MailSendManager;
import com.welbefen.kit.R;
import com.welbefen.kit.StorageUtils;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.GalleryGroupActivity;
import com.welbefen.kit.internal.common.ImageDetailsActivity;
import com.welbefen.kit.internal.common.bean.ImageUrl;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.view.AddressBox;
import com.welbefen.kit.internal.common.view.AddressInfoScroolView;
import com.welbefen.kit.internal.common.view.MailAddressAutoComplete;
import com.welbefen.kit.internal.im.ConversationMessageCameraActivity;
import com.welbefen.kit.internal.im.ConversationMessageRecordPreviewActivity;
import com.welbefen.kit.internal.mail.entity.MailAttachment;
import com.welbefen.kit.internal.mail.entity.MailContact;
import com.welbefen.kit.internal.mail.entity.MailEntity;
import com.welbefen.kit.internal.mail.entity.MailThread;
import com.welbefen.kit.ui.contacts.MXContactsActivity;
import com.mx.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MailDraftActivity extends BaseActivity {

    /**
     * Boolean extras choose the compose mode, and the last two carry serialized objects read in
     * handleIntentData. EXTRA_MAIL_THREAD is read only for a resend, while EXTRA_MAIL_REFERENCE is
     * read for both a reply and a forward.
     */
    public static final String EXTRA_MAIL_RESEND = "mail_resend";
    public static final String EXTRA_MAIL_REPLY = "mail_reply";
    public static final String EXTRA_MAIL_REPLY_TO_ALL = "mail_reply_to_all";
    public static final String EXTRA_MAIL_FORWARD = "mail_forward";
    public static final String EXTRA_MAIL_THREAD = "mail_thread_object";
    public static final String EXTRA_MAIL_REFERENCE = "mail_reference_object";

    private AddressBox toAddressBox;

    private AddressBox ccAddressBox;

    private AddressBox bccAddressBox;

    private ImageView ccToggleArrow;

    private EditText subjectEditText;

    private HorizontalScrollView attachmentScrollView;

    /**
     * Collects the info views that the address boxes report through AddressInfoHandler.
     */
    private AddressInfoScroolView addressInfoScrollView;

    private LinearLayout attachmentLayout;

    /**
     * Holds one inflated tile per attachment, inserted in the same order as the attachments list.
     * The removals for requests 11 and 12 remove tiles by index, so the container's children must
     * keep lining up with the list.
     */
    private LinearLayout attachmentContainer;

    /**
     * The draft's attachments in display order. The same list object is handed to the MailEntity
     * that is sent or cached. The add button and updateAttachmentCount cap it at six.
     */
    private List<MailAttachment> attachments = new ArrayList<MailAttachment>();

    private ImagePickHandler imagePickHandler;
    private AttachmentPopupWindow attachmentPopup;

    private ImageView addAttachmentButton;

    private EditText contentEditText;

    private ImageButton titleLeftButton;

    private Button sendButton;

    /**
     * Tracks whether the Cc and Bcc boxes are shown. The arrow's click handler flips it, and
     * fillFromResendEntity sets it when a stored mail has Cc or Bcc entries.
     */
    private boolean ccVisible = false;

    /**
     * Mode flags read from the intent. More than one may be true, but handleIntentData loads only
     * one entity, checking resend, then reply, then forward. Reply and forward also decide which
     * reference id the entity gets in sendMail and saveDraftToCache.
     */
    private boolean isReply = false;
    private boolean isReplyToAll = false;
    private boolean isForward = false;
    private boolean isResend = false;

    /**
     * draftEntity holds either the mail loaded for a resend or the cached draft. replyEntity and
     * forwardEntity hold the mail being answered or forwarded. Each stays null when its mode
     * doesn't apply, and then the matching fill method does nothing.
     */
    private MailEntity draftEntity = null;
    private MailEntity replyEntity = null;
    private MailEntity forwardEntity = null;

    /**
     * The contact picker uses one request code per address box, so the result lands in the box
     * that asked. The camera, gallery, video and preview requests use the literal codes 2 to 5, 11
     * and 12.
     */
    private static final int REQUEST_PICK_TO = 1009;
    private static final int REQUEST_PICK_CC = 1010;
    private static final int REQUEST_PICK_BCC = 1011;

    /**
     * Contacts keyed by the decimal string of a user id, fetched once when the activity object is
     * built. Every "user" contact is looked up here, and a found entry's name, email and id take
     * precedence over the values stored on the contact itself.
     */
    private HashMap<String, WBPersonPO> contactMap = AccountManager
            .getInstance().getContactMap();

    /**
     * The value handed to setResult in finishWithAnim. It stays 0, which is RESULT_CANCELED, until
     * sendMail sets RESULT_OK, and that value also tells finishWithAnim to skip saving a draft.
     * Inside onActivityResult the parameter with the same name hides this field.
     */
    private int resultCode = 0;

    /**
     * Copy of attachments.size() that only updateAttachmentCount refreshes. The add button and the
     * gallery picker read it, so every change to attachments must be followed by that call, or the
     * six-item limit works from a stale number.
     */
    private int attachmentCount = 0;

    /**
     * Set in onCreate before handleIntentData. The resend query uses its current identity id, and
     * reply-to-all uses its main identity id to leave the user out.
     */
    private UserAccount currentUserInfo;

    /**
     * Reads query parameter names from a hierarchical Uri and matches them case-insensitively.
     * handleMailtoUri moves the mailto query onto a dummy hierarchical uri before passing it here,
     * because the platform parser won't read queries from opaque uris such as mailto.
     */
    static class UriQueryParser {

        private final Uri uri;

        public UriQueryParser(Uri u) {
            this.uri = u;
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        private Set<String> getQueryParameterNames() {
            // On Honeycomb and later the platform lists the names; on older releases the raw query
            // is split by hand.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                return uri.getQueryParameterNames();
            else
                return parseQueryNames();
        }

        private Set<String> queryNames;

        /**
         * Splits the raw query into names once and caches the resulting set. The pattern cuts at
         * each "=value" that is followed by '&' or by the end, and at a bare '&'. Example:
         * "to=a&subject=b" splits into "to", "subject" and a trailing empty piece that split
         * drops, so the set is {to, subject}. A name that appears twice is kept only once.
         */
        private Set<String> parseQueryNames() {
            if (queryNames == null) {
                String query = uri.getQuery();
                Set<String> queryNames = new HashSet<String>();
                Collections.addAll(queryNames, query.split("(=[^&]*(&|$))|&"));
                this.queryNames = queryNames;
            }
            return queryNames;
        }

        /**
         * Gathers the values of every parameter whose name equals v, ignoring case. Example: for
         * "To=a&to=b", both names match "to", and each uri.getQueryParameters call adds the values
         * under that exact name, so the result is [a, b]. The list is empty when nothing matches.
         */
        public List<String> getQueryParameters(String v) {
            List<String> parameters = new ArrayList<String>();

            for (String name : getQueryParameterNames()) {
                if (!name.equalsIgnoreCase(v))
                    continue;

                parameters.addAll(uri.getQueryParameters(name));
            }

            return parameters;
        }
    }

    /**
     * Forwards info views from the address boxes into the shared scroll view. onCreate creates one
     * instance and gives it to all three boxes.
     */
    public class AddressInfoHandler implements AddressInfoCallback {

        @Override
        public void handleInfoView(View infoView) {
            addressInfoScrollView.addInfoView(infoView);
        }

    }

    public interface AddressInfoCallback {

        void handleInfoView(View infoView);
    }

    /**
     * On a long press it asks for confirmation. If confirmed, it removes the tile and the list
     * entry, refreshes the count and hides the strip once the list is empty. The tile is removed
     * by reference, so its position in the container doesn't matter here.
     */
    public class AttachmentLongClickListener implements OnLongClickListener {

        private MailAttachment attachment;

        public AttachmentLongClickListener(MailAttachment attachment) {
            this.attachment = attachment;
        }

        @Override
        public boolean onLongClick(final View attachmentView) {
            CommonUtils.showConfirmDialog(MailDraftActivity.this,
                    getString(R.string.mx_system_tip),
                    getString(R.string.mx_ask_delete_attachment),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            attachmentContainer.removeView(attachmentView);
                            attachments.remove(attachment);
                            updateAttachmentCount();
                            updateAttachmentVisibility();
                        }
                    }, null, true);
            return false;
        }

    }

    /**
     * Brings attachmentCount up to date with the list. At six or more it closes any open
     * attachment popup and drops the reference, so no further picker can be chosen from it; the
     * add button then refuses to open a new popup.
     */
    public void updateAttachmentCount() {
        this.attachmentCount = attachments.size();
        if (this.attachmentCount >= 6) {
            if (this.attachmentPopup != null
                    && this.attachmentPopup.isShowing()) {
                this.attachmentPopup.dismiss();
                this.attachmentPopup = null;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intentData) {
        super.onActivityResult(requestCode, resultCode, intentData);

        // The saved camera path is read on every result, because the temp file it names is deleted
        // whenever the result is not a successful photo.
        final String cameraFilePath = CommonUtils.getCameraFilePath(this);

        // 2: photo taken with the camera
        if (requestCode == 2
                && resultCode == RESULT_OK && cameraFilePath != null
                && !"".equals(cameraFilePath)) {
            // processImage may return null, and then no attachment is added for the photo.
            final String finalPath = CommonUtils.processImage(cameraFilePath);
            if (finalPath != null) {
                MailAttachment attachment = new MailAttachment();
                // One timestamp supplies both the file name and the creation time; for example,
                // 12345 gives "12345.jpg". The thumbnail path is the image path itself. The entry
                // goes into the list before addAttachmentView is called, because that method
                // places the tile at the list's last index.
                String currentTime = String.valueOf(System.currentTimeMillis());
                attachment.setFilename(currentTime + ".jpg");
                attachment.setFile_path(finalPath);
                attachment.setThumbail_path(finalPath);
                attachment.setCreate_at(currentTime);
                attachment.setState(1);
                attachments.add(attachment);
                updateAttachmentCount();
                addAttachmentView(attachment);
            }

        } else {
            // This branch also runs for contact picks, gallery picks and preview results, so any
            // of them deletes a saved temp photo file.
            if (cameraFilePath != null && !"".equals(cameraFilePath)) {
                // 没有拍照，删除临时拍摄文件
                File tempCamera = new File(cameraFilePath);
                tempCamera.delete();
            }

            // Only successful results that carry data are handled here, so a cancelled picker
            // changes nothing.
            if (intentData != null && resultCode == RESULT_OK) {
                switch (requestCode) {
                    case 3:

                        // "all_path" holds the chosen image paths. Each one is processed and added
                        // in order with its own tile, and the count is refreshed after each add. A
                        // path whose processing returns null is skipped.
                        String[] adataString = intentData
                                .getStringArrayExtra("all_path");
                        for (String temp : adataString) {
                            final String finalPath = CommonUtils.processImage(temp);
                            if (finalPath != null) {
                                MailAttachment attachment = new MailAttachment();
                                String currentTime = String
                                        .valueOf(System.currentTimeMillis());
                                attachment.setFilename(currentTime + ".jpg");
                                attachment.setFile_path(finalPath);
                                attachment.setThumbail_path(finalPath);
                                attachment.setCreate_at(currentTime);
                                attachment.setState(1);
                                attachments.add(attachment);
                                updateAttachmentCount();
                                addAttachmentView(attachment);
                            }
                        }

                        break;
                    case 4:
                        // The in-app recorder returns the video path and a thumbnail it has
                        // already made. No file name is set for video attachments, unlike images.
                        String sendFilePath = intentData
                                .getStringExtra("send_file_path");
                        if (sendFilePath != null) {
                            String thumbailPath = intentData
                                    .getStringExtra("thumbail_path");
                            MailAttachment attachment = new MailAttachment();
                            String currentTime = String
                                    .valueOf(System.currentTimeMillis());
                            attachment.setFile_path(sendFilePath);
                            attachment.setThumbail_path(thumbailPath);
                            attachment.setCreate_at(currentTime);
                            attachment.setVideoFile("true");
                            attachment.setState(1);
                            attachments.add(attachment);
                            updateAttachmentCount();
                            addAttachmentView(attachment);
                        }
                        break;
                    case 5:
                        // Resolves a local file path for the picked video so that a thumbnail can
                        // be made. If no path is found or ThumbnailUtils returns null, a toast is
                        // shown and nothing is added.
                        Uri videoFileUri = intentData.getData();
                        if (videoFileUri != null) {
                            Bitmap videoThumbnail = null;

                            String documentId = null;
                            String path = null;
                            boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

                            // DocumentProvider
                            if (isKitKat
                                    && DocumentsContract
                                    .isDocumentUri(this, videoFileUri)) {

                                // ExternalStorageProvider
                                if ("com.android.externalstorage.documents"
                                        .equals(videoFileUri.getAuthority())) {
                                    // External storage document ids have the form "volume:relative
                                    // path", for example "primary:Movies/clip.mp4". Only the
                                    // primary volume is mapped, to the configured sd card folder
                                    // plus "/Movies/clip.mp4"; any other volume leaves the path
                                    // null.
                                    String docId = DocumentsContract
                                            .getDocumentId(videoFileUri);
                                    String[] split = docId.split(":");
                                    String type = split[0];

                                    if ("primary".equalsIgnoreCase(type)) {
                                        path = MXKit.getInstance()
                                                .getKitConfiguration()
                                                .getSdCardFolder() + "/"
                                                + split[1];
                                    }

                                }
                                // DownloadsProvider
                                else if ("com.android.providers.downloads.documents"
                                        .equals(videoFileUri.getAuthority())) {

                                    // A download document id is parsed as a number and appended to
                                    // the public downloads uri, and the path is read from that
                                    // row's data column.
                                    documentId = DocumentsContract
                                            .getDocumentId(videoFileUri);
                                    path = queryDataPath(
                                            this,
                                            ContentUris
                                                    .withAppendedId(
                                                            Uri.parse("content://downloads/public_downloads"),
                                                            Long.valueOf(documentId)),
                                            null, null);
                                }
                                // MediaProvider
                                else if ("com.android.providers.media.documents"
                                        .equals(videoFileUri.getAuthority())) {

                                    // Media document ids have the form "video:42". The number
                                    // after ':' is matched against _id in the external video table
                                    // to find the file path.
                                    String docId = DocumentsContract
                                            .getDocumentId(videoFileUri);
                                    String[] split = docId.split(":");

                                    String selection = "_id=?";
                                    String[] selectionArgs = new String[]{split[1]};
                                    path = queryDataPath(this,
                                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                            selection, selectionArgs);
                                }
                            } else if ("content".equalsIgnoreCase(videoFileUri
                                    .getScheme())) {
                                path = queryDataPath(this, videoFileUri, null,
                                        null);
                            } else if ("file".equalsIgnoreCase(videoFileUri
                                    .getScheme())) {
                                path = videoFileUri.getPath();
                            }
                            if (path != null && !"".equals(path)) {
                                // 依据文件路径生成缩略图
                                videoThumbnail = ThumbnailUtils.createVideoThumbnail(path,
                                        MediaStore.Video.Thumbnails.MINI_KIND);
                            }
                            if (videoThumbnail == null) {
                                CommonUtils.showToast(this, "视频文件读取错误，无法发送", Toast.LENGTH_SHORT);
                            } else {
                                // 保存缩略图
                                String thumbailPath = saveVideoThumbnail(videoThumbnail);
                                MailAttachment attachment = new MailAttachment();
                                String currentTime = String
                                        .valueOf(System.currentTimeMillis());
                                attachment.setFile_path(path);
                                attachment.setThumbail_path(thumbailPath);
                                attachment.setCreate_at(currentTime);
                                attachment.setVideoFile("true");
                                attachment.setState(1);
                                attachments.add(attachment);
                                updateAttachmentCount();
                                addAttachmentView(attachment);
                            }
                        }
                        break;
                    // Handles the result of the image preview opened with request 11. The returned
                    // position indexes previewAttachments, the image-only list built when the
                    // preview opened, so indexOf maps it back to the position in attachments and
                    // in the container. Example: for attachments [image A, video V, image B],
                    // preview position 1 is B, which is removed at index 2.
                    case 11:
                        int position1 = intentData
                                .getIntExtra(
                                        "IMAGE_REMOVE_POSITION",
                                        -1);
                        if (position1 != -1) {
                            MailAttachment attachment = previewAttachments
                                    .get(position1);
                            int attachmentPostion = attachments
                                    .indexOf(attachment);

                            attachments.remove(attachment);
                            updateAttachmentCount();
                            previewAttachments.remove(attachment);
                            attachmentContainer.removeViewAt(attachmentPostion);
                            updateAttachmentVisibility();
                        }
                        break;
                    // Handles the result of the video preview opened with request 12. The returned
                    // position is the attachments index that was sent as INTENT_KEY_FILE_INDEX, so
                    // the code uses it directly for both the list and the container.
                    case 12:
                        final int position = intentData
                                .getIntExtra(
                                        "IMAGE_REMOVE_POSITION",
                                        -1);
                        if (position != -1) {
                            attachments.remove(position);
                            updateAttachmentCount();
                            attachmentContainer.removeViewAt(position);
                            updateAttachmentVisibility();
                        }
                        break;

                    case REQUEST_PICK_TO:
                    case REQUEST_PICK_CC:
                    case REQUEST_PICK_BCC:
                        // The contact picker returns a list of people. Each becomes
                        // "name|email|id," and the whole string is appended to the box that
                        // matches the request code. Example: two picks give "n1|e1|7,n2|e2|9,".
                        List<WBPersonPO> list1 = (List<WBPersonPO>) intentData
                                .getSerializableExtra("multiChoicePersonResult");
                        StringBuilder contactBuilder = new StringBuilder();
                        for (WBPersonPO item : list1) {
                            contactBuilder.append(item.getName());
                            contactBuilder.append("|").append(item.getEmail());
                            contactBuilder.append("|")
                                    .append(String.valueOf(item.getId()));
                            contactBuilder.append(",");
                        }
                        switch (requestCode) {
                            case REQUEST_PICK_TO:
                                toAddressBox.append(contactBuilder.toString());
                                break;
                            case REQUEST_PICK_CC:
                                ccAddressBox.append(contactBuilder.toString());
                                break;
                            case REQUEST_PICK_BCC:
                                bccAddressBox.append(contactBuilder.toString());
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * Returns the DATA column of the first row, or null when the query yields no cursor or no
     * rows. The finally block closes the cursor on every path, including when
     * getColumnIndexOrThrow throws.
     */
    private String queryDataPath(Context context, Uri uri, String selection,
                                 String[] selectionArgs) {
        Cursor cursor = null;
        String column = MediaStore.Images.Media.DATA;
        String[] projection = {column};

        try {
            cursor = context.getContentResolver().query(uri, projection,
                    selection, selectionArgs, null);
            if (cursor == null) {
                return null;
            }
            if (!cursor.moveToFirst()) {
                return null;
            }
            int columnIndex = cursor.getColumnIndexOrThrow(column);
            return cursor.getString(columnIndex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * An image-only snapshot taken each time an image preview opens. Results for request 11 index
     * into this list, not into attachments.
     */
    private List<MailAttachment> previewAttachments;

    /**
     * Inflates a tile for an attachment that is already in attachments and inserts it at index
     * size − 1, so callers must add to the list first. Tapping an image tile opens the image
     * preview (request 11). A video tile shows a play icon and opens the video preview (request
     * 12). Every tile gets the long-press delete listener, and the strip then scrolls to its end.
     */
    private void addAttachmentView(MailAttachment attachment) {
        // The list already holds the new entry at this point, so this makes the strip visible.
        updateAttachmentVisibility();
        View attachmentView = LayoutInflater.from(this).inflate(
                R.layout.mx_mail_attach_icon, null);
        ImageView imageView = (ImageView) attachmentView
                .findViewById(R.id.attach_icon);
        ImageLoader.getInstance().displayImage(
                "file://" + attachment.getThumbail_path(), imageView,
                ImageDefaults.displayOptions,
                ImageDefaults.loadingListener);
        if (attachment.isVideo()) {
            View v2 = attachmentView.findViewById(R.id.play_icon);
            v2.setVisibility(View.VISIBLE);
        }
        attachmentContainer.addView(attachmentView, attachments.size() - 1);
        attachmentView
                .setOnLongClickListener(new AttachmentLongClickListener(
                        attachment));

        if (!attachment.isVideo()) {
            attachmentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MailDraftActivity.this,
                            ImageDetailsActivity.class);
                    // The image list and the start index are rebuilt on every tap, so they match
                    // the attachments as they are at that moment.
                    previewAttachments = filterImageAttachments(attachments);

                    ArrayList<ImageUrl> imageUrls = new ArrayList<ImageUrl>();
                    int position = fillImageUrls(previewAttachments,
                            attachment.getThumbail_path(), imageUrls);
                    intent.putExtra("image_position", position);
                    intent.putExtra("image_urls", imageUrls);
                    intent.putExtra("INTENT_KEY_CANCELABLE", true);
                    MailDraftActivity.this.startActivityForResult(intent, 11);
                }

            });
        } else {
            attachmentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MailDraftActivity.this,
                            ConversationMessageRecordPreviewActivity.class);
                    intent.putExtra("previewFilePath",
                            attachment.getFile_path());
                    intent.putExtra("INTENT_KEY_CANCELABLE", true);
                    // The video's current index in attachments goes out with the request, and the
                    // preview returns it as IMAGE_REMOVE_POSITION when the video is to be removed.
                    intent.putExtra("INTENT_KEY_FILE_INDEX",
                            attachments.indexOf(attachment));
                    MailDraftActivity.this.startActivityForResult(intent, 12);
                }

            });
        }
        scrollToEnd();
    }


    /**
     * Passes the current attachment count to the gallery; the picked paths come back as request 3.
     */
    private void openGalleryPicker() {
        Intent intent = new Intent(this, GalleryGroupActivity.class);
        intent.putExtra("INTENT_KEY_CURRENT_ATTACHMENTS_SIZE", attachmentCount);
        startActivityForResult(intent, 3);
    }

    /**
     * Creates an empty file, named by the current time, in the camera directory and saves its path
     * through CommonUtils so that onActivityResult can find it when request 2 returns. The camera
     * app writes to that file through a file provider uri with write permission granted. Nothing
     * happens when external storage isn't mounted.
     */
    private void openCameraCapture() {
        String dateFileName = System.currentTimeMillis() + "";

        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File tempCamera = new File(StorageUtils.getCameraDir(),
                    dateFileName);

            try {
                tempCamera.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            CommonUtils.saveCameraFilePath(this, tempCamera.getAbsolutePath());

            Intent imageIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            imageIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    KitFileProvider.uriFor(this, tempCamera));
            imageIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            imageIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(imageIntent, 2);
        }
    }

    /**
     * Adds an ImageUrl for each non-video attachment and returns the index of the one whose
     * thumbnail path equals activeImagePath, or 0 when none matches. The index counts positions in
     * the given list, which match positions in list because the caller passes an image-only list.
     * An entry with an empty path gets a thumbnail url but no normal url, and it can never be the
     * active one.
     */
    private int fillImageUrls(List<MailAttachment> attachments,
                              String activeImagePath, ArrayList<ImageUrl> list) {
        int startIndex = 0;
        if (attachments != null && !attachments.isEmpty()) {
            for (int i = 0; i < attachments.size(); i++) {
                MailAttachment attachment = attachments.get(i);
                if (!attachment.isVideo()) {
                    ImageUrl imageUrl = new ImageUrl();
                    String path = attachment.getThumbail_path();
                    String url = "file://" + path;
                    imageUrl.setThumbnailUrl(url);
                    if (path != null && !"".equals(path)) {
                        String normalUrl = "file://" + path;
                        imageUrl.setNormalUrl(normalUrl);
                        if (path.equals(activeImagePath)) {
                            startIndex = i;
                        }
                    }
                    list.add(imageUrl);
                }
            }
        }
        return startIndex;
    }

    /**
     * Keeps the non-video attachments in their original order; the index mapping for request 11
     * depends on that order.
     */
    private List<MailAttachment> filterImageAttachments(
            List<MailAttachment> attachments) {
        List<MailAttachment> filteredAttachments = new ArrayList<MailAttachment>();
        for (MailAttachment item : attachments) {
            if (!item.isVideo()) {
                filteredAttachments.add(item);
            }
        }
        return filteredAttachments;
    }

    private void handleMailtoUri(Uri mailTo) {
        String uri = mailTo.getSchemeSpecificPart();
        int queryLoc = uri.indexOf('?');
        int toLoc = queryLoc == -1 ? uri.length() : queryLoc;
        String to = Uri.decode(uri.substring(0, toLoc));

        UriQueryParser sendToParser = new UriQueryParser(Uri.parse("foo://bar?"
                + mailTo.getEncodedQuery()));

        List<String> sendToParameters = sendToParser.getQueryParameters("to");

        if (to.length() != 0) {
            List<String> messageToList = new ArrayList<String>(
                    sendToParameters);
            messageToList.add(0, to);
            toAddressBox.append(to + ",");
        }

        List<String> subjects = sendToParser.getQueryParameters("subject");
        if (!subjects.isEmpty())
            subjectEditText.setText(subjects.get(0));

        List<String> body = sendToParser.getQueryParameters("body");
        if (!body.isEmpty())
            contentEditText.setText(body.get(0));
    }

    /**
     * Writes the bitmap as a JPEG at quality 30 into a new file in the thumbnail directory, named
     * "thumbail_" plus the current time. It then recycles the bitmap, so callers can't use it
     * afterwards, and returns the file's path.
     */
    private String saveVideoThumbnail(Bitmap bitmap) {
        FileOutputStream fOut = null;
        File file = new File(StorageUtils.getThumbnailDir(),
                "thumbail_" + System.currentTimeMillis());
        try {
            file.createNewFile();
            fOut = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, 30, fOut);
        try {
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        bitmap.recycle();
        return file.getAbsolutePath();
    }

    /**
     * Checks the form in this order: To is not empty, every address in To, Cc and Bcc is valid,
     * and the subject is not blank after trimming. The first failed check shows a toast and
     * returns without sending. After that it builds the entity, resolves the addresses, hands the
     * entity to MailSendManager and finishes with RESULT_OK.
     */
    private void sendMail() {
        List<MailContact> toContacts = toAddressBox.getContacts();
        if (toContacts.isEmpty()) {
            CommonUtils.showToast(this, getResources().getString(
                    R.string.mx_mail_draft_receiver_empty_alert),
                    Toast.LENGTH_SHORT);
            return;
        }

        if (!toAddressBox.allEmailsValid()) {
            CommonUtils
                    .showToast(this,
                            getResources().getString(
                                    R.string.mx_mail_draft_address_invalid),
                            Toast.LENGTH_SHORT);
            return;
        }

        if (!ccAddressBox.allEmailsValid()) {
            CommonUtils
                    .showToast(this,
                            getResources().getString(
                                    R.string.mx_mail_draft_address_invalid),
                            Toast.LENGTH_SHORT);
            return;
        }

        if (!bccAddressBox.allEmailsValid()) {
            CommonUtils
                    .showToast(this,
                            getResources().getString(
                                    R.string.mx_mail_draft_address_invalid),
                            Toast.LENGTH_SHORT);
            return;
        }

        String title = subjectEditText.getText().toString().trim();
        if (title == null || "".equals(title)) {
            CommonUtils
                    .showToast(this,
                            getResources().getString(
                                    R.string.mx_mail_draft_tittle_empty_alert),
                            Toast.LENGTH_SHORT);
            return;
        }
        MailEntity entity = null;

        // A resend reuses the loaded draft entity, so its existing fields carry over. Otherwise,
        // or when the store held no mail to resend, a new entity starts empty.
        if (isResend && draftEntity != null) {
            entity = draftEntity;
        } else {
            entity = new MailEntity();
        }

        // A reply or a forward records the source mail's id as the reference. A forward also
        // copies the source's included-attachment value, so attachments aren't copied into the
        // form.
        if (isReply) {
            if (replyEntity != null) {
                entity.setReference_id(replyEntity.getMail_id());
            }
        }

        if (isForward) {
            if (forwardEntity != null) {
                entity.setReference_id(forwardEntity.getMail_id());
                entity.setIncluedAtt(forwardEntity.getIncluedAtt());
            }
        }

        // For a "user" contact, the email from contactMap is used when the id is known, and the
        // contact's own email otherwise; other contact types always use their own email. Cc and
        // Bcc below and saveDraftToCache apply the same rule. The contact list and the address
        // list therefore stay in the same order.
        List<MailContact> contacts = toContacts;
        List<String> toAddresses = new ArrayList<String>();
        for (MailContact c : contacts) {

            if ("user".equals(c.getType())) {
                WBPersonPO personPO = contactMap
                        .get(String.valueOf(c.getUser_id()));
                if (personPO != null) {
                    toAddresses.add(personPO.getEmail());
                } else {
                    toAddresses.add(c.getEmail());
                }
            } else {
                toAddresses.add(c.getEmail());
            }
        }
        entity.setTo(contacts);
        entity.setToAddress(toAddresses);

        // Cc and Bcc are always set, so a resent draft's removed recipients are dropped.
        List<MailContact> cc_contacts = ccAddressBox.getContacts();
        List<String> ccAddresses = new ArrayList<String>();
        if (!cc_contacts.isEmpty()) {
            for (MailContact c : cc_contacts) {
                if ("user".equals(c.getType())) {
                    WBPersonPO personPO = contactMap
                            .get(String.valueOf(c.getUser_id()));
                    if (personPO != null) {
                        ccAddresses.add(personPO.getEmail());
                    } else {
                        ccAddresses.add(c.getEmail());
                    }
                } else {
                    ccAddresses.add(c.getEmail());
                }
            }
        }
        entity.setCc(cc_contacts);
        entity.setCcAddress(ccAddresses);

        List<MailContact> bcc_contacts = bccAddressBox.getContacts();
        List<String> bccAddresses = new ArrayList<String>();
        if (!bcc_contacts.isEmpty()) {
            for (MailContact c : bcc_contacts) {
                if ("user".equals(c.getType())) {
                    WBPersonPO personPO = contactMap
                            .get(String.valueOf(c.getUser_id()));
                    if (personPO != null) {
                        bccAddresses.add(personPO.getEmail());
                    } else {
                        bccAddresses.add(c.getEmail());
                    }
                } else {
                    bccAddresses.add(c.getEmail());
                }
            }
        }
        entity.setBcc(bcc_contacts);
        entity.setBccAddress(bccAddresses);
        entity.setOrg_subject(title);
        entity.setContent(contentEditText.getText().toString());

        // The attachments list itself goes on the entity. The manager call is chosen by whether
        // any attachment exists, and the last argument is false only for a resend.
        entity.setAttachments(attachments);
        if (attachments.size() > 0) {
            MailSendManager.getInstance().sendWithAttachments(this, entity,
                    !isResend);
        } else {
            MailSendManager.getInstance().send(this, entity,
                    !isResend);
        }
        // Setting RESULT_OK here stops finishWithAnim from saving the mail just sent as a draft,
        // and the cached draft is cleared as well.
        resultCode = RESULT_OK;
        AccountManager.getInstance().clearDraft();
        finishWithAnim();
    }

    /**
     * Copies draftEntity into the form. To, Cc and Bcc contacts are rebuilt into "name|email|id,"
     * strings, or "name|email," for non-user contacts. The Cc/Bcc section opens if either list has
     * entries. Attachments are re-added with their tiles, and the subject and body are set with
     * the cursor at the end. Null or empty parts are skipped.
     */
    private void fillFromResendEntity() {
        if (draftEntity != null) {
            if (draftEntity.getTo() != null && !draftEntity.getTo().isEmpty()) {

                StringBuilder toItemBuilder = new StringBuilder();
                for (MailContact c : draftEntity.getTo()) {
                    // A known user is written with contactMap's current name, email and id; an
                    // unknown one falls back to the values stored on the contact.
                    if ("user".equals(c.getType())) {
                        WBPersonPO personPO = contactMap
                                .get(String.valueOf(c.getUser_id()));
                        if (personPO != null) {
                            toItemBuilder.append(personPO.getName());
                            toItemBuilder.append("|").append(
                                    personPO.getEmail());
                            toItemBuilder.append("|").append(
                                    String.valueOf(personPO.getId()));
                        } else {
                            toItemBuilder.append(c.getName());
                            toItemBuilder.append("|").append(c.getEmail());
                            toItemBuilder.append("|").append(
                                    String.valueOf(c.getUser_id()));
                        }
                    } else {
                        toItemBuilder.append(c.getName());
                        toItemBuilder.append("|").append(c.getEmail());
                    }

                    toItemBuilder.append(",");
                }
                toAddressBox.append(toItemBuilder.toString());
            }

            if (draftEntity.getCc() != null && !draftEntity.getCc().isEmpty()) {
                ccVisible = true;
                ccAddressBox.setVisibility(View.VISIBLE);
                bccAddressBox.setVisibility(View.VISIBLE);
                ccToggleArrow
                        .setImageResource(R.drawable.mx_submenu_down_normal);
                StringBuilder ccStringBuilder = new StringBuilder();
                for (MailContact c : draftEntity.getCc()) {
                    if ("user".equals(c.getType())) {
                        WBPersonPO personPO = contactMap
                                .get(String.valueOf(c.getUser_id()));
                        if (personPO != null) {
                            ccStringBuilder.append(personPO.getName());
                            ccStringBuilder.append("|").append(
                                    personPO.getEmail());
                            ccStringBuilder.append("|").append(
                                    String.valueOf(personPO.getId()));
                        } else {
                            ccStringBuilder.append(c.getName());
                            ccStringBuilder.append("|").append(c.getEmail());
                            ccStringBuilder.append("|").append(
                                    String.valueOf(c.getUser_id()));
                        }
                    } else {
                        ccStringBuilder.append(c.getName());
                        ccStringBuilder.append("|").append(c.getEmail());
                    }
                    ccStringBuilder.append(",");
                }
                ccAddressBox.append(ccStringBuilder.toString());
            }

            if (draftEntity.getBcc() != null && !draftEntity.getBcc().isEmpty()) {
                ccVisible = true;
                ccAddressBox.setVisibility(View.VISIBLE);
                bccAddressBox.setVisibility(View.VISIBLE);
                ccToggleArrow
                        .setImageResource(R.drawable.mx_submenu_down_normal);
                StringBuilder bccStringBuilder = new StringBuilder();
                for (MailContact c : draftEntity.getBcc()) {
                    if ("user".equals(c.getType())) {
                        WBPersonPO personPO = contactMap
                                .get(String.valueOf(c.getUser_id()));
                        if (personPO != null) {
                            bccStringBuilder.append(personPO.getName());
                            bccStringBuilder.append("|").append(
                                    personPO.getEmail());
                            bccStringBuilder.append("|").append(
                                    String.valueOf(personPO.getId()));
                        } else {
                            bccStringBuilder.append(c.getName());
                            bccStringBuilder.append("|").append(c.getEmail());
                            bccStringBuilder.append("|").append(
                                    String.valueOf(c.getUser_id()));
                        }
                    } else {
                        bccStringBuilder.append(c.getName());
                        bccStringBuilder.append("|").append(c.getEmail());
                    }
                    bccStringBuilder.append(",");
                }
                bccAddressBox.append(bccStringBuilder.toString());
            }

            if (draftEntity.getOrg_subject() != null
                    && !"".equals(draftEntity.getOrg_subject())) {
                subjectEditText.setText(draftEntity.getOrg_subject());
                subjectEditText.setSelection(draftEntity.getOrg_subject()
                        .length());
            }

            // Each stored attachment goes into the list before its tile is made, as
            // addAttachmentView requires, and the count is refreshed once after the loop.
            if (draftEntity.getAttachments() != null
                    && !draftEntity.getAttachments().isEmpty()) {
                for (MailAttachment attachment : draftEntity.getAttachments()) {
                    attachments.add(attachment);
                    addAttachmentView(attachment);
                }
                updateAttachmentCount();
            }

            if (draftEntity.getContent() != null
                    && !"".equals(draftEntity.getContent())) {
                contentEditText.setText(draftEntity.getContent());
                contentEditText.setSelection(draftEntity.getContent().length());
            }

        }
    }

    /**
     * Puts the original sender first in To. For reply-to-all it then adds every To and Cc entry,
     * leaving out a "user" entry whose id equals the current user's main identity id. Bcc entries
     * are not copied, and nothing here removes duplicates.
     */
    private void fillFromReplyEntity() {
        if (replyEntity != null) {
            StringBuilder toItemBuilder = new StringBuilder();
            if ("user".equals(replyEntity
                    .getSender_type())) {
                WBPersonPO personPO = contactMap.get(String.valueOf(replyEntity
                        .getSender_id()));
                if (personPO != null) {
                    toItemBuilder.append(personPO.getName());
                    toItemBuilder.append("|").append(personPO.getEmail());
                    toItemBuilder.append("|").append(
                            String.valueOf(personPO.getId()));
                } else {
                    toItemBuilder.append(replyEntity.getSender_name());
                    toItemBuilder.append("|")
                            .append(replyEntity.getSender_email());
                    toItemBuilder.append("|").append(
                            String.valueOf(replyEntity.getSender_id()));
                }
            } else {
                toItemBuilder.append(replyEntity.getSender_name());
                toItemBuilder.append("|").append(replyEntity.getSender_email());
            }
            toItemBuilder.append(",");
            if (isReplyToAll) {
                if (replyEntity.getTo() != null
                        && !replyEntity.getTo().isEmpty()) {
                    for (MailContact c : replyEntity.getTo()) {
                        if ("user".equals(c.getType()) &&
                                c.getUser_id() == currentUserInfo.getMainIdentityID()) {
                            continue;
                        }
                        if ("user".equals(c.getType())) {
                            WBPersonPO personPO = contactMap
                                    .get(String.valueOf(c.getUser_id()));
                            if (personPO != null) {
                                toItemBuilder.append(personPO.getName());
                                toItemBuilder.append("|").append(
                                        personPO.getEmail());
                                toItemBuilder.append("|").append(
                                        String.valueOf(personPO.getId()));
                            } else {
                                toItemBuilder.append(c.getName());
                                toItemBuilder.append("|").append(c.getEmail());
                                toItemBuilder.append("|").append(
                                        String.valueOf(c.getUser_id()));
                            }
                        } else {
                            toItemBuilder.append(c.getName());
                            toItemBuilder.append("|").append(c.getEmail());
                        }
                        toItemBuilder.append(",");
                    }
                }

                if (replyEntity.getCc() != null
                        && !replyEntity.getCc().isEmpty()) {
                    for (MailContact c : replyEntity.getCc()) {
                        if ("user".equals(c.getType()) &&
                                c.getUser_id() == currentUserInfo.getMainIdentityID()) {
                            continue;
                        }
                        if ("user".equals(c.getType())) {
                            WBPersonPO personPO = contactMap
                                    .get(String.valueOf(c.getUser_id()));
                            if (personPO != null) {
                                toItemBuilder.append(personPO.getName());
                                toItemBuilder.append("|").append(
                                        personPO.getEmail());
                                toItemBuilder.append("|").append(
                                        String.valueOf(personPO.getId()));
                            } else {
                                toItemBuilder.append(c.getName());
                                toItemBuilder.append("|").append(c.getEmail());
                                toItemBuilder.append("|").append(
                                        String.valueOf(c.getUser_id()));
                            }
                        } else {
                            toItemBuilder.append(c.getName());
                            toItemBuilder.append("|").append(c.getEmail());
                        }
                        toItemBuilder.append(",");
                    }
                }

            }
            toAddressBox.append(toItemBuilder.toString());

            // Adds "Re: " unless the subject already starts with exactly "Re: ", case included.
            // "Hi" becomes "Re: Hi", "Re: Hi" stays as it is, and "RE: Hi" becomes "Re: RE: Hi".
            // The cursor goes to the end in each case.
            if (replyEntity.getOrg_subject() != null
                    && !"".equals(replyEntity.getOrg_subject())) {
                if (!replyEntity.getOrg_subject().startsWith("Re: ")) {
                    subjectEditText.setText("Re: "
                            + replyEntity.getOrg_subject());
                    subjectEditText.setSelection(("Re: " + replyEntity
                            .getOrg_subject()).length());
                } else {
                    subjectEditText.setText(replyEntity.getOrg_subject());
                    subjectEditText.setSelection(replyEntity.getOrg_subject()
                            .length());
                }

            }
            // Focuses the body and posts a runnable that forces the soft keyboard open 400 ms
            // later, after onCreate has returned.
            contentEditText.requestFocus();
            Handler displayHandler = new Handler();
            displayHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(contentEditText,
                            InputMethodManager.SHOW_FORCED);
                }

            }, 400);

        }
    }

    /**
     * For a forward only the subject is filled in, with the same prefix rule as replies but using
     * "Fw: ". The reference id and the attachment value are set on the entity when it is sent or
     * saved.
     */
    private void fillFromForwardEntity() {
        if (forwardEntity != null) {
            if (forwardEntity.getOrg_subject() != null
                    && !"".equals(forwardEntity.getOrg_subject())) {
                if (!forwardEntity.getOrg_subject().startsWith("Fw: ")) {
                    subjectEditText.setText("Fw: "
                            + forwardEntity.getOrg_subject());
                    subjectEditText.setSelection(("Fw: " + forwardEntity
                            .getOrg_subject()).length());
                } else {
                    subjectEditText.setText(forwardEntity.getOrg_subject());
                    subjectEditText.setSelection(forwardEntity.getOrg_subject()
                            .length());
                }

            }

        }
    }

    /**
     * Shows the attachment strip only while the list has entries; every add and every removal
     * calls this.
     */
    private void updateAttachmentVisibility() {
        if (attachments.isEmpty()) {
            attachmentLayout.setVisibility(View.GONE);
        } else {
            attachmentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a new entity from the form without any validation and stores it through
     * AccountManager.saveDraft; a later launch without extras reads it back with getDraft. Unlike
     * sendMail, it sets Cc, Bcc and attachments only when they are not empty, and it doesn't reuse
     * draftEntity, so fields that only a loaded draft had are not kept.
     */
    private void saveDraftToCache() {
        MailEntity entity = new MailEntity();

        String title = subjectEditText.getText().toString().trim();
        entity.setOrg_subject(title);

        List<MailContact> contacts = toAddressBox.getContacts();

        if (isReply) {
            if (replyEntity != null) {
                entity.setReference_id(replyEntity.getMail_id());
            }
        }

        if (isForward) {
            if (forwardEntity != null) {
                entity.setReference_id(forwardEntity.getMail_id());
                entity.setIncluedAtt(forwardEntity.getIncluedAtt());
            }
        }

        List<String> toAddresses = new ArrayList<String>();
        for (MailContact c : contacts) {

            if ("user".equals(c.getType())) {
                WBPersonPO personPO = contactMap
                        .get(String.valueOf(c.getUser_id()));
                if (personPO != null) {
                    toAddresses.add(personPO.getEmail());
                } else {
                    toAddresses.add(c.getEmail());
                }
            } else {
                toAddresses.add(c.getEmail());
            }
        }
        entity.setTo(contacts);
        entity.setToAddress(toAddresses);

        List<MailContact> cc_contacts = ccAddressBox.getContacts();
        if (!cc_contacts.isEmpty()) {
            List<String> ccAddresses = new ArrayList<String>();
            for (MailContact c : cc_contacts) {
                if ("user".equals(c.getType())) {
                    WBPersonPO personPO = contactMap
                            .get(String.valueOf(c.getUser_id()));
                    if (personPO != null) {
                        ccAddresses.add(personPO.getEmail());
                    } else {
                        ccAddresses.add(c.getEmail());
                    }
                } else {
                    ccAddresses.add(c.getEmail());
                }
            }
            entity.setCc(cc_contacts);
            entity.setCcAddress(ccAddresses);
        }

        List<MailContact> bcc_contacts = bccAddressBox.getContacts();
        if (!bcc_contacts.isEmpty()) {
            List<String> bccAddresses = new ArrayList<String>();
            for (MailContact c : bcc_contacts) {
                if ("user".equals(c.getType())) {
                    WBPersonPO personPO = contactMap
                            .get(String.valueOf(c.getUser_id()));
                    if (personPO != null) {
                        bccAddresses.add(personPO.getEmail());
                    } else {
                        bccAddresses.add(c.getEmail());
                    }
                } else {
                    bccAddresses.add(c.getEmail());
                }
            }
            entity.setBcc(bcc_contacts);
            entity.setBccAddress(bccAddresses);
        }

        entity.setContent(contentEditText.getText().toString());

        if (attachments.size() > 0) {
            entity.setAttachments(attachments);
        }

        AccountManager.getInstance()
                .saveDraft(entity);

    }

    /**
     * The common exit for the back key and the title's left button. setResult is called before
     * finish so that the caller receives the value.
     */
    private void finishWithAnim() {
        if (this.resultCode != RESULT_OK) {
            //此处先保存到缓存里
            saveDraftToCache();
        }
        setResult(resultCode);
        finish();
    }

    /**
     * Reads the mode flags and then loads at most one source, taking the first match: a mailto uri
     * shared by another app (data type 3), the stored mail of the given thread for a resend, the
     * reference mail for a reply or a forward, and otherwise the cached draft. The mailto case
     * writes straight into the views, so they must already exist.
     */
    private void handleIntentData() {
        isResend = getIntent().getBooleanExtra(EXTRA_MAIL_RESEND, false);
        isReply = getIntent().getBooleanExtra(EXTRA_MAIL_REPLY, false);
        isForward = getIntent().getBooleanExtra(EXTRA_MAIL_FORWARD, false);
        isReplyToAll = getIntent().getBooleanExtra(EXTRA_MAIL_REPLY_TO_ALL, false);

        boolean isApp2AppStartType = getIntent().getBooleanExtra(
                "is_start_type_app2app", false);
        int app2AppEntryType = getIntent().getIntExtra(
                "app2app_data_type", -1);
        Uri originUri = getIntent().getData();

        // data type 3: a mail uri handed over by another app
        if (isApp2AppStartType
                && app2AppEntryType == 3) {
            handleMailtoUri((Uri) AccountManager.getInstance()
                    .getApp2AppData());
        } else if (isResend) {
            MailThread thread = (MailThread) getIntent().getSerializableExtra(
                    EXTRA_MAIL_THREAD);
            // The mails for the thread and the current identity are queried, and the first result
            // is used. If nothing comes back, draftEntity stays null, the form starts empty and
            // sendMail builds a new entity.
            List<MailEntity> drafts = ConversationStore
                    .getInstance(this).queryMails(
                            thread.getId(),
                            currentUserInfo.getCurrentIdentity().getId(), 1);
            if (!drafts.isEmpty()) {
                draftEntity = drafts.get(0);
            }
        } else if (isReply) {
            replyEntity = (MailEntity) getIntent().getSerializableExtra(
                    EXTRA_MAIL_REFERENCE);
        } else if (isForward) {
            forwardEntity = (MailEntity) getIntent().getSerializableExtra(
                    EXTRA_MAIL_REFERENCE);
        } else {
            MailEntity entity = AccountManager.getInstance().getDraft();
            if (entity != null) {
                draftEntity = entity;
            }
        }

    }

    /**
     * The order matters. currentUserInfo is read before handleIntentData, which needs it for a
     * resend, and every view is looked up before the fill methods write into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.mx_mail_draft);

        currentUserInfo = AccountManager.getInstance()
                .getCurrentUser();

        addressInfoScrollView = (AddressInfoScroolView) findViewById(R.id.mail_address_info_scroolview);

        AddressInfoHandler callBack = new AddressInfoHandler();

        TextView titleView = (TextView) findViewById(R.id.title_name);
        titleView.setText(R.string.mx_mail_draft_label);
        titleLeftButton = (ImageButton) findViewById(R.id.title_left_button);
        // Clears pending input in the three address boxes first, then leaves 200 ms later through
        // a runnable posted on the button.
        titleLeftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                clearAddressBoxFocus();
                titleLeftButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finishWithAnim();
                    }
                }, 200);
            }
        });
        sendButton = (Button) findViewById(R.id.title_right_button);
        sendButton.setVisibility(View.VISIBLE);
        sendButton.setText(R.string.mx_send);
        // Works like the back button. It clears pending address input first, and sendMail runs 200
        // ms later, so it reads the boxes after clearInput has taken effect.
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                clearAddressBoxFocus();
                sendButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendMail();
                    }
                }, 200);
            }
        });
        // Each box opens the contact picker with its own request code, so onActivityResult routes
        // the chosen people back to the box that asked.
        toAddressBox = (AddressBox) findViewById(R.id.mail_address_box);
        toAddressBox.setUp(
                getResources().getString(R.string.mx_mail_input_item_name_send),
                callBack, false, true);
        toAddressBox
                .setSelectListener(new MailAddressAutoComplete.AddContactListener() {
                    @Override
                    public void onAddContact() {
                        Intent toContactListIntent = new Intent(
                                MailDraftActivity.this,
                                MXContactsActivity.class);
                        toContactListIntent.putExtra("contactType", 5);
                        startActivityForResult(toContactListIntent,
                                REQUEST_PICK_TO);
                    }
                });

        ccAddressBox = (AddressBox) findViewById(R.id.cc_contact_layout);
        ccAddressBox.setVisibility(View.GONE);
        ccAddressBox.setUp(getResources().getString(
                R.string.mx_mail_input_item_name_c_send), callBack, true, false);
        ccAddressBox
                .setSelectListener(new MailAddressAutoComplete.AddContactListener() {
                    @Override
                    public void onAddContact() {
                        Intent toContactListIntent = new Intent(
                                MailDraftActivity.this,
                                MXContactsActivity.class);
                        toContactListIntent.putExtra("contactType", 5);
                        startActivityForResult(toContactListIntent,
                                REQUEST_PICK_CC);
                    }
                });

        bccAddressBox = (AddressBox) findViewById(R.id.bcc_contact_layout);
        bccAddressBox.setVisibility(View.GONE);
        bccAddressBox.setUp(getResources().getString(
                R.string.mx_mail_input_item_name_bc_send), callBack, true,
                false);
        bccAddressBox
                .setSelectListener(new MailAddressAutoComplete.AddContactListener() {
                    @Override
                    public void onAddContact() {
                        Intent toContactListIntent = new Intent(
                                MailDraftActivity.this,
                                MXContactsActivity.class);
                        toContactListIntent.putExtra("contactType", 5);
                        startActivityForResult(toContactListIntent,
                                REQUEST_PICK_BCC);
                    }
                });

        ccToggleArrow = (ImageView) findViewById(R.id.arrow_right);
        // A single arrow toggles Cc and Bcc together and changes its icon to show the current
        // state.
        ccToggleArrow.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ccVisible) {
                    ccAddressBox.setVisibility(View.GONE);
                    bccAddressBox.setVisibility(View.GONE);
                    ccToggleArrow
                            .setImageResource(R.drawable.mx_arrow_left_black);
                } else {
                    ccAddressBox.setVisibility(View.VISIBLE);
                    bccAddressBox.setVisibility(View.VISIBLE);
                    ccToggleArrow
                            .setImageResource(R.drawable.mx_submenu_down_normal);
                }
                ccVisible = !ccVisible;
            }
        });

        subjectEditText = (EditText) findViewById(R.id.mail_subject);

        addAttachmentButton = (ImageView) findViewById(R.id.add_att_btn);
        attachmentLayout = (LinearLayout) findViewById(R.id.att_layout);
        attachmentScrollView = (HorizontalScrollView) findViewById(R.id.attachement_scroll);
        attachmentContainer = (LinearLayout) findViewById(R.id.attachement_file);


        contentEditText = (EditText) findViewById(R.id.mail_content);
        contentEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        imagePickHandler = new ImagePickHandler();
        // Refuses with a toast when six attachments are present. Otherwise each tap creates a new
        // popup shown at the bottom of the draft layout, which reports the chosen kind to
        // imagePickHandler.
        addAttachmentButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (attachmentCount >= 6) {
                    CommonUtils.showToast(MailDraftActivity.this,
                            "最多允许上传6个附件", Toast.LENGTH_SHORT);
                    return;
                }

                attachmentPopup = new AttachmentPopupWindow(
                        MailDraftActivity.this, imagePickHandler);
                if (!attachmentPopup.isShowing()) {
                    attachmentPopup.showAtLocation(
                            MailDraftActivity.this
                                    .findViewById(R.id.draft_mail_layout),
                            Gravity.BOTTOM, 0, 0);
                }
            }
        });

        // Each fill method does nothing when its entity is null, and handleIntentData sets at most
        // one entity, so at most one of these calls changes the form.
        handleIntentData();
        fillFromResendEntity();
        fillFromReplyEntity();
        fillFromForwardEntity();

    }

    class ImagePickHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == R.drawable.mx_icon_panel_image_normal) {
                new AlertDialog.Builder(MailDraftActivity.this).setTitle("请选择图片来源")
                        .setItems(new String[]{"拍照片", "媒体库"}, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    openCameraCapture();
                                } else {
                                    openGalleryPicker();
                                }
                            }
                        }).show();
            } else if (msg.what == R.drawable.mx_icon_panel_video_normal) {
                new AlertDialog.Builder(MailDraftActivity.this).setTitle("请选择视频来源")
                        .setItems(new String[]{"拍视频", "媒体库"}, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    Intent videoRecodIntent = new Intent(
                                            MailDraftActivity.this,
                                            ConversationMessageCameraActivity.class);
                                    startActivityForResult(videoRecodIntent, 4);
                                } else {
                                    Intent videoIntent = new Intent(
                                            Intent.ACTION_GET_CONTENT);
                                    videoIntent.setType("video/*");
                                    startActivityForResult(videoIntent, 5);
                                }
                            }
                        }).show();
            }
        }
    }

    /**
     * Called before leaving or sending so that no half-typed address text is left in any box.
     */
    protected void clearAddressBoxFocus() {
        toAddressBox.clearInput();
        ccAddressBox.clearInput();
        bccAddressBox.clearInput();

    }

    /**
     * The back key always goes through finishWithAnim, so an unsent form is saved as a draft, and
     * the key is reported as handled. Other keys return false without calling the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean processed = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishWithAnim();
                processed = true;
                break;
            default:
                break;
        }
        return processed;
    }

    /**
     * Scrolls the strip so its last tile is visible. The offset is the container's width minus the
     * viewport's width: 900 − 600 scrolls to 300, and a narrower container gives a negative offset
     * and scrolls to 0. The 10 ms post lets the new tile count in the measured width.
     */
    private void scrollToEnd() {
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    final int offset = attachmentContainer.getMeasuredWidth()
                            - attachmentScrollView.getWidth();
                    if (offset < 0) {
                        attachmentScrollView.scrollTo(0, 0);
                    } else {
                        attachmentScrollView.scrollTo(offset, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 10);
    }

    /**
     * Sets focus on every resume, including after a picker returns: the To box if it has no
     * contacts, then an empty subject, and otherwise the body.
     */
    @Override
    protected void onResume() {
        if (toAddressBox.getContacts().isEmpty()) {
            toAddressBox.focusInput();
        } else if ("".equals(subjectEditText.getText().toString())) {
            subjectEditText.requestFocus();
        } else {
            contentEditText.requestFocus();
        }

        super.onResume();
    }
}

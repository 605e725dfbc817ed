/*
 * Base screen for composing a message with attachments: it turns activity results into Attachment
 * entries with icon views, and uploads them when the message is sent. onActivityResult builds an
 * UploadFile for each chosen image, video or file and appends it to attachments. It then inflates
 * an icon with preview and delete listeners and hands that icon to the subclass through
 * onSelectedFile. Removals from delete buttons or preview screens update attachments and report
 * the old index through onAttachmentRemoved. Sending runs uploadAttachments, then
 * appendUploadedFileUris, then onUploadFinished and onAttachmentsReady, with a progress dialog
 * shown while CircleTopicApi uploads.
 */
package com.welbefen.kit.internal.circle;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welbefen.kit.Attachment;
import com.welbefen.kit.CircleTopicApi;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.FileUploader;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.R;
import com.welbefen.kit.SelectionListener;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.ImageDetailsActivity;
import com.welbefen.kit.internal.common.bean.FilePO;
import com.welbefen.kit.internal.common.bean.ImageUrl;
import com.welbefen.kit.internal.common.bean.UploadFile;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.util.FileType;
import com.welbefen.kit.internal.common.view.NewMessageBottomBar;
import com.welbefen.kit.internal.im.ConversationMessageRecordPreviewActivity;
import com.welbefen.kit.ui.widget.FullScreenProgressDialog;
import com.mx.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class NewMessageBottomBarActivity extends BaseActivity
        implements SelectionListener {
    /**
     * Created in onCreate and used to start and cancel uploads, so the upload branch of
     * uploadAttachments needs onCreate to have run first.
     */
    private CircleTopicApi uploader;
    /**
     * Draft attachments in the order they were added. Every index passed to onAttachmentRemoved,
     * and every FILE_INDEX_KEY value sent to a preview, is a position in this list.
     */
    protected List<Attachment> attachments = new ArrayList<Attachment>();
    /**
     * Image-only snapshot of attachments, rebuilt each time an image preview is opened. Positions
     * returned under request 11 index into this list, not into attachments.
     */
    protected List<Attachment> imageAttachments = new ArrayList<Attachment>();
    public static final String FILE_INDEX_KEY = "INTENT_KEY_FILE_INDEX";
    public static final String CANCELABLE_KEY = "INTENT_KEY_CANCELABLE";
    public static final String REMOVE_POSITION_KEY = "IMAGE_REMOVE_POSITION";
    /**
     * Each entry is sent as "uploaded_file:" plus its id by appendUploadedFileUris, after any URIs
     * from a fresh upload.
     */
    private ArrayList<FilePO> uploadedFiles = new ArrayList<FilePO>();
    /**
     * Assigned only when an upload starts. The cancel listener and the upload callbacks all
     * dismiss or update this same dialog instance.
     */
    private FullScreenProgressDialog progressDialog;

    /** Sends: uploads the attachments, then appendUploadedFileUris gets their URIs. */
    public void sendMessage() {
        sendMessage(false);
    }

    /** With needToAddOrigin nothing is uploaded (the files already uploaded are sent). */
    public void sendMessage(boolean needToAddOrigin) {
        uploadAttachments(needToAddOrigin);
    }

    /** The attachments' URIs are there: the upload step is finished. */
    public void sendMessage(ArrayList<String> uploadedUris) {
        onUploadFinished(uploadedUris);
    }

    /** Called when the attachments are uploaded; marks them ready. */
    public void onUploadFinished(ArrayList<String> uploadedUris) {
        onAttachmentsReady();
    }

    /** Marks the attachments as uploaded. */
    public void onAttachmentsReady() {
    }

    /** A message was sent: the draft is dropped and the circle lists refresh. */
    public void onSendComplete() {
        // onMessageSent and onCommitFinished only delegate here, so both refresh calls run on each
        // of those completion paths.
        CommonUtils.enableCircleAutoRefresh(this);
        CommonUtils.notifyDataChanged(this);
    }

    public void onMessageSent() {
        onSendComplete();
    }

    public void onCommitFinished() {
        onSendComplete();
    }

    /**
     * Receives the position the removed attachment held in attachments before it was removed, so
     * the subclass can drop the matching icon.
     */
    public abstract void onAttachmentRemoved(int index);

    /**
     * Receives the inflated attachment icon layout, already wired with its preview and delete
     * listeners, after its Attachment has been appended to attachments.
     */
    @Override
    public abstract void onSelectedFile(View attachmentIcon);

    /**
     * Invoked on the main thread, through a Handler, for each progress event, before the dialog's
     * progress and indicator are updated.
     */
    public abstract void onAttachmentUploading(Attachment attachment);

    /**
     * Returns the "_data" column of the first row the resolver returns, or null when the query
     * gives no cursor or no rows. getColumnIndexOrThrow throws IllegalArgumentException when the
     * provider lacks that column, and the exception reaches the caller.
     */
    private String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = "_data";
        String[] projection = { column };

        try {
            // No sort order is given, so with several matching rows the first row the provider
            // returns is used.
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor == null)
                return null;
            if (cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
            return null;
        } finally {
            // The finally block closes the cursor on each path, including the early returns and a
            // thrown column lookup.
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Appends one ImageUrl per image attachment to imageUrls and returns the position whose
     * thumbnail URI equals path, or 0 when none matches. The position counts every entry of the
     * given list, so it lines up with imageUrls only when the list holds images alone, as the
     * imageAttachments callers pass.
     */
    protected int buildImageUrls(List<Attachment> attachments, String path, ArrayList<ImageUrl> imageUrls) {
        int index = 0;
        if (attachments != null && !attachments.isEmpty()) {
            for (int i = 0; i < attachments.size(); i++) {
                UploadFile uf = attachments.get(i).getUploadFile();
                // Non-image attachments add no ImageUrl. Passing a mixed list would shift the
                // returned position past the matching entry in imageUrls.
                if (uf.getFileType() == FileType.IMAGE) {
                    ImageUrl imageUrl = new ImageUrl();
                    String uri = uf.getImageThumbnailUris();
                    // The names cross over: the thumbnail URL comes from getImageUris, and the
                    // normal URL from getImageThumbnailUris when that value is non-empty.
                    String thumbnailUri = uf.getImageUris();
                    imageUrl.setThumbnailUrl(thumbnailUri);
                    if (uri != null && !"".equals(uri)) {
                        imageUrl.setNormalUrl(uri);
                        // With duplicates the last match wins. For example, with imageAttachments
                        // [A, B] where B's thumbnail URI equals path, the result is 1.
                        if (uri.equals(path)) {
                            index = i;
                        }
                    } else {
                        imageUrl.setNormalUrl(thumbnailUri);
                    }

                    imageUrls.add(imageUrl);
                }
            }
        }
        return index;
    }

    /**
     * Returns the list that later receives the URIs. On the upload branch it is still empty when
     * returned, and it is filled only when onComplete runs.
     */
    public ArrayList<String> uploadAttachments(boolean needToAddOrigin) {
        final ArrayList<String> result = new ArrayList<String>();

        // With nothing to upload, or with needToAddOrigin set, the list goes straight to
        // appendUploadedFileUris, so only the already-uploaded entries are sent.
        if (needToAddOrigin || attachments == null || attachments.size() <= 0) {
            appendUploadedFileUris(result);
        } else {
            // The dialog counts from 0 to 100, and progress values from the uploader are passed to
            // it unchanged.
            progressDialog = new FullScreenProgressDialog(NewMessageBottomBarActivity.this);
            progressDialog.setMax(100);
            // The back key cannot dismiss the dialog. The upload listener's onCancel is the path
            // that both closes it and stops the uploader.
            progressDialog.setCancelable(false);
            progressDialog.show();
            progressDialog.setOnUploadCancelListener(new FullScreenProgressDialog.OnUploadCancelListener() {
                @Override
                public void onCancel() {
                    progressDialog.dismiss();
                    uploader.cancelUpload();
                }
            });
            uploader.uploadFiles(this, attachments, new FileUploader.UploadCallback() {
                @Override
                public void onComplete(ArrayList<String> uris) {
                    Log.i("NewMessageBottomBarActivity", "[onComplete]");
                    // Fresh URIs go in before appendUploadedFileUris adds the uploaded_file
                    // entries, so new uploads come first in the final list.
                    result.addAll(uris);
                    progressDialog.dismiss();
                    appendUploadedFileUris(result);
                }

                @Override
                public void onProgress(final Attachment attachment, final int progess,
                        final String indicator) {
                    // UI work is posted to the main looper, because these callbacks may arrive off
                    // the UI thread.
                    Handler mainHandler = new Handler(NewMessageBottomBarActivity.this.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onAttachmentUploading(attachment);
                            progressDialog.setProgress(progess);
                            progressDialog.setIndicator(indicator);
                        }
                    });
                }

                @Override
                public void onError(final Attachment attachment, final MXError error) {
                    // An error shows the message and closes the dialog, but does not call
                    // appendUploadedFileUris, so onUploadFinished is not reached for that send.
                    Handler mainHandler = new Handler(NewMessageBottomBarActivity.this.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtils.showToast(NewMessageBottomBarActivity.this,
                                    error.getMessage(),
                                    Toast.LENGTH_SHORT);
                            progressDialog.dismiss();
                        }
                    });

                }

            });
        }

        return result;
    }

    /**
     * Ends the upload step for every send path. For example, with result ["u1"] and one uploaded
     * file with id 7, onUploadFinished receives ["u1", "uploaded_file:7"].
     */
    public void appendUploadedFileUris(ArrayList<String> result) {
        for (FilePO file : uploadedFiles) {
            result.add("uploaded_file:" + String.valueOf(file.getId()));
        }
        onUploadFinished(result);

    }

    /**
     * Receives the person list from request 9's "multiChoicePersonResult" extra.
     */
    @Override
    public abstract void onPersonsSelected(List<WBPersonPO> wbPersons);

    protected ArrayList<String> toFileUris(ArrayList<String> imageUris) {
        ArrayList<String> arrayList = new ArrayList<String>();

        for (String path : imageUris) {
            arrayList.add("file://" + path);
        }
        return arrayList;
    }

    /**
     * Returns a new list holding only IMAGE attachments in their original order, and leaves the
     * input untouched.
     */
    protected List<Attachment> filterImages(List<Attachment> attachments) {
        List<Attachment> result = new ArrayList<Attachment>();
        for (Attachment attachment : attachments) {
            if (attachment.getUploadFile().getFileType() == FileType.IMAGE) {
                result.add(attachment);
            }
        }
        return result;
    }

    /**
     * Returns the live list rather than a copy, so changes by callers affect what is uploaded.
     */
    public List<Attachment> getAttachments() {
        return attachments;
    }

    /**
     * Each request code either adds an attachment (2, 3, 4, 5, 6 and 7), removes one (11 and 12),
     * or forwards a selection (9). Every added attachment gets a name made of currentTimeMillis
     * plus the file's extension.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This case runs before the null-data check, because it reads its file from the bottom
        // bar's targetFile and not from data.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            String path = ((NewMessageBottomBar) findViewById(R.id.new_message_bottombar)).targetFile.getAbsolutePath();
            UploadFile file = new UploadFile(new File(path));
            // Name is the millis plus the text from the last dot, so with a millis value of 1234
            // and the path "/a/IMG.jpg" the name is "1234.jpg".
            file.setFileName(System.currentTimeMillis()
                    + path.substring(path.lastIndexOf(".")));
            file.setFileType(FileType.IMAGE);
            file.setImageUris("file://" + path);
            file.setImageThumbnailUris("file://" + path);
            final Attachment attachment = new Attachment(file);
            attachments.add(attachment);
            RelativeLayout convertView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.mx_comm_draft_attach_icon, null);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.attach_icon);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NewMessageBottomBarActivity.this, ImageDetailsActivity.class);
                    imageAttachments = filterImages(attachments);
                    ArrayList<ImageUrl> imageUrls = new ArrayList<ImageUrl>();
                    int selectableIndex = buildImageUrls(imageAttachments, "file://" + path, imageUrls);
                    intent.putExtra("image_position", selectableIndex);
                    intent.putExtra("image_urls", imageUrls);
                    intent.putExtra(CANCELABLE_KEY, true);
                    startActivityForResult(intent, 11);
                }
            });

            ImageView deleteBtn = (ImageView) convertView.findViewById(R.id.del_btn);
            deleteBtn.setOnClickListener(new DeleteClickListener(attachment));
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at one eighth of the width and height, so a 4000x3000 photo becomes a
            // 500x375 icon bitmap, which keeps memory use low.
            options.inSampleSize = 8;
            imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
            this.onSelectedFile(convertView);
        }
        // Every code below reads its result from data, so a null intent ends handling here.
        if (data == null) {
            return;
        }
        ImageLoader loader = ImageLoader.getInstance();
        switch (requestCode) {
            case 9:
                onPersonsSelected((List<WBPersonPO>) data.getSerializableExtra("multiChoicePersonResult"));
                break;
            case 11: // 删除图片
                // Maps the image-only position back to attachments. With attachments [video, A, B]
                // and imageAttachments [A, B], position 1 gives B, and originPosition is 2.
                int postion = data.getIntExtra(REMOVE_POSITION_KEY, -1);
                if (postion != -1) {
                    Attachment attachment = imageAttachments.get(postion);
                    int originPosition = attachments.indexOf(attachment);
                    attachments.remove(attachment);
                    imageAttachments.remove(attachment);
                    onAttachmentRemoved(originPosition);
                }
                break;
            case 3:// 相册
                String[] allPaths = data.getStringArrayExtra("all_path");
                // Blank paths are skipped. A path that resolveFilePath turns into null adds
                // nothing.
                for (int i = 0; i < allPaths.length; ++i) {
                    String path = allPaths[i];
                    if (path == null || "".equals(path.trim())) {
                        continue;
                    }
                    path = CommonUtils.resolveFilePath(path);
                    if (path != null) {
                        // The unresolved path is kept for the name, the URIs, the icon and the
                        // preview, while the resolved path is the file that gets uploaded.
                        final String cloneString = allPaths[i];
                        UploadFile file = new UploadFile(new File(path));
                        file.setFileName(System.currentTimeMillis()
                                + cloneString.substring(cloneString.lastIndexOf(".")));
                        file.setFileType(FileType.IMAGE);
                        file.setImageUris("file://" + allPaths[i]);
                        file.setImageThumbnailUris("file://" + allPaths[i]);
                        final Attachment attachment = new Attachment(file);
                        attachments.add(attachment);

                        RelativeLayout convertView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.mx_comm_draft_attach_icon, null);
                        ImageView imageView = (ImageView) convertView.findViewById(R.id.attach_icon);
                        loader.displayImage("file://" + cloneString, imageView);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(NewMessageBottomBarActivity.this, ImageDetailsActivity.class);
                                imageAttachments = filterImages(attachments);
                                ArrayList<ImageUrl> imageUrls = new ArrayList<ImageUrl>();
                                int selectableIndex = buildImageUrls(imageAttachments, "file://" + cloneString, imageUrls);
                                intent.putExtra("image_position", selectableIndex);
                                intent.putExtra("image_urls", imageUrls);
                                intent.putExtra(CANCELABLE_KEY, true);
                                startActivityForResult(intent, 11);
                            }
                        });

                        ImageView deleteBtn = (ImageView) convertView.findViewById(R.id.del_btn);
                        deleteBtn.setOnClickListener(new DeleteClickListener(attachment));
                        this.onSelectedFile(convertView);
                    }
                }
                break;
            case 4:// 摄像
                final String sendFilePath = data.getStringExtra("send_file_path");
                if (sendFilePath != null) {
                    // The video thumbnail path comes from its own extra, and it serves both as the
                    // icon source and as the thumbnail URI.
                    String thumbnailPath = data.getStringExtra("thumbail_path");
                    UploadFile file = new UploadFile(new File(sendFilePath));
                    file.setFileName(System.currentTimeMillis()
                            + sendFilePath.substring(sendFilePath.lastIndexOf(".")));
                    file.setFileType(FileType.VIDEO);
                    file.setImageUris("file://" + sendFilePath);
                    file.setImageThumbnailUris("file://" + thumbnailPath);
                    final Attachment attachment = new Attachment(file);

                    attachments.add(attachment);
                    RelativeLayout convertView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.mx_comm_draft_attach_icon, null);
                    ImageView imageView = (ImageView) convertView.findViewById(R.id.attach_icon);
                    loader.displayImage("file://" + thumbnailPath, imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(NewMessageBottomBarActivity.this, ConversationMessageRecordPreviewActivity.class);
                            intent.putExtra("previewFilePath", sendFilePath);
                            intent.putExtra(CANCELABLE_KEY, true);
                            // The index is read at click time, so it stays correct after earlier
                            // attachments have been removed.
                            intent.putExtra(FILE_INDEX_KEY, attachments.indexOf(attachment));
                            startActivityForResult(intent, 12);
                        }
                    });

                    ImageView deleteBtn = (ImageView) convertView.findViewById(R.id.del_btn);
                    deleteBtn.setOnClickListener(new DeleteClickListener(attachment));
                    this.onSelectedFile(convertView);
                }
                break;
            case 12: // 删除视频
                // Unlike request 11, this position is used directly as an index into attachments,
                // matching the FILE_INDEX_KEY the preview was opened with.
                int videoPosition = data.getIntExtra(REMOVE_POSITION_KEY, -1);
                if (videoPosition != -1) {
                    attachments.remove(videoPosition);
                    onAttachmentRemoved(videoPosition);
                }
                break;
            case 5: // 选择video
                Uri videoUri = data.getData();
                if (videoUri != null) {
                    String videoPath = null;
                    // Document URIs, from API 19 on, are resolved by provider authority. Other
                    // URIs fall back to the content query or the file path.
                    boolean over19 = Build.VERSION.SDK_INT >= 19;
                    if (over19 && DocumentsContract.isDocumentUri(this, videoUri)) {
                        if ("com.android.externalstorage.documents".equals(videoUri.getAuthority())) {
                            String docId = DocumentsContract.getDocumentId(videoUri);
                            // A document id such as "primary:Movies/a.mp4" splits into the type
                            // "primary" and the relative path "Movies/a.mp4".
                            String[] split = docId.split(":");
                            String type = split[0];
                            if ("primary".equalsIgnoreCase(type)) {
                                // Only the primary volume maps to the configured SD card folder.
                                // Other volume types leave videoPath null.
                                videoPath = MXKit.getInstance().getKitConfiguration().getSdCardFolder() + "/" + split[1];
                            }
                        } else if ("com.android.providers.downloads.documents".equals(videoUri.getAuthority())) {
                            String id = DocumentsContract.getDocumentId(videoUri);
                            // Numeric Downloads document ids are looked up; other ids leave
                            // videoPath null.
                            try {
                                // The id is parsed as a long and appended. A non-numeric id throws
                                // NumberFormatException, which leaves videoPath null.
                                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                                videoPath = getDataColumn(this, contentUri, null, null);
                            } catch (NumberFormatException e) {
                                videoPath = null;
                            }
                        } else if ("com.android.providers.media.documents".equals(videoUri.getAuthority())) {
                            String docId = DocumentsContract.getDocumentId(videoUri);
                            // An id such as "video:42" gives the row id "42", which is looked up
                            // through _id in the external video table.
                            String[] split = docId.split(":");
                            String selection = "_id=?";
                            String[] selectionArgs = new String[] { split[1] };
                            videoPath = getDataColumn(this, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs);
                        }
                    } else if ("content".equalsIgnoreCase(videoUri.getScheme())) {
                        videoPath = getDataColumn(this, videoUri, null, null);
                    } else if ("file".equalsIgnoreCase(videoUri.getScheme())) {
                        videoPath = videoUri.getPath();
                    }

                    Bitmap thumbnail = null;
                    // The thumbnail doubles as a readability check: an unresolved path, or a file
                    // that yields no frame, leaves it null.
                    if (videoPath != null && !"".equals(videoPath)) {
                        thumbnail = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
                    }
                    // Without a thumbnail the method returns before anything is added, so no
                    // attachment or icon is created.
                    if (thumbnail == null) {
                        CommonUtils.showToast(NewMessageBottomBarActivity.this,
                                "视频文件读取错误，无法发送",
                                Toast.LENGTH_SHORT);
                        return;
                    }

                    final String path = videoPath;
                    UploadFile file = new UploadFile(new File(videoPath));
                    int videoDot = videoPath.lastIndexOf(".");
                    // With no dot in the path, the name is just the millis value.
                    file.setFileName(System.currentTimeMillis() + (videoDot >= 0 ? videoPath.substring(videoDot) : ""));
                    file.setFileType(FileType.VIDEO);
                    final Attachment attachment = new Attachment(file);
                    attachments.add(attachment);
                    RelativeLayout convertView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.mx_comm_draft_attach_icon, null);
                    ImageView imageView = (ImageView) convertView.findViewById(R.id.attach_icon);
                    imageView.setImageBitmap(thumbnail);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(NewMessageBottomBarActivity.this, ConversationMessageRecordPreviewActivity.class);
                            intent.putExtra("previewFilePath", path);
                            intent.putExtra(CANCELABLE_KEY, true);
                            intent.putExtra(FILE_INDEX_KEY, attachments.indexOf(attachment));
                            startActivityForResult(intent, 12);
                        }
                    });

                    ImageView deleteBtn = (ImageView) convertView.findViewById(R.id.del_btn);
                    deleteBtn.setOnClickListener(new DeleteClickListener(attachment));
                    this.onSelectedFile(convertView);
                }
                break;
            case 6:
            case 7: // 选择文件
                Uri uri = data.getData();
                if (uri != null) {
                    String docPath = uri.toString();
                    // For content URIs the provider's file path is preferred. If the provider
                    // gives none, the URI string stays, and the exists check below then rejects it
                    // as a local file.
                    if (docPath.startsWith("content:")) {
                        String dataPath = null;
                        try {
                            // Thrown by getColumnIndexOrThrow when the provider has no "_data"
                            // column.
                            dataPath = getDataColumn(this, uri, null, null);
                        } catch (IllegalArgumentException e) {
                            // the provider has no file path column
                        }
                        if (dataPath != null) {
                            docPath = dataPath;
                        }
                    } else if (docPath.startsWith("file://")) {
                        docPath = docPath.replace("file://", "");
                        docPath = Uri.decode(docPath);
                    }
                    // Only a path that exists on disk becomes an attachment. Other picks are
                    // dropped without a message.
                    File f = new File(docPath);
                    if (f.exists()) {
                        final UploadFile file = new UploadFile(f);
                        int dotIndex = docPath.lastIndexOf(".");
                        file.setFileName(System.currentTimeMillis()
                                + (dotIndex >= 0 ? docPath.substring(dotIndex) : ""));
                        // Files picked here are typed as AUDIO whatever their extension.
                        file.setFileType(FileType.AUDIO);
                        final Attachment attachment = new Attachment(file);
                        attachments.add(attachment);
                        RelativeLayout convertView = (RelativeLayout) LayoutInflater.from(this)
                                .inflate(R.layout.mx_comm_draft_attach_icon,
                                        null);
                        ImageView imageView = (ImageView) convertView.findViewById(R.id.attach_icon);
                        // These icons get a fixed drawable and no preview listener, only the
                        // delete button.
                        imageView.setImageResource(R.drawable.mx_audio_icon);
                        ImageView deleteBtn = (ImageView) convertView.findViewById(R.id.del_btn);
                        deleteBtn.setOnClickListener(new DeleteClickListener(attachment));
                        this.onSelectedFile(convertView);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the Attachment rather than an index, because positions shift as other attachments are
     * removed.
     */
    public class DeleteClickListener implements View.OnClickListener {
        private Attachment attachment;

        public DeleteClickListener(Attachment attachment) {
            this.attachment = attachment;
        }

        @Override
        public void onClick(View v) {
            // If the attachment is no longer in the list, the index is -1, the remove changes
            // nothing, and onAttachmentRemoved still receives -1.
            int index = attachments.indexOf(attachment);
            attachments.remove(attachment);
            onAttachmentRemoved(index);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate and before any send can run, since uploadAttachments and
        // its cancel listener use it.
        uploader = new CircleTopicApi();
    }
}

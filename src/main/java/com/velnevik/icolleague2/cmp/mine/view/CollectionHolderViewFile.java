/*
 * Shows a collected file attachment as a row with icon, name and formatted size, and opens the
 * file on tap. refreshView parses the item's JSON content into fileId, fileName and fileSize. A
 * tap calls downloadFile, which opens a complete local copy under the WC file folder, or else
 * starts a download task keyed "wc" behind a progress dialog. As the registered
 * NetResourceObserver, notifyFinished later closes that dialog, drops the "wc" observer and, after
 * a successful download, opens the saved file. A long tap hands the holder's position to the
 * adapter's item-operate callback.
 */
package com.velnevik.icolleague2.cmp.mine.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevik.base.tools.JQFileOpenHelper;
import com.velnevik.icolleague2.cmp.mine.R;
import com.velnevik.icolleague2.utils.BaseUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.FilePathUtil;
import com.velnevik.icolleague2.utils.FileUtil;
import com.velnevik.icolleague2.utils.NetWorkUtil;
import com.velnevik.icolleague2.utils.core.AttachmmentType;
import com.velnevik.icolleague2.utils.core.ICResourceControl;
import com.velnevik.icolleague2.utils.core.NetResourceObserver;
import com.velnevik.icolleague2.utils.core.ResourceMessageSubject;
import com.velnevik.icolleague2.utils.core.ResourceTask;
import com.velnevik.icolleague2.utils.core.ResourceTaskMethod;
import com.velnevik.icolleague2.utils.core.ResourceTaskResult;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionHolderViewFile extends CollectionHolderViewBase implements NetResourceObserver {
    public ImageView mImageViewIv;
    public TextView mFileNameTv;
    public TextView mFileSizeTv;
    /**
     * Filled by refreshView and read by the tap listener only when the tap happens, so a tap uses
     * the values of the last successful parse.
     */
    public String fileId;
    public String fileName;
    public long fileSize;
    public RelativeLayout mFileLayout;

    public CollectionHolderViewFile(Context context, View view) {
        super(context, view);
        mImageViewIv = (ImageView) view.findViewById(R.id.file_image);
        mFileNameTv = (TextView) view.findViewById(R.id.file_name);
        mFileSizeTv = (TextView) view.findViewById(R.id.file_size);
        mFileLayout = (RelativeLayout) view.findViewById(R.id.file_desc_parent);



    }

    @Override
    public void refreshView() {
        super.refreshView();

        if (mCollectionBean != null) {
            try {
                // Keys are read in order and each is required. A missing fileSize leaves fileId
                // and fileName already updated, but the text, icon and listeners from an earlier
                // refresh stay unchanged, because the JSONException is only logged.
                JSONObject jsonObject = new JSONObject(mCollectionBean.content);
                fileId = jsonObject.getString("attachId");
                fileName = jsonObject.getString("fileName");
                fileSize = jsonObject.getLong("fileSize");
                mFileNameTv.setText(fileName);
                // fileSize is a byte count, the same unit downloadFile compares against
                // File.length(); it is only formatted here for display.
                mFileSizeTv.setText(FileUtil.getFolderSize(fileSize));
                mImageViewIv.setImageResource(BaseUtil
                        .getFileImageRes(fileName));

                mFileLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the fields as they are when the tap happens, not values captured
                        // during this refresh.
                        downloadFile(fileId, fileName, fileSize);
                    }
                });


                mFileLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (mAdapterOnItemOperate != null) {
                            mAdapterOnItemOperate.onItemOperate(position);
                        }
                        // Returning true consumes the long press, so the click listener does not
                        // also start a download.
                        return true;
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    //下载文件
    private void downloadFile(String attachId, String fileName, long fileSize) {
        //先判断文件是否存在
        String folder = FilePathUtil.getInstance().getWCFilePath();
        // The name is appended straight onto the folder string. If isInFolder finds the resulting
        // canonical path outside that folder, for example after resolving "../" segments, the
        // method returns without opening or downloading anything.
        File file = new File(folder + fileName);
        if (!isInFolder(folder, file)) {
            return;
        }
        // A local copy counts as complete only when its byte length equals fileSize. For example,
        // with fileSize 2048 a 1000-byte leftover is downloaded again to the same path.
        if (file.exists() && file.length() == fileSize) {
            //直接打开
            JQFileOpenHelper.open(mContext,file);
            return;
        }

        boolean b = NetWorkUtil.isNetworkConnected(mContext);
        if (b) {
            // The task downloads the attachment URL into the local path under chat id "wc". The
            // message id and the temporary attachment id are fresh random UUIDs on each tap.
            final ResourceTask item = new ResourceTask();
            item.setAdded(new Date());
            String messageId = UUID.randomUUID().toString();
            item.setMessageId(messageId);
            item.setChatId("wc");
            String attachDownloadId = UUID.randomUUID().toString();
            item.setTempAttachId(attachDownloadId);
            item.setSourceFilePath(file.getAbsolutePath());
            item.setMethod(ResourceTaskMethod.DOWNLOAD);
            String url = ConfigUtil.getInst().getDownloadUrl(attachId);
            item.setUrl(url);
            item.setMimeType(AttachmmentType.APPLICATION);
            // Registers this holder as the resource observer before the download starts, so
            // notifyFinished receives this task's result.
            ICResourceControl.getInstance().setNetResourceObserver(this);
            DialogUtil.getInstance().showProgressDialog(mContext);
            // Cancelling the progress dialog only removes the "wc" observer from
            // ResourceMessageSubject; nothing here cancels the download itself.
            DialogUtil.getInstance().setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ResourceMessageSubject.getInstance().removeObserver("wc");
                }
            });
            ICResourceControl.getInstance().download("wc", item);
        } else {
            Toast.makeText(mContext, "请查检网络", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Finds the folder's directory by appending a dummy name "a" and taking its parent, then
     * requires the file's canonical path to start with that directory plus a separator. Example:
     * folder "/x/wc/" gives "/x/wc/a", whose parent is "/x/wc", so the base is "/x/wc/". Then
     * "/x/wc/doc.pdf" passes, while "/x/wc/../doc.pdf" canonicalises to "/x/doc.pdf" and fails. A
     * null parent or an IOException returns false.
     */
    private static boolean isInFolder(String folder, File file) {
        try {
            File dir = new File(folder + "a").getAbsoluteFile().getParentFile();
            if (dir == null) {
                return false;
            }
            String base = dir.getCanonicalPath();
            // The trailing separator keeps a sibling such as "/x/wcold/f" from matching the base
            // "/x/wc".
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Progress updates are ignored; the progress dialog stays open until notifyFinished or a
     * cancel.
     */
    @Override
    public void notifyProgress(ResourceTask item, float progress) {

    }

    @Override
    public void notifyFinished(ResourceTask item) {
        // Whatever the result, this closes the progress dialog and drops the "wc" observer. Only a
        // successful DOWNLOAD opens the file at the task's source path, which downloadFile set to
        // the local target.
        ResourceTaskMethod method = item.getMethod();
        ResourceTaskResult result = item.getResult();
        DialogUtil.getInstance().cancelProgressDialog();
        ResourceMessageSubject.getInstance().removeObserver("wc");
        boolean isOK = result.isResult();
        if (isOK) {
            if (method.equals(ResourceTaskMethod.DOWNLOAD)) {
                DialogUtil.getInstance().setOnCancelListener(null);
                //直接打开
                File file = new File(item.getSourceFilePath());
                JQFileOpenHelper.open(mContext, file);
            }
        } else {
            DialogUtil.getInstance().setOnCancelListener(null);
            DialogUtil.getInstance().cancelProgressDialog();
        }

    }


}

/*
 * Binds a list of attachment records into square grid cells and handles taps on them. Image
 * records open a viewer over every image in the list, video records launch a player intent, and
 * all other records are downloaded to the working-circle folder and opened. A long press offers
 * one "收藏" action that posts the record to the collection service and reports the outcome on the
 * UI thread. Downloads go through the shared resource controller with this adapter registered as
 * observer, so notifyFinished closes the progress dialog and opens the file. The user fields from
 * setUserInfo go into viewer beans and collection requests, and collection fills empty ones from
 * the cache.
 */
package com.velnevik.icolleague2.icworkingcircle.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevik.base.tools.JQFileOpenHelper;
import com.velnevik.bean.BasePhotoBean;
import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.icworkingcircleservice.bean.AttachBean;
import com.velnevik.icolleague2.utils.BaseUtil;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.FilePathUtil;
import com.velnevik.icolleague2.utils.NetWorkUtil;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.core.AttachmmentType;
import com.velnevik.icolleague2.utils.core.ICResourceControl;
import com.velnevik.icolleague2.utils.core.NetResourceObserver;
import com.velnevik.icolleague2.utils.core.ResourceMessageSubject;
import com.velnevik.icolleague2.utils.core.ResourceTask;
import com.velnevik.icolleague2.utils.core.ResourceTaskMethod;
import com.velnevik.icolleague2.utils.core.ResourceTaskResult;
import com.velnevik.icolleague2.utils.net.AddCollectionRequest;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.view.ActionItem;
import com.velnevik.icolleague2.view.BaseWarnPopuwindow;
import com.velnevik.icolleague2.view.QuickAction;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * Also serves as the download observer, so one adapter instance both renders the cells and
 * receives completion of the downloads it starts.
 */
public class WCAttachImageAdapter extends BaseAdapter implements NetResourceObserver {
    /**
     * Starts empty so getCount works before data arrives. setDataList may later replace it with
     * null, which getCount reports as zero items.
     */
    private List<AttachBean> dataList = new ArrayList<>();
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Edge length applied to both width and height of each cell's image view. The 200 default is
     * overwritten by every constructor.
     */
    private int mItemSize = 200;
    /**
     * Copied into each viewer bean and into collection requests. collection() replaces empty
     * values with cached ones and keeps them for later calls.
     */
    private String userId, userName;
    /**
     * Two separate option sets with identical settings: a placeholder while loading and on
     * failure, plus memory and disk caching. One is used for image cells and the other for video
     * previews.
     */
    DisplayImageOptions options, vedioOptions;

    public WCAttachImageAdapter(Context context, int size) {
        this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mItemSize = size;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_error)  //设置图片在下载期间显示的图片
                .showImageOnFail(R.drawable.default_error)       //设置图片Uri为空或是错误的时候显示的图片
                .cacheInMemory(true)                              //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)                                //设置下载的图片是否缓存在SD卡中
                .build();
        vedioOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_error)  //设置图片在下载期间显示的图片
                .showImageOnFail(R.drawable.default_error)       //设置图片Uri为空或是错误的时候显示的图片
                .cacheInMemory(true)                              //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)                                //设置下载的图片是否缓存在SD卡中
                .build();
    }


    /**
     * Delegates the inflater and image options to the size-only constructor. The list is stored by
     * reference, so later changes to it appear after notifyDataSetChanged.
     */
    public WCAttachImageAdapter(Context context, List<AttachBean> dataList, int size) {

        this(context, size);
        this.dataList = dataList;
        this.mItemSize = size;
    }

    public void setUserInfo(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    /**
     * Replaces the whole list and redraws at once, so this must run on the UI thread like any
     * adapter refresh.
     */
    public void setDataList(List<AttachBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public AttachBean getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not stable when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolde holde;
        final View rootView;
        // Holder pattern: child views are looked up once per inflated cell and reused through the
        // view tag on recycled cells.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.wc_attachment_image_item, null);
            holde = new ViewHolde();
            holde.image = convertView.findViewById(R.id.image_iv);
            holde.attachNameTv = convertView.findViewById(R.id.attach_name_tv);
            holde.frameLayout = convertView.findViewById(R.id.textLayout);
            holde.videoLayout = convertView.findViewById(R.id.wc_video_layout);

            convertView.setTag(holde);
        } else {
            holde = (ViewHolde) convertView.getTag();
        }
        // Forces a square cell of mItemSize on every bind, because a recycled view may come from a
        // different adapter configuration.
        final ViewGroup.LayoutParams layoutParams = holde.image.getLayoutParams();
        layoutParams.width = mItemSize;
        layoutParams.height = mItemSize;
        holde.image.setLayoutParams(layoutParams);
        // Both overlays are hidden before the type switch, since a recycled cell may still show
        // the video layer or name label of its previous record.
        holde.videoLayout.setVisibility(View.GONE);
        holde.frameLayout.setVisibility(View.GONE);
        // Type "1" is an image and "2" a video. Every other value, including "3", falls to the
        // default branch and is drawn as a file icon.
        switch (getItem(position).type) {
            case "1": //图片
                String imageUrl = ConfigUtil.getInst().getDownloadUrl(getItem(position).url);
                ImageLoader.getInstance().displayImage(imageUrl, holde.image, options);
                break;
            case "2": //视频
                // Video cells load their preview through the download URL built with the extra
                // "scale" argument and show the video overlay on top.
                String videoUrl = ConfigUtil.getInst().getDownloadUrl(getItem(position).url, "scale");
                holde.videoLayout.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(videoUrl, holde.image, vedioOptions);
                break;
            default: //附件
                // The icon is chosen from the file name. The name label appears only when the name
                // is non-empty.
                int imageRes = BaseUtil.getFileImageRes(getItem(position).name);
                holde.image.setImageResource(imageRes);
                if (!TextUtils.isEmpty(getItem(position).name)) {
                    holde.frameLayout.setVisibility(View.VISIBLE);
                    holde.attachNameTv.setText(getItem(position).name);
                } else {
                    holde.frameLayout.setVisibility(View.GONE);
                }
                break;
        }


        rootView = convertView;
        // Listeners are reattached on every bind so they capture the current position rather than
        // the one the recycled view last showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (getItem(position).type) {
                    case "1": //图片
                        // Builds the viewer list from image records only, so the clicked item's
                        // index is counted among images. For types [3,1,2,1], a click on position
                        // 3 gives two beans and index 1.
                        ArrayList<BasePhotoBean> imageList = new ArrayList<>();
                        int index = 0;
                        for (int i = 0; i < getCount(); i++) {
                            if (TextUtils.equals(dataList.get(i).type, "1")) {
                                // Matching is by attachId as text. If several images share an id,
                                // the last match sets the index.
                                if (TextUtils.equals(dataList.get(i).attachId + "", getItem(position).attachId + "")) {
                                    index = imageList.size();
                                }
                                BasePhotoBean bean = new BasePhotoBean();
                                bean.userName = userName;
                                bean.userId = userId;
                                // The viewer gets the record's url in its attachId field, and
                                // isNetResource marks it for remote loading.
                                bean.attachId = dataList.get(i).url;
                                bean.isNetResource = true;
                                imageList.add(bean);
                            }
                        }
                        // With no message controller set, taps on images and videos do nothing.
                        if (ICContext.getInstance().getMessageController() != null) {
                            ICContext.getInstance().getMessageController().openBigImage(context, index, imageList);
                        }
                        break;
                    case "2": //视频
                        if (ICContext.getInstance().getMessageController() != null) {
                            try {
                                Intent intent = ICContext.getInstance().getMessageController().getPlayVideoIntent(context);
                                // The player receives the url as videoId along with the name and
                                // size. Any failure building or starting the intent is only
                                // printed.
                                intent.putExtra("videoId", dataList.get(position).url);
                                intent.putExtra("videoName", dataList.get(position).name);
                                intent.putExtra("fileSize", dataList.get(position).size);
                                context.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    default: //附件
                        // Non-image, non-video records go through downloadFile, which opens a
                        // cached copy or fetches it first.
                        downloadFile(dataList.get(position).url,dataList.get(position).name,dataList.get(position).size,dataList.get(position).type);
                        break;
                }
            }
        });
        // The video overlay gets its own listener that starts the same player intent, so taps
        // landing on the overlay still play the video.
        holde.videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ICContext.getInstance().getMessageController() != null) {
                    try {
                        Intent intent = ICContext.getInstance().getMessageController().getPlayVideoIntent(context);
                        intent.putExtra("videoId", dataList.get(position).url);
                        intent.putExtra("videoName", dataList.get(position).name);
                        intent.putExtra("fileSize", dataList.get(position).size);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showCollectionDialog(rootView, position);
                // Returning true consumes the long press, so the regular click handler does not
                // also fire.
                return true;
            }
        });
        return convertView;
    }


    /**
     * A one-item popup anchored to the pressed cell. Action id 1 is the only one added, and it
     * triggers collection.
     */
    private void showCollectionDialog(View rootView, final int position) {
        QuickAction mQuickAction = new QuickAction(context, 0);
        mQuickAction.addActionItem(new ActionItem(1, "收藏"));
        mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction quickAction, int pos, int actionId) {
                if (actionId == 1) {
                    collection(position);
                }
            }
        });
        mQuickAction.show(rootView);
    }

    /**
     * Builds a collection request from the record and sends it. The progress dialog is shown first
     * and closed in every response path on the UI thread; no request is sent when offline.
     */
    private void collection(int position) {
        if (NetWorkUtil.isNetworkConnected(context)) {
            DialogUtil.getInstance().showProgressDialog(context);
            JSONObject mJsonObject = new JSONObject();
            // Defaults apply to any type other than "1", "2" or "3": such records are sent as
            // "image" with an empty content value.
            String contentType = "image";
            String contentTitle = "图片";
            String contentValue = "";
            // Images send attachId with type 0. Videos ("video") and type "3" files
            // ("application") also send size and name and use the file name as title. JSON errors
            // are swallowed, leaving the content value empty.
            switch (getItem(position).type) {
                case "1":
                    try {
                        mJsonObject.put("attachId", getItem(position).attachId);
                        mJsonObject.put("type", 0);
                        contentValue = mJsonObject.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    contentType = "image";
                    contentTitle = "图片";

                    break;
                case "2":
                    contentType = "video";
                    try {
                        mJsonObject.put("attachId", getItem(position).attachId);
                        mJsonObject.put("fileSize", getItem(position).size);
                        mJsonObject.put("fileName", getItem(position).name);
                        contentValue = mJsonObject.toString();
                        contentTitle = getItem(position).name;
                    } catch (Exception e) {
                    }
                    break;
                case "3":
                    contentType = "application";
                    try {
                        mJsonObject.put("attachId", getItem(position).attachId);
                        mJsonObject.put("fileSize", getItem(position).size);
                        mJsonObject.put("fileName", getItem(position).name);
                        contentValue = mJsonObject.toString();
                        contentTitle = getItem(position).name;
                    } catch (Exception e) {
                    }
                    break;
            }
            if (TextUtils.isEmpty(userId)) {
                userId = CacheUtil.getInstance().getUserId();
            }
            if (TextUtils.isEmpty(userName)) {
                userName = CacheUtil.getInstance().getChineseName();
            }
            // The source tag is the package name with "wc" appended.
            AddCollectionRequest mRequest = new AddCollectionRequest(contentType, contentTitle, contentValue, userId, userName, context.getPackageName() + "wc", "");
            NetWork.getInstance().sendRequest(mRequest, new NetWorkCallback() {
                @Override
                public void success(final String responseString, Response response, Object... args) {
                    try {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String resultMessage = "";
                                try {
                                    JSONObject mJsonObject = new JSONObject(responseString);
                                    resultMessage = mJsonObject.getString("message");
                                    if (TextUtils.isEmpty(resultMessage)) {
                                        resultMessage = context.getString(R.string.base_collected_fail);
                                    }
                                    // Code "1000" counts as success and shows the warning popup.
                                    // Any other code toasts the server message, or the generic
                                    // failure text when that message is empty.
                                    String code = mJsonObject.getString("code");
                                    if (TextUtils.equals(code, "1000")) {
                                        new BaseWarnPopuwindow(context).show();
                                    } else {
                                        Toast.makeText(context, resultMessage, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(context, R.string.base_collected_fail, Toast.LENGTH_SHORT).show();
                                }
                                DialogUtil.getInstance().cancelProgressDialog();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void fail(int errorCode, String errorMessage, Object... args) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, R.string.base_collected_fail, Toast.LENGTH_SHORT).show();
                            DialogUtil.getInstance().cancelProgressDialog();
                        }
                    });
                }
            });
        } else {
            Toast.makeText(context, "请检查当前网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a local copy when it exists with the expected byte size. Otherwise it queues a
     * download to that path and waits for notifyFinished. Names that resolve outside the folder
     * are ignored without feedback.
     */
    private  void downloadFile(String url, String name, long size, String type){
        String folder = FilePathUtil.getInstance().getWCFilePath();
        File file = new File(folder + name);
        // Rejects names such as "../x.pdf": "/data/wc/../x.pdf" resolves to "/data/x.pdf", which
        // does not start with "/data/wc/", so nothing is opened or downloaded.
        if (!isInsideFolder(folder, file)) {
            return;
        }
        // A size mismatch, such as a partial earlier download, falls through and downloads the
        // file again over the same path.
        if (file.exists() && file.length() == size) {
            JQFileOpenHelper.open(context, file);
            return;
        }


        if (NetWorkUtil.isNetworkConnected(context)){
            ResourceTask task = new ResourceTask();
            task.setAdded(new Date());
            // Fresh random ids keep each download task distinct. Chat id "wc" is the key later
            // used to remove the observer.
            task.setMessageId(UUID.randomUUID().toString());
            task.setChatId("wc");
            task.setTempAttachId(UUID.randomUUID().toString());
            task.setSourceFilePath(file.getAbsolutePath());
            task.setMethod(ResourceTaskMethod.DOWNLOAD);
            task.setUrl(ConfigUtil.getInst().getDownloadUrl(url));
            task.setMimeType(AttachmmentType.APPLICATION);
            // Registers this adapter to receive progress and completion callbacks before the
            // download starts, so a fast finish is not missed.
            ICResourceControl.getInstance().setNetResourceObserver(this);
            DialogUtil.getInstance().showProgressDialog(context);
            // Cancelling the progress dialog unregisters the "wc" observer, so a later completion
            // no longer opens the file.
            DialogUtil.getInstance().setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ResourceMessageSubject.getInstance().removeObserver("wc");
                }

            });
            ICResourceControl.getInstance().download("wc", task);
        }else{
            Toast.makeText(context, "请查检网络", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Finds the folder's directory by appending "x" and taking the parent. For "/data/wc/" the
     * probe is "/data/wc/x" and the base is "/data/wc/". The canonical file path must start with
     * that base, and any I/O error counts as outside.
     */
    private static boolean isInsideFolder(String folder, File file) {
        try {
            File probe = new File((folder == null ? "" : folder) + "x").getAbsoluteFile();
            String base = probe.getParentFile().getCanonicalPath();
            // The trailing separator stops a sibling such as "/data/wcx" from matching the base
            // "/data/wc".
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Per-chunk progress is not shown; the modal progress dialog stays up until notifyFinished.
     */
    @Override
    public void notifyProgress(ResourceTask task, float rate) {

    }

    /**
     * Always closes the dialog and unregisters the "wc" observer before looking at the result, so
     * one download produces one callback here.
     */
    @Override
    public void notifyFinished(ResourceTask task) {
        ResourceTaskMethod method = task.getMethod();
        ResourceTaskResult result = task.getResult();
        DialogUtil.getInstance().cancelProgressDialog();
        ResourceMessageSubject.getInstance().removeObserver("wc");
        // Only a successful download opens the saved file at the task's source path. The cancel
        // listener is cleared first so a later dialog does not carry it.
        if (result.isResult()) {
            if (method.equals(ResourceTaskMethod.DOWNLOAD)) {
                DialogUtil.getInstance().setOnCancelListener(null);
                File file = new File(task.getSourceFilePath());
                JQFileOpenHelper.open(context, file);
            }
        } else {
            // On failure the cancel listener is cleared and the dialog is closed again, with no
            // message shown to the user.
            DialogUtil.getInstance().setOnCancelListener(null);
            DialogUtil.getInstance().cancelProgressDialog();
        }
    }

    /**
     * Per-cell view references stored in the cell's tag. frameLayout holds the name label shown
     * for attachment records.
     */
    class ViewHolde {
        ImageView image;
        TextView attachNameTv;
        RelativeLayout videoLayout;
        private FrameLayout frameLayout;
    }
}

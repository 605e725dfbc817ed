/*
 * Shows the signed-in user's contact profile, lets the user call listed numbers, email the office
 * address, and replace their head image. Fields are filled from the "USER_INFO" intent extra at
 * creation, then again whenever a MineContactInfo response reaches success through
 * NetWorkObserver; both paths store the data in entity before filling views. A head-image change
 * runs from the bottom-sheet dialog to the picker (code 50) or camera (code 51), then through
 * onActivityResult to uploadImg, whose own callback clears the image caches and reloads the avatar
 * on success. Observers are registered in onCreate and must be removed in onDestroy.
 */
package com.velnevik.icolleague2.cmp.mine.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.Gson;
import com.velnevik.bean.BasePhotoBean;
import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.cmp.mine.R;
import com.velnevik.icolleague2.cmp.mine.service.request.MineContactInfo;
import com.velnevik.icolleague2.cmp.mine.service.request.UpdateImage;
import com.velnevik.icolleague2.utils.BitmapUtil;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.DataUtil;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.FilePathUtil;
import com.velnevik.icolleague2.utils.cmp.message.ContactDetailNewBean;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.net.GetSsoRequst;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.utils.net.NetWorkObserver;
import com.velnevik.icolleague2.view.ActionSheet;
import com.velnevik.icolleague2.view.CustomDialog;
import com.velnevik.icolleague2.view.roundview.RoundedImageView;
import com.velnevik.ui.pattern.LockCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class MineInfoActivity extends BaseActivity implements NetWorkCallback {
    private RelativeLayout mHeaderRoot;
    private TextView mBackTv;
    private TextView mTitleTv;
    private RelativeLayout mRootLayout;
    private RelativeLayout mHeadImgLayout;

    private RoundedImageView contactsHeadImg;
    private TextView contactsUserName;
    private TextView contactsDeptName;
    private TextView phoneNumTv;
    private TextView officePhoneNumTv;
    private TextView homePhoneNumTv;
    private TextView officeEmailTv;
    private TextView officeAddressTv;
    private TextView homeAddressTv;
    private TextView msnOrQqTv;
    private TextView brithdayTv;
    /**
     * Shared by every avatar load: shows a placeholder while loading and caches in memory and on
     * disk, which is why the post-upload refresh must evict both caches first.
     */
    DisplayImageOptions options;
    private String userid;
    private static final int REQUEST_IMAGE = 101;

    /**
     * 弹出框,选择图片
     */
    private Dialog dlg;
    /**
     * Latest profile data, from the intent or the network; initUserInfoData reads its text fields
     * from here, so callers assign it before calling.
     */
    private ContactDetailNewBean.DataEntity entity;

    /**
     * Options are built once per instance, before onCreate, so they exist for any displayImage
     * call.
     */
    public MineInfoActivity() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        options = builder.showImageOnLoading(R.drawable.list_img_selfish).cacheInMemory(true).cacheOnDisk(true).build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_mine_info);
        // Registered before any request can answer; success and fail below receive callbacks for
        // both request classes until onDestroy removes them.
        NetWorkObserver.getInstance().addObserver(this, UpdateImage.class);
        NetWorkObserver.getInstance().addObserver(this, MineContactInfo.class);
        // Read once and reused for the upload URL and id parameter, LockCache, and the big-image
        // viewer.
        userid = CacheUtil.getInstance().getUserId();
        // Views must be bound before initData fills them and initListeners attaches click
        // handlers, so this order matters.
        initView();
        initData();
        initListeners();
    }

    /**
     * Without a "USER_INFO" extra, no field is filled here and this.entity stays null until contact info arrives.
     */
    private void initData() {
        Intent intent = getIntent();
        ContactDetailNewBean.DataEntity entity = (ContactDetailNewBean.DataEntity) intent.getSerializableExtra("USER_INFO");
        this.entity = entity;
        if (entity != null) {
            initUserInfoData(entity);
        }
    }

    private void initListeners() {
        mBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mHeadImgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImgDialog();
            }
        });
        contactsHeadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBigImg();
            }
        });
        officeEmailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty email field does nothing; otherwise an ACTION_SEND intent is sent
                // through a chooser so the user picks the mail app.
                if (!TextUtils.isEmpty(officeEmailTv.getText().toString())) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // 邮件发送类型：无附件
                    intent.setType("message/rfc822");
                    // 设置收件人邮箱
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{officeEmailTv.getText().toString()});
                    // 选择发送邮件方式
                    startActivity(Intent.createChooser(intent, "Send Email"));
                }
            }
        });
        phoneNumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoiceNumCall(phoneNumTv.getText().toString());
            }
        });
        officePhoneNumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoiceNumCall(officePhoneNumTv.getText().toString());
            }
        });
        homePhoneNumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoiceNumCall(homePhoneNumTv.getText().toString());
            }
        });
    }


    /**
     * Empty text only shows a tip. If no number is found, nothing happens. With exactly one
     * number, that extracted number is dialed; with several, the user picks one.
     */
    private void showChoiceNumCall(String content) {
        if (TextUtils.isEmpty(content)) {
            DialogUtil.showToast(MineInfoActivity.this, getString(R.string.phone_call_tips));
        } else {
            // The text may hold several numbers; each array element is cleaned again with
            // getNumFromString before dialing, and a null or empty array falls through silently.
            String[] phoneNumArr = DataUtil.getNumArrFromString(content);
            if (phoneNumArr != null && phoneNumArr.length > 0) {
                if (phoneNumArr.length == 1) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    // ACTION_CALL dials at once, with no confirmation dialog.
                    intent.setData(Uri.parse("tel:" + DataUtil.getNumFromString(phoneNumArr[0])));
                    startActivity(intent);
                } else {
                    showMutiNumCall(phoneNumArr);
                }
            }
        }
    }

    private void showCallDialog(String content) {
        // Confirm-then-dial variant: the dialog shows the raw content, but the extracted number is
        // what gets dialed; empty extraction shows the tip toast instead.
        final String number = DataUtil.getNumFromString(content);
        if (TextUtils.isEmpty(number)) {
            DialogUtil.showToast(MineInfoActivity.this, getString(R.string.phone_call_tips));
        } else {
            CustomDialog.Builder builder = new CustomDialog.Builder(MineInfoActivity.this);
            builder.setTitle("提示").setMessage(content)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + number));
                    startActivity(intent);
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    /**
     * Each element becomes one sheet item that dials its own extracted number; elements that
     * extract to empty are left out.
     */
    private void showMutiNumCall(String[] phoneNumArr) {
        if (phoneNumArr != null) {
            ActionSheet actionSheet = new ActionSheet(MineInfoActivity.this);
            // Stays false if every element extracts to empty, in which case no sheet is shown at
            // all.
            boolean isShow = false;
            for (int i = 0; i < phoneNumArr.length; i++) {
                final String text = DataUtil.getNumFromString(phoneNumArr[i]);
                if (!TextUtils.isEmpty(text)) {
                    actionSheet.addMenuItem(text, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:" + text));
                            startActivity(intent);
                        }
                    });
                    isShow = true;
                }
            }
            if (isShow) {
                actionSheet.show();
            }
        }
    }

    /**
     * Binds every view used elsewhere; the back label is made visible and the header title set
     * here because the shared header bar layout is reused.
     */
    private void initView() {
        mHeaderRoot = (RelativeLayout) findViewById(R.id.header_bar_root);
        mBackTv = (TextView) findViewById(R.id.header_bar_tv_back);
        mBackTv.setVisibility(View.VISIBLE);
        mTitleTv = (TextView) findViewById(R.id.header_bar_tv_title);
        mTitleTv.setText(R.string.mine_person_detail_title);

        mRootLayout = (RelativeLayout) findViewById(R.id.mine_info_root);
        mHeadImgLayout = (RelativeLayout) findViewById(R.id.mine_head_img_layout);
        contactsHeadImg = (RoundedImageView) findViewById(R.id.mine_head_img);
        contactsUserName = (TextView) findViewById(R.id.mine_user_name);
        contactsDeptName = (TextView) findViewById(R.id.mine_dept_name);
        phoneNumTv = (TextView) findViewById(R.id.phone_num_tv);
        officePhoneNumTv = (TextView) findViewById(R.id.offic_phone_num_tv);
        homePhoneNumTv = (TextView) findViewById(R.id.home_phone_num_tv);
        officeEmailTv = (TextView) findViewById(R.id.office_email_tv);
        officeAddressTv = (TextView) findViewById(R.id.offic_address_tv);
        homeAddressTv = (TextView) findViewById(R.id.home_address_tv);
        msnOrQqTv = (TextView) findViewById(R.id.msn_or_qq_tv);
        brithdayTv = (TextView) findViewById(R.id.brithday_tv);
    }


    @Override
    protected void onPause() {
        // Dismisses the photo-choice sheet so it is not left attached when the activity leaves the
        // foreground; dlg is null until the sheet is first opened.
        if (dlg != null) {
            dlg.dismiss();
        }
        super.onPause();
    }

    /**
     * Handles observer callbacks; only responses whose request tag prints as "MineContactInfo" are
     * acted on, so UpdateImage responses arriving here are ignored (uploads use their own
     * callback).
     */
    @Override
    public void success(final String responseString, Response response, Object... tags) {
        try {
            Request request = response.request();
            // Untagged or tagless responses cannot be matched to a request type, so they are
            // dropped early.
            if (request == null) {
                return;
            }
            if (request.tag() == null) {
                return;
            }
            Object tag = request.tag();
            String tagString = tag.toString();
            if (tagString.equals("MineContactInfo")) {
                // Parsing and view updates are posted to the UI thread, since view setters must
                // run there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Gson gson = new Gson();
                            ContactDetailNewBean mineContactsInfo = gson.fromJson(responseString, ContactDetailNewBean.class);
                            // A null parse or success false leaves the current fields untouched;
                            // any parse exception is printed and swallowed.
                            if (mineContactsInfo != null && mineContactsInfo.success) {
                                ContactDetailNewBean.DataEntity entity = mineContactsInfo.data;
                                MineInfoActivity.this.entity = entity;
                                initUserInfoData(entity);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fail(int tags, String message, Object... callBackTag) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.getInstance().cancelProgressDialog();
            }
        });
    }

    /**
     * Loads the avatar from the parameter's userId, then copies each text field from this.entity
     * only when non-empty, so an empty value keeps whatever text the view already had.
     */
    private void initUserInfoData(ContactDetailNewBean.DataEntity entity) {

        // 头像
        String contactHead = ConfigUtil.getInst().getDownloadContactHeadUrl(entity.userId);
        ImageLoader.getInstance().displayImage(contactHead, contactsHeadImg,
                options);
        if (this.entity != null) {
            // 姓名
            if (!TextUtils.isEmpty(this.entity.userName)) {
                contactsUserName.setText(this.entity.userName);
            }
            // 部门
            if (!TextUtils.isEmpty(this.entity.deptName)) {
                contactsDeptName.setText(this.entity.deptName);
            }
            // 邮箱
            if (!TextUtils.isEmpty(this.entity.email)) {
                officeEmailTv.setText(this.entity.email);
            }
            // 手机
            if (!TextUtils.isEmpty(this.entity.cellphone)) {
                phoneNumTv.setText(this.entity.cellphone);
            }
            // 办公电话
            if (!TextUtils.isEmpty(this.entity.fixNo)) {
                officePhoneNumTv.setText(this.entity.fixNo);
            }
            // 办公地址
            if (!TextUtils.isEmpty(this.entity.officeAddress)) {
                officeAddressTv.setText(this.entity.officeAddress);
            }
            // 家庭电话
            if (!TextUtils.isEmpty(this.entity.familyPhone)) {
                homePhoneNumTv.setText(this.entity.familyPhone);
            }
            // 家庭住址
            if (!TextUtils.isEmpty(this.entity.familyAddress)) {
                homeAddressTv.setText(this.entity.familyAddress);
            }
            // qq
            if (!TextUtils.isEmpty(this.entity.qq)) {
                msnOrQqTv.setText(this.entity.qq);
            }
            // 生日
            if (!TextUtils.isEmpty(this.entity.birthday)) {
                brithdayTv.setText(this.entity.birthday);
            }
        }
    }

    /**
     * Builds a new bottom-anchored sheet on each call and keeps it in dlg so the button handlers
     * and onPause can dismiss it.
     */
    private void showImgDialog() {

        dlg = new Dialog(MineInfoActivity.this, R.style.MMTheme_DataSheet);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_choice_photo_layout, mRootLayout, false);
        // A minimum width larger than any screen makes the sheet stretch across the dialog window.
        layout.setMinimumWidth(10000);

        TextView takePhotoTv = (TextView) layout.findViewById(R.id.pop_uploadimg_take_photo);
        TextView choosePicTv = (TextView) layout.findViewById(R.id.pop_uploadimg_choose_pic);
        TextView cancelTv = (TextView) layout.findViewById(R.id.pop_uploadimg_cancel);
        choosePicTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both choose and capture paths set this LockCache flag for the user before
                // leaving for another activity.
                LockCache.setIsSysApp(MineInfoActivity.this, userid, true);
                Intent intent = new Intent();
                intent.setClass(MineInfoActivity.this, MultiImageSelectorActivity.class);
                // 是否显示调用相机拍照
                intent.putExtra("show_camera", true);
                // 选择模式
                intent.putExtra("select_count_mode", MultiImageSelectorActivity.MODE_SINGLE);
                // Request code 50 is matched in onActivityResult to read the picker's
                // "select_result" list.
                MineInfoActivity.this.startActivityForResult(intent, 50);
                dlg.dismiss();
            }
        });
        takePhotoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LockCache.setIsSysApp(MineInfoActivity.this, userid, true);
                // The name is the current time in millis plus ".jpg", e.g. 123456 gives
                // "123456.jpg"; it is stored in CacheUtil because onActivityResult needs it to
                // rebuild the capture path.
                String picName = System.currentTimeMillis() + ".jpg";
                CacheUtil.getInstance().savePicName(picName);
                Intent intent = new Intent();
                intent.setAction(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // With no app able to capture, a toast is shown instead of launching; the sheet is
                // dismissed either way.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(FilePathUtil.getInstance().getImageTempPath(), picName)));
                    MineInfoActivity.this.startActivityForResult(
                            intent, 51);
                } else {
                    DialogUtil.showCustomToast(MineInfoActivity.this, "系统摄像头被禁用!", Gravity.CENTER);
                }
                dlg.dismiss();
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        // Window attributes are applied before the content is set and the dialog shown, with
        // bottom gravity placing the sheet at the screen edge.
        WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
        lp.x = 0;
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(layout);
        dlg.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 50 is handled only with RESULT_OK, since it reads data; code 51 is handled for any
        // result code, and uploadImg then skips the path if no file was written.
        if (requestCode != 50) {
            if (requestCode == 51) {
                String picName = CacheUtil.getInstance().getPicName();
                uploadImg(FilePathUtil.getInstance().getImageTempPath() + picName, true);
            }
        } else if (resultCode == Activity.RESULT_OK) {
            // Defaults to true when the extra is absent, meaning the picked file is sent as is;
            // false sends a compressed copy.
            boolean isOriginalImage = data.getBooleanExtra("select_full_image", true);
            List<String> arrayList = data.getStringArrayListExtra("select_result");
            if (arrayList != null && !arrayList.isEmpty()) {
                for (String s : arrayList) {
                    // Each selected path is uploaded separately; in single mode the list holds one
                    // path.
                    uploadImg(s, isOriginalImage);
                }
            }
        }
    }

    /**
     * Empty paths and missing files are skipped with no message; otherwise the file, the user id
     * and the USER request type are posted as one multipart request.
     */
    private void uploadImg(String s, boolean isOriginalImage) {
        if (!TextUtils.isEmpty(s)) {
            File file = new File(s);
            if (file.exists()) {
                String upLoadUrl = ConfigUtil.getInst().getUploadContactHeadUrl(userid);

                LinkedHashMap<String, Object> fullUrlParams = new LinkedHashMap<String, Object>();
                fullUrlParams.put("id", userid);
                fullUrlParams.put("req", UpdateImage.ReqType.USER.getVlaue());

                List<File> files = new ArrayList<File>();
                // When not original, the path is replaced by the compressed copy's path from
                // BitmapUtil; only the original file's existence was checked above.
                s = isOriginalImage ? s : BitmapUtil.getCompressImageByScaleSize(s);
                files.add(new File(s));
                fullUrlParams.put("filename", files);
                DialogUtil.getInstance().showProgressDialog(this, "上传中...");
                // Uses a dedicated callback instead of the observer, so its result handling and
                // progress-dialog cleanup stay with this upload.
                NetWork.getInstance().sendRequest(new UpdateImage(fullUrlParams, upLoadUrl), new NetWorkCallback() {
                    @Override
                    public void success(final String responseString, final Response response, Object... tags) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A non-empty body decides by its "code" field; an empty body
                                // falls back to the HTTP status below.
                                if (!TextUtils.isEmpty(responseString)) {
                                    try {
                                        JSONObject res = new JSONObject(responseString);
                                        String statusCode = res.getString("code");
                                        // Only "1000" counts as success and refreshes the avatar;
                                        // "7001" also sends a GetSsoRequst with no callback before
                                        // the failure toast, and any other code just shows the
                                        // failure toast.
                                        if (TextUtils.equals(statusCode, "1000")) {
                                            initUserInfoData();
                                            Toast.makeText(MineInfoActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                        } else if (TextUtils.equals(statusCode, "7001")) {
                                            NetWork.getInstance().sendRequest(new GetSsoRequst(), null);
                                            Toast.makeText(MineInfoActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(MineInfoActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    if (response.isSuccessful()) {
                                        initUserInfoData();
                                        Toast.makeText(MineInfoActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(MineInfoActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                // Runs after every branch, including the caught exception, so the
                                // progress dialog shown before sending is always closed on success
                                // callbacks.
                                DialogUtil.getInstance().cancelProgressDialog();
                            }
                        });
                    }

                    @Override
                    public void fail(int tags, String message, Object... callBackTag) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtil.getInstance().cancelProgressDialog();
                                Toast.makeText(MineInfoActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Refreshes the user's avatar after an upload; it uses the cached user id, not entity, so it
     * works even when no profile data has loaded yet.
     */
    private void initUserInfoData() {
        // Saves the "ic_user_header_image_change" flag as "true" in app data for whatever code
        // reads it.
        CacheUtil.getInstance().saveAppData("ic_user_header_image_change", "true");
        String contactHead = ConfigUtil.getInst().getDownloadContactHeadUrl(CacheUtil.getInstance().getUserId());
        // The URL is evicted from both the disk and memory caches before displayImage, otherwise
        // the cached old image would be shown again.
        DiskCacheUtils.removeFromCache(contactHead, ImageLoader.getInstance().getDiskCache());
        MemoryCacheUtils.removeFromCache(contactHead, ImageLoader.getInstance().getMemoryCache());
        ImageLoader.getInstance().displayImage(contactHead, contactsHeadImg, options);
        // The same URL with "&type=org" appended is looked up in the Fresco main disk cache by its
        // encoded cache key.
        String url = contactHead + "&type=org";
        try {
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();
            CacheKey key = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest);
            BinaryResource resource = ImagePipelineFactory.getInstance().getMainDiskStorageCache().getResource(key);
            // When that variant is cached, its backing file is deleted; the cast assumes a
            // file-backed resource, and any exception is printed and ignored.
            if (resource != null) {
                ((FileBinaryResource) resource).getFile().delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the head image full-size as a one-item network photo list keyed by the user id, and
     * does nothing when no message controller is set.
     */
    private void showBigImg() {
        ArrayList<BasePhotoBean> photoList = new ArrayList<BasePhotoBean>();
        BasePhotoBean bean = new BasePhotoBean();
        bean.userName = contactsUserName.getText().toString();
        bean.userId = userid;
        bean.attachId = userid;
        bean.isNetResource = true;
        bean.type = 1;
        photoList.add(bean);
        if (ICContext.getInstance().getMessageController() != null) {
            ICContext.getInstance().getMessageController().openBigImage(this, photoList);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters both observers added in onCreate; without this the observer keeps delivering
        // callbacks to this activity after it is destroyed.
        NetWorkObserver.getInstance().removeObserver(this, UpdateImage.class);
        NetWorkObserver.getInstance().removeObserver(this, MineContactInfo.class);
        // Closes any upload progress dialog still open, so it does not outlive the activity.
        DialogUtil.getInstance().cancelProgressDialog();
    }

    /**
     * Entry point: contactInfo is passed under "USER_INFO", which initData reads; passing null
     * opens the screen with empty fields until contact info arrives.
     */
    public static void launch(Context context, ContactDetailNewBean.DataEntity contactInfo) {
        Intent intent = new Intent(context, MineInfoActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers start this from a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("USER_INFO", contactInfo);
        context.startActivity(intent);
    }
}

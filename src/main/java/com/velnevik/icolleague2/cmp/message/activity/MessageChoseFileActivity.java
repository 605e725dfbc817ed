/*
 * Lets the user pick up to 10 files and return their paths to the caller, switching between two
 * fragment tabs and offering an external file chooser. Selections are kept in a map keyed by file
 * path, and the public choiceFile and fileHasChoice are how that map is changed and queried;
 * onActivityResult also feeds a file from the chooser through choiceFile. Every choiceFile call
 * recomputes the send label, the list of selected images and the total size label. Sending returns
 * the paths as a string list under "SELECT_FILE" with RESULT_OK, while the preview button opens
 * the selected images in LookPicActivity.
 */
package com.velnevik.icolleague2.cmp.message.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevik.bean.BasePhotoBean;
import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.base.LookPicActivity;
import com.velnevik.icolleague2.cmp.message.fragment.AppFileChoiceFragment;
import com.velnevik.icolleague2.cmp.message.fragment.LocalFileChoiceFragment;
import com.velnevik.icolleague2.cmp.message.service.bean.FileInfoBean;
import com.velnevik.icolleague2.filechooser.FileChooserActivity;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.DateUtil;
import com.velnevik.icolleague2.utils.DisplayUtil;
import com.velnevik.icolleague2.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageChoseFileActivity extends BaseActivity {

    private AppFileChoiceFragment appFileChoiceFragment;
    private LocalFileChoiceFragment localFileChoiceFragment;
    private RadioGroup radioGroup;
    private RadioButton radioButton;
    private RadioButton locatRadioButton;
    private Button sendButton;
    private Button previewButton;//预览按钮
    /**
     * Keyed by filePath, so choosing the same path twice replaces the entry instead of adding a
     * duplicate.
     */
    private Map<String, FileInfoBean> selected = new HashMap<>();
    private TextView allFileTv;  //查看全部文件
    private TextView choseeFileTv; //底部已选文件大小
    /**
     * Rebuilt from selected on every choiceFile call and holds only entries whose extension is one
     * of the four image types.
     */
    private List<FileInfoBean> imagePaths = new ArrayList<>(); //预览图片用到

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_choice_file);
        findViews();
        initRadioStyle();
        initData(R.id.recent_rbtn);
    }

    /**
     * Fragments are first looked up by tag so that ones restored by the FragmentManager after
     * recreation are reused rather than added a second time.
     */
    private void initData(int checkId) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (appFileChoiceFragment == null) {
            appFileChoiceFragment = (AppFileChoiceFragment) fm.findFragmentByTag("appFileChoiceFragment");
        }
        if (localFileChoiceFragment == null) {
            localFileChoiceFragment = (LocalFileChoiceFragment) fm.findFragmentByTag("localFileChoiceFragment");
        }
        // The recent tab hides the local fragment only when its own fragment was already added; on
        // first add nothing is hidden.
        if (checkId == R.id.recent_rbtn) {
            if (appFileChoiceFragment == null){
                appFileChoiceFragment = new AppFileChoiceFragment();
            }
            if (!appFileChoiceFragment.isAdded()) {
                ft.add(R.id.frame_content, appFileChoiceFragment, "appFileChoiceFragment");
            } else {
                ft.show(appFileChoiceFragment);
                if (localFileChoiceFragment != null){
                    ft.hide(localFileChoiceFragment);
                }
            }
            allFileTv.setVisibility(View.GONE);
        } else if (checkId == R.id.local_rbtn) {
            if (localFileChoiceFragment == null){
                localFileChoiceFragment = new LocalFileChoiceFragment();
            }
            if (!localFileChoiceFragment.isAdded()) {
                ft.add(R.id.frame_content, localFileChoiceFragment, "localFileChoiceFragment");
            } else {
                ft.show(localFileChoiceFragment);
            }
            if (appFileChoiceFragment != null){
                ft.hide(appFileChoiceFragment);
            }

            allFileTv.setVisibility(View.VISIBLE);
        }
        // commitAllowingStateLoss lets the switch go through even after state has been saved, at
        // the risk of the transaction being lost on restore.
        ft.commitAllowingStateLoss();
    }

    private void findViews() {
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        sendButton = (Button) findViewById(R.id.send_btn);

        previewButton = (Button) findViewById(R.id.preview_btn);
        radioButton = (RadioButton) findViewById(R.id.recent_rbtn);
        locatRadioButton = (RadioButton) findViewById(R.id.local_rbtn);
        // The all-files entry is the view with id header_bar_tv_back, and its click opens the
        // external chooser instead of going back.
        allFileTv = (TextView) findViewById(R.id.header_bar_tv_back);
        choseeFileTv = (TextView) findViewById(R.id.chosee_file_tv);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Restyle first so the newly checked button gets the filled background, then swap
                // the visible fragment.
                initRadioStyle();
                initData(group.getCheckedRadioButtonId());
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing selected the tap does nothing; otherwise paths are collected in
                // HashMap iteration order, not in the order they were picked.
                if (selected != null && selected.size() > 0) {
                    ArrayList<String> files = new ArrayList<String>();
                    for (Map.Entry<String, FileInfoBean> entry : selected.entrySet()) {
                        FileInfoBean info = selected.get(entry.getKey());
                        files.add(info.filePath);
                    }
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("SELECT_FILE", files);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });

        allFileTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MessageChoseFileActivity.this, FileChooserActivity.class);
                // Request code 111, though onActivityResult treats any OK result that has data as
                // a chosen file without checking the code.
                startActivityForResult(intent, 111);
            }
        });

        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imagePaths != null && imagePaths.size() > 0) {
                    ArrayList<BasePhotoBean> beans = new ArrayList<>();
                    // Each selected image becomes a BasePhotoBean marked as a local resource, with
                    // its file path used as the url.
                    for (int i = 0; i < imagePaths.size(); i++) {
                        BasePhotoBean basePhotoBean = new BasePhotoBean();
                        basePhotoBean.url = imagePaths.get(i).filePath;
                        basePhotoBean.isNetResource = false;
                        beans.add(basePhotoBean);
                    }
                    Intent intent = new Intent(MessageChoseFileActivity.this, LookPicActivity.class);
                    intent.putExtra("images",beans);
                    startActivity(intent);
                }
            }
        });

        // Closes the screen without setting a result.
        findViewById(R.id.header_bar_tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Returns false for a null bean or a path not in the selection.
     */
    public boolean fileHasChoice(FileInfoBean fileInfoBean) {
        if (fileInfoBean != null && selected.get(fileInfoBean.filePath) != null) {
            return true;
        } else {
            return false;
        }
    }

    public void choiceFile(FileInfoBean fileInfoBean, boolean isChoice) {
        if (selected == null) {
            selected = new HashMap<>();
        }
        // The cap is checked before put: with 10 entries, choosing an 11th shows the toast and the
        // size stays 10.
        if (isChoice) {
            if (selected.size() == 10){
                Toast.makeText(MessageChoseFileActivity.this,"最多只能选择10个文件",Toast.LENGTH_SHORT).show();
            }else{
                selected.put(fileInfoBean.filePath, fileInfoBean);
            }

        } else {
            // Removing a path that is not selected changes nothing, but the labels below are still
            // refreshed.
            selected.remove(fileInfoBean.filePath);
        }
        if (selected.size() > 0) {
            // For example, three selected files make the label "发送(3)"; none restores the bare
            // "发送".
            sendButton.setText("发送(" + selected.size() + ")");
        } else {
            sendButton.setText("发送");
        }
        // 收集已选图片用于预览
        if (imagePaths == null){
            imagePaths = new ArrayList<>();
        }else{
            imagePaths.clear();
        }
        long files = 0;
        for (Map.Entry<String, FileInfoBean> entry : selected.entrySet()) {
            FileInfoBean info = selected.get(entry.getKey());
            // The comparison is exact and case-sensitive, so a ".JPG" file is counted in the size
            // total but not offered for preview.
            if (TextUtils.equals(info.fileExt, ".png") ||
                    TextUtils.equals(info.fileExt, ".jpg") ||
                    TextUtils.equals(info.fileExt, ".jpeg") ||
                    TextUtils.equals(info.fileExt, ".bmp")) {
                imagePaths.add(info);
            }

            File file = new File(info.filePath);
            // Sizes are summed in bytes across every selected file, images or not, and formatted
            // once for the label below.
            files += FileUtil.getFileSize(file);
        }

        if (imagePaths.size() > 0){
            previewButton.setVisibility(View.VISIBLE);
        }else{
            previewButton.setVisibility(View.GONE);
        }

        choseeFileTv.setText("已选 "+FileUtil.getFolderSize(files));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            try {
                // The chosen file is identified by the returned URI's path; a null URI throws and
                // is caught below.
                String path = data.getData().getPath();
                // A file with no extension is rejected with a toast before any bean is built.
                if(TextUtils.isEmpty(FileUtil.getExtentionName(path))){
                    Toast.makeText(this,"暂不支持此格式的文件",Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!TextUtils.isEmpty(path)){
                    File file = new File(path);
                    // Fills the same fields the fragments' beans carry, so the external file is
                    // sized, dated and grouped like any other before going through choiceFile and
                    // its 10-file cap.
                    FileInfoBean mailAttachmentBean = new FileInfoBean();
                    mailAttachmentBean.fileName = file.getName();
                    mailAttachmentBean.filePath = file.getPath();
                    mailAttachmentBean.fileSize = file.length();
                    mailAttachmentBean.fileFormatSize = FileUtil.getFolderSize(file.length());
                    mailAttachmentBean.fileLastEditTime = file.lastModified();
                    mailAttachmentBean.fileLastFormatEditTime = DateUtil.getLongTimeToStringResult(file.lastModified());
                    mailAttachmentBean.groupTitle = DateUtil.getRecentFormatTime(file.lastModified());
                    mailAttachmentBean.fileExt = FileUtil.getExtentionName(path);
                    choiceFile(mailAttachmentBean,true);
                }


            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Reads the two theme colors from CacheUtil and builds the segmented-control look only when
     * both are set; a color string parseColor cannot read throws and leaves the default styling.
     */
    private void initRadioStyle() {
        try {
            String textColor = CacheUtil.getInstance().getAppData("top-text-color");
            String backgroundColor = CacheUtil.getInstance().getAppData("top-backgroud-color");

            // View.setBackground, used below, exists only from API 16.
            if (Build.VERSION.SDK_INT < 16) {
                return;
            }

            if (!TextUtils.isEmpty(backgroundColor) && !TextUtils.isEmpty(textColor)) {
                int textColorInt = Color.parseColor(textColor);
                int backgroundColorInt = Color.parseColor(backgroundColor);

                int strokeWidth = DisplayUtil.dip2px(this, 1.0F);
                int cornerRadius = DisplayUtil.dip2px(this, 18.0F);

                // 左侧按钮的背景
                GradientDrawable gdUnable = new GradientDrawable();//创建drawable
                gdUnable.setColor(textColorInt);
                // The eight radii are x/y pairs for top-left, top-right, bottom-right and
                // bottom-left, so the left button rounds only its left corners and the right
                // button only its right ones.
                gdUnable.setCornerRadii(new float[]{cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius});
                gdUnable.setStroke(strokeWidth, Color.parseColor(textColor));

                GradientDrawable gdUnableNormal = new GradientDrawable();//创建drawable
                gdUnableNormal.setColor(backgroundColorInt);
                gdUnableNormal.setCornerRadii(new float[]{cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius});
                gdUnableNormal.setStroke(strokeWidth, Color.parseColor(textColor));

                // 右侧按钮的背景
                GradientDrawable gdUnableSelect = new GradientDrawable();//创建drawable
                gdUnableSelect.setColor(textColorInt);
                gdUnableSelect.setCornerRadii(new float[]{0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0});
                gdUnableSelect.setStroke(strokeWidth, Color.parseColor(textColor));

                GradientDrawable gdUnableNormalSelect = new GradientDrawable();//创建drawable
                gdUnableNormalSelect.setColor(backgroundColorInt);
                gdUnableNormalSelect.setCornerRadii(new float[]{0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0});
                gdUnableNormalSelect.setStroke(strokeWidth, Color.parseColor(textColor));

                // The checked button is filled with the text color and labeled in the background
                // color, while the other is the reverse, so the two swap looks on every tab
                // change.
                if (radioGroup.getCheckedRadioButtonId() == R.id.recent_rbtn) {
                    radioButton.setBackground(gdUnable);
                    locatRadioButton.setBackground(gdUnableNormalSelect);
                    radioButton.setTextColor(backgroundColorInt);
                    locatRadioButton.setTextColor(textColorInt);
                } else {
                    radioButton.setBackground(gdUnableNormal);
                    locatRadioButton.setBackground(gdUnableSelect);
                    radioButton.setTextColor(textColorInt);
                    locatRadioButton.setTextColor(backgroundColorInt);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops references to views, the selection and the fragments so the finished activity
        // holds none of them.
        sendButton = null;
        previewButton = null;
        allFileTv = null;
        radioButton = null;
        radioGroup = null;
        locatRadioButton = null;
        selected = null;
        imagePaths = null;
        appFileChoiceFragment = null;
        localFileChoiceFragment = null;
    }
}

/*
 * Shows the signed-in user's own profile and lets them edit some fields and replace their avatar.
 * onCreate sets up the title bar and requests the person detail through CircleService; on success,
 * initScreen and showDetails draw the avatar and one row per UserDetailShow. Editable rows open an
 * edit screen, and its returned column and value are written back through updateDetailItem. A new
 * avatar comes from the camera or the gallery and is cropped into a cache file, and the crop
 * result triggers uploadAvatar. targetFile, fromGallery and the cache path saved through
 * CommonUtils carry state between launching those screens and onActivityResult.
 */
package com.welbefen.kit.internal.contact;

import com.welbefen.kit.KitFileProvider;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.AvatarUploader;
import com.welbefen.kit.CircleService;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ImageCropper;
import com.welbefen.kit.ImageDefaults;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.R;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.EditAccountChangeItemActivity;
import com.welbefen.kit.internal.common.GalleryGroupActivity;
import com.welbefen.kit.internal.common.bean.UserDetailShow;
import com.welbefen.kit.internal.common.bean.WBPersonExtension;
import com.mx.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class ContactDetailMeActivity extends BaseActivity {

  /**
   * Null until the detail request succeeds; showDetails, updateDetailItem and uploadAvatar all
   * dereference it, so they must only run after that callback.
   */
  private WBPersonExtension personDetail = null;
  private ImageButton titleLeftButton = null;
  private TextView titleName = null;
  private ProgressBar firstloading;
  private CircleService service = null;
  /**
   * Replaced in onCreate by the current identity's id before the detail request is made.
   */
  private int currentUserId = -999;
  private LinearLayout detailContainer = null;
  private LinearLayout avatarContainer = null;
  private ImageView avatar = null;
  private AvatarUploader avatarUploader = null;

  /**
   * Holds the file that the camera writes into and the crop writes over. createCaptureFile
   * replaces it on each camera or gallery pick, and its path is also saved through
   * CommonUtils.saveCachePath.
   */
  private File targetFile = null;
  private static final int REQUEST_CAMERA = 12;
  private static final int REQUEST_GALLERY = 14;
  private static final int REQUEST_EDIT_ITEM = 15;
  // request code the image cropper reports its result with
  private static final int REQUEST_CROP = 6709;

  /**
   * Records whether the image being cropped came from the gallery, so that a cancelled crop
   * reopens the gallery instead of simply ending.
   */
  private boolean fromGallery = false;
  private LayoutInflater mInflater = null;
  /**
   * Maps a row's column to its value TextView, for revisable rows only, so an edit result can
   * refresh the text in place.
   */
  private Map<String, TextView> detailViews = new HashMap<String, TextView>();

  private void loadAvatar(String imageUri, ImageView imageView) {
    ImageLoader.getInstance().displayImage(imageUri, imageView, ImageDefaults.LOADING_IMAGE, ImageDefaults.FAILURE_IMAGE);

  }

  // 拍照
  private void openCamera() {
    // targetFile stays null only when external storage isn't mounted and no file was made earlier,
    // and then the camera is not launched.
    fromGallery = false;
    createCaptureFile();
    if (targetFile == null) {
      return;
    }
    CommonUtils.saveCachePath(this, targetFile.getAbsolutePath());
    Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    // The camera receives a content URI for targetFile and writes the full image there, and the
    // write-grant flag lets the camera app open it. onActivityResult later crops that same path in
    // place.
    mIntent.putExtra(MediaStore.EXTRA_OUTPUT, KitFileProvider.uriFor(this, targetFile));
    mIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    startActivityForResult(mIntent, REQUEST_CAMERA);
  }

  private void showDetails() {
    // The avatar listeners are attached before the row check, so tapping the avatar still works
    // when there are no detail rows.
    loadAvatar(personDetail.getAvatar_url(), avatar);
    avatar.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        Intent intent = new Intent(ContactDetailMeActivity.this, LargeAvatarActivity.class);
        intent.putExtra("small_avatar", personDetail.getAvatar_url());
        intent.putExtra("large_avatar", personDetail.getLargeAvatar_url());
        startActivity(intent);
      }
    });
    avatarContainer.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        showPickSourceDialog();
      }
    });
    List<UserDetailShow> userShows = personDetail.getUserShow();
    if (userShows == null || userShows.isEmpty()) {
      return;
    }

    // Rows are rebuilt from the fetched list, so column mappings left from an earlier build are
    // dropped first.
    detailViews.clear();

    for (final UserDetailShow userShow : userShows) {
      View view = mInflater.inflate(R.layout.mx_person_detail_simple_item, null);
      LinearLayout containerView = (LinearLayout) view.findViewById(R.id.item_container);
      TextView nameView = (TextView) view.findViewById(R.id.item_name);
      TextView valueView = (TextView) view.findViewById(R.id.item_value);
      ImageView arrowView = (ImageView) view.findViewById(R.id.item_arrow);
      // A full-width colon is appended, so the name "Phone" shows as "Phone：".
      nameView.setText(userShow.getName() + "：");
      String value = userShow.getValue();
      // A null value or one that is only whitespace, such as "  ", shows the placeholder string.
      // updateDetailItem applies the same rule.
      if (value == null || "".equals(value.trim())) {
        valueView.setText(R.string.mx_contact_detail_null_value);

      } else {
        valueView.setText(value);
      }

      // Only revisable rows get a visible arrow, a click handler and a detailViews entry.
      // INVISIBLE keeps the arrow's space, so the rows stay aligned.
      if (userShow.isRevisable()) {
        arrowView.setVisibility(View.VISIBLE);
        containerView.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            Intent intent = new Intent(ContactDetailMeActivity.this, EditAccountChangeItemActivity.class);
            // The edit screen receives the column, label and current value. It answers with
            // change_column and change_value, which onActivityResult reads.
            intent.putExtra("edit_item", userShow.getColumn());
            intent.putExtra("item_name", userShow.getName());
            intent.putExtra("item_value", userShow.getValue());
            startActivityForResult(intent, REQUEST_EDIT_ITEM);

          }
        });
        detailViews.put(userShow.getColumn(), valueView);
      } else {
        arrowView.setVisibility(View.INVISIBLE);
      }

      detailContainer.addView(view);
    }

  }

  private void loadPersonDetail() {
    firstloading.setVisibility(View.VISIBLE);
    // Only success is overridden. personDetail is assigned before initScreen because showDetails
    // reads it, and the spinner is hidden afterwards.
    ApiCallback callback = new ApiCallback(this) {
      @Override
      public void success(Object result) {
        super.success(result);
        personDetail = (WBPersonExtension) result;
        initScreen();
        firstloading.setVisibility(View.GONE);
      }
    };
    service.getPersonDetail(currentUserId, currentUserId, callback);
  }

  private void showPickSourceDialog() {
    // Item 0 opens the camera and any other index opens the gallery as a single-select picker.
    new AlertDialog.Builder(this).setTitle("请选择图片来源").setItems(new String[] { "拍照片", "媒体库" }, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
          openCamera();
        } else {
          openGallery(true);
        }
      }
    }).show();
  }

  /**
   * These views are looked up only once data has arrived, and showDetails needs all three to be
   * set.
   */
  private void initScreen() {
    titleName.setText(R.string.mx_more_current_account_info);
    avatarContainer = (LinearLayout) findViewById(R.id.avatar_container);
    avatar = (ImageView) findViewById(R.id.avatar);
    detailContainer = (LinearLayout) findViewById(R.id.detail_content_container);
    showDetails();
  }

  private void initView() {
    titleName = (TextView) this.findViewById(R.id.title_name);
    titleLeftButton = (ImageButton) this.findViewById(R.id.title_left_button);
    titleLeftButton.setVisibility(View.VISIBLE);
    titleLeftButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        finish();
      }
    });
    firstloading = (ProgressBar) this.findViewById(R.id.firstloading);
  }

  /**
   * Finds the first row whose column matches, stores the new value in the model, refreshes its
   * TextView if one is mapped, and stops. A column with no matching row changes nothing.
   */
  private void updateDetailItem(String column, String value) {
    List<UserDetailShow> userShows = personDetail.getUserShow();
    if (userShows == null || userShows.isEmpty()) {
      return;
    }

    for (UserDetailShow userShow : userShows) {
      if (column.equals(userShow.getColumn())) {
        userShow.setValue(value);
        TextView valueView = detailViews.get(column);
        if (valueView != null) {
          if (value == null || "".equals(value.trim())) {
            valueView.setText(R.string.mx_contact_detail_null_value);

          } else {
            valueView.setText(value);
          }
        }
        return;
      }
    }

  }

  public void uploadAvatar(final String path) {
    final Bitmap bm = ImageLoader.getInstance().loadImageSync("file://" + path);
    if (bm != null) {
      // On success, the decoded bitmap is shown at once and the returned URL string becomes the
      // avatar URL. On failure, the bitmap is recycled before the default error handling.
      avatarUploader.uploadAvatar(path, new ApiCallback(this, true, "提示", "正在处理") {
        @Override
        public void failure(MXError error) {
          bm.recycle();
          super.failure(error);
        }

        @Override
        public void success(Object result) {
          avatar.setImageBitmap(bm);
          String url = (String) result;
          personDetail.setAvatar_url(url);
          CommonUtils.show(ContactDetailMeActivity.this, "处理成功", Toast.LENGTH_SHORT);
        }
      });
    }
  }

  /**
   * 删除原来的文件并创建新的文件
   */

  public void createCaptureFile() {
    // When storage is not mounted, targetFile keeps its previous value.
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      if (targetFile != null) {
        targetFile.delete();
      }
      // The name is the current time in milliseconds, so each pick gets a new file in the kit's
      // cache root. A createNewFile failure is only printed, and targetFile still points at that
      // path.
      targetFile = new File(MXKit.getInstance().getKitConfiguration().getCacheRoot(), "" + System.currentTimeMillis());
      try {
        targetFile.createNewFile();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // On success, a camera result is cropped in place, a gallery result is cropped from the picked
    // path into the cache path, a crop result is uploaded, and an edit result updates a row.
    if (resultCode == RESULT_OK) {
      if (requestCode == REQUEST_CAMERA || requestCode == REQUEST_GALLERY || requestCode == REQUEST_CROP) {
        // The crop target is read back from the saved cache path rather than from targetFile.
        String croppedPath = CommonUtils.getCachePath(this);
        if (requestCode == REQUEST_CAMERA) {
          fromGallery = false;
          ImageCropper.create(Uri.fromFile(new File(croppedPath)), Uri.fromFile(new File(croppedPath))).build().start(this);
        }

        if (requestCode == REQUEST_GALLERY) {
          String path = data.getStringExtra("single_path");

          // A missing or empty picked path leaves the result unhandled, and no crop starts.
          if (path != null && !"".equals(path)) {
            fromGallery = true;
            ImageCropper.create(Uri.fromFile(new File(path)), Uri.fromFile(new File(croppedPath))).build().start(this);
          }
        }

        if (requestCode == REQUEST_CROP) {
          uploadAvatar(croppedPath);
        }
      } else if (requestCode == REQUEST_EDIT_ITEM) {
        String value = data.getStringExtra("change_value");
        String column = data.getStringExtra("change_column");
        updateDetailItem(column, value);
      }
    } else if (resultCode == RESULT_CANCELED) {
      // A cancelled crop of a gallery image reopens the picker. A cancelled crop of a camera image
      // just returns to the profile.
      if (requestCode == REQUEST_CROP && fromGallery) {
        openGallery(true);
      }
    }

    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.mx_person_detail_me);
    mInflater = LayoutInflater.from(this);
    currentUserId = AccountManager.getInstance().getCurrentUser().getCurrentIdentity().getId();
    service = new CircleService();
    avatarUploader = new AvatarUploader();
    initView();
    loadPersonDetail();

  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key finishes immediately and reports the key as handled. Every other key goes to
    // the default handling.
    boolean result = false;
    switch (keyCode) {
    case KeyEvent.KEYCODE_BACK:
      finish();
      result = true;
      break;

    default:
      result = super.onKeyDown(keyCode, event);
      break;
    }
    return result;
  }

  // 打开相册
  public void openGallery(boolean singleSelect) {
    // A fresh cache file is prepared here too, because its saved path is where the gallery image
    // will be cropped to.
    fromGallery = true;
    createCaptureFile();
    if (targetFile == null) {
      return;
    }
    CommonUtils.saveCachePath(this, targetFile.getAbsolutePath());
    Intent intent = new Intent(this, GalleryGroupActivity.class);
    intent.putExtra("is_multi_select", false);
    startActivityForResult(intent, REQUEST_GALLERY);

  }
}

/*
 * Shows the images of one media-store bucket, given by the SELECTED_GALLERY_ID extra, in a grid
 * and returns the picked file paths to the caller. The bucket is queried on a worker thread, and
 * the list is handed to the adapter through a Handler made on the main thread. In multi-select
 * mode taps toggle selection, and the send button returns parallel arrays of full and thumbnail
 * paths. In single-select mode the first tap returns one path under single_path. Back yields
 * result code 99, and the cancel button yields RESULT_CANCELED.
 */
package com.welbefen.kit.internal.common;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.R;
import com.welbefen.kit.GalleryAdapter;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.GalleryItem;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends BaseActivity {

    // OPTIONS
    public static final String EXTRA_IS_MULTI_SELECT = "is_multi_select";
    // RESULTS
    public static final String EXTRA_ALL_PATH = "all_path";
    // RESULTS
    public static final String EXTRA_THUMBNAIL_PATH = "THUMBNAIL_PATH";
    /**
     * The current attachment count and the max-size switch are read from the intent and passed to
     * the adapter unchanged; they default to 0 and true when absent.
     */
    public static final String EXTRA_CURRENT_ATTACHMENTS_SIZE = "INTENT_KEY_CURRENT_ATTACHMENTS_SIZE";
    public static final String EXTRA_IS_MAX_SIZE_ENABLE = "IS_MAX_SIZE_ENABLE";
    private GridView gridView = null;
    private Handler mHandler = null;
    private GalleryAdapter galleryAdapter = null;
    private ImageView selectedCountBg = null;
    private TextView selectedCount = null;
    private Button sendButton = null;
    private String galleryId = null;
    private ContentResolver contentResolver = null;
    private boolean multiSelect = true;
    private boolean maxSizeEnabled = true;
    private int currentAttachmentsSize;
    /**
     * Builds two arrays of equal length, where index i in both refers to the i-th selected item.
     * Where an item has no thumbnail path, the full path is used instead. With nothing selected it
     * only shows a toast and the activity stays open.
     */
    View.OnClickListener sendClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            List<GalleryItem> list = galleryAdapter.getSelectedItems();
            if (list.size() == 0) {
                CommonUtils.showToast(GalleryActivity.this, "请选择要发送的图片", Toast.LENGTH_SHORT);
            } else {
                String[] all_path = new String[list.size()];
                String[] THUMBNAIL_PATH = new String[list.size()];
                for (int i = 0; i < all_path.length; i++) {
                    all_path[i] = list.get(i).getSdcardPath();
                    THUMBNAIL_PATH[i] = list.get(i).getSdcardThumbnailPath();
                    if (THUMBNAIL_PATH[i] == null)
                        THUMBNAIL_PATH[i] = all_path[i];
                }
                Intent intent = new Intent();
                intent.putExtra(EXTRA_ALL_PATH, all_path);
                intent.putExtra(EXTRA_THUMBNAIL_PATH, THUMBNAIL_PATH);
                setResult(RESULT_OK, intent);
                GalleryActivity.this.finish();
            }
        }
    };
    /**
     * After each toggle the count badge and the send button follow the selection size; for
     * example, going from 1 selected to 0 hides the badge and disables send.
     */
    AdapterView.OnItemClickListener multiSelectItemListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            galleryAdapter.toggleSelection(view, position);

            int selectedItemCount = galleryAdapter.getSelectedItems().size();
            if (selectedItemCount > 0) {
                selectedCountBg.setVisibility(View.VISIBLE);
                selectedCount.setVisibility(View.VISIBLE);
                selectedCount.setText(String.valueOf(selectedItemCount));
                sendButton.setEnabled(true);
            } else {
                selectedCountBg.setVisibility(View.GONE);
                selectedCount.setVisibility(View.GONE);
                sendButton.setEnabled(false);
            }
        }
    };
    /**
     * Single mode finishes on the first tap, returning only the tapped item's full path.
     */
    AdapterView.OnItemClickListener singleSelectItemListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            GalleryItem galleryItem = galleryAdapter.getGalleryItem(position);
            Intent intent = new Intent().putExtra("single_path", galleryItem.getSdcardPath());
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    private void checkEmpty() {
        if (galleryAdapter.isEmpty()) {

        }
    }

    /**
     * Queries external images whose BUCKET_ID equals galleryId, highest _ID first, reading each
     * row's id and file path. Any exception is printed and the items gathered so far are returned,
     * so the caller gets a possibly empty list rather than an error.
     */
    private ArrayList<GalleryItem> loadGalleryItems() {
        ArrayList<GalleryItem> result = new ArrayList<GalleryItem>();
        String[] selectionArgs = new String[]{galleryId};
        try {
            String[] projection = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
            Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    MediaStore.Images.Media.BUCKET_ID + " = ?", selectionArgs, BaseColumns._ID + " DESC");
            // A null or empty cursor yields an empty result.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    GalleryItem galleryItem = new GalleryItem();
                    galleryItem.setId(cursor.getString(cursor.getColumnIndex(BaseColumns._ID)));
                    galleryItem.setSdcardPath(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                    result.add(galleryItem);
                }
            }
            if (cursor != null) {
                cursor.close();
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
        return result;
    }

    private void handleIntentData() {
        galleryId = getIntent().getStringExtra("SELECTED_GALLERY_ID");
        multiSelect = getIntent().getBooleanExtra(EXTRA_IS_MULTI_SELECT, true);
        maxSizeEnabled = getIntent().getBooleanExtra(EXTRA_IS_MAX_SIZE_ENABLE, true);
        currentAttachmentsSize = getIntent().getIntExtra(EXTRA_CURRENT_ATTACHMENTS_SIZE, 0);
    }

    private void init() {
        contentResolver = getContentResolver();
        // Created here on the main thread, so the worker's post below runs on the main thread.
        mHandler = new Handler();
        gridView = (GridView) this.findViewById(R.id.media_in_folder_gv);
        galleryAdapter = new GalleryAdapter(this);
        galleryAdapter.setMaxSizeEnabled(maxSizeEnabled);
        galleryAdapter.setCurrentAttachmentsSize(currentAttachmentsSize);

        ImageButton backBtn = (ImageButton) this
                .findViewById(R.id.title_left_button);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button returns code 99, a value separate from the cancel button's
                // RESULT_CANCELED.
                setResult(99);
                finish();
            }
        });
        // cancel btn
        Button cancelBtn = (Button) findViewById(R.id.title_right_cancel_button);
        cancelBtn.setVisibility(View.VISIBLE);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        sendButton = (Button) findViewById(R.id.media_send);
        sendButton.setOnClickListener(sendClickListener);
        // Only multi-select mode shows the send button; single mode returns on tap.
        if (multiSelect) {
            gridView.setOnItemClickListener(multiSelectItemListener);
            sendButton.setVisibility(View.VISIBLE);
        } else {
            gridView.setOnItemClickListener(singleSelectItemListener);
            sendButton.setVisibility(View.GONE);
        }
        selectedCountBg = (ImageView) findViewById(R.id.media_selected_count_bg);
        selectedCount = (TextView) findViewById(R.id.media_selected_count);

        galleryAdapter.setMultiSelect(multiSelect);
        gridView.setAdapter(galleryAdapter);
        // 读取图库信息
        Thread thread = new Thread() {
            @Override
            public void run() {
                // The media-store query runs off the main thread, and the adapter receives the
                // data only on the main thread through mHandler.
                final ArrayList<GalleryItem> galleryItems = loadGalleryItems();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        galleryAdapter.setData(galleryItems);
                        checkEmpty();
                    }
                });
            }

            ;
        };
        thread.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mx_sd_card_media_folder_preview);
        handleIntentData();
        // An absent or empty bucket id leaves nothing to list, so the activity asks to close.
        if (galleryId == null || "".equals(galleryId)) {
            finish();
        }
        init();
    }

    /**
     * The hardware back key gives the same result code 99 as the back button.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                setResult(99);
                finish();
                break;
        }

        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Lists the device's image folders (MediaStore buckets) in a grid, each with its newest image as
 * thumbnail and its image count, newest folder first. onCreate reads the attachment extras and
 * calls init, which sets up the title bar and grid and then runs loadGroups on a new thread,
 * posting the result back to refill the adapter's list. Tapping a folder opens GalleryActivity for
 * it with request code 3, forwarding the multi-select and size extras. onActivityResult then
 * passes an OK result on to this screen's caller, or closes this screen on cancel.
 */
package com.welbefen.kit.internal.common;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.welbefen.kit.GalleryAdapter;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.GalleryGroupItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GalleryGroupActivity extends BaseActivity {

  /**
   * Intent extra key, read from this activity's own intent with a default of true and forwarded to
   * GalleryActivity.
   */
  public static final String IS_MULTI_SELECT = "is_multi_select";

  /**
   * Read in onCreate with a default of 0 and passed unchanged to GalleryActivity.
   */
  private int currentAttachmentsSize;

  private boolean maxSizeEnabled;

  private GridView gridView;

  private GalleryAdapter galleryAdapter;

  private Handler mHandler = null;

  /**
   * The same list object is handed to galleryAdapter, so it is refilled in place rather than
   * replaced.
   */
  private List<GalleryGroupItem> data = new ArrayList<GalleryGroupItem>();

  /**
   * Keyed by bucket id. It keeps the first row seen for each bucket, which is that bucket's newest
   * image because the query sorts by DATE_ADDED descending.
   */
  private Map<String, GalleryGroupItem> groupMap = new HashMap<String, GalleryGroupItem>();

  /**
   * Running image count per bucket id, kept alongside groupMap.
   */
  private Map<String, Integer> groupCountMap = new HashMap<String, Integer>();

  private ContentResolver contentResolver = null;

  private void checkEmpty() {

    if (this.data.isEmpty()) {

    }
  }

  /**
   * Runs on the worker thread from init. It makes one query, groups the rows by bucket, drops the
   * filtered names, attaches the counts and sorts.
   */
  private List<GalleryGroupItem> loadGroups() {
    String orderBy = MediaStore.Images.Media.DATE_ADDED + " DESC";
    String[] projection = { MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.BUCKET_ID,
        MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA };
    String sermWhere = "";
    Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, sermWhere, null,
        orderBy);
    String bucketId = "";
    // A null or empty cursor skips the loop.
    if (cursor != null && cursor.getCount() > 0) {
      while (cursor.moveToNext()) {
        bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
        if (groupMap.containsKey(bucketId)) {
          // Example: three images in bucket A. The first row creates the item with count 1, and
          // the next two raise it to 3.
          int count = groupCountMap.get(bucketId);
          groupCountMap.put(bucketId, count + 1);
          continue;
        }
        GalleryGroupItem item = new GalleryGroupItem();
        item.setGroupID(bucketId);
        item.setName(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)));
        item.setLatestDateAdded(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED)));
        item.setGroupThumbnailPath(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
        groupMap.put(bucketId, item);
        groupCountMap.put(bucketId, 1);
      }
    }
    if (cursor != null) {
      cursor.close();
    }
    List<GalleryGroupItem> response = new ArrayList<GalleryGroupItem>();
    Iterator<Map.Entry<String, GalleryGroupItem>> entries = groupMap.entrySet().iterator();
    while (entries.hasNext()) {
      Map.Entry<String, GalleryGroupItem> entry = entries.next();

      GalleryGroupItem item = entry.getValue();
      // Buckets with a missing or empty name or a name starting with "drawable-" are counted but not listed.
      if (item.getName() == null || "".equals(item.getName()) || item.getName().startsWith("drawable-")) {
        continue;
      }
      // The count covers every image in the bucket, not just the row that supplied the thumbnail.
      item.setGroupPictureCount(groupCountMap.get(item.getGroupID()));
      response.add(item);
    }
    // Newest first. Example: with latest dates 100 and 200, compare(item100, item200) returns 200
    // - 100 = 100 > 0, so item200 sorts ahead.
    Collections.sort(response, new Comparator() {

      @Override
      public int compare(Object o1, Object o2) {
        return compareByDateAdded((GalleryGroupItem) o1, (GalleryGroupItem) o2);
      }

      public int compareByDateAdded(GalleryGroupItem o1, GalleryGroupItem o2) {
        return o2.getLatestDateAdded() - o1.getLatestDateAdded();
      }
    });

    return response;
  }

  /**
   * Looks up views, so it must run after setContentView, as onCreate does.
   */
  private void init() {
    contentResolver = GalleryGroupActivity.this.getContentResolver();
    findViewById(R.id.title_left_button).setVisibility(View.GONE);
    TextView title_name = (TextView) findViewById(R.id.title_name);
    title_name.setVisibility(View.VISIBLE);
    title_name.setText(R.string.mx_gallery_title);
    Button title_left_menu = (Button) findViewById(R.id.title_right_cancel_button);
    title_left_menu.setVisibility(View.VISIBLE);
    title_left_menu.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        finish();
      }
    });
    gridView = (GridView) findViewById(R.id.media_gv);

    galleryAdapter = new GalleryAdapter(GalleryGroupActivity.this, data);
    gridView.setAdapter(galleryAdapter);
    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes data, which is the list the adapter displays.
        GalleryGroupItem item = data.get(position);
        Intent intent = new Intent(GalleryGroupActivity.this, GalleryActivity.class);
        intent.putExtra("SELECTED_GALLERY_ID", item.getGroupID());
        intent.putExtra(IS_MULTI_SELECT, getIntent().getBooleanExtra(IS_MULTI_SELECT, true));
        intent.putExtra("INTENT_KEY_CURRENT_ATTACHMENTS_SIZE", currentAttachmentsSize);
        intent.putExtra("IS_MAX_SIZE_ENABLE", maxSizeEnabled);
        // Request code 3 is the one onActivityResult checks before forwarding an OK result.
        startActivityForResult(intent, 3);
      }
    });

    mHandler = new Handler();
    new Thread() {

      @Override
      public void run() {
        final List<GalleryGroupItem> groups = loadGroups();
        // mHandler was created in init on the calling thread, so this runnable, with the
        // adapter update, runs there, while loadGroups runs on the new thread.
        mHandler.post(new Runnable() {

          @Override
          public void run() {
            // Clearing and adding keeps the adapter's list reference the same, so
            // notifyDataSetChanged shows the new groups.
            data.clear();
            data.addAll(groups);
            galleryAdapter.notifyDataSetChanged();
            checkEmpty();
          }
        });
      }
    }.start();

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Result code 99 leaves this screen open, unlike a cancel.
    if (resultCode == 99) {
      return;
    }

    // Any other pairing, such as OK with a different request code, leaves the screen open.
    if (resultCode == Activity.RESULT_CANCELED) {
      finish();
    } else if (resultCode == Activity.RESULT_OK && requestCode == 3) {
      setResult(RESULT_OK, data);
      finish();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.mx_sd_card_media_folder);
    // Read before init so the grid's click listener can forward them.
    currentAttachmentsSize = getIntent().getIntExtra("INTENT_KEY_CURRENT_ATTACHMENTS_SIZE", 0);
    maxSizeEnabled = getIntent().getBooleanExtra("IS_MAX_SIZE_ENABLE", true);
    init();
  }
}

/*
 * Full-screen pager for a list of images passed in by intent. Each page shows its normal image,
 * with its thumbnail as the loading placeholder, and can load an original image on demand. The
 * pager adapter builds each page and loads the normal image through the image loader; when the
 * disk-cache file is absent for a remote URL, it first downloads the image straight into that
 * cache path. Finishing a load sets a shared flag and attaches zoom support. onPageSelected
 * rewires the title, the right button and the load-original bar for the page shown. The right
 * button either saves the cached image to the gallery or, in cancelable mode, returns the page
 * index to delete.
 */
package com.welbefen.kit.internal.common;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.MXKit;
import com.welbefen.kit.R;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ImageZoomAttacher;
import com.welbefen.kit.DownloadTask;
import com.welbefen.kit.DownloadListener;
import com.welbefen.kit.DownloadManager;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.ImageUrl;
import com.welbefen.kit.internal.common.view.ImageViewPager;
import com.mx.nostra13.universalimageloader.core.DisplayImageOptions;
import com.mx.nostra13.universalimageloader.core.ImageLoader;
import com.mx.nostra13.universalimageloader.core.assist.FailReason;
import com.mx.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ImageDetailsActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Intent extra key for the serializable List<ImageUrl> that the pager shows; read in
     * readIntentExtras.
     */
    public final static String imageUrlsKey    = "image_urls";

    /**
     * Intent extra key for the start page index; a missing extra reads as -1.
     */
    public final static String imagePositionKey = "image_position";

    /**
     * Index of the page shown first; set from the intent and not updated when the user swipes.
     */
    private int                currentPosition;

    private ImageViewPager     viewPager        = null;

    private ImagePagerAdapter  adapter          = null;

    private LinearLayout       loadOrgContainer = null;

    private Button             loadOrgButton    = null;

    /**
     * Replaced by the list read from the intent in onCreate; the adapter and onPageSelected index
     * into it by page position.
     */
    private List<ImageUrl>     imageUrls        = new ArrayList<ImageUrl>();

    /**
     * Pages whose image was saved in this session; onPageSelected disables the save button for any
     * page found here via contains.
     */
    private List<ImageUrl>     savedUrls        = new ArrayList<ImageUrl>();

    private TextView           titleText;

    private ImageLoader        imageLoader      = null;

    /**
     * Rebuilt in each instantiateItem call, so it carries the thumbnail placeholder of the most
     * recently built page; the load-original click reuses it.
     */
    private DisplayImageOptions displayOptions;

    /**
     * One flag for the whole activity, set when any page's normal image finishes loading; the save
     * click checks it before saving the normal URL.
     */
    private boolean            normalLoaded;

    private ProgressBar        firstloading     = null;

    private DownloadManager    fileDownloader;

    private Button             rightButton;

    /**
     * Comes from the INTENT_KEY_CANCELABLE extra: true turns the right button into delete and
     * makes both title buttons set a result before finishing.
     */
    private boolean            cancelable       = false;

    private int readIntentExtras() {

        // Both title actions later depend on these values, so this runs before the pager and title
        // are set up.
        currentPosition = this.getIntent().getIntExtra(imagePositionKey, -1);
        imageUrls = (List<ImageUrl>) this.getIntent().getSerializableExtra(imageUrlsKey);
        this.cancelable = this.getIntent().getBooleanExtra("INTENT_KEY_CANCELABLE", false);
        return currentPosition;
    }

    // 保存图片
    private void saveImage(String urlStr) {

        if ((urlStr.startsWith("file://") == false) && (urlStr.startsWith("http") == false)) {
            urlStr = MXKit.getInstance().getKitConfiguration().getServerHost() + urlStr;
        }

        Bitmap bitmap = null;

        // Only the disk cache is read; if the image was never cached, nothing is inserted and no
        // toast is shown.
        File imageFile = this.imageLoader.getDiskCache().get(urlStr);

        ContentResolver cr = getContentResolver();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        // The gallery title comes from the current time to the second, so two saves within the
        // same second get the same title.
        String picName = "IMG_" + sdf.format(new Date());
        try {
            if (imageFile != null && imageFile.exists()) {
                bitmap = imageLoader.loadImageSync("file://" + imageFile.getAbsolutePath());

                if (bitmap != null) {
                    // insertImage returns a content URI; it is turned into a file path so the
                    // media scanner broadcast can point at the new file.
                    String url = MediaStore.Images.Media.insertImage(cr, bitmap, picName, picName);
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    String photoPahth = CommonUtils.getPathFromUri(this, Uri.parse(url));
                    intent.setData(Uri.fromFile(new File(photoPahth)));
                    sendBroadcast(intent);
                    CommonUtils.showToast(ImageDetailsActivity.this,
                                  "图片已保存到相册",
                                  Toast.LENGTH_SHORT);
                }
            }
        } catch (Exception e) {
            Log.e("welbefen", e.getMessage());
            CommonUtils.showToast(ImageDetailsActivity.this,
                          "图片保存失败",
                          Toast.LENGTH_SHORT);
        } finally {
            // Recycled in finally on both the success and the failure path, since the bitmap was
            // only needed for the insert.
            if (bitmap != null) bitmap.recycle();
        }
    }

    /**
     * Wires the views, reads the intent, attaches the adapter at the start page and labels the
     * right button by mode. In cancelable mode the left button returns RESULT_OK with
     * IMAGE_REMOVE_POSITION set to -1 rather than a page index.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.mx_image_details);
        fileDownloader = DownloadManager.getInstance(this);
        imageLoader = ImageLoader.getInstance();
        titleText = (TextView) findViewById(R.id.title_name);
        firstloading = (ProgressBar) findViewById(R.id.firstloading);
        findViewById(R.id.title_left_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (ImageDetailsActivity.this.cancelable) {
                    Intent intent = new Intent();
                    intent.putExtra("IMAGE_REMOVE_POSITION", -1);
                    setResult(BaseActivity.RESULT_OK, intent);
                }
                finish();
            }
        });

        loadOrgContainer = (LinearLayout) findViewById(R.id.load_org_btn_container);
        loadOrgButton = (Button) findViewById(R.id.load_org_btn);
        // Must come before setAdapter, since the adapter's count and pages come from imageUrls.
        readIntentExtras();
        viewPager = (ImageViewPager) findViewById(R.id.view_pager);
        adapter = new ImagePagerAdapter();
        viewPager.setAdapter(adapter);
        // Set before the listener is attached, so this call does not reach onPageSelected.
        viewPager.setCurrentItem(currentPosition);
        viewPager.setOnPageChangeListener(this);
        viewPager.setEnabled(false);
        // The integer addition runs before the string concatenation: position 0 of 5 images shows
        // "1/5".
        titleText.setText(currentPosition + 1 + "/" + imageUrls.size());
        rightButton = (Button) findViewById(R.id.title_right_button);
        if (this.cancelable) {
            rightButton.setText(R.string.mx_delete);
        } else {
            rightButton.setText(R.string.mx_save);
        }
        rightButton.setVisibility(View.VISIBLE);
        // Called directly so the start page gets the same button, title and load-original setup as
        // a page reached by swiping.
        this.onPageSelected(currentPosition);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Rebinds the single right button and the load-original button to the page at position,
     * replacing the previous page's listeners; the closures capture position and its ImageUrl.
     */
    @Override
    public void onPageSelected(final int position) {

        final ImageUrl imageUrl = imageUrls.get(position);
        // Disables saving for a page already saved in this session.
        if (savedUrls.contains(imageUrl)) {
            rightButton.setEnabled(false);
        } else {
            rightButton.setEnabled(true);
        }
        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (ImageDetailsActivity.this.cancelable) {
                    Intent intent = new Intent();
                    intent.putExtra("IMAGE_REMOVE_POSITION", position);
                    setResult(BaseActivity.RESULT_OK, intent);
                    finish();
                } else {
                    // Saves the original if it was loaded for this page; otherwise it saves the
                    // normal URL once normalLoaded is set, and if neither holds, a toast asks the
                    // user to retry later.
                    if (imageUrl.isLoadedOrg()) {
                        saveImage(imageUrl.getOrignalUrl());
                        rightButton.setEnabled(false);
                        // Marks the page as saved so returning to it keeps the button disabled.
                        savedUrls.add(imageUrl);
                    } else {
                        if (ImageDetailsActivity.this.normalLoaded) {
                            saveImage(imageUrl.getNormalUrl());
                            rightButton.setEnabled(false);
                            savedUrls.add(imageUrl);
                        } else {
                            CommonUtils.showToast(ImageDetailsActivity.this, "图片还未下载完全，请稍后再试", Toast.LENGTH_SHORT);
                        }
                    }
                }
            }
        });
        titleText.setText(position + 1 + "/" + imageUrls.size());
        // The bar is hidden when there is no original URL or the original is already shown.
        if (imageUrl.haveOrgUrl() == false || imageUrl.isLoadedOrg()) {
            loadOrgContainer.setVisibility(View.GONE);
        } else {
            loadOrgContainer.setVisibility(View.VISIBLE);
            loadOrgButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    loadOrgContainer.setVisibility(View.GONE);

                    // Finds the current page's view because instantiateItem tags each page view
                    // with its ImageUrl.
                    final ImageView imageView = (ImageView) viewPager.findViewWithTag(imageUrl);
                    final String orignalUrl = imageUrl.getOrignalUrl();
                    if (orignalUrl != null && !"".equals(orignalUrl)) {
                        String loadUrl = orignalUrl;
                        // Same host prefixing as saveImage, so the original is cached under the
                        // key saveImage later looks up.
                        if ((loadUrl.startsWith("file://") == false) && (loadUrl.startsWith("http") == false)) {
                            loadUrl = MXKit.getInstance().getKitConfiguration().getServerHost() + loadUrl;
                        }
                        // Loads the original into the same view with the shared displayOptions,
                        // replacing the normal image.
                        imageLoader.displayImage(loadUrl, imageView, displayOptions, new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                                firstloading.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                                firstloading.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {

                                firstloading.setVisibility(View.GONE);
                                ImageZoomAttacher vad = new ImageZoomAttacher(imageView);

                                // Marks the original as loaded so onPageSelected hides the bar and
                                // the save click uses the original URL for this page.
                                imageUrl.setLoadedOrg(true);
                                // Notifies the ImageUrl's own listener, if one is set, with the
                                // unprefixed original URL.
                                ImageUrl.ImageUrlLoadedListener listener = imageUrl.getListener();
                                if (listener != null) {
                                    listener.onOrgnalUrlLoaded(orignalUrl);
                                }
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                firstloading.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Builds one ImageView per image on demand and removes it when the pager discards it; the view
     * itself is returned as the page key.
     */
    class ImagePagerAdapter extends PagerAdapter {

        private ImagePagerAdapter() {

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView((View) object);
        }

        @Override
        public int getCount() {

            return imageUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            ImageUrl imageUrl = imageUrls.get(position);
            String thumbnailUrl = imageUrl.getThumbnailUrl();

            // The normal URL is what each page displays; the original is loaded only on request
            // from onPageSelected.
            String orignalUrl = imageUrl.getNormalUrl();

            ImageView imageView = null;

            // With a null or empty normal URL, no view is built or added and null is returned for
            // that page.
            if (orignalUrl != null && !"".equals(orignalUrl)) {

                Bitmap thumbnailBitmap = null;
                if (thumbnailUrl != null && !"".equals(thumbnailUrl)) {

                    // Local thumbnails are decoded directly; remote ones are used only when
                    // already in the disk cache, so building a page never fetches a thumbnail.
                    if (thumbnailUrl.startsWith("file://")) {
                        try {
                            thumbnailBitmap = imageLoader.loadImageSync(thumbnailUrl);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (thumbnailUrl.startsWith("http") == false) {
                            thumbnailUrl = MXKit.getInstance().getKitConfiguration().getServerHost() + thumbnailUrl;
                        }
                        File imageFile = imageLoader.getDiskCache().get(thumbnailUrl);
                        if (imageFile != null && imageFile.exists()) {
                            try {
                                thumbnailBitmap = imageLoader.loadImageSync("file://" + imageFile.getAbsolutePath());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                BitmapDrawable bitmapDrawable = null;
                // A missing or recycled thumbnail leaves the placeholder null.
                if (thumbnailBitmap != null && !thumbnailBitmap.isRecycled()) {
                    bitmapDrawable = new BitmapDrawable(getResources(), thumbnailBitmap);
                }
                // Memory caching is off and disk caching is on, so full images persist only on
                // disk, which is where saveImage looks for them.
                displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(bitmapDrawable)
                                                                  .cacheInMemory(false)
                                                                  .cacheOnDisk(true)
                                                                  .build();

                View imageLayout = LayoutInflater.from(ImageDetailsActivity.this).inflate(R.layout.mx_zoom_image_layout,
                                                                                          null);
                imageView = (ImageView) imageLayout;
                // Prefixed so the cache lookup below and later saves use the same key form.
                if ((orignalUrl.startsWith("file://") == false) && (orignalUrl.startsWith("http") == false)) {
                    orignalUrl = MXKit.getInstance().getKitConfiguration().getServerHost() + orignalUrl;
                }

                // The result picks one of three paths: no cache file object, a cache path whose
                // file is absent for a remote URL, or anything else, which is displayed directly.
                File imageFile = imageLoader.getDiskCache().get(orignalUrl);
                // With no cache file object, the loader fetches and caches the image itself.
                if (imageFile == null) {
                    final ImageView finalImageView = imageView;
                    imageLoader.displayImage(orignalUrl, imageView, displayOptions, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                            firstloading.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                            firstloading.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View imageView, Bitmap bitmap) {

                            // Any page that finishes its normal load sets the activity-wide flag
                            // the save click checks.
                            normalLoaded = true;
                            ImageZoomAttacher vad = new ImageZoomAttacher(
                                                        finalImageView);
                            firstloading.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                            firstloading.setVisibility(View.GONE);
                        }
                    });
                } else if ((imageFile.exists() == false) && (orignalUrl.startsWith("file://") == false)) {
                    // Not cached yet: download into the disk cache location, then display
                    File file = imageFile;
                    String orignalPathString = file.getAbsolutePath();
                    // Splits the cache path so the download lands exactly where the disk cache
                    // looks; for example "/cache/abc" gives the directory "/cache/" and the name
                    // "abc".
                    String orignalDirPathString = orignalPathString.substring(0,
                                                                              orignalPathString.lastIndexOf(File.separator) + 1);
                    String orignalFileNameString = orignalPathString.substring(orignalPathString.lastIndexOf(File.separator) + 1);
                    final String loadUrl = orignalUrl;
                    final ImageView finalImageView = imageView;
                    fileDownloader.addTask(orignalUrl, orignalFileNameString, orignalDirPathString, new DownloadListener() {

                        @Override
                        public void onQueued(DownloadTask task) {

                        }

                        @Override
                        public void onPrepared(DownloadTask task) {

                            // Shows the spinner and starts the task only once the manager reports
                            // it prepared.
                            firstloading.setVisibility(View.VISIBLE);
                            fileDownloader.startTask(task);
                        }

                        @Override
                        public void onFinished(final DownloadTask task) {

                            // With the file now at its cache path, the loader is asked to display
                            // the same URL.
                            imageLoader.displayImage(loadUrl,
                                                     finalImageView,
                                                     displayOptions,
                                                     new ImageLoadingListener() {

                                                         @Override
                                                         public void onLoadingStarted(String imageUri,
                                                                                      View view) {

                                                         }

                                                         @Override
                                                         public void onLoadingCancelled(String imageUri,
                                                                                        View view) {

                                                             firstloading.setVisibility(View.GONE);
                                                         }

                                                         @Override
                                                         public void onLoadingComplete(String imageUri,
                                                                                       View imageView,
                                                                                       Bitmap bitmap) {

                                                             normalLoaded = true;

                                                             ImageZoomAttacher vad = new ImageZoomAttacher(
                                                                                                         finalImageView);
                                                             firstloading.setVisibility(View.GONE);
                                                         }

                                                         @Override
                                                         public void onLoadingFailed(String imageUri,
                                                                                     View view,
                                                                                     FailReason failReason) {

                                                             firstloading.setVisibility(View.GONE);
                                                         }
                                                     });

                            // Each end state (finished, cancelled or failed) removes the task from
                            // the manager.
                            fileDownloader.removeTask(task);
                        }

                        @Override
                        public void onCancelled(DownloadTask task) {

                            fileDownloader.removeTask(task);
                        }

                        @Override
                        public void onError(DownloadTask task,
                                      Throwable e) {

                            fileDownloader.removeTask(task);
                        }
                    });
                } else {
                    final ImageView finalImageView = imageView;
                    imageLoader.displayImage(orignalUrl, imageView, displayOptions, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                            firstloading.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                            firstloading.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View imageView, Bitmap bitmap) {

                            normalLoaded = true;
                            ImageZoomAttacher vad = new ImageZoomAttacher(
                                                        finalImageView);
                            firstloading.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                            firstloading.setVisibility(View.GONE);
                        }
                    });
                }

                // Tagging with the ImageUrl lets onPageSelected find this page's view for the
                // original-image load.
                imageView.setTag(imageUrl);
                container.addView(imageView);
            }
            return imageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            // Works by identity because instantiateItem returns the view itself as the page key.
            return view == object;
        }

    }

}

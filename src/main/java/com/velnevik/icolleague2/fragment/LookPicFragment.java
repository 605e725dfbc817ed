/*
 * Shows one photo in a zoomable MyPhotoView, loaded either from a URL with a thumbnail and loading
 * layout or from a local file path. newInstance packs the photo bean, a top height and the bean's
 * type into the arguments, onCreate reads them back, and onCreateView builds the view from them. A
 * tap closes the host activity, and a long press hands the photo's url and type to an optional
 * callback. onDestroy frees the thumbnail bitmap and drops the fragment's references.
 */
package com.velnevik.icolleague2.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velnevik.bean.BasePhotoBean;
import com.velnevik.icolleague2.AdapterOnItemOperate;
import com.velnevik.icolleague2.base.R;
import com.velnevik.icolleague2.view.MyPhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoViewAttacher;

public class LookPicFragment extends Fragment {

    /**
     * Filled from the arguments in onCreate. Its url is a network address or a file path,
     * depending on isNetResource.
     */
    private BasePhotoBean bean;
    private MyPhotoView photoView;
    /**
     * Optional. It must be set before a long press for the caller to be notified.
     */
    private AdapterOnItemOperate adapterOnItemOperate;
    private RelativeLayout loadingLayout;
    private int topHeight;
    private ImageView smallImageView;
    /**
     * Copied from bean.type in newInstance and passed with the url on a long press.
     */
    private int imageType;

    public void setAdapterOnItemOperate(AdapterOnItemOperate adapterOnItemOperate) {
        this.adapterOnItemOperate = adapterOnItemOperate;
    }

    /**
     * Use this instead of the constructor, because onCreate reads the arguments set here and
     * getArguments() would otherwise be null. bean must be non-null, since bean.type is read
     * directly.
     */
    public static LookPicFragment newInstance(BasePhotoBean bean, int topHeight1) {
        LookPicFragment fragment = new LookPicFragment();
        Bundle args = new Bundle();
        args.putSerializable("photoBean", bean);
        args.putInt("topHeight", topHeight1);
        args.putInt("imageType", bean.type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bean = (BasePhotoBean) getArguments().getSerializable("photoBean");
        topHeight = getArguments().getInt("topHeight");
        imageType = getArguments().getInt("imageType");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_photoview_fragment, null);
        photoView = (MyPhotoView) view.findViewById(R.id.photo_view);
        loadingLayout = (RelativeLayout) view.findViewById(R.id.loadingLayout);
        smallImageView = (ImageView) view.findViewById(R.id.base_small_iv);
        photoView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        photoView.setTopHeight(topHeight);
        try {
            // For a network photo, the thumbnail, when one is given, is shown in smallImageView
            // while setImageUri loads bean.url with loadingLayout. A local photo is read directly
            // from bean.url as a file path.
            if (bean.isNetResource) {
                if (!TextUtils.isEmpty(bean.thumUrl)) {
                    ImageLoader.getInstance().displayImage(bean.thumUrl, smallImageView);
                }
                photoView.setImageUri(bean.url, loadingLayout, null);
            } else {
                photoView.setImageFilePath(bean.url);
            }
            // A tap on the photo finishes the host activity. The catch covers getActivity()
            // returning null once the fragment is detached.
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    try {
                        getActivity().finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (adapterOnItemOperate != null) {
                        adapterOnItemOperate.onItemClick(bean.url, imageType);
                    }
                    // Returning true consumes the long press whether or not a callback is set.
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The thumbnail is cleared with setImageResource(0) before its bitmap is recycled, so the
     * ImageView never draws a recycled bitmap. The isRecycled check prevents a second recycle.
     */
    @Override
    public void onDestroy() {
        if (photoView != null) {
            photoView.destroyDrawingCache();
        }
        if (smallImageView != null) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) smallImageView.getDrawable();
            if (bitmapDrawable != null) {
                Bitmap bitmap = bitmapDrawable.getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    smallImageView.setImageResource(0);
                    bitmap.recycle();
                }
            }
        }
        // Dropping these references lets the views, callback and bean be collected even while the
        // fragment instance itself is still held.
        smallImageView = null;
        photoView = null;
        adapterOnItemOperate = null;
        loadingLayout = null;
        bean = null;
        super.onDestroy();
    }
}

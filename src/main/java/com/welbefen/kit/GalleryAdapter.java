/*
 * Binds the cells of a grid that shows either picture folders (name with count, and thumbnail) or
 * the pictures of one folder, loading images from local file paths. The list starts with folders,
 * and setData swaps in pictures. toggleSelection keeps a list of picked pictures, sets each item's
 * own flag to match and redraws. With the limit enabled, it refuses a new pick once picks plus the
 * attachments already held reach 9.
 */
package com.welbefen.kit;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.mx.nostra13.universalimageloader.core.ImageLoader;
import com.welbefen.kit.internal.common.bean.GalleryGroupItem;
import com.welbefen.kit.internal.common.bean.GalleryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The gallery picker's grid: the picture folders, or the pictures of one (multi-select marks the
 * picked ones; with the size limit, at most 9 attachments in all).
 */
public class GalleryAdapter extends KitListAdapter<Object> {

    private static final int MAX_ATTACHMENTS = 9;

    private boolean multiSelect;
    private boolean maxSizeEnabled;
    /**
     * Attachments the message already carries; they count against the limit together with the
     * picks.
     */
    private int currentAttachmentsSize;
    private final List<GalleryItem> selectedItems = new ArrayList<GalleryItem>();

    public GalleryAdapter(Context context) {
        super(context, new ArrayList<Object>(), true);
    }

    @SuppressWarnings("unchecked")
    public GalleryAdapter(Context context, List<GalleryGroupItem> groups) {
        super(context, (List<Object>) (List<?>) groups, true);
    }

    @SuppressWarnings("unchecked")
    public void setData(ArrayList<GalleryItem> data) {
        // getGalleryItem and toggleSelection cast items to GalleryItem, so they need the list to
        // hold pictures, as it does after this call.
        items = (List<Object>) (List<?>) data;
        notifyDataSetChanged();
    }

    public GalleryItem getGalleryItem(int position) {
        return (GalleryItem) items.get(position);
    }

    public List<GalleryItem> getSelectedItems() {
        return selectedItems;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public void setMaxSizeEnabled(boolean maxSizeEnabled) {
        this.maxSizeEnabled = maxSizeEnabled;
    }

    public void setCurrentAttachmentsSize(int size) {
        this.currentAttachmentsSize = size;
    }

    /** Picks or unpicks the picture; picking past the limit is refused with a toast. */
    public void toggleSelection(View view, int position) {
        GalleryItem item = getGalleryItem(position);
        // Tapping a picked picture unpicks it, and its flag is cleared along with the list entry.
        if (selectedItems.contains(item)) {
            selectedItems.remove(item);
            item.setSeleted(false);
        } else {
            // With 3 attachments and 6 picks, 6 + 3 = 9 reaches the limit and the seventh pick is
            // refused; with 5 picks, 8 passes.
            if (maxSizeEnabled && selectedItems.size() + currentAttachmentsSize >= MAX_ATTACHMENTS) {
                Toast.makeText(context, "最多选择" + MAX_ATTACHMENTS + "张", Toast.LENGTH_SHORT).show();
                return;
            }
            selectedItems.add(item);
            item.setSeleted(true);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void bind(int position, Object item, Holder h, View row) {
        if (item instanceof GalleryItem) {
            GalleryItem g = (GalleryItem) item;
            h.title.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage("file://" + g.getSdcardPath(), h.icon, ImageDefaults.DISPLAY_OPTIONS);
            if (multiSelect) {
                h.check.setVisibility(View.VISIBLE);
                // The mark is read from the picked list on each bind, so the redraw after
                // toggleSelection shows the change.
                h.check.setChecked(selectedItems.contains(g));
            }
        } else if (item instanceof GalleryGroupItem) {
            GalleryGroupItem g = (GalleryGroupItem) item;
            h.title.setText(g.getName() + " (" + g.getGroupPictureCount() + ")");
            ImageLoader.getInstance().displayImage("file://" + g.getGroupThumbnailPath(), h.icon, ImageDefaults.DISPLAY_OPTIONS);
        }
    }
}

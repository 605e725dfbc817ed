/*
 * Turns a list of AppInfo into list rows showing the app name and avatar. Rows are reused through
 * a ViewHolder kept in each view's tag, so a recycled view skips inflation and lookups. The list
 * is held by reference, so the owner can change it and call notifyDataSetChanged.
 */
package com.welbefen.kit.ui.appcenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbefen.kit.ImageDefaults;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.common.bean.appstore.AppInfo;
import com.mx.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AppsAddAdapter extends BaseAdapter {
  /**
   * Shared with the caller, not copied; getCount and getItem read whatever the list holds now.
   */
  private List<AppInfo> data = null;
  private Context ctx;

  /**
   * Reassigned on every getView call; it only holds the holder of the row being bound.
   */
  private ViewHolder holder;

  public AppsAddAdapter(Context context, List<AppInfo> list) {
    super();
    this.ctx = context;
    this.data = list;
  }

  @Override
  public int getCount() {
    return data.size();
  }

  @Override
  public Object getItem(int position) {
    return data.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The row position doubles as the id, so ids change when the list is reordered.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View v = convertView;
    AppInfo currentInfo = null;
    Runtime rt = Runtime.getRuntime();
    try {
      currentInfo = data.get(position);
      // Only a new view is inflated and given a holder; a recycled one already carries its holder
      // in its tag.
      if (v == null) {
        holder = new ViewHolder();
        v = LayoutInflater.from(ctx).inflate(R.layout.mx_cmcontact_public_item, null);

        holder.avatar = (ImageView) v.findViewById(R.id.avatar);
        holder.nameView = (TextView) v.findViewById(R.id.name);
        v.setTag(holder);

      } else {
        holder = (ViewHolder) v.getTag();
      }
      ImageLoader imageLoader = ImageLoader.getInstance();
      holder.nameView.setText(currentInfo.getName());
      // With no avatar URL, no load starts; any pending load is cancelled and the image is cleared.
      if (currentInfo.getAvatar_url() != null) {
        imageLoader.displayImage(currentInfo.getAvatar_url(), holder.avatar, ImageDefaults.displayOptions,
                ImageDefaults.loadingListener);
      } else {
        imageLoader.cancelDisplayTask(holder.avatar);
        holder.avatar.setImageDrawable(null);
      }
    } catch (OutOfMemoryError e) {
      // On OutOfMemoryError a collection is requested and the row is returned as far as it got
      // bound.
      rt.gc();
    } catch (Exception e) {
      e.printStackTrace();
    }

    return v;
  }

  class ViewHolder {
    ImageView avatar;
    TextView nameView;

    private ViewHolder() {
    }
  }
}

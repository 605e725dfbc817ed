/*
 * Renders the items of one complaint, each with a pack id, a delete button, a description entry,
 * up to two images and a link to the pack's material screen. Delete sends an HTTP request through
 * ZhqService with this adapter as the callback. A successful reply, tag 1, makes
 * ComplainDetailAc.index reload the complaint by uuid. setUuid and setPackId must run before any
 * row is tapped, since the click handlers read those fields.
 */
package com.renrirex.commerceonline.complain.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.complain.ComplainDetailAc;
import com.renrirex.commerceonline.complain.ComplainInputAc;
import com.renrirex.commerceonline.complain.ComplainMaterialAc;
import com.renrirex.commerceonline.complain.bean.ComplainDetailBean;
import com.renrirex.commerceonline.net.HttpCallback;
import com.renrirex.commerceonline.net.http.ZhqService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.velnevik.icolleague2.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ComplainDetailAdapter extends BaseAdapter implements HttpCallback{
    List<ComplainDetailBean.DataBean.ListItemBean> list = new ArrayList<>();
    Activity activity;
    /**
     * The complaint uuid; it is passed to the input screen and used to reload the details after a
     * delete.
     */
    String uuid;
    /**
     * Tested only for emptiness in the row-tap handler: an empty value turns every row tap into a
     * no-op.
     */
    String packId;
    String firstPackId;
    String firstPackUuid;

    public ComplainDetailAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setList(List<ComplainDetailBean.DataBean.ListItemBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Saves the first pack's id and uuid, which are passed on to the material screen, and the pack
     * id that enables row taps.
     */
    public void setPackId(String firstPackId, String firstPackUuid, String packId) {
        this.firstPackId = firstPackId;
        this.firstPackUuid = firstPackUuid;
        this.packId = packId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_complain_detail_list, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.ed_complain_about_the_number.setText(list.get(position).getPackId());
        // Each row's button deletes by that row's own pack uuid, not by the adapter's pack fields.
        holder.iv_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delete(list.get(position).getPackUuid());
            }
        });
        //描述
        holder.rl_image_describe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the static ComplainDetailAc.type to 1 before leaving, the same value the
                // row-tap handler sets.
                ComplainDetailAc.type = 1;
                Intent intent = new Intent(activity, ComplainInputAc.class);
                intent.putExtra("complaintUuid", uuid);
                intent.putExtra("packUuid", list.get(position).getPackUuid());
                activity.startActivity(intent);
                // finish() closes this screen, so the input screen replaces it instead of stacking
                // on top of it.
                activity.finish();
            }
        });
        // A value of two characters or fewer counts as no image. Glide.clear cancels any pending
        // load so a recycled row cannot receive the previous item's image late, and setting the
        // drawable to null removes what is left.
        if (list.get(position).getImg1().length() > 2) {
            Glide.with(activity)
                    .load(list.get(position).getImg1())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.simple_image_loading)
                    .into(holder.iv_grid_image)
                    .getSize(new SizeReadyCallback() {
                        @Override
                        public void onSizeReady(int width, int height) {

                        }
                    });
        } else {
            Glide.clear(holder.iv_grid_image);
            holder.iv_grid_image.setImageDrawable(null);
        }
        if (list.get(position).getImg2().length() > 2) {
            Glide.with(activity)
                    .load(list.get(position).getImg2())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.simple_image_loading)
                    .into(holder.iv_grid_image_)
                    .getSize(new SizeReadyCallback() {
                        @Override
                        public void onSizeReady(int width, int height) {

                        }
                    });
        } else {
            Glide.clear(holder.iv_grid_image_);
            holder.iv_grid_image_.setImageDrawable(null);
        }
        // The strip is hidden only when both strings are exactly empty. With img1 "ab" and img2
        // "", both images are cleared above, yet the strip stays visible.
        if (list.get(position).getImg1().equals("") && list.get(position).getImg2().equals("")) {
            holder.ll_img.setVisibility(View.GONE);
        } else {
            holder.ll_img.setVisibility(View.VISIBLE);
        }
        holder.rl_complain_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(packId.equals("")){
                    return;
                }
                ComplainDetailAc.type = 1;
                Intent intent=new Intent(activity,ComplainMaterialAc.class);
                intent.putExtra("firstPackUuid",firstPackUuid);
                // Sends the tapped row's pack id, not the packId field, which only decides whether
                // the tap is allowed.
                intent.putExtra("packId",list.get(position).getPackId());
                intent.putExtra("firstPackId",firstPackId);
                activity.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Builds a request URL from the dynamic base URL, the current token and the pack uuid. Tag 1
     * makes the reply go to the delete branch of done.
     */
    private void delete(String packUuid) {
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!deleteComplaintItemInfo.action?token=" + Utils.getToken() + "&packUuid=" + packUuid;
        new ZhqService().complaintDelete(this, 1, url);
    }

    /**
     * Only tag 1 is handled: it logs the reply and asks ComplainDetailAc.index to reload the
     * complaint with uuid and 5. Any other tag is ignored.
     */
    @Override
    public void done(String result, int tag) {
        switch (tag) {
            case 1:
                LogUtil.showLargeLog("删除抱怨=" + result);
                ComplainDetailAc.index.getDate(uuid,5);

                break;
        }
    }

    /**
     * Every failure shows the same toast; the callback carries no tag, so it cannot tell which
     * request failed.
     */
    @Override
    public void error(String error) {
        Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Views of one row, kept as the row view's tag; ButterKnife.bind fills the annotated fields.
     */
    class Holder {
        @BindView(R.id.ed_complain_about_the_number)
        TextView ed_complain_about_the_number;
        @BindView(R.id.iv_reduce)
        ImageButton iv_reduce;
        @BindView(R.id.rl_image_describe)
        RelativeLayout rl_image_describe;
        @BindView(R.id.iv_grid_image)
        ImageView iv_grid_image;
        @BindView(R.id.iv_grid_image_)
        ImageView iv_grid_image_;
        @BindView(R.id.ll_img)
        LinearLayout ll_img;
        @BindView(R.id.rl_complain_detail)
        RelativeLayout rl_complain_detail;

        public Holder(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }
}

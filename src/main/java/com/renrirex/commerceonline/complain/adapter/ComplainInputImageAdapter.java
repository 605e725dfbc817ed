/*
 * Shows one group of complaint image entries, each a map holding two image URLs and a description,
 * as rows with two thumbnails and a text field, each row wrapped in a SliderView. Tapping an image
 * opens an editing screen and passes it the entry's URLs and indices. Text edits are written
 * straight into the shared ComplainInputAc.listMap at the group index mPostion. Tapping the delete
 * area asks the server to delete both images and removes the entry only after it succeeds. The
 * upload path sends an edited bitmap file, swaps the entry in listMap, drops duplicate groups and
 * refreshes the activity's list adapter. Row and group indices must match listMap, because most
 * handlers index into it directly.
 */
package com.renrirex.commerceonline.complain.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.complain.ComplainInputAc;
import com.renrirex.commerceonline.complain.bean.CompalinImgeBean;
import com.renrirex.commerceonline.imageEdit.ComplainDrawSecondAc;
import com.renrirex.commerceonline.imageEdit.MainActivity;
import com.renrirex.commerceonline.utils.PreferencesUtil;
import com.renrirex.commerceonline.utils.ToastUtil;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.renrirex.commerceonline.widget.SliderView;
import com.renrirex.customeraffairs.wxapi.FileUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.google.gson.Gson;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

public class ComplainInputImageAdapter extends BaseAdapter {

    Activity activity;
    /**
     * Read by getView; each entry needs non-null "componentImg1" and "componentImg2" values,
     * because the click handlers call toString on them.
     */
    List<Map<String, Object>> list = new ArrayList<>();
    String componentImg2 = "";
    String componentImg1 = "";
    int width = 0;
    /**
     * Shared by all rows: every text watcher writes componentDesc into it, and upDateImg fills it
     * and appends this same object to listMap.
     */
    Map<String, Object> map = new HashMap<>();
    /**
     * Index of this adapter's group inside ComplainInputAc.listMap, 0 by default; set it before
     * rows are drawn, because the watcher and the description lookup use it as the outer index.
     */
    int mPostion = 0;


    public ComplainInputImageAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setList(List<Map<String, Object>> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setmPostion(int mPostion) {
        this.mPostion = mPostion;
    }

    public void setWidth(int width) {
        this.width = width;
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
    public View getView(final int position, View v, ViewGroup parent) {
        // The cast assumes every recycled view is a SliderView built below; the inflated row is
        // placed inside a new SliderView, and the ViewHolder binds against that wrapper.
        SliderView sliderView = (SliderView) v;
        ViewHolder holder;
        if (sliderView == null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_complain_input_image, parent, false);
            sliderView = new SliderView(activity);
            sliderView.setContentView(view);
            holder = new ViewHolder(sliderView);
            sliderView.setTag(holder);
        } else {
            holder = (ViewHolder) sliderView.getTag();
        }


        // Both thumbnails load with disk caching and a center crop, and show the loading drawable
        // until the entry's URL arrives.
        Glide.with(activity).load(list.get(position).get("componentImg1")).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)

            .placeholder(R.drawable.simple_image_loading)
            .into(holder.tv_img1).getSize(new SizeReadyCallback() {
            @Override
            public void onSizeReady(int width, int height) {
            }
        });

        Glide.with(activity).load(list.get(position).get("componentImg2")).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)

            .placeholder(R.drawable.simple_image_loading)
            .into(holder.tv_img2).getSize(new SizeReadyCallback() {
            @Override
            public void onSizeReady(int width, int height) {

            }
        });


        // Saves both indices to preferences as strings, then opens ComplainDrawSecondAc with the
        // second URL as a one-item "myList" plus both URLs and both indices.
        holder.tv_img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.showLargeLog("firstPosition=" + position);
                LogUtil.showLargeLog("first mPosition=" + mPostion);
                PreferencesUtil.setPreferences(activity, "complainPosition", String.valueOf(position));
                PreferencesUtil.setPreferences(activity, "complain_mPosition", String.valueOf(mPostion));


                componentImg2 = list.get(position).get("componentImg2").toString();
                ArrayList<String> paths = new ArrayList<>();
                paths.add(componentImg2);
                Intent intent = new Intent(activity, ComplainDrawSecondAc.class);
                intent.putStringArrayListExtra("myList", paths);
                intent.putExtra("position", position);
                intent.putExtra("mPostion", mPostion);
                intent.putExtra("componentImg1", list.get(position).get("componentImg1").toString());
                intent.putExtra("componentImg2", list.get(position).get("componentImg2").toString());
                activity.startActivity(intent);

            }
        });
        // Opens MainActivity with the first URL and the indices as strings; the row index goes
        // under the key "postion".
        holder.tv_img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.tv_img1.setDrawingCacheEnabled(true);
                Intent intent = new Intent();
                intent.setClass(activity, MainActivity.class);
                intent.putExtra("imageUrl", list.get(position).get("componentImg1").toString());
                intent.putExtra("mPostion", String.valueOf(mPostion));
                // String.valueOf of an int is never empty, so the "postion" extra is always added.
                if (!TextUtils.isEmpty(String.valueOf(position))) {
                    intent.putExtra("postion", String.valueOf(position));
                }
                activity.startActivity(intent);

            }
        });

        holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // only the last entry may be deleted
                if (position == list.size() - 1) {
                    List<String> bitmap = new ArrayList<>();
                    bitmap.add(list.get(position).get("componentImg1").toString());
                    bitmap.add(list.get(position).get("componentImg2").toString());
                    deleteImg(bitmap, position, "1", null, null);
                } else {
                    ToastUtil.show(activity, "请先删除关联数据", 0);
                }
            }
        });


        // Listeners are rebuilt on every bind, so the old watcher is removed first; otherwise
        // setText("") would write an empty description into the entry the recycled row showed
        // before.
        if (holder.textWatcher != null) {
            holder.ed_input_content.removeTextChangedListener(holder.textWatcher);
        }
        holder.ed_input_content.setText("");
        holder.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                map.put("componentDesc", editable.toString());
                // Writes into listMap at [mPostion][position], so the description is kept without
                // a separate save step.
                ComplainInputAc.listMap.get(mPostion).get(position).put("componentDesc", editable.toString());
            }
        };
        holder.ed_input_content.addTextChangedListener(holder.textWatcher);

        // The new watcher is already attached, so restoring the stored description also writes the
        // same value back into listMap.
        if (ComplainInputAc.listMap.get(mPostion).get(position).get("componentDesc") != null) {
            holder.ed_input_content.setText(ComplainInputAc.listMap.get(mPostion).get(position).get("componentDesc").toString());
        }


        return sliderView;
    }

    /**
     * Compresses to JPEG at full quality and Base64-encodes the bytes with the DEFAULT flag, which
     * adds line breaks to long output.
     */
    public String Bitmap2StrByBase64(Bitmap bit) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.JPEG, 100, bos);//参数100表示最高质量
        byte[] bytes = bos.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * Posts the file as the multipart field "file" with the token in the query, and on success
     * replaces the entry at position with the old first URL and the returned URL.
     */
    private void upDateImg(final File file, final int position, final String componentImg1) {
        final LoadingDialog ld = LoadingDialog.getInstance(activity, true);
        String url = ConstantData.WEBURL_DYNAMIC
            + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!savePicToFastdfs.action?token=" + Utils.getToken() + "&type=file";

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(1000000);
        //设置参数体
        RequestParams params = new RequestParams();
        // If the file is missing, put throws, the exception is only printed, and the request is
        // still sent without the file part.
        try {
            params.put("file", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The bytes are turned into a string with the platform charset and URL-decoded as
                // UTF-8 before Gson parses them; any parse error or a null status falls into the
                // catch and is only printed.
                String json1 = new String(bytes);
                try {
                    String json2 = URLDecoder.decode(json1, "UTF-8");
                    LogUtil.showLargeLog("上传图片=" + json2);
                    CompalinImgeBean compalinImgeBean = new Gson().fromJson(json2, CompalinImgeBean.class);
                    if (compalinImgeBean.getStatus().equals("500")) {
                        ToastUtil.show(activity, compalinImgeBean.getMsg(), 0);
                        // Both branches delete the local file once the server has answered; the
                        // dialog is dismissed only in the non-"500" branch.
                        if (file.exists()) {
                            file.delete();
                        }
                    } else {
                        if (file.exists()) {
                            file.delete();
                        }
                        String url = compalinImgeBean.getData().getImgUrl();
                        // Removing the entry and then appending moves the replacement to the end
                        // of the group; for example, in a group of three, replacing index 0 leaves
                        // the new entry at index 2.
                        ComplainInputAc.listMap.get(mPostion).remove(position);
                        map.put("componentImg1", componentImg1);
                        map.put("componentImg2", url);
                        map.put("componentDesc", "");

                        ComplainInputAc.listMap.get(mPostion).add(map);

                        // drop duplicate groups
                        for (int i1 = 0; i1 < ComplainInputAc.listMap.size() - 1; i1++) {
                            for (int j = ComplainInputAc.listMap.size() - 1; j > i1; j--) {
                                if (ComplainInputAc.listMap.get(j).equals(ComplainInputAc.listMap.get(i1))) {
                                    ComplainInputAc.listMap.remove(j);
                                }
                            }
                        }
                        // Gives the updated outer list to the activity's list adapter so its rows
                        // are drawn again.
                        ComplainInputAc.complainInputListViewAdapter.setList(ComplainInputAc.listMap);
                        ld.dismiss();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A failed upload only prints the throwable; no toast is shown and the dialog is
                // not dismissed here.
                throwable.printStackTrace();
            }
        });
    }


    /**
     * 删除图片
     *
     * @param bitmap
     * @param type   0为编辑删除的图片 1为删除添加的图片
     */
    private void deleteImg(List<String> bitmap, final int position, final String type, final Bitmap bitmap1, final String componentImg1) {//适配多图片删除
        // Sends the URL list as the JSON {"imgUrl":[...]} in the form field "jsonData", with the
        // token in the query.
        String url = ConstantData.WEBURL_DYNAMIC
            + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!deleteFromFastdfs.action?token=" + Utils.getToken();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        // This local map hides the field, so the delete request does not touch the shared map.
        Map<String, Object> map = new HashMap<>();
        map.put("imgUrl", bitmap);
        Gson gson = new Gson();
        String s = gson.toJson(map);
        params.put("jsonData", s);
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String json = new String(bytes);
                try {
                    String deleteResult = URLDecoder.decode(json, "UTF-8");
                    LogUtil.showLargeLog("删除图片=" + deleteResult);
                    JSONObject object = new JSONObject(deleteResult);
                    String status = object.getString("status");
                    String msg = object.getString("msg");
                    // Only status "200" acts: type "0" saves bitmap1 to a file and re-uploads it
                    // through upDateImg, type "1" removes the entry from group mPostion, calls
                    // saveDate("") and redraws, and any other type does nothing; other statuses
                    // show msg.
                    if (status.equals("200")) {
                        switch (type) {
                            case "0":
                                upDateImg(FileUtils.saveBitmapFile(bitmap1), position, componentImg1);
                                break;
                            case "1":
                                ComplainInputAc.listMap.get(mPostion).remove(position);
                                ComplainInputAc.index.saveDate("");
                                notifyDataSetChanged();
                                break;

                        }
                    } else {
                        ToastUtil.show(activity, msg, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                throwable.printStackTrace();
                // A network failure prints the throwable and shows a toast, and nothing is
                // removed.
                ToastUtil.show(activity, "删除失败，请检查网络", 0);
            }
        });
    }

    class ViewHolder {

        @BindView(R.id.tv_img1) ImageView tv_img1;
        @BindView(R.id.tv_img2) ImageView tv_img2;
        @BindView(R.id.ed_input_content) EditText ed_input_content;
        @BindView(R.id.holder) ViewGroup deleteHolder;
        /**
         * The watcher currently attached to ed_input_content, kept so the next bind can detach it.
         */
        TextWatcher textWatcher;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

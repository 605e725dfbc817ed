/*
 * Builds a dropdown menu, half the screen wide, whose taps act on the page described in
 * mapContent. Depending on the tapped item's id, the menu copies the url to the clipboard, opens
 * the colleague-forward activity or the WC share intent with the page fields, or posts an
 * AddCollectionRequest. The request's result comes back through this object's success and fail
 * callbacks, which hand off to the UI thread, cancel the progress dialog and, on success, show
 * BaseWarnPopuwindow and close the menu. The Context is cast to Activity in several places, so it
 * must be one. mapContent should be set through setMapContent before the menu is tapped.
 */
package com.velnevik.icolleague2.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.velnevik.icolleague2.BaseMoreItemOperate;
import com.velnevik.icolleague2.adapter.BaseMoreMenuItemAdapter;
import com.velnevik.icolleague2.base.R;
import com.velnevik.icolleague2.utils.ClipboardManagerUtil;
import com.velnevik.icolleague2.utils.Constants;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.DisplayUtil;
import com.velnevik.icolleague2.utils.NetWorkUtil;
import com.velnevik.icolleague2.utils.cmp.message.ChatRoomVo;
import com.velnevik.icolleague2.utils.cmp.message.ChatType;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.initdata.MoreMenuItemBean;
import com.velnevik.icolleague2.utils.net.AddCollectionRequest;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseMoreMenuPopuwindow implements NetWorkCallback {


    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<MoreMenuItemBean> mDatas;
    private ListView mListView;
    private PopupWindow mPopupWindow;
    private BaseMoreMenuItemAdapter mAdapter;
    private BaseMoreItemOperate mBaseMoreItemOperate;

    /**
     * Keys read here are url, imgUrl, content, title, from, originatorId and type; the map starts
     * empty, so until setMapContent is called every tap only closes the menu.
     */
    private Map<String, String> mapContent = new HashMap<>();



    /**
     * Starts with an empty item list, so the menu shows no rows until setmDatas supplies some.
     */
    public BaseMoreMenuPopuwindow(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        setmDatas(null);
        initPopuwindow();

    }

    /**
     * The adapter is built in initPopuwindow from mDatas; a later setmDatas rebuilds it.
     */
    public BaseMoreMenuPopuwindow(Context context, ArrayList<MoreMenuItemBean> data) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        setmDatas(data);
        initPopuwindow();
    }

    /**
     * The caller's map is kept by reference rather than copied, so its later edits are seen on the
     * next tap; null becomes an empty map so lookups never throw.
     */
    public void setMapContent(Map<String, String> mapContent) {
        if (mapContent == null) {
            this.mapContent = new HashMap<>();
        } else {
            this.mapContent = mapContent;
        }

    }

    public void setBaseMoreItemOperate(BaseMoreItemOperate mBaseMoreItemOperate) {
        this.mBaseMoreItemOperate = mBaseMoreItemOperate;
    }

    public void setmDatas(ArrayList<MoreMenuItemBean> mDatas) {
        if (mDatas == null) {
            this.mDatas = new ArrayList<>();
        } else {
            this.mDatas = mDatas;
        }
        // The constructors call this before initPopuwindow, while mListView is still null, so this
        // guard leaves building the first adapter to initPopuwindow.
        if (mListView != null) {
            mAdapter = new BaseMoreMenuItemAdapter(mContext, this.mDatas);
            mListView.setAdapter(mAdapter);
        }
    }

    public void initPopuwindow() {
        View view = mInflater.inflate(R.layout.popuwindow_base_more_menu_layout, null);
        // An empty listener still makes the root view clickable, so taps on the popup's blank area
        // are consumed there.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mListView = (ListView) view.findViewById(R.id.listview);
        mAdapter = new BaseMoreMenuItemAdapter(mContext, mDatas);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every action needs a url: with an absent or empty url, any row only closes the
                // menu.
                final String url = mapContent.get("url");
                if (!TextUtils.isEmpty(url)) {
                    // position indexes mDatas, the same list the adapter was built from; ids
                    // outside these four cases fall out of the switch and leave the menu open.
                    switch (mDatas.get(position).id) {
                        case "COPY_TO_CLIPBOARD"://复制到剪切板
                            ClipboardManagerUtil.copy(url, mContext);
                            mPopupWindow.dismiss();

                            break;
                        case "SHARE_TO_COLLEAGUE"://分享到同事
                            shareToColleague();
                            mPopupWindow.dismiss();

                            break;
                        case "SHARE_TO_WC":
                            shareToWC();
                            mPopupWindow.dismiss();

                            break;
                        case "SHARE_TO_COLLECTION": //分享到收藏
                            // The menu is not dismissed here: it closes in success only when the
                            // server replies with code "1000", and stays open when offline or on
                            // failure.
                            collected("url");

                            break;
                    }
                } else {
                    mPopupWindow.dismiss();
                }

            }
        });
        // Width is half the screen width in pixels, e.g. 540 px on a 1080 px screen.
        mPopupWindow = new PopupWindow(view, DisplayUtil.getWidthPixel((Activity) mContext) / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.transparent));
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_down_style);
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // With a background drawable set, focusable plus outside-touchable lets a tap outside the
        // popup or the back key dismiss it.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
    }

    public void show(View v, int xoff, int yoff) {
        if (mPopupWindow != null) {
            mPopupWindow.showAsDropDown(v, xoff, yoff);
        }
    }

    public void show(View v) {
        // Shifts the half-width popup left so its right edge ends 6dp past the anchor's right
        // edge: on a 1080 px screen with an anchor 120 px wide and 6dp = 18 px, xoff = -(540 - 120
        // - 18) = -402, so the right edge lands 138 px from the anchor's left.
        int xoff = -(DisplayUtil.getWidthPixel(mContext) / 2 - v.getWidth() - DisplayUtil.dip2px(mContext, 6));
        show(v, xoff, DisplayUtil.dip2px(mContext, 0));
    }

    private void shareToColleague() {
        // Does nothing when no contacts controller is registered.
        if (!ICContext.getInstance().isMyContactsControllerEmpty()) {

            Intent intent = ICContext.getInstance().getMyContactsController().getTransmitActivity((Activity) mContext);
            intent.putExtra("Mode", Constants.THIRTPARTTRANSMIT);
            JSONObject js = new JSONObject();
            String url = mapContent.get("url");
            String imgUrl = mapContent.get("imgUrl");
            String shareContent = mapContent.get("content");
            String title = mapContent.get("title");
            String fromString = mapContent.get("from");
            String originatorId = mapContent.get("originatorId");
            String type = mapContent.get("type");
            // The outer type comes from "type" and the inner type from "from". The inner url is
            // the page url.
            try {
                js.put("type", type);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", fromString);
                jsonObject.put("imgUrl", imgUrl);
                jsonObject.put("title", title);
                // originatorId and content pass through bround so they are always present as
                // strings; org.json's put with a null value drops the key, so a missing imgUrl,
                // title or url is simply left out.
                jsonObject.put("originatorId", bround(originatorId));
                jsonObject.put("content", bround(shareContent));
                jsonObject.put("url", url);
                js.put("data", jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }

            intent.putExtra("content", js.toString());
            intent.putExtra("warnText", "分享成功");
            intent.putExtra("warnErrorText", "分享失败");
            mContext.startActivity(intent);
        }
    }

    /**
     * Turns null into an empty string and returns any other value unchanged, so intent extras and
     * JSON fields get "" instead of null.
     */
    private String bround(String originatorId) {
        if (originatorId == null) {
            return "";
        }

        return originatorId;
    }

    private void shareToWC() {
        // Skips sharing entirely when no WC controller is available.
        if (ICContext.getInstance().getWCController() != null) {
            Intent it = ICContext.getInstance().getWCController().getShareToWcIntent(mContext);
            String url = mapContent.get("url");
            String originatorId = mapContent.get("originatorId");
            String imgUrl = mapContent.get("imgUrl");
            String content = mapContent.get("title");
            String shareContent = mapContent.get("content");
            String fromString = mapContent.get("from");
            String type = mapContent.get("type");
            it.putExtra("imgUrl", bround(imgUrl));//  imgUrl
            it.putExtra("url", bround(url));//url
            it.putExtra("type", bround(type));//type
            it.putExtra("originatorId", bround(originatorId));//originatorId
            it.putExtra("from", bround(fromString));//from
            // The "content" extra carries the page title, not bround-wrapped so it can be null;
            // the page body goes under "shareContent".
            it.putExtra("content", content);
            it.putExtra("shareContent", bround(shareContent));//内容
            mContext.startActivity(it);
        }

    }


    /**
     * 收藏
     */
    private void collected(String shareType){
        // The progress dialog is shown only when connected; the early return offline means no
        // request is sent and there is no dialog to cancel.
        if (NetWorkUtil.isNetworkConnected(mContext)) {
            DialogUtil.getInstance().showProgressDialog(mContext);
        } else {
            Toast.makeText(mContext, "请检查当前网络", Toast.LENGTH_SHORT).show();
            return;
        }
        // If building the JSON fails, content stays "" and the request is still sent with it.
        String content = "";
        try {
            JSONObject js = new JSONObject();
            JSONObject json = new JSONObject();
            json.put("type", mapContent.get("from"));//type
            json.put("url", mapContent.get("url"));//url
            json.put("originatorId", mapContent.get("originatorId"));//originatorId
            json.put("imgUrl", mapContent.get("imgUrl"));//imgUrl
            json.put("content", mapContent.get("content"));
            json.put("title", mapContent.get("title"));

            // The outer type is always "webShare" while the inner type repeats the "from" value.
            js.put("type", "webShare");
            js.put("data", json);
            content = js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // originatorId serves both as the request's user id and as the creator id for the chat
        // room lookup below.
        String userID = mapContent.get("originatorId");

        String groupName = "";
        // A group name is filled only for the "officeAccount" source, using the subscribe chat
        // room title created by that originator, else a fixed fallback label; other sources send
        // "".
        if( TextUtils.equals("officeAccount", mapContent.get("from") ) ) {
            if( ICContext.getInstance().getMessageController() != null ) {
                ChatRoomVo chatRoomVo = ICContext.getInstance().getMessageController().getCharRoomByCreateId(userID, ChatType.SUBSCRIBE.getVlaue());
                if(chatRoomVo != null) {
                    groupName = chatRoomVo.getTitle();

                } else {
                    groupName = "公众号";
                }
            } else{
                groupName = "公众号";
            }
        }

        AddCollectionRequest request = new AddCollectionRequest(shareType, mapContent.get("title"), content, userID, groupName, mContext.getPackageName() + ".url", "");
        // Passing this as the callback routes the server reply to success or fail below.
        NetWork.getInstance().sendRequest(request, this);
    }



    @Override
    public void success(final String responseString, Response response, Object... tag) {
        if (mContext != null) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject json = new JSONObject(responseString);
                        // getString throws when "message" or "code" is missing, which lands in the
                        // catch and shows the generic failure text; a numeric code 1000 also
                        // matches, since getString turns numbers into strings.
                        String message = json.getString("message");
                        if (TextUtils.isEmpty(message)) {
                            message = mContext.getString(R.string.base_collected_fail);
                        }

                        if (TextUtils.equals(json.getString("code"), "1000")) {//收藏成功
                            BaseWarnPopuwindow pop = new BaseWarnPopuwindow(mContext);
                            pop.show();
                            if (mPopupWindow != null) {
                                mPopupWindow.dismiss();
                            }
                        } else {//收藏失败
                            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, R.string.base_collected_fail, Toast.LENGTH_SHORT).show();
                    }

                    // Runs after both branches and after any exception, closing the dialog opened
                    // in collected.
                    DialogUtil.getInstance().cancelProgressDialog();
                }
            });

        }
    }

    @Override
    public void fail(int netCode, final String responseString, Object... tag) {
        if (mContext != null) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // netCode and the response body are ignored; every failure shows the same
                    // text.
                    Toast.makeText(mContext, R.string.base_collected_fail, Toast.LENGTH_SHORT).show();

                    DialogUtil.getInstance().cancelProgressDialog();
                }
            });
        }
    }
}

/*
 * Shows an app store message card whose content comes from a JSON string. Each setContent call
 * clears the old children, parses the "data" JSON held inside the content, and inflates a fresh
 * card with its title, icons and labels. A tap looks up the configured entry whose appcode matches
 * and builds a detail address from it. It then opens that address either through the EMM app store
 * browser or through the regular app store web activity, depending on the EMM configuration. Long
 * presses go to a listener stored by the overridden setOnLongClickListener.
 */
package com.velnevik.icolleague2.cmp.message.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.initdata.EMMConfigItem;
import com.velnevik.icolleague2.utils.initdata.InitConfig;
import com.velnevik.icolleague2.utils.initdata.TopItem;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * 类描述：应用商店消息视图
 */
public class MessageAppStoreView extends RelativeLayout {

    private Context mContext;

    private String content;
    private String title;
    /**
     * Read from the current content and used by the click handler to build the detail address.
     */
    private String detailId = "";
    private String appcode = "";
    /**
     * Held here instead of being attached to this layout; onAddView attaches it through the
     * inflated card.
     */
    private OnLongClickListener mOnLongClickListener;

    public MessageAppStoreView(Context context) {
        super(context);
    }

    public MessageAppStoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The context is stored, but inflation and resource lookups use getContext().
     */
    public void setContent(Context context, String content){
        this.mContext = context;
        this.content = content;
        onAddView();
    }

    public void setContent(String content){
        this.content = content;
        onAddView();
    }

    private void onAddView(){
        try {
            // Old children are removed first. Any parse or lookup error is logged and leaves
            // the view empty.
            removeAllViews();
            View view = LayoutInflater.from(getContext()).inflate(R.layout.dataline_appstore_item, null);
            //大图标
            ImageView chatRightIv = (ImageView) view.findViewById(R.id.chat_right_iv);
            //小图标
            ImageView chatLeftIv = (ImageView) view.findViewById(R.id.chat_left_iv);
            //标题
            TextView chatTitleTv = (TextView) view.findViewById(R.id.chat_title_tv);
            //小图标旁边的label
            TextView chatLeftLabelTv = (TextView) view.findViewById(R.id.chat_left_label_tv);

            TextView chatRightLabelTv =(TextView) view.findViewById(R.id.chat_right_label_tv);

            JSONObject jsonObject = new JSONObject(content);
            // The "data" value is a string containing JSON, so it is parsed a second time. If it
            // is missing or malformed, the catch below runs and the view has no children.
            JSONObject dataObj = new JSONObject(jsonObject.getString("data"));

            // The title is read before the reset below; when the key is absent, that later check
            // sets the title to null.
            if (dataObj.has("title")) {
                title = dataObj.getString("title");
                chatTitleTv.setText(title);
            }

            // detailId, appcode and title are cleared before reading, so a missing key does not
            // keep the value from the previous content.
            detailId = "";
            appcode = "";
            if (!dataObj.has("title")) {
                title = null;
            }
            if (dataObj.has("detailID")) {
                detailId = dataObj.getString("detailID");
            }

            if (dataObj.has("appcode")) {
                appcode = dataObj.getString("appcode");
            }

            if (dataObj.has("bigIcon")) {
                String bigIcon = dataObj.getString("bigIcon");
                int id = getImageResIdByName(getContext(), bigIcon);
                // getIdentifier returns 0 for an unknown drawable name, so unknown names keep the
                // image defined in the layout.
                if (id > 0) {
                    chatRightIv.setImageResource(id);
                }
            }

            if (dataObj.has("smallIcon")) {
                String smallIcon = dataObj.getString("smallIcon");
                int id = getImageResIdByName(getContext(), smallIcon);
                if (id > 0) {
                    chatLeftIv.setImageResource(id);
                }
            }
            if (dataObj.has("rightDes")) {
                chatRightLabelTv.setText(dataObj.getString("rightDes"));
            }

            if (dataObj.has("leftDes")) {
                chatLeftLabelTv.setText(dataObj.getString("leftDes"));
            }
            //点击打开详情
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Takes the first configured entry whose appcode matches and builds
                    // optionalPara + "#/detail/" + detailId. With no match, host stays "".
                    Iterator<TopItem> iterator = InitConfig.getInstance().topList.iterator();
                    String host = "";
                    while (iterator.hasNext()) {
                        TopItem item = iterator.next();
                        if (item.appcode.equals(appcode)) {
                            host = item.optionalPara + "#/detail/" + detailId;
                            break;
                        }

                    }
                    //EMM接入的改造
                    EMMConfigItem emmConfigItem = InitConfig.getInstance().emmConfig;
                    // The EMM route is used whenever a config exists and its open flag is anything
                    // but "0", including null. If the selected controller is absent, the tap does
                    // nothing.
                    if (emmConfigItem != null && !"0".equals(emmConfigItem.open)) {
                        if (ICContext.getInstance().getEMMICAppStoreController() != null) {
                            Intent intent = ICContext.getInstance().getEMMICAppStoreController().getEMMBrowserIntent(getContext(), host, title, appcode);
                            getContext().startActivity(intent);
                        }
                    } else {
                        if (ICContext.getInstance().getAppStoreController() != null) {
                            if (ICContext.getInstance().getAppStoreController() != null) {
                                Intent intent = null;
                                try {
                                    // The cast needs getContext() to be an Activity; any failure
                                    // is caught and printed, and nothing is opened.
                                    intent = ICContext.getInstance().getAppStoreController().openWebActivity((Activity) getContext(), host, title);
                                    getContext().startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                }
            });

            view.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(mOnLongClickListener != null){
                        mOnLongClickListener.onLongClick(v);
                    }
                    // Always returns true, so the long press is consumed even when no listener is
                    // set.
                    return true;
                }
            });
            addView(view);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        this.mOnLongClickListener = onLongClickListener;
    }
    private int getImageResIdByName(Context context, String resName) {
        // The lookup uses this package's name with a "drawable/" type, so for example "icon_app"
        // resolves to <package>:drawable/icon_app.
        return context.getResources().getIdentifier(context.getPackageName() + ":drawable/" + resName, null, null);
    }

}

/*
 * Shows a half-width, full-height popup menu of "找…" entries over the given activity. The
 * constructor inflates popwindow_silde, binds the ListView through ButterKnife, fills a
 * SildeAdapter with the labels from setList and sets the window's size, animation and background.
 * When a row is tapped, the binding calls Click with its position. Click looks up the label at
 * that position in the same list object and starts a web view activity with a URL built for that
 * label, then dismisses the popup. A touch above the menu panel also dismisses it.
 */
package com.renrirex.commerceonline.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.NotitleAct;
import com.renrirex.commerceonline.webview.CommonPlatformWebViewAct;

import java.util.ArrayList;
import java.util.List;

public class SildePopWindow extends PopupWindow {
    private View mMenuView;
    Activity activity;
    Intent intent = null;

    /**
     * i is a position in list, because the adapter holds this same list object. Labels with no
     * case below do nothing, and the popup stays open.
     */
    void Click(int i) {
        // Read once per click. Only the partner, expert and answer entries append it; the customer
        // service entry uses the login token instead.
        String token = Utils.getToken();
        switch (list.get(i)) {
            case "找客服":
                intent = new Intent(activity, CommonPlatformWebViewAct.class);
                // The customer service page opens without the activity's title bar and with a
                // non-translucent status bar, according to the extras below.
                intent.putExtra("url", ConstantData.WEBURL_DYNAMIC + "/portalMobile/find/find.action?type=" + "KF&token=" + Utils.getLoginToken() + "&app_type=zhq");
                intent.putExtra("title", "客服");
                intent.putExtra("hideTitleBar", true);
                intent.putExtra("isTranslucentStatus", false);
                activity.startActivity(intent);
                dismiss();
                break;
            case "找伙伴":
                String partnerUrl;
                // The IS_TEST flag switches between the test and production paths of the same
                // page. The query adds the token and app_type.
                if (ConstantData.IS_TEST) {
                    partnerUrl = "https://v.social.example/test/v#page/page/finduser.html?isLocal=0&access_token=" + token + "&app_type=zhq";
                } else {
                    partnerUrl = "https://v.social.example/vsns/v#page/page/finduser.html?isLocal=0&access_token=" + token + "&app_type=zhq";
                }
                intent = new Intent(activity, NotitleAct.class);
                intent.putExtra("url", partnerUrl);
                activity.startActivity(intent);
                dismiss();
                break;
            case "找专家":
                String url;
                if (ConstantData.IS_TEST) {
                    url = "https://v.social.example/test/v#page/page/findVIP.html?isLocal=0&access_token=" + token + "&app_type=zhq";
                } else {
                    url = "https://v.social.example/vsns/v#page/page/findVIP.html?isLocal=0&access_token=" + token + "&app_type=zhq";
                }
                intent = new Intent(activity, NotitleAct.class);
                intent.putExtra("url", url);
                activity.startActivity(intent);
                dismiss();
                break;
            case "找答案":
                // The answer entry builds its URL from COMMUNITY_URL with the same query string as
                // the partner and expert entries.
                url = ConstantData.COMMUNITY_URL + "?isLocal=0&access_token=" + token + "&app_type=zhq";
                intent = new Intent(activity, NotitleAct.class);
                intent.putExtra("url", url);
                activity.startActivity(intent);
                dismiss();
                break;
            case "找现货":
                intent = new Intent(activity, CommonPlatformWebViewAct.class);
                // The spot goods, financing, processing and logistics entries all load the same
                // find.action page. Only the type parameter changes, and no token is added.
                intent.putExtra("url", ConstantData.WEBURL_DYNAMIC + "/portalMobile/find/find.action?type=" + "XH");
                activity.startActivity(intent);
                dismiss();
                break;
            case "找融资":
                intent = new Intent(activity, CommonPlatformWebViewAct.class);
                intent.putExtra("url", ConstantData.WEBURL_DYNAMIC + "/portalMobile/find/find.action?type=" + "RZ");
                activity.startActivity(intent);
                dismiss();
                break;
            case "找加工配送":
                intent = new Intent(activity, CommonPlatformWebViewAct.class);
                intent.putExtra("url", ConstantData.WEBURL_DYNAMIC + "/portalMobile/find/find.action?type=" + "JG");
                activity.startActivity(intent);
                dismiss();
                break;
            case "找物流":
                intent = new Intent(activity, CommonPlatformWebViewAct.class);
                intent.putExtra("url", ConstantData.WEBURL_DYNAMIC + "/portalMobile/find/find.action?type=" + "WL");
                activity.startActivity(intent);
                dismiss();
                break;
        }
    }


    /**
     * Order matters here. bind must run before lv_sidle is used, and sildeAdapter must exist
     * before setList, which passes the list to it.
     */
    public SildePopWindow(final Activity context) {
        super((Context) context);
        activity = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popwindow_silde, null);
        // Assigns lv_sidle and connects row clicks to Click. Without this call, lv_sidle would be
        // null at setAdapter below.
        ButterKnife.bind(this, mMenuView);
        sildeAdapter = new SildeAdapter(context);
        setList();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        lv_sidle.setAdapter(sildeAdapter);
        this.setContentView(mMenuView);
        // Half of the display width, taken when the popup is created. It does not change if the
        // screen rotates later.
        this.setWidth(width / 2);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.popwin_anim_style);
        // The color is in ARGB form, with alpha b0 over black, giving a translucent dark backdrop
        // behind the menu.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        // 点击菜单区域上方时关闭弹窗
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                // The top of ll_pop_sidle marks where the menu panel starts inside the popup's
                // content.
                int height = mMenuView.findViewById(R.id.ll_pop_sidle).getTop();
                int y = (int) event.getY();
                // Only the finger's lift is checked. A touch that starts above the panel but ends
                // inside it does not dismiss.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Every touch on the content view is consumed, whatever its position.
                return true;
            }
        });
    }

    /**
     * Field initializers run before the constructor body, so this list exists before the
     * constructor calls setList even though it is declared after it.
     */
    List<String> list = new ArrayList<>();
    SildeAdapter sildeAdapter;
    ListView lv_sidle;

    /**
     * The order of these calls sets the row order. Click reads labels by row position, so the menu
     * and its actions stay in step.
     */
    private void setList() {
        list.add("找客服");
        list.add("找伙伴");
        list.add("找专家");
        list.add("找答案");
        list.add("找融资");
        list.add("找加工配送");
        list.add("找现货");
        sildeAdapter.setList(list);
    }

}

/*
 * Shows one customer's details from the launching intent and turns them into contact actions:
 * dialing, texting, email, map choice, copying to the clipboard, saving to the system contacts,
 * and a vCard QR code that can be shown or shared to WeChat. initBitmap builds the QR bitmaps from
 * the customer into fields, and the QR dialog and the WeChat share read those fields later.
 * addVview fills the views from the same customer. When the edit screen returns, onActivityResult
 * replaces the customer and runs both again, so the text and the QR code stay in step.
 */
package com.renrirex.commerceonline.address.customer.act;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.address.contacts.dataMgr.ContactsDetailDataMgr;
import com.renrirex.commerceonline.address.customer.bean.Customer;
import com.renrirex.commerceonline.address.customer.util.ImageUtil;
import com.renrirex.commerceonline.address.customer.view.CustomImageView;
import com.renrirex.commerceonline.address.customer.view.DisplayUtil;
import com.renrirex.commerceonline.address.customer.view.RoundImageDrawable;
import com.renrirex.commerceonline.com.BaseTools;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.PopupWindowUtils;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.core.ExitApplication;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.platformtools.Util;

import java.io.UnsupportedEncodingException;

public class CustomDetailedInformationActivity extends BaseNaviBarActivity implements View.OnClickListener {
    public static PopupWindow popupWindow;
    private LinearLayout ll_peizhi;
    private ImageButton title_left_button;
    private TextView title_name;
    private TextView name, zhiwu, gongsi, guanli_gogsi, dianhuahaoma, tv_name, zuoji, youxiang, gs_dizhi, chushengnianyue, sex, jieshaoren, beizhu, wangzhi, aihao, chuanzhen, wx, qq, mns, jueseguanxi, qinmichengdu;
    private CustomImageView iv_head_photo;
    private ImageView iv_cellphone, duanxin, iv_telephone, iv_email, aa, cc, iv_company_address;
    private RelativeLayout peizhi;
    private ContactsDetailDataMgr dataMgr;
    private Customer customer;
    private String panduan_xianshi;
    private Button title_right_button;
    private WindowManager wm;
    private int width;
    private LinearLayout ll_cellphone, ll_telephone, ll_email, ll_company_address;
    /**
     * onClick compares this against "公司搜索" to pick result code 444 or 333 on back, and passes it
     * on to the edit screen under the same "cc" key.
     */
    private String names = "";//决定是bear界面还是搜索界面。bear为空，搜索为公司搜索，这个用于返回的时候。
    @Override
    protected void getParentParas() {
        // Every later method dereferences customer without a null check, so the "Person" extra
        // must hold a Customer; a missing extra throws NullPointerException as soon as addVview
        // runs.
        customer = (Customer) getIntent().getSerializableExtra("Person");
        names = getIntent().getStringExtra("cc");//决定是从搜索里面出来的还是bear 界面中过来的。
    }

    @Override
    protected void findViews() {
        ButterKnife.bind(this);
        ll_cellphone = (LinearLayout) findViewById(R.id.ll_cellphone);
        ll_email = (LinearLayout) findViewById(R.id.ll_email);
        ll_telephone = (LinearLayout) findViewById(R.id.ll_telephone);
        ll_company_address = (LinearLayout) findViewById(R.id.ll_company_address);

        // Registers this activity in the application-wide list kept by ExitApplication.
        application = (ExitApplication) getApplication();
        application.addActivity(this);
        duanxin = (ImageView) findViewById(R.id.duanxin);
        iv_cellphone = (ImageView) findViewById(R.id.iv_cellphone);
        iv_telephone = (ImageView) findViewById(R.id.iv_telephone);
        iv_email = (ImageView) findViewById(R.id.iv_email);
        iv_company_address = (ImageView) findViewById(R.id.iv_company_address);
        title_left_button = (ImageButton) findViewById(R.id.title_left_button);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText(getResources().getString(R.string.customer_xiangqing));
        title_right_button = (Button) findViewById(R.id.title_right_button);
        title_right_button.setText(getResources().getString(R.string.bianji));
        title_right_button.setVisibility(View.VISIBLE);
        iv_head_photo = (CustomImageView) findViewById(R.id.iv_head_photo);
        // This id comes from another package's R class, so it has to exist in this activity's
        // layout; addVview writes the name here and addContact reads it back for its toast.
        name = (TextView) findViewById(com.velnevik.email.R.id.name);
        tv_name = (TextView) findViewById(R.id.tv_name);
        peizhi = (RelativeLayout) findViewById(R.id.peizhi);
        ll_peizhi = (LinearLayout) findViewById(R.id.ll_peizhi);
        aa = (ImageView) findViewById(R.id.aa);
        cc = (ImageView) findViewById(R.id.cc);
        zhiwu = (TextView) findViewById(R.id.zhiwu);
        guanli_gogsi = (TextView) findViewById(R.id.guanli_gogsi);
        gongsi = (TextView) findViewById(R.id.gongsi);
        dianhuahaoma = (TextView) findViewById(R.id.dianhuahaoma);
        zuoji = (TextView) findViewById(R.id.zuoji);
        youxiang = (TextView) findViewById(R.id.youxiang);
        gs_dizhi = (TextView) findViewById(R.id.gs_dizhi);
        chushengnianyue = (TextView) findViewById(R.id.chushengnianyue);
        sex = (TextView) findViewById(R.id.sex);
        jieshaoren = (TextView) findViewById(R.id.jieshaoren);
        beizhu = (TextView) findViewById(R.id.beizhu);
        wangzhi = (TextView) findViewById(R.id.wangzhi);
        aihao = (TextView) findViewById(R.id.aihao);
        chuanzhen = (TextView) findViewById(R.id.chuanzhen);
        wx = (TextView) findViewById(R.id.wx);
        qq = (TextView) findViewById(R.id.qq);
        mns = (TextView) findViewById(R.id.mns);
        jueseguanxi = (TextView) findViewById(R.id.jueseguanxi);
        qinmichengdu = (TextView) findViewById(R.id.qinmichengdu);
        wm = this.getWindowManager();
        width = wm.getDefaultDisplay().getWidth();
    }

    //监听电话号码复制点击事件
    @Override
    protected void setViews() {
        // Runs first so thumb and wxBitmap exist before any QR or share button can be pressed; it
        // reads customer, so customer has to be set before setViews runs.
        initBitmap();
        // The four rows route short taps to onClick, but onClick has no case for their ids, so a
        // short tap on a row falls through to default and does nothing; the rows only act on long
        // press.
        ll_telephone.setOnClickListener(this);
        ll_cellphone.setOnClickListener(this);
        ll_email.setOnClickListener(this);
        ll_company_address.setOnClickListener(this);
        // Copies the shown mobile text only when it is non-empty, then returns false, so the long
        // press is reported as not consumed.
        ll_cellphone.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (dianhuahaoma.getText().toString() != null && !("").equals(dianhuahaoma.getText().toString())) {
                    // context is inherited from the base activity; this is the text-only
                    // ClipboardManager.setText, which replaces whatever the clipboard held.
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(dianhuahaoma.getText().toString());
                    Toast.makeText(CustomDetailedInformationActivity.this, "已复制手机号码：" + dianhuahaoma.getText().toString(), Toast.LENGTH_LONG).show();
                }
                return false;
            }
        });
        // Same copy-on-long-press rule as the mobile row, applied to the landline text.
        ll_telephone.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (zuoji.getText().toString() != null && !("").equals(zuoji.getText().toString())) {
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(zuoji.getText().toString());
                    Toast.makeText(CustomDetailedInformationActivity.this, "已复制座机号码：" + zuoji.getText().toString(), Toast.LENGTH_LONG).show();
                }
                return false;
            }
        });
        // Same copy rule, applied to the shown email address.
        ll_email.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (youxiang.getText().toString() != null && !("").equals(youxiang.getText().toString())) {
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(youxiang.getText().toString());
                    Toast.makeText(CustomDetailedInformationActivity.this, "已复制邮箱：" + youxiang.getText().toString(), Toast.LENGTH_LONG).show();
                }
                return false;
            }
        });
        // Same copy rule, applied to the company address text.
        ll_company_address.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (gs_dizhi.getText().toString() != null && !("").equals(gs_dizhi.getText().toString())) {
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(gs_dizhi.getText().toString());
                    Toast.makeText(CustomDetailedInformationActivity.this, "已复制公司地址：" + gs_dizhi.getText().toString(), Toast.LENGTH_LONG).show();
                }
                return false;
            }
        });
        // These icons, the two title buttons and the head photo all reach onClick, which switches
        // on the view id.
        iv_telephone.setOnClickListener(this);
        iv_email.setOnClickListener(this);
        iv_cellphone.setOnClickListener(this);
        duanxin.setOnClickListener(this);
        iv_company_address.setOnClickListener(this);
        title_left_button.setOnClickListener(this);
        title_right_button.setOnClickListener(this);
        iv_head_photo.setOnClickListener(this);
    }

    /**
     * Left empty; the data comes from the intent in getParentParas, and addVview binds it from
     * onCreate.
     */
    @Override
    protected void getShowData() {

    }

    @Override
    protected void initViewDataMgr() {

    }


    public boolean onlyTitle() {
        return false;
    }

    /**
     * Holds the most recent QR dialog; showQrCode replaces it each time it runs.
     */
    AlertDialog alertDialog;

    void custom_detailed_info_erweima_button(View view) {
        showQrCode();
    }

    private void showQrCode() {
        // thumb is only set in initBitmap, so the toast message assumes that the only reason it is
        // null is a failed encode.
        if (thumb == null) {
            toast("信息过长，无法生成二维码");
            return;
        }
        // Builds a new dialog on each call from dialog_name, inflated without a parent, and shows
        // it without keeping the old one.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_name, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_name);
        // This shows the bare QR, not the card image. If encoding failed, thumb is null and no
        // dialog is shown.
        imageView.setImageBitmap(thumb);
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Builds the SMS body from whichever of name, job, mobile, company and email are non-empty,
     * one per line and in that order, then adds a fixed footer. For example, name "Li" and mobile
     * "138" give "Li\n138\n" plus the footer. The recipient is left empty, so the user picks one.
     */
    void custom_detailed_info_message_button(View view) {

        String str = "";
        if (!TextUtils.isEmpty(customer.getName())) {
            str = str + customer.getName() + "\n";
        }
        if (!TextUtils.isEmpty(customer.getJob())) {
            str = str + customer.getJob() + "\n";
        }
        if (!TextUtils.isEmpty(customer.getMobile())) {
            str = str + customer.getMobile() + "\n";
        }
        if (!TextUtils.isEmpty(customer.getCompanyname())) {
            str = str + customer.getCompanyname() + "\n";
        }
        if (!TextUtils.isEmpty(customer.getEmail())) {
            str = str + customer.getEmail() + "\n";
        }
        str = str + "来自智慧圈 网址:http://www.download.example/static/appDownload/staff.html";
        BaseTools.sms(this, "", str);
    }

    public static final String APP_ID_WX = "YOUR_WX_APP_ID";
    private IWXAPI api;

    void custom_detailed_info_weixin_button(View view) {
        // A new API object is created and registered with the app id on every press; WeiXinShare
        // uses this api field, so it must be set before the handler fires.
        api = WXAPIFactory.createWXAPI(this, APP_ID_WX);
        api.registerApp(APP_ID_WX);
        // The worker thread only posts message 0; the Handler was created when the activity was
        // constructed on the main thread, so WeiXinShare runs on the main thread.
        new Thread() {
            public void run() {
                Message msg = new Message();
                msg.what = 0;
                handlerWx.sendMessage(msg);
            }
        }.start();
    }

    private Handler handlerWx = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Only what == 0 is handled, and it always shares with type 0.
            if (msg.what == 0) {
                WeiXinShare(0);
            }
        }
    };

    /**
     * wxBitmap, the card image from getBitMBitmap, is null if encoding failed in initBitmap; in
     * that case the user gets the same "too long" toast as the QR dialog.
     */
    private void WeiXinShare(int type) {
        if (wxBitmap == null) {
            toast("信息过长，无法生成二维码");
            return;
        }
        WXImageObject imageObject = new WXImageObject(wxBitmap);
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = imageObject;
        // The message carries the full card image plus a separate 150x150 scaled copy, converted
        // to bytes, as its thumbnail.
        Bitmap bitmap = Bitmap.createScaledBitmap(wxBitmap, 150, 150, true);
        message.thumbData = Util.bmpToByteArray(bitmap, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = message;
        // Any type of 0 maps to scene 0 and anything else to 1, the SDK's chat-session and
        // timeline scenes; the only caller passes 0.
        req.scene = type == 0 ? 0 : 1;
        api.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // Joins the type and the current millisecond count, so "img" gives "img" followed by those
        // digits; a null type gives the digits alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    void custom_detailed_info_bendi_button(View view) {
        addContact();
    }

    /**
     * 获取图片一半的宽度
     */
    private static int IMAGE_HALFWIDTH = 50;
    /**
     * mBitmap is the launcher icon scaled to the centre logo size, thumb is the plain QR code, and
     * wxBitmap is thumb drawn inside the card layout.
     */
    private Bitmap mBitmap, wxBitmap, showBitmap, thumb;

    /**
     * Inflates the share-card layout, shows the QR bitmap with a caption built from the customer
     * name, and renders the detached view to a bitmap.
     */
    public Bitmap getBitMBitmap(Bitmap bitmap) {
        View views = ((LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.contacts_share_dialog_view, null);
        ImageView ll_showbitmap = (ImageView) views.findViewById(R.id.ll_showbitmap);
        TextView ll_showname = (TextView) views.findViewById(R.id.ll_showname);

        ll_showbitmap.setImageBitmap(bitmap);
        ll_showname.setText(customer.getName() + "的电子名片请惠存");
        views.destroyDrawingCache();
        // UNSPECIFIED specs let the view take its natural size; measure and layout must run first,
        // because a detached view of size zero has no drawing cache and the call would return
        // null.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        views.measure(widthSpec, heightSpec);
        views.layout(0, 0, views.getMeasuredWidth(), views.getMeasuredHeight());
        views.setDrawingCacheEnabled(true);
        // The returned bitmap is the view's drawing cache, so it belongs to that inflated view.
        return views.getDrawingCache(true);

    }

    private void initBitmap() {
        // Overwrites the static half-width with 10dp in pixels; cretaeBitmap reads it, so this has
        // to happen before encoding.
        IMAGE_HALFWIDTH = DisplayUtil.dip2px(this, 10);

        String content = "";
        String saomitext = "";
        content = preseVcard();
        mBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_laucher)).getBitmap();
        // 将中间的图标放大或者缩小
        Matrix m = new Matrix();
        // Scales the icon to a square of 2 × IMAGE_HALFWIDTH. If dip2px returns 30 and the icon is
        // 144x144, sx = 60 / 144 ≈ 0.4167 and the result is 60x60, the exact size cretaeBitmap
        // indexes into.
        float sx = (float) 2 * IMAGE_HALFWIDTH / mBitmap.getWidth();
        float sy = (float) 2 * IMAGE_HALFWIDTH / mBitmap.getHeight();
        m.setScale(sx, sy);// 设置缩放信息
        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), m, false);
        try {
            // getBytes uses the platform default charset, which is UTF-8 on Android, and decoding
            // as ISO-8859-1 maps each byte to one char. ZXing encodes ISO-8859-1 text byte for
            // byte by default, so the QR code carries the original UTF-8 bytes; "李" becomes three
            // chars here.
            saomitext = new String(content.getBytes(), "ISO-8859-1");
            thumb = cretaeBitmap(saomitext);
            showBitmap = wxBitmap;
            // wxBitmap is the card image shown for sharing, and thumb is the bare QR. If encoding
            // throws, both are null and the QR dialog and the WeChat share have nothing to show.
            wxBitmap = getBitMBitmap(thumb);
        } catch (WriterException e) {
            e.printStackTrace();
            thumb = null;
            wxBitmap = null;
        } catch (UnsupportedEncodingException e) {
            // On this exception thumb and wxBitmap keep whatever they held before, which is null
            // on the first run.
            e.printStackTrace();
        }

    }

    /**
     * Builds a vCard 3.0 string with LF line breaks. FN is written only when the name is
     * non-empty, and each other field is appended only when non-empty, with values inserted as
     * they are. For example, name "Li" plus mobile "138" gives
     * "BEGIN:VCARD\nVERSION:3.0\nFN:Li\nTEL;CELL;VOICE:138\nEND:VCARD".
     */
    private String preseVcard() {
        String content = "";
        if (TextUtils.isEmpty(customer.getName())) {
            content += ("BEGIN:VCARD" + "\nVERSION:3.0\n");
        } else {
            content += ("BEGIN:VCARD" + "\nVERSION:3.0\n" + "FN:"
                    + customer.getName() + "\n");
        }

        if (!TextUtils.isEmpty(customer.getJob())) {
            content += ("TITLE:" + customer.getJob() + "\n");

        }
        if (!TextUtils.isEmpty(customer.getMobile())) {
            content += ("TEL;CELL;VOICE:" + customer.getMobile() + "\n");
        }
        if (!TextUtils.isEmpty(customer.getPhone())) {
            content += ("TEL;WORK;VOICE:" + customer.getPhone() + "\n");
        }
        if (!TextUtils.isEmpty(customer.getEmail())) {
            content += ("EMAIL;PREF;INTERNET:" + customer.getEmail() + "\n");
        }
        if (!TextUtils.isEmpty(customer.getCompanyaddr())) {
            content += ("ADR;WORK;POSTAL:" + customer.getCompanyaddr() + "\n");
        }
        if (!TextUtils.isEmpty(customer.getFax())) {
            content += ("TEL;WORK;FAX:" + customer.getFax() + "\n");
        }
        if (!TextUtils.isEmpty(customer.getWebsite())) {
            content += ("URL:" + customer.getWebsite() + "\n");
        }
        if (!TextUtils.isEmpty(customer.getQq())) {
            content += ("X-QQ:" + customer.getQq() + "\n");
        }
        if (!TextUtils.isEmpty(customer.getWeixin())) {
            content += ("X-WINXIN:" + customer.getWeixin() + "\n");
        }
        if (!TextUtils.isEmpty(customer.getRemark())) {
            content += ("X-REMARK:" + customer.getRemark() + "\n");
        }
        if (!TextUtils.isEmpty(customer.getCompanyname())) {
            content += ("ORG:" + customer.getCompanyname() + "\n");
        }
        content += "END:VCARD";
        return content;
    }


    /**
     * Opens the system details page for this package so the user can grant permissions.
     */
    private void getAppDetailSettingIntent() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and above use the APPLICATION_DETAILS_SETTINGS action with a package: URI; older
        // releases start the settings InstalledAppDetails class with the package name as an extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", this.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(intent);
    }

    /**
     * Creates one raw contact and then one Data row per non-empty field, each tied to that raw
     * contact id. The inserts are separate calls rather than one batch, so an exception partway
     * through leaves the earlier rows in place and shows the failure toast.
     */
    public void addContact() {
        DialogUtil.getInstance().showProgressDialog(this);
        try {
            ContentValues values = new ContentValues();

            //首先向RawContacts.CONTENT_URI执行一个空值插入，目的是获取系统返回的rawContactId
            Uri rawContactUri = getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);
            // A null insert result makes parseId throw, which lands in the catch below and shows
            // the failure toast.
            long rawContactId = ContentUris.parseId(rawContactUri);
            // Each block clears values after inserting, so every row starts empty. This matters
            // because Phone.NUMBER, Email.DATA and the other kinds share the same generic data
            // columns, and stale keys would leak into the next row.
            values.clear();

            // An id of 0 is taken to mean the contacts permission is missing: the progress dialog
            // is closed and app settings are opened instead.
            if (rawContactId == 0) {
                DialogUtil.getInstance().cancelProgressDialog();
                DialogUtil.showToast(this, "请打开通讯录相关权限!");
                getAppDetailSettingIntent();
                return;
            }

            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
            // The name row is inserted even when the name is empty, in which case it carries only
            // the id and MIME type.
            if (!TextUtils.isEmpty(customer.getName())) {
                values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, customer.getName());        // 联系人姓名
            }

            // 向联系人URI添加联系人名字
            getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            values.clear();

            if (!TextUtils.isEmpty(customer.getMobile())) {
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, customer.getMobile());                        //电话
                // The mobile number is stored as TYPE_MOBILE and the landline below as TYPE_WORK,
                // so both appear as separate phone entries.
                values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                // 向联系人电话号码URI添加电话号码
                getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
                values.clear();
            }
            if (!TextUtils.isEmpty(customer.getPhone())) {
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, customer.getPhone());
                values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
                // 向联系人电话号码URI添加电话号码
                getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
                values.clear();
            }

            if (!TextUtils.isEmpty(customer.getEmail())) {
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.Email.DATA, customer.getEmail());
                values.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK);
                // 向联系人邮箱URI添加邮箱
                getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
                values.clear();
            }

            if (!TextUtils.isEmpty(customer.getCompanyname())) {
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.Organization.COMPANY, customer.getCompanyname());
                // The job title is written with the company even if getJob is empty, because only
                // the company name is checked.
                values.put(ContactsContract.CommonDataKinds.Organization.TITLE, customer.getJob());
                values.put(ContactsContract.CommonDataKinds.Organization.TYPE, ContactsContract.CommonDataKinds.Organization.TYPE_WORK);
                // 向联系人添加公司信息
                getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
                values.clear();
            }

            if (!TextUtils.isEmpty(customer.getCompanyaddr())) {
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK);
                values.put(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, customer.getCompanyaddr());
                // 向联系人添加公司地址
                getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
                values.clear();
            }

            if (!TextUtils.isEmpty(customer.getWebsite())) {
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.Website.URL, customer.getWebsite());
                values.put(ContactsContract.CommonDataKinds.Website.TYPE, ContactsContract.CommonDataKinds.Website.TYPE_WORK);
                // 向联系人添加网址
                getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
                values.clear();
            }
            DialogUtil.getInstance().cancelProgressDialog();
            // The toast uses the name shown on screen, not customer.getName().
            toast("已添加" + name.getText().toString().trim() + "至通讯录");
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtil.getInstance().cancelProgressDialog();
            toast("添加失败!");
        }
    }


    @Override
    protected void setViewsShow() {
    }

    protected boolean setWindowOrientation() {
        return false;
    }

    protected void saveLog() {
    }

    public String getWinTitle() {
        return null;
    }

    public void setLeftButton(TextView leftButton) {
    }

    public void setRightButton(TextView rightButton) {
    }

    public boolean onlyLeftNaviButton() {
        return false;
    }

    /**
     * Layout inflated by the base activity.
     */
    protected int getLayoutId() {
        return R.layout.activity_custom_detailed_information;//设置布局
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // addVview needs customer and the view fields, so it runs only after super.onCreate has
        // returned.
        addVview();
    }

    public Bitmap cretaeBitmap(String text) throws WriterException {
        // 根据字符串生成二维码
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        // The QR code is requested at 300dp square; ZXing returns a matrix at least that large,
        // and the loop below uses the matrix's actual size.
        BitMatrix matrix = multiFormatWriter.encode(text, BarcodeFormat.QR_CODE,
                DisplayUtil.dip2px(this, 300), DisplayUtil.dip2px(this, 300));// 这里设置二维码的宽高

        // 把二维码转化成bitmap对象，中间区域画上图标
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int halfW = width / 2;
        int halfH = height / 2;
        int[] pixels = new int[width * height];

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The strict comparisons give a centre square 2 × IMAGE_HALFWIDTH − 1 wide. With
                // width 900 and a half-width of 30, x runs from 421 to 479, which maps to logo
                // columns 1 to 59 of the 60-wide mBitmap. A logo smaller than 2 × IMAGE_HALFWIDTH
                // would make getPixel throw.
                if (x > halfW - IMAGE_HALFWIDTH && x < halfW + IMAGE_HALFWIDTH
                        && y > halfH - IMAGE_HALFWIDTH
                        && y < halfH + IMAGE_HALFWIDTH) {
                    pixels[y * width + x] = mBitmap.getPixel(x - halfW
                            + IMAGE_HALFWIDTH, y - halfH + IMAGE_HALFWIDTH);

                } else {
                    if (matrix.get(x, y)) {
                        // Set modules become opaque black, and unset ones keep the array's default
                        // 0, which is fully transparent in ARGB_8888.
                        pixels[y * width + x] = 0xff000000;
                    }
                }

            }
        }
        // ARGB_8888 keeps the alpha channel, so the light modules stay transparent in the final
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_button:
                // Both branches return an empty bundle and finish; only the result code differs,
                // 444 after a company search and 333 otherwise, so the caller can tell which
                // screen it came from.
                if ("公司搜索".equals(names)) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    intent.putExtras(bundle);
                    setResult(444, intent);
                    finish();
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    intent.putExtras(bundle);
                    setResult(333, intent);
                    finish();
                }
                break;
            case R.id.title_right_button:
                // Opens the edit screen with the customer and request code 555, which
                // onActivityResult matches; names travels along so the edit screen can return the
                // same way.
                Intent intent = new Intent(this, CustomDetailedInformationUpdataActivity.class);
                intent.putExtra("Person", customer);
                intent.putExtra("inonPast", "");
                intent.putExtra("inonPd", "0");
                intent.putExtra("cc", names);
                intent.setClass(this, CustomDetailedInformationUpdataActivity.class);
                startActivityForResult(intent, 555);
                break;
            case R.id.duanxin:
                // Each icon action logs through the inherited dbHelper before checking the field,
                // so a press is logged even when the field is empty and nothing else happens. The
                // SMS case passes the mobile number without that check.
                dbHelper.insertOperation("首页", "通讯录", "发送短信（客户）");
                BaseTools.sms(context, customer.getMobile(), "");
                break;
            case R.id.iv_cellphone:
                dbHelper.insertOperation("首页", "通讯录", "拨打手机号（客户）");
                if (TextUtils.isEmpty(customer.getMobile())) {
                    return;
                }
                // The mobile number goes through BaseTools.call, while the landline below only
                // opens the dialer with the number filled in.
                BaseTools.call(context, customer.getMobile());
                break;
            case R.id.iv_telephone:
                dbHelper.insertOperation("首页", "通讯录", "拨打座机号（客户）");
                if (TextUtils.isEmpty(customer.getPhone())) {
                    return;
                }
                Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + customer.getPhone()));
                startActivity(phoneIntent);
                break;
            case R.id.iv_email:
                dbHelper.insertOperation("首页", "通讯录", "发送邮件（客户）");
                if (TextUtils.isEmpty(customer.getEmail())) {
                    return;
                }
                // When no app handles mailto, startActivity throws ActivityNotFoundException, and
                // the catch shows a dialog instead of crashing.
                try {
                    Uri uri = Uri.parse("mailto:" + customer.getEmail());
                    intent = new Intent(Intent.ACTION_SENDTO, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setIcon(getResources().getDrawable(ConstantData.getAppIcon()));
                    builder.setTitle("提示");
                    builder.setMessage("很抱歉，您的手机不支持邮件发送功能!");
                    builder.setPositiveButton("确定", null);
                    AlertDialog ad = builder.create();
                    ad.show();
                }
                break;
            case R.id.iv_company_address:
                dbHelper.insertOperation("首页", "通讯录", "地址导航（客户）");
                if (TextUtils.isEmpty(customer.getCompanyaddr())) {
                    return;
                }
                // Offers a choice of map apps for the company address, anchored on the tapped
                // icon.
                PopupWindowUtils.showPopupWindow_map_select(context, v, customer.getCompanyaddr());
                break;
            case R.id.iv_head_photo:
                dbHelper.insertOperation("首页", "通讯录", "查看头像（客户）");
                dataMgr = ContactsDetailDataMgr.getInstance(Utils.getUserId(context));
                // Shows the customer's picture in a popup anchored on the head view.
                PopupWindowUtils.showPicWatchPopwindows(context, iv_head_photo, customer);
                break;
            default:
                break;
        }
    }

    /**
     * 绑定页面上的数据
     */
    public void addVview() {
        // Logs the page view, then copies each customer getter straight into its TextView; a null
        // getter result shows as empty text.
        dbHelper.insertOperation("首页", "通讯录", "客户详情页");
        guanli_gogsi.setText(customer.getRelationcompanyname());
        name.setText(customer.getName());
        tv_name.setText(customer.getName());
        zhiwu.setText(customer.getJob());
        gongsi.setText(customer.getCompanyname());
        wx.setText(customer.getWeixin());
        qq.setText(customer.getQq());
        mns.setText(customer.getMsn());
        qinmichengdu.setText(customer.getIntimateinfo());
        jueseguanxi.setText(customer.getRoleinfo());
        chuanzhen.setText(customer.getFax());
        aihao.setText(customer.getHobby());
        wangzhi.setText(customer.getWebsite());
        beizhu.setText(customer.getRemark());
        jieshaoren.setText(customer.getIntroducer());
        sex.setText(customer.getGender());
        chushengnianyue.setText(customer.getBrithday());
        gs_dizhi.setText(customer.getCompanyaddr());
        youxiang.setText(customer.getEmail());
        zuoji.setText(customer.getPhone());
        dianhuahaoma.setText(customer.getMobile());

//        如果手机号码存在，显示手机号码，拨打，发送短信键
        if (!"".equals(customer.getMobile()) && customer.getMobile() != null) {
            iv_cellphone.setBackground(getResources().getDrawable(R.drawable.contacts_detail_phone));
            duanxin.setImageResource(R.drawable.customer_xiaoxi);
        } else {
            iv_cellphone.setBackground(getResources().getDrawable(R.drawable.contacts_detail_phone_));
            duanxin.setImageResource(R.drawable.customer_xiaoxi_);
        }
        if (!"".equals(customer.getPhone()) && customer.getPhone() != null) {
            iv_telephone.setBackground(getResources().getDrawable(R.drawable.contacts_detail_phone));
        } else {
            iv_telephone.setBackground(getResources().getDrawable(R.drawable.contacts_detail_phone_));
        }
        if (!"".equals(customer.getEmail()) && customer.getEmail() != null) {
            iv_email.setBackground(getResources().getDrawable(R.drawable.contacts_detail_email));
        } else {
            iv_email.setBackground(getResources().getDrawable(R.drawable.contacts_detail_email_));
        }
        if (!"".equals(customer.getCompanyaddr()) && customer.getCompanyaddr() != null) {

            iv_company_address.setBackground(getResources().getDrawable(R.drawable.contacts_detail_address));
        } else {
            iv_company_address.setBackground(getResources().getDrawable(R.drawable.contacts_detail_address_));
        }
        // Loads the picture from getPicinfo into the head view; all four listener callbacks are
        // empty, so load results are not acted on here.
        ImageUtil.getInstance(this).loadImage(customer.getPicinfo(), iv_head_photo, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
        panduan_xianshi = customer.getRelationFlag();
    }

    /**
     * The cast needs a BitmapDrawable, and any other drawable type throws ClassCastException; the
     * bitmap is wrapped in RoundImageDrawable before being shown.
     */
    private void drawableToBitamp(Drawable drawable) {
        // 拿到drawable对象之后就可以获取到里面的Bitmap了
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        RoundImageDrawable roundimageDrawable = new RoundImageDrawable(bitmap);

        iv_head_photo.setImageDrawable(roundimageDrawable);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 555 is the edit screen's request code, and the updated customer comes back under "list".
        // addVview and then initBitmap run so both the text and the QR code show the edits. A null
        // intent keeps the old customer, and resultCode is not checked.
        if (requestCode == 555) {
            if (null != data) {
                customer = (Customer) data.getSerializableExtra("list");
                addVview();
                initBitmap();
            }
        }
    }
}

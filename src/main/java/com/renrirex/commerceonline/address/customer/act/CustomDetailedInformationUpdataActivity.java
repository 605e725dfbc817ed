/*
 * Edits one customer record. The form is filled from a Customer passed in the starting intent, and
 * edits and picker choices clear the isUnchanged flag that decides whether leaving needs a prompt.
 * A new photo goes from the camera or the album to the platform crop and then to a framed preview,
 * and the cropped file path is kept in the static locationDrr list. Saving passes through a
 * confirmation popup into http(), which posts every field on a worker thread, adding the last
 * listed image as Base64 when there is one; a main-thread Handler then rebuilds a Customer,
 * refreshes local list caches and finishes with a result code. The inonPd extra switches between a
 * flow that sends an empty customer id and saves a new cache entry ("1") and one that sends the
 * existing id and updates caches ("0"). The static fields customer, popupWindow, sex and
 * locationDrr are shared by instance code and the static sex-picker helpers, so the latest write
 * wins.
 */
package com.renrirex.commerceonline.address.customer.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.address.contacts.dataMgr.ContactsDetailDataMgr;
import com.renrirex.commerceonline.address.customer.bean.Customer;
import com.renrirex.commerceonline.address.customer.httppost.HttpsPostBean;
import com.renrirex.commerceonline.address.customer.util.Bimp;
import com.renrirex.commerceonline.address.customer.util.FileUtils;
import com.renrirex.commerceonline.address.customer.util.ImageUtil;
import com.renrirex.commerceonline.address.customer.view.CustomImageView;
import com.renrirex.commerceonline.address.customer.view.RoundImageDrawable;
import com.renrirex.commerceonline.address.customer.widget.CompanyCustomerListDataMgr;
import com.renrirex.commerceonline.address.customer.widget.CustomerListDataMgr;
import com.renrirex.commerceonline.address.customer.widget.CustomerSearchCacheDataMgr;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.PopupWindowUtils;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.core.locationDb.DBHelper;
import com.renrirex.commerceonline.core.locationDb.DataBaseFactory;
import com.renrirex.commerceonline.service.LockService;
import com.renrirex.commerceonline.utils.PreferenceUtils;
import com.renrirex.commerceonline.widget.ImageCompressor;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Registered in findViews as the click listener of the title buttons, the clear buttons, the
 * pickers and the company row, so onClick dispatches all of them by view id. From onResume it is
 * also a layout-change listener on ll_updata, which it uses to notice the soft keyboard closing.
 */
public class CustomDetailedInformationUpdataActivity extends Activity implements OnClickListener,Serializable,OnLayoutChangeListener{

	/**
	 * Static, so the static helpers and the picture viewer calls can reach it. onCreate sets it
	 * from the "Person" extra, and findViews, http() and the viewer read it. findViews
	 * dereferences it without a null check, so the extra must be present.
	 */
	public static Customer customer;
	private EditText name;
	private EditText zhiwu;
	private EditText dianhuahaoma;
	private EditText gs_dizhi;
	private EditText jieshaoren;
	private EditText beizhu;
	private EditText wangzhi;
	private EditText aihao;
	private EditText chuanzhen;
	private EditText wx;
	private EditText qq;
	private EditText mns;
	private EditText jueseguanxi;
	private EditText qinmichengdu;
	private TextView chusheng_date;
	private TextView guanli_gogsi;
	private ImageView iv_delete_1;
	private ImageView iv_delete_2;
	private ImageView iv_delete_3;
	private ImageView iv_delete_4;
	private ImageView iv_delete_5;
	private ImageView iv_delete_6;
	private ImageView iv_delete_7;
	private ImageView iv_delete_8;
	private ImageView iv_delete_9;
	private ImageView iv_delete_10;
	private ImageView iv_delete_11;
	private ImageView iv_delete_12;
	private ImageView iv_delete_13;
	private Button title_right_button;
	private Button cancel_btn;
	private Button confirm_btn;
	private TextView title_name;
	private ExitApplication application;
	private EditText gongsi;
	private EditText youxiang;
	private EditText zuoji;
	private ImageView iv_telephone;
	private ImageView iv_cellphone;
	private ImageView iv_company_address;
	private ImageView iv_email;
	private ImageButton title_left_button;
	/**
	 * Starts true. Text edits, the clear buttons and changes to sex, birthday, picture or company
	 * link set it to false, so after any of those the back button asks before finishing.
	 */
	private boolean isUnchanged = true;
	private LinearLayout ll_sex;
	/**
	 * Shared by the photo sheet and the static sex sheet. Each show call replaces it, and their
	 * button and animation callbacks dismiss whichever popup this field holds at the moment they
	 * run.
	 */
	public static PopupWindow popupWindow;
	/**
	 * Static so the static sex sheet can write the chosen label. findViews points it at this
	 * screen's view and fills it from the customer's gender, and http() and the Handler read it
	 * back.
	 */
	public static TextView  sex;
	protected DBHelper dbHelper;
	/**
	 * Set by getImageFromCamera to the capture file path. The crop step works from photoUri, not
	 * from this string.
	 */
	public String path;
	/**
	 * Mode extra. "1" shows the local image from inonPast, forces the company row open, calls
	 * addJiFen, always prompts on back and sends an empty customer id. "0" loads the remote
	 * picture and sends the existing id. Any other value takes neither branch in findViews or the
	 * Handler.
	 */
	private String inonPd;
	/**
	 * Local image path that comes with inonPd "1". onCreate seeds locationDrr with it, so http()
	 * uploads it even when no new photo is taken.
	 */
	private String inonPast=null;
	private CustomImageView icon;
	private ContactsDetailDataMgr dataMgr;
	/**
	 * Request codes passed to startActivityForResult. onActivityResult switches on these three and
	 * on 222, which is used for the company picker.
	 */
	private final static int REQUEST_CODE_CAPTURE_CAMEIA = 0x00;
	private final static int REQUEST_CODE_PICK_IMAGE = 0x01;
	private final static int CROP_REQUEST_CODE = 0x04;
	/**
	 * Capture target file created by getImageFromCamera, named by the current time in
	 * milliseconds.
	 */
	public File file;
	/**
	 * Uri of the capture file. The camera writes its photo here, and onActivityResult hands it to
	 * startPhotoZoom once the camera returns RESULT_OK.
	 */
	public Uri photoUri;
	/**
	 * Directory for camera captures: the external storage path followed by "/tempImage/". It is
	 * created on demand.
	 */
	public String sdcardPathDir;
	/**
	 * 关联到公司时该字段值为：“1”；未关联公司时该字段值为：“0”
	 */
	private String panduan_xianshi;
	private ImageView guanlian_shi;
	private LinearLayout ll_guanlian;
	private TextView title_pop;
	private TextView tv_msg;
	/**
	 * Static list that onCreate empties on a fresh start; a crop that does not return RESULT_OK
	 * removes its entry again. The last entry is the picture path: onActivityResult shows it after
	 * cropping, and http() uploads it whenever the list is non-empty.
	 */
	public static List<String> locationDrr = new ArrayList<String>();
	private PopupWindow popupWindows;
	private View view;
	private TextView did_textview;
	private TextView did_edittext;
	/**
	 * Filled on the worker thread from the "picinfo" key of a successful save reply, just before
	 * message 1 is posted. The Handler copies it into the Customer it returns.
	 */
	private String picinfo="";
	/**
	 * Taken from the "userid" key of a successful reply and used by the Handler as the returned
	 * Customer's id.
	 */
	private String customerid="";
	/**
	 * Comes from the "cc" extra. With inonPd "0" the Handler uses it to choose which list caches
	 * to update.
	 */
	private String names;
	private int screenHeight = 0;
	/**
	 * A third of the display height. onLayoutChange treats a move of the bottom edge larger than
	 * this as the keyboard opening or closing.
	 */
	private int keyHeight = 0;
	private View ll_updata;
	private boolean pendingFlag=false;
	private TextView tv_name;
	private WindowManager windowManager;
	/**
	 * Created by the save button just before http() runs. Each exit path of http() dismisses it:
	 * the UI thread does so on an empty name, and the worker does so otherwise.
	 */
	private LoadingDialog proDialog;
	private int width;//屏幕宽度
	private LinearLayout ll_chusheng_date;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard closed on entry and resizes the window when it opens. The resize is
		// what makes onLayoutChange see the bottom edge move.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.activity_custom_detailed_information_updata);
		ll_updata = findViewById(R.id.ll_updata);
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		// Example: a 1920-pixel-high display gives keyHeight 640.
		keyHeight=screenHeight/3;
		windowManager = this.getWindowManager();
		// Display width. onActivityResult uses it to size the framed crop preview.
		width=windowManager.getDefaultDisplay().getWidth();
		Intent intent = getIntent();
		// Replaces the static customer on every create, so whichever instance was created last
		// owns it.
		customer = (Customer) intent.getSerializableExtra("Person");
		inonPd = intent.getStringExtra("inonPd");
		names = intent.getStringExtra("cc");
		inonPast = intent.getStringExtra("inonPast");
		// Only a fresh start empties the static list. A recreated activity keeps the paths
		// collected before, so a cropped photo survives recreation.
		if (savedInstanceState == null) {
			locationDrr.clear();
		}
		// Seeds the list so the passed-in image is the picture to upload. A later successful crop
		// appends after it and, as the last entry, takes precedence.
		if ("1".equals(inonPd)) {
			locationDrr.add(inonPast);
		}
		// Must run after the extras are read, because it reads customer and inonPd.
		findViews();
	}

	/**
	 * Dispatches on view id. Every clear-button branch empties one field and clears isUnchanged,
	 * so the next back press asks before leaving.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.guanlian_shi:
		    dbHelper.insertOperation("首页", "通讯录", "关联客户到公司开关");
			isUnchanged = false;
			// Toggle example: "1" becomes "0" and hides the company row. Any other value,
			// including null from a customer without a flag, becomes "1" and shows the row.
			if ("1".equals(panduan_xianshi)) {
				panduan_xianshi="0";
				ll_guanlian.setVisibility(View.GONE);
				guanlian_shi.setBackground(getResources().getDrawable(R.drawable.customer_companyclose));
			} else {
				panduan_xianshi="1";
				ll_guanlian.setVisibility(View.VISIBLE);
				guanlian_shi.setBackground(getResources().getDrawable(R.drawable.customer_companyopen));
			}
			break;
			// 查看头像
		case R.id.icon:
		    dbHelper.insertOperation("首页", "通讯录", "查看头像（客户）");
			// Hides the keyboard so the viewer popup does not open under an open keyboard.
			closeRuJ();
			dataMgr = ContactsDetailDataMgr.getInstance(Utils.getUserId(CustomDetailedInformationUpdataActivity.this));
			PopupWindowUtils.showPicWatchPopwindows(CustomDetailedInformationUpdataActivity.this,icon,customer);
			break;
		case R.id.ll_guanlian:
		    dbHelper.insertOperation("首页", "通讯录", "修改关联公司（客户详情）");
			// The picker's result comes back under request code 222. There onActivityResult copies
			// the returned "name" into guanli_gogsi and switches the link on.
			Intent intent1 = new Intent(this, RelevanceCompanyActivity.class);
			intent1.putExtra("name", guanli_gogsi.getText().toString());
			intent1.putExtra("names", gongsi.getText().toString());
			intent1.putExtra("mmm", "CustomDetailedInformationUpdataActivity");
			startActivityForResult(intent1, 222);
			break;
		// 保存
		case R.id.title_right_button:
			// With the link off, or on but with no company chosen, the prompt offers to link. With
			// a company chosen, it names that company and offers to change it. The save button of
			// either prompt calls http(). When panduan_xianshi is neither "0" nor "1", for example
			// null, no prompt opens.
			if("0".equals(panduan_xianshi)){
				showPopupWindow(title_right_button,"尚未关联客户到公司，请确认是否关联？", "关联");
			}else {
			if ("1".equals(panduan_xianshi)) {	
				if (TextUtils.isEmpty(guanli_gogsi.getText().toString())) {
					showPopupWindow(title_right_button,"尚未关联客户到公司，请确认是否关联？", "关联");
				}else{
					showPopupWindow(title_right_button,"您已关联该客户到“"+guanli_gogsi.getText().toString()+"”公司，请确认。", "修改");
				}			 	
			 }
			
			}
			break;
		// 返回
		case R.id.title_left_button:
			// With inonPd "1" leaving always asks. Otherwise it asks only after something has
			// cleared isUnchanged.
			if("1".equals(inonPd)){
				showPopupWindows(title_left_button);
			}else {
				if (isUnchanged) {
					finish();
				} else {
					showPopupWindows(title_left_button);
				}
			}
			
			break;
		// Emptying the field re-enters its TextWatcher, which sees blank text and hides this clear
		// button again.
		case R.id.iv_delete_1:
			name.setText("");
			isUnchanged = false;
			break;
		case R.id.iv_delete_2:
			zhiwu.setText("");
			isUnchanged = false;
			break;
		case R.id.iv_delete_3:
			gongsi.setText("");
			isUnchanged = false;
			break;
		case R.id.iv_delete_4:
			jieshaoren.setText("");
			isUnchanged = false;
			break;
		case R.id.iv_delete_5:
			beizhu.setText("");
			isUnchanged = false;
			break;
		case R.id.iv_delete_6:
			wangzhi.setText("");
			isUnchanged = false;
			break;
		case R.id.iv_delete_7:
			aihao.setText("");
			isUnchanged = false;
			break;
		case R.id.iv_delete_8:
			chuanzhen.setText("");
			isUnchanged = false;
			break;
		case R.id.iv_delete_9:
			wx.setText("");
			isUnchanged = false;
			break;
		case R.id.iv_delete_10:
			qq.setText("");
			isUnchanged = false;
			break;
		case R.id.iv_delete_11:
			mns.setText("");
			isUnchanged = false;
			break;
		case R.id.iv_delete_12:
			jueseguanxi.setText("");
			isUnchanged = false;
			break;
		case R.id.iv_delete_13:
			qinmichengdu.setText("");
			isUnchanged = false;
			break;
		case R.id.iv_cellphone:
			dianhuahaoma.setText("");
			isUnchanged = false;
			break;
		case R.id.iv_telephone:
			zuoji.setText("");
			isUnchanged = false;
			break;
		case R.id.iv_email:
			youxiang.setText("");
			isUnchanged = false;
			break;
		case R.id.iv_company_address:
			gs_dizhi.setText("");
			isUnchanged = false;
			break;
		// The static sex sheet writes the choice into the static sex view and clears isUnchanged
		// on this activity.
		case R.id.ll_sex:
			showPopupWindow_contacts_sex(this,view);
			closeRuJ();
			break;
		case R.id.ll_chusheng_date:
			closeRuJ();
			// The chooser calls back with a compact date string, which is reformatted for display
			// before the form is marked changed.
			PopupWindowUtils.showTimeChooserPopupWindow(this, view, new PopupWindowUtils.TimerChooserListener() {

				@Override
				public void onTimerChoosed(String str) {
						// The string is read by position: characters 0–3 are the year and 4–5 the
						// month, character 6 is skipped, and the day starts at index 7. Length 8
						// means a one-digit day at index 7. Any other length takes indices 7–8,
						// and a string shorter than 9 characters that is not length 8 makes
						// substring throw. A nine-character string with year 2019, month 03 and
						// day 15 shows 2019年03月15日.
						String start_time = str.substring(0,4);
						String start_month = str.substring(4,6);
						String start_date = str.length()==8 ? str.substring(7,8):str.substring(7,9);
						chusheng_date.setText(start_time+"年"+start_month+"月"+start_date+"日");
						isUnchanged = false;
				}
			});
		default:
			break;
		}
	}

	/*
	 * 返回值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The camera and crop cases act only on RESULT_OK; the others act on the request code alone.
		switch (requestCode) {
		// Only the file at photoUri is cropped. A cancelled capture does nothing and leaves the
		// list unchanged.
		case REQUEST_CODE_CAPTURE_CAMEIA:
			 if (resultCode == RESULT_OK) {
				 startPhotoZoom(photoUri);
			 }
			break;
		// The album result is used whenever data carries a URI, whatever resultCode is.
		case REQUEST_CODE_PICK_IMAGE:
			if (data != null) {    
	            Uri uri = data.getData();    
	            if (uri != null) {    
	                startPhotoZoom(uri);    
	            }  
	        }
			break;
		case CROP_REQUEST_CODE:
				 // Removes the entry that startPhotoZoom appended before it launched the crop, so
				 // the previous path, if there is one, is last again.
				 if (resultCode != RESULT_OK) {
					 locationDrr.remove(locationDrr.size()-1);
					 break;
				 }
				 // The crop output was written to the path appended last. If that file does not
				 // decode to a bitmap, the preview and isUnchanged stay as they were.
				 Bitmap bitmap2 = Bimp.getLoacalBitmap(locationDrr.get(locationDrr.size()-1)); 
				 if (bitmap2!=null) {
					 // The frame is width by width/5*4, with the division done first. A 1080-pixel
					 // screen gives 1080 × 864, and 1082 also gives a height of 864 because 1082/5
					 // is 216.
					 Bitmap bitmaps = Bimp.createFramedPhoto(width, width/5*4, bitmap2, 0);
					 icon.setImageBitmap(bitmaps);
					 isUnchanged = false;
				}
			break;
		// Whenever data comes back, its "name" extra becomes the linked company and the link
		// switch is turned on. A picker closed without data changes nothing.
		case 222:
			if (data != null) {
				String name = data.getStringExtra("name");
				guanli_gogsi.setText(name);
				panduan_xianshi = "1";
				isUnchanged = false;
				ll_guanlian.setVisibility(View.VISIBLE);
				guanlian_shi.setBackground(getResources().getDrawable(R.drawable.customer_companyopen));
			}
			default:
			break;
		}
	}

	/*
	 * 隐藏输入法
	 */
	protected void closeKeyInput(IBinder mWindowToken) {
		// 隐藏软键盘
		getApplication();
		// Hides the keyboard for the given window token, with no flags.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mWindowToken, 0);
	}

	/*
	 * 隐藏输入法
	 */
	protected void closeRuJ() {
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides only when the input method is active and a focused view with a window token
		// exists, so with nothing focused the call does nothing.
		if (imm.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/*
	 * 调用输入法
	 */
	protected void openKeyInput(View view) {
		getApplication();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED asks the input method to show the keyboard for view even when the user has
		// not requested it.
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}
	
	/**
	 * Builds the photo-action sheet as a popup the size of the display, anchored at view, and
	 * stores it in the static popupWindow. Being focusable and outside-touchable with a background
	 * drawable lets an outside touch or the back key dismiss it.
	 */
	public PopupWindow showPopupWindow_contacts_image(Context context,View view) {
		PopupWindowUtils.context = context;
		WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
		// 返回屏幕的宽度和高度
		int screenWidth = wm.getDefaultDisplay().getWidth();
		int screenHeight = wm.getDefaultDisplay().getHeight();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		View popupWindowView = inflater.inflate(R.layout.contacts_call_popupwindow_zhao, null);
		Log.v("tag", "手机屏幕宽度" + screenWidth);
		Log.v("tag", "手机屏幕高度" + screenHeight);
		// 创建PopupWindow 设置大小

		popupWindow = new PopupWindow(popupWindowView, screenWidth, screenHeight);
		// popupWindow must already hold the new popup at this point, because
		// viewSettings_contacts_call attaches its dismiss listener to that field.
		viewSettings_contacts_call(context, popupWindowView);
		 // 设置可以获取焦点
        popupWindow.setFocusable(true);
        // 设置可以触摸弹出框以外的区域
        popupWindow.setOutsideTouchable(true);
        // 更新popupWindow的状态
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //下面的4个参数分别是 父view 对齐方式 x坐标 y坐标
        int xPos = ((WindowManager)context.getSystemService(context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 2 - popupWindow.getWidth() / 2;
        popupWindow.showAtLocation(view, Gravity.BOTTOM,screenWidth,screenHeight);
		return popupWindow;
	}

	/*
	 * 头像操作的弹出框PopupWindow
	 */
	public void viewSettings_contacts_call(final Context context, View popupWindowView) {
		// Relabels the shared sheet layout for photo actions. The camera, album, enlarged-view and
		// cancel rows each dismiss the popup after acting, while the blank area first plays the
		// slide-out animation.
		LinearLayout app = (LinearLayout) popupWindowView.findViewById(R.id.ll_blank);
		final LinearLayout ll_contact = (LinearLayout) popupWindowView.findViewById(R.id.ll_contact);
		LinearLayout ll_cancel = (LinearLayout) popupWindowView.findViewById(R.id.ll_cellphone);
		LinearLayout ll_delete = (LinearLayout) popupWindowView.findViewById(R.id.ll_telephone);
		LinearLayout sax = (LinearLayout) popupWindowView.findViewById(R.id.icon_sax);
		LinearLayout ll_back = (LinearLayout) popupWindowView.findViewById(R.id.ll_cancel);
		TextView tv_pai = (TextView) popupWindowView.findViewById(R.id.tv_cellphone);
		TextView tv_xiang = (TextView) popupWindowView.findViewById(R.id.tv_telephone);
		TextView text_sax = (TextView) popupWindowView.findViewById(R.id.text_sax);
		tv_pai.setText("拍照");
		tv_xiang.setText("从相册中选择");
		text_sax.setText("查看大图");
		// 加载动画
		ll_contact.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_up_in));
		// One animation instance is shared by the blank-area click and its end listener, so that
		// route dismisses only after the slide-out has finished.
		final Animation animOut = AnimationUtils.loadAnimation(context, R.anim.push_up_out);
		// 退出
		app.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ll_contact.startAnimation(animOut);
			}
		});
		animOut.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				popupWindow.dismiss();
			}
		});
		// 建立点击事件
		ll_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The capture result arrives later in onActivityResult under
				// REQUEST_CODE_CAPTURE_CAMEIA, after this popup is gone.
				getImageFromCamera();
				popupWindow.dismiss();
			}
		});
		ll_delete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The picked image arrives under REQUEST_CODE_PICK_IMAGE and goes on to the crop
				// step.
				getImageFromAlbum();
				popupWindow.dismiss();
			}
		});
		sax.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the same viewer as tapping the icon directly, showing the current static
				// customer.
				String userId = Utils.getUserId(context);
				dataMgr = ContactsDetailDataMgr.getInstance(userId);
				PopupWindowUtils.showPicWatchPopwindows(context, icon,customer);
				popupWindow.dismiss();
			}
		});
		ll_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			      popupWindow.dismiss();
			}
		});
		// Dismissal by any route also plays the slide-out animation on the sheet content.
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				Animation anim = AnimationUtils.loadAnimation(context, R.anim.push_up_out);
				ll_contact.startAnimation(anim);
			}
		});
	}
	
	/**
	 * When external storage is not mounted, or any exception is raised, the method returns without
	 * starting an activity. Exceptions are printed to the log.
	 */
	public void getImageFromCamera() {
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
			// The capture file has to live on external storage because the camera app writes to it
			// through a file Uri.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				sdcardPathDir = Environment.getExternalStorageDirectory().getPath()+"/tempImage/";
				File file1 = new File(sdcardPathDir);
				   if (!file1.exists()){
					   file1.mkdirs();
				   }
				// 以当前时间戳 + ”.jpg”为照片命名
				file = new File(sdcardPathDir +System.currentTimeMillis()+".jpg");
				if (file != null) {
					// Keeps the target in fields so onActivityResult can find and crop the
					// captured file after the camera returns.
					path = file.getPath();
					photoUri = Uri.fromFile(file);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void getImageFromAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK);    
		intent.setType("image/*");    
		startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE); 
	}
	
	/**
	 * Starts the platform crop action with a 5:4 aspect and an output as wide as the screen. The
	 * output path is appended to locationDrr before the crop starts; onActivityResult removes it
	 * again when the crop does not return RESULT_OK.
	 */
	private void startPhotoZoom(Uri uri) {

        // 调用系统中自带的图片剪裁
        try {
        	// The crop output file is named by the current time formatted as yyyyMMddhhmmss, plus
        	// .jpg, under FileUtils.SDPATH. In SimpleDateFormat, hh is the 12-hour hour field.
        	SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddhhmmss");
    		String format = formatter.format(new Date());
    		// Ensures the base directory exists before the path is recorded. An IOException here
    		// lands in the catch below, so neither the path is added nor the crop started.
    		if (!FileUtils.isFileExist("")) {
    			  FileUtils.createSDDir("");
    		}
    		locationDrr.add(FileUtils.SDPATH+format+".jpg");
    		Uri photoUri = Uri.parse("file://"+FileUtils.SDPATH+format+".jpg");
        	Intent intent = new Intent("com.android.camera.action.CROP");    
        	intent.setDataAndType(uri, "image/*");    
        	intent.putExtra("crop", "true");    
        	intent.putExtra("aspectX", 5);    
        	intent.putExtra("aspectY", 4);
        	// The output is the screen width by width/5*4, matching the 5:4 aspect. A 720-pixel
        	// screen gives 720 × 576.
        	intent.putExtra("outputX", getWindowManager().getDefaultDisplay().getWidth());
        	intent.putExtra("outputY", getWindowManager().getDefaultDisplay().getWidth()/5*4);
        	intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri); 
        	intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        	intent.putExtra("noFaceDetection", false);
        	// With return-data false the result carries no bitmap, which is why onActivityResult
        	// decodes the file at the last locationDrr path instead.
        	intent.putExtra("return-data", false);
        	startActivityForResult(intent, CROP_REQUEST_CODE);    
        	
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
	/**
	 * 选择性别时弹出的popupWindow
	 */
	public static PopupWindow  showPopupWindow_contacts_sex(Context context,View view) {
		// Static, so any Context can call it. The choice reaches this screen only through the
		// static sex view and, when context is this activity, its isUnchanged flag.
		PopupWindowUtils.context = context;
		WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
		// 返回屏幕的宽度和高度
		int screenWidth = wm.getDefaultDisplay().getWidth();
		int screenHeight = wm.getDefaultDisplay().getHeight();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		View popupWindowView = inflater.inflate(R.layout.contacts_call_popupwindow, null);
		Log.v("tag", "手机屏幕宽度" + screenWidth);
		Log.v("tag", "手机屏幕高度" + screenHeight);
		// 创建PopupWindow 设置大小

		popupWindow = new PopupWindow(popupWindowView, screenWidth, screenHeight);
		viewSettings_contacts_sex(context, popupWindowView);
		 // 设置可以获取焦点
        popupWindow.setFocusable(true);
        // 设置可以触摸弹出框以外的区域
        popupWindow.setOutsideTouchable(true);
        // 更新popupWindow的状态
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //下面的4个参数分别是 父view 对齐方式 x坐标 y坐标
        int xPos = ((WindowManager)context.getSystemService(context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 2 - popupWindow.getWidth() / 2;
        popupWindow.showAtLocation(view, Gravity.BOTTOM,screenWidth,screenHeight);
		return popupWindow;
	}
	/**
	 * Reuses the call-popup layout for the sex choice: the title and two options are relabelled
	 * and the name row is hidden. Choosing an option writes its label to sex and dismisses the
	 * popup, and the dismiss listener plays the slide-out.
	 */
	public static void viewSettings_contacts_sex(final Context context, View popupWindowView) {
		LinearLayout app = (LinearLayout) popupWindowView.findViewById(R.id.ll_blank);
		final LinearLayout ll_contact = (LinearLayout) popupWindowView.findViewById(R.id.ll_contact);
		LinearLayout ll_cancel = (LinearLayout) popupWindowView.findViewById(R.id.ll_cellphone);
		LinearLayout ll_delete = (LinearLayout) popupWindowView.findViewById(R.id.ll_telephone);
		LinearLayout ll_back = (LinearLayout) popupWindowView.findViewById(R.id.ll_cancel);
		TextView tv_msg = (TextView) popupWindowView.findViewById(R.id.tv_msg);
		TextView tv_cellphone = (TextView) popupWindowView.findViewById(R.id.tv_cellphone);
		TextView tv_telephone = (TextView) popupWindowView.findViewById(R.id.tv_telephone);
		TextView tv_name = (TextView) popupWindowView.findViewById(R.id.tv_name);
		tv_msg.setText("请选择性别");
		tv_cellphone.setText("男");
		tv_telephone.setText("女");
		tv_name.setVisibility(View.GONE);
		// 加载动画
		ll_contact.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_up_in));
		final Animation animOut = AnimationUtils.loadAnimation(context, R.anim.push_up_out);
		// 退出
		app.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ll_contact.startAnimation(animOut);
			}
		});
		animOut.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				popupWindow.dismiss();
			}
		});
		// 建立点击事件
		ll_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Writes into whichever view the static sex field points to, which is the one set
				// by the most recently created instance.
				sex.setText("男");
				// The flag can only be reached through this cast, so a caller passing another
				// Context changes the text without marking the form changed.
				if (context instanceof CustomDetailedInformationUpdataActivity) {
					((CustomDetailedInformationUpdataActivity) context).isUnchanged = false;
				}
				popupWindow.dismiss();
			}
		});
		ll_delete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sex.setText("女");
				if (context instanceof CustomDetailedInformationUpdataActivity) {
					((CustomDetailedInformationUpdataActivity) context).isUnchanged = false;
				}
				popupWindow.dismiss();
			}
		});
		ll_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			      popupWindow.dismiss();
			}
		});
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				Animation anim = AnimationUtils.loadAnimation(context, R.anim.push_up_out);
				ll_contact.startAnimation(anim);
			}
		});
	}

	/*
	 * 定义控件
	 */
	protected void findViews() {
		// dbHelper is created first because the click handlers log operations through it. The
		// activity is then registered with the application's activity list.
		dbHelper = DataBaseFactory.getInstance(this);
		application = (ExitApplication) getApplication();
		application.addActivity(this);
		guanlian_shi = (ImageView) findViewById(R.id.guanlian_shi);
		guanlian_shi.setOnClickListener(this);
		title_left_button = (ImageButton) findViewById(R.id.title_left_button);
		title_name = (TextView) findViewById(R.id.title_name);
		title_left_button.setOnClickListener(this);
		title_name.setText("客户详情");
		title_right_button = (Button) findViewById(R.id.title_right_button);
		title_right_button.setOnClickListener(this);
		title_right_button.setText("保存");
		title_right_button.setVisibility(View.VISIBLE);
		chusheng_date = (TextView) findViewById(R.id.chusheng_date);
		ll_chusheng_date = (LinearLayout) findViewById(R.id.ll_chusheng_date);
		ll_chusheng_date.setOnClickListener(this);
		ll_guanlian = (LinearLayout) findViewById(R.id.ll_guanlian);
		ll_guanlian.setOnClickListener(this);
		icon = (CustomImageView) findViewById(R.id.icon);
		icon.setOnClickListener(this);
		// The switch art follows the customer's relation flag here, but inonPd "1" below forces it
		// open either way.
		if ("1".equals(customer.getRelationFlag())) {
			ll_guanlian.setVisibility(View.VISIBLE);
			guanlian_shi.setBackground(getResources().getDrawable(R.drawable.customer_companyopen));
		}else{
			ll_guanlian.setVisibility(View.GONE);
			guanlian_shi.setBackground(getResources().getDrawable(R.drawable.customer_companyclose));
		}
		// "1" shows the local file directly as a bitmap, "0" fetches the customer's picinfo
		// through the image loader, and any other value leaves the icon as laid out.
		if ("1".equals(inonPd)) {
			Bitmap bitmap = Bimp.getLoacalBitmap(inonPast); 
			icon.setImageBitmap(bitmap);
			ll_guanlian.setVisibility(View.VISIBLE);
			guanlian_shi.setBackground(getResources().getDrawable(R.drawable.customer_companyopen));
		}else if("0".equals(inonPd)){
			// All four loader callbacks are empty, so a failed load leaves whatever the icon
			// already shows.
			ImageUtil.getInstance(CustomDetailedInformationUpdataActivity.this).loadImage(customer.getPicinfo(), icon,new ImageLoadingListener() {
						
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}
						
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						}
						
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
		}
		ll_sex = (LinearLayout) findViewById(R.id.ll_sex);
		ll_sex.setOnClickListener(this);
		name = (EditText) findViewById(R.id.name);
		tv_name = (TextView) findViewById(R.id.tv_name);
		name.setText(customer.getName());
		tv_name.setText(customer.getName());
		zhiwu = (EditText) findViewById(R.id.zhiwu);
		zhiwu.setText(customer.getJob());
		guanli_gogsi = (TextView) findViewById(R.id.guanli_gogsi);
		// Prefers the linked company name. When that is null or empty, the customer's own company
		// name is shown instead.
		if (!"".equals(customer.getRelationcompanyname())&&customer.getRelationcompanyname()!=null) {
			guanli_gogsi.setText(customer.getRelationcompanyname());
		}else{
			guanli_gogsi.setText(customer.getCompanyname());
		}
		
		gongsi = (EditText) findViewById(R.id.gongsi);
		gongsi.setText(customer.getCompanyname());
		dianhuahaoma = (EditText) findViewById(R.id.dianhuahaoma);
		dianhuahaoma.setText(customer.getMobile());
		zuoji = (EditText) findViewById(R.id.zuoji);
		zuoji.setText(customer.getPhone());
		youxiang = (EditText) findViewById(R.id.youxiang);
		youxiang.setText(customer.getEmail());
		gs_dizhi = (EditText) findViewById(R.id.gs_dizhi);
		gs_dizhi.setText(customer.getCompanyaddr());
		chusheng_date.setText(customer.getBrithday());
		sex = (TextView) findViewById(R.id.sex);
		sex.setText(customer.getGender());
		jieshaoren = (EditText) findViewById(R.id.jieshaoren);
		jieshaoren.setText(customer.getIntroducer());
		beizhu = (EditText) findViewById(R.id.beizhu);
		beizhu.setText(customer.getRemark());
		wangzhi = (EditText) findViewById(R.id.wangzhi);
		wangzhi.setText(customer.getWebsite());
		aihao = (EditText) findViewById(R.id.aihao);
		aihao.setText(customer.getHobby());
		chuanzhen = (EditText) findViewById(R.id.chuanzhen);
		chuanzhen.setText(customer.getFax());
		wx = (EditText) findViewById(R.id.wx);
		wx.setText(customer.getWeixin());
		qq = (EditText) findViewById(R.id.qq);
		qq.setText(customer.getQq());
		mns = (EditText) findViewById(R.id.mns);
		mns.setText(customer.getMsn());
		jueseguanxi = (EditText) findViewById(R.id.jueseguanxi);
		jueseguanxi.setText(customer.getRoleinfo());
		qinmichengdu = (EditText) findViewById(R.id.qinmichengdu);
		qinmichengdu.setText(customer.getIntimateinfo());
		iv_delete_1 = (ImageView) findViewById(R.id.iv_delete_1);
		iv_delete_2 = (ImageView) findViewById(R.id.iv_delete_2);
		iv_delete_3 = (ImageView) findViewById(R.id.iv_delete_3);
		iv_delete_4 = (ImageView) findViewById(R.id.iv_delete_4);
		iv_delete_5 = (ImageView) findViewById(R.id.iv_delete_5);
		iv_delete_6 = (ImageView) findViewById(R.id.iv_delete_6);
		iv_delete_7 = (ImageView) findViewById(R.id.iv_delete_7);
		iv_delete_8 = (ImageView) findViewById(R.id.iv_delete_8);
		iv_delete_9 = (ImageView) findViewById(R.id.iv_delete_9);
		iv_delete_10 = (ImageView) findViewById(R.id.iv_delete_10);
		iv_delete_11 = (ImageView) findViewById(R.id.iv_delete_11);
		iv_delete_12 = (ImageView) findViewById(R.id.iv_delete_12);
		iv_delete_13 = (ImageView) findViewById(R.id.iv_delete_13);
		iv_cellphone = (ImageView) findViewById(R.id.iv_cellphone);
		iv_cellphone.setOnClickListener(this);
		iv_company_address = (ImageView) findViewById(R.id.iv_company_address);
		iv_company_address.setOnClickListener(this);
		iv_email = (ImageView) findViewById(R.id.iv_email);
		iv_email.setOnClickListener(this);
		iv_telephone = (ImageView) findViewById(R.id.iv_telephone);
		iv_telephone.setOnClickListener(this);
		iv_delete_1.setOnClickListener(this);
		iv_delete_2.setOnClickListener(this);
		iv_delete_3.setOnClickListener(this);
		iv_delete_4.setOnClickListener(this);
		iv_delete_5.setOnClickListener(this);
		iv_delete_6.setOnClickListener(this);
		iv_delete_7.setOnClickListener(this);
		iv_delete_8.setOnClickListener(this);
		iv_delete_9.setOnClickListener(this);
		iv_delete_10.setOnClickListener(this);
		iv_delete_11.setOnClickListener(this);
		iv_delete_12.setOnClickListener(this);
		iv_delete_13.setOnClickListener(this);
		// The watchers are attached only after every field has been filled from customer, so the
		// initial setText calls neither mark the form changed nor show clear buttons.
		name.addTextChangedListener(textWatcher1);
		zhiwu.addTextChangedListener(textWatcher2);
		gongsi.addTextChangedListener(textWatcher3);
		jieshaoren.addTextChangedListener(textWatcher4);
		beizhu.addTextChangedListener(textWatcher5);
		wangzhi.addTextChangedListener(textWatcher6);
		aihao.addTextChangedListener(textWatcher7);
		chuanzhen.addTextChangedListener(textWatcher8);
		wx.addTextChangedListener(textWatcher9);
		qq.addTextChangedListener(textWatcher10);
		mns.addTextChangedListener(textWatcher11);
		jueseguanxi.addTextChangedListener(textWatcher12);
		qinmichengdu.addTextChangedListener(textWatcher13);
		dianhuahaoma.addTextChangedListener(textWatcher14);
		zuoji.addTextChangedListener(textWatcher15);
		youxiang.addTextChangedListener(textWatcher16);
		gs_dizhi.addTextChangedListener(textWatcher17);
		// Taken from the customer whatever inonPd is. From here on, the link switch, the company
		// picker, the save prompt and http() read and change it.
		panduan_xianshi = customer.getRelationFlag();
		// Runs only in the inonPd "1" mode, once per findViews call.
		if ("1".equals(inonPd)) {
			addJiFen();
		}
	}

	/**
	 * Casts to BitmapDrawable, so any other Drawable type throws ClassCastException. The bitmap is
	 * then shown through a RoundImageDrawable.
	 */
	private void drawableToBitamp(Drawable loadedImage) {
		BitmapDrawable bd = (BitmapDrawable) loadedImage;
		Bitmap bm = bd.getBitmap();
		RoundImageDrawable drawable = new RoundImageDrawable(bm);
		icon.setImageDrawable(drawable);
		
	}

	/**
	 * When name has non-blank text, shows iv_delete_1 and hides the other sixteen clear buttons,
	 * leaving only this field's button among those shown. Blank text hides only this one. Only
	 * non-blank text clears isUnchanged, so erasing a field with the keyboard alone does not mark
	 * the form changed.
	 */
	private TextWatcher textWatcher1 = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// trim() makes whitespace-only text count as empty, both for showing the button and
			// for marking a change.
			if (!"".equals(name.getText().toString().trim())) {
				isUnchanged = false;
				iv_delete_1.setVisibility(View.VISIBLE);
				iv_delete_2.setVisibility(View.GONE);
				iv_delete_3.setVisibility(View.GONE);
				iv_delete_4.setVisibility(View.GONE);
				iv_delete_5.setVisibility(View.GONE);
				iv_delete_6.setVisibility(View.GONE);
				iv_delete_7.setVisibility(View.GONE);
				iv_delete_8.setVisibility(View.GONE);
				iv_delete_9.setVisibility(View.GONE);
				iv_delete_10.setVisibility(View.GONE);
				iv_delete_11.setVisibility(View.GONE);
				iv_delete_12.setVisibility(View.GONE);
				iv_delete_13.setVisibility(View.GONE);
				iv_company_address.setVisibility(View.GONE);
				iv_email.setVisibility(View.GONE);
				iv_telephone.setVisibility(View.GONE);
				iv_cellphone.setVisibility(View.GONE);
			} else {
				iv_delete_1.setVisibility(View.GONE);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	};
	/**
	 * Same show-one-hide-the-rest rule for the job field zhiwu, paired with iv_delete_2.
	 */
	private TextWatcher textWatcher2 = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (!"".equals(zhiwu.getText().toString().trim())) {
				isUnchanged = false;
				iv_delete_2.setVisibility(View.VISIBLE);
				iv_delete_1.setVisibility(View.GONE);
				iv_delete_3.setVisibility(View.GONE);
				iv_delete_4.setVisibility(View.GONE);
				iv_delete_5.setVisibility(View.GONE);
				iv_delete_6.setVisibility(View.GONE);
				iv_delete_7.setVisibility(View.GONE);
				iv_delete_8.setVisibility(View.GONE);
				iv_delete_9.setVisibility(View.GONE);
				iv_delete_10.setVisibility(View.GONE);
				iv_delete_11.setVisibility(View.GONE);
				iv_delete_12.setVisibility(View.GONE);
				iv_delete_13.setVisibility(View.GONE);
				iv_cellphone.setVisibility(View.GONE);
				iv_company_address.setVisibility(View.GONE);
				iv_email.setVisibility(View.GONE);
				iv_telephone.setVisibility(View.GONE);
			} else {
				iv_delete_2.setVisibility(View.GONE);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	};
	/**
	 * Company field gongsi, paired with iv_delete_3. Its text is also passed to the company picker
	 * as "names" and sent on save as companyname.
	 */
	private TextWatcher textWatcher3 = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (!"".equals(gongsi.getText().toString().trim())) {
				isUnchanged = false;
				iv_delete_3.setVisibility(View.VISIBLE);
				iv_delete_1.setVisibility(View.GONE);
				iv_delete_2.setVisibility(View.GONE);
				iv_delete_4.setVisibility(View.GONE);
				iv_delete_5.setVisibility(View.GONE);
				iv_delete_6.setVisibility(View.GONE);
				iv_delete_7.setVisibility(View.GONE);
				iv_delete_8.setVisibility(View.GONE);
				iv_delete_9.setVisibility(View.GONE);
				iv_delete_10.setVisibility(View.GONE);
				iv_delete_11.setVisibility(View.GONE);
				iv_delete_12.setVisibility(View.GONE);
				iv_delete_13.setVisibility(View.GONE);
				iv_cellphone.setVisibility(View.GONE);
				iv_company_address.setVisibility(View.GONE);
				iv_email.setVisibility(View.GONE);
				iv_telephone.setVisibility(View.GONE);
			} else {
				iv_delete_3.setVisibility(View.GONE);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	};
	/**
	 * Introducer field jieshaoren, paired with iv_delete_4. The same blank and non-blank handling
	 * applies.
	 */
	private TextWatcher textWatcher4 = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (!"".equals(jieshaoren.getText().toString().trim())) {
				isUnchanged = false;
				iv_delete_4.setVisibility(View.VISIBLE);
				iv_delete_1.setVisibility(View.GONE);
				iv_delete_2.setVisibility(View.GONE);
				iv_delete_3.setVisibility(View.GONE);
				iv_delete_5.setVisibility(View.GONE);
				iv_delete_6.setVisibility(View.GONE);
				iv_delete_7.setVisibility(View.GONE);
				iv_delete_8.setVisibility(View.GONE);
				iv_delete_9.setVisibility(View.GONE);
				iv_delete_10.setVisibility(View.GONE);
				iv_delete_11.setVisibility(View.GONE);
				iv_delete_12.setVisibility(View.GONE);
				iv_delete_13.setVisibility(View.GONE);
				iv_cellphone.setVisibility(View.GONE);
				iv_company_address.setVisibility(View.GONE);
				iv_email.setVisibility(View.GONE);
				iv_telephone.setVisibility(View.GONE);
			} else {
				iv_delete_4.setVisibility(View.GONE);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	};
	/**
	 * Remark field beizhu, paired with iv_delete_5. Tapping that button empties the field, and
	 * this watcher then hides the button.
	 */
	private TextWatcher textWatcher5 = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (!"".equals(beizhu.getText().toString().trim())) {
				isUnchanged = false;
				iv_delete_5.setVisibility(View.VISIBLE);
				iv_delete_1.setVisibility(View.GONE);
				iv_delete_2.setVisibility(View.GONE);
				iv_delete_3.setVisibility(View.GONE);
				iv_delete_4.setVisibility(View.GONE);
				iv_delete_6.setVisibility(View.GONE);
				iv_delete_7.setVisibility(View.GONE);
				iv_delete_8.setVisibility(View.GONE);
				iv_delete_9.setVisibility(View.GONE);
				iv_delete_10.setVisibility(View.GONE);
				iv_delete_11.setVisibility(View.GONE);
				iv_delete_12.setVisibility(View.GONE);
				iv_delete_13.setVisibility(View.GONE);
				iv_cellphone.setVisibility(View.GONE);
				iv_company_address.setVisibility(View.GONE);
				iv_email.setVisibility(View.GONE);
				iv_telephone.setVisibility(View.GONE);
			} else {
				iv_delete_5.setVisibility(View.GONE);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	};
	/**
	 * Website field wangzhi, paired with iv_delete_6, following the same visibility rule.
	 */
	private TextWatcher textWatcher6 = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (!"".equals(wangzhi.getText().toString().trim())) {
				isUnchanged = false;
				iv_delete_6.setVisibility(View.VISIBLE);
				iv_delete_1.setVisibility(View.GONE);
				iv_delete_2.setVisibility(View.GONE);
				iv_delete_3.setVisibility(View.GONE);
				iv_delete_4.setVisibility(View.GONE);
				iv_delete_5.setVisibility(View.GONE);
				iv_delete_7.setVisibility(View.GONE);
				iv_delete_8.setVisibility(View.GONE);
				iv_delete_9.setVisibility(View.GONE);
				iv_delete_10.setVisibility(View.GONE);
				iv_delete_11.setVisibility(View.GONE);
				iv_delete_12.setVisibility(View.GONE);
				iv_delete_13.setVisibility(View.GONE);
				iv_cellphone.setVisibility(View.GONE);
				iv_company_address.setVisibility(View.GONE);
				iv_email.setVisibility(View.GONE);
				iv_telephone.setVisibility(View.GONE);
			} else {
				iv_delete_6.setVisibility(View.GONE);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	};
	/**
	 * Hobby field aihao, paired with iv_delete_7. Non-blank text hides every other clear button.
	 */
	private TextWatcher textWatcher7 = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (!"".equals(aihao.getText().toString().trim())) {
				isUnchanged = false;
				iv_delete_7.setVisibility(View.VISIBLE);
				iv_delete_1.setVisibility(View.GONE);
				iv_delete_2.setVisibility(View.GONE);
				iv_delete_3.setVisibility(View.GONE);
				iv_delete_4.setVisibility(View.GONE);
				iv_delete_5.setVisibility(View.GONE);
				iv_delete_6.setVisibility(View.GONE);
				iv_delete_8.setVisibility(View.GONE);
				iv_delete_9.setVisibility(View.GONE);
				iv_delete_10.setVisibility(View.GONE);
				iv_delete_11.setVisibility(View.GONE);
				iv_delete_12.setVisibility(View.GONE);
				iv_delete_13.setVisibility(View.GONE);
				iv_cellphone.setVisibility(View.GONE);
				iv_company_address.setVisibility(View.GONE);
				iv_email.setVisibility(View.GONE);
				iv_telephone.setVisibility(View.GONE);
			} else {
				iv_delete_7.setVisibility(View.GONE);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	};
	/**
	 * Fax field chuanzhen, paired with iv_delete_8, following the same pattern.
	 */
	private TextWatcher textWatcher8 = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (!"".equals(chuanzhen.getText().toString().trim())) {
				isUnchanged = false;
				iv_delete_8.setVisibility(View.VISIBLE);
				iv_delete_1.setVisibility(View.GONE);
				iv_delete_2.setVisibility(View.GONE);
				iv_delete_3.setVisibility(View.GONE);
				iv_delete_4.setVisibility(View.GONE);
				iv_delete_5.setVisibility(View.GONE);
				iv_delete_6.setVisibility(View.GONE);
				iv_delete_7.setVisibility(View.GONE);
				iv_delete_9.setVisibility(View.GONE);
				iv_delete_10.setVisibility(View.GONE);
				iv_delete_11.setVisibility(View.GONE);
				iv_delete_12.setVisibility(View.GONE);
				iv_delete_13.setVisibility(View.GONE);
				iv_cellphone.setVisibility(View.GONE);
				iv_company_address.setVisibility(View.GONE);
				iv_email.setVisibility(View.GONE);
				iv_telephone.setVisibility(View.GONE);
			} else {
				iv_delete_8.setVisibility(View.GONE);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	};
	/**
	 * Field wx, paired with iv_delete_9. It is sent on save under the key "weixin".
	 */
	private TextWatcher textWatcher9 = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (!"".equals(wx.getText().toString().trim())) {
				isUnchanged = false;
				iv_delete_9.setVisibility(View.VISIBLE);
				iv_delete_1.setVisibility(View.GONE);
				iv_delete_2.setVisibility(View.GONE);
				iv_delete_3.setVisibility(View.GONE);
				iv_delete_4.setVisibility(View.GONE);
				iv_delete_5.setVisibility(View.GONE);
				iv_delete_6.setVisibility(View.GONE);
				iv_delete_7.setVisibility(View.GONE);
				iv_delete_8.setVisibility(View.GONE);
				iv_delete_10.setVisibility(View.GONE);
				iv_delete_11.setVisibility(View.GONE);
				iv_delete_12.setVisibility(View.GONE);
				iv_delete_13.setVisibility(View.GONE);
				iv_company_address.setVisibility(View.GONE);
				iv_email.setVisibility(View.GONE);
				iv_telephone.setVisibility(View.GONE);
				iv_cellphone.setVisibility(View.GONE);
			} else {
				iv_delete_9.setVisibility(View.GONE);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	};
	/**
	 * Field qq, paired with iv_delete_10. Its text is sent on save under "qq".
	 */
	private TextWatcher textWatcher10 = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (!"".equals(qq.getText().toString().trim())) {
				isUnchanged = false;
				iv_delete_10.setVisibility(View.VISIBLE);
				iv_delete_1.setVisibility(View.GONE);
				iv_delete_2.setVisibility(View.GONE);
				iv_delete_3.setVisibility(View.GONE);
				iv_delete_4.setVisibility(View.GONE);
				iv_delete_5.setVisibility(View.GONE);
				iv_delete_6.setVisibility(View.GONE);
				iv_delete_7.setVisibility(View.GONE);
				iv_delete_8.setVisibility(View.GONE);
				iv_delete_9.setVisibility(View.GONE);
				iv_delete_11.setVisibility(View.GONE);
				iv_delete_12.setVisibility(View.GONE);
				iv_delete_13.setVisibility(View.GONE);
				iv_company_address.setVisibility(View.GONE);
				iv_email.setVisibility(View.GONE);
				iv_telephone.setVisibility(View.GONE);
				iv_cellphone.setVisibility(View.GONE);
			} else {
				iv_delete_10.setVisibility(View.GONE);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	};
	/**
	 * Field mns, paired with iv_delete_11. It is sent on save under the key "msn".
	 */
	private TextWatcher textWatcher11 = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (!"".equals(mns.getText().toString().trim())) {
				isUnchanged = false;
				iv_delete_11.setVisibility(View.VISIBLE);
				iv_delete_1.setVisibility(View.GONE);
				iv_delete_2.setVisibility(View.GONE);
				iv_delete_3.setVisibility(View.GONE);
				iv_delete_4.setVisibility(View.GONE);
				iv_delete_5.setVisibility(View.GONE);
				iv_delete_6.setVisibility(View.GONE);
				iv_delete_7.setVisibility(View.GONE);
				iv_delete_8.setVisibility(View.GONE);
				iv_delete_10.setVisibility(View.GONE);
				iv_delete_9.setVisibility(View.GONE);
				iv_delete_12.setVisibility(View.GONE);
				iv_delete_13.setVisibility(View.GONE);
				iv_company_address.setVisibility(View.GONE);
				iv_email.setVisibility(View.GONE);
				iv_telephone.setVisibility(View.GONE);
				iv_cellphone.setVisibility(View.GONE);
			} else {
				iv_delete_11.setVisibility(View.GONE);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	};
	/**
	 * Role field jueseguanxi, paired with iv_delete_12. It is sent on save as roleinfo.
	 */
	private TextWatcher textWatcher12 = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (!"".equals(jueseguanxi.getText().toString().trim())) {
				isUnchanged = false;
				iv_delete_12.setVisibility(View.VISIBLE);
				iv_delete_1.setVisibility(View.GONE);
				iv_delete_2.setVisibility(View.GONE);
				iv_delete_3.setVisibility(View.GONE);
				iv_delete_4.setVisibility(View.GONE);
				iv_delete_5.setVisibility(View.GONE);
				iv_delete_6.setVisibility(View.GONE);
				iv_delete_7.setVisibility(View.GONE);
				iv_delete_8.setVisibility(View.GONE);
				iv_delete_10.setVisibility(View.GONE);
				iv_delete_9.setVisibility(View.GONE);
				iv_delete_11.setVisibility(View.GONE);
				iv_delete_13.setVisibility(View.GONE);
				iv_cellphone.setVisibility(View.GONE);
				iv_company_address.setVisibility(View.GONE);
				iv_email.setVisibility(View.GONE);
				iv_telephone.setVisibility(View.GONE);
			} else {
				iv_delete_12.setVisibility(View.GONE);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	};
	/**
	 * Field qinmichengdu, paired with iv_delete_13. It is sent on save as intimateinfo.
	 */
	private TextWatcher textWatcher13 = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (!"".equals(qinmichengdu.getText().toString().trim())) {
				isUnchanged = false;
				iv_delete_13.setVisibility(View.VISIBLE);
				iv_delete_1.setVisibility(View.GONE);
				iv_delete_2.setVisibility(View.GONE);
				iv_delete_3.setVisibility(View.GONE);
				iv_delete_4.setVisibility(View.GONE);
				iv_delete_5.setVisibility(View.GONE);
				iv_delete_6.setVisibility(View.GONE);
				iv_delete_7.setVisibility(View.GONE);
				iv_delete_8.setVisibility(View.GONE);
				iv_delete_10.setVisibility(View.GONE);
				iv_delete_9.setVisibility(View.GONE);
				iv_delete_11.setVisibility(View.GONE);
				iv_delete_12.setVisibility(View.GONE);
				iv_cellphone.setVisibility(View.GONE);
				iv_company_address.setVisibility(View.GONE);
				iv_email.setVisibility(View.GONE);
				iv_telephone.setVisibility(View.GONE);
			} else {
				iv_delete_13.setVisibility(View.GONE);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	};
	/**
	 * The mobile field dianhuahaoma is paired with iv_cellphone rather than a numbered button. The
	 * iv_cellphone click in onClick empties this field.
	 */
	private TextWatcher textWatcher14 = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (!"".equals(dianhuahaoma.getText().toString().trim())) {
				isUnchanged = false;
				iv_cellphone.setVisibility(View.VISIBLE);
				iv_delete_1.setVisibility(View.GONE);
				iv_delete_2.setVisibility(View.GONE);
				iv_delete_3.setVisibility(View.GONE);
				iv_delete_4.setVisibility(View.GONE);
				iv_delete_5.setVisibility(View.GONE);
				iv_delete_6.setVisibility(View.GONE);
				iv_delete_7.setVisibility(View.GONE);
				iv_delete_8.setVisibility(View.GONE);
				iv_delete_10.setVisibility(View.GONE);
				iv_delete_9.setVisibility(View.GONE);
				iv_delete_11.setVisibility(View.GONE);
				iv_delete_12.setVisibility(View.GONE);
				iv_delete_13.setVisibility(View.GONE);
				iv_company_address.setVisibility(View.GONE);
				iv_email.setVisibility(View.GONE);
				iv_telephone.setVisibility(View.GONE);
			} else {
				iv_cellphone.setVisibility(View.GONE);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	};
	/**
	 * The landline field zuoji is paired with iv_telephone, whose click empties it. It is sent on
	 * save as phone.
	 */
	private TextWatcher textWatcher15 = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (!"".equals(zuoji.getText().toString().trim())) {
				isUnchanged = false;
				iv_telephone.setVisibility(View.VISIBLE);
				iv_delete_1.setVisibility(View.GONE);
				iv_delete_2.setVisibility(View.GONE);
				iv_delete_3.setVisibility(View.GONE);
				iv_delete_4.setVisibility(View.GONE);
				iv_delete_5.setVisibility(View.GONE);
				iv_delete_6.setVisibility(View.GONE);
				iv_delete_7.setVisibility(View.GONE);
				iv_delete_8.setVisibility(View.GONE);
				iv_delete_10.setVisibility(View.GONE);
				iv_delete_9.setVisibility(View.GONE);
				iv_delete_11.setVisibility(View.GONE);
				iv_delete_12.setVisibility(View.GONE);
				iv_delete_13.setVisibility(View.GONE);
				iv_company_address.setVisibility(View.GONE);
				iv_email.setVisibility(View.GONE);
				iv_cellphone.setVisibility(View.GONE);
			} else {
				iv_telephone.setVisibility(View.GONE);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	};
	/**
	 * The email field youxiang is paired with iv_email. The same show-one-hide-the-rest rule
	 * applies.
	 */
	private TextWatcher textWatcher16 = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (!"".equals(youxiang.getText().toString().trim())) {
				isUnchanged = false;
				iv_email.setVisibility(View.VISIBLE);
				iv_delete_1.setVisibility(View.GONE);
				iv_delete_2.setVisibility(View.GONE);
				iv_delete_3.setVisibility(View.GONE);
				iv_delete_4.setVisibility(View.GONE);
				iv_delete_5.setVisibility(View.GONE);
				iv_delete_6.setVisibility(View.GONE);
				iv_delete_7.setVisibility(View.GONE);
				iv_delete_8.setVisibility(View.GONE);
				iv_delete_10.setVisibility(View.GONE);
				iv_delete_9.setVisibility(View.GONE);
				iv_delete_11.setVisibility(View.GONE);
				iv_delete_12.setVisibility(View.GONE);
				iv_delete_13.setVisibility(View.GONE);
				iv_company_address.setVisibility(View.GONE);
				iv_cellphone.setVisibility(View.GONE);
				iv_telephone.setVisibility(View.GONE);
			} else {
				iv_email.setVisibility(View.GONE);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	};
	/**
	 * The company address field gs_dizhi is paired with iv_company_address, and its click empties
	 * this field.
	 */
	private TextWatcher textWatcher17 = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (!"".equals(gs_dizhi.getText().toString().trim())) {
				isUnchanged = false;
				iv_company_address.setVisibility(View.VISIBLE);
				iv_delete_1.setVisibility(View.GONE);
				iv_delete_2.setVisibility(View.GONE);
				iv_delete_3.setVisibility(View.GONE);
				iv_delete_4.setVisibility(View.GONE);
				iv_delete_5.setVisibility(View.GONE);
				iv_delete_6.setVisibility(View.GONE);
				iv_delete_7.setVisibility(View.GONE);
				iv_delete_8.setVisibility(View.GONE);
				iv_delete_10.setVisibility(View.GONE);
				iv_delete_9.setVisibility(View.GONE);
				iv_delete_11.setVisibility(View.GONE);
				iv_delete_12.setVisibility(View.GONE);
				iv_delete_13.setVisibility(View.GONE);
				iv_cellphone.setVisibility(View.GONE);
				iv_telephone.setVisibility(View.GONE);
				iv_email.setVisibility(View.GONE);
			} else {
				iv_company_address.setVisibility(View.GONE);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	};

	/**
	 * Registers the keyboard-detecting layout listener on each resume. When a gesture password
	 * exists for the user, LockService.isRunningForeground is set and ExitApplication.isOpenVerify
	 * is set, it clears isOpenVerify.
	 */
	protected void onResume() {
		super.onResume();
		ll_updata.addOnLayoutChangeListener(this);
		String pwd=PreferenceUtils.getGesturePwd(this,Utils.getUserId(this));
		if (!"".equals(pwd)&&LockService.isRunningForeground && ExitApplication.isOpenVerify) {
			ExitApplication.isOpenVerify = false;
		}
	}

	/**
	 * 将图片缩放到指定宽高，并回收原图
	 */
	public static Bitmap scaleImage(Bitmap bitmap, int newWidth, int newHeight) {
		if (bitmap == null) {
			return null;
		}
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		Matrix matrix = new Matrix();
		// The scale factors are target over source for each axis. 1000×800 to 500×400 gives 0.5
		// and 0.5, while unequal factors stretch the image.
		matrix.postScale((float) newWidth / bitmapWidth, (float) newHeight / bitmapHeight);
		Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
		// The source is recycled unless it is the returned bitmap, so callers must not use the
		// passed bitmap after this returns.
		if (bitmap != null && scaled != bitmap && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		return scaled;
	}

	/**
	 * Save confirmation dialog. message is shown and confirmLabel labels confirm_btn. confirm_btn
	 * opens the company picker; cancel_btn, labelled "保存", saves. The popup is shown over parent.
	 */
	private void showPopupWindow(View parent, String message, String confirmLabel) {
		// 根据activity的XML布局文件初始化视图
		View view = ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.customer_dow, null);
		did_edittext = (EditText) view.findViewById(R.id.did_edittext);
		tv_msg = (TextView) view.findViewById(R.id.tv_msg);
		tv_msg.setText("提示");
		// The shared dialog layout has an input field that this prompt hides, leaving only the
		// message text.
		did_edittext.setVisibility(View.GONE);
		did_textview = (TextView) view.findViewById(R.id.did_textview);
		did_textview.setText(message);
		confirm_btn = (Button) view.findViewById(R.id.confirm_btn);
		confirm_btn.setText(confirmLabel);
		cancel_btn = (Button) view.findViewById(R.id.cancel_btn);
		cancel_btn.setText("保存");
		// 获取屏幕的宽和高
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// 返回屏幕的宽度和高度
		int screenWidth = wm.getDefaultDisplay().getWidth();
		int screenHeight = wm.getDefaultDisplay().getHeight();
		Log.v("tag", "手机屏幕宽度" + screenWidth);
		Log.v("tag", "手机屏幕高度" + screenHeight);
		// 创建PopupWindow 设置大小
		popupWindows = new PopupWindow(view, screenWidth, screenHeight);
		// 设置可以获取焦点
		popupWindows.setFocusable(true);
		// 设置可以触摸弹出框以外的区域
		popupWindows.setOutsideTouchable(true);
		// 更新popupWindow的状态
		popupWindows.setBackgroundDrawable(new BitmapDrawable());
		// 下面的4个参数分别是 父view 对齐方式 x坐标 y坐标
		int xPos = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth() / 2 - popupWindows.getWidth() / 2;
		popupWindows.showAtLocation(parent, Gravity.BOTTOM, screenWidth,
				screenHeight);
		// Launches the same company picker as the company row in onClick, with the result under
		// 222. The prompt closes without saving.
		confirm_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 dbHelper.insertOperation("首页", "通讯录", "修改关联公司（客户详情）");
				 Intent intent1 = new Intent(CustomDetailedInformationUpdataActivity.this, RelevanceCompanyActivity.class);
				 intent1.putExtra("name", guanli_gogsi.getText().toString());
				 intent1.putExtra("mmm", "CustomDetailedInformationUpdataActivity");
				 intent1.putExtra("names", gongsi.getText().toString());
				 startActivityForResult(intent1, 222);
				popupWindows.dismiss();
			}
		});
		// The loading dialog must exist before http() runs, because even its empty-name check
		// dismisses it.
		cancel_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dbHelper.insertOperation("首页", "通讯录", "保存");
				popupWindows.dismiss();
				proDialog = LoadingDialog.getInstance(CustomDetailedInformationUpdataActivity.this, "保存中...", true);
				http();
			}
		});
	}
	
	/**
	 * Validates on the UI thread, then builds and posts the form on a new thread. The server reply
	 * decides which Handler message is sent.
	 */
	public void http() {
		// Only an exactly empty name is refused. A name made of spaces passes, unlike the trimmed
		// checks in the watchers.
		if ("".equals(name.getText().toString())) {
			proDialog.dismiss();
			Toast.makeText(CustomDetailedInformationUpdataActivity.this, "姓名不能为空！", Toast.LENGTH_LONG).show();
		} else
		new Thread(new Runnable() {
			public void run() {
				// The endpoint is the concatenation of two HttpsPostBean constants, with the form
				// posted as name-value pairs.
				String url = HttpsPostBean.HttpUrl_CESHIS + HttpsPostBean.Customer_Updata;
				List<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();
                // The image is sent only when locationDrr has an entry, and then only the last
                // one: a fresh crop or, with inonPd "1", the seeded inonPast path.
                if(locationDrr.size()!=0){
                	String imgPath = locationDrr.get(locationDrr.size()-1);
				  byte[] chart = ImageCompressor.getInstance().getimages(imgPath);
				  // Base64.DEFAULT pads with = and inserts line breaks into long output, and the
				  // string is sent in that form.
				  String encodedImage = Base64.encodeToString(chart, 0,chart.length, Base64.DEFAULT);
				  try {
					java.net.URLDecoder.decode(encodedImage, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				  paramList.add(new BasicNameValuePair("file", encodedImage));// 图像
				}
				  // The current picinfo is sent on every save, next to a new file when there is
				  // one.
				  paramList.add(new BasicNameValuePair("picinfo", customer.getPicinfo()));
				// inonPd "1" sends an empty id. Any other mode sends the customer's id converted
				// to a string.
				if ("1".equals(inonPd)) {
					paramList.add(new BasicNameValuePair("customerid", ""));
				}else {
					paramList.add(new BasicNameValuePair("customerid", customer.getCustomerid()+""));
				}
				// The user id and login token identify who saves, and systemType comes from
				// ConstantData.
				paramList.add(new BasicNameValuePair("worknumber", Utils.getUserId(ExitApplication.context)));
				paramList.add(new BasicNameValuePair("token", Utils.getLoginToken()));
				paramList.add(new BasicNameValuePair("systemType", ConstantData.getSystemType()));
				paramList.add(new BasicNameValuePair("name", name.getText().toString()));
				paramList.add(new BasicNameValuePair("job", zhiwu.getText().toString()));
				paramList.add(new BasicNameValuePair("companyname", gongsi.getText().toString()));
				paramList.add(new BasicNameValuePair("mobile", dianhuahaoma.getText().toString()));
				paramList.add(new BasicNameValuePair("phone", zuoji.getText().toString()));
				paramList.add(new BasicNameValuePair("email", youxiang.getText().toString()));
				paramList.add(new BasicNameValuePair("companyaddr", gs_dizhi.getText().toString()));
				paramList.add(new BasicNameValuePair("brithday", chusheng_date.getText().toString()));
				paramList.add(new BasicNameValuePair("gender", sex.getText().toString()));
				paramList.add(new BasicNameValuePair("introducer", jieshaoren.getText().toString()));
				paramList.add(new BasicNameValuePair("remark", beizhu.getText().toString()));
				paramList.add(new BasicNameValuePair("website", wangzhi.getText().toString()));
				paramList.add(new BasicNameValuePair("hobby", aihao.getText().toString()));
				paramList.add(new BasicNameValuePair("fax", chuanzhen.getText().toString()));
				paramList.add(new BasicNameValuePair("weixin", wx.getText().toString()));
				paramList.add(new BasicNameValuePair("qq", qq.getText().toString()));
				paramList.add(new BasicNameValuePair("msn", mns.getText().toString()));
				paramList.add(new BasicNameValuePair("roleinfo", jueseguanxi.getText().toString()));
				paramList.add(new BasicNameValuePair("intimateinfo", qinmichengdu.getText().toString()));
				// relationcompanyname is blanked when the flag is "0", so an unlinked customer
				// sends no company even if guanli_gogsi still shows one.
				paramList.add(new BasicNameValuePair("relationFlag", panduan_xianshi));
				if ("0".equals(panduan_xianshi)) {
					paramList.add(new BasicNameValuePair("relationcompanyname", ""));
				}else {
					paramList.add(new BasicNameValuePair("relationcompanyname", guanli_gogsi.getText().toString()));
				}
				// executeHttpPost runs synchronously on this worker thread, and any exception from
				// it or from JSON parsing ends as message 0.
				try {
					String detail = HttpsPostBean.executeHttpPost(url, paramList);
					// A reply equal to "异常" counts as a failure without parsing. Anything else
					// must be JSON with a status field, where "1" means success and any other
					// value means failure.
					if (!"异常".equals(detail)) {
						JSONObject jsonObject = new JSONObject(detail);
						String status = jsonObject.getString("status");
						if ("1".equals(status)) {
								// picinfo and customerid are stored before the message is posted,
								// because the Handler reads them when it builds the returned
								// Customer.
								picinfo = jsonObject.getString("picinfo");
								customerid = jsonObject.getString("userid");						
							handler.sendEmptyMessage(1);
						}else {
							handler.sendEmptyMessage(0);
						}
						proDialog.dismiss();

					
					} else {
						handler.sendEmptyMessage(0);
						proDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(0);
					proDialog.dismiss();
				}
			}
		}).start();
	}

	/**
	 * Created as a field while the activity is constructed on the main thread, so its messages run
	 * there and may touch views and finish the activity.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message info){
			switch(info.what){
			// Message 0 covers a non-"1" status, the "异常" reply and any exception, and shows one
			// generic failure toast.
			case 0:
				Toast.makeText(CustomDetailedInformationUpdataActivity.this, "保存失败，请稍后再试！",Toast.LENGTH_LONG).show();
				break;
			case 1:
				// Rebuilds the saved customer from the form's current contents plus the id and
				// picinfo from the reply, not from the original customer object.
				com.renrirex.commerceonline.address.customer.bean.Customer List = new com.renrirex.commerceonline.address.customer.bean.Customer();
             	List.setCustomerid(customerid);
             	List.setWorknumber(Utils.getUserId(ExitApplication.context));
             	List.setName(name.getText().toString());
             	List.setJob(zhiwu.getText().toString());
             	List.setCompanyname(gongsi.getText().toString());
             	List.setMobile(dianhuahaoma.getText().toString());
             	List.setPhone(zuoji.getText().toString());
             	List.setEmail(youxiang.getText().toString());
             	List.setCompanyaddr(gs_dizhi.getText().toString());
             	List.setBrithday(chusheng_date.getText().toString());
             	List.setGender(sex.getText().toString());
             	List.setIntroducer(jieshaoren.getText().toString());
             	List.setRemark(beizhu.getText().toString());
             	List.setWebsite(wangzhi.getText().toString());
             	List.setHobby(aihao.getText().toString());
             	List.setFax(chuanzhen.getText().toString());
             	List.setWeixin(wx.getText().toString());
             	List.setQq(qq.getText().toString());
             	List.setMsn(mns.getText().toString());
             	List.setRoleinfo(jueseguanxi.getText().toString());
             	List.setIntimateinfo(qinmichengdu.getText().toString());
             	List.setRelationFlag(panduan_xianshi);
                 if ("0".equals(panduan_xianshi)) {
                 	List.setRelationcompanyname("");
				}else {
					List.setRelationcompanyname(guanli_gogsi.getText().toString());
				}
				List.setPicinfo(picinfo);
				// inonPd "1": saves the rebuilt customer as an entry in the customer list cache
				// and returns result code 999 with an empty bundle.
				if ("1".equals(inonPd)) {
					CustomerListDataMgr dataMgr = new CustomerListDataMgr();
					dataMgr.saveContactsSearchCache(List);
                    Intent intent2=new Intent();
                    Bundle bundle2=new Bundle();
                    intent2.putExtras(bundle2);
                    setResult(999, intent2);
					finish();
				}else if("0".equals(inonPd)){
					// "公司" updates the company and customer lists, "公司搜索" updates those and also
					// the search cache, and any other value updates only the customer list.
					if ("公司".equals(names)) {
						new CompanyCustomerListDataMgr().updateContactsSearchCache(List);
						new CustomerListDataMgr().updateContactsSearchCache(List);
					} else if ("公司搜索".equals(names)) {
						new CompanyCustomerListDataMgr().updateContactsSearchCache(List);
						new CustomerListDataMgr().updateContactsSearchCache(List);
						new CustomerSearchCacheDataMgr().updateContactsSearchCache(List);
					}else {
						new CustomerListDataMgr().updateContactsSearchCache(List);
					}
                    Intent intent2=new Intent();
                    Bundle bundle2=new Bundle();
                    bundle2.putSerializable("list", List);
                    intent2.putExtras(bundle2);
                    setResult(555, intent2);
					finish();
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Leave-confirmation prompt, built like the save prompt as a display-sized focusable popup
	 * over parent.
	 */
	private void showPopupWindows(View parent) {
		// 根据activity的XML布局文件初始化视图
		View view = ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.customer_dows, null);
		title_pop = (TextView) view.findViewById(R.id.title_pop);
		title_pop.setText("提示");
		did_edittext = (TextView) view.findViewById(R.id.did_edittext);
		did_edittext.setText("信息尚未保存，确认离开吗？");
		confirm_btn = (Button) view.findViewById(R.id.confirm_btn);
		cancel_btn = (Button) view.findViewById(R.id.cancel_btn);
		// The labels are crossed relative to the ids: cancel_btn shows 确认 and leaves, while
		// confirm_btn shows 取消 and only closes the prompt.
		cancel_btn.setText("确认");
		confirm_btn.setText("取消");
		// 获取屏幕的宽和高
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// 返回屏幕的宽度和高度
		int screenWidth = wm.getDefaultDisplay().getWidth();
		int screenHeight = wm.getDefaultDisplay().getHeight();
		Log.v("tag", "手机屏幕宽度" + screenWidth);
		Log.v("tag", "手机屏幕高度" + screenHeight);
		// 创建PopupWindow 设置大小
		popupWindows = new PopupWindow(view, screenWidth, screenHeight);
		// 设置可以获取焦点
		popupWindows.setFocusable(true);
		// 设置可以触摸弹出框以外的区域
		popupWindows.setOutsideTouchable(true);
		// 更新popupWindow的状态
		popupWindows.setBackgroundDrawable(new BitmapDrawable());
		// 下面的4个参数分别是 父view 对齐方式 x坐标 y坐标
		int xPos = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth() / 2 - popupWindows.getWidth() / 2;
		popupWindows.showAtLocation(parent, Gravity.BOTTOM, screenWidth,
				screenHeight);
		confirm_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindows.dismiss();
			}
		});
		cancel_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// finish() comes first, and the popup is dismissed in the same click.
				finish();
				popupWindows.dismiss();
			}
		});
	}

	/**
	 * Runs on every layout of ll_updata. Because the window resizes with the keyboard, a large
	 * jump in its bottom edge signals the keyboard opening or closing.
	 */
	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// Zero bottoms are skipped so the first layout pass does not count. With keyHeight 640, a
		// bottom going from 1800 to 1000 (a drop of 800) reads as the keyboard opening and does
		// nothing; going from 1000 back to 1800 reads as closing and hides every clear button.
		// Smaller shifts are ignored.
		if(oldBottom != 0 && bottom != 0 &&(oldBottom - bottom > keyHeight)){  
			// 软键盘弹出
      }  
      else if(oldBottom != 0 && bottom != 0 &&(bottom - oldBottom > keyHeight)){  
          // 软键盘收起，隐藏所有清除按钮
          iv_delete_7.setVisibility(View.GONE);
		iv_delete_1.setVisibility(View.GONE);
		iv_delete_2.setVisibility(View.GONE);
		iv_delete_3.setVisibility(View.GONE);
		iv_delete_4.setVisibility(View.GONE);
		iv_delete_5.setVisibility(View.GONE);
		iv_delete_6.setVisibility(View.GONE);
		iv_delete_8.setVisibility(View.GONE);
		iv_delete_9.setVisibility(View.GONE);
		iv_delete_10.setVisibility(View.GONE);
		iv_delete_11.setVisibility(View.GONE);
		iv_delete_12.setVisibility(View.GONE);
		iv_delete_13.setVisibility(View.GONE);
		iv_cellphone.setVisibility(View.GONE);
		iv_company_address.setVisibility(View.GONE);
		iv_email.setVisibility(View.GONE);
		iv_telephone.setVisibility(View.GONE);
      }
	}
	/**
	 * 添加积分
	 */
	public void addJiFen(){
		// Posts one form field, "json", to the credit endpoint under ConstantData.BROAD_URL,
		// asynchronously through the HTTP library.
		String url = ConstantData.BROAD_URL + "/idr/httpPostInterFace/addFunCredit.action";
		// Built by string concatenation. For a user id u1 and system type s the body is
		// {"user":"u1","systemType":"s","type":"7"}.
		String dataJson = "{" + "\"user\":" + "\"" + Utils.getUserId(this)+ "\",\"systemType\":\""+ ConstantData.getSystemType() + "\",\"type\":\"7\"}";
		
		String data = dataJson;
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("json", data);
		// Neither callback changes this screen or tells the user the outcome. A failure is printed
		// to the log.
		client.post(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String s = new String(arg2);
					try {
						java.net.URLDecoder.decode(s, "UTF-8");
					} catch (Exception e) {
						e.printStackTrace();
					}					
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				arg3.printStackTrace();
				
			}
		});
	}
}

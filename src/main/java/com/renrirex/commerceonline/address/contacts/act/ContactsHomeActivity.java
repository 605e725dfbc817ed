/*
 * Shows one person's profile, fetched with the user id and token from Utils, and lets the
 * landline, email, company address and avatar be edited and posted back. On creation findViews
 * shows the last cached Contacts record through handler message 1, or else starts a MyPost thread
 * that fetches the record, replaces the cache and then sends message 1. The background threads
 * report their outcome through handler codes 0 to 4, and the handler applies them to the views on
 * the UI thread. The tv_right label switches the page between display mode ("编辑") and edit mode
 * ("保存"); in edit mode each editable field swaps a TextView for an EditText, and P_D records
 * whether any editor changed so that leaving asks first. Avatar changes run from a chooser popup
 * to the camera or album and then to a 5:4 crop, whose output path is pushed onto the static
 * locationDrr; http() uploads the last entry on save.
 */
package com.renrirex.commerceonline.address.contacts.act;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.address.contacts.entity.Contacts;
import com.renrirex.commerceonline.address.customer.httppost.HttpsPostBean;
import com.renrirex.commerceonline.address.customer.util.Bimp;
import com.renrirex.commerceonline.address.customer.util.FileUtils;
import com.renrirex.commerceonline.address.customer.view.RoundImageDrawable;
import com.renrirex.commerceonline.address.customer.widget.HomeDBService;
import com.renrirex.commerceonline.address.customer.widget.HomeDataMgr;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.PopupWindowUtils;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.widget.ImageCompressor;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.google.gson.Gson;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.initdata.ServerConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 用户个人信息页的Activity
 * 
 */
public class ContactsHomeActivity extends BaseNaviBarActivity implements
		OnClickListener {
	/**
	 * Color string for the value texts: position, mobile and company. In edit mode it is also
	 * given to the gongsi, zhiwu and mobile hint labels.
	 */
	private final String COLOR_PREFIX_ITEM_DISABLE = "#555555";
	/**
	 * Color string given to the gongsi, zhiwu and hint labels in display mode, and to each field
	 * hint after a record is shown.
	 */
	private final String LANSE = "#2299dd";
	private TextView zhiwu;
	private TextView gongsi;
	private TextView title_pop;// 弹框的标题
	private TextView did_edittext;// 弹框的文本内容
	private Button confirm_btn;// 弹框的确定按钮
	private Button cancel_btn;// 弹框的取消按钮
	private LoadingDialog proDialog;// 弹框

	/**
	 * The request codes 0, 1 and 4 are what onActivityResult switches on, so they must stay
	 * distinct from each other.
	 */
	private static final int REQUEST_CODE_CAPTURE_CAMEIA = 0;// 拍照的请求标识
	private static final int REQUEST_CODE_PICK_IMAGE = 1;// 从相册中选择的请求标识
	private static final int CROP_REQUEST_CODE = 4;// 截图、保存的请求标识
	private ImageView iv_head_photo;// 头像
	private ImageView iv_head_photos;// 姓名右边的三角形
	private TextView tv_right;// 右边的文本 “编辑”和“保存”
	private PopupWindow popupWindows;// 保存编辑框的弹框
	/**
	 * Avatar chooser popup, created by showPopupWindow_contacts_image. The listeners that
	 * viewSettings_contacts_call installs dismiss it.
	 */
	public static PopupWindow popupWindow;
	/**
	 * True while no editor text has changed since edit mode began. The watchers set it to false,
	 * and the back button then asks before discarding the edits.
	 */
	private boolean P_D = true;
	/**
	 * path, file and photoUri describe the camera output file, set by getImageFromCamera before
	 * the camera starts. photoUri is read back when the camera result arrives.
	 */
	public String path;
	public File file;
	public Uri photoUri;

	/**
	 * External-storage folder that holds camera pictures; getImageFromCamera creates it when it is
	 * missing.
	 */
	public String sdcardPathDir;

	private TextView text_topTitle;
	private TextView tv_name; // 姓名
	private TextView tv_worknumber; // 工号
	private TextView tv_position; // 职位

	private EditText tv_company_address;// 公司地址添加
	private TextView tv_company_addresss;
	private TextView tv_company; // 公司

	private TextView tv_cellphone; // 手机号码
	private TextView tv_cellphone_hint;
	private TextView tv_teletphone_hint;
	private EditText tv_telephone; // 座机号
	private TextView tv_telephones;

	private TextView tv_email_hint;
	private EditText tv_email; // 公司邮箱
	private TextView tv_emails;

	private TextView tv_company_address_hint;

	private Button btn_back;
	/**
	 * Profile record shared by the handler, http(), MyPost and the picture viewer. It is static,
	 * so it outlives this activity instance, and it stays null until a cache read or a fetch fills
	 * it.
	 */
	public static Contacts contacts;
	/**
	 * Crop output paths in the order they were requested. The last entry is the newest crop:
	 * onActivityResult shows it and http() uploads it. It is static, so the entries persist across
	 * instances.
	 */
	public static List<String> locationDrr = new ArrayList<String>();
	private WindowManager wm;
	/**
	 * Screen width in pixels, captured once in onCreate and used for the size of the cropped
	 * avatar preview.
	 */
	private int width;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_contacts_home;
	}

	@Override
	protected boolean setWindowOrientation() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Keeps the keyboard hidden when the page opens, and resizes the window when the keyboard
		// appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		super.onCreate(savedInstanceState);
		wm = this.getWindowManager();
		// 屏幕参数
		width = wm.getDefaultDisplay().getWidth();
		HomeDBService.checkTable();// 初始化数据库
	}

	@Override
	protected void getParentParas() {
	}

	@Override
	protected void initViewDataMgr() {
	}

	@Override
	protected void getShowData() {
	}

	@Override
	public String getWinTitle() {
		return "";
	}

	@Override
	public void setLeftButton(TextView b) {
	}

	@Override
	public void setRightButton(TextView b) {
	}

	@Override
	public boolean onlyLeftNaviButton() {
		return false;
	}

	@Override
	public boolean onlyTitle() {
		return false;
	}

	@Override
	protected void findViews() {
		gongsi = (TextView) findViewById(R.id.gongsi);
		zhiwu = (TextView) findViewById(R.id.zhiwus);
		tv_right = (TextView) findViewById(R.id.tv_right);
		// tv_right starts as "编辑", and every branch of onClick tests that label, so the page opens
		// in display mode.
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(this);
		tv_right.setText("编辑");
		// text_top_title设置
		text_topTitle = (TextView) findViewById(R.id.text_topTitle);
		text_topTitle.setText("");// 设置title
		btn_back = (Button) findViewById(com.velnevik.email.R.id.btn_back);
		btn_back.setOnClickListener(this);

		iv_head_photos = (ImageView) findViewById(R.id.iv_head_photos);
		iv_head_photo = (ImageView) findViewById(R.id.iv_head_photo);
		iv_head_photo.setOnClickListener(this);

		tv_name = (TextView) findViewById(R.id.tv_name);
		// 设置工号不显示
		tv_worknumber = (TextView) findViewById(R.id.tv_worknumber);
		tv_worknumber.setOnClickListener(this);
		// The work number view stays hidden; the number is shown in parentheses after the name in
		// tv_name instead.
		tv_worknumber.setVisibility(View.GONE);
		tv_position = (TextView) findViewById(R.id.tv_position); // 职位

		tv_company = (TextView) findViewById(R.id.tv_company); // 公司

		tv_cellphone_hint = (TextView) findViewById(R.id.tv_cellphone_hint);
		tv_cellphone = (TextView) findViewById(R.id.tv_cellphone); // 手机号码

		tv_teletphone_hint = (TextView) findViewById(R.id.tv_teletphone_hint);
		tv_telephone = (EditText) findViewById(R.id.tv_telephone); // 座机号
		// 设置在编辑状态显示内容的内容编辑框不显示状态
		tv_telephone.setVisibility(View.GONE);
		tv_telephone.addTextChangedListener(textWatcher1);
		// 设置在非编辑状态显示内容的内容编辑框显示状态
		tv_telephones = (TextView) findViewById(R.id.tv_telephones);
		tv_telephones.setVisibility(View.VISIBLE);

		tv_email_hint = (TextView) findViewById(R.id.tv_email_hint);
		tv_email = (EditText) findViewById(R.id.tv_email); // 公司邮箱
		// 设置在编辑状态显示内容的内容编辑框不显示状态
		tv_email.setVisibility(View.GONE);
		tv_email.addTextChangedListener(textWatcher2);
		// 设置在非编辑状态显示内容的内容编辑框显示状态
		tv_emails = (TextView) findViewById(R.id.tv_emails);
		tv_emails.setVisibility(View.VISIBLE);

		tv_company_address_hint = (TextView) findViewById(R.id.tv_company_address_hint);
		tv_company_address = (EditText) findViewById(R.id.tv_company_address);
		// 设置在编辑状态显示内容的内容编辑框不显示状态
		tv_company_address.setVisibility(View.GONE);
		tv_company_address.addTextChangedListener(textWatcher3);
		// 设置在非编辑状态显示内容的内容编辑框显示状态
		tv_company_addresss = (TextView) findViewById(R.id.tv_company_addresss);
		tv_company_addresss.setVisibility(View.VISIBLE);
		
		// With records cached, the last entry is shown at once. With none, a loading dialog
		// appears and MyPost fetches the record; MyPost dismisses the dialog on every path.
		HomeDataMgr mgrs = new HomeDataMgr();
		List<Contacts> list = mgrs.getAllSearchCacheList();
		if (list.size()>0) {
			contacts = list.get(list.size()-1);
			handler.sendEmptyMessage(1);
		}else{
			proDialog = LoadingDialog.getInstance(ContactsHomeActivity.this,
					getResources().getString(R.string.data_obtain), true);
			new MyPost(0).start();
		}
	}

	/**
	 * 判断用户是否已经输入座机号
	 */
	private TextWatcher textWatcher1 = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The test skips a change only when s is the String "". Any other change clears P_D,
			// including setText calls made by the handler, because watchers also fire on
			// programmatic text changes.
			if (!"".equals(s)) {
				P_D = false;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable editable) {
		}
	};
	/**
	 * 判断用户是否已经输入邮箱
	 */
	private TextWatcher textWatcher2 = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Same rule as the landline watcher, applied to the email editor.
			if (!"".equals(s)) {
				P_D = false;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable editable) {
		}
	};
	/**
	 * 判断用户是否已经输入地址
	 */
	private TextWatcher textWatcher3 = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Same rule as the landline watcher, applied to the company address editor.
			if (!"".equals(s)) {
				P_D = false;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable editable) {
		}
	};

	@Override
	protected void setViewsShow() {
	}

	private void drawableToBitamp(Drawable drawable) {
		// drawable must be a BitmapDrawable, or this cast throws ClassCastException. Its bitmap is
		// shown on the avatar view wrapped in a RoundImageDrawable.
		BitmapDrawable bd = (BitmapDrawable) drawable;
		Bitmap bitmap = bd.getBitmap();
		RoundImageDrawable roundImageDrawable = new RoundImageDrawable(bitmap);
		iv_head_photo.setImageDrawable(roundImageDrawable);
	}

	@Override
	protected void saveLog() {
	}

	@Override
	protected void setViews() {
	}

	@Override
	protected void closeKeyInput(IBinder iBinder) {
		// Hides the soft keyboard attached to the window that owns iBinder, using the inherited
		// context. Flags 0 place no implicit-only limit on hiding it.
		InputMethodManager mInputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		mInputMethodManager.hideSoftInputFromWindow(iBinder,
				0);
	}

	@Override
	public void onClick(View v) {
		// The back button and the avatar both act according to the current tv_right label, which
		// serves as the page's mode flag.
		switch (v.getId()) {
		case com.velnevik.email.R.id.btn_back:
			// The keyboard is hidden before any branch runs, whether the page finishes or stays.
			closeKeyInput(btn_back.getWindowToken());
			if ("编辑".equals(tv_right.getText().toString())) {
				finish();
			} else if ("保存".equals(tv_right.getText().toString())) {
				// P_D still true means no editor changed, so the page simply returns to display
				// mode without saving or asking. Otherwise showPopupWindows asks for confirmation,
				// and P_D is then set back to true.
				if (P_D) {
					tv_telephone.setVisibility(View.GONE);
					tv_telephones.setVisibility(View.VISIBLE);
					tv_email.setVisibility(View.GONE);
					tv_emails.setVisibility(View.VISIBLE);
					tv_company_address.setVisibility(View.GONE);
					tv_company_addresss.setVisibility(View.VISIBLE);

					tv_position.setTextColor(Color
							.parseColor(COLOR_PREFIX_ITEM_DISABLE));
					tv_cellphone
							.setTextColor(Color
									.parseColor(COLOR_PREFIX_ITEM_DISABLE));
					tv_company.setTextColor(Color
							.parseColor(COLOR_PREFIX_ITEM_DISABLE));
					gongsi.setTextColor(Color.parseColor(LANSE));
					zhiwu.setTextColor(Color.parseColor(LANSE));
					tv_cellphone_hint.setTextColor(Color.parseColor(LANSE));
					tv_right.setText("编辑");
				} else {
					showPopupWindows(btn_back);
					P_D = true;
				}
			}
			break;
		case R.id.iv_head_photo:
			// In display mode the avatar opens the picture viewer for contacts; in edit mode it
			// opens the chooser for taking or picking a new avatar.
			if ("编辑".equals(tv_right.getText().toString())) {
				PopupWindowUtils
						.showPicWatchPopwindow(context, iv_head_photo, contacts);
			} else if ("保存".equals(tv_right.getText().toString())) {
				showPopupWindow_contacts_image(ContactsHomeActivity.this, v);
			}
			break;
		case R.id.tv_right:

			if ("编辑".equals(tv_right.getText().toString())) {
				// Entering edit mode shows the editors, hides their display copies and resets P_D.
				// The label becomes "保存", so the next tap on tv_right saves.
				tv_telephone.setVisibility(View.VISIBLE);
				tv_telephones.setVisibility(View.GONE);
				tv_email.setVisibility(View.VISIBLE);
				tv_emails.setVisibility(View.GONE);
				tv_company_address.setVisibility(View.VISIBLE);
				tv_company_addresss.setVisibility(View.GONE);
				P_D = true;// 编辑
				zhiwu.setTextColor(Color
						.parseColor(COLOR_PREFIX_ITEM_DISABLE));
				tv_position.setTextColor(Color
						.parseColor(COLOR_PREFIX_ITEM_DISABLE));
				gongsi.setTextColor(Color
						.parseColor(COLOR_PREFIX_ITEM_DISABLE));
				tv_cellphone_hint.setTextColor(Color
						.parseColor(COLOR_PREFIX_ITEM_DISABLE));
				tv_cellphone.setTextColor(Color
						.parseColor(COLOR_PREFIX_ITEM_DISABLE));
				tv_company.setTextColor(Color
						.parseColor(COLOR_PREFIX_ITEM_DISABLE));
				tv_right.setText("保存");
				
			} else if ("保存".equals(tv_right.getText().toString())) {
				// Saving returns the views to display mode at once. The EditTexts keep their
				// values, and http() reads them on its thread.
				tv_right.setText("编辑");
				tv_position.setTextColor(Color
						.parseColor(COLOR_PREFIX_ITEM_DISABLE));
				tv_cellphone.setTextColor(Color
						.parseColor(COLOR_PREFIX_ITEM_DISABLE));
				tv_company.setTextColor(Color
						.parseColor(COLOR_PREFIX_ITEM_DISABLE));
				gongsi.setTextColor(Color.parseColor(LANSE));
				zhiwu.setTextColor(Color.parseColor(LANSE));
				tv_cellphone_hint.setTextColor(Color.parseColor(LANSE));
				tv_telephone.setVisibility(View.GONE);
				tv_telephones.setVisibility(View.VISIBLE);

				tv_email.setVisibility(View.GONE);
				tv_emails.setVisibility(View.VISIBLE);

				tv_company_address.setVisibility(View.GONE);
				tv_company_addresss.setVisibility(View.VISIBLE);
				// http() dismisses proDialog when it finishes, so the dialog is created before the
				// thread starts.
				proDialog = LoadingDialog.getInstance(ContactsHomeActivity.this, "保存中...", true);
				http();
			}
			break;
		}
	}

	/**
	 * 保存个人信息
	 */
	public void http() {
		// Posts the edited profile on a new thread. Results: code 0 for an "异常" reply or any
		// exception, code 2 after a result of "1" updates contacts and the cache, and code 4 for
		// any other result.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String path = HttpsPostBean.HttpUrl_CESHISX
						+ HttpsPostBean.TONGSHI_XIUGAI;
				List<NameValuePair> list = new ArrayList<NameValuePair>();
				// The avatar is sent only after at least one crop has been recorded. The newest
				// crop path is read, compressed by ImageCompressor and Base64-encoded with flags 0
				// (DEFAULT), which wraps the output into lines.
				if(locationDrr.size()!=0){
					String imagePath = locationDrr.get(locationDrr.size()-1);
					byte[] bytes = ImageCompressor.getInstance().getimages(imagePath);
					String biString=Base64.encodeToString(bytes, 0, bytes.length, 0);
					try {
						URLDecoder.decode(biString, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					list.add(new BasicNameValuePair("photopath", biString));
				}
				
				// The user id is sent under both the worknumber and the workNumber keys.
				list.add(new BasicNameValuePair("worknumber", Utils.getUserId(ExitApplication.context)));
				list.add(new BasicNameValuePair("token", Utils.getLoginToken()));
				list.add(new BasicNameValuePair("systemType", ConstantData.getSystemType()));
				list.add(new BasicNameValuePair("workNumber", Utils.getUserId(ExitApplication.context)));
				// Every field key is always sent; a blank field goes as an empty string, so a
				// field cleared in the editor is posted as empty.
				if (tv_cellphone.getText().toString() != null && !"".equals(tv_cellphone.getText().toString())) {
					list.add(new BasicNameValuePair("mobile",
							tv_cellphone.getText().toString()));
				} else {
					list.add(new BasicNameValuePair("mobile", ""));
				}
				if (tv_telephone.getText().toString() != null && !"".equals(tv_telephone.getText().toString())) {
					list.add(new BasicNameValuePair("telephone",
							tv_telephone.getText().toString()));
				} else {
					list.add(new BasicNameValuePair("telephone",""));
				}
				if (tv_email.getText().toString() != null && !"".equals(tv_email.getText().toString())) {
					list.add(new BasicNameValuePair("email", tv_email.getText()
							.toString()));
				} else {
					list.add(new BasicNameValuePair("email",""));
				}
				if (tv_company_address.getText().toString() != null && !"".equals(tv_company_address.getText().toString())) {
					list.add(new BasicNameValuePair("companyaddr", tv_company_address.getText()
							.toString()));
				} else {
					list.add(new BasicNameValuePair("companyaddr",""));
				}
				String string = "";
				try {
					// A reply of "异常" counts as failure and is checked before parsing. A body that
					// isn't JSON makes parseObject throw, which lands in the catch and is reported
					// as code 0.
					string = HttpsPostBean.executeHttpPost(path, list);
					if ("异常".equals(string)) {
						handler.sendEmptyMessage(0);
						proDialog.dismiss();
					} else {
						JSONObject jsonObject = JSONObject.parseObject(string);
						if ("1".equals(jsonObject.getString("result"))) {
							// The reply's picinfo becomes the avatar path in contacts, and handler
							// case 2 loads the avatar from it.
							picinfo = jsonObject.getString("picinfo");
							// Without loaded details the saved record is fetched again, which
							// caches and shows it and closes the dialog.
							if (contacts == null) {
								new MyPost(0).start();
								return;
							}
							contacts.setPath(picinfo);
							contacts.setTelephone(tv_telephone.getText().toString());
							contacts.setEmail(tv_email.getText().toString());
							contacts.setAddress(tv_company_address.getText().toString());
							// The stored copy is replaced in the same order MyPost uses: first the
							// cache is cleared, then contacts is inserted.
							HomeDataMgr mgr = new HomeDataMgr();
							mgr.deleteAllSearchCacheByType();
							HomeDBService.instercontactsTblInfo(contacts);
							handler.sendEmptyMessage(2);
						} else {
							handler.sendEmptyMessage(4);
						}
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
	 * Fetches the profile details for the current user and token. On success the Gson-parsed
	 * record replaces the static contacts and the cache, and code 1 shows it. Code 0 reports "异常"
	 * or any exception, and code 3 a null reply. proDialog is null-checked before every dismiss,
	 * because this thread may run without a dialog having been created.
	 */
	public class MyPost extends Thread {
		int type;
		public MyPost(int type) {
			this.type = type;
		}

		@Override
		public void run() {
			try{
				super.run();
					String path = HttpsPostBean.HttpUrl_CESHISX
							+ HttpsPostBean.TONGSHI_XIANGQING;
					List<NameValuePair> list = new ArrayList<NameValuePair>();

					list.add(new BasicNameValuePair("workNumber", Utils.getUserId(ExitApplication.context)));
					list.add(new BasicNameValuePair("token",Utils.getLoginToken()));
					list.add(new BasicNameValuePair("systemType", ConstantData.getSystemType()));
					String string;
					try {
						string = HttpsPostBean.executeHttpPost(path, list);
						if ("异常".equals(string)) {
							handler.sendEmptyMessage(0);
						} else {
							// A null reply is reported as code 3 instead of being parsed.
							if (string != null) {
								Gson gson = new Gson();
								// Replaces the shared record even when another object still holds
								// the old one; the handler reads contacts only after code 1 is
								// sent.
								contacts = gson.fromJson(string, Contacts.class);
								HomeDataMgr mgr = new HomeDataMgr();
								mgr.deleteAllSearchCacheByType();
								HomeDBService.instercontactsTblInfo(contacts);
								handler.sendEmptyMessage(1);
							}else{
								handler.sendEmptyMessage(3);
							}
						}
						if(proDialog != null)
							proDialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(0);
						if(proDialog != null)
							proDialog.dismiss();
					}
			}catch(Exception ex){
				// The outer catch covers anything thrown outside the inner try and reports it the
				// same way, as code 0 with the dialog dismissed.
				handler.sendEmptyMessage(0);
				ex.printStackTrace();
				if(proDialog != null)
					proDialog.dismiss();
			}
		}
	}

	/**
	 * Avatar path returned by the last successful save; it is copied into contacts before code 2
	 * is sent.
	 */
	private String picinfo = "";
	/**
	 * Created as a field of the activity on the UI thread, so handleMessage runs there. Codes: 0
	 * failure, 1 show a loaded record, 2 show a saved record, 3 fetch returned nothing, 4 save
	 * rejected.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				HomeDataMgr dataMgr = new HomeDataMgr();
				// When nothing is cached, the name falls back to the user name and id from Utils,
				// shown as name(id), and the avatar falls back to icon_ss drawn round.
				if (dataMgr.getAllSearchCacheList().size() == 0) {
					tv_name.setText(Utils.getUserName(ExitApplication.context)+"("+Utils.getUserId(ExitApplication.context)+")");
					Drawable bd = getResources().getDrawable(
							R.drawable.icon_ss);
					drawableToBitamp(bd);
				}
				Toast.makeText(ContactsHomeActivity.this, "网络不可用，无法获取用户信息", Toast.LENGTH_LONG).show();
				break;
			case 1: {// 后台取值赋值显示
				tv_position.setTextColor(Color
						.parseColor(COLOR_PREFIX_ITEM_DISABLE));
				tv_cellphone.setTextColor(Color
						.parseColor(COLOR_PREFIX_ITEM_DISABLE));
				tv_company.setTextColor(Color
						.parseColor(COLOR_PREFIX_ITEM_DISABLE));
				gongsi.setTextColor(Color.parseColor(LANSE));
				zhiwu.setTextColor(Color.parseColor(LANSE));
				tv_cellphone_hint.setTextColor(Color.parseColor(LANSE));
				// A null, "" or "暂无" value leaves the view's current text in place, so layout
				// defaults stay visible for missing data.
				if (contacts.getCompany() != null
						&& !"".equals(contacts.getCompany())
						&& !"暂无".equals(contacts.getCompany())) {
					tv_company.setText(contacts.getCompany());
				}
				if (contacts.getCellphone() != null
						&& !"".equals(contacts.getCellphone())
						&& !"暂无".equals(contacts.getCellphone())) {
					tv_cellphone.setText(contacts.getCellphone());
				}
				if (contacts.getTelephone() != null
						&& !"".equals(contacts.getTelephone())
						&& !"暂无".equals(contacts.getTelephone())) {
					tv_telephone.setText(contacts.getTelephone());
					tv_telephones.setText(contacts.getTelephone());
				}
				if (contacts.getEmail() != null
						&& !"".equals(contacts.getEmail())
						&& !"暂无".equals(contacts.getEmail())) {
					tv_email.setText(contacts.getEmail());
					tv_emails.setText(contacts.getEmail());
				}
				if (contacts.getAddress() != null
						&& !"".equals(contacts.getAddress())
						&& !"暂无".equals(contacts.getAddress())) {
					tv_company_address.setText(contacts.getAddress());
					tv_company_addresss.setText(contacts.getAddress());
				}

				String str = contacts.getWorknumber();
				// The work number is appended in parentheses only when it is non-empty: name "Ann"
				// with number "1024" shows "Ann(1024)", and with an empty number just "Ann".
				String userName = contacts.getName()+(TextUtils.isEmpty(str)?"":"("+str+")");
				tv_name.setText(userName);
				// The department follows the position directly when companyordept is "", and in
				// parentheses otherwise. Position "Clerk" with department "Sales" gives
				// "ClerkSales" or "Clerk(Sales)". A null companyordept takes the parentheses
				// branch.
				String position = contacts.getPosition()+ ("".equals(contacts.getCompanyordept())?contacts.getDepartment():("(" + contacts.getDepartment() + ")"));
				tv_position.setText(position);
				tv_position.setSingleLine(false);
				if (contacts.getCompany() != null
						&& !"".equals(contacts.getCompany()))
					tv_company.setText(contacts.getCompany());
				// Each hint ends up with the LANSE color. For the telephone, the test picks the
				// landline hint when the number is empty and the mobile hint otherwise.
				if (TextUtils.isEmpty(contacts.getTelephone())) {
					tv_teletphone_hint.setTextColor(Color.parseColor(LANSE));
				} else {
					tv_cellphone_hint.setTextColor(Color.parseColor(LANSE));
				}
				if (TextUtils.isEmpty(contacts.getEmail())) {
					tv_email_hint.setTextColor(Color.parseColor(LANSE));
				} else {
					tv_email_hint.setTextColor(Color.parseColor(LANSE));
				}
				if (TextUtils.isEmpty(contacts.getAddress())) {
					tv_company_address_hint.setTextColor(Color.parseColor(LANSE));
				} else {
					tv_company_address_hint.setTextColor(Color.parseColor(LANSE));
				}
				// A non-empty path other than "0" or "1" is loaded directly as the avatar image.
				// Otherwise the avatar is requested from the server by work number.
				if(!TextUtils.isEmpty(contacts.getPath())&&!"0".equals(contacts.getPath())&&!"1".equals(contacts.getPath())){
					ImageLoader.getInstance().displayImage(contacts.getPath(), iv_head_photo, Bimp.getCircleOptions(R.drawable.icon_ss));
				}else{
					String workNumberStr = contacts.getWorknumber();
					// 工号不足6位时左侧补0
					if(workNumberStr.length()<6){
						// "%6s" pads on the left with spaces, which are then turned into zeros:
						// "123" becomes "   123" and then "000123". Numbers of six or more
						// characters skip this step.
						workNumberStr = String.format("%6s", workNumberStr).replace(' ', '0');
					}
					// The URL is built from the server's scheme, IM host and HTTP port plus the
					// padded number. The current-millis timestamp makes each request URL distinct.
					ImageLoader.getInstance().displayImage(ServerConfig.getInstance().netType+"://"+ConfigUtil.getInst().getImHost()+":"+ServerConfig.getInstance().httpPort+"/icolleague-web/file/headpic/"+workNumberStr+"?req=userCode&timestamp="+System.currentTimeMillis(), iv_head_photo, Bimp.getCircleOptions(R.drawable.icon_ss));
				}
				break;
			}
			case 2:// 保存成功设置
				// Unlike case 1, this case copies every field from the saved contacts without
				// skipping blank or "暂无" values, so a field cleared in the editor shows as
				// cleared.
				tv_position.setTextColor(Color
						.parseColor(COLOR_PREFIX_ITEM_DISABLE));
				tv_cellphone.setTextColor(Color
						.parseColor(COLOR_PREFIX_ITEM_DISABLE));
				tv_company.setTextColor(Color
						.parseColor(COLOR_PREFIX_ITEM_DISABLE));
				gongsi.setTextColor(Color.parseColor(LANSE));
				zhiwu.setTextColor(Color.parseColor(LANSE));
				tv_cellphone_hint.setTextColor(Color.parseColor(LANSE));
				Toast.makeText(ContactsHomeActivity.this, "保存成功", Toast.LENGTH_LONG).show();
				tv_position.setTextColor(Color.parseColor(COLOR_PREFIX_ITEM_DISABLE));
				
				tv_cellphone.setTextColor(Color.parseColor(COLOR_PREFIX_ITEM_DISABLE));
				tv_company.setTextColor(Color.parseColor(COLOR_PREFIX_ITEM_DISABLE));
				gongsi.setTextColor(Color.parseColor(LANSE));
				zhiwu.setTextColor(Color.parseColor(LANSE));
				tv_cellphone_hint.setTextColor(Color.parseColor(LANSE));
				tv_company.setText(contacts.getCompany());
				tv_cellphone.setText(contacts.getCellphone());
				tv_telephone.setText(contacts.getTelephone());
				tv_telephones.setText(contacts.getTelephone());
				
				tv_email.setText(contacts.getEmail());
				tv_emails.setText(contacts.getEmail());
				
				tv_company_address.setText(contacts.getAddress());
				tv_company_addresss.setText(contacts.getAddress());

				String str = contacts.getWorknumber();
				String userName = contacts.getName()+(TextUtils.isEmpty(str)?"":"("+str+")");
				tv_name.setText(userName);
				String position = contacts.getPosition()+ ("".equals(contacts.getCompanyordept())?contacts.getDepartment():("(" + contacts.getDepartment() + ")"));
				tv_position.setText(position);
				tv_position.setSingleLine(false);
				if (contacts.getCompany() != null
						&& !"".equals(contacts.getCompany()))
					tv_company.setText(contacts.getCompany());
				if (TextUtils.isEmpty(contacts.getTelephone())) {
					tv_teletphone_hint.setTextColor(Color.parseColor(LANSE));
				} else {
					tv_cellphone_hint.setTextColor(Color.parseColor(LANSE));
				}
				if (TextUtils.isEmpty(contacts.getEmail())) {
					tv_email_hint.setTextColor(Color.parseColor(LANSE));
				} else {
					tv_email_hint.setTextColor(Color.parseColor(LANSE));
				}
				if (TextUtils.isEmpty(contacts.getAddress())) {
					tv_company_address_hint.setTextColor(Color.parseColor(LANSE));
				} else {
					tv_company_address_hint.setTextColor(Color.parseColor(LANSE));
				}
			// Same avatar choice as case 1; after a save, path holds the picinfo returned by the
			// server.
			if(!TextUtils.isEmpty(contacts.getPath())&&!"0".equals(contacts.getPath())&&!"1".equals(contacts.getPath())){
				ImageLoader.getInstance().displayImage(contacts.getPath(), iv_head_photo, Bimp.getCircleOptions(R.drawable.icon_ss));
			}else{
				String workNumberStr = contacts.getWorknumber();
				// 工号不足6位时左侧补0
				if(workNumberStr.length()<6){
					workNumberStr = String.format("%6s", workNumberStr).replace(' ', '0');
				}	
				ImageLoader.getInstance().displayImage(
						ServerConfig.getInstance().netType+"://"+ConfigUtil.getInst().getImHost()+":"+ServerConfig.getInstance().httpPort
								+"/icolleague-web/file/headpic/"+workNumberStr+"?req=userCode&timestamp="+System.currentTimeMillis(), iv_head_photo,
								Bimp.getCircleOptions(R.drawable.icon_ss));
			}
				
				break;

			case 3:
				// Reached when the details fetch returned null.
				Toast.makeText(ContactsHomeActivity.this, "获取信息失败", Toast.LENGTH_LONG).show();
				break;
					
			case 4:
				// Reached when the save reply parsed but its result was not "1".
				Toast.makeText(ContactsHomeActivity.this, "保存失败", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 将图片缩放到指定宽高，并回收原图
	 * @param bm 原图
	 * @param newWidth 目标宽度
	 * @param newHeight 目标高度
	 * @return 缩放后的图片，原图为null时返回null
	 */
	public static Bitmap scaleImage(Bitmap bm, int newWidth, int newHeight) {
		if (bm == null) {
			return null;
		}
		int width = bm.getWidth();
		int height = bm.getHeight();
		Matrix matrix = new Matrix();
		// The scale factors are target over source, taken separately on each axis: 400x200 scaled
		// to 100x100 gives 0.25 and 0.5, so the aspect ratio is not kept. bm is recycled
		// afterwards, so callers must not use it again.
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
				true);
		if (bm != null & !bm.isRecycled()) {
			bm.recycle();
			bm = null;
		}
		return newbm;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Nothing else is done for a result other than RESULT_OK.
		if (resultCode != RESULT_OK) {
			// A cancelled crop wrote no file, so its recorded path is dropped.
			if (requestCode == CROP_REQUEST_CODE && locationDrr.size() > 0) {
				locationDrr.remove(locationDrr.size() - 1);
			}
			return;
		}
		switch (requestCode) {
		case CROP_REQUEST_CODE:// 图片的裁剪保存
			// The crop wrote to the path startPhotoZoom pushed last, so that path is read back
			// here.
			List<String> kk = locationDrr;
			String name = kk.get(kk.size()-1);
			Bitmap bitmap = Bimp.getLoacalBitmap(name);
			if (bitmap != null) {
				int width = this.width;
			// The preview is framed at the screen width with a 5:4 shape, matching the crop: width
			// 1080 gives 1080/5*4 = 864.
			Bitmap bitmap1 = Bimp.createFramedPhoto(width, width/5*4, bitmap, 0f);
				RoundImageDrawable roundImageDrawable = new RoundImageDrawable(bitmap1);
					iv_head_photo.setImageDrawable(roundImageDrawable);// 显示头像
			}
			break;
		case REQUEST_CODE_CAPTURE_CAMEIA:// 拍照
			// The camera wrote its picture to the file named by the photoUri field, which was
			// passed as EXTRA_OUTPUT, so data is not read here.
			startPhotoZoom(photoUri);
			break;
		case REQUEST_CODE_PICK_IMAGE:// 从相册中选择
			if (data != null) {
				// The album returns the chosen image as the data URI. This local variable shadows
				// the photoUri field.
				Uri photoUri = data.getData();
				if (photoUri != null) {
					startPhotoZoom(photoUri);
				}
			}
			break;
		}
	};

	/**
	 * 这里是更换头像的弹框
	 * 
	 * @param context
	 *            当前context
	 * @param parent
	 *            当前View
	 * @return
	 */
	public PopupWindow showPopupWindow_contacts_image(Context context,
			View parent) {
		// Sets the shared PopupWindowUtils.context before building the chooser.
		PopupWindowUtils.context = context;
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(
				R.layout.contacts_call_popupwindow_zhao,
				null);
		Log.v("tag", "手机屏幕宽度" + width);
		Log.v("tag", "手机屏幕高度" + height);
		// The popup covers the whole screen. It must exist before viewSettings_contacts_call runs,
		// because that method attaches listeners that use popupWindow.
		popupWindow = new PopupWindow(view, width, height);
		viewSettings_contacts_call(context, view);
		popupWindow.setFocusable(true);
		// Outside touches plus a background drawable let a tap outside the content dismiss the
		// popup.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		int xPos = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth()
				/ 2 - popupWindow.getWidth() / 2;
		// 显示弹出窗体.
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, width, height);
		return popupWindow;
	}

	public void viewSettings_contacts_call(final Context context, View view) {
		// Wires the avatar chooser sheet. It requires popupWindow to be already created, because
		// every listener here, including the dismiss listener at the end, dereferences it.
		LinearLayout ll_blank = (LinearLayout) view.findViewById(R.id.ll_blank);
		final LinearLayout ll_contact = (LinearLayout) view
				.findViewById(R.id.ll_contact);
		LinearLayout ll_cellphone = (LinearLayout) view
				.findViewById(R.id.ll_cellphone);
		LinearLayout ll_telephone = (LinearLayout) view
				.findViewById(R.id.ll_telephone);
		LinearLayout icon_sax = (LinearLayout) view
				.findViewById(R.id.icon_sax);
		LinearLayout ll_cancel = (LinearLayout) view
				.findViewById(R.id.ll_cancel);
		// These locals reuse the ids tv_cellphone and tv_telephone inside the popup layout and
		// shadow the fields of the same names. They are relabelled as camera, album and view-large
		// entries.
		TextView tv_cellphone = (TextView) view.findViewById(R.id.tv_cellphone);
		TextView tv_telephone = (TextView) view.findViewById(R.id.tv_telephone);
		TextView text_sax = (TextView) view.findViewById(R.id.text_sax);
		tv_cellphone.setText("拍照");
		tv_telephone.setText("从相册中选择");
		text_sax.setText("查看大图");
		// 点击空白处关闭pop
		final Animation animOut_contact = AnimationUtils.loadAnimation(context,
				R.anim.push_up_out);
		Animation animIn_contact = AnimationUtils.loadAnimation(context,
				R.anim.push_up_in);
		// The sheet slides in when the popup opens.
		ll_contact.startAnimation(animIn_contact);
		ll_blank.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the blank area plays the slide-out animation first; the animation
				// listener dismisses the popup when it ends.
				ll_contact.startAnimation(animOut_contact);
			}
		});
		animOut_contact.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				popupWindow.dismiss();
			}
		});
		ll_cellphone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The camera is launched before the popup is dismissed; its result arrives later
				// in onActivityResult.
				getImageFromCamera();
				popupWindow.dismiss();
			}
		});
		ll_telephone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getImageFromAlbum();
				popupWindow.dismiss();
			}
		});
		icon_sax.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the picture viewer for the current contacts from inside the chooser, then
				// closes the chooser.
				PopupWindowUtils.showPicWatchPopwindow(context,
						iv_head_photo, contacts);
				popupWindow.dismiss();
			}
		});
		ll_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// On any dismissal the sheet plays push_up_out, including after the blank-area
				// animation has already run.
				Animation animIn_contact = AnimationUtils.loadAnimation(
						context, R.anim.push_up_out);
				ll_contact.startAnimation(animIn_contact);
			}
		});
	}

	// 上传头像功能调用相册图片
	public void getImageFromAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");// 相片类型
		startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
	}

	// 上传头像功能调用照相机
	public void getImageFromCamera() {
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Runs only when external storage is mounted; otherwise no camera opens and no error
			// is shown.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				sdcardPathDir = Environment.getExternalStorageDirectory()
						.getPath() + "/tempImage/";
				File file0 = new File(sdcardPathDir);
				if (!file0.exists()) {
					file0.mkdirs();
					// 创建照片的存储目录
				}
				// Files are named by the current time in milliseconds, for example
				// tempImage/1700000000000.jpg under external storage.
				file = new File(sdcardPathDir + System.currentTimeMillis()
						+ ".jpg");
				if (file != null) {
					path = file.getPath();
					// Kept in the photoUri field, because the camera result is handled by reading
					// this URI.
					photoUri = Uri.fromFile(file);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);// 保存图片路径
					startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 这里是裁剪的设置
	 */
	@SuppressLint("SimpleDateFormat")
	private void startPhotoZoom(Uri uri) {
		// Pushes the crop output path onto locationDrr before launching the crop activity.
		// onActivityResult reads that path back when the crop succeeds and removes it when the
		// crop is cancelled.
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");
			String date = sdf.format(new Date());
			if (!FileUtils.isFileExist("")) {
				FileUtils.createSDDir("");
			}
			locationDrr.add(FileUtils.SDPATH
					+ date + ".jpg");
			Uri imageUri = Uri.parse("file://" + FileUtils.SDPATH
					+ date + ".jpg");
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			// The crop is fixed at 5:4 and output at the screen width: on a 720-pixel-wide screen
			// the output is 720 by 720/5*4 = 576.
			intent.putExtra("aspectX", 5);
			intent.putExtra("aspectY", 4);
			intent.putExtra("outputX", getWindowManager().getDefaultDisplay()
					.getWidth());
			intent.putExtra("outputY", getWindowManager().getDefaultDisplay()
					.getWidth() / 5 * 4);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			intent.putExtra("outputFormat",
					Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", false);
			// The cropped image goes to imageUri instead of coming back in the result intent,
			// which is why the crop result is loaded from the path in locationDrr.
			intent.putExtra("return-data", false);
			startActivityForResult(intent, CROP_REQUEST_CODE);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 这里返回按钮的弹框
	 * 
	 * @param view
	 *            触发弹框的视图
	 */
	private void showPopupWindows(View view) {
		// Asks in a full-screen popup before discarding unsaved edits when back is pressed in edit
		// mode.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.customer_dows, null);
		title_pop = (TextView) layout.findViewById(R.id.title_pop);
		title_pop.setText("提示");
		did_edittext = (TextView) layout.findViewById(R.id.did_edittext);
		did_edittext.setText("信息尚未保存，确认离开吗？");
		confirm_btn = (Button) layout.findViewById(R.id.confirm_btn);
		cancel_btn = (Button) layout.findViewById(R.id.cancel_btn);
		// The labels are crossed: cancel_btn shows "确定" and runs the discard, while confirm_btn
		// shows "取消" and only closes the popup.
		cancel_btn.setText("确定");
		confirm_btn.setText("取消");
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// 屏幕宽度（像素）
		int width = wm.getDefaultDisplay().getWidth();
		// 屏幕高度（像素）
		int height = wm.getDefaultDisplay().getHeight();
		Log.v("tag", "手机屏幕宽度" + width);
		Log.v("tag", "手机屏幕高度" + height);
		popupWindows = new PopupWindow(layout, width, height);
		popupWindows.setFocusable(true);
		popupWindows.setOutsideTouchable(true);
		popupWindows.setBackgroundDrawable(new BitmapDrawable());
		int xPos = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth()
				/ 2 - popupWindows.getWidth() / 2;
		// 显示弹出窗体.
		popupWindows.showAtLocation(view, Gravity.BOTTOM, width, height);
		confirm_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindows.dismiss();
			}
		});
		cancel_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Discarding returns the page to display mode with the same views and colors as a
				// normal exit from edit mode.
				tv_telephone.setVisibility(View.GONE);
				tv_telephones.setVisibility(View.VISIBLE);
				tv_email.setVisibility(View.GONE);
				tv_emails.setVisibility(View.VISIBLE);
				tv_company_address.setVisibility(View.GONE);
				tv_company_addresss.setVisibility(View.VISIBLE);

				tv_position.setTextColor(Color
						.parseColor(COLOR_PREFIX_ITEM_DISABLE));
				tv_cellphone.setTextColor(Color
						.parseColor(COLOR_PREFIX_ITEM_DISABLE));
				tv_company.setTextColor(Color
						.parseColor(COLOR_PREFIX_ITEM_DISABLE));
				gongsi.setTextColor(Color.parseColor(LANSE));
				zhiwu.setTextColor(Color.parseColor(LANSE));
				tv_cellphone_hint.setTextColor(Color.parseColor(LANSE));
				tv_right.setText("编辑");
				// The editors are emptied first; message 1 then refills them from contacts. When
				// contacts is null they stay empty.
				tv_telephone.setText("");
				tv_email.setText("");
				tv_company_address.setText("");
				// Clears the unsaved text and redraws the fields from contacts.
				if (contacts != null) {
					handler.sendEmptyMessage(1);// 加载数据库中的值内容
				}
				popupWindows.dismiss();
			}
		});
	}
}

/*
 * Shows one colleague's contact card. The work number from the launching intent selects a Contacts
 * record through ContactsDetailDataMgr, and setViewsValue fills the views from it. The MyPost
 * thread then fetches fresh details over HTTP, replaces the shared contacts field and signals
 * handler, whose case 1 redraws the card on the main thread. Taps on the icons dial, send a text,
 * mail, offer a map choice, show the photo or start a chat, and long presses on the rows copy
 * values to the clipboard. The right bar button toggles a favourite flag through dataMgr, and a
 * captured or picked photo has its file path stored the same way.
 */
package com.renrirex.commerceonline.address.contacts.act;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.address.contacts.dataMgr.ContactsDetailDataMgr;
import com.renrirex.commerceonline.address.contacts.entity.Contacts;
import com.renrirex.commerceonline.address.customer.httppost.HttpsPostBean;
import com.renrirex.commerceonline.address.customer.view.CustomImageView;
import com.renrirex.commerceonline.com.BaseTools;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.com.PopupWindowUtils;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.google.gson.Gson;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.cmp.message.IMessageController;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.initdata.ServerConfig;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Lifecycle hooks such as getParentParas, findViews, setViews and initViewDataMgr override
 * BaseNaviBarActivity. The code here needs contacts, dataMgr and every view field to be set before
 * its own onCreate calls setViewsValue.
 */
public class ContactsDetailAct extends BaseNaviBarActivity implements View.OnClickListener {

	private final String COLOR_BLACK = "#ffffff";// 有效联系方式的显示颜色
	private final String COLOR_LIGHTGRAY = "#808080";
	private final String COLOR_PREFIX_ITEM_DISABLE = "#555555";// 无效联系方式的标识颜色
																// 灰色
	private final String COLOR_ITEM_VALUE_DISABLE = "#989898";
	private final String COLOR_ACCENT = "#2299dd";// 可操作联系标识的颜色
													// 蓝色

	private LinearLayout ll_telephone, ll_cellphone, ll_email, ll_company_address, ll_toChat;
	private ImageView  iv_cellphone, iv_telephone, iv_email, iv_company_address,duanxin;// 标识图标
	private TextView tv_cellphone, tv_telephone, tv_email, tv_company_address;// 标识文本值
	private TextView tv_cellphone_hint, tv_telephone_hint, tv_email_hint, tv_company_address_hint;// 标识文本提示
	private TextView tv_worknumber, tv_name, tv_position, tv_company, tv_ellipis;
	private LinearLayout ll;
	private CustomImageView iv_head_photo;
	/**
	 * showSelectDialog matches these labels by their text, so a renamed label must be changed in
	 * both places. Any label other than the first two cancels the dialog.
	 */
	String[] itemSelect =new String[]{"拍照","从相册选择","取消"};

	/**
	 * Shared between the main thread and MyPost, which replaces it with the server's copy.
	 * Handlers and clicks always read whichever object is current at that moment.
	 */
	private Contacts contacts;
	
	private ContactsDetailDataMgr dataMgr;
	private ImageView iv_head_photos;

	/**
	 * Obtained in setViewsValue just before MyPost starts. MyPost dismisses it on every outcome
	 * path.
	 */
	private LoadingDialog proDialog;// 进度框

	@Override
	public void setLeftButton(TextView btn_left) {
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void setRightButton(TextView view) {
		// The button is hidden, but its listener still toggles the favourite state of contacts.
		view.setVisibility(View.INVISIBLE);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dbHelper.insertOperation("通讯录", "收藏联系人", "");
				// The flag and the icon flip whatever dataMgr returns. The boolean b only chooses
				// the toast text, so a failed call still leaves the in-memory flag changed.
				if (contacts.isCollection()) {// 取消收藏
					boolean b = dataMgr.cancelCollection(contacts.getWorknumber());
					contacts.setCollection(false);
					// The icon is set on the base class field btn_right, not on the view passed
					// in.
					btn_right.setBackgroundDrawable(getResources().getDrawable(R.drawable.contacts_top_collection));
					if (b) {
						MyToast.showToast(context, "取消收藏");
					} else {
						MyToast.showToast(context, "取消收藏失败");
					}
				} else {// 加入收藏
					boolean b = dataMgr.doCollection(contacts.getWorknumber());
					contacts.setCollection(true);
					btn_right.setBackgroundDrawable(getResources().getDrawable(R.drawable.contacts_top_collection_));
					if (b) {
						MyToast.showToast(context, "收藏");
					} else {
						MyToast.showToast(context, "收藏失败");
					}
				}
			}
		});
	}

	@Override
	public String getWinTitle() {
		return "";
	}

	@Override
	public boolean onlyTitle() {
		return false;
	}

	@Override
	public boolean onlyLeftNaviButton() {
		return false;
	}

	@Override
	protected boolean setWindowOrientation() {
		return false;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.contacts_detail1;
	}
	@Override
	protected void saveLog() {
		dbHelper.insertOperation("通讯录","联系人详情","");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts the statistics page timer. The label must match the onPageEnd call in onPause so
		// the two calls pair up.
		StatService.onPageStart(this, "通讯录_联系人详情");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "通讯录_联系人详情");
	}

	@Override
	protected void getParentParas() {
		// The record is looked up through dataMgr, so initViewDataMgr must already have run.
		String workNumber = this.getIntent().getStringExtra("workNumber");
		Log.v("workNumber", workNumber);
		contacts = dataMgr.getContacts(workNumber);
		if(contacts==null){
			// If no record exists for that work number, the manager's no-argument lookup supplies
			// the record instead.
			contacts=dataMgr.getContacts();
		}
	}

	@Override
	protected void findViews() {
		tv_name = (TextView) this.findViewById(R.id.tv_name);
		tv_position = (TextView) this.findViewById(R.id.tv_position);
		tv_company = (TextView) this.findViewById(R.id.tv_company);
		tv_ellipis = (TextView) this.findViewById(R.id.tv_ellipis);
		ll_telephone = (LinearLayout) this.findViewById(R.id.ll_telephone);
		ll_cellphone = (LinearLayout) this.findViewById(R.id.ll_cellphone);
		ll_email = (LinearLayout) this.findViewById(R.id.ll_email);
		iv_head_photo = (CustomImageView) this.findViewById(R.id.iv_head_photo);
		ll_company_address = (LinearLayout) this.findViewById(R.id.ll_company_address);
		tv_worknumber = (TextView) this.findViewById(R.id.tv_worknumber);
		ll_toChat = (LinearLayout) this.findViewById(R.id.ll_toChat);
		tv_cellphone_hint = (TextView) this.findViewById(R.id.tv_cellphone_hint);
		tv_telephone_hint = (TextView) this.findViewById(R.id.tv_teletphone_hint);
		tv_email_hint = (TextView) this.findViewById(R.id.tv_email_hint);
		tv_company_address_hint = (TextView) this.findViewById(R.id.tv_company_address_hint);
		iv_cellphone = (ImageView) this.findViewById(R.id.iv_cellphone);
		iv_telephone = (ImageView) this.findViewById(R.id.iv_telephone);
		iv_email = (ImageView) this.findViewById(R.id.iv_email);
		iv_company_address = (ImageView) this.findViewById(R.id.iv_company_address);
		tv_cellphone = (TextView) this.findViewById(R.id.tv_cellphone);
		tv_telephone = (TextView) this.findViewById(R.id.tv_telephone);
		tv_email = (TextView) this.findViewById(R.id.tv_email);
		tv_company_address = (TextView) this.findViewById(R.id.tv_company_address);
		ll = (LinearLayout) this.findViewById(R.id.ll);
		duanxin=(ImageView) this.findViewById(R.id.duanxin);
		iv_head_photos =(ImageView) this.findViewById(R.id.iv_head_photos);
		// An operation entry is written each time views are looked up, separate from the one
		// written by saveLog.
		dbHelper.insertOperation("首页", "通讯录", "同事详情页");
	}

	@Override
	protected void setViews() {
		// onClick has no case for these four row ids, so a short tap on a row does nothing. The
		// actions are attached to the icons registered further down.
		ll_telephone.setOnClickListener(this);
		ll_cellphone.setOnClickListener(this);
		ll_email.setOnClickListener(this);
		ll_company_address.setOnClickListener(this);

		ll_cellphone.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				if (tv_cellphone.getText().toString() != null
						&& !"".equals(tv_cellphone.getText().toString())) {
					ClipboardManager copy = (ClipboardManager) context
							.getSystemService(Context.CLIPBOARD_SERVICE);
					copy.setText(tv_cellphone.getText().toString());
					Toast.makeText(ContactsDetailAct.this,
							"已复制手机号码：" + tv_cellphone.getText().toString(), Toast.LENGTH_LONG)
							.show();
				}
				return false;
			}
		});

		// The landline row uses the same copy-on-long-press pattern.
		ll_telephone.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				if (tv_telephone.getText().toString() != null
						&& !"".equals(tv_telephone.getText().toString())) {
					ClipboardManager copy = (ClipboardManager) context
							.getSystemService(Context.CLIPBOARD_SERVICE);
					copy.setText(tv_telephone.getText().toString());
					Toast.makeText(ContactsDetailAct.this,
							"已复制座机号码：" + tv_telephone.getText().toString(), Toast.LENGTH_LONG)
							.show();
				}
				return false;
			}
		});

		// The email row uses the same copy-on-long-press pattern.
		ll_email.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				if (tv_email.getText().toString() != null
						&& !"".equals(tv_email.getText().toString())) {
					ClipboardManager copy = (ClipboardManager) context
							.getSystemService(Context.CLIPBOARD_SERVICE);
					copy.setText(tv_email.getText().toString());
					Toast.makeText(ContactsDetailAct.this,
							"已复制邮箱：" + tv_email.getText().toString(), Toast.LENGTH_LONG)
							.show();
				}
				return false;
			}
		});

		// The company address row uses the same copy-on-long-press pattern.
		ll_company_address.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				if (tv_company_address.getText().toString() != null
						&& !"".equals(tv_company_address.getText().toString())) {
					ClipboardManager copy = (ClipboardManager) context
							.getSystemService(Context.CLIPBOARD_SERVICE);
					copy.setText(tv_company_address.getText().toString());
					Toast.makeText(ContactsDetailAct.this,
							"已复制公司地址：" + tv_company_address.getText().toString(),
							Toast.LENGTH_LONG).show();
				}
				return false;
			}
		});
		ll_toChat.setOnClickListener(this);
		duanxin.setOnClickListener(this);
		// Each icon maps to its own case in onClick.
		iv_cellphone.setOnClickListener(this);// 手机号码图标
		iv_telephone.setOnClickListener(this);// 座机图标
		iv_email.setOnClickListener(this);// 邮箱图标
		iv_company_address.setOnClickListener(this);// 公司地址图标
		// setViewsValue registers this listener again; setting a listener replaces the earlier
		// one, so this activity stays the single listener.
		tv_worknumber.setOnClickListener(this);// 工号或聊天
		iv_head_photo.setOnClickListener(this);
	}

	@Override
	protected void getShowData() {
	}

	@Override
	protected void setViewsShow() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate returns. contacts and all view fields must already be filled
		// by then, or the calls inside setViewsValue throw.
		setViewsValue();
	}

	/**
	 * Draws the card from the local record, then shows the loading dialog and starts MyPost.
	 * Handler case 1 later redraws the same views from the server record.
	 */
	public void setViewsValue() {
		String str = contacts.getWorknumber();
		// Example: name "Ann" with work number "1234" gives "Ann(1234)"; an empty or null number
		// gives the bare name.
		String name = contacts.getName() + (TextUtils.isEmpty(str) ? "" : "(" + str + ")");
		tv_name.setText(name);
		// Example: position "Engineer" with companyordept "Sales" gives "Engineer(Sales)". An
		// empty companyordept appends nothing.
		String sTemp2 = contacts.getPosition()+("".equals(contacts.getCompanyordept())?contacts.getCompanyordept():"("+contacts.getCompanyordept()+")");
		tv_position.setText(sTemp2);
		tv_position.setSingleLine(false);
		//判断TextView的行数是否大于一，是则加省略号
		new android.os.Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(tv_position.getLineCount()>1){
					tv_position.setSingleLine(true);
					tv_ellipis.setVisibility(View.VISIBLE);
				}else{
					tv_ellipis.setVisibility(View.INVISIBLE);
				}
			}
		},200);
		
		tv_ellipis.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				tv_position.setSingleLine(false);
				tv_ellipis.setVisibility(View.INVISIBLE);
			}
		});
		
		// Each of the four items follows this rule. A null or empty value takes the dimmed branch
		// (grey hint and the underscore-suffixed icon) and leaves the value text as laid out. Any
		// other value, "暂无" included, is shown with the accent hint and the active icon.
		if (TextUtils.isEmpty(contacts.getCellphone()) && !("暂无").equals(contacts.getCellphone())) {
			tv_cellphone_hint.setTextColor(Color.parseColor(COLOR_PREFIX_ITEM_DISABLE));// 字体暗色处理
			iv_cellphone.setImageResource(R.drawable.contacts_detail_phone_);
			// The SMS icon follows the cellphone state, because the text message goes to the same
			// number.
			duanxin.setImageResource(R.drawable.customer_xiaoxi_);
		} else {// 有值
			tv_cellphone.setText(contacts.getCellphone());
			tv_cellphone_hint.setTextColor(Color.parseColor(COLOR_ACCENT));
			iv_cellphone.setImageResource(R.drawable.contacts_detail_phone);
			duanxin.setImageResource(R.drawable.customer_xiaoxi);
		}
		if (TextUtils.isEmpty(contacts.getTelephone()) && !("暂无").equals(contacts.getTelephone())) {
			tv_telephone_hint.setTextColor(Color.parseColor(COLOR_PREFIX_ITEM_DISABLE));
			iv_telephone.setImageResource(R.drawable.contacts_detail_phone_);
		} else {
			tv_telephone.setText(contacts.getTelephone());
			tv_telephone_hint.setTextColor(Color.parseColor(COLOR_ACCENT));
			iv_telephone.setImageResource(R.drawable.contacts_detail_phone);
		}
		if (TextUtils.isEmpty(contacts.getEmail()) && !("暂无").equals(contacts.getEmail())) {
			tv_email_hint.setTextColor(Color.parseColor(COLOR_PREFIX_ITEM_DISABLE));
			iv_email.setImageResource(R.drawable.contacts_detail_email_);
		} else {
			tv_email.setText(contacts.getEmail());
			tv_email_hint.setTextColor(Color.parseColor(COLOR_ACCENT));
			iv_email.setImageResource(R.drawable.contacts_detail_email);
		}
		if (TextUtils.isEmpty(contacts.getAddress()) && !("暂无").equals(contacts.getAddress())) {
			tv_company_address_hint.setTextColor(Color.parseColor(COLOR_PREFIX_ITEM_DISABLE));
			iv_company_address.setImageResource(R.drawable.contacts_detail_address_);
		} else {
			tv_company_address.setText(contacts.getAddress());
			tv_company_address_hint.setTextColor(Color.parseColor(COLOR_ACCENT));
			iv_company_address.setImageResource(R.drawable.contacts_detail_address);;
		}
		
		// Path values "0" and "1" count as no photo. In that case the picture is fetched from the
		// IM host by work number.
		if(!TextUtils.isEmpty(contacts.getPath()) && ! ("0".equals(contacts.getPath())) && !("1".equals(contacts.getPath()))){
			ImageLoader.getInstance().displayImage(contacts.getPath(), iv_head_photo);
		}else{
			// length() is called on the work number here, so this branch needs a non-null number.
			String token = contacts.getWorknumber();
			// Example: "1234" has length 4, and "000000".substring(4) is "00", giving "001234".
			// Numbers with six or more characters are used unchanged.
			if(token.length() < 6){
				// 工号左侧补零到6位
				token = "000000".substring(token.length()) + token;
			}
			// Scheme and port come from ServerConfig and the host from ConfigUtil. The
			// current-millis timestamp makes every request URL distinct, so the image loader does
			// not reuse a copy cached under an earlier URL.
			ImageLoader.getInstance().displayImage(ServerConfig.getInstance().netType+"://"+ConfigUtil.getInst().getImHost()+":"+ServerConfig.getInstance().httpPort+"/icolleague-web/file/headpic/"+
					token+"?req=userCode&timestamp="+ System.currentTimeMillis(), iv_head_photo);
		}

		tv_worknumber.setOnClickListener(this);

		// The icon reflects the favourite flag from the local record; setRightButton flips it
		// later.
		if (contacts.isCollection()) {
			btn_right.setBackgroundDrawable(getResources().getDrawable(R.drawable.contacts_top_collection_));
		} else {
			btn_right.setBackgroundDrawable(getResources().getDrawable(R.drawable.contacts_top_collection));
		}
		proDialog = LoadingDialog.getInstance(ContactsDetailAct.this,
				ContactsDetailAct.this.getResources().getString(R.string.data_obtain), true);
		// Starts the server refresh; its result returns through handler.
		new MyPost(0).start();
	}

	@Override
	protected void initViewDataMgr() {
		// The manager is fetched by the current user's id. getParentParas and every favourite and
		// photo-path call go through this instance.
		dataMgr = ContactsDetailDataMgr.getInstance(Utils.getUserId(context));
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views. Message codes: 0 means a failed request or an exception, 1 means
	 * contacts was replaced, 2 means a null reply.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(ContactsDetailAct.this, "当前网络不可用，请稍后再试", Toast.LENGTH_LONG).show();
				break;
			case 1:
				// Company text is only written when non-empty; otherwise the layout's text
				// remains.
				if(contacts.getCompany()!=null&& !("").equals(contacts.getCompany())){
				tv_company.setText(contacts.getCompany());
				}
				String num2 = contacts.getWorknumber();
				String name = contacts.getName() + (TextUtils.isEmpty(num2) ? "" : "(" + num2 + ")");
				tv_name.setText(name);
				// The department goes in parentheses. When the department is null or empty,
				// companyordept is appended without parentheses.
				String sTemp2 = contacts.getPosition()+(TextUtils.isEmpty(contacts.getDepartment())?contacts.getCompanyordept():"("+contacts.getDepartment()+")");
				tv_position.setText(sTemp2);
				tv_position.setSingleLine(false);
				
				// Unlike setViewsValue, an empty item here also clears its value text, so a value
				// missing on the server removes what the local record showed. The address branch
				// writes its empty value directly.
				if (TextUtils.isEmpty(contacts.getCellphone())) {
					tv_cellphone_hint.setTextColor(Color.parseColor(COLOR_PREFIX_ITEM_DISABLE));// 字体暗色处理
					iv_cellphone.setImageResource(R.drawable.contacts_detail_phone_);
					duanxin.setImageResource(R.drawable.customer_xiaoxi_);
					tv_cellphone.setText("");
				} else {// 有值
					tv_cellphone.setText(contacts.getCellphone());
					tv_cellphone_hint.setTextColor(Color.parseColor(COLOR_ACCENT));
					iv_cellphone.setImageResource(R.drawable.contacts_detail_phone);
					duanxin.setImageResource(R.drawable.customer_xiaoxi);
				}
				if (TextUtils.isEmpty(contacts.getTelephone())) {
					tv_telephone_hint.setTextColor(Color.parseColor(COLOR_PREFIX_ITEM_DISABLE));
					iv_telephone.setImageResource(R.drawable.contacts_detail_phone_);
					tv_telephone.setText("");
				} else {
					tv_telephone.setText(contacts.getTelephone());
					tv_telephone_hint.setTextColor(Color.parseColor(COLOR_ACCENT));
					iv_telephone.setImageResource(R.drawable.contacts_detail_phone);
				}
				if (TextUtils.isEmpty(contacts.getEmail())) {
					tv_email_hint.setTextColor(Color.parseColor(COLOR_PREFIX_ITEM_DISABLE));
					iv_email.setImageResource(R.drawable.contacts_detail_email_);
					tv_email.setText("");
				} else {
					tv_email.setText(contacts.getEmail());
					tv_email_hint.setTextColor(Color.parseColor(COLOR_ACCENT));
					iv_email.setImageResource(R.drawable.contacts_detail_email);
				}
				if (TextUtils.isEmpty(contacts.getAddress())) {
					tv_company_address_hint.setTextColor(Color.parseColor(COLOR_PREFIX_ITEM_DISABLE));
					iv_company_address.setImageResource(R.drawable.contacts_detail_address_);
					tv_company_address.setText(contacts.getAddress());
				} else {
					tv_company_address.setText(contacts.getAddress());
					tv_company_address_hint.setTextColor(Color.parseColor(COLOR_ACCENT));
					iv_company_address.setImageResource(R.drawable.contacts_detail_address);;
				}
				
				// Same photo rule as setViewsValue, except a null work number skips loading and
				// leaves the current picture.
				if(!TextUtils.isEmpty(contacts.getPath()) && ! ("0".equals(contacts.getPath())) && !("1".equals(contacts.getPath()))){
					ImageLoader.getInstance().displayImage(contacts.getPath(), iv_head_photo);
				}else if(contacts.getWorknumber() != null){
					String token = contacts.getWorknumber();
					if(token.length() < 6){
						// 工号左侧补零到6位
						token = "000000".substring(token.length()) + token;
					}
					ImageLoader.getInstance().displayImage(ServerConfig.getInstance().netType+"://"+ConfigUtil.getInst().getImHost()+":"+ServerConfig.getInstance().httpPort+"/icolleague-web/file/headpic/"+
							token+"?req=userCode&timestamp="+ System.currentTimeMillis(), iv_head_photo);
				}
				break;
			case 2:
				Toast.makeText(ContactsDetailAct.this, "获取信息失败", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};


	/**
	 * Worker thread that posts workNumber, the login token and the system type, then turns the
	 * reply into a handler code.
	 */
	public class MyPost extends Thread {
		int flag;

		public MyPost(int flag) {
			this.flag = flag;
		}

		@Override
		public void run() {
			super.run();
			try {
				String httpUrl = HttpsPostBean.HttpUrl_CESHISX + HttpsPostBean.TONGSHI_XIANGQING;
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("workNumber", contacts.getWorknumber()));
				params.add(new BasicNameValuePair("token", Utils.getLoginToken()));
				params.add(new BasicNameValuePair("systemType", ConstantData.getSystemType()));
				try {
					String result = HttpsPostBean.executeHttpPost(httpUrl, params);
					// Mapping: the reply "异常" gives code 0, null gives 2, and any other string is
					// parsed by Gson and gives 1. A reply Gson cannot parse throws, lands in the
					// inner catch and reports 0.
					if (!"异常".equals(result)) {
						if (result != null) {
							Gson gson = new Gson();
							// contacts is replaced before message 1 is sent, so the handler reads
							// the new object.
							contacts = gson.fromJson(result, Contacts.class);
							handler.sendEmptyMessage(1);
						} else {
							handler.sendEmptyMessage(2);
						}
					} else {
						handler.sendEmptyMessage(0);
					}
					// The dialog is dismissed on every path, including both catch blocks.
					if (proDialog != null)
						proDialog.dismiss();
				} catch (Exception e1) {
					e1.printStackTrace();
					handler.sendEmptyMessage(0);
					if (proDialog != null)
						proDialog.dismiss();
				}
			} catch (Exception e) {
				// The outer catch covers building the URL and parameters and reports code 0, like
				// the inner one.
				handler.sendEmptyMessage(0);
				e.printStackTrace();
				if (proDialog != null)
					proDialog.dismiss();
			}
		}
	}
	
	/**
	 * 功能：选择拍照或从相册选择图片
	 */
	private void showSelectDialog() {
		// Camera capture uses request code 1 and the gallery picker request code 2.
		// onActivityResult tells the sources apart by the returned data, not by these codes.
		new AlertDialog.Builder(this)
		.setTitle("请选择")
		.setItems(itemSelect, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(itemSelect[which].equals("拍照")){
					// No output file is passed, so the camera app returns only a small thumbnail
					// in the "data" extra. That is the uri == null path in onActivityResult.
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
					startActivityForResult(intent, 1);
				} else if(itemSelect[which].equals("从相册选择")){
					Intent intent = new Intent();  
					// Accepts any image type; the picker returns a content URI through getData.
					intent.setType("image/*");  
					intent.setAction(Intent.ACTION_GET_CONTENT);  
					startActivityForResult(intent, 2);
				}else{
					dialog.cancel();
				}
			}
		})
		.create()
		.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null data intent, as a cancelled pick usually returns, is passed straight to super.
		// Otherwise a null URI means a camera thumbnail and a non-null URI means a picked image.
		if (data != null) {    
			Uri uri = data.getData();
			String path="";
		    if(uri == null) {  
		           // The thumbnail is written to a file first because only a path is stored. A
		           // null return from storeImageToFile is treated as no path by the emptiness test
		           // below.
		           Object thumbnail = data.getExtras().get("data");
		           Bitmap thumbnailPic = (Bitmap)thumbnail;
		           path=storeImageToFile(thumbnailPic);  
		    } else {
				ContentResolver cr = getContentResolver();
				Cursor cursor = cr.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
				if (cursor != null) {
					// The path is read from the provider's data column.
					if (cursor.moveToFirst()) {
						path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					}
					cursor.close();
				}
			}
			// The new path is saved through dataMgr and set on contacts, but the head view is not
			// reloaded here. Without a path the saved photo is kept.
			if (!TextUtils.isEmpty(path)) {
				// The path is saved under the current work number; b is only logged.
				boolean b=dataMgr.saveImgPath(contacts.getWorknumber(), path);
				Log.v("保存图片",b+"");
				contacts.setPath(path);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * 缩小图片
	 * @param iconPath 图片路径
	 * @return 缩小后的Bitmap，失败时为null
	 */
	public Bitmap displayBitmap(String iconPath) {
		// A null path returns null before any file is touched.
		if(iconPath==null){
			return null;
		}
		Bitmap bitmap = null;
		File file = new File(iconPath);
		try {
			// 首先不加载图片,仅获取图片尺寸
			final BitmapFactory.Options options = new BitmapFactory.Options();
			// 当inJustDecodeBounds设为true时,不会加载图片仅获取图片尺寸信息
			options.inJustDecodeBounds = true;
			// 此时仅会将图片信息会保存至options对象内,decode方法不会返回bitmap对象
			BitmapFactory.decodeFile(iconPath, options);
			// Both sizes start as the decoded bounds and only change for wide images.
			int widthRatio = options.outWidth;
			int heightRatio = options.outHeight;

			int desiredWidth = options.outWidth;
			int desiredHeight = options.outHeight;
			// Integer division on the byte count: a 1,536,000-byte file gives 1500 KB, and 1500 /
			// 500 gives 3, stored as 3.0. Any file under 512,000 bytes gives 0.
			double sampleSize = file.length() / 1024 / 500;//缩放
			System.out.println("缩放的比例:"+sampleSize);
			
			// Example: width 4000 and height 3000 with factor 3.0 give 1333 and 1000.
			if(desiredWidth>2048){//宽度超过2048时按比例缩小宽高
				widthRatio = (int) (desiredWidth / sampleSize);
				heightRatio = (int) (desiredHeight / sampleSize);
			}
			
			// options重新设置,此时options对象中只存储图片的宽高属性
			options.inJustDecodeBounds = false;

			// 设置图片的宽高
			options.outWidth = widthRatio;//图片的最终宽
			options.outHeight = heightRatio;//图片的最终高

			// The factor plus one: 3.0 becomes 4, and 0 becomes 1, a full-size decode.
			// BitmapFactory rounds other values down to a power of two, so 3 acts as 2.
			options.inSampleSize = ((int) sampleSize + 1);//设置压缩比，宽高等比例压缩
			// 重新读入图片
			bitmap = BitmapFactory.decodeFile(iconPath, options);
		} catch (Exception e) {
			// A failure is printed and the method returns whatever bitmap was set, null if
			// decoding never finished.
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * 将拍照获得的图片存储到文件中
	 * @param bmp
	 */
	private String storeImageToFile(Bitmap bmp){
		// A null bitmap returns null, which onActivityResult treats as no path.
		if(bmp==null){
			return null;
		}
		File dirf = Environment.getExternalStorageDirectory();
		// The folder sits under the external storage root. An existing folder makes mkdirs return
		// false, which is ignored.
		File dir = new File(dirf, "/DCIM/Camera");
		dir.mkdirs();
		String path= dirf.toString() + "/DCIM/Camera";
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.SIMPLIFIED_CHINESE);
		// The file name is the local time to the second in yyyyMMddHHmmss form, followed by .jpg.
		File file = new File(path, dateFormat.format(new java.util.Date()) + ".jpg");
		ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
		RandomAccessFile rf = null;
		// The image is encoded as JPEG at quality 100 and buffered fully in memory before writing.
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputstream);
		byte[] writecpy = outputstream.toByteArray();
		try {
			// "rw" mode creates the file if it is absent. If opening or writing fails, the file is
			// closed and null is returned.
			rf = new RandomAccessFile(file, "rw");
			rf.write(writecpy);
		} catch (Exception e) {
			if (rf != null) {
				try {
					rf.close();
				} catch (IOException e2) {
				}
			}
			return null;
		}
		// After a successful write, close errors are ignored and the path is still returned.
		try {
			outputstream.close();
			rf.close();
		} catch (IOException e) {
		}
		return file.getPath();
	}

	@Override
	public void onClick(View v) {
		// Each case writes its operation entry first, so the entry exists even when the item is
		// empty and the case returns early.
		switch (v.getId()) {
		case R.id.iv_cellphone:// 拨打手机号码
			dbHelper.insertOperation("首页", "通讯录", "拨打手机号（同事）");
			if (TextUtils.isEmpty(contacts.getCellphone())) {
				return;
			}
			String cellphone = contacts.getCellphone();
			// The cellphone goes to BaseTools.call. The landline below uses ACTION_DIAL, which
			// opens the dialer with the number filled in and does not place the call.
			BaseTools.call(context, cellphone);
			break;
		case R.id.duanxin:// 发送短信
			dbHelper.insertOperation("首页", "通讯录", "发送短信（同事）");
			// There is no emptiness check here; the cellphone value, empty or not, goes to
			// BaseTools.sms with an empty body.
			cellphone = contacts.getCellphone(); // 手机号
			String body = ""; // 短信内容
			BaseTools.sms(context, cellphone, body);
			break;
		case R.id.iv_telephone:// 拨打座机号码
			dbHelper.insertOperation("首页", "通讯录", "拨打座机号（同事）");
			if (TextUtils.isEmpty(contacts.getTelephone())) {
				return;
			}
			String telephone = contacts.getTelephone();
			Intent iPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telephone));
			startActivity(iPhone);
			break;
		case R.id.iv_head_photo:// 查看头像
			dbHelper.insertOperation("首页", "通讯录", "查看头像（同事）");
			// The popup receives the current contacts object together with the head view as
			// anchor.
			PopupWindowUtils.showPicWatchPopwindow(context, iv_head_photo,contacts);
			break;
		case R.id.iv_email:// 发送邮件
			dbHelper.insertOperation("首页", "通讯录", "发送邮件（同事）");
			if (TextUtils.isEmpty(contacts.getEmail())) {
				return;
			}
			Uri uri;
			try {
				// If no app handles mailto, startActivity throws and the catch shows the notice
				// dialog instead.
				uri = Uri.parse("mailto:" + contacts.getEmail());
				Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
				startActivity(intent);
			} catch (Exception e) {
				AlertDialog.Builder build = new AlertDialog.Builder(this);
				build.setIcon(getResources().getDrawable(ConstantData.getAppIcon()));
				build.setTitle("提示");
				build.setMessage("很抱歉，您的手机不支持邮件发送功能!");
				build.setPositiveButton("确定", null);
				build.create().show();
			}
			break;
		case R.id.iv_company_address:// 地图导航
			dbHelper.insertOperation("首页", "通讯录", "地址导航（同事）");
			if (TextUtils.isEmpty(contacts.getAddress())) {
				return;
			}
			String address = contacts.getAddress();
			// The map-choice popup is anchored on the tapped icon and receives the address text.
			PopupWindowUtils.showPopupWindow_map_select(context, v,address);
			break;
		case R.id.tv_worknumber:// 发起聊天
			dbHelper.insertOperation("首页", "通讯录", "发起聊天（同事）");
			// Passes the current contacts, which is the server copy after a successful MyPost.
			chat(contacts);
			break;
		}

	}
	
	/**
	 * Looks up the colleague's chat user id by work number on a worker thread, then opens a
	 * private chat with it.
	 */
	public void chat(final Contacts contact) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String httpUrls = ConfigUtil.getInst().getContactDomain() + "/icolleague-web/inner/userinfo";
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("id", contact.getWorknumber()));
				// The id is sent with name set to userCode, the same key the photo URL uses in
				// req=userCode.
				params.add(new BasicNameValuePair("name", "userCode"));
				try {
					String result = HttpsPostBean.executeHttpPost(httpUrls, params);
					LogUtil.showLargeLog("ContactsDetailAc=" + result);
					if (!"异常".equals(result)) {
						// The reply must be an object whose data member holds userId. A missing
						// data object ends silently, and parse errors fall into the catch.
						JSONObject sonObj = JSONObject.parseObject(result);
						sonObj = sonObj.getJSONObject("data");
						if (sonObj == null) {
							return;
						}
						Object userId = sonObj.get("userId"); // 用户ID号码
						if (userId != null && userId.toString() != null) {
							String peerId = userId.toString();// 对方的ID
							// Both a display name and a peer id are required before the chat is
							// opened.
							if (TextUtils.isEmpty(contact.getName()) || TextUtils.isEmpty(peerId)) {
								return;
							}
							IMessageController msgController = ICContext.getInstance().getMessageController();
							// Without a message controller nothing happens, and the user gets no
							// notice.
							if (msgController != null) {// 聊天
								msgController.sendPrivateChat(peerId, contact.getName(), context);
							}
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}).start();

	}
}

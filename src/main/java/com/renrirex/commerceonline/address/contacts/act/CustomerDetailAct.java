/*
 * Shows one customer's details as a column of rows and switches them between a read-only view and
 * an edit mode from the navigation bar's right button. The shared `isEdit` flag decides what each
 * click does. In view mode, only a row's right icon responds. In edit mode, tapping a row opens a
 * popup editor whose result goes back into both the field and the row's item. Saving with the link
 * checkbox ticked first offers a three-way popup, one branch of which opens `RelateingCompanyAct`.
 * The file also turns a camera or gallery result into a bitmap saved under `DCIM/Camera`.
 */
package com.renrirex.commerceonline.address.contacts.act;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.commerceonline.address.contacts.dataMgr.CustomerDataMgr;
import com.renrirex.commerceonline.address.contacts.entity.CustomerItem;
import com.renrirex.commerceonline.address.customer.bean.Customer;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.com.PopupWindowUtils;
import com.renrirex.commerceonline.com.PopupWindowUtils.OnCommonSelectedListener;
import com.renrirex.commerceonline.com.PopupWindowUtils.OnFinishEditListener;
import com.renrirex.commerceonline.com.PopupWindowUtils.TimerChooserListener;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.entity.BaseCommonChooseInfo;
import com.velnevik.email.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CustomerDetailAct extends BaseNaviBarActivity implements OnClickListener{

	public static final String CUSTOMER = "customer";
	/**
	 * Taken from `CustomerDataMgr` in `getParentParas`; if it is null, the screen finishes right
	 * away.
	 */
	private Customer customer;
	
	PopupWindow popupwindow;
	/**
	 * The dialog handler picks an action by comparing the chosen label with these same literals,
	 * so any change to this text must be made there too.
	 */
	String[] itemSelect = { "拍照", "从相册选择","取消" };
	/**
	 * Read by index alongside `itemList`, so row i on screen is the view for item i.
	 */
	List<CustomerItem> customerItemList ;
	CustomerDataMgr  dataMgr = CustomerDataMgr.getInstance();
	/**
	 * The right button's current text doubles as the mode marker: showing `EDIT` means the screen
	 * is in view mode, and showing `SAVE` means it is in edit mode.
	 */
	private final String SAVE = "保存";
	private final String EDIT = "编辑";
	/**
	 * Decides the row click behaviour: the row editor opens only when true, and the right-icon
	 * action runs only when false.
	 */
	private boolean isEdit = false;
	@Override
	public void setLeftButton(TextView tv) {
		tv.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void setRightButton(final TextView rightBtn) {
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setBackgroundColor(getResources().getColor(R.color.transparent));
		rightBtn.setTextColor(getResources().getColor(R.color.white));
		rightBtn.setText(EDIT);
		rightBtn.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				if (EDIT.equals(rightBtn.getText().toString())) {
					isEdit = true;
					rightBtn.setText(SAVE);
					changeState(isEdit);
				}else {
					isEdit = false;
					save();
				}
			}
		});
	}
	
	/**
	 * Ends edit mode and resets the button label and row icons. When the link checkbox is ticked,
	 * it first shows a three-choice confirmation popup, and the reset then runs straight away
	 * without waiting for that popup.
	 */
	public void save(){
		if (cb_related.isChecked()) {
			BaseCommonChooseInfo choooseInfo = new BaseCommonChooseInfo() {
				
				@Override
				public String getTitle() {
					return "关联同名客户";
				}
				
				@Override
				public List<String> getDataList() {
					List<String> dataList = new ArrayList<String>();
					dataList.add("我要修改");
					dataList.add("确认");
					dataList.add("取消");
					return dataList;
				}
				
				@Override
				public String getHint() {
					return "您确定将此联系人关联到公司\"" + et_related_company.getText().toString() +"\"吗?";
				}
			};
			// The popup is stored in a field so that the listener can dismiss it. `selectId`
			// follows the order of `getDataList`: 0 opens the company-linking screen, 1 shows a
			// confirmation toast, and 2 just closes the popup.
			popupwindow = PopupWindowUtils.showCommonSelectPopupwindow(context, btn_right, choooseInfo, new OnCommonSelectedListener() {
				@Override
				public void onSelected(int selectId) {
					switch (selectId) {
					case 0:
						Intent intent = new Intent(CustomerDetailAct.this,RelateingCompanyAct.class);
						startActivity(intent);
						popupwindow.dismiss();
						break;
						
					case 1:
						MyToast.showToast(context, "确认");
						popupwindow.dismiss();
						break;
					case 2:
						popupwindow.dismiss();
						break;
					}
				}
			});
		}
		btn_right.setText(EDIT);
		// `isEdit` has already been set to false by the caller, so this restores the view-mode
		// icons.
		changeState(isEdit);
	}
	LinearLayout ll_container;
	private LinearLayout ll_related_company,ll_related;
	private EditText et_related_company;
	private TextView tv_related_title;
	private CheckBox cb_related;
	private ImageView iv_related;
	List<LinearLayout> itemList;
	/**切换状态
	 * @param isEdit
	 */
	public void changeState(boolean isEdit) {
		if (isEdit) {
			for (int i = 0; i < itemList.size(); i++) {
				LinearLayout ll_item = itemList.get(i);
				CustomerItem item = customerItemList.get(i);
				// Row 0 keeps whatever icon `initView` gave it in both modes.
				if (i==0) {
				}else {
					ImageView iv_right = (ImageView) ll_item.findViewById(com.renrirex.baoxiaodi.R.id.iv_right);
					iv_right.setVisibility(View.VISIBLE);
					if (item.getRightPic() != 0) {
						// In edit mode, an item with its own right picture shows the generic arrow
						// instead. Other rows keep their current image but are made visible.
						iv_right.setImageResource(com.renrirex.baoxiaodi.R.drawable.arrow_right);
					}
				}
			}
			ll_related_company.setVisibility(View.VISIBLE);
			iv_related.setVisibility(View.VISIBLE);
			tv_related_title.setText("公司名称");
			et_related_company.setHint("暂无");
		}else {
			for (int i = 0; i < itemList.size(); i++) {
				LinearLayout ll_item = itemList.get(i);
				CustomerItem item = customerItemList.get(i);
				if (i==0) {
				}else {
					ImageView iv_right = (ImageView) ll_item.findViewById(com.renrirex.baoxiaodi.R.id.iv_right);
					// In view mode, the icon is hidden unless the item has its own picture, which
					// is restored here.
					iv_right.setVisibility(View.INVISIBLE);
					if (item.getRightPic() != 0) {
						iv_right.setVisibility(View.VISIBLE);
						iv_right.setImageResource(item.getRightPic());
					}
				}
			}
			ll_related_company.setVisibility(View.GONE);
			iv_related.setVisibility(View.INVISIBLE);
			tv_related_title.setText("关联客户名称");
		}
		
	}
	@Override
	protected void saveLog() {
		// Records a visit to this screen through the inherited helper, under the contacts section
		// name.
		dbHelper.insertOperation("通讯录", "客户详细", "");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page label must be identical here and in `onPause` so that the statistics service
		// can pair the start with the end.
		StatService.onPageStart(this, "通讯录_客户详细");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "通讯录_客户详细");
	}
	
	
	@Override
	protected int getLayoutId() {
		return com.renrirex.baoxiaodi.R.layout.contacts_cust_detail;
	}
	@Override
	protected void getParentParas() {
		// The customer is read from a static accessor rather than from the launching intent.
		customer = CustomerDataMgr.getCustomer();
		if (customer==null) {
			finish();
		}
	}
	
	@Override
	protected void initViewDataMgr() {
	}
	
	@Override
	protected void findViews() {
		// Created here, before `initView` fills it, because `changeState` later walks it by index.
		itemList = new ArrayList<LinearLayout>();
		ll_container = (LinearLayout)findViewById(com.renrirex.baoxiaodi.R.id.ll_container);
		ll_related_company = (LinearLayout)findViewById(com.renrirex.baoxiaodi.R.id.ll_related_company);
		et_related_company = (EditText)findViewById(com.renrirex.baoxiaodi.R.id.et_related_company);
		tv_related_title = (TextView)findViewById(com.renrirex.baoxiaodi.R.id.tv_related_title);
		cb_related = (CheckBox)findViewById(com.renrirex.baoxiaodi.R.id.cb_related);
		iv_related = (ImageView)findViewById(com.renrirex.baoxiaodi.R.id.iv_related);
		ll_related = (LinearLayout)findViewById(com.renrirex.baoxiaodi.R.id.ll_related);
		/**初始化View*/
		initView();
	}
	
	
	/**
	 * Inflates one row per item and appends it to both `itemList` and the container in item order.
	 * The click handlers read `isEdit` when clicked, so they follow later mode changes.
	 */
	public void initView(){
		for (int i = 0; i < customerItemList.size(); i++) {
			final CustomerItem item = customerItemList.get(i);
			LinearLayout ll_item = (LinearLayout) LayoutInflater.from(context).inflate(com.renrirex.baoxiaodi.R.layout.contacts_cust_detail_item, null);
			if (ll_item!=null) {
				LinearLayout ll_itemName = (LinearLayout) ll_item.findViewById(com.renrirex.baoxiaodi.R.id.ll_itemName);
				TextView tv_itemName = (TextView) ll_item.findViewById(com.renrirex.baoxiaodi.R.id.tv_itemName);
				TextView tv_title = (TextView) ll_item.findViewById(R.id.tv_title);
				final EditText et_content = (EditText) ll_item.findViewById(com.renrirex.baoxiaodi.R.id.et_content);
				ImageView iv_right = (ImageView) ll_item.findViewById(com.renrirex.baoxiaodi.R.id.iv_right);
				
				// The group header inside a row appears only for items that ask for it. Otherwise
				// it keeps the layout's default visibility.
				if (item.isShowTypeName()) {
					ll_itemName.setVisibility(View.VISIBLE);
					tv_itemName.setText(item.getTypeName());
				}
				tv_title.setText(item.getTitle());
				et_content.setText(item.getContent());
				
				if (item.isShowRightPic()) {
					iv_right.setVisibility(View.VISIBLE);
					iv_right.setImageResource(item.getRightPic());
					iv_right.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!isEdit) {
								contacts(item);
							}
						}
					});
				}
				
				// Exactly one of the two divider lines is visible: the long one when the item
				// requests it, and the short one otherwise.
				if (item.isShowLongLine()) {
					ll_item.findViewById(com.renrirex.baoxiaodi.R.id.iv_line_short).setVisibility(View.GONE);
					ll_item.findViewById(com.renrirex.baoxiaodi.R.id.iv_line_long).setVisibility(View.VISIBLE);
				}else {
					ll_item.findViewById(com.renrirex.baoxiaodi.R.id.iv_line_short).setVisibility(View.VISIBLE);
					ll_item.findViewById(com.renrirex.baoxiaodi.R.id.iv_line_long).setVisibility(View.GONE);
				}
				
				ll_item.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!isEdit) {
							return;
						}
						// The listener writes only the first returned string, into both the field
						// and the item.
						editItems(item,et_content, new OnFinishEditListener() {
							@Override
							public void onFinishEdit(String[] newStrs) {
								et_content.setText(newStrs[0]);
								item.setContent(newStrs[0]);
							}
						});
					}
				});
				
				itemList.add(ll_item);
				ll_container.addView(ll_item);
			}
		}
	}
	/**
	 * A row titled "生日" gets a time chooser whose result goes straight into the field; `listener`
	 * is not called in that case. Every other row gets the common text editor, prefilled with the
	 * item's title and content.
	 */
	public void editItems(final CustomerItem item,final EditText et_content,OnFinishEditListener listener){
		String name = item.getTitle();
		if (name != null && name.equals("生日")) {
			PopupWindowUtils.showTimeChooserPopupWindow(context, et_content, new TimerChooserListener() {
				@Override
				public void onTimerChoosed(String timerStr) {
					et_content.setText(timerStr);
				}
			});
		}else {
			PopupWindowUtils.showCommonEditPopupWindow(context,et_content, item.getTitle(), item.getContent(), listener);
		}
	}
	@Override
	protected void setViews() {
		ll_related_company.setOnClickListener(this);
		ll_related.setOnClickListener(this);
		cb_related.setOnClickListener(this);
	}
	@Override
	protected void setViewsShow() {
		
	}
	
	@Override
	protected void getShowData() {
		
	}

	/**
	 * Request code 1 is the camera and 2 is the gallery. `onActivityResult` does not check which
	 * code came back.
	 */
	private void showSelectDialog() {
		new AlertDialog.Builder(this)    
		.setTitle("请选择")
		.setItems(itemSelect, new DialogInterface.OnClickListener() {      
			@Override      
			public void onClick(DialogInterface dialog, int which) {
				if(itemSelect[which].equals("拍照"))  {
					Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
					startActivityForResult(getImageByCamera, 1);
				}else if(itemSelect[which].equals("从相册选择"))  {		
					Intent getImage = new Intent();
					getImage.setType("image/*");
					getImage.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(getImage, 2);
				}else if(itemSelect[which].equals("取消"))  {
					dialog.cancel();
				}
				
			}      
		}).create().show();    
	}
	
	/**
	 * 拍照或从相册选择完毕的回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result without a URI is treated as a camera result carrying a bitmap in its "data"
		// extra, which is saved to a file. A result with a URI is looked up through the content
		// resolver.
		if(data!=null){
			Uri uri = data.getData();
			if(uri==null){
				Bundle bundle = data.getExtras();
				Bitmap bitmap = (Bitmap) bundle.get("data");
				storeImageToFile(bitmap);
			}else{
				Cursor cursor = getContentResolver().query(uri, null, null, null, null);
				if (cursor != null) {
					try {
						if (cursor.moveToFirst()) {
							String imagePath = cursor.getString(1);
							String imageName = cursor.getString(2);
							String imageSize  = cursor.getString(3);
						}
					} finally {
						// The `finally` block closes the cursor even if it has no first row or a
						// read throws.
						cursor.close();
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);   
	}
	
	
	/**
	 * First reads only the image bounds. It then decodes again with a sample size based on file
	 * size, and returns null if there is no path or any step throws.
	 */
	public Bitmap displayBitmap(String imgPath) {  
	     if(imgPath == null)  
            return null;  
        File file = new File(imgPath);  
        Bitmap bitmap = null ;
        double proportion = 2; //给它一个默认的比例  
        try {  
           BitmapFactory.Options options = new BitmapFactory.Options();  
           //BitmapFactory.Options.inJustDecodeBounds is true, you will not be allocated memory for the pixels，但是会返回原图的参数  
           options.inJustDecodeBounds = true;  
           BitmapFactory.decodeFile(imgPath, options);  
           int w = options.outWidth;  
           int h = options.outHeight;  
           // This is integer division, applied before the value is widened to double. For example,
           // a file of 1,536,000 bytes gives 1536000/1024 = 1500, and 1500/500 = 3, so the ratio
           // is 3.0.
           proportion = file.length()/1024/500;
           System.out.println("缩放的比例:" +proportion);  
           // Only images wider than 2048 pixels have their recorded size scaled. For example, a
           // width of 3000 with a ratio of 3 becomes 1000.
           if(w>2048){  
           	w = (int) (w/proportion);  
               h = (int) (h/proportion);  
           }  
           
           
           options = new BitmapFactory.Options();  
           // The sample size is the truncated ratio plus one, so a ratio of 3 decodes every fourth
           // pixel in each direction, and a ratio of 0 decodes at full size.
           options.inSampleSize = (int)proportion + 1;
           options.inJustDecodeBounds = false;  
           options.outWidth = w;  
           options.outHeight = h;  
           bitmap = BitmapFactory.decodeFile(imgPath, options);  
        } catch (Exception e) {  
              e.printStackTrace();  
              return null ;  
        }  
        return bitmap;  
	}
	
	/**
	 * Returns the path of the written file, or null when the bitmap is null or opening or writing
	 * the file throws.
	 */
	private String storeImageToFile(Bitmap bitmap){
		if (bitmap==null) {
			return null;
		}
		File path = Environment.getExternalStorageDirectory();
		File imagepath = new File(path, "/DCIM/Camera");
		imagepath.mkdirs();// 创建照片的存储目录
		String imageFilePath = path.toString() + "/DCIM/Camera";
		// Names take the form yyyyMMddHHmmss with the hour on a 24-hour clock. A name already in
		// use gets a numbered suffix.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.SIMPLIFIED_CHINESE);
		Date date = new Date();
		String time;
		time = simpleDateFormat.format(date);
		File imagefile = new File(imageFilePath, time + ".jpg");// 定义文件名
		// The suffix counts up from 1 until a free name is found, so two saves in the same second
		// produce `time.jpg` and then `time_1.jpg`.
		for (int n = 1; imagefile.exists(); n++) {
			imagefile = new File(imageFilePath, time + "_" + n + ".jpg");
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The whole image is encoded in memory first, so the file is written with a single call.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] b = baos.toByteArray();
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(imagefile, "rw");
			raf.write(b);// 把照片的字节写入文件
		} catch (Exception e) {
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e1) {
				}
			}
			return null;
		}
		// Runs only after a successful write. Close errors are ignored because the file is already
		// complete.
		try {
			baos.close();
			raf.close();
		} catch (IOException e) {
		}
		return imagefile.getPath();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the manager's data when the screen goes away, so later screens do not see this
		// customer.
		CustomerDataMgr.clearData();
	}

	@Override
	public void onClick(View v) {
		// Only `ll_related` is handled. Clicks on the company row and the checkbox, which are also
		// registered here, do nothing.
		switch (v.getId()) {
		case com.renrirex.baoxiaodi.R.id.ll_related:
			// The editor is prefilled from the company field's text. The result goes into the
			// company field only when neither the array nor its first entry is null.
			PopupWindowUtils.showCommonEditPopupWindow(context, v, "公司名称", et_related_company.getText().toString(), new OnFinishEditListener() {
				@Override
				public void onFinishEdit(String[] newStrs) {
					if (newStrs!=null) {
						String content = newStrs[0];
						if (content!=null) {
							et_related_company.setText(content);
						}	
					}
				}
			});
			break;
		}
	}

	private void contacts(CustomerItem item) {
		
	}

	@Override
	public String getWinTitle() {
		return "客户详细";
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
	protected boolean setWindowOrientation() {
		return false;
	}
}

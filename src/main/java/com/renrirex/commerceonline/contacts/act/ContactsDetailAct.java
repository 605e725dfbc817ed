/*
 * Shows one colleague's contact card, looked up by the work number passed in the launching intent,
 * and lets the user favourite it, dial its numbers, mail it or change its head photo. The data
 * manager is built from the logged-in user name kept in the "loginInfo" preferences. It must exist
 * before the contact is loaded, and the contact must be loaded before the views are filled. The
 * favourite state lives both on the contact object and in the database, and the two change
 * together. A new photo comes back through the activity result, is stored as a path in the
 * database and on the contact, and is decoded from that path with subsampling when shown.
 */
package com.renrirex.commerceonline.contacts.act;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.contacts.dataMgr.ContactsDetailDataMgr;
import com.renrirex.commerceonline.contacts.entity.Contacts;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ContactsDetailAct extends BaseNaviBarActivity implements OnClickListener{
	private ContactsDetailDataMgr dataMgr;
	private Contacts contacts;
	
	private TextView tv_name;
	private TextView tv_position;
	private TextView tv_company;
	private TextView tv_department;
	private TextView tv_telephone;
	private TextView tv_cellphone;
	private TextView tv_email;
	private ImageView iv_head_photo;
	private ImageView iv_cellphone;
	private ImageView iv_telephone;
	private ImageView iv_email;
	private TextView tv_worknumber;
	
	/**
	 * The dialog click handler matches on these exact strings, so relabelling an entry means
	 * changing those comparisons too.
	 */
	String[] itemSelect={"拍照","从相册选择","取消"};
	@Override
	public boolean onlyLeftNaviButton() {
		return false;
	}

	@Override
	public boolean onlyTitle() {
		return false;
	}

	@Override
	public void setLeftButton(TextView left) {
		left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ContactsDetailAct.this.finish();
			}
		});
	}

	@Override
	public void setRightButton(TextView rightView) {
		rightView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The operation is logged before either branch runs, so it is recorded even when
				// the database change fails, and under the same label for adding and removing.
				dbHelper.insertOperation("通讯录", "收藏联系人", "");
				//如果已经收藏
				if(contacts.isCollection()){
                    // Both data manager calls report success as a boolean. The plain icon means
                    // not collected and the one ending in an underscore means collected, matching
                    // the choice made in setViewsShow.
                    boolean flag=dataMgr.cancelCollection(contacts.getWorknumber());
                    // The local flag and the icon switch only when the database call
                    // succeeds. The toast reports the outcome.
					if(flag){
                    contacts.setCollection(false);
					btn_right.setBackgroundDrawable(getResources().getDrawable(R.drawable.contacts_top_collection));
						MyToast.showToast(context, "取消收藏");
					}else{
						MyToast.showToast(context, "取消收藏失败");
					}
				  
				}else{
					
					boolean flag=dataMgr.doCollection(contacts.getWorknumber());
					if(flag){
					contacts.setCollection(true);
					btn_right.setBackgroundDrawable(getResources().getDrawable(R.drawable.contacts_top_collection_));
						MyToast.showToast(context, "收藏");
					}else{
						MyToast.showToast(context, "收藏失败");
					}
					
				}
			}
		});
	}

	@Override
	public String getWinTitle() {
		return "联系人详细";
	}

	@Override
	protected void saveLog() {
	//插入日志
		dbHelper.insertOperation("通讯录", "联系人详细", "");
	}
	@Override
	protected void onResume() {
		super.onResume();
		//统计
		StatService.onPageStart(this, "通讯录_联系人详细");
	}
	@Override
	protected void onPause() {
		// The Baidu statistics start and end calls use the same page name so the service can pair
		// them and measure time on this screen.
		super.onPause();
		//统计
		StatService.onPageEnd(this, "通讯录_联系人详细");
	}

	@Override
	protected void getParentParas() {
		//得到父Activity传递过来的参数
		
		Intent intent=getIntent();
		String workNumber=intent.getStringExtra("workNumber");
		Log.v("workNumber", workNumber);
		// This needs dataMgr, so initViewDataMgr must have run first. The contact loaded here is
		// what setViewsShow and every click handler read.
		contacts=dataMgr.getContacts(workNumber);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.contract_detail1;
	}

	@Override
	protected void findViews() {
		tv_name=(TextView)findViewById(R.id.tv_name);
		tv_position=(TextView)findViewById(R.id.tv_position);
		tv_company=(TextView)findViewById(R.id.tv_company);
		tv_department=(TextView)findViewById(R.id.tv_department);
		tv_telephone=(TextView)findViewById(R.id.tv_telephone);
		tv_cellphone=(TextView)findViewById(R.id.tv_cellphone);
		tv_email=(TextView)findViewById(R.id.tv_email);
		iv_head_photo=(ImageView)findViewById(R.id.iv_head_photo);
		iv_cellphone=(ImageView)findViewById(R.id.iv_cellphone);
		iv_telephone=(ImageView)findViewById(R.id.iv_telephone);
		iv_email=(ImageView)findViewById(R.id.iv_email);
		tv_worknumber=(TextView)findViewById(R.id.tv_worknumber);
	}

	@Override
	protected void setViews() {
		//点击图标或文字，进入拨号、发邮件界面
		iv_cellphone.setOnClickListener(this);
		iv_telephone.setOnClickListener(this);
		iv_email.setOnClickListener(this);
		tv_telephone.setOnClickListener(this);
		tv_cellphone.setOnClickListener(this);
		tv_email.setOnClickListener(this);
		
		
		//点击图标，进入相机，选择照片
		iv_head_photo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ContactsDetailAct.this.showSelectDialog();
				
			}
		});
	}

	@Override
	protected void getShowData() {
		
	}

	@Override
	protected void setViewsShow() {
		//显示详细信息
		tv_name.setText(contacts.getName());
		tv_position.setText(contacts.getPosition());
		tv_company.setText(contacts.getCompany());
		tv_department.setText(contacts.getDepartment());
		tv_telephone.setText(contacts.getTelephone());
		tv_cellphone.setText(contacts.getCellphone());
		tv_email.setText(contacts.getEmail());
		
		tv_worknumber.setText(contacts.getWorknumber());
		//如果该联系人已被收藏
		if(contacts.isCollection()){
			btn_right.setBackgroundDrawable(getResources().getDrawable(R.drawable.contacts_top_collection_));
		}else{
			btn_right.setBackgroundDrawable(getResources().getDrawable(R.drawable.contacts_top_collection));
		}
		//显示图片
		Bitmap drawable=null;
		// displayBitmap yields null when the stored path is null or the file cannot be decoded,
		// and that case falls back to the bundled default head photo.
		if((drawable=this.displayBitmap(contacts.getPath()))!=null){
			//如果图片存在，显示
			iv_head_photo.setImageBitmap(drawable);
		}else{
			//如果图片空，则显示默认图
			drawable=BitmapFactory.decodeResource(ContactsDetailAct.this.context.getResources(), R.drawable.contacts_headphoto);
			iv_head_photo.setImageBitmap(drawable);
		}

		}

	@Override
	protected void initViewDataMgr() {
		//得到当前登录的用户的id
		SharedPreferences preferences=getSharedPreferences("loginInfo", MODE_PRIVATE);
		// A missing entry yields an empty string, which is still passed to getInstance.
		String empId=preferences.getString("username", "");
		dataMgr=ContactsDetailDataMgr.getInstance(empId);
	}

	@Override
	protected boolean setWindowOrientation() {
		return false;
	}


	//弹出选择框，选择对头像的操作
	private void showSelectDialog(){
		AlertDialog.Builder build=new AlertDialog.Builder(this);
		build.setTitle("请选择").setItems(itemSelect, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which indexes itemSelect, so the chosen label picks the action: request code 1
				// for the camera, 2 for the gallery, and the third item only closes the dialog.
				if(itemSelect[which].equals("拍照")){
					Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					startActivityForResult(intent,1);
				}else if(itemSelect[which].equals("从相册选择")){
					//系统的相册
					Intent intent=new Intent();
					/*开启Pictures画面Type设定为image*/
					intent.setType("image/*");
					/*使用Intent.ACTION_GET_CONTENT这个Action */
					intent.setAction(Intent.ACTION_GET_CONTENT); 
					/*取得相片后返回本画面*/
					startActivityForResult(intent, 2);
				}else{
					dialog.cancel();
				}
				
			}
		});
		build.create().show();
		
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// requestCode and resultCode are not checked, so the image source is told apart only by
		// whether the result carries a URI. A result with no data changes nothing.
		if(data!=null){
			Bitmap drawable=null;
			String path=null;
			Uri uri=data.getData();
			if(uri==null){
				
				//如果是拍照
				drawable=(Bitmap) data.getExtras().get("data");
				path=this.storeImageToFile(drawable);
				
			}else{
				
				//如果是选择照片
				Cursor cursor=getContentResolver().query(uri, null, null, null, null);
				cursor.moveToFirst();
				//取得照片路径
				path=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				cursor.getString(2);
				cursor.getString(3);
				cursor.close();
			}
			//将图片路径保存到数据库
			boolean flg=dataMgr.saveImgPath(contacts.getWorknumber(), path);
			Log.v("保存图片", String.valueOf(flg));
			//更新显示的图片路径
			contacts.setPath(path);
			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	//用于显示图片
	public Bitmap displayBitmap(String path){
		Bitmap drawable=null;
		if(path!=null){
			File pic=new File(path);
			try{
				BitmapFactory.Options newopts=new BitmapFactory.Options();
				//只读取图片尺寸，不加载图片
				newopts.inJustDecodeBounds = true;
				drawable = BitmapFactory.decodeFile(path,newopts);//此时返回bm为空
				
	          
	             int w = newopts.outWidth;
	             int h = newopts.outHeight;
	             // The scale comes from file size in whole 500 KB steps, not from dimensions. For
	             // a 1,200,000-byte file, 1200000/1024 = 1171 and 1171/500 = 2, so ratio is 2.0
	             // and inSampleSize becomes 3. Any file under 512,000 bytes gives 0 and
	             // inSampleSize 1, a full-size decode.
	             long len=pic.length()/1024/500;
	             double ratio=len;
	             System.out.println("缩放的比例:"+ratio);
	             int   w3,h3;
					 	//如果宽度大于2048，缩放，否则原比例输出  	 	 	
					 	if (w>2048){   	 		
					 		w3=(int) (w/ratio);   	 		
					 		h3=(int) (h/ratio);   	 	
					 	}else{   	 		
					 		w3=w;   	 		
					 		h3=h;   	 	
					 	}  	  	
	                 // A fresh Options object drops the bounds-only flag and the sizes read in the
	                 // first pass.
	                 newopts=new BitmapFactory.Options();
					 	newopts.inSampleSize=(int)ratio+1;  	
					 	newopts.inJustDecodeBounds = false;  	
					 	newopts.outWidth=w3;  	 
					 	newopts.outHeight=h3; 	
					 	drawable=BitmapFactory.decodeFile(path,newopts);   	
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
		return drawable;
	
		
	}
	
	//用于将拍摄或者选择的照片保存到sd卡中
		private String storeImageToFile(Bitmap mbmp){
			// Returns null when the bitmap is null or the write fails, and otherwise the path of
			// the new JPEG.
			String sdcard=null;
			if(mbmp != null){
			File sdf, sdDir;  // SD卡目录
			
			sdf = Environment.getExternalStorageDirectory(); // 获得SD卡
			sdDir = new File(sdf, "/DCIM/Camera");
			// mkdirs creates the DCIM/Camera folder when it is absent so the file can be opened
			// for writing. Its result is not checked.
			sdDir.mkdirs();
			sdcard=sdf.toString()+"/DCIM/Camera";
			// The file name is the current time down to the second, with a 24-hour hour field.
			SimpleDateFormat df= new SimpleDateFormat("yyyyMMddHHmmss", Locale.SIMPLIFIED_CHINESE);
			// Two captures within the same second get the same name and write to the same file.
			File file = new File(sdcard,new StringBuilder(String.valueOf(df.format(new Date()))).append(".jpg").toString());
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        // The whole image is encoded at the highest JPEG quality into memory, then written in
	        // a single call.
	        mbmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
	        byte[] buffer = baos.toByteArray();
	       
	        RandomAccessFile raf = null;
	        try{ 
		        raf = new RandomAccessFile(file,"rw");
			    raf.write(buffer);
		         }  
	         catch(Exception e){  
	            // On a failed open or write, the handle is closed and null returned, so the caller
	            // stores a null path.
	            if(raf!=null){
	                try{ raf.close(); }catch(IOException ioe){}
	            }
	            return null;
			}
	        
	        try {
				baos.close();
			        raf.close();
			} catch (IOException e) {
			}
		     // sdcard holds the directory up to here and then the full file path that is returned.
		     sdcard=file.getPath();
			}
			return sdcard;
			}

	
	@Override
	public void onClick(View v) {
		//点击电话图标或文字，进入拨号；点击邮箱图标或文字，发送邮件
		switch(v.getId()){
		case R.id.iv_cellphone:
		case R.id.tv_cellphone:
			Intent intent=new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+contacts.getCellphone()));
			startActivity(intent);
			break;
		case R.id.iv_telephone:
		case R.id.tv_telephone:
			intent=new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+contacts.getTelephone()));
			startActivity(intent);
			break;
		case R.id.iv_email:
		case R.id.tv_email:
			// startActivity throws when no app handles mailto, and the catch shows an explanatory
			// dialog instead. The dial cases have no such guard.
			try {
				Uri uri=Uri.parse("mailto:" + contacts.getEmail());  
				Intent mailIntent=new Intent(Intent.ACTION_SENDTO,uri);
				startActivity(mailIntent);
			} catch (Exception e) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setIcon(getResources().getDrawable(ConstantData.getAppIcon()));
				dialog.setTitle("提示");
				dialog.setMessage("很抱歉，您的手机不支持邮件发送功能!");
				
				dialog.setPositiveButton("确定", null);
				dialog.create().show();
				
			}
			break;
		}
		
	}
}

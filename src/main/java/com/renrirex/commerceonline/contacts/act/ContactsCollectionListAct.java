/*
 * Lists the logged-in user's saved contacts and lets the user set a head photo for each row.
 * setViewsShow reads the user id from the "loginInfo" preferences, loads that user's list through
 * ContactsCollectionDataMgr and binds it with the inner CollectionAdapter. It relies on
 * initViewDataMgr having set dataMgr first. Tapping a row opens ContactsDetailAct for that
 * contact's work number. Tapping a row's icon records the row in clickHeadImageViewPosition and
 * offers camera or gallery. onActivityResult turns the result into a file path, saves it with
 * saveImgPath, updates the entry and redraws the list.
 */
package com.renrirex.commerceonline.contacts.act;

import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.contacts.dataMgr.ContactsCollectionDataMgr;
import com.renrirex.commerceonline.contacts.entity.Contacts;
import com.renrirex.commerceonline.core.BaseListAdapter;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ContactsCollectionListAct extends BaseNaviBarActivity {
	CollectionAdapter adapter;
	private ListView lv_collection;// 收藏列表
	private List<Contacts> dataList;
	private ContactsCollectionDataMgr dataMgr;
	private String userId;
	/**
	 * The dialog handler compares these labels by their text, so renaming one needs the same
	 * change there.
	 */
	String[] itemSelect = { "拍照", "从相册选择", "取消" };
	@Override
	public boolean onlyLeftNaviButton() {
		return true;
	}

	@Override
	public boolean onlyTitle() {
		return false;
	}

	@Override
	public void setLeftButton(TextView btNavibarLeft) {
		// 返回按钮的设置
		btNavibarLeft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public void setRightButton(TextView btNavibarLeft) {

	}

	@Override
	public String getWinTitle() {
		return "我的收藏";
	}

	@Override
	protected void saveLog() {
		dbHelper.insertOperation("通讯录", "查看我的收藏", "");

	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "通讯录_我的收藏");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "通讯录_我的收藏");
	}

	@Override
	protected void getParentParas() {
	}

	@Override
	protected void findViews() {
		lv_collection = (ListView) findViewById(R.id.lv_collection);
	}

	@Override
	protected void setViews() {

	}

	@Override
	protected void getShowData() {
		// 数据预处理
	}

	@Override
	protected void setViewsShow() {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"loginInfo", 0);
		// Falls back to an empty user id when no username is stored.
		userId = sharedPreferences.getString("username", "");
		
		dataList = dataMgr.getContactsCollectionList(userId);
		adapter=new CollectionAdapter(context, dataList);
		lv_collection.setAdapter(adapter);
		lv_collection.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(
						ContactsCollectionListAct.this,
						ContactsDetailAct.class);
				// position indexes dataList directly, which holds because this list view has no
				// header rows.
				intent.putExtra("workNumber", dataList
						.get(position).getWorknumber());
				startActivity(intent);
				
			}
		});
	}
	@Override
	protected int getLayoutId() {
		return R.layout.contacts_collection;
	}

	@Override
	protected void initViewDataMgr() {
		dataMgr = ContactsCollectionDataMgr.getInstance();
	}

	@Override
	protected boolean setWindowOrientation() {
		return false;
	}

	final static class ViewHolder {
		ImageView iv_icon;
		TextView tv_name;
		TextView tv_company;
		TextView tvLetter;
	}

	public class CollectionAdapter extends BaseListAdapter {

		public CollectionAdapter(Activity context, List<?> obj) {
			super(context, obj);
		}

		@Override
		public View getView(final int position, View contentView,
				ViewGroup arg2) {
			Contacts contacts = (Contacts) dataList.get(position);
			ViewHolder viewHolder;
			if (contentView == null) {
				viewHolder = new ViewHolder();
				contentView = LayoutInflater.from(context).inflate(
						R.layout.contacts_collection_item, null);
				viewHolder.tv_name = (TextView) contentView
						.findViewById(R.id.tv_name);
				viewHolder.tv_company = (TextView) contentView
						.findViewById(R.id.tv_company);
				viewHolder.iv_icon=(ImageView) contentView
						.findViewById(R.id.iv_icon);		
				viewHolder.tvLetter =(TextView) contentView.findViewById(R.id.catalog);
				// Caching the holder in the tag lets recycled rows skip the findViewById lookups.
				contentView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) contentView.getTag();
			}
			viewHolder.tv_name.setText(contacts.getName());
			viewHolder.tv_company.setText(contacts.getCompany());
			String path = contacts.getPath();
			Bitmap bm = null;
			if (path != null && !path.equals("")) {
				File f = new File(path);
				try {
					BitmapFactory.Options opts = new BitmapFactory.Options();
					// With inJustDecodeBounds set, only outWidth and outHeight are filled and bm
					// stays null.
					opts.inJustDecodeBounds = true;
					bm = BitmapFactory.decodeFile(path, opts);
					int srcWidth = opts.outWidth;
					int srcHeight = opts.outHeight;
					int desWidth = 0;
					int desHeight = 0;
					long size = f.length() / 1024;
					long accuracy = 500; // 定义清晰度，500即图像在500K以上的会被压缩
					// size and accuracy are both longs, so the division drops the remainder before
					// widening: 1300 KB gives a ratio of 2.0, and anything under 500 KB gives 0.0.
					double ratio = size / accuracy;
					System.out.println("缩放的比例:" + ratio);
					// 缩放比,由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
					// 如果原始图片宽度比较长，按宽度取缩放比
					if (srcWidth > 2048) {
						// For example, a 3000-pixel-wide, 1300 KB image has ratio 2, giving 1500
						// as desWidth.
						desWidth = (int) (srcWidth / ratio);
						desHeight = (int) (srcHeight / ratio);
					} else {
						desWidth = srcWidth;
						desHeight = srcHeight;
					}
					// 设置输出宽度、高度
					BitmapFactory.Options newOpts = new BitmapFactory.Options();
					// A ratio of 0 gives 1, which decodes at full size, and a ratio of 2 gives 3.
					// The decoder may round this value down to a power of two.
					newOpts.inSampleSize = (int) (ratio) + 1;
					newOpts.inJustDecodeBounds = false;
					newOpts.outWidth = desWidth;
					newOpts.outHeight = desHeight;
					bm = BitmapFactory.decodeFile(path, newOpts);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Covers a missing path, a failed decode and a caught exception, so every row always
			// gets an image.
			if (bm == null) {
				bm = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.contacts_headphoto);
			}
			viewHolder.iv_icon.setImageBitmap(bm);
			// The listener is set again on each bind so that a recycled row captures its current
			// position, not the one it was first built for.
			viewHolder.iv_icon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					clickHeadImageViewPosition=position;
					showSelectDialog();
				}
			});
			
			return contentView;
		}
	}
	/**
	 * Written by the icon click and read in onActivityResult; it starts at 0 and holds the last
	 * tapped row.
	 */
	private int clickHeadImageViewPosition=0;

	private void showSelectDialog() {
		new AlertDialog.Builder(ContactsCollectionListAct.this).setTitle("请选择")
				.setItems(itemSelect, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (itemSelect[which].equals("拍照")) {
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// Both choices use request code 1, and onActivityResult ignores the
							// request and result codes, acting only on whether data is non-null.
							startActivityForResult(intent, 1);
						} else if (itemSelect[which].equals("从相册选择")) {
							Intent intent = new Intent();
							intent.setType("image/*");
							intent.setAction(Intent.ACTION_GET_CONTENT);
							startActivityForResult(intent, 1);
						} else {
							dialog.cancel();
						}
					}
				}).create().show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(data!=null){
			// A camera result without an output URI carries no data URI but a thumbnail in the
			// "data" extra. A gallery pick returns a content URI.
			Uri mImageCaptureUri = data.getData();// 得到该图片的URI
			String realPath;
			//对拍照进行处理
			if(mImageCaptureUri ==null){
				Bitmap tmebitMap = (Bitmap) data.getExtras().get("data");
				realPath =storeImageToFile(tmebitMap);
			}
			else{
				//对图片进行处理
				Cursor cursor =getContentResolver()
						.query(mImageCaptureUri, null, null, null, null);
				realPath = null;
				// The projection is null, so the column order comes from the provider; the file
				// path is looked up by its column name.
				if (cursor != null) {
					try {
						// getColumnIndex returns -1 when the provider lacks the column, and in
						// that case realPath stays null.
						int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
						if (column >= 0 && cursor.moveToFirst()) {
							realPath = cursor.getString(column);
						}
					} finally {
						cursor.close();
					}
				}
			}
			// With no path, nothing is saved and the list is left as it was.
			if (realPath != null) {
				// The save result is only logged; the in-memory entry and the list update go ahead
				// either way.
				boolean flag=dataMgr.saveImgPath(dataList.get(clickHeadImageViewPosition).getWorknumber(),realPath, userId);
				Log.v("保存图片", String.valueOf(flag));
				dataList.get(clickHeadImageViewPosition).setPath(realPath);
				adapter.notifyDataSetChanged();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Compresses the bitmap to JPEG at quality 100 in memory and writes it to DCIM/Camera under a
	 * name made from a timestamp with seconds. It returns the file path, or null when the bitmap
	 * is null or the write fails.
	 */
	private String storeImageToFile(Bitmap bitmap){
		String path=null;
		if(bitmap!=null){
			File DatalDir=Environment.getExternalStorageDirectory();   
			File myDir=new File(DatalDir,"/DCIM/Camera");
			myDir.mkdirs();   
			String mDirectoryname = DatalDir.toString()+"/DCIM/Camera";
			SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss",Locale.SIMPLIFIED_CHINESE);
			
			File tempfile=new File(mDirectoryname, sdf.format(new Date())+".jpg");
		
			ByteArrayOutputStream steam=new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, steam);
			byte[] buffer=steam.toByteArray();
			RandomAccessFile accessFile = null;
			try{
				accessFile = new RandomAccessFile(tempfile, "rw");
				accessFile.write(buffer);
				// Truncating to the buffer length drops leftover bytes when an existing file, such
				// as one saved in the same second, was longer.
				accessFile.setLength(buffer.length);
			}catch(Exception e){
				// 写入失败时返回null
				if (accessFile != null) {
					try {
						accessFile.close();
					} catch (IOException ignored) {
					}
				}
				return path;
			}
			// Close errors are ignored and the path is still returned.
			try {
				steam.close();
				accessFile.close();
			} catch (IOException e) {
			}
			path =tempfile.getPath();
		}
		return path;
	}
}

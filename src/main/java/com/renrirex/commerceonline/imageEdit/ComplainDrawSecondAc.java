/*
 * Lets the user replace one complaint image and send it to the server. The screen first shows the
 * current image from componentImg2. The user then gets a picture from the album or camera and may
 * edit it in EditImageActivity. All three sources come back through onActivityResult into the
 * shared path field, and LoadImageTask decodes a small preview into imgView. Submitting first asks
 * the server to delete the URLs in myList, then compresses and uploads the picture at path, and
 * writes the returned URL into ComplainInputAc.listMap before finishing.
 */
package com.renrirex.commerceonline.imageEdit;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.complain.ComplainInputAc;
import com.renrirex.commerceonline.complain.bean.CompalinImgeBean;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.utils.PreferencesUtil;
import com.renrirex.commerceonline.utils.ToastUtil;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.google.gson.Gson;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;
import com.xinlan.imageeditlibrary.editimage.utils.BitmapUtils;
import com.xinlan.imageeditlibrary.picchooser.SelectPictureActivity;

import java.io.File;
import com.renrirex.customeraffairs.wxapi.FileUtils;
import java.io.FileNotFoundException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

public class ComplainDrawSecondAc extends BaseNaviBarActivity implements
		View.OnClickListener {

	/**
	 * Request codes that onActivityResult switches on to route results from the album picker, the
	 * camera and the editor.
	 */
	public static final int SELECT_GALLERY_IMAGE_CODE = 7;
    public static final int TAKE_PHOTO_CODE = 8;
	public final static int ACTION_REQUEST_EDITIMAGE = 9;
	public final static int ACTION_STICKERS_IMAGE = 10;
	/**
	 * Permission request codes; onRequestPermissionsResult uses them to resume the album or camera
	 * action that asked.
	 */
	public static final int REQUEST_PERMISSON_SORAGE = 1;
	public static final int REQUEST_PERMISSON_CAMERA = 2;

	private ImageView imgView;
	private View openAblum;
	private View editImage;
	private View mTakenPhoto;
	/**
	 * Local file of the chosen picture, set by an album pick, camera or editor result. Edit and
	 * submit both refuse to run while it is null or empty, including when only the Glide-loaded
	 * server image is shown.
	 */
	private String path;
	/**
	 * Preview bitmap now in imgView; it is recycled when the next preview arrives.
	 */
	private Bitmap mainBitmap;
	/**
	 * Screen size in pixels, used as decode bounds: full size for the upload, a quarter for the
	 * preview.
	 */
	private int imageWidth, imageHeight;
	/**
	 * Where the camera app is told to write the photo; handleTakePhoto reads the file back from
	 * here because it ignores the result intent.
	 */
	private Uri photoURI = null;
	private ComplainDrawSecondAc context;
	/**
	 * position is the index removed from the inner list at listMap index mPosition after a
	 * successful upload; mPosition comes from the intent extra named "mPostion".
	 */
	int position=0;
	int mPosition=0;
	File file;
	/**
	 * componentImg1 is copied unchanged into the new list entry; componentImg2 is the URL of the
	 * image shown when the screen opens.
	 */
	String componentImg1="";
	String componentImg2="";
	/**
	 * Static reference to the most recent instance, set in findViews.
	 */
	public static ComplainDrawSecondAc index;
	
	/**
	 * Image URLs sent to the server's delete call under the key imgUrl.
	 */
	ArrayList<String> myList=new ArrayList<String>();

	/**
	 * Entry added to the list after the upload, holding componentImg1, componentImg2 (the new URL)
	 * and an empty componentDesc.
	 */
	Map<String, Object> map=new HashMap<String, Object>();
	
	@Override
	protected void findViews() {
		index= this;
		
		if (getIntent() != null) {
			position = getIntent().getIntExtra("position", 0);
			mPosition = getIntent().getIntExtra("mPostion", 0);
			componentImg1 = getIntent().getStringExtra("componentImg1");
			componentImg2 = getIntent().getStringExtra("componentImg2");
			myList=getIntent().getStringArrayListExtra("myList");
			LogUtil.showLargeLog("ImgUrl="+componentImg2);
			LogUtil.showLargeLog("position="+position);
			LogUtil.showLargeLog("mPosition="+mPosition);
		}
		// ButterKnife.bind attaches the commit button click through
		// ComplainDrawSecondAc_ViewBinding.
		ButterKnife.bind(this);
		// initView must run before the preference read below, because it assigns context, which is
		// still null until then.
		initView();
		// 首次进入时显示使用说明
		String particular = PreferencesUtil.getStringPreferences(context, "complainIsFirst");
		LogUtil.showLargeLog("particular="+particular);
		// A missing or empty flag means the help chain has never finished, since only third()
		// stores it.
		if(particular==null||particular.equals("")){
			first();
		}
	}
	
	/**使用说明第一步：选择图片*/
	private void first() {
		// The help dialogs chain through their OK buttons (first, then second, then third).
		// setCancelable(false) stops the back key from skipping a step.
		new AlertDialog.Builder(this)
				.setTitle("使用说明")
				.setIcon(R.drawable.icon_zhq)
				.setMessage("第一步:\n点击选择图片，使用相册或拍照功能获得图片。")
				.setPositiveButton("好的", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						second();

					}
				}).setCancelable(false).show();
	}
	
	/**使用说明第二步：编辑图片*/
	private void second() {
		new AlertDialog.Builder(this)
				.setTitle("使用说明")
				.setIcon(R.drawable.icon_zhq)
				.setMessage("第二步:\n点击编辑，进入图像编辑界面并编辑图片成为您需要的样式。").setPositiveButton("好的", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						third();
						
					}
				}).setCancelable(false).show();;
	}
	
	/**使用说明第三步：提交图片，并记录说明已显示*/
	private void third() {
		new AlertDialog.Builder(this)
				.setTitle("使用说明")
				.setIcon(R.drawable.icon_zhq)
				.setMessage("第三步:\n点击提交，系统会将您编辑的图片上传并显示在录入界面中。").setPositiveButton("好的", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The flag is stored only at the last step, so the guide shows again on
						// the next entry if the chain was not completed.
						PreferencesUtil.setPreferences(context, "complainIsFirst", "1");
						dialog.dismiss();
					}
				}).setCancelable(false).show();;
	}
	
	@Override
	protected void getParentParas() {
	}

	@Override
	protected void getShowData() {
	}

	@Override
	protected void setViews() {
	}

	@Override
	protected void setViewsShow() {
	}

	@Override
	protected void initViewDataMgr() {
	}

	@Override
	protected void saveLog() {
	}

	@Override
	public String getWinTitle() {
		return "图片编辑";
	}

	@Override
	protected int getLayoutId() {
		 return R.layout.activity_main_second;
	}

	@Override
	public boolean onlyTitle() {
		return false;
	}

	@Override
	public void setLeftButton(TextView tvNaviLeft) {
		tvNaviLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}


	
	@Override
	public void setRightButton(TextView orRightButton) {
		orRightButton.setWidth(25);
        orRightButton.setHeight(20);
        orRightButton.setVisibility(View.VISIBLE);
        orRightButton.setBackgroundResource(R.drawable.web_help);
        // The right navi button replays the guide at any time, even after the flag is stored.
        orRightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				first();
			}
		});
       
	}

	
	@Override
	public boolean onlyLeftNaviButton() {
		return true;
	}
	
	@Override
	protected boolean setWindowOrientation() {
		return false;
	}

	private void initView() {
		context = this;
		// The screen size is read once here. For example, a 1080x1920 screen gives bounds of
		// 1080x1920 for the upload and 270x480 for the preview.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		imageWidth = dm.widthPixels;
		imageHeight = dm.heightPixels;
		imgView = (ImageView) findViewById(R.id.img);
		openAblum = findViewById(R.id.select_ablum);
		editImage = findViewById(R.id.edit_image);
		openAblum.setOnClickListener(this);
		editImage.setOnClickListener(this);
		mTakenPhoto = findViewById(R.id.take_photo);
		mTakenPhoto.setOnClickListener(this);

		// Shows the existing server image as a starting picture; the size callback does nothing.
		// path is not set here, so edit and submit still need a new pick.
		Glide.with(context).load(componentImg2).centerCrop().fitCenter().diskCacheStrategy(DiskCacheStrategy.RESULT)
				.placeholder(R.drawable.simple_image_loading).into(imgView).getSize(new SizeReadyCallback() {

			@Override
			public void onSizeReady(int width, int height) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_ablum:
			// 打开相册选择图片
			selectFromAblum();
			break;
		case R.id.edit_image:
			// 开始编辑图片
			editImageClick();
			break;
		case R.id.take_photo:// 拍照
			takePhotoClick();
			break;
		default:
			break;
		}
	}

	public void takePhotoClick() {
		// API 23 and above need runtime permission checks; older versions get their permissions at
		// install time.
		if (Build.VERSION.SDK_INT >= 23) {
			requestTakePhotoPermissions();
		} else {
			doTakePhoto();
		}
	}

	public void requestTakePhotoPermissions() {
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			// Asks for camera and storage together, but the result handler checks only the first
			// grant, which is camera.
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA,
					Manifest.permission.READ_EXTERNAL_STORAGE }, REQUEST_PERMISSON_CAMERA);
			return;
		}

		doTakePhoto();
	}

	public void doTakePhoto() {
		Intent pickIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (pickIntent.resolveActivity(getPackageManager()) != null) {// 防止没有相机应用的时候崩溃
			final File photoFile = FileUtils.genEditFile();
			// If no output file can be created, nothing is launched and the user sees no message.
			if (photoFile != null) {
				photoURI = Uri.fromFile(photoFile);
				pickIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
				startActivityForResult(pickIntent, TAKE_PHOTO_CODE);
			}
		}
	}

	public void editImageClick() {
		if(path==null||path.equals("")){
			ToastUtil.show(context, "请选择需要编辑的图片",Toast.LENGTH_SHORT);
			return;
		}
        // The editor writes to outputFile; handleEditorImage then takes the real result path from
        // the returned extras.
        final File outputFile = FileUtils.genEditFile();
        // path holds whatever the last pick, photo or edit set.
        EditImageActivity.start(this, path, outputFile.getAbsolutePath(), ACTION_REQUEST_EDITIMAGE);
    }

	public void selectFromAblum() {
		if (Build.VERSION.SDK_INT >= 23) {
			openAblumWithPermissionsCheck();
		} else {
			openAblum();
		}
	}

	private void openAblum() {
		Intent intent = new Intent(this, SelectPictureActivity.class);
		startActivityForResult(intent, SELECT_GALLERY_IMAGE_CODE);
	}

	private void openAblumWithPermissionsCheck() {
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
					REQUEST_PERMISSON_SORAGE);
			return;
		}
		openAblum();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only grantResults[0] is checked. A denial launches nothing and shows no message.
		if (requestCode == REQUEST_PERMISSON_SORAGE && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			openAblum();
		} else if (requestCode == REQUEST_PERMISSON_CAMERA && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			doTakePhoto();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results leave path and the preview unchanged.
		if (resultCode != Activity.RESULT_OK) {
            return;
        }else {
			switch (requestCode) {
			case SELECT_GALLERY_IMAGE_CODE:
				handleSelectFromAblum(data);
				break;
			case ACTION_REQUEST_EDITIMAGE:
				handleEditorImage(data);
				break;
			case TAKE_PHOTO_CODE:
				handleTakePhoto(data);
				break;
			default:
				break;
			}
		}
	}

	private void handleTakePhoto(Intent data) {
		if (photoURI != null) {
			// The photo is read from the file the camera was told to write, not from the returned
			// intent.
			path = photoURI.getPath();
			file = new File(path);
			startLoadTask();
		}
	}

	private void handleEditorImage(Intent data) {
		String newFilePath = data.getStringExtra("extra_output");
		boolean isImageEdit = data.getBooleanExtra("image_is_edit", false);
		LogUtil.showLargeLog("图片地址="+newFilePath);
		// image_is_edit decides which extra holds the result: extra_output after an edit,
		// file_path otherwise. Either way, path and the preview follow the chosen file.
		if (isImageEdit) {
			path = newFilePath;
		} else {
			newFilePath = data.getStringExtra("file_path");
			path = newFilePath;
		}
		file = new File(newFilePath);

		Log.d("image is edit", "" + isImageEdit);


		new LoadImageTask().execute(newFilePath);
	}

	// 更新图片：先删除原图，再上传新图
	void upDateImg(View view){
		// Checked before any network call, so nothing is deleted on the server when no local
		// picture exists.
		if(path==null||path.equals("")){
			ToastUtil.show(context, "请选择需要上传的图片",Toast.LENGTH_SHORT);
			return;
		}
		// Submission order: delete the server images in myList first, and upload the new one only
		// after the delete returns status "200".
		deleteImg(myList, position, componentImg1);
	}

	private void deleteImg(List<String> myList, int position,String componentImg1){
		// Only the token goes in the query string. The URL list travels as JSON in the jsonData
		// form field, e.g. {"imgUrl":["a","b"]}.
		String ImageUpLoadURL = ConstantData.WEBURL_DYNAMIC+"/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!deleteFromFastdfs.action?token="+ Utils.getToken();
		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params=new RequestParams();
		Map<String, Object> idMap = new HashMap<String, Object>();
		idMap.put("imgUrl", myList);
		params.put("jsonData", new Gson().toJson(idMap));
		// Splitting on "?" logs only the path part, without the token.
		LogUtil.showLargeLog("ImageUpLoadURL="+ImageUpLoadURL.split("\\?")[0]);
		client.post(ImageUpLoadURL, params,new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  byte[] responseBody) {
				// The body is URL-decoded as UTF-8 and then parsed as JSON. A missing status or
				// msg key, bad JSON or a failed compress all fall into the catch and show the
				// upload-failed toast.
				String deleteString=new String(responseBody);
				try {
					String deleteImg = URLDecoder.decode(deleteString, "UTF-8");
					LogUtil.showLargeLog("删除图片="+deleteImg);
					JSONObject obj = new JSONObject(deleteImg);
					String status = obj.getString("status");
					String msg = obj.getString("msg");
					if (status.equals("200")) {
						if(path==null||path.equals("")){
							new AlertDialog.Builder(context)
									.setTitle("提示")
									.setIcon(R.drawable.icon_zhq)
									.setMessage("请选择需要上传的图片")
									.setPositiveButton(
											"好的",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
												}
											}).setCancelable(false).show();
						}else{
							File file =null;
							// 质量压缩
							file = FileUtils.compressImage(BitmapUtils.getSampledBitmap(path, imageWidth, imageHeight));
							LogUtil.showLargeLog("upLoadFile="+file);
							upDateImg(file, position, componentImg1);
						}
					}else {
						ToastUtil.show(context, msg,Toast.LENGTH_SHORT);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.show(context, "图片上传失败",Toast.LENGTH_SHORT);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
				// A failed delete request is only logged. No upload follows and the screen stays
				// open.
				error.printStackTrace();
			}
		});
	}
	
	private void upDateImg(File upLoadFile, int position,String componentImg1) {
		// This one dialog is dismissed on every exit path: error status, success, exception and
		// request failure.
		final LoadingDialog loadingDialog = LoadingDialog.getInstance(context, true);
		String appkey = "&type=file";
		// type=file is added after the token; the picture goes in the multipart part named file.
		String ImageUpLoadURL = ConstantData.WEBURL_DYNAMIC+"/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!savePicToFastdfs.action?token="+ Utils.getToken() + appkey;
		AsyncHttpClient client=new AsyncHttpClient();
		client.setTimeout(1000000);
		RequestParams params=new RequestParams();
		try {
			params.put("file", upLoadFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		client.post(ImageUpLoadURL, params,new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String getImageString=new String(responseBody);
				try {
					String imgDetail = URLDecoder.decode(getImageString, "UTF-8");
					LogUtil.showLargeLog("上传图片="+imgDetail);
					
					CompalinImgeBean mCompalinImgeBean=new Gson().fromJson(imgDetail, CompalinImgeBean.class);
					// Only "500" counts as an error. Any other status is treated as success and
					// data.imgUrl is read, which throws into the catch if data is absent.
					if (mCompalinImgeBean.getStatus().equals("500")) {
						ToastUtil.show(context, mCompalinImgeBean.getMsg(),Toast.LENGTH_SHORT);
						loadingDialog.dismiss();
						return;
					}else {
						String data = mCompalinImgeBean.getData().getImgUrl();
						
						// Swaps the entry: removes index position from the inner list at
						// mPosition, then adds the new map to it.
						ComplainInputAc.listMap.get(mPosition).remove(position);
						
						map.put("componentImg1", componentImg1);
						map.put("componentImg2", data);
						map.put("componentDesc", "");
						ComplainInputAc.listMap.get(mPosition).add(map);
						
						// 去除重复的条目
						for (int i = 0; i < ComplainInputAc.listMap.size()-1; i++) {
							for (int j = ComplainInputAc.listMap.size()-1; j > i; j--) {
								if (ComplainInputAc.listMap.get(j).equals(ComplainInputAc.listMap.get(i))){
									ComplainInputAc.listMap.remove(j);
								}
							}
						}
						
						// Passes the updated list to the input screen's adapter before finishing,
						// so the new image shows there once this screen closes.
						ComplainInputAc.complainInputListViewAdapter.setList(ComplainInputAc.listMap);
						loadingDialog.dismiss();
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
					loadingDialog.dismiss();
					ToastUtil.show(context, "图片上传失败",Toast.LENGTH_SHORT);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
				error.printStackTrace();
				loadingDialog.dismiss();
			}
		});
	}

	private void handleSelectFromAblum(Intent data) {
		// The picker returns the chosen file path in the imgPath extra.
		path = data.getStringExtra("imgPath");
		file = new File(path);
		startLoadTask();
	}

	private void startLoadTask() {
		new LoadImageTask().execute(path);
	}

	private final class LoadImageTask extends AsyncTask<String, Void, Bitmap> {
		@Override
		protected Bitmap doInBackground(String... params) {
			// Decodes at a quarter of the screen size to keep the preview small, e.g. 270x480 on a
			// 1080x1920 screen.
			return BitmapUtils.getSampledBitmap(params[0], imageWidth / 4, imageHeight / 4);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(Bitmap result) {
			super.onCancelled(result);

		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);

			// The previous preview is released before the new one replaces it, so at most one
			// preview bitmap is held.
			if (mainBitmap != null) {
				mainBitmap.recycle();
				mainBitmap = null;
				System.gc();
			}
			mainBitmap = result;
			imgView.setImageBitmap(mainBitmap);
		}
	}
}

package com.renrirex.commerceonline.address.customer.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.address.contacts.dataMgr.CardRecognizeMgr;
import com.renrirex.commerceonline.address.customer.bean.Customer;
import com.renrirex.commerceonline.address.customer.util.Bimp;
import com.renrirex.commerceonline.address.customer.util.FileUtils;
import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.NetCallBack;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.widget.LoadingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Scans a business card into a new customer: the user takes a picture of the card (or picks one),
 * the card-recognition service reads it into a Customer, and the customer editor
 * (CustomDetailedInformationUpdataActivity, create mode "inonPd"="1") opens with it and the card
 * picture to check and save. A saved customer is handed back to the caller (result 999 with the
 * editor's Intent); leaving without saving returns no data.
 */
public class BusinessCardActivity extends BaseNaviBarActivity implements View.OnClickListener {

	static final int REQUEST_CAMERA = 1;
	static final int REQUEST_ALBUM = 2;
	static final int REQUEST_EDIT = 3;
	/** Result code with which the customer editor reports a saved new customer. */
	static final int RESULT_SAVED = 999;
	/** FileProvider (manifest) through which the camera writes the card photo. */
	static final String FILE_AUTHORITY = "com.renrirex.baoxiaodi.customerfiles";

	private ImageView iv_card;
	private TextView tv_card_state;
	private String cardPath;
	private LoadingDialog proDialog;

	@Override
	public boolean onlyLeftNaviButton() {
		return true;
	}

	@Override
	public boolean onlyTitle() {
		return false;
	}

	@Override
	public void setLeftButton(TextView btn_back) {
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void setRightButton(TextView btn_right) {
	}

	@Override
	public String getWinTitle() {
		return "扫描名片";
	}

	@Override
	protected void saveLog() {
		dbHelper.insertOperation("通讯录", "扫描名片", "");
	}

	@Override
	protected void getParentParas() {
	}

	@Override
	protected void findViews() {
		iv_card = (ImageView) findViewById(R.id.iv_card);
		tv_card_state = (TextView) findViewById(R.id.tv_card_state);
		findViewById(R.id.btn_card_camera).setOnClickListener(this);
		findViewById(R.id.btn_card_album).setOnClickListener(this);
		findViewById(R.id.btn_card_manual).setOnClickListener(this);
	}

	@Override
	protected void setViews() {
	}

	@Override
	protected void getShowData() {
	}

	@Override
	protected void setViewsShow() {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_business_card;
	}

	@Override
	protected void initViewDataMgr() {
	}

	@Override
	protected boolean setWindowOrientation() {
		return false;
	}

	@Override
	protected void OnReceiveHandlerMsg(Message msg) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_card_camera:
			try {
				FileUtils.createSDDir("");
			} catch (IOException e) {
				Toast.makeText(this, "无法保存照片", Toast.LENGTH_SHORT).show();
				break;
			}
			cardPath = FileUtils.SDPATH + "card_" + System.currentTimeMillis() + ".jpg";
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT,
					FileProvider.getUriForFile(this, FILE_AUTHORITY, new File(cardPath)));
			camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			startActivityForResult(camera, REQUEST_CAMERA);
			break;
		case R.id.btn_card_album:
			Intent album = new Intent(Intent.ACTION_GET_CONTENT);
			album.setType("image/*");
			startActivityForResult(album, REQUEST_ALBUM);
			break;
		case R.id.btn_card_manual:
			cardPath = null;
			openEditor(new Customer());
			break;
		default:
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("cardPath", cardPath);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		cardPath = savedInstanceState.getString("cardPath");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CAMERA:
			if (resultCode == RESULT_OK && cardPath != null && new File(cardPath).exists()) {
				recognize(cardPath);
			}
			break;
		case REQUEST_ALBUM:
			if (resultCode == RESULT_OK && data != null && data.getData() != null) {
				String path = copyToCardFile(data.getData());
				if (path != null) {
					recognize(path);
				} else {
					Toast.makeText(this, "无法读取所选图片", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case REQUEST_EDIT:
			if (resultCode == RESULT_SAVED && data != null) {
				setResult(RESULT_SAVED, data);
				finish();
			}
			break;
		default:
			break;
		}
	}

	/** Copies a picked picture into the photo folder, so that the recognizer can read it as a file. */
	private String copyToCardFile(Uri uri) {
		try {
			FileUtils.createSDDir("");
		} catch (IOException e) {
			return null;
		}
		String path = FileUtils.SDPATH + "card_" + System.currentTimeMillis() + ".jpg";
		InputStream in = null;
		OutputStream out = null;
		try {
			in = getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			out = new FileOutputStream(path);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return path;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** Shows the card and has the recognition service read it; a recognised card opens the editor. */
	void recognize(String path) {
		cardPath = path;
		Bitmap bitmap = Bimp.getLoacalBitmap(path);
		if (bitmap != null) {
			iv_card.setImageBitmap(bitmap);
		}
		tv_card_state.setText("正在识别名片...");
		proDialog = LoadingDialog.getInstance(this, "正在识别名片...", true);
		CardRecognizeMgr.getInstance().cardRecognize(path, new NetCallBack() {
			@Override
			public void onSucess(Object result) {
				if (proDialog != null) {
					proDialog.dismiss();
				}
				tv_card_state.setText("识别完成");
				openEditor((Customer) result);
			}

			@Override
			public void onFail(AppErr appErr) {
				if (proDialog != null) {
					proDialog.dismiss();
				}
				tv_card_state.setText("名片识别失败，请重新拍摄或手动录入");
				Toast.makeText(BusinessCardActivity.this, "名片识别失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** Opens the customer editor in create mode with the recognised (or an empty) customer, not yet linked to a company. */
	private void openEditor(Customer customer) {
		customer.setRelationFlag("0");
		Intent intent = new Intent(this, CustomDetailedInformationUpdataActivity.class);
		intent.putExtra("Person", customer);
		intent.putExtra("inonPd", "1");
		intent.putExtra("inonPast", cardPath == null ? "" : cardPath);
		startActivityForResult(intent, REQUEST_EDIT);
	}
}

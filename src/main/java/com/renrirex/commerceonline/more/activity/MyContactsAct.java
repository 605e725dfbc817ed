/*
 * Manages the sample contact-directory data package: one row clears the downloaded package after
 * the user confirms, and the other starts a download. A download click shows a loading dialog and
 * asks dataMgr for package info. The public result methods below then close whichever dialogs are
 * open and report the outcome. downLoadZipFile creates the progress dialog that noSdCard,
 * downLoadFail, downLoadSucess and obtainDataFail dismiss.
 */
package com.renrirex.commerceonline.more.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.more.dataMgr.MyContactsActDataMgr;
import com.renrirex.commerceonline.widget.LoadingDialog;

public class MyContactsAct extends BaseNaviBarActivity implements View.OnClickListener {
	private LinearLayout ll_qcbgml;// 清除名录
	private LinearLayout ll_xzbgml; // 下载名录数据包
	/**
	 * This is created in initViewDataMgr with this activity passed in.
	 */
	private MyContactsActDataMgr dataMgr;   // 业务操作类

    /**
     * This stays null until the first download click, which is why the result methods check it
     * before dismissing.
     */
    private LoadingDialog dialog;
    /**
     * A new progress dialog is created for each download in downLoadZipFile.
     */
    private ProgressDialog downLoadDialog;
	@Override
	public String getWinTitle() {
		return "我的通讯录";
	}
	@Override
	public void setRightButton(TextView rightButton) {
	}

	@Override
	public void setLeftButton(TextView leftButton) {
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public boolean onlyLeftNaviButton() {
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.more_mycontacts;
	}

	@Override
	public boolean onlyTitle() {
		return false;
	}

	@Override
	protected boolean setWindowOrientation() {
		return false;
	}

	@Override
	protected void getParentParas() {
	}

	@Override
	protected void initViewDataMgr() {
		 dataMgr=new MyContactsActDataMgr(MyContactsAct.this);
	}

	@Override
	protected void findViews() {
		ll_qcbgml = ((LinearLayout) this.findViewById(R.id.ll_qcbgml));
		ll_xzbgml = ((LinearLayout) this.findViewById(R.id.ll_xzbgml));
    }

	@Override
	protected void setViewsShow() {
	}

	@Override
	protected void setViews() {
		ll_qcbgml.setOnClickListener(this);
		ll_xzbgml.setOnClickListener(this);
	}
	@Override
	protected void getShowData() {
	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		if(id==R.id.ll_qcbgml){//清除名录
			// The confirmation is offered only when a package file exists; otherwise the user is
			// told that no package was downloaded.
			if(dataMgr.checkZipFileIsExit()){
				AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
						MyContactsAct.this);
				builder.setIcon(getResources().getDrawable(ConstantData.getAppIcon()));
				builder.setTitle("提示");
				builder.setMessage("确定要清除吗？");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int whichButton) {
								// The toast appears only when clearing reports success, so a
								// failed clear closes the dialog silently.
								if(dataMgr.clearDownLoadZipFile()){
									MyToast.showToast(MyContactsAct.this, "示例名录数据已清除");
								}
							}
						});
				// A null listener means cancelling just closes the dialog.
				builder.setNegativeButton("取消", null);
				builder.show();
			}else{
				MyToast.showToast(MyContactsAct.this, "未下载过示例名录");
			}
		}else if(id==R.id.ll_xzbgml){//下载名录数据包
			dialog = LoadingDialog.getInstance(MyContactsAct.this);
	 	    // The loading dialog stays open until a result method dismisses it.
	 	    dataMgr.queryDataPackageInfo();
		}
	}
	@Override
	protected void saveLog() {
		dbHelper.insertOperation("助手", "更多", "我的通讯录");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "更多_我的通讯录");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "更多_我的通讯录");
	}
	public void noNeedDownLoad(){
		if (dialog!=null){
			dialog.dismiss();
		}
		MyToast.showToast(MyContactsAct.this,
                "存在最新示例名录数据包，无需下载");
	}
    public void noSdCard() {
		if (dialog!=null){
			dialog.dismiss();
		}
		// This dismisses without a null check, so it requires downLoadZipFile to have created
		// downLoadDialog first.
		downLoadDialog.dismiss();
		new AlertDialog.Builder(MyContactsAct.this)
				.setTitle("提示")
				.setMessage("当前SD卡不可用，请查看SD是否正在使用中或者破损。")
				.setPositiveButton("我知道了",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								// The button only closes the alert and takes no further action.
								return;
							}
						}).create().show();
	}
	/**
	 * 下载失败
	 */
	public void downLoadFail() {
		downLoadDialog.dismiss();
		if (dialog!=null){
			dialog.dismiss();
		}
		Toast.makeText(MyContactsAct.this, "下载失败，请稍后再试", Toast.LENGTH_LONG).show();
	}
	/**
	 * 下载成功
	 */
	public void downLoadSucess(){
		downLoadDialog.dismiss();
		if (dialog!=null){
			dialog.dismiss();
		}
		Toast.makeText(MyContactsAct.this, "下载成功", Toast.LENGTH_LONG).show();
	}
	public void downLoadZipFile(){
		if (dialog!=null){
			dialog.dismiss();
		}
		downLoadDialog = new ProgressDialog(MyContactsAct.this);
		// The dialog cannot be dismissed by back or outside taps, so its cancel button is the way
		// out.
		downLoadDialog.setCancelable(false);
		downLoadDialog
				.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		downLoadDialog.setTitle("正在下载通讯录数据包");
		downLoadDialog.setButton2("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog,
							int whichButton) {
						// Cancelling clears dataMgr's isDownLoad flag and then deletes the package
						// file.
						dataMgr.isDownLoad =false;
						dataMgr.clearDownLoadZipFile();
					}
				});
		downLoadDialog.show();
		// The dialog is shown before it is handed to dataMgr together with the download request.
		dataMgr.downLoadFileZip(downLoadDialog);
	}
	public void obtainDataFail(){
		downLoadDialog.dismiss();
		if (dialog!=null){
			dialog.dismiss();
		}
		MyToast.showToast(MyContactsAct.this, "数据获取失败，请稍后再试");
	}
}

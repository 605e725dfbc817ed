/*
 * Fragment template that calls subclass hooks in a fixed order. onCreate gets the shared database
 * helper, then calls saveLog and initData; onCreateView inflates getLayoutId(), sets up the title
 * bar buttons and title, then calls findView and setViews. Each onResume passes the two title
 * buttons to setLeftButton and setRightButton, and mHandler forwards messages to
 * OnReceiveHandlerMsg, which does nothing by default.
 */
package com.renrirex.commerceonline.core;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrirex.commerceonline.core.dataMgr.BaseViewDataMgr;
import com.renrirex.commerceonline.core.locationDb.DBHelper;
import com.renrirex.commerceonline.core.locationDb.DataBaseFactory;
import com.velnevik.email.R;

/**
*
*    类内注释： 编写Fragment的模板类。指定Child编写指定的方法。
 *
 */
public abstract class BaseFragment extends Fragment {

	//通用属性
	protected View mParentView; //根视图
	protected BaseFragment mContext;  //上下文
	protected Handler mHandler = new Handler(){//handler机制
		public void handleMessage(Message msg) {
			OnReceiveHandlerMsg(msg);
		}
	};

	private DataBaseFactory db;
	protected DBHelper dbHelper;
	public TextView btn_right;
	public TextView btn_back;
	protected TextView naviBarTitle;
	public BaseViewDataMgr dataMgr;


	public BaseFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// getActivity() is available here because onCreate runs after the fragment is attached.
		dbHelper = DataBaseFactory.getInstance(getActivity());//单例模式获取数据库对象
		saveLog();//保存日志
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// attachToRoot is false because the framework adds the returned view to the container
		// itself.
		mParentView = inflater.inflate(getLayoutId(), container, false);
		//全局标题栏
		//标题布局的全局加载。
		btn_back = (TextView) mParentView.findViewById(R.id.btn_back);
		btn_right = (TextView) mParentView.findViewById(com.renrirex.baoxiaodi.R.id.btn_right);
		// onlyTitle is checked second, so it hides both buttons even when onlyLeftNaviButton
		// returned false.
		if(onlyLeftNaviButton()){
			btn_right.setVisibility(View.INVISIBLE);
		}
		if (onlyTitle()) {
			btn_back.setVisibility(View.INVISIBLE);
			btn_right.setVisibility(View.INVISIBLE);
		}

		// The layout must contain btn_back, btn_right and text_topTitle, or these calls throw a
		// NullPointerException.
		naviBarTitle = (TextView) mParentView.findViewById(com.renrirex.baoxiaodi.R.id.text_topTitle);
		naviBarTitle.setText(getNaviBarTitle());

		findView(mParentView);
		setViews();
		return mParentView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, so the button setup is applied again each time the fragment
		// returns.
		setLeftButton(btn_back);
		setRightButton(btn_right);
	}

	//Toobar右边按钮
	public abstract void setRightButton(TextView btn_right);

	//Toobar响应的默认事件--返回
	public abstract void setLeftButton(TextView btn_back);

	//是否只有标题
	public abstract boolean onlyTitle();

	public abstract boolean onlyLeftNaviButton();
	public abstract void saveLog();

	//Handler
	protected void OnReceiveHandlerMsg(Message msg) {};

	//初始化数据
	protected abstract void initData();

	//Controls 和布局Id  必须重写
	protected abstract int getLayoutId();
	//Toobar标题必须重写
	protected abstract String getNaviBarTitle();

	protected abstract void findView(View view);

	protected abstract void setViews();

}

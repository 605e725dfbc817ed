/*
 * Shows the common-problem list and opens the detail screen when a row is tapped. initViewDataMgr
 * takes the ProblemDataMgr singleton and copies its list reference into dataList. setViews wraps
 * that list in a CommProblemAdapter and sets it on the ListView. initViewDataMgr therefore has to
 * run before setViews, because the adapter receives dataList when it is built. If it runs later,
 * the adapter holds null and binds no data into its rows.
 */
package com.renrirex.commerceonline.commonproblem.activity;

import android.widget.TextView;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.commonproblem.adapter.CommProblemAdapter;
import com.renrirex.commerceonline.commonproblem.dataMgr.ProblemDataMgr;
import com.renrirex.commerceonline.commonproblem.entity.CommProblemData;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;

import java.util.List;

/**
 * 常见问题的列表
 */
public class ProblemListActivity extends BaseNaviBarActivity{
	private ListView lv_problem;//问题列表
	private List<CommProblemData> dataList ;//问题数据

	@Override
	protected int getLayoutId() {
		return R.layout.activity_c_otherproblem;
	}

	@Override
	protected void initViewDataMgr() {
		
		// Stored in the inherited viewDataMgr field, so the next line casts it back to
		// ProblemDataMgr to reach getProblemList.
		viewDataMgr = ProblemDataMgr.getInstance(context);
		dataList = ((ProblemDataMgr)viewDataMgr).getProblemList();
	}

	@Override
	protected void getParentParas() {
		
	}

	@Override
	protected void findViews() {
		lv_problem = (ListView)findViewById(R.id.lv_problem);
	}

	@Override
	protected void setViews() {
		
		// The adapter keeps the list it is given, so later changes to the manager's list are not
		// seen unless the adapter is rebuilt.
		CommProblemAdapter commProblemAdapter = new CommProblemAdapter(this,dataList);
		lv_problem.setAdapter(commProblemAdapter);
		lv_problem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The intent carries no extras, so every row opens the same AboutProblemActivity
				// whatever its position.
				startActivity(new Intent(ProblemListActivity.this, AboutProblemActivity.class));
				System.out.println("-------------");
			}
		});
		
	}

	@Override
	protected void getShowData() {
		
	}

	@Override
	protected void setViewsShow() {
		
	}

	@Override
	protected void saveLog() {
		
	}

	@Override
	protected boolean setWindowOrientation() {
		return false;
	}

	@Override
	public boolean onlyTitle() {
		return false;
	}

	@Override
	public boolean onlyLeftNaviButton() {
		return true;
	}
	@Override
	public void setLeftButton(TextView btNavibarLeft) {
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
	public String getWinTitle() {//常见问题列表
		return "常见问题";
	}
}

/*
 * Shows the add-contacts screen, with a back button and entries for public accounts, adding a
 * colleague and scanning. The public-account entry is made visible only when InitConfig's contact
 * list holds an entry whose id is "officeAccount". Taps go through onClick: back closes the
 * screen, the public-account entry opens OfficeAccountUnAttentionActivity, and the colleague entry
 * starts the search Intent that the message controller from ICContext supplies. A result returned
 * under request code 1 with RESULT_OK is shown as a toast built from its "result" extra.
 */
package com.velnevik.icolleague2.cmp.mycontacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.cmp.mycontacts.R;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.initdata.InitConfig;

/**
 * 
 * 添加同事页面
 */
public class AddColleagueActivity extends BaseActivity implements View.OnClickListener{
	private TextView title, back;
	/**
	 * Request code that onActivityResult matches before it reads the "result" extra.
	 */
	private static final int SCANNIN_GREQUEST_CODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_friend);
		findViews();
	}
	private void findViews() {
		title = (TextView) this.findViewById(R.id.header_bar_tv_title);
		back = (TextView) this.findViewById(R.id.header_bar_tv_back);
		title.setText(R.string.contacts_more_add_title);
		findViewById(R.id.contacts_add_public).setOnClickListener(this);
		findViewById(R.id.contacts_add_colleague).setOnClickListener(this);
		findViewById(R.id.contacts_scan).setOnClickListener(this);
		back.setOnClickListener(this);
		back.setVisibility(View.VISIBLE);
		// A null contact list leaves the public-account entry as the layout sets it. The loop
		// stops at the first match, so duplicate "officeAccount" entries change nothing.
		if(InitConfig.getInstance().contactList != null){
			for (int i = 0; i < InitConfig.getInstance().contactList.size(); i++) {
				if (TextUtils.equals(InitConfig.getInstance().contactList.get(i).id, "officeAccount")) {
		    		findViewById(R.id.contacts_add_public).setVisibility(View.VISIBLE);	
		    		break;
		    	}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.header_bar_tv_back){
			this.finish();
		}else if(v.getId() == R.id.contacts_add_public){//添加公众号
			startActivity(new Intent(this, OfficeAccountUnAttentionActivity.class));
		}else if(v.getId() == R.id.contacts_scan){//扫一扫二维码
		}else if(v.getId() == R.id.contacts_add_colleague){//添加同事
			// With no message controller registered, tapping the colleague entry does nothing.
			if (ICContext.getInstance().getMessageController() != null) {
				startActivity(ICContext.getInstance().getMessageController().getColleagueSearchActivity(this));
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
        // 处理扫描结果（在界面上显示）
            case SCANNIN_GREQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    Toast.makeText(this, bundle.getString("result"), Toast.LENGTH_SHORT).show();
                }
                break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The header views are dropped only after the superclass teardown has run.
		title = null;
		back = null;
	}

}

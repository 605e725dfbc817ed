/*
 * Lets the user pick contacts and hands them back to the caller. Intent extras set the behaviour
 * ("Mode", "EmailChoseMode", "IS_ZHQ", "isSingleChoice"), and a contact fragment is placed in
 * main_frame_content: ChoseMemberFragment for mode 35, ContactFragment otherwise. Picks arrive
 * through addPerson, and taps in the horizontal strip go to removePerson. Both keep the id set and
 * the object list in step and adjust the running width used for scrolling. OK returns the list as
 * "NAME_LIST" with RESULT_OK, or in IS_ZHQ mode only logs it and shows a toast for each contact.
 */
package com.velnevik.icolleague2.cmp.mycontacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.cmp.mycontacts.R;
import com.velnevik.icolleague2.cmp.mycontacts.adapter.ChoseeMemberAdapter;
import com.velnevik.icolleague2.cmp.mycontacts.fragment.BaseContactFragment;
import com.velnevik.icolleague2.cmp.mycontacts.fragment.ChoseMemberFragment;
import com.velnevik.icolleague2.cmp.mycontacts.fragment.ContactFragment;
import com.velnevik.icolleague2.cmp.mycontacts.view.MyHorizontalListView;
import com.velnevik.icolleague2.utils.cmp.mycontacts.ContactVo;
import com.velnevik.icolleague2.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 
* <p>ClassName: ChoseMemberActivity</p>
* <p>Description: choose members</p>
 */
public class ChoseMemberActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView headerBarTvTitle;

    /**
     * Contact Fragment 
     */
    private BaseContactFragment myContactsFragment;

    private MyHorizontalListView hlvSelected;
    
    private ChoseeMemberAdapter memberAdapter;
    
    /**
     * selectedList holds the contacts shown in the strip, in the order they were added. selected
     * holds their contact ids and is used for the duplicate check.
     */
    private ArrayList<ContactVo> selectedList;
    private HashSet<String> selected;
    /**
     * Running sum of the widths passed to addPerson minus those passed to removePerson, used as
     * the strip's scroll offset.
     */
    private int totalWidth;

    private Button btnOk;

    /**
     * Read from "Mode" and passed to the fragment as an argument. The value 35 selects
     * ChoseMemberFragment.
     */
    private int mode;
    
    Gson gson = new Gson();

    //add mail chose
    private boolean EmailChoseMode;
    //will use zhq view
    private boolean isZhq;
    // choose type
    private boolean isSingleChoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_chose_member);
        findViews();
        initData();
    }

    private void initData() {
    	EmailChoseMode = getIntent().getBooleanExtra("EmailChoseMode", false);
    	isZhq = getIntent().getBooleanExtra("IS_ZHQ", false);

        mode = this.getIntent().getIntExtra("Mode", 0);
        isSingleChoice = getIntent().getBooleanExtra("isSingleChoice", false);

        // Ids from the passed "list" go only into selected, not into selectedList. Those contacts
        // are not shown in the strip, but adding one of them again is refused as a duplicate.
        ArrayList<ContactVo> list = (ArrayList<ContactVo>) getIntent().getSerializableExtra("list");
        selected = new HashSet<String>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                selected.add(list.get(i).getContactId());
            }
        }
        selectedList = new ArrayList<ContactVo>();
        memberAdapter = new ChoseeMemberAdapter(this); // 已选中的人列表适配器
        @SuppressWarnings("unused")
        Gson gson = new Gson();
        // 已选中的人列表适配器
		memberAdapter.setData(selectedList);

		hlvSelected.setAdapter(memberAdapter);

        if (mode != 0 && mode == 35) {
            myContactsFragment = new ChoseMemberFragment();
        } else {
            myContactsFragment = new ContactFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putInt("Mode", mode);
        bundle.putBoolean("IS_CHOOSE", true);

        myContactsFragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        if (fm != null && myContactsFragment != null) {
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.replace(R.id.main_frame_content, myContactsFragment);
            fragmentTransaction.commit();
        }
    }

    private void findViews() {
        headerBarTvTitle = (TextView) findViewById(R.id.header_bar_tv_title);
        headerBarTvTitle.setVisibility(View.VISIBLE);

        headerBarTvTitle.setText(R.string.contacts_choice_menber_title);// topbar
        findViewById(R.id.header_bar_tv_back).setVisibility(View.VISIBLE);
        findViewById(R.id.header_bar_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoseMemberActivity.this.finish();
            }
        });

        hlvSelected = (MyHorizontalListView) findViewById(R.id.hlv_selected);
        btnOk = (Button) findViewById(R.id.btn_ok);

        hlvSelected.setOnItemClickListener(this);
        btnOk.setOnClickListener(this);
    }

    /**
     * 将联系人添加到已选列表
     *
     * @param vo            人员信息
     * @param contentWidth contentWidth
     * @return 是否添加成功，成功表示真，失败表示假
     */
    public boolean addPerson(ContactVo vo, int contentWidth) {
    	// The email check runs first, so a contact with no usable email is refused before the
    	// single-choice and duplicate checks.
    	if(EmailChoseMode){
    		if(!EmailChoseMode(vo)){
    			return false;
    		}
    	}
        if(isSingleChoice){
            // In single-choice mode, any add is refused once one contact is held, even if it is
            // the same contact.
            if(selectedList != null && selectedList.size() >= 1){
                Toast.makeText(this, "只能选择一个人" , Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        // HashSet.add returns false for an id already present, which leads to the "已添加" toast and
        // a false result. For example, adding the same contact twice with width 120 leaves
        // totalWidth at 120.
        boolean success = selected.add(vo.getContactId());
        if (success) {
            selectedList.add(vo);
            memberAdapter.setData(selectedList);
            totalWidth += contentWidth;
            // Widths 120 then 80 give totalWidth 200, so the strip scrolls to 200. With a width of
            // 0 and nothing added before, the total stays 0 and no scroll happens.
            if (totalWidth > 0) {
                hlvSelected.scrollTo(totalWidth);
            }
        } else {
            Toast.makeText(this, "已添加", Toast.LENGTH_SHORT).show();
        }
        return success;
    }

    /**
     * 从选中的人列表中移除人员
     *
     * @param vo            人员信息
     * @param contentWidth contentWidth
     */
    private void removePerson(ContactVo vo, int contentWidth) {
        boolean success = selected.remove(vo.getContactId());
        if (success) {
            // ArrayList.remove(Object) drops the first element equal to vo, while the set entry is
            // removed by contact id.
            selectedList.remove(vo);
            memberAdapter.setData(selectedList);
            totalWidth -= contentWidth;
            // Once the total falls to 0 or below, no scroll is issued.
            if (totalWidth > 0) {
                hlvSelected.scrollTo(totalWidth);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == btnOk) {
        	if(isZhq){
        		// In this mode OK neither sets a result nor closes the screen. It logs the list as
        		// JSON and shows one toast per contact.
        		LogUtil.showLargeLog("selectedList="+gson.toJson(selectedList));
        		for (int i = 0; i < selectedList.size(); i++) {
        			Toast.makeText(this, "\nstaffId="+selectedList.get(i).getContactCode()+"staffName="+selectedList.get(i).getContactName(), Toast.LENGTH_SHORT).show();
				}
        	}else{
	            if (selectedList != null && selectedList.size() > 0) {
	                Intent intent = new Intent();
	                // The whole list is sent as a serializable extra, and the screen closes only
	                // when at least one contact is picked.
	                intent.putExtra("NAME_LIST", selectedList);
	                setResult(RESULT_OK, intent);
	                finish();
	                // Called right after finish so that the closing transition has no animation.
	                overridePendingTransition(0, 0);
	            } else {
	                Toast.makeText(this, "请选择人员", Toast.LENGTH_SHORT).show();
	            }
        	}
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        headerBarTvTitle = null;
        myContactsFragment = null;
        hlvSelected = null;
        memberAdapter = null;

        selectedList = null;
        selected = null;
        btnOk = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped item is measured with UNSPECIFIED specs to get its natural width, which is
        // then subtracted from the running total.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int contentWidth = view.getMeasuredWidth();
        removePerson(selectedList.get(position), contentWidth);
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
    	    // Request 12 adds the returned "choseNum" contact with width 0. The running total is
    	    // unchanged, and the strip scrolls only if the total is already positive.
    	    case 12:
    	    	if(data != null){
    	    		ContactVo vo = (ContactVo) data.getSerializableExtra("choseNum");
    	    		if(vo != null){
    	    			addPerson(vo, 0);
    	    		}
    	    	}
    	    break;
		}
	}
	
	/**
	 * Accepts a contact only when its email is non-empty and is not the literal text "null".
	 * Otherwise it shows a toast and returns false, which makes addPerson refuse the contact.
	 */
	private boolean EmailChoseMode(ContactVo vo){
		if(!TextUtils.isEmpty(vo.getEmail())&&!TextUtils.equals("null", vo.getEmail())){
		}else{
			Toast.makeText(this, "该用户无邮箱可用,请提醒对方在EHR中更新邮箱信息后再试", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
}

/*
 * Lets the user pick one of the groups they have joined and returns it to the caller as a result.
 * initGroups builds the list from the current identity's joined group ids, resolved through the
 * account's group map. The first selection comes from the "groupId" extra, or is the first group
 * when that extra is absent. Tapping a row, the title back button and the back key all end in
 * returnSelectedGroup, which returns RESULT_OK with the current selection.
 */
package com.welbefen.kit.internal.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.welbefen.kit.AccountManager;
import com.welbefen.kit.GroupSelectAdapter;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.GroupPO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupSelectActivity extends BaseActivity {
	ImageButton titleLeftButton;
	TextView titleView;
	Button button;
	ListView list;
	GroupSelectAdapter adapter;
	
	List<GroupPO> groups = new ArrayList<GroupPO>();
	
	GroupPO selectedGroup;
	/**
	 * Returns the id to highlight. With no "groupId" extra (-1) it is the first group's id, or -1
	 * if there are no groups. selectedGroup stays null when a passed id matches no joined group.
	 */
	private int initGroups() {
		int groupId = this.getIntent().getIntExtra("groupId",-1);
		List<String> joinedGroupIds = AccountManager.getInstance().getUserAccount().getCurrentIdentity().getJoined_groups();
		HashMap<String, GroupPO> groupMap = AccountManager.getInstance().getGroupMap();
		
		for(String gid:joinedGroupIds){
			GroupPO g = groupMap.get(gid);
			groups.add(g);
			
			// Joined group ids are parsed as integers to compare with the passed id.
			if(groupId !=-1 && groupId == Integer.parseInt(gid)){
				selectedGroup = g;
			}
		}
		
		if(groupId == -1 && groups.size()>0){
			groupId = groups.get(0).getId();
			selectedGroup = groups.get(0);
		}
		
		return groupId;
	}
	void returnSelectedGroup(){
		Intent data = new Intent();
		data.putExtra("group", selectedGroup);
		setResult(RESULT_OK, data);
		finish();
	}
	
 

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mx_group_select);
        titleLeftButton = (ImageButton)findViewById(R.id.title_left_button);
        titleLeftButton.setVisibility(View.VISIBLE);
        titleView = (TextView)findViewById(R.id.title_name);
        titleView.setText(R.string.mx_sendto);
        
        titleLeftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				returnSelectedGroup();
			}
		});
        list = (ListView)findViewById(R.id.list);
        
        int groupId = initGroups();
        adapter = new GroupSelectAdapter(this, groups, groupId);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				GroupPO g = groups.get(position);
				int groupId = g.getId();
				// The highlight is updated before returning, so the adapter and selectedGroup stay
				// in step.
				adapter.setSelectedGroupId(groupId);
				selectedGroup = g;
				adapter.notifyDataSetChanged();
				
				returnSelectedGroup();
			}
			
		});
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		switch (keyCode) {
		// Back returns the current selection with RESULT_OK instead of cancelling, and reports the
		// key as not handled.
		case KeyEvent.KEYCODE_BACK:
			returnSelectedGroup();
			result = false;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

}

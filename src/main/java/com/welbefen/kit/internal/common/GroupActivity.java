/*
 * Shows groups in a list with two tabs: all groups and the groups the user has joined. All groups
 * are fetched once through GroupService and kept in allGroups. Joined groups are the current
 * identity's joined ids, looked up in AccountManager's cached groups. displayedGroups is the list
 * the adapter shows, and refreshGroupList refills it from the source for the current listType. The
 * adapter is given a GroupHandler, whose messages (what 0 to 3) refresh the list, add a joined
 * group, remove a quit group or handle a dissolved group.
 */
package com.welbefen.kit.internal.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welbefen.kit.AccountManager;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.GroupListAdapter;
import com.welbefen.kit.GroupService;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.GroupPO;
import com.welbefen.kit.internal.common.view.TabSwitcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupActivity extends BaseActivity {

  /**
   * Tab positions map through values()[position], so the order matters: position 0 is ALL_GROUP
   * and position 1 is JOINED_GROUP.
   */
  public enum GroupListType {
    ALL_GROUP, JOINED_GROUP
  }

  private ImageButton titleLeftButton;
  private TextView titleNameView;
  private TabSwitcher tabSwitcher;
  private ListView list;
  private ProgressBar firstloading;// 圆圈转动
  private List<GroupPO> displayedGroups;// 根据当前的选项，显示在界面上的数据
  private List<GroupPO> allGroups;// 全部的群组，从服务器获取
  private List<GroupPO> joinedGroups;// 用户加入的群组
  private GroupService groupService;
  private Handler handler = null;
  private GroupListAdapter groupListAdapter;
  private GroupListType listType = GroupListType.ALL_GROUP;// 显示全部群组，或者是用户加入的群组

  public GroupActivity() {
    this.displayedGroups = new ArrayList<GroupPO>();
    this.joinedGroups = new ArrayList<GroupPO>();// 用户加入的群组
    this.allGroups = new ArrayList<GroupPO>();// 所有的群组
  }

  /**
   * The result follows the order of the joined id list.
   */
  private List<GroupPO> loadJoinedGroups() {
    List<GroupPO> response = new ArrayList<GroupPO>();
    // Joined ids are resolved through the cached groups. An id missing from the cache is skipped.
    List<String> joined_group = AccountManager.getInstance().getCurrentAccount().getCurrentIdentity().getJoined_groups();
    HashMap<String, GroupPO> localCachedGroups = AccountManager.getInstance().getCachedGroups();
    for (String id : joined_group) {
      GroupPO groupPO = localCachedGroups.get(id);
      if (groupPO != null) {
        response.add(groupPO);
      }
    }
    return response;
  }

  TabSwitcher.OnItemClickListener tabSwitchListener = new TabSwitcher.OnItemClickListener() {

    @Override
    public void onItemClick(View view, int position) {
      // The tab switcher must report only position 0 or 1; any other index would throw.
      GroupListType type = GroupListType.values()[position];
      listType = type;
      refreshGroupList();
    }

  };

  /**
   * 刷新群组列表
   */
  public void refreshGroupList() {
    // Clearing first means the list shows empty behind the spinner until the data is back.
    firstloading.setVisibility(View.VISIBLE);
    displayedGroups.clear();// 清空之前显示在界面上的数据
    groupListAdapter.setListType(listType);
    switch (listType) {
    // 全部的群组为空时从服务器上取得
    case ALL_GROUP:
      if (allGroups.isEmpty()) {
        // Only this path waits on the server. Both success and failure hide the spinner, and
        // failure still runs the base callback's handling.
        groupService.loadAllGroups(new ApiCallback(this) {

          @Override
          public void success(Object response) {
            ArrayList<GroupPO> groups = (ArrayList<GroupPO>) response;
            allGroups.addAll(groups);
            // allGroups is copied whole after the append, so a later tab switch is served from it
            // without a request.
            displayedGroups.addAll(allGroups);
            groupListAdapter.notifyDataSetChanged();
            firstloading.setVisibility(View.GONE);
          }

          @Override
          public void failure(MXError error) {
            super.failure(error);
            firstloading.setVisibility(View.GONE);
          }
        });
      } else {
        displayedGroups.addAll(allGroups);
        groupListAdapter.notifyDataSetChanged();
        firstloading.setVisibility(View.GONE);
      }
      break;
    case JOINED_GROUP:
      displayedGroups.addAll(joinedGroups);
      groupListAdapter.notifyDataSetChanged();
      firstloading.setVisibility(View.GONE);
      break;
    default:
      break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.mx_group);
    groupService = new GroupService();
    titleLeftButton = (ImageButton) findViewById(R.id.title_left_button);
    titleNameView = (TextView) findViewById(R.id.title_name);
    titleLeftButton.setVisibility(View.VISIBLE);
    titleLeftButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        finish();
      }
    });
    titleNameView.setText(R.string.mx_group_list);
    tabSwitcher = (TabSwitcher) findViewById(R.id.group_list_switcher);
    tabSwitcher.setOnItemClickLisener(this.tabSwitchListener);
    list = (ListView) this.findViewById(R.id.list);
    firstloading = (ProgressBar) this.findViewById(R.id.firstloading);
    // Created on the main thread in onCreate, so messages from the adapter are handled there.
    handler = new GroupHandler();
    groupListAdapter = new GroupListAdapter(GroupActivity.this, displayedGroups);
    groupListAdapter.setHandler(handler);
    list.setAdapter(groupListAdapter);
    // listType starts as ALL_GROUP, so this first call loads all groups and does not read
    // joinedGroups.
    refreshGroupList();
    // Filled only while empty. Later changes arrive as GroupHandler messages.
    if (this.joinedGroups.isEmpty()) {
      this.joinedGroups.addAll(loadJoinedGroups());
    }
  }

  class GroupHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
      case 0:// 更新列表
        groupListAdapter.notifyDataSetChanged();
        break;
      case 1:// 加入群组成功
        // 向用户加入的组中添加数据
        GroupPO joinedPO = (GroupPO) msg.obj;
        // Only joinedGroups changes here. displayedGroups is not refilled, even on the joined tab.
        joinedGroups.add(joinedPO);
        groupListAdapter.notifyDataSetChanged();
        break;
      case 2:// 退出群组成功
        GroupPO quitedPO = (GroupPO) msg.obj;
        // Removes only the first entry whose getId matches the quit group's id.
        for (int i = 0; i < joinedGroups.size(); i++) {
          GroupPO po = joinedGroups.get(i);
          if (po.getId() == quitedPO.getId()) {
            joinedGroups.remove(i);
            break;
          }
        }
        // The shown list is rebuilt only when the joined tab is active.
        if (listType == GroupListType.JOINED_GROUP) {
          displayedGroups.clear();
          displayedGroups.addAll(joinedGroups);
        }
        groupListAdapter.notifyDataSetChanged();
        break;
      case 3:// 解散群组成功
        GroupPO destroyedPO = (GroupPO) msg.obj;
        // Clearing allGroups makes the next ALL_GROUP refresh fetch from the server again. The
        // shown list is set to the joined groups whichever tab is selected.
        allGroups.clear();
        joinedGroups.remove(destroyedPO);
        displayedGroups.clear();
        displayedGroups.addAll(joinedGroups);
        groupListAdapter.notifyDataSetChanged();
        break;
      default:
        break;
      }
    }
  }
}

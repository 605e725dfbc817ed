/*
 * Shows one page of files in an expandable list. onCreateView inflates the layout and starts a
 * background thread. That thread fills groups and childs from local storage when fromType is
 * "local", and from the app directory otherwise. It then posts to the UI thread, which copies the
 * results into mGroups and mChilds, builds the adapter and toggles the empty-state layout. Tapping
 * a child flips its selected flag and reports it to the host activity, which must be a
 * MessageChoseFileActivity.
 */
package com.velnevik.icolleague2.cmp.message.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.velnevik.icolleague2.cmp.message.activity.MessageChoseFileActivity;
import com.velnevik.icolleague2.cmp.message.adapter.AppFileListAdapter;
import com.velnevik.icolleague2.cmp.message.service.bean.FileInfoBean;
import com.velnevik.icolleague2.message.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 文件列表Fragment
 */
public class FileListFragment extends BaseFileListFragment {
    private AppFileListAdapter mAppFileListAdapter;
    private RelativeLayout mFileWarningLayout;
    /**
     * The adapter reads these UI-thread copies, not groups and childs, which the loading thread
     * writes.
     */
    public ArrayList<String> mGroups = new ArrayList<>();
    public HashMap<String, ArrayList<FileInfoBean>> mChilds = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_file_list, container, false);
        findViews(layout);
        initData();
        return layout;
    }

    private void findViews(View layout) {
        expandableListView = (ExpandableListView) layout.findViewById(R.id.file_list_lv);
        mFileWarningLayout = (RelativeLayout) layout.findViewById(R.id.file_warning_layout);
    }

    private void initData() {
        //开线程加载数据
        new Thread(){
            @Override
            public void run() {
                super.run();
                if (TextUtils.equals(fromType, "local")){
                    initLocalFileData();
                }else {
                    initAppFileData();
                }
                // Called on the loading thread after loading finishes, so the UI is built from
                // complete data.
                refreshView();
            }
        }.start();

    }

    private void refreshView() {
        // If the fragment has lost its activity by then, nothing is shown.
        if (getActivity()!=null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mChilds.clear();
                    mGroups.clear();
                    if (groups!=null){
                        for (int i = 0; i < groups.size(); i++) {
                            // Only the first group with a given title is copied. Its child list
                            // is keyed by its position in mGroups.
                            if (!(mGroups.contains(groups.get(i)))){
                                mGroups.add(groups.get(i));
                                // The key is the group's new position, which can differ from i.
                                // For example, groups ["A","B","A"] become mGroups ["A","B"], with
                                // key "1" taking childs "1", and the second "A" is dropped.
                                mChilds.put(""+(mGroups.size()-1),childs.get(""+i));
                            }
                        }
                    }
                    mAppFileListAdapter = new AppFileListAdapter(getActivity(), mGroups, mChilds,fileType);
                    expandableListView.setAdapter(mAppFileListAdapter);
                    // The warning layout is shown only when there are no groups.
                    if (mGroups.size()>0){
                        mFileWarningLayout.setVisibility(View.GONE);
                    }else {
                        mFileWarningLayout.setVisibility(View.VISIBLE);
                    }
                    expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                        @Override
                        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                            // Returning true consumes the click, so this toggle is the only expand
                            // or collapse handling.
                            if (parent.isGroupExpanded(groupPosition)) {
                                parent.collapseGroup(groupPosition);
                            } else {
                                parent.expandGroup(groupPosition);
                            }
                            return true;
                        }
                    });

                    expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                        @Override
                        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                            mChilds.get(groupPosition + "").get(childPosition).selected = !mChilds.get(groupPosition + "").get(childPosition).selected;
                            ((MessageChoseFileActivity) getActivity()).choiceFile(mChilds.get(groupPosition + "").get(childPosition), mChilds.get(groupPosition + "").get(childPosition).selected);
                            // Redraws the rows so the new selection state shows.
                            mAppFileListAdapter.notifyDataSetChanged();

                            return false;
                        }
                    });
                }
            });
        }
    }
}

/*
 * Puts a vertical letter index beside a contact ListView and scrolls that list as the index is
 * touched. setIndexItemList fills the index adapter and keeps a copy of the items in row order,
 * and setSourceListView names the list to scroll. A touch or drag maps the finger's y to an index
 * row and selects that item's position in the source list. If a text view was given, it shows the
 * row's letter until the finger lifts. Both setters must run before the first touch.
 */
package com.velnevik.icolleague2.cmp.mycontacts.view;

import com.velnevik.icolleague2.cmp.mycontacts.adapter.IndexAdaper;
import com.velnevik.icolleague2.cmp.mycontacts.bean.IndexItem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnevik.icolleague2.cmp.mycontacts.R;

import java.util.ArrayList;
import java.util.List;

public class IndexListView extends RelativeLayout implements AdapterView.OnItemClickListener {
	private ListView indexListView;
	private ListView sourceListView;
	private IndexAdaper indexAdaper;
	/**
	 * Copy of the items in adapter order; the touched row number indexes it.
	 */
	private List<IndexItem> indexItemList;
	/**
	 * Optional bubble that shows the current letter; null disables it.
	 */
	private TextView mTextDialog;
	public IndexListView(Context context) {
		super(context);
		initialView(context);
	}
	
	public IndexListView(Context context, AttributeSet attrs){
		super(context, attrs);
		initialView(context);
	}
	public IndexListView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		initialView(context);
	}

	public void setmTextDialog(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	public void setIndexItemList (List<IndexItem> list){
		if(indexItemList==null){
			indexItemList = new ArrayList<IndexItem>();
		}
		indexItemList.clear();
		indexItemList.addAll(list);
		// The adapter receives the caller's list itself, while indexItemList holds its own copy.
		indexAdaper.setIndexItemList(list);
		indexListView.setAdapter(indexAdaper);
	}
	public void setSourceListView (ListView listView){
		this.sourceListView = listView;
	}
	
	private void initialView (Context context){
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.email_indexview_layout, this);
		indexListView = (ListView) findViewById(R.id.index_listView);
		indexAdaper = new IndexAdaper(context);
		indexListView.setOnItemClickListener(this);
		indexListView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent ev) {
				int action = ev.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
                    if (mTextDialog != null) {
                        int y = (int) ev.getY();
                        int fullHeight = indexListView.getHeight();
                        if (y >= 0 && y <= fullHeight && indexListView.getAdapter().getCount() > 0) {
                            // Rows are taken to be equal in height. Example: height 260 with 26
                            // letters gives 10 px rows; y 45 picks row 4, and y 40 falls on a
                            // border and picks row 3. Math.max keeps the divisor at least 1 when
                            // letters outnumber pixels.
                            int itemNum = Math.max(1, fullHeight / indexListView.getAdapter().getCount());
                            int position = y / itemNum;
                            // 恰好落在分界线上时归到上一项
                            if (y % itemNum == 0 && position > 0) {
                                position--;
                            }
                            if (position < 0) position = 0;
                            // Needed because the row height is rounded down: height 265 with 26
                            // letters gives 10 px rows, so y 265 yields 26 and is clamped to 25.
                            if (position >= indexListView.getAdapter().getCount()) {
                                position = indexListView.getAdapter().getCount() - 1;
                            }
                            sourceListView.setSelection(indexItemList.get(position).getPosition());
                            mTextDialog.setText(indexItemList.get(position).getCharactor());
                        }
                        // The bubble is shown even when y lies outside the index.
                        mTextDialog.setVisibility(VISIBLE);
                    }
					break;
				// Same mapping as on down, but here the list scrolls even without a bubble.
				case MotionEvent.ACTION_MOVE:
                    int y = (int) ev.getY();
                    int height = indexListView.getHeight();
                    if (y >= 0 && y <= height && indexListView.getAdapter().getCount() > 0) {
                        int itemNum = Math.max(1, height / indexListView.getAdapter().getCount());
                        int position = y / itemNum;
                        if (y % itemNum == 0 && position > 0) {
                            position--;
                        }
                        if (position < 0) position = 0;
                        if (position >= indexListView.getAdapter().getCount()) {
                            position = indexListView.getAdapter().getCount() - 1;
                        }
                        sourceListView.setSelection(indexItemList.get(position).getPosition());
                        if (mTextDialog != null) {
                            mTextDialog.setText(indexItemList.get(position).getCharactor());
                        }
                    }
					break;
				case MotionEvent.ACTION_UP:
					if (mTextDialog != null) {
						mTextDialog.setVisibility(View.GONE);
					}
					break;
				default:
					break;
				}
				// Returning false lets the ListView handle the touch as well, so a tap also
				// reaches onItemClick.
				return false;
			}
		});
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Each row view must carry its IndexItem under this tag id.
		IndexItem item = (IndexItem) v.getTag(R.id.email_tag_first);
		sourceListView.setSelection(item.getPosition());
	}

	/**
	 * Within the touch handler only ACTION_UP hides the bubble; this hides it from outside.
	 */
	public void setTextDialogDismiss() {
		if (mTextDialog != null) {
			mTextDialog.setVisibility(View.GONE);
		}
	}
}

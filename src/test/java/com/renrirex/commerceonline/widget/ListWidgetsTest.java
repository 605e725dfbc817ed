/*
 * Exercises the shared list widgets on a bare Activity under the plain Application. Each test
 * builds a widget, gives it an adapter and a listener, and lays it out at a fixed 480x800 through
 * layout(). It then drives the widget with clicks, raw touch events or a broadcast. XListView is
 * checked for one load at a time and none after finishLoadMore. MySlideDeleteListView is checked
 * for delete callbacks and receiver cleanup, a reused SlideDeleteView2 row for closing on a
 * broadcast, MyListView for its header row, and StickyListHeadersListView for per-section headers
 * fed by SectionedAdapter.
 */
package com.renrirex.commerceonline.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shared list widgets as the screens use them: load-more lists, slide-to-delete history,
 * pull-to-refresh and sectioned lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ListWidgetsTest {

	/**
	 * Rebuilt in setUp before every test, so no content view or list carries over between tests.
	 */
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Makes the list the activity's content inside a FrameLayout and forces an exact 480x800
	 * measure and layout, so the list is attached and sized as on a device. In the receiver test
	 * the receiver count rises only after this call.
	 */
	private void layout(View list) {
		FrameLayout root = new FrameLayout(activity);
		root.addView(list, new FrameLayout.LayoutParams(480, 800));
		activity.setContentView(root);
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
	}

	@Test
	public void xListViewLoadsMoreOnceUntilStoppedAndNotAfterFinish() {
		XListView list = new XListView(activity);
		// A one-element array lets the anonymous listener count into a final local.
		final int[] loads = new int[1];
		list.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() {
			}

			public void onLoadMore() {
				loads[0]++;
			}
		});
		List<String> data = new ArrayList<String>(Arrays.asList("a", "b"));
		// XListView's two-argument setAdapter is used; with it, the count below is the two data
		// rows plus one footer.
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, data), true);
		layout(list);

		// Rows index the data directly: the footer comes after them and there is no header row.
		assertEquals(3, list.getCount());
		assertEquals("a", list.getItemAtPosition(0));

		// Two taps before any stopLoadMore: the first starts a load, and the second is ignored
		// while that load runs, so loads stays at 1.
		list.mFooterView.performClick();
		list.mFooterView.performClick();
		assertEquals("a second tap while loading starts no second load", 1, loads[0]);

		// stopLoadMore ends the current load and re-arms the footer, so the next tap takes loads
		// from 1 to 2.
		list.stopLoadMore();
		list.mFooterView.performClick();
		assertEquals(2, loads[0]);

		// Order matters: after stopLoadMore then finishLoadMore, a footer tap no longer reaches
		// onLoadMore and loads stays at 2.
		list.stopLoadMore();
		list.finishLoadMore();
		list.mFooterView.performClick();
		assertEquals("nothing more loads once the last page came", 2, loads[0]);
	}

	@Test
	public void slideDeleteTellsListenerTheItemBeforeRemovingIt() {
		MySlideDeleteListView list = new MySlideDeleteListView(activity);
		final List<String> history = new ArrayList<String>(Arrays.asList("宝钢", "梅钢", "湛江"));
		final List<String> deleted = new ArrayList<String>();
		// The adapter is an inner class of the list, so it is created through the list instance;
		// the asserts below show it removes from the very history list it was given.
		MySlideDeleteListView.MySlideDeleteAdapter adapter = list.new MySlideDeleteAdapter(history);
		list.setAdapter(adapter);
		// The listener looks up history.get(position), so the deleted list can only contain 梅钢 if
		// the callback runs while the item is still in place.
		list.setOnDeleteItemClickListener(new CommonSlideDeleteListView.OnDeleteItemClickListener() {
			public void onClick(int position) {
				deleted.add(history.get(position));
			}
		});
		layout(list);

		// getView is called directly for position 1: child 0 is the label and child 1 the delete
		// control, whose one click both notifies and removes.
		ViewGroup row = (ViewGroup) adapter.getView(1, null, list);
		assertEquals("梅钢", ((TextView) row.getChildAt(0)).getText().toString());
		row.getChildAt(1).performClick();

		assertEquals(Arrays.asList("梅钢"), deleted);
		// After removal the list closes up: 宝钢 and 湛江 remain and the adapter count drops from 3 to
		// 2.
		assertEquals(Arrays.asList("宝钢", "湛江"), history);
		assertEquals(2, adapter.getCount());
	}

	@Test
	public void slideDeleteRowsLetGoOfTheirReceiversWhenTheListLeaves() {
		// Baseline of receivers registered on the application, compared after the list is attached
		// and again after it is replaced.
		int before = shadowOf(activity.getApplication()).getRegisteredReceivers().size();
		MySlideDeleteListView list = new MySlideDeleteListView(activity);
		list.setAdapter(list.new MySlideDeleteAdapter(new ArrayList<String>(Arrays.asList("宝钢", "梅钢"))));
		layout(list);
		assertTrue(shadowOf(activity.getApplication()).getRegisteredReceivers().size() > before);
		// Replacing the content detaches the list; the count must return exactly to the baseline,
		// so every row's receiver has been unregistered.
		activity.setContentView(new FrameLayout(activity));
		assertEquals(before, shadowOf(activity.getApplication()).getRegisteredReceivers().size());
	}

	@Test
	public void slideDeleteRowReusedForAnotherItemClosesWhenAnotherRowIsPressed() {
		// Anonymous adapter whose getView(int) builds a SlideDeleteView2 with a label and a delete
		// button under the sdv and btn_delete ids; no view holder state or setViews work is needed
		// here.
		BaseCommonSlideDeleteAdapter<String> adapter = new BaseCommonSlideDeleteAdapter<String>(activity,
				new ArrayList<String>(Arrays.asList("宝钢", "梅钢")), null) {
			public BaseViewHolder getViewHolder() {
				return new BaseViewHolder() {
				};
			}

			public void setViews(int position) {
			}

			public View getView(int position) {
				SlideDeleteView2 row = new SlideDeleteView2(activity);
				row.setId(R.id.sdv);
				row.addView(new TextView(activity));
				Button delete = new Button(activity);
				delete.setId(R.id.btn_delete);
				row.addView(delete);
				return row;
			}
		};
		// the row made for 宝钢 is scrolled out and reused for 梅钢, which the user slides open
		SlideDeleteView2 row = (SlideDeleteView2) adapter.getView(1, adapter.getView(0, null, null), null);
		// The row is measured and laid out by hand because it is never attached to a window.
		row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		row.layout(0, 0, 480, row.getMeasuredHeight());
		// Down at x=400, move to x=100, then up: a 300-pixel leftward drag that must leave the row
		// scrolled open (scrollX > 0).
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 10, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 10, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 10, 0));
		assertTrue(row.getScrollX() > 0);

		// a press on row 0 (宝钢) closes every other open row
		activity.sendBroadcast(new Intent("upOrDown").putExtra("position", 0));
		// The broadcast is delivered through the main looper, and a second of looper time also
		// lets timed work run. computeScroll is called by hand because nothing draws the row, and
		// it applies the pending scroll so scrollX reads back 0.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		row.computeScroll();
		assertEquals(0, row.getScrollX());
	}

	@Test
	public void pullToRefreshListHasHeaderRowAndRefreshesOnDemand() {
		MyListView list = new MyListView(activity);
		final int[] refreshes = new int[1];
		// The setter's lower-case name is the widget's own.
		list.setonRefreshListener(new MyListView.OnRefreshListener() {
			public void onRefresh() {
				refreshes[0]++;
			}
		});
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				Arrays.asList("x", "y")));
		layout(list);

		// Screens subtract one from the clicked position: row 0 is the refresh header.
		assertEquals(3, list.getCount());
		// Positions shift by one for the header: data index 0 (x) sits at position 0+1=1, and
		// getCount is 2 items plus the header, 3.
		assertEquals("x", list.getItemAtPosition(1));
		// onRefresh is called directly instead of by a pull gesture; one listener call after
		// onRefreshComplete shows it fired exactly once.
		list.onRefresh();
		list.onRefreshComplete();
		assertEquals(1, refreshes[0]);
	}

	@Test
	public void stickyListShowsOneHeaderPerSectionAndReportsHeaderClicks() {
		// Anna and Alex share header id 'A', and Bert starts section 'B' at position 2.
		final List<String> names = Arrays.asList("Anna", "Alex", "Bert");
		StickyListHeadersListView list = new StickyListHeadersListView(activity);
		list.setAdapter(new SectionedAdapter(names));
		// Both slots start at -1, so a header click that is never reported fails both asserts.
		final long[] clicked = { -1, -1 };
		list.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
			public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId,
					boolean currentlySticky) {
				clicked[0] = itemPosition;
				clicked[1] = headerId;
			}
		});
		layout(list);

		// Rows come from the list's own wrapping adapter: child 0 is the header and child 1 the
		// item. The header shows only on a section's first row, so position 1 (Alex) has it GONE.
		ViewGroup first = (ViewGroup) list.getAdapter().getView(0, null, list);
		ViewGroup second = (ViewGroup) list.getAdapter().getView(1, null, list);
		ViewGroup third = (ViewGroup) list.getAdapter().getView(2, null, list);
		assertEquals(View.VISIBLE, first.getChildAt(0).getVisibility());
		assertEquals(View.GONE, second.getChildAt(0).getVisibility());
		assertEquals(View.VISIBLE, third.getChildAt(0).getVisibility());
		assertEquals("Bert", ((TextView) third.getChildAt(1)).getText().toString());

		// Clicking Bert's header must report item position 2 and header id 'B', which assertEquals
		// compares as a long char code.
		third.getChildAt(0).performClick();
		assertEquals(2, clicked[0]);
		assertEquals('B', clicked[1]);
	}

	/**
	 * Sections names by first letter: getHeaderView shows that letter and getHeaderId returns its
	 * char value, so consecutive names with the same letter share one header. An empty name would
	 * throw in both methods.
	 */
	private class SectionedAdapter extends BaseAdapter implements StickyListHeadersAdapter {
		private final List<String> names;

		SectionedAdapter(List<String> names) {
			this.names = names;
		}

		public int getCount() {
			return names.size();
		}

		public Object getItem(int position) {
			return names.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A convertView is reused as a TextView and given the new name, so a recycled row
			// never keeps the old text.
			TextView tv = convertView != null ? (TextView) convertView : new TextView(activity);
			tv.setText(names.get(position));
			return tv;
		}

		public View getHeaderView(int position, View convertView, ViewGroup parent) {
			TextView tv = convertView != null ? (TextView) convertView : new TextView(activity);
			tv.setText(names.get(position).substring(0, 1));
			return tv;
		}

		public long getHeaderId(int position) {
			return names.get(position).charAt(0);
		}
	}
}

/*
 * Shows a scrollable list of circle topics that loads page by page and can be filtered by a typed
 * keyword. Server results land in topics, and refreshDisplayedTopics copies them into
 * displayedTopics, the list the adapter draws. Typing is debounced through searchHandler, which
 * either reloads the first page (empty text) or starts a search. Paging and searching share
 * topics, so searchRefCount, searchGeneration and searchResets decide which server replies may
 * still change it. Tapping a row opens its detail screen.
 */
package com.welbefen.kit.internal.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.CircleTopicApi;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.circle.TopicAttachmentPO;
import com.welbefen.kit.TopicListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CircleTopicsListActivity extends BaseActivity {

  /**
   * Backing list handed to the adapter in onCreate; it is refilled in place rather than replaced
   * so the adapter keeps the same reference.
   */
  private List<TopicAttachmentPO> displayedTopics = new ArrayList<TopicAttachmentPO>();

  /**
   * Topics gathered from the server: pages are appended, while a reload or search clears them
   * first.
   */
  private List<TopicAttachmentPO> topics = new ArrayList<TopicAttachmentPO>();

  private TopicListAdapter topicsAdapter;

  /**
   * Static, so all instances share one worker thread; the search task only posts its work back to
   * the UI thread.
   */
  private static ExecutorService mExecutor = Executors.newSingleThreadExecutor();

  private TextView titleText;

  private ImageButton titleLeftButton;

  private EditText searchInput;

  private ImageView clearSearchIcon;

  private ProgressBar firstloading;

  private CircleTopicApi topicService;

  private ListView list;

  private ImageView nodata;

  /**
   * Assigned near the end of onCreate, after the text watcher that uses it is registered but
   * before the user can type.
   */
  private Handler searchHandler = null;

  /**
   * Time of the previous non-empty keystroke, used to drop a search still waiting in the debounce
   * window.
   */
  private long searchTimestamp = 0;

  /**
   * Number of searches awaiting a reply; while above zero, paging is blocked and page results are
   * ignored. Static, so it is shared across instances.
   */
  private static int searchRefCount = 0;

  /** Bumped on each search and each clear; only the latest search may change topics. */
  private int searchGeneration = 0;

  /** Bumped on each clear; searches started before it no longer count in searchRefCount. */
  private int searchResets = 0;

  /**
   * True only after a page or reload brought a non-empty result; it gates the scroll-triggered
   * load of the next page.
   */
  private boolean isNeedContinueLoad = false;

  /**
   * Copies topics into the adapter list, toggles the empty-state image and redraws the list.
   */
  private void refreshDisplayedTopics() {
    displayedTopics.clear();
    displayedTopics.addAll(topics);
    if (displayedTopics.isEmpty()) {
      nodata.setVisibility(View.VISIBLE);
    } else {
      nodata.setVisibility(View.GONE);
    }
    topicsAdapter.notifyDataSetChanged();
  }

  /**
   * Requests the page after the last loaded topic's id, or from -1 when nothing is loaded or the
   * last entry is null.
   */
  private synchronized void loadNextPage() {
    int last_id = -1;
    if (!topics.isEmpty()) {
      TopicAttachmentPO last_atch = topics.get(topics.size() - 1);
      if (last_atch != null)
        last_id = last_atch.getId();
    }

    // The id is worked out first, but no request is sent while a search is pending.
    if (searchRefCount > 0) {
      return;
    }

    firstloading.setVisibility(View.VISIBLE);
    topicService.loadTopics(last_id, new ApiCallback(this) {
      @Override
      public void failure(MXError error) {
        isNeedContinueLoad = false;
        super.failure(error);
        firstloading.setVisibility(View.GONE);
      }

      @Override
      public void success(Object responseResult) {
        firstloading.setVisibility(View.GONE);
        // A search that started while this page was loading takes over topics, so the page is
        // dropped.
        if (responseResult != null && searchRefCount == 0) {
          List<TopicAttachmentPO> _topics = (List<TopicAttachmentPO>) responseResult;
          if (!_topics.isEmpty()) {
            topics.addAll(_topics);
            refreshDisplayedTopics();
            // Allows the next scroll to the bottom to fetch another page; an empty page ends
            // paging.
            isNeedContinueLoad = true;
          } else {
            isNeedContinueLoad = false;
          }
        } else {
          isNeedContinueLoad = false;
        }
      }
    });
  }

  /**
   * Fetches the first page (id -1) and replaces topics only when it is non-empty, so an empty
   * reply keeps the old list.
   */
  public void reloadTopics() {
    firstloading.setVisibility(View.VISIBLE);
    nodata.setVisibility(View.GONE);
    topicService.loadTopics(-1, new ApiCallback(this) {
      @Override
      public void failure(MXError error) {
        isNeedContinueLoad = false;
        firstloading.setVisibility(View.GONE);
        super.failure(error);
      }

      @Override
      public void success(Object responseResult) {
        firstloading.setVisibility(View.GONE);
        if (responseResult != null) {
          List<TopicAttachmentPO> _topics = (List<TopicAttachmentPO>) responseResult;
          if (_topics != null && !_topics.isEmpty()) {
            topics.clear();
            topics.addAll(_topics);
            isNeedContinueLoad = true;
          } else {
            isNeedContinueLoad = false;
          }
        } else {
          isNeedContinueLoad = false;
        }
        // Runs on every successful reply so the empty-state image reflects the current topics.
        refreshDisplayedTopics();
      }
    });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Keeps the keyboard hidden on entry and stops the window from resizing when it opens.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    setContentView(R.layout.mx_message_topic_list);
    topicService = new CircleTopicApi();
    titleLeftButton = (ImageButton) this.findViewById(R.id.title_left_button);
    titleText = (TextView) this.findViewById(R.id.title_name);
    titleLeftButton.setVisibility(View.VISIBLE);
    titleLeftButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        finish();
      }
    });
    list = (ListView) this.findViewById(R.id.list);
    firstloading = (ProgressBar) this.findViewById(R.id.firstloading);
    nodata = (ImageView) this.findViewById(R.id.nodata);
    searchInput = (EditText) this.findViewById(R.id.searchName);
    clearSearchIcon = (ImageView) this.findViewById(R.id.remove_icon);
    topicsAdapter = new TopicListAdapter(this, displayedTopics, 0);
    list.setAdapter(topicsAdapter);
    titleText.setText(R.string.mx_work_circle_message_topics);

    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        // Indexes displayedTopics because that is the list the adapter shows at this position.
        TopicAttachmentPO topic = displayedTopics.get(position);
        Intent intent = new Intent(CircleTopicsListActivity.this, TopicsDetailActivity.class);
        intent.putExtra("topic_id", topic.getId());
        intent.putExtra("topic_name", topic.getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
      }
    });

    list.setOnTouchListener(new View.OnTouchListener() {

      @Override
      public boolean onTouch(View arg0, MotionEvent arg1) {
        if (searchInput != null) {
          InputMethodManager imm =
              (InputMethodManager) CircleTopicsListActivity.this
                  .getSystemService(Context.INPUT_METHOD_SERVICE);
          imm.hideSoftInputFromWindow(searchInput.getWindowToken(),
              InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Returning false lets the list still scroll and take clicks after the keyboard is hidden.
        return false;
      }
    });

    list.setOnScrollListener(new AbsListView.OnScrollListener() {

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
          int totalItemCount) {

      }

      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
          case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            // Fires once scrolling stops with the final row visible, paging is allowed and no
            // search is pending.
            if (list.getLastVisiblePosition() == (list.getCount() - 1) && isNeedContinueLoad
                && searchRefCount == 0) {
              loadNextPage();
              // Cleared right after the request so further idle events do not ask again until a
              // page result sets it back.
              isNeedContinueLoad = false;
            }
            break;
        }
      }
    });

    searchInput.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        String keyword = arg0.toString();
        // Empty or blank text cancels any pending search: the counters reset so replies from
        // earlier searches are ignored, and the reload is sent without delay.
        if (keyword.trim().length() == 0) {
          clearSearchIcon.setVisibility(View.GONE);
          searchRefCount = 0;
          searchGeneration++;
          searchResets++;
          searchHandler.removeMessages(0);
          Message msg = searchHandler.obtainMessage(0, arg0.toString());
          searchHandler.sendMessage(msg);
        } else {
          clearSearchIcon.setVisibility(View.VISIBLE);
          long now = System.currentTimeMillis();
          // Debounce: keystrokes at 0 ms and 300 ms leave only the second message, which fires at
          // 800 ms. When the gap is 500 ms or more, the earlier message has already fired.
          if (now - searchTimestamp < 500) {
            searchHandler.removeMessages(0);
          }
          searchTimestamp = now;
          Message msg = searchHandler.obtainMessage(0, arg0.toString());
          searchHandler.sendMessageDelayed(msg, 500);
        }
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

      @Override
      public void afterTextChanged(Editable s) {}
    });

    clearSearchIcon.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        nodata.setVisibility(View.GONE);
        // Emptying the text goes through the watcher's blank branch, which reloads the first page.
        searchInput.setText("");
        searchRefCount = 0;
      }
    });

    searchHandler = new Handler() {

      @Override
      public void handleMessage(Message msg) {
        final String keyword = (String) msg.obj;
        // Blank keywords reload the first page; anything else starts a server search.
        if (keyword == null || keyword.trim().length() == 0) {
          reloadTopics();
        } else {
          mExecutor.submit(new Runnable() {

            @Override
            public void run() {
              try {
                runOnUiThread(new Runnable() {

                  @Override
                  public void run() {
                    // Each search raises the pending count, takes a new generation and notes the
                    // current reset count, so its reply can be matched against later searches and
                    // clears.
                    searchRefCount++;
                    final int generation = ++searchGeneration;
                    final int resets = searchResets;
                    firstloading.setVisibility(View.VISIBLE);
                    // The list is emptied before the request so only this search's results can
                    // refill it.
                    topics.clear();
                    topicService.searchTopics(keyword, new ApiCallback(CircleTopicsListActivity.this) {

                      @Override
                      public void failure(MXError error) {
                        super.failure(error);
                        // Only replies from searches started since the last clear decrement the
                        // count. Example: a search starts (count 1), the user clears (count 0,
                        // resets 1), and the late reply leaves the count at 0 instead of -1.
                        if (resets == searchResets) {
                          searchRefCount--;
                        }
                        if (searchRefCount == 0) {
                          firstloading.setVisibility(View.GONE);
                        }
                      }

                      @SuppressWarnings("unchecked")
                      @Override
                      public void success(Object responseResult) {
                        // Example: searches A (generation 1) and B (generation 2) are pending,
                        // count 2. A returns: count 1, spinner kept, and its result is dropped
                        // because 1 is not 2. B returns: count 0, spinner hidden, results shown.
                        if (resets == searchResets) {
                          searchRefCount--;
                        }
                        if (searchRefCount == 0) {
                          firstloading.setVisibility(View.GONE);
                        }
                        if (generation != searchGeneration) {
                          return;
                        }
                        if (responseResult != null) {
                          List<TopicAttachmentPO> _topics =
                              (List<TopicAttachmentPO>) responseResult;
                          if (_topics != null && !_topics.isEmpty()) {
                            topics.addAll(_topics);
                          }
                        }
                        // Search results are not paged, so scrolling to the bottom does not load
                        // more.
                        isNeedContinueLoad = false;
                        refreshDisplayedTopics();
                      }
                    });
                  }
                });
              } catch (Exception ex) {
                ex.printStackTrace();
              }
            }
          });
        }
      }
    };

    // Fills the list with the first page as soon as the screen is built.
    reloadTopics();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
      // Back closes the screen and consumes the key; other keys get the default handling.
      case KeyEvent.KEYCODE_BACK:
        finish();
        return true;
      default:
        return super.onKeyDown(keyCode, event);
    }
  }
}

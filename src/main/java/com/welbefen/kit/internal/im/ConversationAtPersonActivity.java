/*
 * Lets the user pick one contact to mention from the list passed in the launching intent, and
 * returns that contact's name to the caller. handleIntentData copies the list into allPeoples and
 * filteredPeoples and builds peopleIndex, one search key per contact. displayedPeoples is what the
 * adapter shows, and prepareViewData refills it from filteredPeoples. Each text change sends the
 * trimmed text to searchHandler on the main thread, which runs non-empty searches on the thread
 * pool and hands results back through searchResultHandler, tagged with searchSeq so stale results
 * are dropped. A tap on a contact sets RESULT_OK and finishes with the name and the echoed index.
 */
package com.welbefen.kit.internal.im;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welbefen.kit.ContactPeopleAdapter;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.contact.ContactPeople;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("UseSparseArrays")
public class ConversationAtPersonActivity extends BaseActivity {


    /**
     * Input extra read in handleIntentData; a missing or empty list leaves every list empty and
     * the no-data image shown.
     */
    public static final String EXTRA_CONTACT_PEOPLES = "contact_peoples";

    /**
     * Result extra holding the chosen contact's person name.
     */
    public static final String EXTRA_CONVERSATION_AT_RESULT = "conversation_at_result";

    /**
     * Read from the launching intent and copied unchanged into the result; it is -1 when the
     * caller did not set it.
     */
    public static final String EXTRA_CONTACT_AT_INDEX = "contact_at_index";

    // 用于页面显示
    private List<ContactPeople> displayedPeoples = new ArrayList<ContactPeople>();

    // 用于筛选过滤
    private List<ContactPeople> filteredPeoples = new ArrayList<ContactPeople>();

    // 所有联系人
    private List<ContactPeople> allPeoples = new ArrayList<ContactPeople>();

    /**
     * Maps a combined search key (the name, then short pinyin and full pinyin when present, joined
     * by '|') to its contact; contacts with identical keys keep only the later one, so it can hold
     * fewer entries than allPeoples.
     */
    private Map<String, ContactPeople> peopleIndex = new HashMap<String, ContactPeople>();

    // 联系人列表
    private ListView listView = null;

    private EditText searchView = null;

    // 左侧按钮区域
    private ImageButton leftbutton = null;

    // 搜索框删除按钮
    private ImageView removeIcon = null;

    // 暂时不存在联系人
    private ImageView nodata = null;

    // 联系人Adapter
    private ContactPeopleAdapter peopleAdapter = null;

    // 单选返回码
    private int resultCode = RESULT_CANCELED;

    /**
     * Reused for the single result and only filled in sendSingleResult.
     */
    private Intent resultIntent = new Intent();

    /**
     * Created in initView without an explicit Looper, so it runs on the main thread; it receives
     * each trimmed search text.
     */
    private Handler searchHandler = null;

    /**
     * Main-thread handler that applies finished background searches; arg1 carries the search
     * number.
     */
    private Handler searchResultHandler = null;

    // Number of the latest search; results of older searches are dropped.
    private int searchSeq = 0;

    /**
     * Runs searchPeoples off the main thread and is shut down in onDestroy.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(10);


    private void addListClickListener() {
        listView.setOnItemClickListener(new OnItemClickListener() {
            // The footer sits at position displayedPeoples.size(), so only taps on a real contact
            // return a result.
            public void onItemClick(AdapterView<?> parent, View view, int listPosition, long id) {
                // 忽略对列表底部footer的点击
                if (listPosition != displayedPeoples.size()) {
                    ContactPeople people = displayedPeoples.get(listPosition);
                    // Set before sendSingleResult, which passes resultCode to setResult.
                    resultCode = RESULT_OK;
                    sendSingleResult(people);
                }
            }
        });
    }


    /**
     * Returns every contact whose index key contains searchString as a case-sensitive substring,
     * e.g. key "Li Lei|ll|lilei" matches "lil" through the full pinyin; the order follows the
     * HashMap, not the original list. It runs on a pool thread and only reads peopleIndex.
     */
    private List<ContactPeople> searchPeoples(String searchString) {
        List<ContactPeople> result = new ArrayList<ContactPeople>();
        Iterator<Entry<String, ContactPeople>> iterator = peopleIndex.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, ContactPeople> entry = iterator.next();
            String key = entry.getKey();
            if (key.contains(searchString)) {
                result.add(entry.getValue());
            }
        }
        return result;
    }


    /**
     * Finishes without calling setResult, so the caller receives RESULT_CANCELED with no data.
     */
    private boolean handleBackKey() {
        finish();
        return true;
    }


    @SuppressWarnings("unchecked")
    private void handleIntentData() {
        Intent intent = getIntent();
        Serializable contactPeopleS = intent.getSerializableExtra(EXTRA_CONTACT_PEOPLES);
        List<ContactPeople> list = (List<ContactPeople>) contactPeopleS;
        // A null or empty extra adds nothing, leaving all three lists empty.
        if (list != null && !list.isEmpty()) {
            allPeoples.addAll(list);
            filteredPeoples.addAll(list);
            for (ContactPeople people : list) {
                // The key starts with the name and appends each non-empty pinyin form after a '|',
                // so a contact without pinyin is found by name only.
                String key = people.getPerson_name();
                if (people.getShort_pinyin() != null && !"".equals(people.getShort_pinyin())) {
                    key += "|" + people.getShort_pinyin();
                }
                if (people.getPinyin() != null && !"".equals(people.getPinyin())) {
                    key += "|" + people.getPinyin();
                }
                peopleIndex.put(key, people);
            }
        }
    }


    /**
     * 用于确定主题栏
     */
    private void initSystemTitle() {
        TextView systemTitle = (TextView) findViewById(R.id.title);
        systemTitle.setText(R.string.mx_conversation_at_person);
        leftbutton = (ImageButton) findViewById(R.id.title_left_button);
        leftbutton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                handleBackKey();
            }
        });
    }


    private void initView() {
        setContentView(R.layout.mx_conversation_at_people);
        nodata = (ImageView) findViewById(R.id.nodata);
        listView = (ListView) findViewById(R.id.contact_list);
        searchView = (EditText) findViewById(R.id.searchName);
        searchView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the trimmed text is non-empty;
                // whitespace-only text counts as empty.
                if (s.toString().trim().length() == 0) {
                    removeIcon.setVisibility(View.GONE);
                }
                else {
                    removeIcon.setVisibility(View.VISIBLE);
                }
                // Every change, clearing included, goes through searchHandler, so each one gets a
                // new search number.
                Message message = searchHandler.obtainMessage(0, s.toString().trim());
                searchHandler.sendMessage(message);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        removeIcon = (ImageView) findViewById(R.id.remove_icon);
        removeIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing fires onTextChanged, which restores the full list.
                searchView.setText("");
            }
        });
        searchHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // Incrementing here also invalidates any search still running, including when the
                // new text is empty.
                final int seq = ++searchSeq;
                filteredPeoples.clear();
                final String keyword = (String) msg.obj;
                // An empty keyword is served at once from allPeoples without using the pool.
                if (keyword == null || keyword.trim().length() == 0) {
                    filteredPeoples.addAll(allPeoples);
                    prepareViewData();
                }
                else {
                    executorService.submit(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                List<ContactPeople> result = searchPeoples(keyword);
                                if (result != null) {
                                    // The search number goes in arg1 so the result handler can
                                    // compare it with searchSeq.
                                    Message message = searchResultHandler.obtainMessage(0, seq, 0, result);
                                    searchResultHandler.sendMessage(message);
                                }
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        };

        searchResultHandler = new Handler() {

            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message msg) {
                // Drops results of a superseded search: typing "l" (search 1) then "li" (search 2)
                // makes searchSeq 2, so if search 1 finishes last, its arg1 of 1 fails this check.
                if (msg.arg1 != searchSeq) {
                    return;
                }
                List<ContactPeople> result = (List<ContactPeople>) msg.obj;
                filteredPeoples.addAll(result);
                prepareViewData();
            }
        };

        initSystemTitle();
    }


    /**
     * Copies filteredPeoples into the adapter's list and toggles the no-data image; peopleAdapter
     * must already exist, which onCreate ensures before the first call.
     */
    private void prepareViewData() {
        displayedPeoples.clear();
        if (filteredPeoples.isEmpty()) {
            nodata.setVisibility(View.VISIBLE);
            peopleAdapter.notifyDataSetChanged();
        }
        else {
            nodata.setVisibility(View.GONE);
            displayedPeoples.addAll(filteredPeoples);
            peopleAdapter.notifyDataSetChanged();
        }
    }


    private void sendSingleResult(ContactPeople people) {
        resultIntent.putExtra(EXTRA_CONVERSATION_AT_RESULT, people.getPerson_name());
        // getIntent() is the launching intent, so the caller's index is echoed back.
        resultIntent.putExtra(EXTRA_CONTACT_AT_INDEX, getIntent().getIntExtra(EXTRA_CONTACT_AT_INDEX, -1));
        setResult(resultCode, resultIntent);
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede initView, because that calls setContentView and window features cannot be
        // requested afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Data is loaded before the adapter is built and before prepareViewData, which needs
        // peopleAdapter set.
        handleIntentData();
        initView();
        peopleAdapter = new ContactPeopleAdapter(this, displayedPeoples);
        View footerView = LayoutInflater.from(this).inflate(R.layout.mx_list_divider_footer, null);
        // The footer's position equals displayedPeoples.size(), which the click listener skips.
        listView.addFooterView(footerView);
        listView.setAdapter(peopleAdapter);
        prepareViewData();
        addListClickListener();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            // Back is consumed and handled like the title button.
            case KeyEvent.KEYCODE_BACK:
                handled = handleBackKey();
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }


    @Override
    protected void onDestroy() {
        // shutdownNow interrupts pool threads so no search keeps running after the screen is gone.
        executorService.shutdownNow();
        super.onDestroy();
    }

}

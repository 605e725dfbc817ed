/*
 * Fetches a list of public accounts from the server, gives each one a first-letter sortKey, sorts
 * them, and shows them in a list that the search box filters by name. allDatas holds the full
 * sorted response, while dataList is the adapter's own list, refilled in place by searchData so
 * notifyDataSetChanged is enough. Network callbacks switch to the UI thread before touching the
 * dialog or the lists. Tapping a row opens a chat info screen from the message controller, and a
 * result carrying refresh=true fetches the list again.
 */
package com.velnevik.icolleague2.cmp.mycontacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velnevik.bean.PublicAccountBean;
import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.cmp.mycontacts.R;
import com.velnevik.icolleague2.cmp.mycontacts.adapter.PublicAccountAdapter;
import com.velnevik.icolleague2.cmp.mycontacts.service.request.GetUnAttentionPublicAccount;
import com.velnevik.icolleague2.cmp.mycontacts.service.response.PublicAccountAttentionResponse;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.PinyinUtil;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;

import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import okhttp3.Response;

/**
 * 系统服务号
 */
public class OfficeAccountUnAttentionActivity extends BaseActivity {
    private TextView mTitleTv;
    private TextView mBackTv;
    private ListView mListView;
    private PublicAccountAdapter adapter;
    /**
     * Full sorted list from the last successful response.
     */
    private List<PublicAccountBean> allDatas = new ArrayList<>();
    /**
     * List the adapter was built with; it is cleared and refilled, never replaced, so the adapter
     * keeps seeing it.
     */
    private List<PublicAccountBean> dataList = new ArrayList<>();
    private EditText searchEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_account);
        initView();
        initListeners();
        sendRequest();
    }

    private void initView() {
        mTitleTv = findViewById(R.id.header_bar_tv_title);
        mBackTv = findViewById(R.id.header_bar_tv_back);
        mTitleTv.setText(R.string.contact_more_public_title);
        mBackTv.setVisibility(View.VISIBLE);
        mListView = findViewById(R.id.contact_listview);
        searchEt = findViewById(R.id.search_et);
        adapter = new PublicAccountAdapter(this, dataList);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // With no message controller the tap does nothing.
                if (ICContext.getInstance().getMessageController() != null) {
                    Intent intent = ICContext.getInstance().getMessageController().getOfficeAccountChatInfoIntent(OfficeAccountUnAttentionActivity.this);
                    intent.putExtra("publicAccount", (Serializable) dataList.get(i));
                    intent.putExtra("id", dataList.get(i).id);
                    // Request code 111 is what onActivityResult checks before reloading.
                    startActivityForResult(intent, 111);
                }

            }
        });

    }

    private void initListeners() {
        mBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The keyword is not trimmed, so spaces take part in the match.
                String keyword = searchEt.getText().toString();
                searchData(keyword);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Case-sensitive substring match on name; an empty keyword restores the full list. It changes
     * the adapter's list, so it belongs on the UI thread.
     */
    public void searchData(String keyword) {
        dataList.clear();
        if (TextUtils.isEmpty(keyword)) {
            dataList.addAll(allDatas);
        } else {
            for (int i = 0; i < allDatas.size(); i++) {
                if (allDatas.get(i).name.contains(keyword)) {
                    dataList.add(allDatas.get(i));
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void sendRequest() {
        GetUnAttentionPublicAccount request;
        try {
            request = new GetUnAttentionPublicAccount();
        } catch (IllegalStateException e) {
            // The request could not be built (e.g. no user id yet); nothing is sent.
            return;
        }
        // The progress dialog is shown only once a request exists, and both callbacks cancel it.
        DialogUtil.getInstance().showProgressDialog(this);
        NetWork.getInstance().sendRequest(request, new NetWorkCallback() {
            @Override
            public void success(String responseString, Response response, Object... args) {
                OfficeAccountUnAttentionActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DialogUtil.getInstance().cancelProgressDialog();
                            Gson gson = new Gson();
                            PublicAccountAttentionResponse main =gson.fromJson(responseString, PublicAccountAttentionResponse.class);
                            // Only code "1000" counts as success; allDatas is then replaced, and a
                            // null or empty data field leaves it empty.
                            if (main != null && TextUtils.equals("1000", main.code)) {
                                allDatas.clear();
                                if (main.data != null && main.data.size() > 0) {
                                    allDatas.addAll(main.data);
                                }
                                // Sorting happens before searchData("") so the shown list is in
                                // order.
                                initSortData();
                                searchData("");
                            } else {
                                // Any other code shows the server's message.
                                Toast.makeText(OfficeAccountUnAttentionActivity.this, main.message, Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            // Parse errors are printed and dropped; the dialog was already
                            // cancelled at the start of this block.
                            e.printStackTrace();
                        }

                    }
                });
            }

            @Override
            public void fail(int errorNo, String strMsg, Object... args) {
                OfficeAccountUnAttentionActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.getInstance().cancelProgressDialog();
                        Toast.makeText(OfficeAccountUnAttentionActivity.this, strMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Empty names are set to "name" so charAt(0) has a character to read. A first character from
     * '0' to '9' (48 to 57) gives "#", e.g. "9号" goes to "#". Any other name uses the first letter
     * of spellNoneTone's output, uppercased.
     */
    private void initSortData() {
        for (int i = 0; i < allDatas.size(); i++) {
            if (TextUtils.isEmpty(allDatas.get(i).name)) {
                allDatas.get(i).name = "name";
            }
            char firstChar = allDatas.get(i).name.charAt(0);
            if (firstChar >= 48 && firstChar <= 57) {
                allDatas.get(i).sortKey = "#";
            } else {
                PinyinUtil.spellNoneTone("English");
                String letter = PinyinUtil.spellNoneTone(allDatas.get(i).name);
                String capital = letter.charAt(0) + "";
                capital = capital.toUpperCase();
                allDatas.get(i).sortKey = capital;
            }

        }
        if (allDatas.size() > 0) {
            Collections.sort(allDatas, new sortByAlpha());
        }
        String lastFirstChart = "";
        // Marks the first row of each new sortKey with showIndex, e.g. keys A, A, B mark rows 0
        // and 2.
        for (int i = 0; i < allDatas.size(); i++) {
            String character = allDatas.get(i).sortKey.toUpperCase(Locale.getDefault());
            if (!character.equalsIgnoreCase(lastFirstChart)) {
                allDatas.get(i).showIndex = true;
                lastFirstChart = character;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the chat info screen returns refresh=true.
        if (requestCode == 111 && data != null && data.getBooleanExtra("refresh", false)) {
            sendRequest();
        }
    }

    private class sortByAlpha implements Comparator<PublicAccountBean> {
        /**
         * An English-locale Collator orders the sortKey strings.
         */
        private Comparator<Object> cpt = Collator.getInstance(Locale.ENGLISH);

        @Override
        public int compare(PublicAccountBean lhs, PublicAccountBean rhs) {
            return cpt.compare(lhs.sortKey, rhs.sortKey);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTitleTv = null;
        mBackTv = null;
        mListView = null;
        adapter = null;
        allDatas = null;
        dataList = null;
        searchEt = null;
    }
}

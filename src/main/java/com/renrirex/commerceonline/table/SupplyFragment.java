/*
 * Lists the supply-chain customers for the current staff member, with a search box, totals and an
 * alphabet side bar. onCreateView wires the views and adapter and starts a request with an empty
 * name. Each search action hides the keyboard and requests again with the typed name. A successful
 * response is cached, parsed, given sort letters by filledData, sorted and handed to the adapter,
 * and dataBeanList keeps that list for clicks and side-bar touches. Clicking a row stores the
 * customer in SupplyChainDataMgr and opens SupplyChainAct.
 */
package com.renrirex.commerceonline.table;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.address.contacts.widget.CharacterParser;
import com.renrirex.commerceonline.address.contacts.widget.MySideBar;
import com.renrirex.commerceonline.address.contacts.widget.PinyinComparator;
import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.NetCallBack;
import com.renrirex.commerceonline.com.NetEngine;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.locationDb.DBHelper;
import com.renrirex.commerceonline.supplychain.act.SupplyChainAct;
import com.renrirex.commerceonline.supplychain.dataMgr.SupplyChainDataMgr;
import com.renrirex.commerceonline.utils.PreferencesUtil;
import com.google.gson.Gson;
import com.velnevik.icolleague2.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SupplyFragment extends Fragment {
    private CharacterParser characterParser;
    /**
     * After setList this is the same list object the adapter holds, so adapter positions and
     * indices here match. It stays null until the first non-empty response arrives.
     */
    List<SupplyBean.DataBean> dataBeanList;
    /**
     * Set from outside through setDbHelper. The item-click handler uses it without a null check,
     * so it must be set before any row can be clicked.
     */
    private DBHelper dbHelper;
    EditText ex_content;
    public View inflate;
    ListView lv_gyl;
    MySideBar sideBar;
    SupplyAdapter supplyAdapter;
    private SupplyBean supplyChainBean;
    TextView tv_lingjian;
    TextView tv_model;
    TextView tv_total;

    public DBHelper getDbHelper() {
        return this.dbHelper;
    }

    public void setDbHelper(DBHelper dBHelper) {
        this.dbHelper = dBHelper;
    }

    @Override // android.app.Fragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override // android.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        // Inflated without a parent and returned as the fragment's root view.
        this.inflate = layoutInflater.inflate(R.layout.fg_gyl, null);
        ButterKnife.bind(this, this.inflate);
        this.lv_gyl = (ListView) this.inflate.findViewById(R.id.lv_gyl);
        this.tv_total = (TextView) this.inflate.findViewById(R.id.tv_total);
        this.tv_lingjian = (TextView) this.inflate.findViewById(R.id.tv_lingjian);
        this.tv_model = (TextView) this.inflate.findViewById(R.id.tv_model);
        this.sideBar = (MySideBar) this.inflate.findViewById(R.id.sidrbar);
        this.supplyAdapter = new SupplyAdapter(getActivity());
        this.characterParser = CharacterParser.getInstance();
        this.lv_gyl.setAdapter(this.supplyAdapter);
        // The first load sends an empty customerName; later loads come from the search action
        // below.
        getGYL("");
        this.ex_content = (EditText) this.inflate.findViewById(R.id.ex_content);
        this.ex_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override // android.widget.TextView.OnEditorActionListener
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Returning false for other actions leaves them to default handling.
                if (i != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                SupplyFragment.this.closeRuJ();
                SupplyFragment.this.getGYL(textView.getText().toString().trim());
                return true;
            }
        });
        this.lv_gyl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override // android.widget.AdapterView.OnItemClickListener
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // Rows show the sorted list, so look the clicked item up there
                SupplyBean.DataBean dataBean = SupplyFragment.this.dataBeanList.get(i);
                String customerId = dataBean.getCustomerId();
                String customerName = dataBean.getCustomerName();
                String customerType = dataBean.getCustomerType();
                // Records the visit through dbHelper before navigating, with the customer name as
                // the detail.
                SupplyFragment.this.dbHelper.insertOperation("汽车板", "智慧供应链", customerName);
                // The customer id and name are stored before startActivity so they are in place
                // when the activity starts. A null customer type leaves whatever type was stored
                // earlier.
                SupplyChainDataMgr.setCustomerId(customerId);
                SupplyChainDataMgr.setCustomerName(customerName);
                if (customerType != null) {
                    SupplyChainDataMgr.setCustomerType(customerType);
                }
                SupplyFragment.this.startActivity(new Intent(SupplyFragment.this.getActivity(), SupplyChainAct.class));
            }
        });
        this.sideBar.setOnTouchListener(new MySideBar.OnTouchListener() {
            @Override // com.renrirex.commerceonline.address.contacts.widget.MySideBar.OnTouchListener
            public void onTouching(char c) {
                // Jumps to the first row whose sort letter equals the touched character. If no row
                // matches, it shows a short toast.
                boolean found = false;
                for (int i = 0; i < SupplyFragment.this.dataBeanList.size(); i++) {
                    // Compares whole strings, so the touched character matches only rows whose
                    // sort letter is exactly that one character, such as "A" or "#".
                    if (String.valueOf(c).equals(SupplyFragment.this.dataBeanList.get(i).getSortLetters())) {
                        SupplyFragment.this.lv_gyl.setSelection(i);
                        found = true;
                        break;
                    }
                }
                if (found) {
                    return;
                }
                Toast.makeText(SupplyFragment.this.getActivity(), "该索引下没有数据", Toast.LENGTH_SHORT).show();
            }
        });
        return this.inflate;
    }

    private void getGYL(String customerName) {
        // Only customerName is URI-encoded, so typed text with spaces or non-ASCII characters is
        // escaped; for example, a space becomes %20.
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/supplyChain/supplyChain!queryCustomerList.action?token=" + Utils.getToken() + "&staffId=" + Utils.getUserId(getActivity()) + "&customerName=" + Uri.encode(customerName);
        LogUtil.showLargeLog("智慧供应链=111" + customerName);
        NetEngine.getInstance().doGetRequest(url, new NetCallBack() {
            @Override // com.renrirex.commerceonline.com.NetCallBack
            public void onFail(AppErr appErr) {
            }

            @Override // com.renrirex.commerceonline.com.NetCallBack
            public void onSucess(Object obj) {
                // The callback can arrive after the fragment has left its activity. Without this
                // check, the preference write and the dialog below would run without an activity.
                if (SupplyFragment.this.getActivity() == null) {
                    return;
                }
                // Responses that lack the text "status" are dropped before parsing, leaving the
                // current list unchanged.
                if (!obj.toString().contains("status")) {
                    return;
                }
                // The raw response is cached under the "supply" key before it is parsed.
                PreferencesUtil.setPreferences(SupplyFragment.this.getActivity(), "supply", obj.toString());
                SupplyFragment.this.supplyChainBean = new Gson().fromJson(obj.toString(), SupplyBean.class);
                // An empty data list shows a non-cancelable dialog and returns, so dataBeanList
                // and the adapter keep the previous result.
                if (SupplyFragment.this.supplyChainBean.getData().size() == 0) {
                    new AlertDialog.Builder(SupplyFragment.this.getActivity()).setTitle("温馨提示").setIcon(R.drawable.icon_zhq).setMessage("暂无权限查看").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override // android.content.DialogInterface.OnClickListener
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).setCancelable(false).show();
                    return;
                }
                SupplyFragment supplyFragment = SupplyFragment.this;
                // Sort letters are filled in before the sort and before the adapter sees the list,
                // because both the row headers and the side bar read them.
                supplyFragment.dataBeanList = supplyFragment.filledData(supplyFragment.supplyChainBean.getData());
                Collections.sort(SupplyFragment.this.dataBeanList, new PinyinComparator());
                int size = SupplyFragment.this.dataBeanList.size();
                SupplyFragment.this.tv_total.setText(size + "家");
                SupplyFragment.this.supplyAdapter.setList(SupplyFragment.this.dataBeanList);
                // Example: 12 customers with 5 of type "2" show 12家 as the total, 5家 in tv_model
                // and 7家 in tv_lingjian.
                SupplyFragment.this.tv_model.setText(SupplyFragment.this.supplyAdapter.calcType2Count() + "家");
                SupplyFragment.this.tv_lingjian.setText((size - SupplyFragment.this.supplyAdapter.calcType2Count()) + "家");
                // The side bar appears only when there are more than 10 rows. With 10 or fewer it
                // is hidden and its index is not rebuilt.
                if (SupplyFragment.this.dataBeanList.size() > 10) {
                    SupplyFragment.this.sideBar.setVisibility(View.VISIBLE);
                    SupplyFragment.this.setIndex();
                } else {
                    SupplyFragment.this.sideBar.setVisibility(View.GONE);
                }
            }
        });
    }

    protected void closeRuJ() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method is active and a focused view with a window
        // token exists; otherwise it does nothing.
        if (!inputMethodManager.isActive() || getActivity().getCurrentFocus() == null || getActivity().getCurrentFocus().getWindowToken() == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Builds the side bar's index from the distinct sort letters in list order; for example,
     * letters A, A, C give the index A, C. Assigning the new array and invalidating makes the bar
     * redraw with the new letters.
     */
    public void setIndex() {
        ArrayList arrayList = new ArrayList();
        int i = 0;
        while (i < this.dataBeanList.size()) {
            if (!arrayList.contains(this.dataBeanList.get(i).getSortLetters())) {
                arrayList.add(this.dataBeanList.get(i).getSortLetters());
            }
            i++;
        }
        // With no rows, the previous index stays in place.
        if (arrayList.size() < 1) {
            return;
        }
        String[] strArr = new String[arrayList.size()];
        i = 0;
        while (i < arrayList.size()) {
            strArr[i] = (String) arrayList.get(i);
            i++;
        }
        this.sideBar.index = strArr;
        this.sideBar.invalidate();
    }

    /**
     * Sets each entry's sort letter from the first character of the pinyin of its customer name.
     * It returns the same entry objects in a new list, in input order.
     */
    private List<SupplyBean.DataBean> filledData(List<SupplyBean.DataBean> list) {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            SupplyBean.DataBean dataBean = list.get(i);
            String selling = this.characterParser.getSelling(list.get(i).getCustomerName());
            // Replacing "zhongqing" with "chongqing" before the first letter is taken moves such
            // names from Z to C; for example, pinyin "zhongqinggangtie" gets sort letter "C".
            if (selling.contains("zhongqing")) {
                selling = selling.replace("zhongqing", "chongqing");
            }
            String upperCase = selling.substring(0, 1).toUpperCase();
            // Letters and digits keep their upper-cased first character. Anything else, such as
            // pinyin that starts with a symbol, is grouped under "#".
            if (upperCase.matches("[A-Z]") || upperCase.matches("[0-9]")) {
                dataBean.setSortLetters(upperCase.toUpperCase());
            } else {
                dataBean.setSortLetters("#");
            }
            arrayList.add(dataBean);
        }
        return arrayList;
    }
}

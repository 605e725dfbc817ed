/*
 * Shows a titled list of ChooseItem entries and hands the one the user taps to a
 * ChooseDialogListener before closing. The dialog type given to the constructor decides in
 * initDataMgr where the list comes from: a string-array resource, the customer list fetched
 * through DialogDataMgr, or the list passed to the five-argument constructor. Every source ends in
 * updateView. That method shows the hint layout for an empty list and otherwise sets a fresh
 * adapter. Item clicks index the dataList field, so each loader assigns that field before it
 * displays anything.
 */
package com.renrirex.commerceonline.com;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.core.BaseDialog;
import com.renrirex.commerceonline.workworld.dataMgr.ChooseItem;
import com.renrirex.commerceonline.workworld.dataMgr.DialogDataMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择框
 */
public class ChooseDialog extends BaseDialog {

    /**
     * Dialog type codes read by initDataMgr; a code with no case there, such as this one, loads no
     * list.
     */
    public static final int TYPE_GZQ = 2;
    /**
     * 需求类别
     */
    public static final int TYPE_DEMAND_TYPE = 0;
    /**
     * 客户展示类型
     */
    public static final int TYPE_CUSTOMER = 1;
    /**
     * 投诉类别
     */
    public static final int TYPE_COMPLAIN_TYPE = 3;
    /**
     * 专项类别
     */
    public static final int TYPE_SPECIAL_TYPE = 4;
    /**
     * 公司代码
     */
    public static final int TYPE_COMPANY_CODE = 5;
    /**
     * 签到类型
     */
    public static final int TYPE_SININ_TYPE = 6;
    /**
     * 外呼选择类别
     */
    public static final int TYPE_PHONE_CHOOSE_TYPE = 7;

    /**
     * When non-null, findViews shows it with a fixed suffix, and initCustomer puts it in its
     * failure toast.
     */
    private String titleName;
    /**
     * The two shorter constructors leave this at 0, which selects TYPE_DEMAND_TYPE.
     */
    private int dialogType;

    private TextView tv_title_name;

    /**
     * Shown by updateView for an empty list; nothing in this class hides it again.
     */
    protected LinearLayout ll_hint;
    protected LinearLayout pb_dialog;
    protected ListView lv_select;
    /**
     * Item clicks read positions from this field, so it must hold the list that is shown.
     */
    protected List<ChooseItem> dataList;
    private Button btn_close;
    /**
     * May be null, in which case a tap only closes the dialog.
     */
    protected ChooseDialogListener listener;
    /**
     * Read only when the customer list is requested, so setQueryString must be called before
     * initDataMgr runs; otherwise it stays null.
     */
    private String queryStr;

    public interface ChooseDialogListener {
        void onChoose(ChooseItem itemData);
    }

    /**
     * 构造函数
     *
     * @param context
     * @param cancelable
     * @param cancelListener
     */
    public ChooseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * 构造函数
     *
     * @param context
     */
    public ChooseDialog(Context context) {
        super(context);
    }

    /**
     * 构造函数
     *
     * @param context
     * @param theme
     */
    public ChooseDialog(Context context, int theme, int dialogType,
                        String titleStr) {
        // Leaves dataList null, so this form suits only types that build their own list;
        // TYPE_PHONE_CHOOSE_TYPE needs the five-argument form.
        super(context, theme);
        this.titleName = titleStr;
        this.dialogType = dialogType;
    }

    /**
     * 构造函数
     *
     * @param context
     * @param theme
     * @param dialogType
     * @param titleStr
     * @param dataList   需要展示的数据（不用去网络访问数据的）
     */
    public ChooseDialog(Context context, int theme, int dialogType,
                        String titleStr, List<ChooseItem> dataList) {
        super(context, theme);
        this.titleName = titleStr;
        this.dialogType = dialogType;
        this.dataList = dataList;
    }

    /**
     * 设置选择完的回调函数
     */
    public void setChooseDialogListener(ChooseDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.gzq_choose_dialog;
    }

    @Override
    public void findViews() {
        // The loaders called from initDataMgr use pb_dialog, ll_hint and lv_select, so these
        // lookups must happen first.
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        btn_close = (Button) findViewById(R.id.btn_close);
        lv_select = (ListView) findViewById(R.id.lv_select);
        pb_dialog = (LinearLayout) findViewById(R.id.pb_dialog);
        ll_hint = (LinearLayout) findViewById(R.id.ll_hint);

        if (null != titleName) {
            tv_title_name.setText(titleName + "选择");
        }
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The listener runs before dismiss, with the item at the same position in the dataList
        // field.
        lv_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onChoose(dataList.get(position));
                }
                dismiss();
            }
        });
    }

    @Override
    public void setViews() {

    }

    @Override
    public void initDataMgr() {
        // Only the customer type loads over the network; the resource-backed types share
        // initDialogContent.
        switch (dialogType) {
            case TYPE_CUSTOMER:
                initCustomer();
                break;
            case TYPE_DEMAND_TYPE:
                initDialogContent(R.array.array_demand_type_name);
                break;
            case TYPE_COMPLAIN_TYPE:
                initDialogContent(R.array.array_complain_type_name);
                break;
            case TYPE_SPECIAL_TYPE:
                initDialogContent(R.array.array_type);
                break;
            case TYPE_COMPANY_CODE:
                initDialogContent(R.array.array_company_code);
                break;
            case TYPE_SININ_TYPE:
                initDialogContent(R.array.array_signin_type);
                break;
            case TYPE_PHONE_CHOOSE_TYPE:
                initPhoneChoose();
            default:
                break;
        }
    }

    /**
     * 初始化数据
     *
     * @param arrayResId
     */
    private void initDialogContent(int arrayResId) {
        // Each string becomes one item named by the whole string, with the text before the first
        // hyphen as its id: 01-North gives id 01. A string with no hyphen is its own id.
        dataList = new ArrayList<>();
        String[] contentStrArray = mContext.getResources().getStringArray(
                arrayResId);
        for (int i = 0; i < contentStrArray.length; i++) {
            ChooseItem itemData = new ChooseItem();
            itemData.setmName(contentStrArray[i]);
            String[] tempStr = contentStrArray[i].split("-");
            // split drops trailing empty parts, so a string made only of hyphens gives an empty
            // array and its id stays unset.
            if (tempStr.length != 0)
                itemData.setmId(tempStr[0]);
            dataList.add(itemData);
        }
        updateView(dataList);
    }

    /**
     * 展示客户类别的数据
     */
    private void initCustomer() {
        // On failure the dialog is dismissed and this layout is not hidden first.
        pb_dialog.setVisibility(View.VISIBLE);
        DialogDataMgr.getInstance(mContext).getCustomerList(queryStr, new DialogDataMgr.DialogDataMgrListener() {
            @Override
            public void onSucess(List<ChooseItem> chooseItems) {
                pb_dialog.setVisibility(View.GONE);
                // The field is replaced so clicks index the items shown. Each callback item is
                // renamed in place to id-name: id C7 and name North become C7-North.
                dataList = new ArrayList<>();
                for (ChooseItem choose : chooseItems) {
                    choose.setmName(choose.getmId() + "-" + choose.getmName());
                    dataList.add(choose);
                }
                updateView(dataList);
            }

            @Override
            public void onFail(AppErr err) {
                // Only error type 0 shows a toast, but every failure closes the dialog.
                if (err.getErrType() == 0) {
                    MyToast.showToast(mContext, "获取" + titleName + "失败");
                }
                dismiss();
            }
        });
    }

    public void setQueryString(String queryStr) {
        this.queryStr = queryStr;
    }

    /**
     * 更新Adapter
     *
     * @param dataList
     */
    public void updateView(final List<ChooseItem> dataList) {
        // An empty list leaves any earlier adapter in place and only reveals the hint.
        if (dataList.size() == 0) {
            ll_hint.setVisibility(View.VISIBLE);
        } else {
            // The adapter reads the parameter while clicks read the field; every caller here
            // passes the field, which keeps the two in step.
            lv_select.setAdapter(new BaseAdapter() {

                @Override
                public int getCount() {
                    return dataList.size();
                }

                @Override
                public Object getItem(int position) {
                    return dataList.get(position);
                }

                @Override
                public long getItemId(int position) {
                    // Row ids are positions, the same index onItemClick uses.
                    return position;
                }

                @Override
                public View getView(int position, View convertView,
                                    ViewGroup parent) {
                    // A row is inflated on every call, and the item id is stored as the text
                    // view's tag.
                    View itemView = LayoutInflater.from(mContext).inflate(
                            R.layout.gzq_item_choose, null);
                    TextView tv_choose_value = (TextView) itemView
                            .findViewById(R.id.tv_choose_value);
                    tv_choose_value.setText(dataList.get(position).getmName());
                    tv_choose_value.setTag(dataList.get(position).getmId());
                    return itemView;
                }
            });
        }
    }

    /**
     * 初始化外呼的类型
     */
    private void initPhoneChoose() {
        // Displays the list from the five-argument constructor as given.
        updateView(dataList);
    }
}

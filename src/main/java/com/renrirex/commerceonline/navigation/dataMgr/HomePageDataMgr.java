/*
 * Supplies the home screen's module and customer lists and keeps their order in one
 * SharedPreferences string. A single shared instance combines five fixed module items, keyed fix_1
 * to fix_5, with customer items keyed by their position in the latest customer list. The ordering,
 * add/remove and list-building methods all read and rewrite that saved string. Other methods pass
 * work to a local database service for stored modules and customers, and to network agents for
 * customer search and follow requests. A bind-count query runs on a worker thread and reports back
 * through the stored Handler.
 */
package com.renrirex.commerceonline.navigation.dataMgr;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.baosteelintroduce.activity.AboutBaosteelAct;
import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.IViewDataMgr;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.com.NetCallBack;
import com.renrirex.commerceonline.com.NetEngineAgent;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.com.WebServiceRequest;
import com.renrirex.commerceonline.commonproblem.activity.IndexProblemActivity;
import com.renrirex.commerceonline.core.BaseActivity;
import com.renrirex.commerceonline.core.NoOpenningActivity;
import com.renrirex.commerceonline.core.dataMgr.BaseViewDataMgr;
import com.renrirex.commerceonline.customerInfo.dataMgr.CustomerProgramaDataMgr;
import com.renrirex.commerceonline.fwyz.activity.IndexAuthenticityAct;
import com.renrirex.commerceonline.navigation.entity.HomePageItem;
import com.renrirex.commerceonline.navigation.fragment.sort.CharacterParser;
import com.renrirex.commerceonline.navigation.fragment.sort.PinyinComparator;
import com.renrirex.commerceonline.navigation.fragment.sort.PinyinListComparator;
import com.renrirex.commerceonline.price.activity.IndexPriceAct;
import com.velnevik.email.activity.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据管理类
 */
public class HomePageDataMgr extends BaseViewDataMgr {
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    public static HomePageDataMgr self = null;
    /**
     * Provides the latest customer list, whose positions become the numeric keys in getOrderlyMap;
     * parseCustomersData is also passed to it.
     */
    public CustomerProgramaDataMgr customerProgramaDataMgr;
    /**
     * Local database access for stored home modules, show flags and customer lists.
     */
    HomePageDBService dbService;

    /**
     * The context and handler of the first call are the ones kept; the arguments of any later call
     * are ignored.
     */
    public static HomePageDataMgr getInstance(Context context,Handler handler) {
        if (self == null) {
            self = new HomePageDataMgr(context,handler);
        }
        return self;
    }

    /**
     * The order saved under SP_ITEMORDER has the form "added,...,&&notAdded,...", with every key
     * followed by a comma. "fix_" keys are fixed modules, and plain numbers index the customer
     * list.
     */
    private static final String SP_NAME = "itemControler";
    private static final String SP_ITEMORDER = "itemOrder";
    private static final String SP_ADDEDSERVICES = "addedServices";
    private static final String SP_NOADDSERVICES = "noAddServices";
    /**
     * Rebuilt from scratch by each getHomePageItemList variant, so the list held here is replaced
     * on the next call.
     */
    private List<HomePageItem> homePageItemList;
    private List<HomePageItem> dynamicItemList;
    private List<Integer> clickPointList;
    /**
     * Receives the success or failure message sent by queryCustomerBindCountThread.
     */
    private Handler handler;
    /**
     * Set only by a successful queryCustomerKeyword callback and null before that, so read it
     * after onDataOK.
     */
    private List<HomePageItem> searchList;

    //汉字转化为拼音类
    private CharacterParser characterParser;
    //根据拼音排序
    private PinyinComparator pinyinComparator;
    //根据拼音排序显示字母
    private PinyinListComparator pinyinListComparator;

    /**
     * Returns the field's current list, which the next successful search replaces.
     */
    public List<HomePageItem> getSearchList(){
        return  searchList;
    }
    /**
     * @Description 应用首页列表项
     */
    public HomePageDataMgr(Context context, Handler handler) {
        // context is the field inherited from BaseViewDataMgr; the customer and database helpers
        // are fetched once here and reused by the other methods.
        this.context = context;
         customerProgramaDataMgr = CustomerProgramaDataMgr.getInstance(context);
        dbService = HomePageDBService.getInstance(context);
        this.handler = handler;
    }

    /**
     * 获取首页列表项
     */
    public List<HomePageItem> getHomePageItemList() {
        homePageItemList = new ArrayList<HomePageItem>();

        // The order is built from every key in the map: the fixed keys plus one numeric key per
        // current customer. Keys fix_1,0,fix_2,1 give "fix_1,0,fix_2,1,", in HashMap iteration
        // order.
        Map<String, HomePageItem> orderMap = getOrderlyMap();
        Iterator<String> iterator = orderMap.keySet().iterator();
        String str = "";
        while (iterator.hasNext()) {
            String key = iterator.next();
            str += key + ",";
        }
        // This replaces the stored order with a string that has no && section, so a not-added
        // section saved earlier is not kept.
        setSharePreference(str);
        String[] fields = str.split("&&");
        String str1 = fields[0];

        // Customers come first and fixed modules last: "fix_1,0,fix_2,1," gives "0,1," +
        // "fix_1,fix_2," = "0,1,fix_1,fix_2,". The split below then drops the trailing empty
        // entry.
        String fixedStr = getFixedOrderString(str1);
        String noneFixedStr = getNoneFixedString(str1);
        String str2 = noneFixedStr + fixedStr;
        String[] finalStr = str2.split(",");
        for (int i = 0; i < finalStr.length; i++) {
            String key = finalStr[i];

            // Every key came from orderMap itself, so each lookup here finds an item.
            homePageItemList.add(orderMap.get(key));
        }
        return homePageItemList;
    }

    public List<HomePageItem> getHomePageItemList_New(String type){
        // type selects which stored customers are used; see getLocalCustomerInfoList.
        List<HomePageItem> MyCustomerInfoList = getLocalCustomerInfoList(type);
        List<HomePageItem> homePageList = getHomePageList();
        // The customers are appended after the visible fixed modules in homePageList, but the
        // value returned is the customer list alone.
        for(int i =0;i<MyCustomerInfoList.size();i++){
            homePageList.add(MyCustomerInfoList.get(i));
        }

        return MyCustomerInfoList;
    }

    /**
     * Sets each item's sort letter in place from the first character of its converted name, so the
     * returned list holds the same objects. A result starting with "z" gives "Z"; one starting
     * with a digit gives "#".
     */
    private  List<HomePageItem> filledData(List<HomePageItem> mMyCustomerInfoList) {
        List<HomePageItem> mSortList = new ArrayList<HomePageItem>();

        for (int i = 0; i < mMyCustomerInfoList.size(); i++) {
            HomePageItem sortModel = mMyCustomerInfoList.get(i);

            //汉字转换成拼音
            String pinyin = characterParser.getSelling(mMyCustomerInfoList.get(i).getItemName());
            // substring(0, 1) needs a non-empty converted name; an empty string throws
            // StringIndexOutOfBoundsException.
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;

    }

    /**
     * Any value other than "2" or "4", including null (TextUtils.equals accepts null), falls
     * through to the full local list.
     */
    private List<HomePageItem> getLocalCustomerInfoList(String type){
        if(TextUtils.equals(type,"2")) {//关注 2
            return dbService.getHotLocalCustomerInfoList(true);
        }else if(TextUtils.equals(type,"4")){//非关注 4
            return dbService.getHotLocalCustomerInfoList(false);
        }else{
            return dbService.getLocalCustomerInfoList();
        }
    }

    /**
     * Moves the item at position flag of the saved added section to the front, saves the new order
     * and returns the added items in that order.
     */
    public List<HomePageItem> getHomePageItemList1(int flag) {
        homePageItemList = new ArrayList<HomePageItem>();
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);

        // With nothing saved, only flag 0 is in range: order returns ",", which splits into no
        // keys, so the result is an empty list.
        String itemOrder = sp.getString(SP_ITEMORDER, "");
        
        itemOrder = order(itemOrder, flag);
        setSharePreference(itemOrder);
        String[] fields = itemOrder.split("&&");
        String str = fields[0];

        String[] arrs = str.split(",");
        // Keys are resolved against a freshly built map. A saved numeric key beyond the current
        // customer count, or any other unknown key, adds a null element.
        Map<String, HomePageItem> orderMap = getOrderlyMap();
        for (int i = 0; i < arrs.length; i++) {
            homePageItemList.add(orderMap.get(arrs[i]));
        }

        return homePageItemList;
    }

    /**
     * Same steps as getHomePageItemList1: reorder by flag, save, then map the added section's keys
     * to items.
     */
    public List<HomePageItem> getHomePageItemList2(int flag) {
        homePageItemList = new ArrayList<HomePageItem>();
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String itemOrder = sp.getString(SP_ITEMORDER, "");
        itemOrder = order(itemOrder, flag);
        setSharePreference(itemOrder);
        String[] fields = itemOrder.split("&&");
        String str = fields[0];
        String[] arrs = str.split(",");
        Map<String, HomePageItem> orderMap = getOrderlyMap();
        for (int i = 0; i < arrs.length; i++) {
            homePageItemList.add(orderMap.get(arrs[i]));
        }

        return homePageItemList;
    }

    /**
     * Customer keys are list positions written as strings, "0" to "n-1". A saved order therefore
     * points to whichever customer sits at that position when the map is rebuilt. Numeric keys
     * cannot overwrite the fix_ entries.
     */
    public Map<String, HomePageItem> getOrderlyMap() {
        Map<String, HomePageItem> orderMap = getFixedHomePageItemMap();
        List<HomePageItem> dataList = customerProgramaDataMgr.getLatestCustomerInfoList();
        for (int i = 0; i < dataList.size(); i++) {
            String key = "" + i;
            HomePageItem item = dataList.get(i);
            orderMap.put(key, item);

        }
        return orderMap;
    }

    public Map<String, HomePageItem> getFixedHomePageItemMap() {
        // Returns a new map on each call, so getOrderlyMap can add customer entries to it without
        // affecting other callers.
        return getAllHomePageItemsMap();
    }

    public void setSharePreference(String str) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // commit writes synchronously and returns after the value is stored, so a following read
        // sees the new order.
        sp.edit().putString(SP_ITEMORDER, str).commit();
    }

    /**
     * 保存拖动后的图标位置：把第 flag 项移到最前，其前面的各项依次后移一位
     */
    public String order(String itemorder, int flag) {
        // Only the added section is reordered. flag must lie between 0 and the number of added
        // keys minus one, or the array access throws. Example: "a,b,c,d,&&e," with flag 2 returns
        // "c,a,b,d,&&e,".
        String str = itemorder;
        String[] fields = str.split("&&");
        str = fields[0];
        String[] arrs = str.split(",");
        String[] remainArrs = new String[arrs.length];
        for (int i = 0; i < remainArrs.length; i++) {
            remainArrs[i] = arrs[i];
        }
        // Keys after flag keep their place and keys before it shift right by one: a,b,c,d with
        // flag 2 puts c in slot 0, a in 1, b in 2, and d stays in 3.
        remainArrs[0] = arrs[flag];
        for (int i = 1; i <= flag; i++) {
            remainArrs[i] = arrs[i - 1];
        }

        String leaveStr = "";
        for (int k = 0; k < remainArrs.length; k++) {
            leaveStr += remainArrs[k] + ",";
        }

        // A string ending in "&&" splits into a single field because split drops trailing empty
        // strings, so an empty not-added section loses its separator here.
        if (fields.length > 1) {
            leaveStr += "&&" + fields[1];
        }

        return leaveStr;
    }

    /**
     * Keeps only keys that contain fix_ anywhere, in their original order, each followed by a
     * comma: "0,fix_1,2,fix_4," gives "fix_1,fix_4,". With no fixed keys the result is empty.
     */
    public String getFixedOrderString(String str) {
        String[] fields = str.split(",");

        int count = 0;
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].contains("fix_")) {
                count++;
            }
        }

        String[] fixed = new String[count];
        String[] noneFixed = new String[fields.length - count];

        int j = 0;
        int k = 0;
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].contains("fix_")) {
                fixed[j] = fields[i];
                j++;
            } else {
                noneFixed[k] = fields[i];
                k++;
            }
        }

        String codeStr = "";
        for (int m = 0; m < fixed.length; m++) {
            codeStr += fixed[m] + ",";
        }

        return codeStr;
    }

    /**
     * The counterpart of getFixedOrderString, returning the keys without fix_: "0,fix_1,2," gives
     * "0,2,". An empty input still yields "," because split returns one empty key.
     */
    public String getNoneFixedString(String str) {
        String[] fields = str.split(",");
        int count = 0;
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].contains("fix_")) {
                count++;
            }
        }
        String[] fixed = new String[count];
        String[] noneFixed = new String[fields.length - count];

        int j = 0;
        int k = 0;
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].contains("fix_")) {
                fixed[j] = fields[i];
                j++;
            } else {
                noneFixed[k] = fields[i];
                k++;
            }
        }

        String codeStr = "";
        for (int m = 0; m < noneFixed.length; m++) {
            codeStr += noneFixed[m] + ",";
        }

        return codeStr;
    }

    //判断本地的值是否存在,如果值不存在返回false
    public boolean checkSharedPreferences() {

        // Returns true when a non-empty order string is saved; the list getters treat false as the
        // signal to seed the default order.
        String myCode = "";
        SharedPreferences myPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);

        myCode = myPreferences.getString(SP_ITEMORDER, "");

        if (!"".equals(myCode)) {
            return true;
        } else {
            return false;
        }

    }


    public List<HomePageItem> getNoAddServiceList() {
        // On first use, writes every fixed key into the added section followed by an empty
        // not-added section, in the form "fix_1,fix_2,...,&&".
        if (!checkSharedPreferences()) {
            SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);

            Map<String, HomePageItem> orderMap = getAllHomePageItemsMap();
            Iterator<String> iterator = orderMap.keySet().iterator();
            String str1 = "";
            while (iterator.hasNext()) {
                String key = iterator.next();
                str1 += key + ",";
            }
            str1 += "&&";
            sp.edit().putString(SP_ITEMORDER, str1).commit();

        }
        List<HomePageItem> iconList = new ArrayList<HomePageItem>();
        SharedPreferences myPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String myCode = myPreferences.getString(SP_ITEMORDER, "");

        // A freshly seeded string ends in && and splits into one field, so this list stays empty
        // until addOrDelService moves a key into the second section.
        String[] orderArrs = myCode.split("&&");

        if (orderArrs.length > 1) {
            String noAddServiceStr = orderArrs[1];
            String[] noAddServiceArrs = noAddServiceStr.split(",");
            Map<String, HomePageItem> orderMap = getAllHomePageItemsMap();

            // Empty keys are skipped. Lookups use the fixed map only, so a numeric customer key
            // yields null.
            for (String str : noAddServiceArrs) {
                if (!"".equals(str)) {
                    iconList.add(orderMap.get(str));
                }
            }

        }

        return iconList;
    }

    public List<HomePageItem> getAddedServiceList() {
        // When nothing is saved, seeds the same default order as getNoAddServiceList.
        if (!checkSharedPreferences()) {
            SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            Map<String, HomePageItem> orderMap = getAllHomePageItemsMap();
            Iterator<String> iterator = orderMap.keySet().iterator();
            String str1 = "";
            while (iterator.hasNext()) {
                String key = iterator.next();
                str1 += key + ",";
            }
            str1 += "&&";
            sp.edit().putString(SP_ITEMORDER, str1).commit();

        }
        List<HomePageItem> iconList = new ArrayList<HomePageItem>();
        SharedPreferences myPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String myCode = myPreferences.getString(SP_ITEMORDER, "");

        String[] orderArrs = myCode.split("&&");

        // Returns only the fixed keys of the added section, in saved order; getFixedOrderString
        // leaves out the numeric customer keys.
        String fixedStr = getFixedOrderString(orderArrs[0]);
        String[] fixedArrs = fixedStr.split(",");
        Map<String, HomePageItem> orderMap = getAllHomePageItemsMap();
        for (String str : fixedArrs) {
            // fix_100 is excluded by name, and empty entries are skipped.
            if (!"".equals(str) && !"fix_100".equals(str)) {
                iconList.add(orderMap.get(str));
            }
        }


        return iconList;
    }

    /**
     * 增加或删除应用模块
     *
     * @param str         当前的排序串，格式为“已添加项,...&&未添加项,...”
     * @param serviceName 要增加或删除的模块
     * @return 新的排序串
     */
    public String addOrDelService(String str, String serviceName) {
        // Removes the key from whichever section holds it and appends it to the end of the other.
        // "fix_1,fix_2,&&fix_3," with fix_2 returns "fix_1,&&fix_3,fix_2,"; with fix_3 it returns
        // "fix_1,fix_2,fix_3,&&".
        String[] orderArrs = str.split("&&");
        String[] tempFixedStr = null;
        String fixedStr = orderArrs[0];
        ArrayList<String> list1 = new ArrayList<String>();
        ArrayList<String> list2 = new ArrayList<String>();
        if (orderArrs.length > 1) {
            String noAddStr = orderArrs[1];

            tempFixedStr = fixedStr.split(",");
            String[] noAddArrs = noAddStr.split(",");

            // Membership is a substring test on the added section's text, while the loops below
            // compare whole keys.
            if (isContain(fixedStr, serviceName)) {
                for (int i = 0; i < tempFixedStr.length; i++) {
                    if (!serviceName.equals(tempFixedStr[i])) {
                        list1.add(tempFixedStr[i]);
                    }
                }

                for (int i = 0; i < noAddArrs.length; i++) {
                    list2.add(noAddArrs[i]);
                }

                list2.add(serviceName);
            } else {
                for (int i = 0; i < noAddArrs.length; i++) {
                    if (!serviceName.equals(noAddArrs[i])) {
                        list2.add(noAddArrs[i]);
                    }
                }

                for (int i = 0; i < tempFixedStr.length; i++) {
                    list1.add(tempFixedStr[i]);
                }

                list1.add(serviceName);
            }
        } else {
            // Without an && section, a matching key moves into a new not-added section, and a name
            // that is not found only gains the separator. "fix_1,fix_2," with fix_2 returns
            // "fix_1,&&fix_2,".
            String[] arrs = fixedStr.split(",");
            for (int k = 0; k < arrs.length; k++) {
                if (!serviceName.equals(arrs[k])) {
                    list1.add(arrs[k]);
                } else {
                    list2.add(arrs[k]);
                }
            }
        }

        String leaveStr = "";
        for (int j = 0; j < list1.size(); j++) {
            leaveStr += list1.get(j) + ",";
        }

        // The result includes the && separator in every case, and each key keeps its trailing
        // comma, matching the saved format.
        leaveStr += "&&";

        for (int z = 0; z < list2.size(); z++) {
            leaveStr += list2.get(z) + ",";
        }

        return leaveStr;


    }

    /**
     * A substring match, not a key match: "fix_1,fix_2," contains "fix_" as well as "fix_2".
     */
    public boolean isContain(String str, String serviceName) {
        if (str.contains(serviceName)) {
            return true;
        } else {
            return false;
        }
    }

    private Map<String, HomePageItem> getAllHomePageItemsMap() {
        // Creates new items and Intents on each call, each Intent aimed at its module's screen.
        // fix_3 is built with "0" in the flag position where the others pass "1".
        Map<String, HomePageItem> map = new HashMap<String, HomePageItem>();

        HomePageItem aboutBaosteelItem = new HomePageItem("fix_1", R.drawable.aboutbaosteel,
                "关于宝钢", "了解示例钢铁产品、产线、技术服务等信息", "1",
                new Intent(context, AboutBaosteelAct.class));

        HomePageItem problemItem = new HomePageItem("fix_2", R.drawable.problems,
                "常见问题", "常见问题的描述", "1",
                new Intent(context, IndexProblemActivity.class));

        HomePageItem developingItem = new HomePageItem("fix_3", com.android.common.R.drawable.ic_launcher,
                "快速开户", "快速开户的描述", "0",
                new Intent(context, NoOpenningActivity.class));

        HomePageItem priceQueryItem = new HomePageItem("fix_4", R.drawable.pricequery,
                "价格查询", "示例钢铁最新价格查询", "1",
                new Intent(context, IndexPriceAct.class));

        HomePageItem fwyzItem = new HomePageItem("fix_5", R.drawable.fwyz,
                "防伪验证", "防伪验证的描述", "1",
                new Intent(context, IndexAuthenticityAct.class));

        // The map keys repeat each item's first constructor argument, so the keys saved in the
        // order string match the ones the items carry.
        map.put("fix_1", aboutBaosteelItem);
        map.put("fix_2", problemItem);
        map.put("fix_3", developingItem);
        map.put("fix_4", priceQueryItem);
        map.put("fix_5", fwyzItem);


        return map;
    }

    public List<HomePageItem> getHomePageList() {
        // Stored module rows drive the result: their names and show flags decide which fixed items
        // appear and in what order.
        List<HomePageItem> list = dbService.getHomePageItems();
        System.out.println("serviceCount" + list.size());
        LogUtil.showLog("serviceCount=" + list.size());

        List<HomePageItem> homeList = new ArrayList<HomePageItem>();
        HomePageItem aboutBaosteelItem = null;
        HomePageItem problemItem = null;
        HomePageItem developingItem = null;
        HomePageItem priceQueryItem = null;
        HomePageItem fwyzItem = null;
        // When the table is empty, the five default modules are written to the database but not
        // added to homeList. This call then returns an empty list, and later calls read the new
        // rows.
        if (list.size() == 0) {
            Map<String, HomePageItem> map = new HashMap<String, HomePageItem>();
            aboutBaosteelItem = new HomePageItem("fix_1", R.drawable.aboutbaosteel, "关于宝钢", "", "1",
                    new Intent(context, AboutBaosteelAct.class));

            problemItem = new HomePageItem("fix_2", R.drawable.problems, "常见问题", "", "1",
                    new Intent(context, IndexProblemActivity.class));

            // Unlike the map version, this Intent carries url and titleName extras.
            developingItem = new HomePageItem("fix_3", com.android.common.R.drawable.ic_launcher, "快速开户", "", "0",
                    new Intent(context, NoOpenningActivity.class).putExtra("url",
                            "http://ecommerce.example/portal/online/MobileBusiness/weixin/building.html").putExtra("titleName", "快速开户"));

            priceQueryItem = new HomePageItem("fix_4", R.drawable.pricequery, "价格查询", "", "1",
                    new Intent(context, IndexPriceAct.class));

            fwyzItem = new HomePageItem("fix_5", R.drawable.fwyz, "防伪验证", "", "1",
                    new Intent(context, IndexAuthenticityAct.class));

            dbService.insertMoreService(aboutBaosteelItem);
            dbService.insertMoreService(problemItem);
            dbService.insertMoreService(developingItem);
            dbService.insertMoreService(priceQueryItem);
            dbService.insertMoreService(fwyzItem);
        } else {
            // Each row is matched by exact name and shown only when its show flag is "1". Rows
            // with other names are ignored, and a repeated name adds a second item.
            for (int i = 0; i < list.size(); i++) {
                HomePageItem item = list.get(i);

                if ("关于宝钢".equals(item.getItemName()) && "1".equals(item.getShowFlag())) {
                    aboutBaosteelItem = new HomePageItem("fix_1", R.drawable.aboutbaosteel, "关于宝钢", "", "1",
                            new Intent(context, AboutBaosteelAct.class));
                    homeList.add(aboutBaosteelItem);
                }
                if ("常见问题".equals(item.getItemName()) && "1".equals(item.getShowFlag())) {
                    problemItem = new HomePageItem("fix_2", R.drawable.problems, "常见问题", "", "1",
                            new Intent(context, IndexProblemActivity.class));
                    homeList.add(problemItem);
                }
                if ("快速开户".equals(item.getItemName()) && "1".equals(item.getShowFlag())) {

                    // Rebuilt here with "1", whereas the seeded row for this module is stored with
                    // "0".
                    developingItem = new HomePageItem("fix_3", com.android.common.R.drawable.ic_launcher, "快速开户", "", "1",
                            new Intent(context, NoOpenningActivity.class).putExtra("url",
                                    "http://ecommerce.example/portal/online/MobileBusiness/weixin/building.html").putExtra("titleName", "快速开户"));
                    homeList.add(developingItem);
                }
                if ("价格查询".equals(item.getItemName()) && "1".equals(item.getShowFlag())) {

                    priceQueryItem = new HomePageItem("fix_4", R.drawable.pricequery, "价格查询", "", "1",
                            new Intent(context, IndexPriceAct.class));
                    homeList.add(priceQueryItem);
                }
                if ("防伪验证".equals(item.getItemName()) && "1".equals(item.getShowFlag())) {

                    fwyzItem = new HomePageItem("fix_5", R.drawable.fwyz, "防伪验证", "", "1",
                            new Intent(context, IndexAuthenticityAct.class));
                    homeList.add(fwyzItem);
                }
            }
        }


        return homeList;
    }

    /**
     * Reads the saved order (the empty string if none), moves serviceName between the two sections
     * with the string overload and saves the result.
     */
    public void addOrDelService(String serviceName) {
        //获取sp中的itemOrder的值
        String itemOrder = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(SP_ITEMORDER, "");
        //这里来拼接itemOrder的值并存储到sp中
        String newItemOrder = addOrDelService(itemOrder, serviceName);
        setSharePreference(newItemOrder);
    }

    //初始化客户
    public int parseCustomersData(JSONObject bean, Handler handler) {
        // Passes the bean and handler to the shared CustomerProgramaDataMgr and returns its result
        // unchanged.
        return customerProgramaDataMgr.parseCustomersData(bean, handler);
    }

    public String getShowFlag(String projectConsTouchFileId) {

        // Returns the show flag the database service holds for this id.
        return dbService.getShowFlag(projectConsTouchFileId);
    }

    public boolean update(String projectConsTouchFileId,String showFlag){
        // Returns the database service's result for storing showFlag against this id.
        return dbService.update(projectConsTouchFileId,showFlag);
    }



    //数据业务,是否存在登录人的所有客户
    public boolean isSimpleCustomerInfoExist(){
        return dbService.isSimpleCustomerInfoExist();
    }

    //数据业务,删除客户表
    public void deleteTable_SimpleCustomerInfo(){ dbService.deleteTable_SimpleCustomerInfo();}

    //数据业务,查询客户是否有绑定客户
    public void queryCustomerBindCountThread(){
        // Runs the request on a new thread, away from the caller's thread. The result goes into
        // ConstantData.bindCount and is announced to the handler kept from construction.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Falls back to an empty work number when no username is saved under loginInfo.
                String user_id = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getString("username", "");
                WebServiceRequest wsr = new WebServiceRequest();
                // The request body is single-quoted JSON text with workNumber and systemType, sent
                // as the single parameter named data.
                String queryCustomerBindCount = "{'data':{'workNumber':'" + user_id
                        + "'," + "'systemType':'" + ConstantData.getSystemType_android() + "'" + "}}";
                String[] t = {"data", queryCustomerBindCount};
                List<String[]> listParams = new ArrayList<String[]>();
                listParams.add(t);
                // idrServices on the configured host (khgz_querybindcustomer_url names the same service)
                String response = (String) WebServiceRequest.CallWebService("queryCustomerBindCount", "http://idrMonitoringPlatform.com", listParams,
                        ConstantData.KHGZ_QUERYBINDCUSTOMER_URL);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject data = jsonObject.getJSONObject("data");
                    // count arrives as a string inside data. Malformed JSON or a missing field
                    // raises JSONException and a non-numeric value raises NumberFormatException;
                    // both send FAILQUERYCOUNT instead of the success message.
                    int count = Integer.parseInt(data.getString("count"));
                    // The static count is set before the success message is sent, so the handler
                    // can read the new value.
                    ConstantData.bindCount = count;
                    handler.sendEmptyMessage(ConstantData.SUCCESSQUERYCOUNT);
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(ConstantData.FAILQUERYCOUNT);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(ConstantData.FAILQUERYCOUNT);
                }
            }
        }).start();
    }

    public void queryCustomerBindCountThread2(){
        // Same request as queryCustomerBindCountThread, but it only updates ConstantData.bindCount
        // and sends no message, so the caller is not told whether it succeeded.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String user_id = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getString("username", "");
                WebServiceRequest wsr = new WebServiceRequest();
                String queryCustomerBindCount = "{'data':{'workNumber':'" + user_id
                        + "'," + "'systemType':'" + ConstantData.getSystemType_android() + "'" + "}}";
                String[] t = {"data", queryCustomerBindCount};
                List<String[]> listParams = new ArrayList<String[]>();
                listParams.add(t);
                // idrServices on the configured host (khgz_querybindcustomer_url names the same service)
                String response = (String) WebServiceRequest.CallWebService("queryCustomerBindCount", "http://idrMonitoringPlatform.com", listParams,
                        ConstantData.KHGZ_QUERYBINDCUSTOMER_URL);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject data = jsonObject.getJSONObject("data");
                    int count = Integer.parseInt(data.getString("count"));
                    ConstantData.bindCount = count;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void queryCustomerKeyword(String keyword,final String customerType,final IViewDataMgr viewMgr){
        NetEngineAgent.getInstance().queryCustomerKeyword(Utils.getUserId(context), keyword, customerType, new NetCallBack() {
            @Override
            public void onSucess(Object obj) {
                // The result object is cast to a list of HomePageItem. Each entry is reset to
                // not-added, tagged with the searched customerType and given its user number as
                // customer id before the view is told the data is ready.
                searchList = (List<HomePageItem>)obj;
                int size = searchList.size();
                for (int i =0;i<size;i++){
                    searchList.get(i).setAddAttention(false);
                    searchList.get(i).setCustomerType(customerType);
                    searchList.get(i).setCustomerId(searchList.get(i).getUserNum());
                }
                viewMgr.onDataOK();
            }

            @Override
            public void onFail(AppErr err) {
                // On failure, shows the error text as a toast, then reports onDataFail.
                MyToast.showToast(context,err.getErrMsg());
                viewMgr.onDataFail();
            }
        });
    }


    public void setCustomerFollow(List<HomePageItem> followList, final IViewDataMgr iViewDataMgr){
        // Sends the whole list in one request with the current user id and seg_no. Success maps to
        // onDataOK; failure passes the AppErr to onFail with no toast, unlike the search.
        NetEngineAgent.getInstance().setCustomerFollow(Utils.getUserId(context), Utils.getSeg_no(), followList, new NetCallBack() {
            @Override
            public void onSucess(Object obj) {
                iViewDataMgr.onDataOK();
            }

            @Override
            public void onFail(AppErr err) {
                iViewDataMgr.onFail(err);
            }
        });
    }

    public void setCustomerFollow(HomePageItem item, final IViewDataMgr iViewDataMgr){
        // Single-item form of the follow request, with the same callback mapping as the list form.
        NetEngineAgent.getInstance().setCustomerFollow(Utils.getUserId(context), Utils.getSeg_no(), item, new NetCallBack() {
            @Override
            public void onSucess(Object obj) {
                iViewDataMgr.onDataOK();
            }

            @Override
            public void onFail(AppErr err) {
                iViewDataMgr.onFail(err);
            }
        });
    }

    @Override
    public void reSetParentAct(BaseActivity parentAct) {
    }

    public void recodeClick() {

    }
}

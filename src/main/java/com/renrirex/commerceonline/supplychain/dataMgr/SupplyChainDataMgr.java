/*
 * Holds supply chain state shared across screens through static fields: the chosen customer's id,
 * name and type, and the warning list loaded from the server. getSupplyChainWarningInfo fills that
 * list. The day, month, level and clicked queries then read it, and they answer false or an empty
 * string until it has been loaded. Network calls go through NetEngine and report back on the
 * caller's NetCallBack. parsePart, the one instance method, turns a JSON object of vehicles and
 * parts into Vehicle objects that hold their parts.
 */
package com.renrirex.commerceonline.supplychain.dataMgr;

import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.NetCallBack;
import com.renrirex.commerceonline.com.NetEngine;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.core.json.JsonParser;
import com.renrirex.commerceonline.supplychain.entity.InventoryInfo;
import com.google.gson.Gson;
import com.velnevik.icolleague2.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 供应链-数据管理类
 */

public class SupplyChainDataMgr {
    /**
     * Replaced whole by each getSupplyChainWarningInfo response, and null before the first
     * response arrives.
     */
    public static List<InventoryInfo> inventoryList;//预警信息(现有库存)列表
    /**
     * These start as empty strings, so the getters return "" rather than null until a setter runs.
     */
    private static String customerId = "";
    private static String customerName = "";
    private static String customerType = "";

    public static String getCustomerId() {
        return customerId;
    }

    public static void setCustomerId(String customerId) {
        SupplyChainDataMgr.customerId = customerId;
    }

    public static String getCustomerName() {
        return customerName;
    }

    public static void setCustomerName(String name) {
        SupplyChainDataMgr.customerName = name;
    }

    public static String getCustomerType() {
        return customerType;
    }

    public static void setCustomerType(String type) {
        SupplyChainDataMgr.customerType = type;
    }


    /**
     * 获取 员工号
     */
    public static String getStaffId() {
        // Reads the user id through the app-wide context kept by ExitApplication.
        return Utils.getUserId(ExitApplication.context);
    }

    /**
     * 获取token
     */
    public static String getToken() {
        // With the test flag on, a fixed string is returned instead of the stored login token.
        if (ConstantData.IS_TEST) {
            return "TEST_TOKEN_PLACEHOLDER";
        }
        return Utils.getLoginToken();
    }

    /**
     * 获取 供应链预警数量
     */
    public static void getApplyChainCount(String url, final NetCallBack listener) {
        NetEngine.getInstance().doGetRequest(url, new NetCallBack() {
            @Override
            public void onSucess(Object object) {
                try {
                    JSONObject jsonObject = (JSONObject) object;

                    // optString gives an empty string when the key is missing, so the caller may
                    // receive "" rather than "0".
                    String value = jsonObject.optString("supplyChainWarningNum");

                    listener.onSucess(value);
                } catch (Exception e) {
                    // If the response is not a JSONObject, the failure is reported as a count of
                    // "0" on the success path.
                    listener.onSucess("0");
                }
            }

            @Override
            public void onFail(AppErr err) {
                listener.onFail(err);
            }
        });
    }

    /**
     * 获取 预警消息
     */
    public static void getSupplyChainWarningInfo(String url, final NetCallBack listener) {
        NetEngine.getInstance().doGetRequest(url, new NetCallBack() {
            @Override
            public void onSucess(Object object) {
                try {
                    JSONObject json = (JSONObject) object;
                    LogUtil.showLargeLog("获取库存预警=" + json);
                    // Each item of resultList becomes an InventoryInfo. The list is stored before
                    // the callback runs, so the queries below already see it.
                    inventoryList = JsonParser.parseJsonToObjects(InventoryInfo.class, json.optJSONArray("resultList"));
                    listener.onSucess(inventoryList);
                } catch (Exception e) {
                    // On a parse failure the list becomes empty rather than null, and the caller
                    // still gets a success call.
                    inventoryList = new ArrayList<>();
                    listener.onSucess(inventoryList);
                }
            }

            @Override
            public void onFail(AppErr err) {
                listener.onFail(err);
            }
        });
    }


    /**
     * 判断 该天 是否有预警
     */
    public static boolean isWarningByDay(String day) {
        // Days are compared as two characters, so "7" becomes "07".
        if (day.length() == 1) {
            day = "0" + day;
        }
        if (inventoryList == null) {
            return false;
        }
        for (int i = 0; i < inventoryList.size(); i++) {
            String time = inventoryList.get(i).getTime();
            // Times shorter than six characters are skipped, since the day part is read from the
            // seventh character on.
            if (time == null || "".equals(time) || time.length() < 6) {
                continue;
            }
            // Example: a time of "12345607" yields "07", which matches day "7".
            String t = time.substring(6);
            if (day.equals(t)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断 该月 是否有预警
     */
    public static boolean isWarningByMonth(String month) {
        if (inventoryList == null) {
            return false;
        }
        LogUtil.showLargeLog("gson=" + new Gson().toJson(inventoryList));
        for (int i = 0; i < inventoryList.size(); i++) {
            InventoryInfo inventoryInfo = inventoryList.get(i);
            String time = inventoryInfo.getTime();
            if (time == null || "".equals(time) || time.length() < 6) {
                continue;
            }
            // The first six characters are the month key; for "12345607" that is "123456", which
            // must equal month exactly.
            String t = inventoryInfo.getTime().substring(0, 6);
            LogUtil.showLargeLog("T=" + t);
            LogUtil.showLargeLog("month=" + month);
            if (month.equals(t)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据此天 获取预警的等级
     */
    public static String getWarningLevelByTime(String time) {
        if (inventoryList == null) {
            return "";
        }
        String msg = "";
        for (int i = 0; i < inventoryList.size(); i++) {
            InventoryInfo inventoryInfo = inventoryList.get(i);
            String t = inventoryInfo.getTime();
            // Only an exact match on the whole time string counts. The first matching item's max
            // level is returned, or "" if no item matches.
            if (time.equals(t)) {
                msg = inventoryInfo.getMaxLevel();
                break;
            }
        }
        return msg;
    }

    /**
     * 重置 点击预警的 状态
     */
    public static void clearClickedState() {
        // Resets every loaded item, so isClickedByDay answers false for all days until some flag
        // is set to "1" again.
        for (int i = 0; i < inventoryList.size(); i++) {
            InventoryInfo inventoryInfo = inventoryList.get(i);
            inventoryInfo.setIsClicked("0");
        }
    }

    /**
     * 判断 该天 是否被 点击过~
     */
    public static boolean isClickedByDay(String day) {
        if (day.length() == 1) {
            day = "0" + day;
        }
        if (inventoryList == null) {
            return false;
        }
        boolean isClicked = false;
        // The loop does not stop at a match, so the result is true if any item for that day has
        // its clicked flag set to "1".
        for (int i = 0; i < inventoryList.size(); i++) {
            InventoryInfo inventoryInfo = inventoryList.get(i);
            String time = inventoryInfo.getTime();
            if (time == null || "".equals(time) || time.length() < 6) {
                continue;
            }
            String t = time.substring(6);
            if (day.equals(t)) {
                String isClicked1 = inventoryInfo.getIsClicked();
                if (isClicked1.equals("1")) {
                    isClicked = true;
                }
            }
        }
        return isClicked;
    }


    /**
     * Each entry of the vehicle array is paired with the part array stored under its vehicleId in
     * the part object.
     */
    public List<Vehicle> parsePart(JSONObject object) {
        List<Vehicle> vehicleList = new ArrayList<Vehicle>();
        try {
            JSONArray jsonArray = object.getJSONArray("vehicle");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Vehicle vehicle = new Vehicle();
                vehicle.vehicleId = jsonObject.getString("vehicleId");
                vehicle.vehicleName = jsonObject.getString("vehicleName");
                JSONArray jsonArray1 = object.getJSONObject("part").getJSONArray(vehicle.vehicleId);
                List<Part> partList = new ArrayList<Part>();
                for (int j = 0; j < jsonArray1.length(); j++) {
                    JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
                    Part part = new Part();
                    part.partId = jsonObject1.getString("partId");
                    part.partName = jsonObject1.getString("partName");
                    partList.add(part);
                }
                vehicle.partList = partList;
                vehicleList.add(vehicle);
            }
        } catch (JSONException e) {
            // A missing key or a wrong type stops parsing, but the vehicles completed before it
            // are still returned.
            e.printStackTrace();
        }
        return vehicleList;
    }

    /**
     * Vehicle and Part are inner, non-static classes, so each instance needs an enclosing
     * SupplyChainDataMgr.
     */
    public class Vehicle {
        public String vehicleId;
        public String vehicleName;
        public List<Part> partList;
    }

    public class Part {
        public String partId;
        public String partName;
    }
}

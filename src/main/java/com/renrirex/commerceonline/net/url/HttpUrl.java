/*
 * Builds the server addresses the app calls, each from a ConstantData base plus a path and, for
 * most, a query string. The three static fields are fixed once, when the class is first loaded.
 * The methods rebuild their string on every call, so the login token, user id and company number
 * from Utils are read at call time and follow the current login. Values are joined by plain
 * concatenation and inserted as they are, with no encoding step. For example, contranct() returns
 * WEBURL_DYNAMIC + the savePackRelationship path + "?token=" + the current token, so a token of
 * abc ends the address with ?token=abc.
 */
package com.renrirex.commerceonline.net.url;

import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.ExitApplication;

/**
 * Endpoints name the user differently. redPointTipMunbers and homeBanner send workNumber, while
 * Jurisdiction, homeGetNumber, power and getCHNumber send staffId. The company goes out as
 * companyNum in homeGetNumber and as segNo in complainDetailSave, so a new endpoint has to use the
 * key its server action reads. homeBanner alone sends no token and adds systemType=GTX. The fields
 * indexAddNumber, homeShopping and addIntegral carry no query at all.
 */
public class HttpUrl {
    /**
     * 首页添加积分
     */
    public static String indexAddNumber = ConstantData.BROAD_URL + "/idr/httpPostInterFace/addFunCredit.action";

    /**
     * 首页小红点
     */
    public static String redPointTipMunbers() { return ConstantData.WEBURL_DYNAMIC + "/renrirex_mobile/redPointTipMunbers.do" + "?" + "token="
            + Utils.getLoginToken() + "&" + "workNumber=" + Utils.getUserId(ExitApplication.context); }

    /*
     * 获取权限
     */
    public static String Jurisdiction() { return ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!getAuthFlag.action" + "?"
            + "token=" + Utils.getLoginToken() + "&" + "staffId=" + Utils.getUserId(ExitApplication.context); }

    /**
     * 主页banner广告图
     */
    public static String homeBanner() { return ConstantData.home_banner + "?" + "workNumber" + "=" + Utils.getUserId(ExitApplication.context) + "&systemType=" + "GTX"; }

    // 主页首页待处理数地址
    public static String homeGetNumber() { return ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/afterSaleSupport/afterSaleSupportInterface!queryToDoDissentCount.action" + "?"
            + "token=" + Utils.getLoginToken() + "&" + "staffId=" + Utils.getUserId(ExitApplication.context) + "&" + "companyNum=" + Utils.getSeg_no(); }
    // 主页积分商城
    public static String homeShopping = ConstantData.integral_shopping;

    /**
     * 合同号跳转地址:
     */
    public static String contranct() { return ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!savePackRelationship.action" + "?"
            + "token=" + Utils.getLoginToken(); }

    /**
     * 提交投诉详情-保存
     */
    public static String complainDetailSave() { return ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!saveComplaintMain.action" + "?"
            + "token=" + Utils.getLoginToken() + "&segNo=" + Utils.getSeg_no(); }

    /**
     * 上传图片或文件
     */
    public static String upDateImg() { return ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!savePicToFastdfs.action" + "?"
            + "token=" + Utils.getLoginToken() + "&type=file"; }
    /**
     * 解析邮件
     */
    public static String upEmail() { return ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/emailAnalyzeSaveAction!saveEmailImg.action" + "?"
            + "token=" + Utils.getLoginToken(); }

    /**
     * 判断权限
     */
    public static String power() { return ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!getComplaintOtherAuthFlag.action" + "?"
            + "token=" + Utils.getLoginToken() + "&" + "staffId=" + Utils.getUserId(ExitApplication.context); }

    /**
     * 车辆预约
     */
    public static String carAppointment() { return ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/carReservation/carReservationInterface!insertCarReservation.action" + "?"
            + "token=" + Utils.getLoginToken(); }

    /**
     * 取消车辆预约
     */
    public static String carCancle() { return ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/carReservation/carReservationInterface!cancelAppointment.action" + "?"
            + "token=" + Utils.getLoginToken(); }

    /**
     * 车辆预约改变用车时间
     */
    public static String carChangeTIme() { return ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/carReservation/carReservationInterface!queryAvailableCarsByUseDate.action" + "?"
            + "token=" + Utils.getLoginToken(); }

    /**
     * 获取催货数量
     */
    public static String getCHNumber() { return ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/expediting/expediting!getExpeditingNum.action" + "?"
            + "token=" + Utils.getLoginToken() + "&staffId=" + Utils.getUserId(ExitApplication.context); }

    /**
     * 积分增加地址
     */
    public static String addIntegral = ConstantData.BROAD_URL+ "/idr/httpPostInterFace/addIntegral.action";
}

/*
 * Holds the app's shared settings as static fields. Some are fixed constants: the app variant,
 * message codes, user-facing text and fixed URLs. Others are mutable endpoint strings filled from
 * an XML resource at startup. loadSysConfig picks the test or production resource using
 * Utils.getEnivromentToken and calls getInst, whose private constructor runs buildConfigData to
 * copy the text of each recognized tag into its static field; ConfigServerUtil then reads
 * server.xml or server_test.xml from the files directory or the assets. Because every setting is
 * static, readers see the last loaded values, and a field read before loadSysConfig still holds
 * its declared default or null.
 */
package com.renrirex.commerceonline.com;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Environment;
import android.util.Log;

import com.renrirex.baoxiaodi.R;
import com.velnevik.icolleague2.utils.initdata.ConfigServerUtil;
import com.velnevik.icolleague2.utils.log.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Instances carry no fields of their own; constructing one only runs buildConfigData, and all of
 * its effects land on the static fields below.
 */
public class ConstantData {

	/**
	 * Stays null until buildConfigData meets a domain tag. Every non-final String here without an
	 * initializer behaves the same way, each set from the tag compared against it in
	 * buildConfigData.
	 */
	public static String DOMAIN;

	/**
	 * 0：员工版 1：智慧圈 2：一户一表
	 */
	public static final int APP_TYPE = 1;

	/**
	 * These are positions into APPNAMES and APPICONS, and APP_TYPE picks one of them for the
	 * variant getters.
	 */
	public static final int APP_YGB = 0;
	public static final int APP_ZHQ = 1;
	public static final int APP_YHYB = 2;

	/**
	 * 正式服
	 */
	public static final String client_conf_http_host_official = "http://app.example";
	public static final String client_conf_push_host_official = "ssl://app.example:1883";

	/**
	 * 测试服
	 */
	public static final String client_conf_http_host_test = "http://203.0.113.11";
	public static final String client_conf_push_host_test = "ssl://203.0.113.11:1883";

	/**
	 * loadSysConfig sets this flag to match the environment branch it took, so it reflects the
	 * last resource loaded.
	 */
	public static boolean IS_TEST = false;

	/**
	 * 环境
	 */
	public static final String ENVIRONMENT_TEST = "admin0";// 测试
	public static final String ENVIRONMENT_OFFICIAL = "admin1";// 正式

	public static String LOGINURL;

	public static String APPCODLOGIN;

	public static String WEBURL_DYNAMIC;

	/**
	 * This URL is final and has no tag in buildConfigData, so it never changes at runtime, unlike
	 * WEBURL_DYNAMIC above.
	 */
	public static final String WEBURL_STATIC = "http://test.integrate.example";

	public static String LOGINSERVICE;

	public static String AGENTSERVICE;

	public static String VALIDATEQRINFO;

	public static String JITUAN_URL;

	public static boolean IS_BAOSTEEL_LOGIN = false;

	public static String YWSP_NAMESPACE;

	public static String YWSP_URL;

	public static String KLPLOGINURL;

	/**
	 * This default holds until the loaded resource supplies a wjmm_url tag. The value ends in an
	 * empty workNumber= parameter.
	 */
	public static String WJMM_URL = "http://mobile.example/OperatingPlatformWeb/forgetPassword.jsp?workNumber=";

	public static String FSKLP_URL = "http://mobile.example/OperatingPlatformWeb/userCheck.jsp?workNumber=";

	public static String COMMERCEOL_SERVICENAME = "CommerceOL";

	/**
	 * 扫码防伪验证
	 */
	public static final String SWEEP_ANTI_FAKE = "1";
	public static final String SWEEP_ANTI_FAKE_2 = "2";

	public static String KHGZ_URL = "http://mobile.example/OperatingPlatform/services/customerServices?wsdl";

	public static String KHGZ_QUERYBINDCUSTOMER_URL = "http://mobile.example/idr/services/idrServices?wsdl";

	public static String KHGZ_QUERYCUSTOMERBINDDETAIL_URL = "http://mobile.example/OperatingPlatform/services/customerServices?wsdl";

	public static String TXL_GETPACKAGEKEY_URL;

	public static String TXL_GETEMPLOYEES_URL;

	public static String TXL_QUERYCOLLEAGUES_URL;

	public static String TXL_QUERYDATAPACKAGEINFO_URL;

	/**
	 * This default is replaced only when the resource contains a txl_organization_data_url tag.
	 */
	public static String TXL_ORGANIZATION_DATA_URL = "http://203.0.113.84:9000/OperatingPlatform/download/20141029Data.zip";

	public static String YWSP_GETYDSPDETAIL_URL;

	public static String REPORT_DOMAIN;

	public static String GZQ_PUBLISH_URL;

	public final static CharSequence WORNNING = "提示";

	/**
	 * Forward reference to APPCODE is fine because it is a compile-time constant and is inlined.
	 * If Environment.getDataDirectory() gives "/data", this is
	 * "/data/data/com.renrirex.commerceonline/account.proerties".
	 */
	public static final String FILENAME = Environment.getDataDirectory()
			+ "/data/" + ConstantData.APPCODE + "/account.proerties";

	public static final String GETUSERINFO = "getUserInfo";

	public static final String LOGINTOKEN = "logintoken";

	public static final String LOGININFO = "loginInfo";

	public static final String LOGINMETHOD = "login";

	public static final String LOGINNAMESPACE = "http://webService.server.passwd.operatingPlatform.baosteel.com";

	public static final String NAME = "name";

	public static final String USERID = "userId";

	public static final String USERNAME = "username";

	public static final String PWD = "pwd";

	public static final String PWD_KEY = "YOUR_PWD_KEY";

	public static final String ISCHECK = "isCheck";

	public static final String GETGESTUREPASSWORD = "getGesturePassword";

	public static final String SAVEGESTUREPASSWORD = "saveGesturePassword";

	public static String GET_PASSWORD_NAMESPACE = "";
	/**
	 * 客户关注
	 */
	public static String KHGZ_NAMESPACE = "http://webService.server.passwd.operatingPlatform.baosteel.com";
	public static String KHGZ_METHOD = "queryCustomerBindByGroup";
	public static String KHGZ_QUERYBINDCUSTOMER_NAMESPACE = "http://idrMonitoringPlatform.com";
	public static String KHGZ_QUERYBINDCUSTOMER_METHOD = "queryBindCustomer";
	public static String KHGZ_QUERYCUSTOMERBINDDETAIL_NAMESPACE = "http://webService.server.passwd.operatingPlatform.baosteel.com";
	public static String KHGZ_QUERYCUSTOMERBINDDETAIL_METHOD = "queryCustomerBindDetail";

	public static String JX_POSITION_INFO = "jx_position_info";

	public static String JX_POSITION = "jx_position";

	/**
	 * These fields default to the empty string, unlike the null defaults above, so reading one
	 * before loading yields "" rather than null.
	 */
	public static String CUSTOMER_CONTRACTSUM_URL = "";
	public static String LOGIN_GETPASSWORD = "";
	public static String PUSH_URL = "";
	public static String KHGZ_KHGZ_URL = "";
	/**
	 * 客户关注-查询客户筛选条件
	 */
	public static String KHGZ_QUERYCUSTOMERKEYWORD_URL = "";
	public static final String KHGZ_QUERYCUSTOMERKEYWORD_NAMESPACE = "http://webService.server.passwd.operatingPlatform.baosteel.com";
	/**
	 * 版本类型
	 */
	public static String VERSION_TYPE = "";
	public static String BROAD_URL = "";

	public static String RECOMMEND_SHARE_URL = "";
	/**
	 * 推荐好友
	 */
	public static String RECOMMEND_URL = "";

	/**
	 * No tag in buildConfigData sets SHARE_IMAGE_URL, so it keeps this declared value.
	 */
	public static String SHARE_IMAGE_URL = "http://mobile.example/OperatingPlatform/appNewsImage/icon_zhq.png";

	public static String APP_UPDATE_URL = "";
	/**
	 *  安全接口
	 */
	public static String FIXEDTOKEN = "YOUR_FIXED_TOKEN";

	public static String COMMUNITY_URL = "";

	//首页数据
	public static String HOME_DATA_URL = "";
	//运营平台 HTTP 接口地址（login.action、getUserInfo.action、refreshToken.action 等）
	public static String PLATFORM_URL = "";
	//增加积分接口
	public static String ADDFUNCREDIT = "";
	//退出登录
	public static String EXITAPP_URL = "";
	//客户端日志上传（方法名见 project.properties LogMethod）
	public static String CLIENTLOG_URL = "";
	//M版国反登陆
	public static String MBGF_URL = "";

	public static String INTEGRAL_URL = "";
	//用车类型
	public static String USER_CAR_URL = "";
	public static String technical_url = "";
	public static String prompt_goods_url = "";
	public static String use_car_url = "";
	public static String use_car_warn_url = "";
	public static String approval_of_the_price = "";
	public static String check_logistics_list = "";
	public static String check_logistics = "";
	public static String order_proces_info = "";
	public static String order_proces_oversea = "";
	public static String integral_shopping = "";
	public static String home_banner = "";

	public static final boolean ISADDORDERCARD = false;

	/**
	 * Evaluated once, when the class is initialized, from Utils.getLoginToken(). Nothing in this
	 * class refreshes it afterwards.
	 */
	public static String mToken = Utils.getLoginToken();

	public static String SERVICEVERSION = "";

	public static String ShareUrl = "";
	public static String ShareTitle = "";
	public static boolean refreshIndexFragment = false;

	/**
	 * Holds the instance built by the latest getInst call; each call replaces it.
	 */
	private static ConstantData fConfig;
	/**
	 * Set by getInst to the Context passed on its latest call.
	 */
	private static Context context;

	/**
	 * 请求成功的服务器返回码
	 */
	public static final String SUCCES_CODE = "200";

	public static final String SERVICENAME = "BaoXD";

	public static final String SEGNO_BJGS = "00142";
	public static final String SEGNO_TJGS = "00104";

	public static final String ABOUTBAOSTEEL = "关于示例公司";
	public static final String ADDCUSTOMER = "关注客户";
	public static final String FASTADDUSER = "快速开户";
	public static final String PRICEQUERY = "价格查询";
	public static final String ANTI_FAKE = "防伪验证";
	public static final String COMMONPROBLEM = "常见问题";

	public static final String APPNAME_BXD = "员工版";
	public static final String APPNAME_YHYB = "一户一表";
	public static final String APPNAME_GTX = "智慧圈";

	/**
	 * 根据版本不同而进行更改的内容......................开始..............................
	 */
	public static String getAppString(String... stringIds) {
		String result = "";

		// The varargs are indexed by APP_TYPE, which is 1, so the second argument comes back. For
		// example, getAppString("a", "b", "c") gives "b", and fewer than two arguments throws
		// ArrayIndexOutOfBoundsException.
		result = stringIds[APP_TYPE];
		return result;
	}

	/**
	 * The order matches APP_YGB, APP_ZHQ and APP_YHYB (0, 1, 2), so index APP_TYPE yields the
	 * current variant's name. APPICONS must keep the same length and order.
	 */
	public static final String[] APPNAMES = { APPNAME_BXD, APPNAME_GTX,
			APPNAME_YHYB };

	public static final int[] APPICONS = { R.drawable.icon_bxd,
			R.drawable.icon_zhq, R.drawable.icon_yhyb };

	public static String getAppName() {
		String result = "";
		String[] appNames = APPNAMES;

		// With APP_TYPE at 1, this returns APPNAME_GTX.
		result = appNames[APP_TYPE];

		return result;
	}

	public static int getAppIcon() {
		// Returns R.drawable.icon_zhq while APP_TYPE is 1.
		return APPICONS[APP_TYPE];
	}

	public static String getSystemType() {

		String result = "";

		// This is a fixed value; unlike getAppName, it does not consult APP_TYPE.
		result = "GTX";

		return result;
	}

	public static String getSystemType_android() {

		String result = "";

		result = "GTX_android";
		return result;
	}

	/**
	 * 根据版本不同而进行更改的内容......................结束..............................
	 */

	public final static String SYSTEM_CONFIG = "system_config";

	public final static String CONTACTSINFO = "contacts_info";
	public final static String PACKAGEVERSION = "packageVersion";

	public static String getNotificationActionString() {
		String result = "";

		// Returns the empty string on every call.
		result = "";

		return result;
	}

	/**
	 * The integer codes from here down lie in the range 10001 to 10018.
	 */
	public static final int NEWSLOADED = 10001;

	public static final int LOADING = 10002;

	public static final int LOADED = 10003;

	public static final int WEBTITLE = 10004;

	public static final int CASH_EMPTY = 10010;
	public static final int CASH_FINISH = 10014;
	public static final int FAILQUERYCOUNT = 10012;
	public static final int SUCCESSQUERYCOUNT = 10011;
	public static final int SUCCESSQUERYCOUNT_ = 10013;

	public final static int GETYDSPDETAIL = 10018;

	public static final int ERRORMSG = 10006;

	/**
	 * 通用,返回数据异常
	 */
	public static final int RETURNEXCEPTION_MSG = 10007;

	public static final int NODATARETURN_MSG = 10005;

	public static final int DOWNLOAD = 10016;

	public static final int SUCESSDOWNLOAD = 10017;

	public static final int FAILDOWNLOAD = 10015;

	public static final int NONEEDUPDATE = 10008;

	public static final int OPENPDFERROR = 10009;

	public static int bindCount = 0;

	public static final int JSON_PARSE_ERR = 10018;

	public static final String NODATARETURN = "服务器无数据返回!";

	public static final String NETERROR = "网络异常,请稍后再试";

	public static final String RETURNEXCEPTION = "获取数据异常,请稍后再试";

	public static final String NORIGHT = "您未获应用授权，请联系管理员或拨打客服电话4000000000-0咨询";

	public static final String LOGINERROR = "用户名或者密码不正确，请重新输入";

	public static final String DATAPARSEERROR = "获取数据异常,请稍后再试";

	public static final String NETBROKEN = "当前网络不可用,请稍后再试";

	public static final String PASSWORDISNULL = "密码不能为空";

	public static final String USERNAMEISNULL = "用户名不能为空";

	public static final String CHECKINGVERSION = "版本检查更新中...";

	public final static String SEGNO_ERR = "登录失败,获取您的组织机构代码异常,请稍后再试!";

	public static final String DATA_OBTAIN = "加载中...";

	public static final String OPENPDFFAIL = "打开失败，请稍后再试";

	public static final String NEWSURL = "http://news.example/app/news.xml";

	public static final String NEWSDETAIL = "http://www.media.example:8004/appNews";

	public static final String SEEMORENEWS = "<u><font color='#0080ff'>查看更多示例公司新闻>></font></u>";

	public static final String GNJS_URL = "http://ecommerce.example/wxfw/gongnengjieshao.html";

	public static final String GUIDE_URL = "http://guide.example/1/f/";

	public static final String SWEEP_COMMUNITY = "sweep_community";

	public static final String YSZC_URL = "http://docs.example/webdocs/app/html/Privacy.html";

	public static final String ABOUTBAOSTEEL_INTRODUCE = "";

	public static final String ANTI_FAKE_INTRODUCE = "";

	public static final String COMMONPROBLEM_INTRODUCE = "";

	public static final String FASTADDUSER_INTRODUCE = "";

	public static final String PRICEQUERY_INTRODUCE = "";

	public static final String NO_MX_RIGHT = "您尚未开通工作圈的使用权限,请拨打4000000000-0进行咨询!";

	public static final String NO_MX_CHAT = "您尚未开通工作圈的使用权限，无法与对方进行聊天";

	public static final String BUILDING = "功能建设中,敬请期待";

	public static final String XZBRJ_URL = "http://mall.example/?app=site&c=cn&appID=GTX&appID_=GTX_ios";

	public static final String GNJS_URL_YHYB = "http://mall.example/gnjs/yhyb_gnjs.html";

	public static final String ZXZX_URL = "http://ecommerce.example/portal/online/MobileBusiness/weixin/building.html";

	public static final String JQDT = "近期动态";
	/**
	 * Each label is paired with an int code, but the codes do not follow declaration order: JQDT
	 * is 3, KHJZ 2, KHFWZR 1 and JZQK 4.
	 */
	public static final int JQDT_ = 3;
	public static final String KHJZ = "客户价值";
	public static final int KHJZ_ = 2;
	public static final String KHFWZR = "客户服务责任";
	public static final int KHFWZR_ = 1;
	public static final String JZQK = "竞争情况";
	public static final int JZQK_ = 4;

	/**
	 * Each code from "1" to "5" is kept as a String and paired with a display name declared right
	 * after it.
	 */
	public static final String FC_YWSP = "1";
	public static final String FC_YWSP_NAME = "业务审批 ";
	public static final String FC_HT = "2";
	public static final String FC_HT_NAME = "合同变化";
	public static final String FC_YXPS = "3";
	public static final String FC_YXPS_NAME = "营销评审";
	public static final String FC_KHRJ = "4";
	public static final String FC_KHRJ_NAME = "客户入金";
	public static final String FC_KCBH = "5";
	public static final String FC_KCBH_NAME = "库存变化";

	// 产品介绍
	public static final String URL_CPJS = "/portal/online/MobileBusiness/productInfo.html";

	public static final String URL_CJWT = "/portal_ts/ts/knowledge.do?method=knowledgeSearchMobile";

	public static final String CONTRACTUS = "http://ecommerce.example/portal/online/MobileBusiness/contact/contactus.html";

	public static final String GUONEI = "http://ecommerce.example/portal/online/MobileBusiness/contact/domestic.html";

	public static final String HAIWAI = "http://ecommerce.example/portal/online/MobileBusiness/contact/overseas.html";

	public static final String SHOUHOU = "http://ecommerce.example/portal/online/MobileBusiness/contact/customerServices.html";

	public static final String JIAGEZHENGCE = "http://exchange.example/exchange/jsp/navigation/common/createFle/mbgtj/index.html";

	public static final String JIAGONG = "http://ecommerce.example/portal/online/MobileBusiness/contact/serviceCenters.html";

	/**
	 * Each package name matches the base file name of its PDF URL below; for example,
	 * 00101PriceTable goes with 00101PriceTable.pdf.
	 */
	public static final String GGJGB_PROCESSPACKAGE = "00101PriceTable";

	public static final String GGJGZC_PROCESSPACKAGE = "00101PricePolicy";

	public static final String GGJGB_PDF_URL = "http://mobile.example/idr/handSmartDownload/00101PriceTable.pdf";

	public static final String GGJGZC_PDF_URL = "http://mobile.example/idr/handSmartDownload/00101PricePolicy.pdf";

	public static final String SYSTEMTYPE_PROCESSPACKAGE = "ProcessPackage";
	public static final String PROCESSPACKAGE_PDF_URL = "http://mobile.example/idr/handSmartDownload/ProcessPackage.pdf";

	public static final String SYSTEMTYPE_FREIGHT = "Freight";
	public static final String FREIGHT_PDF_URL = "http://mobile.example/idr/handSmartDownload/Freight.pdf";

	public static final String BUXIUGANG_PDF_URL = "http://mobile.example/idr/handSmartDownload/201410Data.pdf";

	public static final String SYSTEMTYPE = "BXD_android";
	public static final String SYSTEMTYPE_ZSMJYGB_IOS = "ZSMJPDF_ios";

	public static final String A = "战略用户";
	public static final String B = "潜在战略用户";
	public static final String C = "直供用户";
	public static final String D = "普通用户";

	// 生产:admin1 测试:admin0

	public static final String GESTUREPWDNAMESPACE = "http://webService.server.passwd.operatingPlatform.baosteel.com";
	public static final String GZQ_PUBLISH_NAMESPACE = "http://webService.server.passwd.operatingPlatform.baosteel.com";

	/**
	 * 0x1001 is 4097, which is outside the 10001 to 10018 range of the codes above.
	 */
	public static final int STARTACTIVITY_GESTUREPWDOK = 0x1001;

	/**
	 * FILENAME uses this value to build its path.
	 */
	public static final String APPCODE = "com.renrirex.commerceonline";

	public final static String COMMUNITY_CLOSE_ACTION = "community_close_action";

	/**
	 * No tag in buildConfigData sets UPDATEURL, so it keeps this declared value.
	 */
	public static String UPDATEURL = "http://mall.example/data/uploads/app/gtx.apk";

	public static final String NICKNAME = "nickName";

	public static final String IS_DOWNLOAD_COMPLETE = "is_download_complete";

	public static final String TESTID = "000001";
	public static final String TESTID_ = "000002";

	/**
	 * Both are null by default, and nothing in this class assigns them.
	 */
	public static String handSmartDownloadURL = null;
	public static String handSmartPackageVersion = null;

	/**
	 * Each call builds a fresh instance and re-parses the given resource, overwriting the static
	 * field for every recognized tag found. Tags missing from this resource leave earlier values
	 * in place, so a second load mixes its values with the first's.
	 */
	public static ConstantData getInst(Context ctx, int configResId) {

		context = ctx;

		fConfig = new ConstantData(ctx, configResId);

		return fConfig;
	}

	/**
	 * Private, so getInst is the only way to trigger a parse.
	 */
	private ConstantData(Context ctx, int configResId) {

		buildConfigData(ctx, configResId);
	}

	public static void loadSysConfig(Context ctx) {

		// Utils.getEnivromentToken(ctx) chooses the environment. True loads the test XML resource
		// and server_test.xml; false loads the production resource and server.xml.
		if (Utils.getEnivromentToken(ctx)) {
			// IS_TEST is set before parsing here but after parsing in the else branch. Either way
			// it matches the branch by the time loadSysConfig returns.
			IS_TEST = true;
			ConstantData.getInst(ctx, R.xml.sysconfig_zhq_test);
			// This runs after getInst has finished, so the endpoint fields are already populated
			// by then.
			saveServerConfigTest(ctx);
		} else {
			ConstantData.getInst(ctx, R.xml.sysconfig_zhq);
			IS_TEST = false;
			saveServerConfig(ctx);
		}
	}

	public static void saveServerConfig(Context ctx) {
		LogUtil.showLargeLog("读取建桥正式服");
		InputStream inputStream;
		try {
			// A copy in the app's private files directory takes precedence over the bundled asset
			// of the same name.
			File file = new File(ctx.getFilesDir(), "server.xml");
			if (file.exists()) {
				inputStream = new FileInputStream(file);
				ConfigServerUtil.getInst(inputStream);					
			} else {
				inputStream = ctx.getResources().getAssets().open("server.xml");
				ConfigServerUtil.getInst(inputStream);
			}
		} catch (IOException ioexception) {
			LogUtil.showLargeLog("找不到assets/目录下的config.xml或者fileendings.xml配置文件(正式服)"
					+ ioexception);
			ioexception.printStackTrace();
		}
	}

	/**
	 * Mirrors saveServerConfig but uses server_test.xml. Its log line is written only after the
	 * stream has been handed over, whereas the production method logs first.
	 */
	public static void saveServerConfigTest(Context ctx) {
		InputStream inputStream;
		try {
			File file = new File(ctx.getFilesDir(), "server_test.xml");
			if (file.exists()) {
				inputStream = new FileInputStream(file);
				ConfigServerUtil.getInst(inputStream);
			} else {
				inputStream = ctx.getResources().getAssets().open("server_test.xml");
				ConfigServerUtil.getInst(inputStream);
			}
			LogUtil.showLargeLog("读取建桥测试服");
		} catch (IOException ioexception) {
			LogUtil.showLargeLog("找不到assets/目录下的config.xml或者fileendings.xml配置文件(测试服)"
					+ ioexception);
			ioexception.printStackTrace();
		}
	}

	private void buildConfigData(Context ctx, int configResId) {

		// getXml returns a parser over the compiled XML resource. The finally block closes it
		// whatever path the parse takes.
		XmlResourceParser xmlResourceParser = ctx.getResources()
				.getXml(configResId);
		try {

			// Advances once before reading the event type; if START_DOCUMENT is still current, the
			// loop skips it.
			xmlResourceParser.next();

			int e = xmlResourceParser.getEventType();
			// valueStart marks a start tag whose text has not yet been consumed, and attrName
			// holds that tag's name.
			boolean valueStart = false;
			String value = null;
			String attrName = null;

			// 事件类型: 0 文档开始, 1 文档结束, 2 开始标签, 4 文本; 标签名即配置项名
			while (e != XmlPullParser.END_DOCUMENT) {

				if (e != XmlPullParser.START_DOCUMENT) {

					if (e == XmlPullParser.START_TAG) {

						// A nested start tag replaces attrName before any text arrives, so text is
						// credited to the most recently opened element.
						attrName = xmlResourceParser.getName();
						valueStart = true;

					} else {

						if (e == XmlPullParser.TEXT) {
							// Only the first TEXT event after a start tag is taken. valueStart is
							// cleared at the end of this block, so further text before the next
							// start tag is ignored.
							if (valueStart) {
								value = xmlResourceParser.getText();
								// Logs every captured pair with the tag name as the log tag,
								// including tags that match no field below.
								Log.i(attrName, value);

								// Each tag name is compared on its own and case-sensitively. An
								// unmatched name changes no field, and a repeated tag overwrites
								// the earlier value. For example, <domain>x</domain> sets DOMAIN
								// to "x".
								if (attrName.equals("domain")) {
									DOMAIN = value;
								}
								if (attrName.equals("loginurl")) {
									LOGINURL = value;
								}
								if (attrName.equals("appcodlogin")) {
									APPCODLOGIN = value;
								}
								if (attrName.equals("weburl_dynamic")) {
									WEBURL_DYNAMIC = value;
								}
								if (attrName.equals("loginservice")) {
									LOGINSERVICE = value;
								}
								if (attrName.equals("agentservice")) {
									AGENTSERVICE = value;
								}
								if (attrName.equals("validateqrinfo")) {
									VALIDATEQRINFO = value;
								}
								if (attrName.equals("jituan_url")) {
									JITUAN_URL = value;
								}
								if (attrName.equals("ywsp_namespace")) {
									YWSP_NAMESPACE = value;
								}
								if (attrName.equals("ywsp_url")) {
									YWSP_URL = value;
								}
								if (attrName.equals("klploginurl")) {
									KLPLOGINURL = value;
								}
								if (attrName.equals("wjmm_url")) {
									WJMM_URL = value;
								}
								if (attrName.equals("fsklp_url")) {
									FSKLP_URL = value;
								}
								if (attrName.equals("commerceol_servicename")) {
									COMMERCEOL_SERVICENAME = value;
								}
								if (attrName.equals("khgz_url")) {
									KHGZ_URL = value;
								}
								if (attrName.equals("khgz_querybindcustomer_url")) {
									KHGZ_QUERYBINDCUSTOMER_URL = value;
								}
								if (attrName.equals("khgz_querycustomerbinddetail_url")) {
									KHGZ_QUERYCUSTOMERBINDDETAIL_URL = value;
								}
								if (attrName.equals("txl_getpackagekey_url")) {
									TXL_GETPACKAGEKEY_URL = value;
								}
								// Tag names in this group are mixed case, such as
								// txl_getEmployees_url, and the resource must match them exactly.
								if (attrName.equals("txl_getEmployees_url")) {
									TXL_GETEMPLOYEES_URL = value;
								}
								if (attrName.equals("txl_queryColleagues_url")) {
									TXL_QUERYCOLLEAGUES_URL = value;
								}
								if (attrName.equals("txl_queryDataPackageInfo_url")) {
									TXL_QUERYDATAPACKAGEINFO_URL = value;
								}
								if (attrName.equals("txl_organization_data_url")) {
									TXL_ORGANIZATION_DATA_URL = value;
								}
								if (attrName.equals("ywsp_getydspdetail_url")) {
									YWSP_GETYDSPDETAIL_URL = value;
								}
								if (attrName.equals("report_domain")) {
									REPORT_DOMAIN = value;
								}
								if (attrName.equals("gzq_publish_url")) {
									GZQ_PUBLISH_URL = value;
								}
								if (attrName
										.equals("khgz_querycustomerkeyword_url")) {
									KHGZ_QUERYCUSTOMERKEYWORD_URL = value;
								}
								if (attrName.equals("push_url")) {
									PUSH_URL = value;
								}
								if (attrName.equals("login_getpassword")) {
									LOGIN_GETPASSWORD = value;
								}
								if (attrName.equals("version_type")) {
									VERSION_TYPE = value;
								}
								if (attrName.equals("broad_url")) {
									BROAD_URL = value;
								}
								if (attrName.equals("khgz_khgz_url")) {
									KHGZ_KHGZ_URL = value;
								}
								if (attrName.equals("customer_contractsum_url")) {
									CUSTOMER_CONTRACTSUM_URL = value;
								}
								if (attrName.equals("recommend_share_url")) {
									RECOMMEND_SHARE_URL = value;
								}
								if (attrName.equals("recommend_url")) {
									RECOMMEND_URL = value;
								}
								if (attrName.equals("app_update_url")) {
									APP_UPDATE_URL = value;
								}
								if (attrName.equals("community_url")) {
									COMMUNITY_URL = value;
								}
								if (attrName.equals("home_data_url")) {
									HOME_DATA_URL = value;
								}
								if (attrName.equals("platform_url")) {
									PLATFORM_URL = value;
								}
								if (attrName.equals("addfuncredit")) {
									ADDFUNCREDIT = value;
								}
								// The tag read for EXITAPP_URL is spelled exitapp_rul, and the
								// resource must use that spelling for the field to be set.
								if (attrName.equals("exitapp_rul")) {
									EXITAPP_URL = value;
								}
								if (attrName.equals("clientlog_url")) {
									CLIENTLOG_URL = value;
								}
								if (attrName.equals("mbgf_url")) {
									MBGF_URL = value;
								}
								// Tag names need not match field names: contract_integral_url
								// fills INTEGRAL_URL, and technical_protocol_url fills
								// technical_url.
								if (attrName.equals("contract_integral_url")) {
									INTEGRAL_URL = value;
								}
								if (attrName.equals("technical_protocol_url")) {
									technical_url = value;
								}
								if (attrName.equals("prompt_goods_url")) {
									prompt_goods_url = value;
								}
								if (attrName.equals("use_car_url")) {
									use_car_url = value;
								}
								if (attrName.equals("use_car_warn_url")) {
									use_car_warn_url = value;
								}
								if (attrName.equals("approval_of_the_price")) {
									approval_of_the_price = value;
								}
								if (attrName.equals("check_logistics_list")) {
									check_logistics_list = value;
								}
								if (attrName.equals("check_logistics")) {
									check_logistics = value;
								}
								if (attrName.equals("order_proces_info")) {
									order_proces_info = value;
								}
								if (attrName.equals("order_proces_oversea")) {
									order_proces_oversea = value;
								}
								if (attrName.equals("integral_shopping")) {
									integral_shopping = value;
								}
								if (attrName.equals("home_banner")) {
									home_banner = value;
								}
								valueStart = false;
							}
						}
					}
				}
				// Advances for every event type, including end tags, which need no handling of
				// their own.
				e = xmlResourceParser.next();
			}
		} catch (XmlPullParserException xmlPullParserException) {
			xmlPullParserException.printStackTrace();
		} catch (IOException ioexception) {
			ioexception.printStackTrace();
		} finally {
			xmlResourceParser.close();
		}
	}

}

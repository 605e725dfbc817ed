/*
 * Sends recommendation-related POST requests through NetEngine, passing the current user's id as
 * workNumber, and turns the JSON replies into NetCallBack results. getUserType copies the user's
 * type and credit fields into the ExitApplication instance before reporting the type.
 * getActivityCommendatoryCode only reports the type. Both methods pass transport failures straight
 * to the caller. The static fields are URL paths that get appended to ConstantData.RECOMMEND_URL.
 */
package com.renrirex.commerceonline.tuijian.dataMgr;

import android.content.Context;

import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.NetCallBack;
import com.renrirex.commerceonline.com.NetEngine;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.ExitApplication;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 邀请有礼主页数据请求类
 * 
 */
public class RecommendDataMgr {
	// 推荐页面上半部分的数据请求URL
	public static String TJYL = "/creditManager/weChat/activity.jsp";
	/**分享积分首页历史记录*/
	public static String HISTORY = "/creditManager/weChat/history.jsp";
	// 获取用户类型的请求URL
	public static String USER_TAPY = "/creditManager/message/getUserType";
	// 直接跳转加积分页面，请求url
	public static String DLJJF = "/creditManager/user/signed";
	// 录入推荐工号
	public static String SCTJRGH = "/creditManager/logs/inputReferee";
	// 查询推荐积分排行信息
	public static String JFPH = "/creditManager/weChat/myRanking.jsp";
	//轮播图显示更多
	public static String LBT_SYGG = "/OperatingPlatform/activityInfo/queryActivityInfo.action";
	//模块排序数据获取
	public static String MKPXSJHQ = "/OperatingPlatform/array/getArray.action";
	
	public static String JYGH = "/creditManager/logs/checkInputWrokNo";
	//提交评选
	public static String PXTJ = "/OperatingPlatform/array/uploadArray.action";

	/**
	 * 描述：获取用户类型，结果保存在application中
	 * 
	 * @param context
	 *            activity
	 * @param listener
	 *            成功时返回type的值<br>
	 *            返回json包括：<br>
	 *            type:用户类型，为"3"时另有myReferee<br>
	 *            inputReferee:该用户还能填写的推荐人信息<br>
	 *            tuijian:推荐获得的积分<br>
	 *            myCredit:我的积分<br>
	 *            myReferee:我的推荐人姓名和工号
	 */
	public void getUserType(final Context context,
	                        final NetCallBack listener) {
		try {
			// The cast requires the application object to be an ExitApplication; if it is not, the
			// outer catch prints the exception and the listener is not called.
			final ExitApplication exitApplication = (ExitApplication) context
					.getApplicationContext();
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("workNumber",
                    Utils.getUserId(ExitApplication.context)));
			String url = ConstantData.RECOMMEND_URL + USER_TAPY;
			NetEngine.getInstance().doPostRequest(url, params, new NetCallBack() {
				@Override
				public void onSucess(Object o) {
					try {
						// The reply is cast to JSONObject, and getString throws when any of the
						// four keys is missing; the catch then reports a fixed error message
						// through onFail instead of success.
						JSONObject js = (JSONObject) o;
						// 剩余填写推荐人姓名及工号
						String inputReferee = js.getString("inputReferee");
						//推荐获得积分
						String tuijian = js.getString("tuijian");
						//我的积分
						String myCredit = js.getString("myCredit");
						String type = js.getString("type");
						// The values are stored on the application object before listener.onSucess
						// runs, so the listener can read them from ExitApplication straight away.
						exitApplication.setInputReferee(inputReferee);
						exitApplication.setMyCredit(myCredit);
						exitApplication.setTuijian(tuijian);
						exitApplication.setType(type);
						// myReferee is read only when type is "3"; for other types the stored
						// referee is left as it was. If type is "3" but myReferee is missing,
						// onFail is called after the other four values have already been stored.
						if ("3".equals(type)) {
							String myReferee = js.getString("myReferee");
							exitApplication.setMyReferee(myReferee);
						}
						listener.onSucess(type);
					} catch (Exception e) {
						e.printStackTrace();
						listener.onFail(new AppErr().setErrMsg("获取数据异常，请稍后再试"));
					}

				}
				@Override
				public void onFail(AppErr errMsg) {
					// Errors from NetEngine are forwarded unchanged.
					listener.onFail(errMsg);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 描述：获取活动推荐码，实现 直接跳转到加积分页面
	 * @param context 传入的活动
	 * @param listener 请求结果
	 */
	public void getActivityCommendatoryCode(Context context, final NetCallBack listener) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("workNumber", Utils.getUserId(ExitApplication.context)));
		String url = ConstantData.RECOMMEND_URL + DLJJF;
		NetEngine.getInstance().doPostRequest(url, params, new NetCallBack() {
			@Override
			public void onSucess(Object o) {
				try {
					// Only the type field is read. A cast or parse failure calls onFail with null
					// instead of an AppErr, so the listener's onFail has to accept null.
					JSONObject js = (JSONObject) o;
					String type = js.getString("type");
					listener.onSucess(type);
				} catch (Exception e) {
					e.printStackTrace();
					listener.onFail(null);
				}
			}

			@Override
			public void onFail(AppErr errMsg) {
				listener.onFail(errMsg);
			}
		});
	}

}

package com.welbefen.kit.api.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.ApiRequest;
import com.welbefen.kit.AppCenterService;
import com.welbefen.kit.CircleService;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ConversationStore;
import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.ReadReceiptRequest;
import com.welbefen.kit.RequestTask;
import com.welbefen.kit.UserSyncRequest;
import com.welbefen.kit.ViewRequestCallback;
import com.welbefen.kit.api.bean.MXAppInfo;
import com.welbefen.kit.api.bean.MXCurrentUser;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.api.bean.MXNetwork;
import com.welbefen.kit.api.bean.MXUser;
import com.welbefen.kit.api.callback.AppInfoCallback;
import com.welbefen.kit.api.callback.MXApiCallback;
import com.welbefen.kit.api.callback.MXJsonCallBack;
import com.welbefen.kit.api.callback.MXRequestCallBack;
import com.welbefen.kit.api.callback.UserCallback;
import com.welbefen.kit.internal.circle.CircleTopicsListActivity;
import com.welbefen.kit.internal.common.NetListActivity;
import com.welbefen.kit.internal.common.SystemMeActivity;
import com.welbefen.kit.internal.common.bean.UploadFile;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.UserIdentity;
import com.welbefen.kit.internal.common.bean.WBNetworkPO;
import com.welbefen.kit.internal.common.bean.WBPersonExtension;
import com.welbefen.kit.internal.common.bean.appstore.AppInfo;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationGraph;
import com.welbefen.kit.internal.contact.ContactDetailActivity;
import com.welbefen.kit.internal.core.MXInterface;
import com.welbefen.kit.internal.core.MXMethod;
import com.welbefen.kit.internal.im.ConversationActivity;
import com.welbefen.kit.ui.appcenter.AppCenterManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.NameValuePair;

/**
 * 内部开发接口，不提供给外部调用
 * 
 */
public class MXInternalService {
	private Context mContext;

	public MXInternalService(Context context) {
		mContext = context;
	}

	/**
	 * 根据群组信息和要添加的用户，跳转到会话页面
	 * 
	 * @param graphId
	 * @param loginNames
	 * @param activity
	 */
	private void chatWithGraph(final String graphId, final String[] loginNames, final Activity activity) {
		String[] needSyncLoginNames = getNeedSyncLoginNames(loginNames);
		if (needSyncLoginNames != null && needSyncLoginNames.length > 0) {
			new UserSyncRequest().syncLoginNames(new ApiCallback(activity) {
				@Override
				public void success(Object obj) {
					String[] idsFromLoginNames = getUserIdsFromLoginNames(loginNames);
					if (idsFromLoginNames != null && idsFromLoginNames.length > 0) {
						startConversationWithGraph(graphId, idsFromLoginNames, activity);
					}
				}

				@Override
				public void failure(MXError error) {
					super.failure(error);
				}
			}, needSyncLoginNames);
		} else {
			String[] idsFromLoginNames = getUserIdsFromLoginNames(loginNames);
			startConversationWithGraph(graphId, idsFromLoginNames, activity);
		}
	}

	private List<MXAppInfo> fixAppInfoResult(List<AppInfo> appInfos) {
		List<MXAppInfo> rst = null;
		if (appInfos != null && !appInfos.isEmpty()) {
			rst = new ArrayList<MXAppInfo>();
			for (AppInfo appInfo : appInfos) {
				MXAppInfo appInfo1 = new MXAppInfo();
				appInfo1.setName(appInfo.getName());
				appInfo1.setAvatarUrl(appInfo.getAvatar_url());
				appInfo1.setId(appInfo.getId());
				appInfo1.setAppID(appInfo.getApp_id());
				rst.add(appInfo1);
			}
		}
		return rst;
	}

	private String[] getNeedSyncLoginNames(String[] loginNames) {
		List<String> needSyncLoginNames = new ArrayList<String>();
		for (String loginName : loginNames) {
			String userId = AccountManager.getInstance().getLoginNameMap().get(loginName);
			if (userId == null) {
				needSyncLoginNames.add(loginName);
			}
		}
		return needSyncLoginNames.toArray(new String[needSyncLoginNames.size()]);
	}

	private int getNetworkUserID(int networkID) {
		int rst = -1;
		UserAccount user = AccountManager.getInstance().getCurrentAccount();
		if (user != null) {
			Map<String, String> identityMap = user.getNetworkIdentifyMap();
			if (identityMap.containsKey(String.valueOf(networkID))) {
				rst = Integer.parseInt(identityMap.get(String.valueOf(networkID)));
			}
		}
		return rst;
	}

	private void getPersonInfo(final int userId, final MXJsonCallBack mxApiCallback) {
		UserAccount currentAccount = AccountManager.getInstance().getCurrentAccount();
		if (currentAccount == null || currentAccount.getCurrentIdentity() == null) {
			MXError error = new MXError();
			error.setMessage("no currentUser");
			mxApiCallback.onFail(error);
			return;
		}
		int user_identity_id = currentAccount.getCurrentIdentity().getId();
		mxApiCallback.onLoading();
		new CircleService().getPersonExtension(userId, user_identity_id, new ApiCallback(mContext) {
			@Override
			public void success(Object obj) {
				super.success(obj);
				WBPersonExtension contact = (WBPersonExtension) obj;
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("id", contact.getId());
				jsonObj.put("email", contact.getEmail());
				jsonObj.put("name", contact.getName());
				jsonObj.put("login_name", contact.getLogin_name());
				jsonObj.put("avatar_url", contact.getAvatar_url());
				jsonObj.put("dept_id", contact.getDept_id());
				jsonObj.put("dept_code", contact.getDept_code());
				jsonObj.put("dept_name", contact.getDepartment());
				mxApiCallback.onResult(jsonObj.toJSONString());
			}
		});
	}

	private void getPersonInfo(final int userId, final UserCallback userCallback) {
		UserAccount currentAccount = AccountManager.getInstance().getCurrentAccount();
		if (currentAccount == null || currentAccount.getCurrentIdentity() == null) {
			MXError error = new MXError();
			error.setMessage("no currentUser");
			userCallback.onFail(error);
			return;
		}
		int user_identity_id = currentAccount.getCurrentIdentity().getId();
		userCallback.onLoading();
		new CircleService().getPersonExtension(userId, user_identity_id, new ApiCallback(mContext) {
			@Override
			public void success(Object obj) {
				super.success(obj);
				WBPersonExtension contact = (WBPersonExtension) obj;
				MXUser user = new MXUser();
				user.setId(contact.getId());
				user.setEmail(contact.getEmail());
				user.setName(contact.getName());
				user.setLoginName(contact.getLogin_name());
				user.setAvatarUrl(contact.getAvatar_url());
				user.setDept_id(contact.getDept_id());
				user.setDept_code(contact.getDept_code());
				user.setDept_name(contact.getDepartment());
				user.setMobile(contact.getCellvoice1());

				userCallback.onResult(user);
			}
		});
	}

	private String[] getUserIdsFromLoginNames(String[] loginNames) {
		List<String> ret = new ArrayList<String>();
		for (String loginName : loginNames) {
			String userId = AccountManager.getInstance().getLoginNameMap().get(loginName);
			if (userId != null) {
				ret.add(userId);
			}
		}
		return ret.toArray(new String[ret.size()]);
	}

	private void handleUnreadMessage(Conversation conversation) {
		if (conversation.getUnread_messages_count() > 0) {
			ConversationStore.getInstance(mContext).updateUnreadCount(conversation, 0);
			conversation.setUnread_messages_count(0);
			new ReadReceiptRequest().markRead(conversation.getLast_msg_id(), new ApiCallback(mContext));
		}

		Handler handler = new Handler(mContext.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				CommonUtils.updateBadge(mContext, false);
			}
		});
	}

	private void startConversation(String[] userIds) {
		if (userIds == null || userIds.length == 0) {
			return;
		}
		UserAccount currentAccount = AccountManager.getInstance().getCurrentAccount();
		if (userIds.length == 1) {
			Conversation conversation = ConversationStore.getInstance(mContext).findConversation(
					new Integer(userIds[0]),
					currentAccount.getCurrentIdentity().getId(), null);
			Intent intent = new Intent(mContext, ConversationActivity.class);
			if (conversation != null) {
				intent.putExtra("conversation_object", conversation);
				handleUnreadMessage(conversation);
			} else
			{
				conversation = new Conversation();
				conversation.setMulti_user("false");
				conversation.setInterlocutor_user_ids(userIds[0]);
				conversation.setCreator_id(currentAccount.getCurrentIdentity().getId());
				conversation.setUpdate_at(String.valueOf(System.currentTimeMillis()));
				conversation.setDraft("true");
				conversation.setTop_at("");
				conversation.setCurrent_user_id(currentAccount.getCurrentIdentity().getId());
				conversation.setConversation_id(conversation.hashCode());
				intent.putExtra("conversation_object", conversation);
			}
			mContext.startActivity(intent);
		} else {
			final StringBuffer sb = new StringBuffer();
			sb.append(currentAccount.getCurrentIdentity().getId());
			for (String userId : userIds) {
				sb.append(",");
				sb.append(userId);
			}
			// 创建群组，返回MXObject为Conversation
			new ReadReceiptRequest().createConversation(sb.toString(),
					new ApiCallback(mContext) {
						@Override
						public void success(Object obj) {
							if (obj == null) {
								CommonUtils.showToast(context, "创建会话失败，请稍候重试",
										Toast.LENGTH_SHORT);
								return;
							} else {
								Intent intent = new Intent(context,
										ConversationActivity.class);
								intent.putExtra("conversation_object",
										(Conversation) obj);
								context.startActivity(intent);
							}
						}

						@Override
						public void failure(MXError error) {
							super.failure(error);
						}
					});
		}
	}

	/**
	 * 根据群组信息和要添加的用户，跳转到会话页面
	 * 
	 * @param graphId
	 * @param userIds
	 * @param activity
	 */
	private void startConversationWithGraph(final String graphId, final String[] userIds, final Activity activity) {
		if (userIds == null || userIds.length == 0) {
			return;
		}
		UserAccount currentAccount = AccountManager.getInstance().getCurrentAccount();

		final StringBuffer sb = new StringBuffer();
		sb.append(currentAccount.getCurrentIdentity().getId());
		for (String userId : userIds) {
			sb.append(",");
			sb.append(userId);
		}
		// 创建群组，返回MXObject为Conversation
		new ReadReceiptRequest().addConversationMembers(graphId, sb.toString(),
				new ApiCallback(mContext) {
					@Override
					public void success(Object obj) {
						if (obj == null) {
							CommonUtils.showToast(context, "创建会话失败，请稍候重试",
									Toast.LENGTH_SHORT);
							return;
						} else {
							Intent intent = new Intent(context,
									ConversationActivity.class);
							intent.putExtra("conversation_object",
									(Conversation) obj);
							activity.startActivity(intent);
						}
					}

					@Override
					public void failure(MXError error) {
						super.failure(error);
					}
				});
	}

	public void chat(final String[] loginNames, final MXApiCallback mxApiCallback) {
		if (mxApiCallback != null) {
			mxApiCallback.onLoading();
		}
		String[] needSyncLoginNames = getNeedSyncLoginNames(loginNames);
		if (needSyncLoginNames != null && needSyncLoginNames.length > 0) {
			new UserSyncRequest().syncLoginNames(new ApiCallback(mContext) {
				@Override
				public void success(Object obj) {
					String[] idsFromLoginNames = getUserIdsFromLoginNames(loginNames);
					if (idsFromLoginNames != null && idsFromLoginNames.length > 0) {
						startConversation(idsFromLoginNames);
					}
				}

				@Override
				public void failure(MXError error) {
					if (mxApiCallback != null) {
						mxApiCallback.onFail(error);
					}
					super.failure(error);
				}
			}, needSyncLoginNames);
		} else {
			String[] idsFromLoginNames = getUserIdsFromLoginNames(loginNames);
			startConversation(idsFromLoginNames);
		}
	}

	public boolean checkCircleUnreadMark(int networkId) {
		int userid = getNetworkUserID(networkId);
		if (userid != -1) {
			return CommonUtils.hasCircleUnread(mContext, String.valueOf(userid));
		}
		return false;
	}

	public void createGraph(final Activity activity, ConversationGraph graph, final String[] loginNames) {
		new ReadReceiptRequest().createGraphConversation(activity, graph, loginNames,
				new ApiCallback(activity) {
					@Override
					public void success(Object obj) {
						super.success(obj);
						JSONObject jo = (JSONObject)obj;
						String graphId = jo.getString("id");
						chatWithGraph(graphId, loginNames, activity);
					}

					@Override
					public void failure(MXError error) {
						super.failure(error);
					}
				});
	}

	public void forceRefreshCircle() {
		Intent intent = new Intent("com.welbefen.refreshhome");
		mContext.sendBroadcast(intent);
	}

	public void getAppCenterInfos(AppInfoCallback appInfoCallback) {
		UserAccount currentAccount = AccountManager.getInstance().getCurrentAccount();
		if (currentAccount == null) {
			MXError error = new MXError();
			error.setMessage("no currentUser");
			appInfoCallback.onFail(error);
			return;
		}
		if (appInfoCallback != null) {
			appInfoCallback.onLoading();
		}
		int user_identity_id = currentAccount.getCurrentIdentity().getId();
		AppCenterService appService = new AppCenterService();
		List<AppInfo> appInfos = appService.getAppList(mContext, user_identity_id);

		// 无论网络是否可用，都返回本地的应用列表
		if (CommonUtils.isNetworkAvailable(mContext)) {
			appInfoCallback.onResult(fixAppInfoResult(appInfos));
		} else {
			appInfoCallback.onResult(fixAppInfoResult(appInfos));
		}
	}

	public int getConversationTotalUnreadMessageCount(boolean onlyCurrentNetwork, int networkId) {
		int rst = 0;
		// 只从当前网络读取未读会话
		int userid = getNetworkUserID(networkId);
		if (onlyCurrentNetwork) {
			if (userid != -1) {
				rst = ConversationStore.getInstance(mContext).getUnreadCount(userid);
			}
		} else
		// 从所有网络读取未读会话（除当前网络外）
		{
			UserAccount user = AccountManager.getInstance().getCurrentAccount();
			List<WBNetworkPO> joined_networks = user.getJoined_networks();
			Map<String, String> identityMap = user.getNetworkIdentifyMap();
			StringBuilder sb = new StringBuilder();
			for (WBNetworkPO network : joined_networks) {
				String userID = identityMap.get(String.valueOf(network.getId()));
				if (!String.valueOf(userid).equals(userID)) {
					if (!"".equals(sb.toString())) {
						sb.append(",");
					}
					sb.append(userID);
				}
			}
			if (!"".equals(sb.toString())) {
				rst = ConversationStore.getInstance(mContext).getUnreadCount(sb.toString());
			}
		}
		return rst;
	}

	public MXCurrentUser getCurrentUser() {
		MXCurrentUser rst = null;
		UserAccount currentAccount = AccountManager.getInstance().getCurrentAccount();
		if (currentAccount != null && currentAccount.getCurrentIdentity() != null) {
			rst = new MXCurrentUser();
			UserIdentity user = currentAccount.getCurrentIdentity();
			rst.setId(user.getId());
			rst.setName(user.getName());
			rst.setAvatarUrl(user.getAvatar_url());
			rst.setLoginName(currentAccount.getLogin_name());
			rst.setNetworkID(user.getNetwork_id());
			rst.setNetworkName(user.getNetwork_name());
			List<MXNetwork> networks = new ArrayList<MXNetwork>();
			for (WBNetworkPO network : currentAccount.getJoined_networks()) {
				MXNetwork network1 = new MXNetwork();
				network1.setId(network.getId());
				network1.setName(network.getName());
				network1.setExternal(network.isIs_external());
				networks.add(network1);
			}
			rst.setNetworks(networks);
		}
		return rst;
	}

	public void invokeRequest(String method, String url, List<NameValuePair> params,
			TreeMap<String, String> headers, List<String> imagePaths, MXRequestCallBack mxRequestCallBack) {
		MXMethod mxMethod = null;
		if (method != null) {
			if (method.equals(MXMethod.GET.getMethod())) {
				mxMethod = MXMethod.GET;
			} else if (method.equals(MXMethod.POST.getMethod())) {
				mxMethod = MXMethod.POST;
			} else if (method.equals(MXMethod.PUT.getMethod())) {
				mxMethod = MXMethod.PUT;
			} else if (method.equals(MXMethod.DELETE.getMethod())) {
				mxMethod = MXMethod.DELETE;
			}
		}

		MXError mxError = new MXError();
		if (mxMethod == null) {
			String errMsg = "Invalid HTTP method";
			mxError.setMessage(errMsg);
			if (mxRequestCallBack != null) {
				mxRequestCallBack.failure(mxError);
			}
		} else if (url != null && !"".equals(url.trim())) {
			ApiRequest conversationRequest = new ApiRequest();
			conversationRequest.setMethod(mxMethod);
			conversationRequest.setUrl(MXInterface.COMMON_SERVER_REQUEST.insertParam(url));
			conversationRequest.setParams(params);
			conversationRequest.setHeaders(headers);
			if (imagePaths != null && !imagePaths.isEmpty()) {
				List<UploadFile> files = new ArrayList<UploadFile>();
				for (String path : imagePaths) {
					if (path != null && !"".equals(path.trim())) {
						files.add(new UploadFile(new File(path)));
					}
				}
				if (!files.isEmpty()) {
					conversationRequest.setFiles(files);
				}
			}

			ViewRequestCallback requestCallback = new ViewRequestCallback() {
				@Override
				public void failure(MXError error) {
					mCallBack.failure(error);
				}

				@Override
				public void success(Object obj) {
					mCallBack.success(obj);
				}
			};
			requestCallback.setViewCallBack(mxRequestCallBack);
			RequestTask requestTask = new RequestTask(requestCallback);
			requestTask.execute(conversationRequest);

		} else {
			String errMsg = "No Request URL";
			mxError.setMessage(errMsg);
			if (mxRequestCallBack != null) {
				mxRequestCallBack.failure(mxError);
			}
		}
	}

	public void launchAppInfo(MXAppInfo mxAppInfo, String userInfo) {
		UserAccount currentAccount = AccountManager.getInstance().getCurrentAccount();
		if (currentAccount == null || mxAppInfo == null) {
			return;
		}
		int user_identity_id = currentAccount.getCurrentIdentity().getId();
		AppInfo appinfo = ConversationStore.getInstance(mContext).findAppInfo(user_identity_id,
				mxAppInfo.getAppID());
		if (appinfo != null) {
			
			boolean allow = true;
			AppCenterManager.OnAppClickListener appListener = MXUIEngine.getInstance().getAppCenterManager().getAppListener();
			if (appListener != null) {
			     allow = appListener.onClick(mContext, appinfo.getApp_id());
			}

			if (allow) {
				NativeOperation op = new NativeOperation();
				op.construct("launchApp://" + appinfo.getApp_id());
				NativeOperationAppLauncher.getInstance().handleLaunchApp(mContext, op, userInfo);
			}
		}
	}

	public void personInfo(String loginName, final MXJsonCallBack mxApiCallback) {
		final String[] loginNames = new String[] { loginName };
		String[] needSyncLoginNames = getNeedSyncLoginNames(loginNames);
		if (needSyncLoginNames != null && needSyncLoginNames.length > 0) {
			new UserSyncRequest().syncLoginNames(new ApiCallback(mContext) {
				@Override
				public void success(Object obj) {
					String[] idsFromLoginNames = getUserIdsFromLoginNames(loginNames);
					if (idsFromLoginNames != null && idsFromLoginNames.length != 0) {
						getPersonInfo(Integer.parseInt(idsFromLoginNames[0]), mxApiCallback);
					}
				}

				@Override
				public void failure(MXError error) {
					super.failure(error);
				}
			}, needSyncLoginNames);
		} else {
			String[] idsFromLoginNames = getUserIdsFromLoginNames(loginNames);
			if (idsFromLoginNames != null && idsFromLoginNames.length != 0) {
				getPersonInfo(Integer.parseInt(idsFromLoginNames[0]), mxApiCallback);
			}
		}
	}

	public void personInfo(String loginName, final UserCallback userCallback) {
		final String[] loginNames = new String[] { loginName };
		String[] needSyncLoginNames = getNeedSyncLoginNames(loginNames);
		if (needSyncLoginNames != null && needSyncLoginNames.length > 0) {
			new UserSyncRequest().syncLoginNames(new ApiCallback(mContext) {
				@Override
				public void success(Object obj) {
					String[] idsFromLoginNames = getUserIdsFromLoginNames(loginNames);
					if (idsFromLoginNames != null && idsFromLoginNames.length != 0) {
						getPersonInfo(Integer.parseInt(idsFromLoginNames[0]), userCallback);
					}
				}

				@Override
				public void failure(MXError error) {
					super.failure(error);
				}
			}, needSyncLoginNames);
		} else {
			String[] idsFromLoginNames = getUserIdsFromLoginNames(loginNames);
			if (idsFromLoginNames != null && idsFromLoginNames.length != 0) {
				getPersonInfo(Integer.parseInt(idsFromLoginNames[0]), userCallback);
			}
		}
	}

	public void setCircleAutoRefresh() {
		CommonUtils.enableCircleAutoRefresh(mContext);
	}

	public void setContext(Context context) {
		this.mContext = context;
	}

	public boolean switchNetwork(int networkId) {
		boolean rst = false;
		UserAccount user = AccountManager.getInstance().getCurrentAccount();
		if (user != null) {
			Map identityMap = user.getIdentityMap();
			UserIdentity identity = (UserIdentity) identityMap.get(String.valueOf(networkId));
			user.setCurrentIdentity(identity);
			AccountManager.getInstance().saveAccount(user);
			CommonUtils.notifyAccountChanged();
			rst = true;
		}
		return rst;
	}

	public void viewCurrentUser() {
		UserAccount curAccount = AccountManager.getInstance().getCurrentAccount();
		if (curAccount != null) {
			Intent intent = new Intent(mContext, SystemMeActivity.class);
			mContext.startActivity(intent);
		}
	}

	public void viewNetlist() {
		UserAccount curAccount = AccountManager.getInstance().getCurrentAccount();
		if (curAccount != null) {
			Intent intent = new Intent(mContext, NetListActivity.class);
			mContext.startActivity(intent);
		}
	}

	public void viewPersonInfo(String loginName) {
		final String[] loginNames = new String[] { loginName };
		String[] needSyncLoginNames = getNeedSyncLoginNames(loginNames);
		if (needSyncLoginNames != null && needSyncLoginNames.length > 0) {
			new UserSyncRequest().syncLoginNames(new ApiCallback(mContext) {
				@Override
				public void success(Object obj) {
					String[] idsFromLoginNames = getUserIdsFromLoginNames(loginNames);
					if (idsFromLoginNames != null && idsFromLoginNames.length > 0) {
						if (!CommonUtils.isNetworkAvailable(mContext)) {
							CommonUtils.showToastRes(mContext, R.string.mx_error_no_network, Toast.LENGTH_SHORT);
						} else {
							Intent intent = new Intent(mContext, ContactDetailActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("person_id", Integer.parseInt(idsFromLoginNames[0]));
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							mContext.startActivity(intent);
						}
					}
				}

				@Override
				public void failure(MXError error) {
					super.failure(error);
				}
			}, needSyncLoginNames);
		} else {
			String[] idsFromLoginNames = getUserIdsFromLoginNames(loginNames);
			if (idsFromLoginNames != null && idsFromLoginNames.length > 0) {
				if (!CommonUtils.isNetworkAvailable(mContext)) {
					CommonUtils.showToastRes(mContext, R.string.mx_error_no_network, Toast.LENGTH_SHORT);
				} else {
					Intent intent = new Intent(mContext, ContactDetailActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("person_id", Integer.parseInt(idsFromLoginNames[0]));
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mContext.startActivity(intent);
				}
			}
		}
	}

	public void viewTopics() {
		Intent intent = new Intent(mContext, CircleTopicsListActivity.class);
		mContext.startActivity(intent);
	}
}

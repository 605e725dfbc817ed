/*
 * Shows a public-account message as a list of articles, with a time header that can be hidden. The
 * caller passes the message, the previous message's send time and the account id through
 * setmMessageUiVo, then calls refresh. refresh parses the content JSON into the article list and
 * binds the tap and long-press handlers. A tap opens the article in a web activity from the app
 * store controller, and a long press offers deletion. A collection request reports back through
 * the NetWorkCallback methods, which post toasts to the UI thread.
 */
package com.velnevik.icolleague2.cmp.message.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.velnevik.icolleague2.cmp.message.adapter.PublicAccountContentAdapter;
import com.velnevik.icolleague2.cmp.message.service.bean.MessagePublicAccountBean;
import com.velnevik.icolleague2.cmp.message.service.bean.MessagePublicAccountConent;
import com.velnevik.icolleague2.cmp.message.service.core.NetWork;
import com.velnevik.icolleague2.cmp.message.service.request.DeleteMessageRequestTool;
import com.velnevik.icolleague2.cmp.message.service.util.TimeUtil;
import com.velnevik.icolleague2.cmp.message.service.vo.MessageUiVo;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.NetWorkUtil;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.initdata.ParseXmlFile;
import com.velnevik.icolleague2.utils.net.AddCollectionRequest;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.view.ActionItem;
import com.velnevik.icolleague2.view.CustomListView;
import com.velnevik.icolleague2.view.QuickAction;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * 公众号接收的消息
 * 
 */
public  class ChatPublicAccountHolderView   implements NetWorkCallback {

	protected PublicAccountContentAdapter mAdapter;
	
	private 	TextView date;
	
	private CustomListView mListView;
	
	/**
	 * This is the same list given to the adapter in the constructor; it is refilled in place and
	 * never reassigned.
	 */
	protected List<MessagePublicAccountBean> mDatas ;
	
	protected Context mContext ;
	
	/**
	 * Send time of the message shown above this one, used only to decide whether to show the time
	 * header.
	 */
	protected long mPreMessageTime;
	
	private MessageUiVo mMessageUiVo ;
	
	protected String publicNumberId;

	public ChatPublicAccountHolderView(Context context, View convertView) {
		mContext = context;
		date = (TextView) convertView.findViewById(R.id.datetime);
		mListView = (CustomListView) convertView.findViewById(R.id.listView);
		mDatas = new ArrayList<MessagePublicAccountBean>();
		mListView.setAdapter(mAdapter = new PublicAccountContentAdapter(mContext,mDatas));
	}

	/**
	 * A null or empty input leaves the list empty, which clears the shown articles.
	 */
	public void setPublicAccountData(List<MessagePublicAccountBean> list) {
		mDatas.clear();
		if (list != null && list.size() > 0) {
			mDatas.addAll(list);
		}
		mAdapter.notifyDataSetChanged();
	}

    /**
     * Call this before refresh; refresh does nothing while no message is set.
     */
    public void setmMessageUiVo(MessageUiVo message, long preMessageTime, String publicNumberId) {
        mMessageUiVo = message;
		mPreMessageTime = preMessageTime;
		this.publicNumberId = publicNumberId;
	}

    public void refresh() {

    	if (mMessageUiVo != null) {
		date.setText(TimeUtil.getChatTime(mMessageUiVo.getSendTime()));
    			
		// 与上一条消息间隔超过5分钟才显示时间
		boolean showTime = mMessageUiVo.getSendTime()
		- mPreMessageTime > 300000L ? true : false;
		// For example, a send time of 1,000,000 and a previous time of 650,000 differ by 350,000,
		// which is over the limit, so the header shows. A gap of exactly 300,000 hides it. A
		// previous time of 0 shows it for any send time above 300,000.
		date.setVisibility(showTime ? View.VISIBLE : View.GONE);

		// Gson returns null for null content. In that case the article list is cleared.
		MessagePublicAccountConent conent = null;
		// Only JsonParseException is caught. When it is thrown, conent stays null and the article
		// list is cleared.
		try {
			conent = new Gson().fromJson(mMessageUiVo.getContent(),
				MessagePublicAccountConent.class);
		} catch (JsonParseException e) {
			e.printStackTrace();
		}
		
		// This is set before the list is refilled, so the redraw started by notifyDataSetChanged
		// uses this message's time.
		mAdapter.setSendTime(mMessageUiVo.getSendTime());
    			
		setPublicAccountData(conent != null ? conent.data : null);
    			
		// The handler reads mDatas at click time, so it uses the articles from the latest refresh.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    			
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
					    // With no app store controller, a tap does nothing.
					    if (ICContext.getInstance().getAppStoreController() != null) {
					    	try{
								String url = mDatas.get(position).url;
								if (!TextUtils.isEmpty(mDatas.get(position).url)) {
									// Only links on the IM host get the user and account ids
									// appended, using & if a query string exists and ? otherwise.
									// For example, host/a?x=1 becomes host/a?x=1&createBy=<user
									// id>&publicNumberId=<account id>.
									if (mDatas.get(position).url.contains(ConfigUtil.getInst().getImHost())) {
										if (mDatas.get(position).url.indexOf("?") > -1) {
											url += "&createBy=" + CacheUtil.getInstance().getUserId() + "&publicNumberId=" + publicNumberId;
										} else {
											url += "?createBy=" + CacheUtil.getInstance().getUserId() + "&publicNumberId=" + publicNumberId;
										}
									}
									if (!url.startsWith("http")) {
										url = "https://" + url;
									}
								}
								// The context is cast to Activity. Any exception while building or
								// starting the intent, including a failed cast, is caught and only
								// printed.
								Intent intent = ICContext.getInstance().getAppStoreController().openWebActivity((Activity) mContext,url , mDatas.get(position).title);
								intent.putExtra("OA_APPID", publicNumberId);
								intent.putExtra("OA_FROM", "officeAccount");
								intent.putExtra("OA_IMG_URL", mDatas.get(position).picUrl);
								intent.putExtra("OA_FORCE_SHOW_TITLE", true);
								intent.putExtra("OA_CONTENT_DES", mDatas.get(position).summary);
								intent.putExtra("moreItemMenuBgResId", R.drawable.base_more_operate_selector);
								ParseXmlFile parseXmlFile = new ParseXmlFile();
								intent.putExtra("moreItemMenus", parseXmlFile.getMoreMenuOperateItmeBean());
								mContext.startActivity(intent);
					    	}catch(Exception e){
					    		e.printStackTrace();
					    	}
					    }
				
				}
			});
    			
    			mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						showChildQuickActionBar(view, "expand");
						return true;
					}
				});
    			
    	}

    }
    
    /**
     * Only the delete item, id 1, is added to the bar; the type is passed on to collected only in
     * the id 3 branch.
     */
    public void showChildQuickActionBar(View v, String type) {
		final QuickAction quickAction = new QuickAction(mContext, 0);
		quickAction.addActionItem(new ActionItem(1, "删除"));
		quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

			@Override
			public void onItemClick(QuickAction source, int pos, final int actionId) {
				switch (actionId) {
				case 1:
					// 删除
					List<String> classification = new ArrayList<>();
					classification.add(mMessageUiVo.getMessageId());
					// The delete request names the chat and a one-element list holding this
					// message id.
					IcolleagueProtocol.Message message = DeleteMessageRequestTool.buildDeleteMessageRequestMessage(mMessageUiVo.getChatId(), classification);
					sendMessageOperate(message);
					break;
				case 3:
					// 收藏
					collected(type);
					break;
				}
			}
		});
		quickAction.show(v);
	}

	private void sendMessageOperate(IcolleagueProtocol.Message message){
		// Without a network connection nothing is sent and only a toast is shown.
		if(NetWorkUtil.isNetworkConnected(mContext)){
			DialogUtil.getInstance().showProgressDialog(mContext);

			NetWork.getInstance().sendMessage(message);
		}else{
			Toast.makeText(mContext, "请检查当前网络", Toast.LENGTH_SHORT).show();
		}
	}

	private void collected(String type){
		if(NetWorkUtil.isNetworkConnected(mContext)){
			DialogUtil.getInstance().showProgressDialog(mContext);
			String collectedInfo = "";
			// The collected payload depends on the type: image, file, vedio and voice send the
			// attachment id; text and expand send the content; any other type sends an empty
			// string.
			switch (type) {
				case "image":
				case "file":
				case "vedio":
				case "voice":
					collectedInfo =mMessageUiVo.getAttachId();
					break;
				case "text":
				case "expand":
					collectedInfo = mMessageUiVo.getContent();
					break;
				default:
					break;
			}
			com.velnevik.icolleague2.utils.net.NetWork.getInstance().sendRequest(new AddCollectionRequest(type,"聊天信息", collectedInfo, mMessageUiVo.getSenderId(), mMessageUiVo.getSenderName(),
					mContext.getPackageName() + ".message","公众号"), this);
		}else{
			Toast.makeText(mContext, "请检查当前网络", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void success(final String responseString, Response response,
                        Object... requestBeans) {
		if(mContext != null){
			((Activity)mContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						JSONObject jsonObject = new JSONObject(responseString);
						// getString throws when the message key is missing, which falls into the
						// catch and shows the failure toast. An empty message shows the default
						// success text.
						String message = jsonObject.getString("message");
						message = TextUtils.isEmpty(message)?mContext.getString(R.string.base_collected_success):message;
						Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
					}catch (Exception e){
						e.printStackTrace();
						Toast.makeText(mContext, R.string.base_collected_fail, Toast.LENGTH_SHORT).show();
					}
					DialogUtil.getInstance().cancelProgressDialog();
				}
			});
		}

	}

	@Override
	public void fail(int code, String failMsg,
                     Object... requestBeans) {
		// Both callbacks cast the context to Activity to post back to the UI thread. With a null
		// context, no toast is shown and the progress dialog is not closed here.
		if(mContext != null){
			((Activity)mContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mContext, R.string.base_collected_fail, Toast.LENGTH_SHORT).show();
					DialogUtil.getInstance().cancelProgressDialog();
				}
			});
		}
	}
}

package com.welbefen.kit.api.internal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.welbefen.kit.AccountManager;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.PendingRequestDialog;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.circle.MessageDetailActivity;
import com.welbefen.kit.internal.common.bean.circle.MessageItemPO;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;
import com.welbefen.kit.internal.mail.MailThreadListActivity;
import com.welbefen.kit.internal.qr.CaptureActivity;

public class NativeOperationInvoker {
	/**
	 * Each constant is compared with the whole operation string for equality, so any suffix such
	 * as a query string makes the match fail.
	 */
	private static final String NATIVE_SHOW_THREAD = "native://showThread",
			NATIVE_SHOW_GROUP = "native://showGroup",
			NATIVE_PENDING_REQUEST = "native://pendingRequest",
			NATIVE_SHOW_SCAN = "native://showScan",
			NATIVE_SHOW_MAIL_CONVERSATION = "native://showMail";
	private static NativeOperationInvoker uniqueInstance = null;

	private NativeOperationInvoker(){

	}
	public static NativeOperationInvoker getInstance() {
		if (uniqueInstance == null) {
			synchronized (NativeOperationInvoker.class) {
				if (uniqueInstance == null) {
					uniqueInstance = new NativeOperationInvoker();
				}
			}
		}
		return uniqueInstance;
	}

	/**
	 * Of these callbacks, only onNativeOperationInvoked is called here, when a pending request is
	 * confirmed.
	 */
	public interface NativeOperationInvokerListener{
		public void onNativeOperationCallBack(Object data);
		public void onNativeOperationInvoked();
		/**
		 * 显示插件的视图
		 */
		void onNativeViewPlugin(View view);
	}

	public synchronized boolean handleNativeInvoke(Activity activity, NativeOperation operation,final NativeOperationInvokerListener listener) {
		if(operation != null &&
				operation.getOperation() != null &&
				!"".equals(operation.getOperation())
				&& operation.getOperation().startsWith("native://")){
			if (NATIVE_SHOW_THREAD.equals(operation.getOperation())) {
				if (operation.getParam() != null && !operation.getParam().isEmpty()) {
					MessagePO message = new MessagePO();
					MessageItemPO messageItem = new MessageItemPO();
					// The first parameter must be numeric: "42" opens thread 42, while a
					// non-numeric value throws NumberFormatException out of this method.
					messageItem.setThread_id(Integer.parseInt(operation.getParam().getString(0)));
					message.setMessageItemPO(messageItem);

					Intent detailIntent = new Intent(activity, MessageDetailActivity.class);
					detailIntent.putExtra("message", message);
					activity.startActivityForResult(detailIntent, 1);
					return true;
				}
			}else if (NATIVE_SHOW_GROUP.equals(operation.getOperation())) {
				if (operation.getParam() != null && !operation.getParam().isEmpty()) {
					int groupId = Integer.parseInt(operation.getParam().getString(0));
					// Requires a logged-in account with a current identity. A null group means the
					// group is gone, which shows a toast but still returns true.
					if (AccountManager.getInstance().getUserAccount().getCurrentIdentity().getCurrentGroup(groupId) != null) {
						MXUIEngine.getInstance().switchToCircle(activity, groupId);
						// The calling activity is closed only after switching to an existing
						// group.
						activity.finish();
					} else {
						CommonUtils.showToastRes(activity, R.string.mx_message_group_delete, Toast.LENGTH_SHORT);
					}
					return true;
				}
			}
			else if (NATIVE_PENDING_REQUEST.equals(operation.getOperation())) {
				if (operation.getParam() != null && !operation.getParam().isEmpty()) {

					// With a null listener, confirming closes the flow without a callback. The
					// first parameter, parsed as an int, goes to the dialog.
					PendingRequestDialog dia = new PendingRequestDialog(activity, new PendingRequestDialog.ConfirmListener() {
						@Override
						public void onConfirmed() {
							if(listener!=null){
								listener.onNativeOperationInvoked();
							}
						}
					},Integer.parseInt(operation.getParam().getString(0)), R.style.mx_common_dialog);
					dia.setCanceledOnTouchOutside(true);
					dia.show();
					return true;
				}
			}
			else if (NATIVE_SHOW_SCAN.equals(operation.getOperation())) {
				// Scan and mail need no parameters and always return true.
				Intent intent = new Intent(activity, CaptureActivity.class);
				activity.startActivity(intent);
				return true;
			}
			else if (NATIVE_SHOW_MAIL_CONVERSATION.equals(operation.getOperation())) {
				Intent intent = new Intent(activity, MailThreadListActivity.class);
				activity.startActivity(intent);
				return true;
			}
		}
		return false;
	}
}

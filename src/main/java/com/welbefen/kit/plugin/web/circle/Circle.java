/*
 * Cordova plugin that lets a web page delete a stored message or start a chat with a list of user
 * ids, and returns false for any other action. A deletion removes the message for the current
 * identity, clears its notification and refreshes its conversation before telling listeners.
 */
package com.welbefen.kit.plugin.web.circle;

import android.text.TextUtils;
import android.widget.Toast;

import com.welbefen.kit.api.MXAPI;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.api.callback.MXApiCallback;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.ConversationStore;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.MessageNotifier;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class Circle extends CordovaPlugin {

    /**
     * Fetches the message for the signed-in identity; if none is found, nothing is deleted and no
     * broadcast is sent.
     */
    private void deleteMsgByID(String messageId) {
        ConversationStore conversationStore = ConversationStore.getInstance(this.cordova.getActivity().getBaseContext());
        int userId = AccountManager.getInstance().getUserAccount().getCurrentIdentity().getId();
        ConversationMessage message = conversationStore.getMessage(messageId, userId);
        if (message != null) {
            List<ConversationMessage> messages = new ArrayList<ConversationMessage>();
            messages.add(message);
            conversationStore.deleteMessages(messages, userId);
            MessageNotifier.getInstance().removeMessage(message);
            String[] update_ids = conversationStore.getUpdateIds(message.getConversation_id(), userId);
            conversationStore.updateConversation(update_ids, message.getConversation_id(), userId);
            // The broadcast comes last, after the store and the notifier have been updated.
            CommonUtils.notifyConversationChanged(this.cordova.getActivity().getBaseContext());
        }
    }


    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (TextUtils.isEmpty(action)) {
            return false;
        }

        boolean responseOK = false;
        if (action.equals("deleteMsg")) {
            String msgId = args.getString(0);
            deleteMsgByID(msgId);
            // Success is sent even when the id matched no message.
            callbackContext.success();
            responseOK = true;
        } else if (action.equals("chat")) {
            // Arguments form a flat list of user ids, for example ["3","5"] becomes {"3","5"}.
            String[] uids = new String[args.length()];
            for (int i = 0; i < args.length(); i++) {
                uids[i] = args.getString(i);
            }
            MXAPI.getInstance(cordova.getActivity()).chat(uids, new MXApiCallback() {
                @Override
                public void onFail(MXError error) {
                    // A failed chat surfaces only as a short toast with the error's message.
                    CommonUtils.showToast(cordova.getActivity().getBaseContext(), error.getMessage(), Toast.LENGTH_SHORT);
                }

                @Override
                public void onLoading() {

                }

                @Override
                public void onSuccess() {

                }
            });
            // The action counts as handled as soon as the chat request is issued.
            responseOK = true;
        }
        // True only for deleteMsg and chat.
        if (responseOK)
            return true;

        return false;
    }


}

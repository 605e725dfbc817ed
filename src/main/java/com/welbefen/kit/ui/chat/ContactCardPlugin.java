/*
 * Sends local address-book contacts as card messages and draws those cards in the chat.
 * createPluginMessage opens a contact picker. Each chosen contact becomes a JSON object with name
 * and mobile, tagged with this plugin's key, and all of them are sent in one sendMultiMessage
 * call. getPluginView parses that JSON back into a card view. Tapping the card opens a two-item
 * dialog: one item adds the person to contacts, the other opens the dialer.
 */
package com.welbefen.kit.ui.chat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.R;
import com.welbefen.kit.api.MXAPI;
import com.welbefen.kit.api.bean.AddressContact;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.api.callback.AddressContactsCallback;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ui.contacts.ContactManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 这是一个发送名片的插件示例，它可以把本地的名片发送到指定的会话中，并且可以在消息的聊天气泡中正常显示
 */
public class ContactCardPlugin extends MXChatPlugin {

    @Override
    public void createPluginMessage(final Context context, final MXChatPluginMessageSender sender) {
        MXAPI mxapi = MXAPI.getInstance(context);
        mxapi.selectAddressContacts(context, "发送名片", new AddressContactsCallback() {
            // Failure, loading and success callbacks are left empty, so only onResult has any
            // effect.
            @Override
            public void onFail(MXError mxError) {

            }

            @Override
            public void onLoading() {

            }

            @Override
            public void onResult(List<AddressContact> addressContacts) {
                // A null or empty selection sends nothing.
                if (addressContacts != null && !addressContacts.isEmpty()) {
                    List<MXChatPluginMessge> sendMsgs = new ArrayList<MXChatPluginMessge>();
                    for (AddressContact ac : addressContacts) {
                        // 因为可以同时发送多个名片消息，此处使用列表来保存每一个名片消息的属性
                        JSONObject jo = new JSONObject();
                        jo.put("name", ac.getName());
                        jo.put("mobile", ac.getPhoneNumber());
                        // The key ties each message back to this plugin, so the chat can find it
                        // again when drawing the bubble.
                        sendMsgs.add(new MXChatPluginMessge(jo.toJSONString(), getKey()));
                    }
                    sender.sendMultiMessage(sendMsgs);
                }
            }

            @Override
            public void onSuccess() {

            }
        });
    }

    /**
     * Returns null if the message cannot be parsed as a JSON object. Otherwise it returns the
     * inflated card with a click handler attached.
     */
    @Override
    public View getPluginView(final Context context, String pluginMessage) {
        View resultView = null;
        JSONObject jo = null;
        try {
            jo = JSONObject.parseObject(pluginMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jo != null) {
            resultView = LayoutInflater.from(context).inflate(R.layout.mx_chat_plugin_card, null);
            TextView nameView = (TextView) resultView.findViewById(R.id.name);
            TextView phoneView = (TextView) resultView.findViewById(R.id.phone);
            final String name = jo.getString("name");
            final String mobile = jo.getString("mobile");
            nameView.setText(name);
            phoneView.setText(mobile);
            resultView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                    String btn_names[] = new String[]{"加为联系人", "拨号"};
                    builder1.setItems(btn_names, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Index 0 is the add-contact item. It needs both name and mobile to be
                            // non-empty. If either is missing, a toast is shown and the dialog
                            // stays open.
                            if (which == 0) {
                                if (name != null && !"".equals(name) && mobile != null && !"".equals(mobile)) {
                                    ContactManager.getInstance().addContact(context, name, mobile, null);
                                    CommonUtils.showToast(context, "已添加", Toast.LENGTH_SHORT);
                                    dialog.dismiss();
                                } else {
                                    CommonUtils.showToast(context, "请完善联系人信息", Toast.LENGTH_SHORT);
                                }

                            } else {
                                if (mobile != null && !"".equals(mobile)) {
                                    // ACTION_DIAL opens the dialer with the number filled in
                                    // rather than placing the call. An empty mobile skips it, but
                                    // the dialog is closed either way.
                                    Intent itCall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
                                    context.startActivity(itCall);
                                }
                                dialog.dismiss();
                            }
                        }
                    });
                    builder1.show();
                }
            });
        }
        return resultView;
    }
}

/*
 * Renders a red packet chat message from JSON into an inflated layout. For the "redPacket" type it
 * sets the source label and icon. It then fills the title from envelopeMessage and the description
 * from envelopeName. Long presses on the inflated layout are forwarded to the listener stored by
 * the overridden setOnLongClickListener.
 */
package com.velnevik.icolleague2.cmp.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnevik.icolleague2.message.R;

import org.json.JSONObject;

/**
 * 红包
 *
 */
public class MessageRedPacketView extends RelativeLayout {

    private String content;
    private boolean left;
    private String envelopesID;
    private String envelopeName;
    private String envelopeMessage;
    
    private OnLongClickListener mOnLongClickListener;

    public MessageRedPacketView(Context context) {
        super(context);
    }

    public MessageRedPacketView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void setContent(String content,boolean left){
        this.content = content;
        this.left = left;
        // The layout is rebuilt on every call. The envelope fields are only assigned when their
        // key is present, so a reused view keeps earlier values for missing keys.
        onAddView();
    }

    private void onAddView() {
        try {
            // Removing the old layout first stops repeated calls from stacking copies.
            this.removeAllViews();
            // 铺助界面
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View helpView = inflater.inflate(R.layout.dataline_redpacket_item, null); 
            ImageView stateIv = (ImageView) helpView.findViewById(R.id.chat_iv);
            TextView titletv = (TextView) helpView.findViewById(R.id.chat_title_tv);
            TextView contenttv = (TextView) helpView.findViewById(R.id.chat_des_tv);
            TextView frometv = (TextView) helpView.findViewById(R.id.chat_from_tv);
            
            JSONObject json = new JSONObject(content);
            // Missing "type" or "data" throws, and the empty catch leaves this view with no
            // children.
            final String type = json.getString("type");
            // Any other type keeps the layout's default label and icon.
            switch (type) { 
                case "redPacket": 
                    // 微信红包:envelopesID、envelopeName、envelopeMessage
                    frometv.setText(R.string.weixin_red_packet);
                    stateIv.setImageResource(R.drawable.chat_redenvelope_icon);
                    break;  
            }
            
            JSONObject data = json.getJSONObject("data");
            if(data.has("envelopesID")){
                envelopesID = data.getString("envelopesID");
            }
            if(data.has("envelopeMessage")){
                envelopeMessage = data.getString("envelopeMessage"); 
                titletv.setText(envelopeMessage);
            }
            if(data.has("envelopeName")){
                envelopeName = data.getString("envelopeName");     
                contenttv.setText(envelopeName);
            } 
            // Attached to the inflated child, not to this view, so the override below only stores
            // the listener.
            helpView.setOnLongClickListener(new OnLongClickListener() {
                
                @Override
                public boolean onLongClick(View v) {
                    if(mOnLongClickListener!=null){
                        mOnLongClickListener.onLongClick(v);
                    }
                    // Returning true consumes the long press so no click follows.
                    return true;
                }
            });
            
            helpView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    switch (type) {
                        case "redPacket":
                            break; 
                    }
                }
            });

            this.addView(helpView);
        } catch (Exception e) {
        } 
    }
 

    /**
     * Overrides the View method to store the listener instead of registering it on this layout.
     * The stored listener is only invoked from the child's long-press handler.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        mOnLongClickListener = l;
    }
}

/*
 * Shows a notice bar: the content is read as JSON and its disp text is shown, falling back to the
 * raw content whenever that cannot be done.
 */
package com.velnevik.icolleague2.cmp.message.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velnevik.icolleague2.cmp.message.service.bean.MessageIndicationBean;
import com.velnevik.icolleague2.cmp.message.service.vo.MessageUiVo;
import com.velnevik.icolleague2.message.R;

/**
 * 公告UI
 * 
 */
public class ChatNoticeHolderView {

	TextView notifyTv;
	MessageUiVo mMessageUiVo;

	public ChatNoticeHolderView(View convertView) {
		notifyTv = (TextView) convertView.findViewById(R.id.graybar);
	}

	public void refresh(MessageUiVo messageUiVo) {
		mMessageUiVo = messageUiVo;
		if (mMessageUiVo != null) {
			String content = mMessageUiVo.getContent();

			try {

				MessageIndicationBean messageIndicationBean = getMessageIndicationBean(content);
				// Content that is empty, is not a JSON object, or has no disp lands in the else
				// branch. For example, a plain sentence fails to parse, the helper returns null,
				// and the sentence is shown as is.
				if (messageIndicationBean != null && messageIndicationBean.getDisp() != null) {
					notifyTv.setText(messageIndicationBean.getDisp());
				} else {
					notifyTv.setText(content);
				}

			} catch (Exception e) {
				e.printStackTrace();
				notifyTv.setText(content);
			}

		} else {
			notifyTv.setText("");
		}

	}

	private MessageIndicationBean getMessageIndicationBean(String content){
		if(TextUtils.isEmpty(content)){
			return null;
		}
		try {
			Gson gson = new Gson();
			return gson.fromJson(content,MessageIndicationBean.class);
		}catch (Exception exception){
			// Parse errors are swallowed here, so the caller gets null instead of an exception.
			return null;
		}
	}

}

/*
 * Declares the adapter callbacks for a chat message: filling its text into a TextView, downloading
 * its file and browsing its image.
 */
package com.velnevik.icolleague2.cmp.message.view;

import android.widget.TextView;

import com.velnevik.icolleague2.cmp.message.service.vo.MessageUiVo;

public interface ChatAdapterOperate {
	public void setTextMsg(MessageUiVo messageUiVo, TextView textView, boolean isSelfReplay);
	
	public void adapterDownloadFile(MessageUiVo messageUiVo);
	
	public void browserImage(MessageUiVo messageUiVo);
}

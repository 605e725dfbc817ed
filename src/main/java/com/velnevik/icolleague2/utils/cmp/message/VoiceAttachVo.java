/*
 * AttachVo for voice clips, adding an int voiceTime that stays 0 until set.
 */
package com.velnevik.icolleague2.utils.cmp.message;

public class VoiceAttachVo extends AttachVo {// NO_UCD
	private static final long serialVersionUID = -2698335396793604382L;
	private int voiceTime;

	public int getVoiceTime() {
		return this.voiceTime;
	}

	public void setVoiceTime(int voiceTime) {
		this.voiceTime = voiceTime;
	}
}

/*
 * A singleton that plays a Speex file by handing a SpeexDecoder to a RecordPlayThread, which calls
 * decode with the current listener. The decoder and thread fields are shared across calls.
 * startPlay always restarts playback, startReplay toggles between starting and stopping, and
 * stopPlay tears down by interrupting the thread and pausing the decoder.
 */
package com.velnevik.icolleague.portal.recorder;

import com.velnevik.icolleague.portal.encode.SpeexDecoder;

import java.io.File;

public class SpeexPlayer{
    public static  SpeexPlayer instance;
	private SpeexDecoder speexdec = null;
	private SpeexPlayerListener speexPlayerListener;
    // 音频解码线程
    private RecordPlayThread rpt;
	/**
	 * Created on first call, with no locking.
	 */
	public static SpeexPlayer getIntance(){
		if(instance==null){
			instance=new SpeexPlayer();
		}
		return instance;
	}
	
	boolean isPlay=true;
	
	public void startPlay(String file) throws Exception{
		if(rpt!=null){
			rpt.interrupt();
			rpt=null;
		}
		if(speexdec!=null){
			speexdec.setPaused(true);
			speexdec=null;
		}
		speexdec = new SpeexDecoder(new File(file));
		speexdec.setPaused(false);
		// rpt was cleared above, so a fresh thread is always made here. A Thread can be started
		// only once.
		if(rpt==null||(!rpt.isAlive())){
			rpt = new RecordPlayThread();
		}
		rpt.setSpeexdex(speexdec);
		rpt.start();
	}
	
	
	/**
	 * Works as a toggle. First call: rpt is null, so playback starts. Second call with the decoder
	 * not paused: playback stops. Third call: rpt is null again, so it starts. A thread whose
	 * decoder is already paused is torn down first, then replaced.
	 */
	public void startReplay(String file) throws Exception{
		if(rpt!=null){
				if(speexdec.isPaused()){
					if(speexdec!=null){
						speexdec.setPaused(true);
						speexdec=null;
					}
					if(rpt!=null){
						rpt.interrupt();
						rpt=null;
					}
				}
		
		}
			if(rpt==null){
			speexdec = new SpeexDecoder(new File(file));
			speexdec.setPaused(false);
			if(rpt==null||(!rpt.isAlive())){
				rpt = new RecordPlayThread();
			}
			rpt.setSpeexdex(speexdec);
			rpt.start();
		}else{
				// A thread exists and its decoder is not paused, so this call stops playback
				// rather than restarting it.
				if(speexdec!=null){
					speexdec.setPaused(true);
					speexdec=null;
				}
				if(rpt!=null){
					rpt.interrupt();
					rpt=null;
				}
			}
	}
	/**
	 * Clears both fields, so the next startReplay starts afresh.
	 */
	public void stopPlay() throws Exception{
		if(rpt!=null){
			rpt.interrupt();
			rpt=null;
		}
		if(speexdec!=null){
			speexdec.setPaused(true);
			speexdec=null;
		}
	}
	
    // 解码播放线程
    class RecordPlayThread extends Thread {
        private SpeexDecoder speexdex;
        /**
         * Decoding runs only if a listener is set; otherwise the thread ends without playing
         * anything.
         */
        public void run() {
        	if(speexdex!=null){
        	if(null!=speexPlayerListener)
        		speexdex.decode(speexPlayerListener);
        	}
        }
        public SpeexDecoder getSpeexdex() {
                return speexdex;
        }
        public void setSpeexdex(SpeexDecoder speexdex) {
                this.speexdex = speexdex;
        }
    }


	public SpeexPlayerListener getSpeexPlayerListener() {
		return speexPlayerListener;
	}
	/**
	 * The listener is read when the thread runs, so it must be set before a start call.
	 */
	public void setSpeexPlayerListener(SpeexPlayerListener speexPlayerListener) {
		this.speexPlayerListener = speexPlayerListener;
	}

	
}

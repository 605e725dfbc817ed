/*
 * A lazily created singleton that records audio to a file under the audio directory and plays
 * files back through the shared SpeexPlayer. Recording runs the SpeexRecorder on its own thread,
 * and each start discards any earlier recorder after stopping it. Playback calls go through
 * SpeexPlayer, with any exception printed and swallowed. The volume and stop-playback listeners it
 * installs have empty bodies.
 */
package com.velnevik.icolleague.portal;

import com.velnevik.icolleague.portal.recorder.SpeexListener;
import com.velnevik.icolleague.portal.recorder.SpeexPlayer;
import com.velnevik.icolleague.portal.recorder.SpeexPlayerListener;
import com.velnevik.icolleague.portal.recorder.SpeexRecorder;
import com.velnevik.icolleague2.utils.FilePathUtil;

import java.io.File;

public class VoiceManager {

	private static VoiceManager instance;
	private SpeexRecorder recorderInstance;
	private File voiceFile;

	public void init(){
		
	}
	
	public static synchronized VoiceManager getInstance(){		
		if(instance == null){
			instance = new VoiceManager();
		}
		
		return instance;
	}
	
	public void start(final String fileName){
		// fileName is appended to the audio path string as is, with no separator added.
		voiceFile = new File(FilePathUtil.getInstance().getAudioPath()+fileName);		
		// Stops the previous recorder before it is replaced, so only the newest recorder is held.
		if(recorderInstance != null){
			recorderInstance.stopRecord();
			recorderInstance = null;
		}		
		recorderInstance =new SpeexRecorder(FilePathUtil.getInstance().getAudioPath()+fileName);
		recorderInstance.setSpeechListener(new SpeexListener() {   
			@Override   
			public void recordingVolume(int volume) {
				
			}});		
		// The recorder is a Runnable and is driven on a new thread. The recording flag is set only
		// after that thread is started.
		Thread t=new Thread(recorderInstance);   
		t.start();   
		recorderInstance.setRecording(true);           
	}
	
	/**
	 * SpeexPlayer.startReplay toggles, so calling this while a file is still playing stops it
	 * instead of starting again.
	 */
	public void startPlay(String path){
		SpeexPlayer.getIntance().setSpeexPlayerListener(new SpeexPlayerListener() {
			
			@Override
			public void stopPlay() {
				
			}
		});
		try {
			SpeexPlayer.getIntance().startReplay(path);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}
	
	public void stopPlay(){
		SpeexPlayer.getIntance().setSpeexPlayerListener(new SpeexPlayerListener() {
			
			@Override
			public void stopPlay() {
				
			}
		});
		try {
			SpeexPlayer.getIntance().stopPlay();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}
	
	/**
	 * Does nothing if start was never called. The recorder is kept, so a later start calls
	 * stopRecord on it again.
	 */
	public void stop() {
		if(recorderInstance != null){
			recorderInstance.setRecording(false);
			recorderInstance.stopRecord();
		}
		
	}
}

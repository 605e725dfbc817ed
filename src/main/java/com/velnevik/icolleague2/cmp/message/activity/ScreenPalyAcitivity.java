/*
 * Plays a chat video full screen. It plays a MessageUiVo passed under EXTRA_VODEO_URL, or, when
 * that is absent, a video id with its name and size from separate extras; with neither, nothing
 * plays. Playback restarts in onResume unless it has completed, and pauses in onPause.
 */
package com.velnevik.icolleague2.cmp.message.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.cmp.message.service.vo.MessageUiVo;
import com.velnevik.icolleague2.cmp.message.view.LittleVideoView;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.view.RoundProgressBar;

public class ScreenPalyAcitivity extends BaseActivity {
    private LittleVideoView videoView;
    /**
     * Extra key under which callers pass a serialized MessageUiVo.
     */
    public static String EXTRA_VODEO_URL = "vodeo_url";
    private RoundProgressBar mRoundProgressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_paly);
        intView();
    }

    public void intView(){
        mRoundProgressBar = (RoundProgressBar) findViewById(R.id.message_roundProgressBar);
        videoView = (LittleVideoView) findViewById(R.id.ScreenVideo);
        videoView.setVisibility(View.VISIBLE);
        // Hands the progress bar to the video view before any playback call.
        videoView.setRoundProgressBar(mRoundProgressBar);
        MessageUiVo messageUiVo=(MessageUiVo) getIntent().getSerializableExtra(EXTRA_VODEO_URL);
        // The MessageUiVo extra takes priority. The id-based path runs only without it, and only
        // when videoId is non-empty.
        if(messageUiVo != null){
            videoView.playVideo(messageUiVo,false);
        }else{
            String videoId = getIntent().getStringExtra("videoId");
            String videoName = getIntent().getStringExtra("videoName");
            long fileSize = getIntent().getLongExtra("fileSize",0);
            if(!TextUtils.isEmpty(videoId)){
                videoView.playVideoByUrl(videoId,videoName,fileSize,false);
            }
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            // Restarts playback on every return to the foreground unless the video has already
            // finished.
            if(! videoView.isPlayComplete()){
                videoView.start();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRoundProgressBar = null;
        videoView = null;
    }
}

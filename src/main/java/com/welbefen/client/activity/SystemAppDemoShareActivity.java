/*
 * Builds a demo screen of share entries, each a LinearLayout row wired to its own click listener
 * in onCreate. The content shared is the current user's avatar URL, read once from MXAPI when the
 * screen is created. Single-image rows parse that URL into a Uri on every click, and multi-image
 * rows pass the list built next to it. Each listener gets the MXAPI instance again, with the
 * activity as context, and also passes the activity as the first argument. The back button in the
 * title bar closes the activity.
 */
package com.welbefen.client.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.welbefen.kit.api.MXAPI;

import java.util.ArrayList;
import java.util.List;

public class SystemAppDemoShareActivity extends Activity {
    private ImageButton leftBackButton;
    private TextView title;

    private LinearLayout shareImageToCircle;
    private LinearLayout shareImagesToCircle;
    private LinearLayout shareImageToChat;
    private LinearLayout shareImagesToChat;
    private LinearLayout shareLinkToChat;
    private LinearLayout shareLinkToCircle;
    private LinearLayout shareTextToChat;
    private LinearLayout shareTextToCircle;
    private LinearLayout autoShareLinkToCircle;
    private LinearLayout shareToMail;
    /**
     * Holds the avatar URL read in onCreate; the click listeners read this field when they fire,
     * so they see whatever value it holds at that moment.
     */
    private String uri = null;
    /**
     * Built once in onCreate and handed, as the same instance, to both multi-image share calls.
     */
    private List<Uri> list;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findViewById below, since every lookup searches this layout; an id
        // missing from it yields null and the following setText or setOnClickListener call fails.
        setContentView(R.layout.system_app_demo_share);
        title = (TextView) findViewById(R.id.title_name);
        title.setText("分享Demo");
        leftBackButton = (ImageButton) findViewById(R.id.title_left_button);
        leftBackButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Only closes this screen; no result is set for the caller.
                SystemAppDemoShareActivity.this.finish();
            }
        });


        // Read once per onCreate, so a later avatar change reaches the listeners only after the
        // activity is created again.
        uri = MXAPI.getInstance(this).currentUser().getAvatarUrl();
        list = new ArrayList<Uri>();
        // The same URL is added twice, so the multi-image calls always receive a list of size two
        // holding equal Uris.
        list.add(Uri.parse(uri));
        list.add(Uri.parse(uri));
        shareImageToCircle = (LinearLayout) findViewById(R.id.demo_share_image_circle);
        shareImageToCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parses uri again on each click rather than reusing an entry of list, so every
                // single-image share gets a fresh Uri built from the current field value.
                MXAPI.getInstance(SystemAppDemoShareActivity.this)
                        .shareImageToCircle(SystemAppDemoShareActivity.this, Uri.parse(uri));
            }
        });

        shareImagesToCircle = (LinearLayout) findViewById(R.id.demo_share_images_circle);
        shareImagesToCircle.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Both multi-image rows pass this one list, so the circle and chat variants send
                // identical content.
                MXAPI.getInstance(SystemAppDemoShareActivity.this)
                        .shareImagesToCircle(SystemAppDemoShareActivity.this, list);
            }
        });

        shareImageToChat = (LinearLayout) findViewById(R.id.demo_share_image_chat);
        shareImageToChat.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                MXAPI.getInstance(SystemAppDemoShareActivity.this)
                        .shareImageToChat(SystemAppDemoShareActivity.this, Uri.parse(uri));
            }
        });

        shareImagesToChat = (LinearLayout) findViewById(R.id.demo_share_images_chat);
        shareImagesToChat.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                MXAPI.getInstance(SystemAppDemoShareActivity.this)
                        .shareImagesToChat(SystemAppDemoShareActivity.this, list);
            }
        });

        shareLinkToChat = (LinearLayout) findViewById(R.id.demo_share_link_chat);
        shareLinkToChat.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
            }
        });

        shareLinkToCircle = (LinearLayout) findViewById(R.id.demo_share_link_circle);
        shareLinkToCircle.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
            }
        });

        shareTextToChat = (LinearLayout) findViewById(R.id.demo_share_text_chat);
        shareTextToChat.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
            }
        });

        shareTextToCircle = (LinearLayout) findViewById(R.id.demo_share_text_circle);
        shareTextToCircle.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
            }
        });

        autoShareLinkToCircle = (LinearLayout) findViewById(R.id.demo_autoshare_link_circle);
        autoShareLinkToCircle.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
            }
        });

        shareToMail = (LinearLayout) findViewById(R.id.demo_share_mail);
        shareToMail.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

            }
        });
    }
}

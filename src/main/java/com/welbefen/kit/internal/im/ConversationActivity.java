/*
 * Shows one conversation's messages and lets the user send text, voice, image, video and
 * chat-plugin messages, and open the articles, links, images and menus they carry. Messages come
 * from ConversationStore into MessageCenter, are copied into messages under messageLock, and are
 * then copied on the UI thread into displayedMessages, the list the MessageListAdapter draws. Each
 * send path builds a ConversationMessage, stores it, makes it the conversation's last message,
 * adds it to MessageCenter and messages, and hands it to MessageSender, whose SendListener reloads
 * or redraws the list. In ascending order messages ends with one placeholder entry and new
 * messages go before it; in descending order new ones go to index 0. Taps from the list and the
 * footer panels reach MessageHandler as numbered messages. onCreate reads the conversation, then
 * runs initConversationData, then initView, while onResume and onPause start and stop the
 * proximity sensor, the read-receipt timer and draft saving.
 */
package com.welbefen.kit.internal.im;

import com.welbefen.kit.KitFileProvider;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.AccountManager;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.AppPanelAdapter;
import com.welbefen.kit.AudioPlayer;
import com.welbefen.kit.ClipboardHelper;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ConversationStore;
import com.welbefen.kit.DownloadListener;
import com.welbefen.kit.DownloadManager;
import com.welbefen.kit.DownloadTask;
import com.welbefen.kit.ImageDefaults;
import com.welbefen.kit.MXDataPlugin;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.MessageActionPopup;
import com.welbefen.kit.MessageCenter;
import com.welbefen.kit.MessageListAdapter;
import com.welbefen.kit.MessageSender;
import com.welbefen.kit.ProgressInfo;
import com.welbefen.kit.R;
import com.welbefen.kit.ReadReceiptRequest;
import com.welbefen.kit.ScreenUtils;
import com.welbefen.kit.SmileyAdapter;
import com.welbefen.kit.StorageUtils;
import com.welbefen.kit.TextUtils2;
import com.welbefen.kit.ViewPagerAdapter;
import com.welbefen.kit.VoiceRecorder;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.api.bean.ShareLink;
import com.welbefen.kit.api.internal.NativeOperation;
import com.welbefen.kit.api.internal.NativeOperationAppLauncher;
import com.welbefen.kit.api.internal.NativeOperationInvoker;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.circle.MessageOperator;
import com.welbefen.kit.internal.common.GalleryGroupActivity;
import com.welbefen.kit.internal.common.ImageDetailsActivity;
import com.welbefen.kit.internal.common.bean.ConversationMenuInfo;
import com.welbefen.kit.internal.common.bean.ImageUrl;
import com.welbefen.kit.internal.common.bean.UploadFile;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.appstore.AppInfo;
import com.welbefen.kit.internal.common.bean.contact.ContactPeople;
import com.welbefen.kit.internal.common.bean.contact.IContact;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationGraph;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.internal.common.bean.im.ConversationMessageArticle;
import com.welbefen.kit.internal.common.bean.im.ConversationOCUOwner;
import com.welbefen.kit.internal.common.bean.im.ConversationOcuInfo;
import com.welbefen.kit.internal.common.bean.im.ConversationOcuMenu;
import com.welbefen.kit.internal.common.bean.im.ConversationSmiley;
import com.welbefen.kit.internal.common.view.ConversationEditText;
import com.welbefen.kit.internal.common.view.ConversationListView;
import com.welbefen.kit.internal.common.view.NoScrollGridView;
import com.welbefen.kit.internal.common.view.WrapContentHeightViewPager;
import com.welbefen.kit.internal.contact.ContactDetailPublicActivity;
import com.welbefen.kit.internal.contact.GraphGroupConversationActivity;
import com.welbefen.kit.plugin.web.MXWebActivity;
import com.welbefen.kit.ui.chat.ChatManager;
import com.welbefen.kit.ui.chat.MXChatPlugin;
import com.welbefen.kit.ui.chat.MXChatPluginMessageSender;
import com.welbefen.kit.ui.chat.MXChatPluginMessge;
import com.welbefen.kit.ui.widget.OcuMenuView;
import com.mx.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ConversationActivity extends BaseActivity implements SensorEventListener {

    /**
     * Amplitude frames for the recording dialog. VoiceRecordHandler uses a message's what value, 0
     * to 6, directly as the index, so the seven entries must stay in level order.
     */
    private static final int[] AMP_DRAWABLES              = {R.drawable.mx_amp1, R.drawable.mx_amp2, R.drawable.mx_amp3, R.drawable.mx_amp4, R.drawable.mx_amp5, R.drawable.mx_amp6, R.drawable.mx_amp7};
    public static final String BACK_EXTRA_KEY             = "conversation_back";
    /**
     * Rows fetched per query, both for the first load and for each older page. A page shorter than
     * this marks the end of history, and scroll-triggered loading also needs at least this many
     * entries in messages.
     */
    private static final int PAGE_SIZE                    = 10;
    /**
     * Request codes for the settings and @-person screens. The forward, camera, gallery and video
     * requests use the literal codes 1 to 5, so these values must stay clear of them in
     * onActivityResult.
     */
    private static final int REQUEST_CONVERSATION_SETTING = 9992;
    private static final int REQUEST_AT_PERSON            = 9991;
    public static final String UNREAD_EXTRA_KEY           = "conversation_unread";
    public static final String OBJECT_EXTRA_KEY           = "conversation_object";
    private AudioManager audioManager;
    /**
     * Pages of the app panel pager, blank edge pages included; initAppPanel fills it.
     */
    private List<View> appPanelViews = new ArrayList<View>();

    /**
     * Returns the left x, in pixels, for a popup centred over one of slotCount equal slots that
     * share the screen width left of the switcher. For a 1080 px screen, a 120 px switcher, 3
     * slots and a 300 px popup, each slot is 320 px wide and slot 1 gives 120 + 320 + 160 − 150 =
     * 450. slotCount must be positive, because zero throws ArithmeticException in the division.
     */
    public int computeAtPopupX(int slotCount, int slotIndex) {
        int switcherW = getResources().getDimensionPixelSize(R.dimen.mx_footer_texttolist_switcher_width);
        int popupW = getResources().getDimensionPixelSize(R.dimen.mx_footer_tab_pop_width);
        int screenW = ScreenUtils.getScreenWidth(this);
        int perW = (screenW - switcherW) / slotCount;
        int result = switcherW + slotIndex * perW + perW / 2 - popupW / 2;
        // Keeps the popup on screen. With a 400 px popup, slot 2 would give 720 and end at 1120,
        // past 1080, so it is pulled back to 1080 − 400 − 2 = 678.
        if (result + popupW > screenW) {
            result = screenW - popupW - 2;
        }
        return result;
    }

    /**
     * Builds the attachment panel as a pager of 4-column grids, eight entries per page, framed by
     * one blank page at each end and with one dot per page. The first and last dots stay hidden
     * and the pager starts on page 1, so the blank pages only show while the user swipes past the
     * real ones. Each grid adapter is given messageHandler.
     */
    private void initAppPanel(List<ConversationMenuInfo> menuInfo) {
        bottomPanel = (FrameLayout) findViewById(R.id.message_bottom_panel);
        appPanel = (LinearLayout) findViewById(R.id.app_panel);
        appPanelPager = (WrapContentHeightViewPager) findViewById(R.id.app_panel_flipper);
        appPanelDots = (LinearLayout) findViewById(R.id.app_panel_dot);
        List<ConversationMenuInfo> tempList = new ArrayList();
        GridView gridView;
        int maxItemCountPerPanel = 8;
        int itemIndex = 0;
        // Fills tempList until it holds eight entries, then emits a grid; the last entry emits
        // whatever remains. With 11 entries the pages hold 8 and 3, and appPanelViews ends up as
        // blank, 8, 3, blank.
        for (int i = 0; i < menuInfo.size(); i++) {
            if (itemIndex == 0) {
                tempList = new ArrayList();
            }
            if (itemIndex < maxItemCountPerPanel) {
                if (tempList != null) {
                    tempList.add(menuInfo.get(i));
                    itemIndex++;
                }
            }

            if (itemIndex == maxItemCountPerPanel || (i == menuInfo.size() - 1 && !tempList.isEmpty())) {
                itemIndex = 0;
                AppPanelAdapter chatFooterAdapter = null;
                gridView = null;
                // The adapter keeps the current tempList, and a new list is started on the next
                // pass, so each grid keeps its own entries.
                gridView = new NoScrollGridView(this);
                chatFooterAdapter = new AppPanelAdapter(this, tempList);
                chatFooterAdapter.setHandler(messageHandler);
                gridView.setAdapter(chatFooterAdapter);
                gridView.setNumColumns(4);
                gridView.setBackgroundColor(Color.TRANSPARENT);
                gridView.setHorizontalSpacing(1);
                gridView.setVerticalSpacing(1);
                gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                gridView.setCacheColorHint(0);
                gridView.setPadding(0, 20, 0, 20);
                gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                gridView.setLayoutParams(new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                gridView.setGravity(Gravity.CENTER);
                appPanelViews.add(gridView);
            }
        }

        // The blank edge pages are added after the grids, one at index 0 and one at the end, which
        // is what the dot indices and the bounce below assume.
        final View appBtn1 = new View(this);
        appBtn1.setBackgroundColor(Color.TRANSPARENT);
        appPanelViews.add(0, appBtn1);
        final View appBtn2 = new View(this);
        appBtn2.setBackgroundColor(Color.TRANSPARENT);
        appPanelViews.add(appPanelViews.size(), appBtn2);
        appPanelDotViews = new ArrayList();
        for (int i = 0; i < appPanelViews.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundResource(R.drawable.mx_d1);
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imgParams.leftMargin = 10;
            imgParams.rightMargin = 10;
            imgParams.width = 8;
            imgParams.height = 8;
            appPanelDots.addView(imageView, imgParams);
            // Dots match pages one to one. The edge dots are hidden, and dot 1, the first real
            // page, starts highlighted.
            if (i == 0 || i == appPanelViews.size() - 1) {
                imageView.setVisibility(View.GONE);
            }
            if (i == 1) {
                imageView.setBackgroundResource(R.drawable.mx_d2);
            }
            appPanelDotViews.add(imageView);
        }
        appPanelPager.setAdapter(new ViewPagerAdapter(appPanelViews));
        // Opens on the first real page instead of the leading blank.
        appPanelPager.setCurrentItem(1);
        appPanelPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Landing on either blank page sends the pager to the next real page. With pages
            // blank, A, B, blank, selecting 3 jumps to 2 and highlights dot 2, and selecting 0
            // jumps to 1.
            public void onPageSelected(int position) {
                highlightAppDot(position);
                if (position == appPanelDotViews.size() - 1 || position == 0) {
                    if (position == 0) {
                        appPanelPager.setCurrentItem(position + 1);
                        appPanelDotViews.get(1).setBackgroundResource(R.drawable.mx_d2);
                    } else {
                        appPanelPager.setCurrentItem(position - 1);
                        appPanelDotViews.get(position - 1).setBackgroundResource(R.drawable.mx_d2);
                    }
                }
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {}

            public void onPageScrollStateChanged(int arg0) {}
        });
    }

    /**
     * Highlights only the dot at position and clears the rest. The loop starts at 1 because dot 0
     * belongs to the hidden leading blank; for position 0 every visible dot is cleared until the
     * bounce in onPageSelected highlights dot 1 again.
     */
    private void highlightAppDot(int position) {
        for (int i = 1; i < appPanelDotViews.size(); i++) {
            if (position == i) {
                appPanelDotViews.get(i).setBackgroundResource(R.drawable.mx_d2);
            } else {
                appPanelDotViews.get(i).setBackgroundResource(R.drawable.mx_d1);
            }
        }
    }

    /**
     * Fetches up to PAGE_SIZE stored messages older than latestMsgId and merges them in; the
     * scroll listener calls it when the user reaches the oldest end. An empty result changes
     * nothing, and a short page clears isNeedContinueLoad so no further page is requested.
     * Descending lists get the older messages appended at the end, while ascending lists are
     * rebuilt from MessageCenter with the older messages in front and the view held on the same
     * rows.
     */
    private void loadMoreMessages(final int latestMsgId) {
        final List<ConversationMessage> loadedMessages = ConversationStore.getInstance(ConversationActivity.this).queryMessagesBefore(conversation.getConversation_id(), currentUserId, latestMsgId, PAGE_SIZE);
        if (loadedMessages == null || loadedMessages.isEmpty()) {
            return;
        }

        if (loadedMessages.size() < PAGE_SIZE) {
            isNeedContinueLoad = false;
        }
        if (descendingOrder) {
            // Orders by local id, highest first. Comparing ids 5 and 9 yields 9 − 5 = 4, so 9
            // sorts before 5; reloadMessages uses the same order for descending conversations.
            Collections.sort(loadedMessages, new Comparator() {

                public int compareByIdDesc(ConversationMessage lhs, ConversationMessage rhs) {
                    return rhs.getId() - lhs.getId();
                }

                @Override
                public int compare(Object lhs, Object rhs) {
                    return compareByIdDesc((ConversationMessage) lhs, (ConversationMessage) rhs);
                }
            });
            MessageCenter.getInstance().addMessages(loadedMessages);
            synchronized (messageLock) {
                // In a descending list older messages belong after the current ones, so they are
                // appended. The copy into displayedMessages runs on the main thread because the
                // adapter reads that list.
                messages.addAll(loadedMessages);
                ConversationActivity.this.runOnUiThread(new Runnable() {

                    public void run() {
                        displayedMessages.clear();
                        displayedMessages.addAll(messages);
                        messageAdapter.notifyDataSetChanged();
                    }
                });
            }
        } else {
            // MessageCenter merges the older page in front of what it holds, and its list becomes
            // the new content of messages.
            MessageCenter.getInstance().addEarlierMessages(loadedMessages);
            final List<ConversationMessage> latestMessages = MessageCenter.getInstance().getMessages(conversation.getConversation_id());
            synchronized (messageLock) {
                if (latestMessages == null || latestMessages.isEmpty()) {
                    return;
                }

                // The entry that was first before this page gets setNeedTime(true) before messages
                // is rebuilt from MessageCenter.
                if (!messages.isEmpty()) {
                    ConversationMessage oldContainer = messages.get(0);
                    oldContainer.setNeedTime(true);
                }

                messages.clear();
                messages.addAll(latestMessages);
                // The rebuild drops the trailing placeholder, so it is added back to keep the
                // ascending layout.
                messages.add(createPlaceHolderMessage());
                runOnUiThread(new Runnable() {

                    public void run() {
                        // Records the first visible row and its pixel offset before the data
                        // grows, so the same message can be put back in place once the older rows
                        // are inserted above it.
                        int firstVisiblePosition = listView.getFirstVisiblePosition();
                        View v = listView.getChildAt(0);
                        int top = (v == null) ? 0 : v.getTop();

                        // The data swap is wrapped between setBlockLayoutChildren(true) and
                        // setBlockLayoutChildren(false), and the selection is then set once.
                        listView.setBlockLayoutChildren(true);

                        int newMessagesSize = loadedMessages.size();
                        displayedMessages.clear();
                        displayedMessages.addAll(messages);
                        messageAdapter.notifyDataSetChanged();

                        listView.setBlockLayoutChildren(false);
                        // Shifts the selection by the number of inserted rows. If row 0 was
                        // visible at top −12 and 10 messages were loaded, row 10 is placed at −12,
                        // which is the same message in the same spot.
                        listView.setSelectionFromTop(firstVisiblePosition + newMessagesSize, top);
                    }
                });
            }
        }
    }

    /**
     * Fills urls with every stored image message of the conversation and returns the index of the
     * one whose preview URL matches the tapped image, or 0 if none matches. Each entry keeps the
     * thumbnail. Without a preview URL the thumbnail also serves as the normal and original sizes,
     * and without a download URL the preview serves as the original. An id of -999, or a
     * conversation with no image messages, returns 0 and leaves urls empty.
     */
    private int collectImageUrls(int conversationId, String currentShowingNormalUrl, List<ImageUrl> urls) {
        if (conversationId == -999) {
            return 0;
        }
        int currentIndex = 0;
        int loginUserId = AccountManager.getInstance().getIdentityManager().getCurrentIdentity().getId();
        List<ConversationMessage> imageMessages = ConversationStore.getInstance(this).queryMessagesByType(conversationId, loginUserId, "image");
        if (imageMessages.isEmpty()) {
            return 0;
        }
        for (int i = 0; i < imageMessages.size(); i++) {
            ConversationMessage imgMsg = imageMessages.get(i);
            ImageUrl imgUrl = new ImageUrl();
            String previewUrl = imgMsg.getOpen_preview_url();
            String thumbnailUrl = imgMsg.getThumbnail_url();
            String originalUrl = imgMsg.getDownload_url();

            imgUrl.setThumbnailUrl(thumbnailUrl);
            if (previewUrl == null || "".equals(previewUrl)) {
                imgUrl.setNormalUrl(thumbnailUrl);
                imgUrl.setOrignalUrl(thumbnailUrl);
            } else {
                imgUrl.setNormalUrl(previewUrl);
                // Only entries with a preview URL can match, and a later match overrides an
                // earlier one. For preview URLs p0, p1, p2 and a tapped p1 the result is 1.
                if (previewUrl.equals(currentShowingNormalUrl)) {
                    currentIndex = i;
                }
                if (originalUrl == null || "".equals(originalUrl)) {
                    imgUrl.setOrignalUrl(previewUrl);
                } else {
                    imgUrl.setOrignalUrl(originalUrl);
                }
            }
            urls.add(imgUrl);
        }
        return currentIndex;
    }

    /**
     * Returns the file path in the _data column of the first row of the query, or null when the
     * provider returns no cursor or no rows. The finally block closes the cursor in every case. A
     * provider without that column makes getColumnIndexOrThrow throw IllegalArgumentException,
     * which reaches the caller.
     */
    private String queryDataPath(Context context, Uri uri, String selection, String[] selectionArgs) {
        String path = null;
        // 以下是MediaStore库中的常量
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor == null) {
                return null;
            }
            if (!cursor.moveToFirst()) {
                return null;
            }
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            path = cursor.getString(column_index);
        } finally {
            if (cursor != null) cursor.close();
        }
        return path;
    }

    /**
     * Sender handed to a chat plugin by MessageHandler's what 100 branch. Each plugin message
     * takes the same path as a typed text message, with the plugin's JSON as the body.
     */
    public class PluginMessageSender implements MXChatPluginMessageSender {

        /**
         * Builds a plugin_message from the JSON form and stores it to get its local id, then makes
         * it the conversation's last message. It adds the message to MessageCenter and messages,
         * redraws the list on the UI thread and clears the input field, and only then does
         * MessageSender.sendTextMessage send it with sendCallback.
         */
        public void sendSingleMessage(MXChatPluginMessge message) {
            ConversationMessage pluginMessage = buildPluginMessage(message.toJsonString());

            ConversationStore store = ConversationStore.getInstance(ConversationActivity.this);
            // insertMessage returns the local row id. loadMoreMessages pages by this id, and the
            // descending sort orders by it.
            pluginMessage.setId(store.insertMessage(pluginMessage));

            store.updateLastMessage(pluginMessage, conversation.getConversation_id(), currentUserId);
            // Flips a conversation in state 2 to state 3, as every send path does after storing a
            // message.
            updateConversationState(store);
            CommonUtils.notifyConversationChanged(ConversationActivity.this);

            if (descendingOrder) {
                MessageCenter.getInstance().prependMessage(pluginMessage);
            } else {
                MessageCenter.getInstance().appendMessage(pluginMessage);
            }

            // In descending order the message goes to index 0. Otherwise it is inserted before the
            // trailing placeholder, or creates the message-plus-placeholder pair when the list is
            // empty.
            synchronized (messageLock) {
                if (descendingOrder) {
                    messages.add(0, pluginMessage);
                } else if (messages.size() == 0) {
                    messages.add(pluginMessage);
                    ConversationMessage container = createPlaceHolderMessage();
                    messages.add(container);
                } else {
                    int ipos = messages.size() - 1;
                    messages.add(ipos, pluginMessage);
                }
                runOnUiThread(new Runnable() {

                    public void run() {
                        if (messageAdapter != null) {
                            displayedMessages.clear();
                            displayedMessages.addAll(messages);
                            messageAdapter.notifyDataSetChanged();
                            scrollToBottomDelayed(0);
                            listView.setSelection(displayedMessages.size());
                        }
                    }
                });
                // Clears the input field, as the text send path does after a send.
                messageEditText.setText("");
                MessageSender.getInstance().sendTextMessage(ConversationActivity.this, conversation, pluginMessage, ConversationActivity.this.sendCallback);
            }
        }

        /**
         * Sends each non-null message in list order through sendSingleMessage, so each one gets
         * its own stored row, list redraw and send request.
         */
        public void sendMultiMessage(List<MXChatPluginMessge> messgaes) {
            for (MXChatPluginMessge message : messgaes) {
                if (message == null) {
                    continue;
                }

                sendSingleMessage(message);
            }
        }

    }

    /**
     * Opens the detail page for person_id: the OCU detail when isOcuConversation is true, else the
     * person detail. MessageHandler's what 6 passes true only for received messages in an OCU
     * conversation.
     */
    private void setWindowFlag(final int person_id, final boolean isOcuConversation) {
        if (isOcuConversation) {
            CommonUtils.viewOcuDetail(this, person_id);
        } else {
            CommonUtils.viewPersonDetail(this, person_id);
        }
    }

    /**
     * Reads back the conversation and the back flag that onSaveInstanceState saved under the same
     * package-prefixed keys. onCreate calls it after handleIntentData, so saved values replace
     * those from the intent.
     */
    private void restoreState(Bundle savedInstanceState) {
        conversation = (Conversation) savedInstanceState.getSerializable(getPackageName() + "." + OBJECT_EXTRA_KEY);
        fromBack = savedInstanceState.getBoolean(getPackageName() + "." + BACK_EXTRA_KEY);
    }

    /**
     * Moves a conversation from state 2 to state 3 and saves it; any other state is left alone.
     * Every send path calls it after storing the outgoing message.
     */
    private void updateConversationState(ConversationStore store) {
        if (conversation.getState() == 2) {
            conversation.setState(3);
            store.updateConversation(conversation);
        }
    }

    /**
     * Opens an article tapped in the list. With no app_url it opens the web page. Otherwise it
     * asks NativeOperationAppLauncher first and tries invokeNativeArticle only if the launcher
     * declines. Non-draft conversations add their id as conversation_id to the operation's extra
     * parameters.
     */
    private void openArticle(ConversationMessageArticle article) {
        if (article.getApp_url() == null || "".equals(article.getApp_url())) {
            openWebUrl(article.getUrl());
        } else {
            NativeOperation op = new NativeOperation();
            // if not draft, set local conversation id.
            if (!conversation.isDraft()) {
                op.getExtParamMap().put("conversation_id", String.valueOf(conversation.getConversation_id()));
            }
            op.construct(article.getApp_url());
            if (!NativeOperationAppLauncher.getInstance().handleLaunchApp(this, op)) {
                invokeNativeArticle(article);
            }
        }
    }

    private void openOcuMenuLink(ConversationOcuMenu menu) {
        openWebUrl(menu.getContent());
    }

    /**
     * Starts MXWebActivity for webUrl and returns true; a null or empty URL starts nothing and
     * returns false. When the OCU owner is known, the owner's name becomes the page title and the
     * owner object is passed along.
     */
    private boolean openWebUrl(String webUrl) {
        if (webUrl != null && !"".equals(webUrl)) {
            Intent webviewIntent = new Intent(this, MXWebActivity.class);
            webviewIntent.putExtra("MXKIT_WEB_LAUNCH_URL", webUrl);
            if (ocuOwner != null) {
                webviewIntent.putExtra("conversation_webview_title", ocuOwner.getPerson_name());
                webviewIntent.putExtra("conversation_ocu", ocuOwner);
            }
            startActivity(webviewIntent);
        } else {
            return false;
        }

        return true;
    }

    /**
     * Creates an outgoing text message from the current user, with send state 1 and the current
     * time in milliseconds as created_at. A draft conversation whose local id is still -999 is
     * first inserted into the store, so it has a local row before its first message, and the
     * conversation list is notified of that insert.
     */
    private ConversationMessage buildTextMessage(String content) {
        ConversationMessage message = new ConversationMessage();
        message.setMessage_type("text_message");
        if (conversation.isDraft() && conversation.getId() == -999) {
            int id = ConversationStore.getInstance(this).insertConversation(conversation);
            conversation.setId(id);
            CommonUtils.notifyConversationChanged(this);
        }
        message.setConversation_id(conversation.getConversation_id());
        message.setBody_text(content);
        message.setCurrent_user_id(currentUserId);
        message.setSender_id(currentUserId);
        message.setCreated_at(String.valueOf(System.currentTimeMillis()));
        message.setMessageSendState(1);
        message.setMessage_id(message.hashCode());// temp set hashCode
        return message;
    }

    /**
     * Built the same way as buildTextMessage but with type plugin_message; content is the plugin
     * message's JSON string.
     */
    private ConversationMessage buildPluginMessage(String content) {
        ConversationMessage message = new ConversationMessage();
        message.setMessage_type("plugin_message");
        if (conversation.isDraft() && conversation.getId() == -999) {
            int id = ConversationStore.getInstance(this).insertConversation(conversation);
            conversation.setId(id);
            CommonUtils.notifyConversationChanged(this);
        }
        message.setConversation_id(conversation.getConversation_id());
        message.setBody_text(content);
        message.setCurrent_user_id(currentUserId);
        message.setSender_id(currentUserId);
        message.setCreated_at(String.valueOf(System.currentTimeMillis()));
        message.setMessageSendState(1);
        message.setMessage_id(message.hashCode());// temp set hashCode
        return message;
    }

    /**
     * Builds an outgoing voice_file message whose single upload file is the recording at filePath,
     * named after the file. The same draft-conversation insert as in the other builders runs
     * first.
     */
    private ConversationMessage buildVoiceMessage(String filePath) {
        ConversationMessage message = new ConversationMessage();
        message.setMessage_type("voice_file");
        if (conversation.isDraft() && conversation.getId() == -999) {
            int id = ConversationStore.getInstance(this).insertConversation(conversation);
            conversation.setId(id);
            CommonUtils.notifyConversationChanged(this);
        }
        message.setConversation_id(conversation.getConversation_id());
        List<UploadFile> uploadFiles = new ArrayList<UploadFile>();
        File voiceFile = new File(filePath);
        UploadFile uploadFile = new UploadFile(voiceFile.getName(), voiceFile);
        uploadFiles.add(uploadFile);
        message.setUploadFiles(uploadFiles);
        // convert upload_files to json for store in db
        message.convertUploadFilesJson();
        message.setCurrent_user_id(currentUserId);
        message.setSender_id(currentUserId);
        message.setCreated_at(String.valueOf(System.currentTimeMillis()));
        message.setMessageSendState(1);
        message.setMessage_id(message.hashCode());// temp set hashCode
        return message;
    }

    /**
     * Reports a type-2 menu tap for this conversation to the server and shows loadingView until
     * the call ends. Both callbacks hide the view before delegating to ApiCallback, so a failed
     * request does not leave it showing. loadingView is set only in setupOcuFooter, which is also
     * the only place these menus are built.
     */
    private void sendOcuMenuRequest(ConversationOcuMenu menu) {
        loadingView.setVisibility(View.VISIBLE);
        ocuService.sendOcuMenuClick(conversation.getConversation_id(), menu.getId(), new ApiCallback(this) {

            @Override
            public void success(Object jsonObj) {
                loadingView.setVisibility(View.GONE);
                super.success(jsonObj);
            }

            @Override
            public void failure(MXError e) {
                loadingView.setVisibility(View.GONE);
                super.failure(e);
            }
        });
    }

    /**
     * Runs the article's app_url through NativeOperationInvoker and returns whether the invoker
     * handled it. When the operation completes, the article's message is marked read in the store
     * through a stub message that carries only its message_id, and the conversation's last message
     * is recomputed from the store. MessageCenter then gets the stub, and the list is reloaded.
     */
    private boolean invokeNativeArticle(final ConversationMessageArticle article) {
        NativeOperation op = new NativeOperation();
        op.construct(article.getApp_url());
        boolean result = NativeOperationInvoker.getInstance().handleNativeInvoke(ConversationActivity.this, op, new NativeOperationInvoker.NativeOperationInvokerListener() {

            @Override
            public void onNativeViewPlugin(View view) {

            }

            @Override
            public void onNativeOperationInvoked() {
                List<ConversationMessage> allMessage = new ArrayList<ConversationMessage>();
                ConversationMessage current = new ConversationMessage();
                current.setMessage_id(article.getMessageID());
                allMessage.add(current);
                // set article message read
                ConversationStore.getInstance(ConversationActivity.this).markMessagesRead(allMessage, currentUserId);

                // update the conversation with its last message
                ConversationMessage lastMessage = ConversationStore.getInstance(ConversationActivity.this).queryLastMessage(article.getConversationID(), currentUserId);
                ConversationStore.getInstance(ConversationActivity.this).updateLastMessage(lastMessage, article.getConversationID(), currentUserId);
                MessageCenter.getInstance().updateMessage(current);
                reloadMessages();
                CommonUtils.notifyConversationChanged(ConversationActivity.this);
            }

            @Override
            public void onNativeOperationCallBack(Object returnData) {
            }
        });

        return result;
    }

    /**
     * Request code 3. The result carries the chosen images under all_path, and each one is sent as
     * an image message.
     */
    private void openGallery() {
        startActivityForResult(new Intent(this, GalleryGroupActivity.class), 3);
    }

    /**
     * Creates an empty file in the camera folder, named by the current milliseconds, and records
     * its path through CommonUtils. It then asks a camera app to write the photo there through a
     * KitFileProvider URI with write permission, and onActivityResult reads the path back under
     * request code 2. Nothing happens when external storage is not mounted; a failed createNewFile
     * is only logged, and the camera still starts.
     */
    private void openCamera() {
        String fileName;
        fileName = "" + System.currentTimeMillis();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File cameraFile = new File(StorageUtils.getCameraDir(), fileName);
            try {
                cameraFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            CommonUtils.saveCameraImagePath(this, cameraFile.getAbsolutePath());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, KitFileProvider.uriFor(this, cameraFile));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(intent, 2);
        }
    }

    /**
     * Handles taps on a top-level OCU menu by menu type: 0 opens its sub-menu, 1 opens its content
     * as a web URL, 2 reports the tap to the server, and 3 puts its content into the input field.
     * Other types do nothing.
     */
    class OcuMenuClickListener implements View.OnClickListener {

        private ConversationOcuMenu menu;

        public OcuMenuClickListener(ConversationOcuMenu ocuMenu) {
            this.menu = ocuMenu;
        }

        @Override
        public void onClick(View v) {
            switch (menu.getMenu_type()) {
            case 0:
                ((OcuMenuView) v).showSubMenu();
                break;
            case 1:
                openOcuMenuLink(menu);
                break;
            case 2:
                sendOcuMenuRequest(menu);
                break;
            case 3:
                // Clicks the footer switch, which toggles between the menu footer and the input
                // footer. It then replaces the input text with the menu content and puts the
                // cursor after its last character.
                if (menu.getContent() != null) {
                    if (footerSwitchToInput != null) {
                        footerSwitchToInput.performClick();
                    }
                    if (messageEditText != null) {
                        messageEditText.setText("");
                        messageEditText.setText(menu.getContent());
                        messageEditText.setSelection(menu.getContent().length());
                    }
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * Runs the same actions for sub-menu items, picked by list position from the parent's
     * sub-menus; type 0 is not handled here. The sub-menu is hidden after every tap, whatever the
     * type.
     */
    class OcuSubMenuClickListener implements AdapterView.OnItemClickListener {

        private ConversationOcuMenu menu;
        private OcuMenuView        subMenuView;

        public OcuSubMenuClickListener(ConversationOcuMenu ocuMenu, OcuMenuView sub) {
            this.menu = ocuMenu;
            this.subMenuView = sub;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ConversationOcuMenu subMenu = menu.getSubMenus().get(position);
            switch (subMenu.getMenu_type()) {
            case 1:
                openOcuMenuLink(subMenu);
                break;
            case 2:
                sendOcuMenuRequest(subMenu);
                break;
            case 3:
                if (subMenu.getContent() != null) {
                    if (footerSwitchToInput != null) {
                        footerSwitchToInput.performClick();
                    }
                    if (messageEditText != null) {
                        messageEditText.setText("");
                        messageEditText.setText(subMenu.getContent());
                        messageEditText.setSelection(subMenu.getContent().length());
                    }
                }
                break;
            default:
                break;
            }

            subMenuView.hideSubMenu();
        }
    }

    /**
     * Builds an outgoing message of msgType with one upload file at fileUrl. A non-empty
     * nameOrNull replaces the file's own name as the upload name: images pass the current
     * milliseconds plus .jpg, while videos pass null and keep the file name. Draft conversations
     * are inserted first, as in the other builders.
     */
    private ConversationMessage buildFileMessage(String msgType, String fileUrl, String nameOrNull) {
        ConversationMessage message = new ConversationMessage();
        message.setMessage_type(msgType);
        if (conversation.isDraft() && conversation.getId() == -999) {
            int id = ConversationStore.getInstance(this).insertConversation(conversation);
            conversation.setId(id);
            CommonUtils.notifyConversationChanged(this);
        }
        message.setConversation_id(conversation.getConversation_id());
        List<UploadFile> uploadFiles = new ArrayList<UploadFile>();
        File imageFile = new File(fileUrl);
        UploadFile uploadFile = new UploadFile(imageFile.getName(), imageFile);
        if (nameOrNull != null && !"".equals(nameOrNull)) {
            uploadFile.setFileName(nameOrNull);
        }
        uploadFiles.add(uploadFile);
        message.setUploadFiles(uploadFiles);
        // convert upload_files to json for store in db
        message.convertUploadFilesJson();
        message.setCurrent_user_id(currentUserId);
        message.setSender_id(currentUserId);
        message.setCreated_at(String.valueOf(System.currentTimeMillis()));
        message.setMessageSendState(1);
        message.setMessage_id(message.hashCode());// temp set hashCode
        return message;
    }

    /**
     * Same as highlightAppDot, applied to the smiley pager's dots.
     */
    private void highlightSmileyDot(int position) {
        for (int i = 1; i < smileyDotViews.size(); i++) {
            if (position == i) {
                smileyDotViews.get(i).setBackgroundResource(R.drawable.mx_d2);
            } else {
                smileyDotViews.get(i).setBackgroundResource(R.drawable.mx_d1);
            }
        }
    }

    /**
     * Each finish() call clears the current-conversation and current-interlocutor markers before
     * the activity closes.
     */
    @Override
    public void finish() {
        CommonUtils.clearCurrentInterlocutors(this);
        CommonUtils.clearCurrentConversation(this);
        super.finish();
    }

    /**
     * Required by SensorEventListener; accuracy changes are not used.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Handles results from the camera, gallery, video, settings, @-person and forward screens,
     * after first collapsing the bottom panel. Sending paths set needRefresh, because onResume
     * runs after this method and then redraws the list from messages instead of reloading it.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (bottomPanel != null) {
            bottomPanel.setVisibility(View.GONE);
            appPanel.setVisibility(View.VISIBLE);
            smileyPanel.setVisibility(View.GONE);
        }
        // The photo path saved by openCamera, read for every result.
        String uriPath = CommonUtils.getCameraImagePath(this);
        // A successful camera shot is compressed and sent as an image whose thumbnail and preview
        // both point at the local copy. It is handled completely here, and the early return skips
        // the switch below.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            needRefresh = true;
            if (uriPath != null && !"".equals(uriPath)) {
                String localFile = CommonUtils.compressImage(uriPath);
                if (localFile != null) {
                    ConversationMessage message = buildFileMessage("image", localFile, System.currentTimeMillis() + ".jpg");
                    message.setThumbnail_url("file://" + localFile);
                    message.setOpen_preview_url("file://" + localFile);
                    ConversationStore store = ConversationStore.getInstance(this);
                    message.setId(store.insertMessage(message));

                    store.updateLastMessage(message, conversation.getConversation_id(), currentUserId);
                    updateConversationState(store);
                    CommonUtils.notifyConversationChanged(this);
                    if (descendingOrder) {
                        MessageCenter.getInstance().prependMessage(message);
                    } else {
                        MessageCenter.getInstance().appendMessage(message);
                    }
                    appendMessage(message);
                }

            }
            return;
        } else if (uriPath != null && !"".equals(uriPath)) {
            File file = new File(uriPath);
            file.delete();
        }

        if (data != null && resultCode == RESULT_OK) {
            switch (requestCode) {
            // The settings screen may return a changed conversation under OBJECT_EXTRA_KEY.
            // switchConversation reloads messages only when its id differs.
            case REQUEST_CONVERSATION_SETTING: {
                Conversation uc = (Conversation) data.getSerializableExtra(OBJECT_EXTRA_KEY);
                if (uc != null) {
                    switchConversation(uc);
                }
            }
                break;
            // Posts the picked name plus a space as what 7, together with the index where '@' was
            // typed, or -1 when the '@' was the only text in the field, for MessageHandler to
            // insert.
            case REQUEST_AT_PERSON: {
                String atResult = data.getStringExtra("conversation_at_result");
                int index = data.getIntExtra("contact_at_index", -1);
                if (atResult != null && !"".equals(atResult)) {
                    Message msg = messageHandler.obtainMessage(7, atResult + " ");
                    msg.arg1 = index;
                    messageHandler.sendMessage(msg);
                }
            }
                break;
            // Gallery result: each path is compressed and sent as its own image message, in order.
            // A path that fails to compress is skipped.
            case 3: {
                needRefresh = true;
                String[] imagePaths = data.getStringArrayExtra("all_path");
                for (String imgPath : imagePaths) {
                    String localFile = CommonUtils.compressImage(imgPath);
                    if (localFile != null) {
                        ConversationMessage message = buildFileMessage("image", localFile, System.currentTimeMillis() + ".jpg");
                        message.setThumbnail_url("file://" + localFile);
                        message.setOpen_preview_url("file://" + localFile);
                        ConversationStore store = ConversationStore.getInstance(this);
                        message.setId(store.insertMessage(message));

                        store.updateLastMessage(message, conversation.getConversation_id(), currentUserId);
                        updateConversationState(store);
                        CommonUtils.notifyConversationChanged(this);
                        if (descendingOrder) {
                            MessageCenter.getInstance().prependMessage(message);
                        } else {
                            MessageCenter.getInstance().appendMessage(message);
                        }
                        appendMessage(message);
                    }
                }
            }
                break;
            // Recorded video from ConversationMessageCameraActivity. The extras give the file and
            // a cover image path, and a missing file path sends nothing.
            case 4: {
                String videoFilePath = data.getStringExtra("send_file_path");
                if (videoFilePath != null) {
                    needRefresh = true;
                    String videoCoverFilePath = data.getStringExtra("thumbail_path");
                    ConversationMessage message = buildFileMessage("video", videoFilePath, null);
                    message.setThumbnail_url("file://" + videoCoverFilePath);
                    // preview_url is used to store the local file.
                    message.setPreview_url(videoFilePath);
                    ConversationStore store = ConversationStore.getInstance(this);
                    message.setId(store.insertMessage(message));
                    store.updateLastMessage(message, conversation.getConversation_id(), currentUserId);
                    updateConversationState(store);
                    CommonUtils.notifyConversationChanged(this);
                    if (descendingOrder) {
                        MessageCenter.getInstance().prependMessage(message);
                    } else {
                        MessageCenter.getInstance().appendMessage(message);
                    }
                    appendMessage(message);
                }
            }
                break;
            // Video picked through the system chooser. The URI is resolved to a file path, a cover
            // is cut from the file, and both are sent as a video message.
            case 5: {
                Uri uri = data.getData();
                if (uri != null) {
                    needRefresh = true;
                    String videoFilePath = null;
                    {
                        // Document URIs need API 19, so older releases go straight to the content
                        // and file scheme checks.
                        boolean isKitKat = Build.VERSION.SDK_INT >= 19;

                        // DocumentProvider
                        if (isKitKat && DocumentsContract.isDocumentUri(this, uri)) {
                            // ExternalStorageProvider
                            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                                // External storage ids look like primary:Movies/clip.mp4. Only the
                                // primary volume is resolved, giving the SD card folder plus
                                // /Movies/clip.mp4; other volumes leave the path null.
                                final String docId = DocumentsContract.getDocumentId(uri);
                                final String[] split = docId.split(":");
                                final String type = split[0];

                                if ("primary".equalsIgnoreCase(type)) {
                                    videoFilePath = MXKit.getInstance().getKitConfiguration().getSdCardFolder() + "/" + split[1];
                                }

                            }
                            // DownloadsProvider
                            else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {

                                // The document id is parsed as a number; a non-numeric id leaves
                                // the path null.
                                final String id = DocumentsContract.getDocumentId(uri);
                                try {
                                    final Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));

                                    videoFilePath = queryDataPath(this, contentUri, null, null);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                            // MediaProvider
                            else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                                // Media ids look like video:42. The part after the colon is
                                // matched against _id in the external video table.
                                final String docId = DocumentsContract.getDocumentId(uri);
                                final String[] split = docId.split(":");

                                final String selection = "_id=?";
                                final String[] selectionArgs = new String[] { split[1] };

                                videoFilePath = queryDataPath(this, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs);
                            }
                        }
                        // MediaStore (and general)
                        else if ("content".equalsIgnoreCase(uri.getScheme())) {
                            // Other content URIs are asked for their _data column directly; file
                            // URIs already hold the path.
                            videoFilePath = queryDataPath(this, uri, null, null);
                        }
                        // File
                        else if ("file".equalsIgnoreCase(uri.getScheme())) {
                            videoFilePath = uri.getPath();
                        }
                    }

                    // MINI_KIND asks for a small cover frame. An unresolved path or an unreadable
                    // file leaves bitmap null.
                    Bitmap bitmap = null;
                    if (videoFilePath != null && !"".equals(videoFilePath)) {
                        bitmap = ThumbnailUtils.createVideoThumbnail(videoFilePath, MediaStore.Images.Thumbnails.MINI_KIND);
                    }
                    if (bitmap == null) {
                        // Without a cover the video is not sent. A short toast says the video file
                        // could not be read and cannot be sent, and the method returns before any
                        // message is built.
                        CommonUtils.showTextToast(this, "视频文件读取错误，无法发送", Toast.LENGTH_SHORT);
                        return;
                    }
                    // The cover is written to a JPEG file so the message can point at it through a
                    // file URL.
                    String thumbaillPath = saveThumbnail(bitmap);

                    ConversationMessage message = buildFileMessage("video", videoFilePath, null);
                    message.setThumbnail_url("file://" + thumbaillPath);
                    message.setPreview_url(videoFilePath);
                    ConversationStore store = ConversationStore.getInstance(this);
                    message.setId(store.insertMessage(message));
                    store.updateLastMessage(message, conversation.getConversation_id(), currentUserId);
                    updateConversationState(store);
                    CommonUtils.notifyConversationChanged(this);
                    if (descendingOrder) {
                        MessageCenter.getInstance().prependMessage(message);
                    } else {
                        MessageCenter.getInstance().appendMessage(message);
                    }
                    appendMessage(message);
                }

            }
                break;
            case 1:
                // Forward result. When it holds an operator, the stored forward message is cleared
                // and a conversation is started with the current identity's id as the interlocutor
                // list.
                MessageOperator select_op = (MessageOperator) data.getSerializableExtra("operator");
                if (select_op != null) {
                    CommonUtils.clearForwardMessage(this);
                    String inter_ids = String.valueOf(AccountManager.getInstance().getIdentityManager().getCurrentIdentity().getId());
                    CommonUtils.startConversation(this, inter_ids);
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * Adds a file message to messages in list order and hands it to MessageSender.sendFileMessage,
     * all under messageLock. It does not redraw the list: every caller is in onActivityResult and
     * sets needRefresh, so onResume does the redraw.
     */
    private void appendMessage(ConversationMessage message) {
        synchronized (messageLock) {
            // Descending order puts the message first. An empty ascending list gets the message
            // followed by a placeholder; otherwise the message goes just before the trailing
            // placeholder, so [m1, m2, P] becomes [m1, m2, m3, P].
            if (descendingOrder) {
                messages.add(0, message);
            } else if (messages.size() == 0) {
                messages.add(message);
                ConversationMessage container = createPlaceHolderMessage();
                messages.add(container);
            } else {
                messages.add(messages.size() - 1, message);
            }
            MessageSender.getInstance().sendFileMessage(this, conversation, message);
        }
    }

    /**
     * Sends a message again from its row in the list. The send state is reset to 1, and the id of
     * the conversation object now in use is set on the message, since onNewConversationSuccess may
     * have replaced that object. The list is redrawn to show the new state.
     */
    private void resendMessage(ConversationMessage message) {
        message.setMessageSendState(1);
        message.setConversation_id(conversation.getConversation_id());
        runOnUiThread(new Runnable() {

            public void run() {
                displayedMessages.clear();
                displayedMessages.addAll(messages);
                messageAdapter.notifyDataSetChanged();
            }
        });
        // The sender is chosen in this order: text, share link, any message with a file id above
        // 0, voice, then a full file upload. Because the file id test comes before the voice test,
        // a voice message with a file id goes through sendUploadedFileMessage.
        if (message.getMessage_type().equals("text_message")) {
            MessageSender.getInstance().sendTextMessage(this, conversation, message, sendCallback);
        } else if (message.getMessage_type().equals("share_link")) {
            MessageSender.getInstance().sendShareLinkMessage(this, conversation, message, sendCallback);
        } else if (message.getFile_id() > 0) {
            MessageSender.getInstance().sendUploadedFileMessage(this, conversation, message, sendCallback);
        } else if (message.getMessage_type().equals("voice_file")) {
            MessageSender.getInstance().sendVoiceMessage(this, conversation, message, sendCallback);
        } else {
            MessageSender.getInstance().sendFileMessage(this, conversation, message);
        }
    }

    /**
     * Replaces the current conversation and refreshes the interlocutors and the title. Only when
     * the id differs does the code call MessageCenter.resetConversation for the old id and clear
     * initialLoaded, so that reloadMessages reads the new conversation from the store; an update
     * with the same id keeps the loaded list.
     */
    private void switchConversation(Conversation newConversation) {
        boolean changed = false;
        if (conversation != null && conversation.getConversation_id() != newConversation.getConversation_id()) {
            initialLoaded = false;
            MessageCenter.getInstance().resetConversation(conversation.getConversation_id());
            changed = true;
        }
        conversation = newConversation;
        loadInterlocutors();
        refreshTitle();
        if (changed) {
            reloadMessages();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mx_conversation_message_list);
        // The keyboard stays hidden when the screen opens, and the window resizes rather than pans
        // when the keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        audioManager.setMode(AudioManager.MODE_NORMAL);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        keyguardManager = ((KeyguardManager) getSystemService(KEYGUARD_SERVICE));
        // The keyguard lock lets the proximity handlers disable the lock screen while a voice
        // message plays at the ear.
        keyguardLock = keyguardManager.newKeyguardLock(getClass().getName());
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        messageHandler = new MessageHandler();
        ocuService = new ReadReceiptRequest();
        // The intent must carry the conversation under OBJECT_EXTRA_KEY, because every later step
        // reads it.
        handleIntentData();
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
        // The adapter holds displayedMessages itself, which is why every redraw clears and refills
        // that same list instead of replacing it.
        messageAdapter = new MessageListAdapter(this, displayedMessages);
        messageAdapter.setHandler(messageHandler);
        messageAdapter.setMultiUser(conversation.isMultiUser());
        // initConversationData must run before initView, because the footer reads ocuInfo and
        // ocuOwner and the scroll helpers read descendingOrder.
        initConversationData();
        initView();
        fileDownloader = DownloadManager.getInstance(this);
        listView.setAdapter(messageAdapter);
        listView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With a graph card present, a vertical drag of more than 20 px hides the card
                // when the finger moves down and shows it when the finger moves up. Starting at y
                // 300 and moving to 330 gives +30, which hides the card.
                if (hasGraph) {
                    switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float currentY = event.getY();
                        float diff = currentY - touchStartY;
                        if (Math.abs(diff) > 20) {
                            if (diff > 0) {// slide down
                                if (graphVisible) {
                                    hideGraphCard();
                                }
                            } else {// slide up
                                if (!graphVisible) {
                                    showGraphCard();
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        touchStartY = -1;
                        break;
                    default:
                        break;
                    }
                }
                // Any touch on the list also closes the bottom panel and the keyboard before the
                // gesture detector sees the event.
                if (bottomPanel != null && bottomPanel.getVisibility() == View.VISIBLE) {
                    bottomPanel.setVisibility(View.GONE);
                    appPanel.setVisibility(View.VISIBLE);
                    smileyPanel.setVisibility(View.GONE);
                }
                if (messageEditText != null) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(messageEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // The detector's result decides whether the list still gets the touch. Each
                // callback of its listener that returns a value returns false, so scrolling is
                // kept.
                if (gestureDetector != null) {
                    return gestureDetector.onTouchEvent(event);
                } else {
                    return false;
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change of scroll state ends the request to stick to the end of the list.
                if (scrollToEnd) {
                    scrollToEnd = false;
                }
                if (!descendingOrder) {
                    // Loads an older page once scrolling stops with the oldest end in view: the
                    // top row for ascending lists, the bottom row for descending ones. It also
                    // needs isNeedContinueLoad and at least PAGE_SIZE entries, so a conversation
                    // with 4 messages never pages; in ascending order the count includes the
                    // placeholder. Index 0 holds the oldest ascending message because the
                    // placeholder sits at the end.
                    if (scrollState == SCROLL_STATE_IDLE && listView.getFirstVisiblePosition() == 0 && isNeedContinueLoad && messages.size() >= PAGE_SIZE) {
                        loadMoreMessages(messages.get(0).getId());
                    }
                } else {
                    if (scrollState == SCROLL_STATE_IDLE && listView.getLastVisiblePosition() == (listView.getCount() - 1) && isNeedContinueLoad && messages.size() >= PAGE_SIZE) {
                        loadMoreMessages(messages.get(messages.size() - 1).getId());
                    }
                }
            }
        });

        IntentFilter messageReceiverFilter = new IntentFilter();
        messageReceiverFilter.addAction("com.welbefen.action.message.refresh");
        messageReceiverFilter.addAction("com.welbefen.action.conversation.update");
        messageReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // A refresh broadcast reloads from MessageCenter. A conversation update switches
                // to the conversation in the extra, which reloads only when the id changed.
                if (intent.getAction().equals("com.welbefen.action.message.refresh")) {
                    reloadMessages();
                } else if (intent.getAction().equals("com.welbefen.action.conversation.update")) {
                    Conversation uc = (Conversation) intent.getSerializableExtra("updatedConversation");
                    if (uc != null) {
                        switchConversation(uc);
                    }
                }
            }
        };

        // The exported-flag overload exists from API 33; below it, the app's own signature
        // permission keeps other apps' broadcasts out. Either way only this app's broadcasts reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(messageReceiver, messageReceiverFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(messageReceiver, messageReceiverFilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }

        // Calls resetConversation for this conversation before the first reload in onResume.
        MessageCenter.getInstance().resetConversation(conversation.getConversation_id());

        // Listener for MessageSender results. It is kept in a field so each send call can pass it,
        // and it is also installed on the MessageSender singleton.
        sendCallback = new MessageSender.SendListener() {

            // When a draft's first send succeeds, the new conversation replaces the current one
            // and the current-conversation marker moves to its id. initialLoaded is cleared so the
            // next reload reads it from the store.
            @Override
            public void onNewConversationSuccess(Conversation newConversation) {
                conversation = newConversation;
                initialLoaded = false;
                CommonUtils.clearCurrentConversation(ConversationActivity.this);
                CommonUtils.setCurrentConversation(ConversationActivity.this, conversation.getConversation_id());
                reloadMessages();
                CommonUtils.notifyConversationChanged(ConversationActivity.this);
            }

            @Override
            public void onMessageReplySuccess() {
                reloadMessages();
                CommonUtils.notifyConversationChanged(ConversationActivity.this);
            }

            // Runs on the UI thread because the toast and the adapter must be used there; only a
            // non-empty error message is shown.
            public void onMessageSendFail(final MXError e) {
                ConversationActivity.this.runOnUiThread(new Runnable() {

                    public void run() {
                        if (e != null && e.getMessage() != null && !"".equals(e.getMessage())) {
                            CommonUtils.showTextToast(ConversationActivity.this, e.getMessage(), Toast.LENGTH_SHORT);
                        }
                        if (messageAdapter != null) {
                            displayedMessages.clear();
                            displayedMessages.addAll(messages);
                            messageAdapter.notifyDataSetChanged();
                        }

                    }
                });

            }

            // Upload progress goes straight to the adapter for that message.
            public void onFileProgressUpdate(ConversationMessage message, ProgressInfo progressInfo) {
                messageAdapter.updateProgress(message, progressInfo);
            }
        };
        MessageSender.getInstance().setSendListener(sendCallback);
    }

    /**
     * Pairs with the registerReceiver call in onCreate.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(messageReceiver);
        super.onDestroy();
    }

    /**
     * Stops everything tied to the screen being in front: proximity listening, the lock-screen
     * override and the black cover, playback, an unfinished recording (discarded, not sent), the
     * recording dialog and the read-receipt timer. It also saves the draft.
     */
    @Override
    protected void onPause() {
        sensorManager.unregisterListener(this);
        onProximityFar();
        AudioPlayer.getInstance().stop();
        if (recording) {
            voiceRecorder.stopRecording();
            voiceRecorder.discardRecording();
            recording = false;
        }
        if (voiceDialog != null) {
            voiceDialog.dismiss();
        }
        // keep the unsent input as draft of the conversation
        if (conversation != null && messageEditText != null) {
            String text = messageEditText.getText().toString().trim();
            String draftText = conversation.getDraftText();
            // A stored draft is overwritten whenever the trimmed input differs from it, including
            // an empty input, so a draft of "hi" with an empty field saves an empty draft. With no
            // stored draft, only non-empty input is saved.
            if (draftText != null && !"".equals(draftText)) {
                if (!draftText.equals(text)) {
                    conversation.setDraftText(text);
                    ConversationStore.getInstance(this).saveDraft(conversation);
                    CommonUtils.notifyConversationChanged(this);
                }
            } else if (text.length() > 0) {
                conversation.setDraftText(text);
                ConversationStore.getInstance(this).saveDraft(conversation);
                CommonUtils.notifyConversationChanged(this);
            }
        }
        stopUnackTimer();
        super.onPause();
    }

    /**
     * Dismisses this conversation's notification and collapses the panel, then either redraws the
     * list from memory or reloads it.
     */
    @Override
    protected void onResume() {
        MXKit.MXChatNotificationListener chatNotifyListener = MXKit.getInstance().getChatNotifyListener();
        if (chatNotifyListener != null && !conversation.isDraft()) {
            chatNotifyListener.dismissNotification(this, conversation.getConversation_id());
        }
        if (bottomPanel != null && bottomPanel.getVisibility() == View.VISIBLE) {
            bottomPanel.setVisibility(View.GONE);
            appPanel.setVisibility(View.VISIBLE);
            smileyPanel.setVisibility(View.GONE);
        }
        // onActivityResult sets needRefresh for camera, gallery and video results. The list is
        // redrawn from messages and scrolled to its newest end, the top for descending and the
        // bottom for ascending, with no store query, and the flag is cleared.
        if (needRefresh) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    scrollToEnd = true;
                    displayedMessages.clear();
                    displayedMessages.addAll(messages);
                    messageAdapter.notifyDataSetChanged();
                    if (descendingOrder) {
                        scrollToTopDelayed(0);
                        listView.setSelection(0);
                    } else {
                        scrollToBottomDelayed(0);
                        listView.setSelection(displayedMessages.size());
                    }
                }
            });
            needRefresh = false;
        } else {
            // Otherwise the list is rebuilt from MessageCenter 300 ms later on a timer thread.
            reloadMessages();
        }
        // Proximity events and the read-receipt timer run only while the screen is in front, and
        // onPause stops both.
        sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        startUnackTimer();
        super.onResume();
    }

    /**
     * The keys use the package name as prefix and must match those in restoreState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(getPackageName() + "." + OBJECT_EXTRA_KEY, conversation);
        outState.putBoolean(getPackageName() + "." + BACK_EXTRA_KEY, fromBack);
        super.onSaveInstanceState(outState);
    }

    /**
     * Reads the current user id and works out everything the views need from the conversation:
     * interlocutors, the current marker, read state, the OCU owner and info, and the message
     * order.
     */
    private void initConversationData() {
        currentUserId = AccountManager.getInstance().getIdentityManager().getCurrentIdentity().getId();

        if (conversation != null) {

            loadInterlocutors();
            // Drafts register their interlocutor ids as current. Other conversations register
            // their id and are marked read.
            if (conversation.isDraft()) {
                CommonUtils.setCurrentInterlocutors(this, conversation.getInterlocutor_user_ids());
            } else {
                CommonUtils.setCurrentConversation(this, conversation.getConversation_id());
                // Unread messages the chat opens on are read now: the server hears it for the last one.
                if (conversation.getUnread_messages_count() > 0 && conversation.getLast_msg_id() > 0) {
                    ocuService.sendReadReceipt(conversation.getLast_msg_id(), new ApiCallback(this));
                }
                ConversationStore.getInstance(this).markConversationRead(conversation);
                // Starting lastAckedMessageId at the last message id keeps the ack timer from
                // sending a receipt for that same message again.
                lastAckedMessageId = conversation.getLast_msg_id();
            }

            if (conversation.isOCUConversation()) {
                // The owner is looked up from the first interlocutor. With no interlocutors the
                // method returns here, which also skips the order check below, so such a
                // conversation stays ascending.
                if (interlocutors == null || interlocutors.isEmpty()) {
                    return;
                }
                ocuOwner = ConversationStore.getInstance(this).queryOcuOwner(interlocutors.get(0).getPerson_id(), currentUserId);
                if (ocuOwner != null) {
                    ocuInfo = AccountManager.getInstance().getOcuInfo(String.valueOf(currentUserId), ocuOwner.getOcuID());
                }
            }

            // A DESC message order, in any letter case, switches the whole screen to newest-first.
            if ("DESC".equalsIgnoreCase(conversation.getMessage_order())) {
                descendingOrder = true;
            }
        }
    }

    /**
     * Rebuilds interlocutors from the comma-separated interlocutor ids, looking each one up in
     * AccountManager's person map. An id with no person adds a null entry, so the list length
     * equals the id count: '3,7,9' with 7 unknown gives [p3, null, p9]. In multi-user
     * conversations currentUserInGroup becomes true when the current user's id is among them.
     */
    private void loadInterlocutors() {
        currentUserInGroup = false;
        // The list is cleared even when the id string is empty, so a conversation without ids ends
        // with an empty list, or null if no list was built yet.
        if (interlocutors != null) interlocutors.clear();
        String inter_ids = conversation.getInterlocutor_user_ids();
        if (inter_ids == null || "".equals(inter_ids)) {
            return;
        }

        interlocutors = new ArrayList<ContactPeople>();
        String[] ids = inter_ids.split(",");
        HashMap<String, WBPersonPO> allPersons = AccountManager.getInstance().getAllPersons();
        for (int i = 0; i < ids.length; i++) {
            WBPersonPO p = allPersons.get(ids[i]);
            ContactPeople people = null;
            if (p != null) {
                people = new ContactPeople(IContact.ContactType.PEOPLE);
                people.setAvatar_url(p.getAvatar_urlForDB());
                int personId = p.getId();
                if (conversation.isMultiUser()) {
                    if (personId == currentUserId) {
                        currentUserInGroup = true;
                    }
                }
                people.setPerson_id(personId);
                people.setPerson_name(p.getName());
                people.setRole_code(p.getRole_code());
                people.setPinyin(p.getPinyin());
                people.setShort_pinyin(p.getShort_pinyin());
                people.setLogin_name(p.getLogin_name());
            }
            interlocutors.add(people);
        }
    }

    /**
     * Sets the title text and the right button's icon, visibility and action from the conversation
     * and its interlocutors.
     */
    private void refreshTitle() {
        if (conversation == null) {
            return;
        }

        if (interlocutors != null && !interlocutors.isEmpty()) {
            if (conversation.isMultiUser()) {
                // Multi-user titles are the conversation name, or a generic label, followed by the
                // member count from the interlocutor list; that count includes null entries for
                // unknown ids.
                if (conversation.getConversation_name() != null) {
                    titleName.setText(conversation.getConversation_name() + String.format(getString(R.string.mx_conversation_multi_title_detail), interlocutors.size()));
                } else {
                    String title = getString(R.string.mx_conversation_multi_title_label) + String.format(getString(R.string.mx_conversation_multi_title_detail), interlocutors.size());
                    titleName.setText(title);
                }
                rightButton.setImageResource(R.drawable.mx_btn_multi_chat);
                // The settings button appears only for members of the group.
                if (currentUserInGroup) {
                    rightButton.setVisibility(View.VISIBLE);
                } else {
                    rightButton.setVisibility(View.GONE);
                }

            } else {
                ContactPeople contactPeople = interlocutors.get(0);
                if (contactPeople != null) {
                    titleName.setText(contactPeople.getPerson_name());
                }
                // OCU conversations show the settings icon, one-to-one chats keep the layout's
                // icon, and both show the button.
                if (conversation.isOCUConversation()) {
                    rightButton.setImageResource(R.drawable.mx_btn_setting);
                }
                rightButton.setVisibility(View.VISIBLE);
            }
            // OCU conversations open the public account's detail page. Other conversations reload
            // the interlocutors and open ConversationSettingActivity, whose result comes back as
            // REQUEST_CONVERSATION_SETTING.
            if (conversation.isOCUConversation()) {
                rightButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ConversationActivity.this, ContactDetailPublicActivity.class);
                        intent.putExtra("person_id", interlocutors.get(0).getPerson_id());
                        startActivity(intent);
                    }
                });
            } else {
                rightButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        loadInterlocutors();
                        Intent intent = new Intent(ConversationActivity.this, ConversationSettingActivity.class);
                        intent.putExtra("setting_org_peoples", (Serializable) interlocutors);
                        intent.putExtra("setting_org_conversation", conversation);
                        startActivityForResult(intent, REQUEST_CONVERSATION_SETTING);
                    }
                });
            }
        } else {
            // With no interlocutors, only multi-user conversations get a title: the generic label.
            if (conversation.isMultiUser()) {
                titleName.setText(R.string.mx_conversation_multi_title_label);
            }
        }
    }

    /**
     * Setup the graph card at page top
     */
    private void setupGraphCard() {
        // The card shows only when the conversation has both a graph id and graph info. Otherwise
        // hasGraph stays false, and the list's drag handler ignores vertical drags.
        if (conversation.getGraph_id() == null || "".equals(conversation.getGraph_id())) {
            return;
        }
        final ConversationGraph graphInfo = conversation.getGraphInfo();
        if (graphInfo == null) {
            return;
        }

        graphLayout = (RelativeLayout) findViewById(R.id.graph_layout);
        graphLayout.setVisibility(View.VISIBLE);
        graphVisible = true;
        // hasGraph enables the drag handling set up in onCreate. graphVisible starts true because
        // the card is shown now.
        hasGraph = true;
        prepareGraphAnimations();

        graphImage = (ImageView) findViewById(R.id.graph_image);
        graphTitle = (TextView) findViewById(R.id.graph_title);
        graphContent = (TextView) findViewById(R.id.graph_content);
        graphButton = (ImageView) findViewById(R.id.graph_btn);

        String graphImageUrl = graphInfo.getImage();
        // Only image URLs that start with http are loaded; any other value hides the image view.
        if (graphImageUrl != null && !"".equals(graphImageUrl) && graphImageUrl.startsWith("http")) {
            graphImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(graphInfo.getImage(), graphImage, ImageDefaults.DISPLAY_OPTIONS, ImageDefaults.LOAD_LISTENER);
        } else {
            graphImage.setVisibility(View.GONE);
        }
        graphTitle.setText(graphInfo.getTitle());
        graphContent.setText(graphInfo.getDescription());
        // Tapping the card opens its URL only when one is set, with the card title as the page
        // title.
        if (graphInfo.getUrl() != null && !"".equals(graphInfo.getUrl())) {
            graphLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent webviewIntent = new Intent(ConversationActivity.this, MXWebActivity.class);
                    webviewIntent.putExtra("MXKIT_WEB_LAUNCH_URL", graphInfo.getUrl());
                    webviewIntent.putExtra("conversation_webview_title", graphInfo.getTitle());
                    if (conversation.isOCUConversation() && ocuOwner != null) {
                        webviewIntent.putExtra("conversation_ocu", ocuOwner);
                    }
                    startActivity(webviewIntent);
                }
            });
        }
        graphButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConversationActivity.this, GraphGroupConversationActivity.class);
                intent.putExtra("intent_graph_id", graphInfo.getId());
                startActivity(intent);
            }
        });
    }

    /**
     * Loads the two slide animations for the card. The slide-up listener sets the card to GONE
     * when the animation ends, because an animation alone leaves visibility unchanged.
     * showGraphCard sets the card to VISIBLE before sliding it down, so the slide-down listener
     * has nothing to do.
     */
    private void prepareGraphAnimations() {
        Animation.AnimationListener slideUpAnimationListener = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                graphLayout.setVisibility(View.GONE);
            }
        };

        Animation.AnimationListener slideDownAnimationListener = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {}
        };

        graphSlideUpAnim = AnimationUtils.loadAnimation(this, R.anim.mx_slide_top_up);
        graphSlideUpAnim.setAnimationListener(slideUpAnimationListener);
        graphSlideDownAnim = AnimationUtils.loadAnimation(this, R.anim.mx_slide_top_down);
        graphSlideDownAnim.setAnimationListener(slideDownAnimationListener);
    }

    /**
     * graphVisible flips when the animation starts, not when it ends, so further drag moves in the
     * same direction do not start it again.
     */
    private void hideGraphCard() {
        graphLayout.startAnimation(graphSlideUpAnim);
        graphVisible = false;
    }

    /**
     * The card is made visible before the slide-down animation starts so the animation has
     * something to draw.
     */
    private void showGraphCard() {
        graphLayout.setVisibility(View.VISIBLE);
        graphLayout.startAnimation(graphSlideDownAnim);
        graphVisible = true;
    }

    /**
     * Setup input panels for footer, including
     * <ul>
     * <li>input panel for message contents</li>
     * <li>voice record button for user to send voice messages</li>
     * <li>panels containing smileys and send buttons</li>
     * </ul>
     */
    private void setupInputPanel() {
        modeSwitchButton = (ImageButton) findViewById(R.id.message_mode_switch_btn);
        // voiceMode true shows the text panel and hides the record button; false does the reverse.
        if (voiceMode) {
            modeSwitchButton.setImageResource(R.drawable.mx_chatting_setmode_voice_btn);
        } else {
            modeSwitchButton.setImageResource(R.drawable.mx_chatting_setmode_keyboard_btn);
        }
        textPanel = (LinearLayout) findViewById(R.id.text_panel);
        messageEditText = (ConversationEditText) findViewById(R.id.message_content_et);
        // A saved draft is put back into the field, with its smiley codes turned into image spans.
        String draftText = conversation.getDraftText();
        if (draftText != null && !"".equals(draftText)) {
            ClipboardHelper mSmileyHelper = ClipboardHelper.getInstance(this);
            Editable editable = new SpannableStringBuilder(conversation.getDraftText());
            messageEditText.getEditableText().append(mSmileyHelper.addSmileySpans(this, editable));
        }
        sendButton = (Button) findViewById(R.id.message_send_btn);
        // Toggles between text input and voice recording after closing the bottom panel; switching
        // to voice also hides the keyboard. The list then scrolls to its newest end after 300 ms.
        modeSwitchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (bottomPanel.getVisibility() == View.VISIBLE) {
                    bottomPanel.setVisibility(View.GONE);
                    appPanel.setVisibility(View.VISIBLE);
                    smileyPanel.setVisibility(View.GONE);
                }
                voiceMode = !voiceMode;
                if (voiceMode) {
                    modeSwitchButton.setImageResource(R.drawable.mx_chatting_setmode_voice_btn);
                    textPanel.setVisibility(View.VISIBLE);
                    voiceRecordButton.setVisibility(View.GONE);
                } else {
                    modeSwitchButton.setImageResource(R.drawable.mx_chatting_setmode_keyboard_btn);
                    textPanel.setVisibility(View.GONE);
                    voiceRecordButton.setVisibility(View.VISIBLE);
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
                }
                if (descendingOrder) {
                    scrollToTopDelayed(300);
                } else {
                    scrollToBottomDelayed(300);
                }

            }
        });

        attachButton = (ImageButton) findViewById(R.id.message_attach_btn);
        // Opens the bottom panel, or resets it to the app panel when it is already open. If
        // recording mode was on, it switches back to text mode.
        attachButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
                if (bottomPanel.getVisibility() == View.GONE) {
                    bottomPanel.setVisibility(View.VISIBLE);
                } else {
                    appPanel.setVisibility(View.VISIBLE);
                    smileyPanel.setVisibility(View.GONE);
                }
                if (!voiceMode) {
                    voiceMode = !voiceMode;
                    modeSwitchButton.setImageResource(R.drawable.mx_chatting_setmode_voice_btn);
                    textPanel.setVisibility(View.VISIBLE);
                    voiceRecordButton.setVisibility(View.GONE);
                }
                if (descendingOrder) {
                    scrollToTopDelayed(300);
                } else {
                    scrollToBottomDelayed(300);
                }
            }
        });
        // Touching the field closes the bottom panel and scrolls to the newest end. Returning
        // false lets the field still handle the touch for focus and cursor placement.
        messageEditText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (bottomPanel != null && bottomPanel.getVisibility() == View.VISIBLE) {
                        bottomPanel.setVisibility(View.GONE);
                        appPanel.setVisibility(View.VISIBLE);
                        smileyPanel.setVisibility(View.GONE);
                    }

                    if (descendingOrder) {
                        scrollToTopDelayed(300);
                    } else {
                        scrollToBottomDelayed(300);
                    }
                    break;
                default:
                    break;
                }
                return false;
            }
        });
        // Opens the @-person picker when the user types a single '@' in a multi-user conversation.
        // Deletions, replacements, pastes of more than one character and whitespace-only text are
        // ignored.
        messageEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (conversation == null || !conversation.isMultiUser()) {
                    return;
                }

                if (before > 0) {
                    return;
                }

                if (s.toString().trim().length() == 0) {
                    return;
                }

                if (count != 1) {// 复制时 start>0，将不起作用
                    return;
                }
                // From here on, indices refer to the trimmed text.
                s = s.toString().trim();
                // An '@' alone in the field opens the picker with no index, so the chosen name is
                // appended at the end.
                if (s.length() == 1) {
                    if ("@".equals(s)) {
                        Intent intent = new Intent(ConversationActivity.this, ConversationAtPersonActivity.class);
                        intent.putExtra("contact_peoples", (Serializable) interlocutors);
                        startActivityForResult(intent, REQUEST_AT_PERSON);
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
                    }
                } else if (start < s.length() && "@".equals(new String(new char[] { s.charAt(start) }))) {// 只处理下标小于当前字符串的长度
                    // An '@' typed at start opens the picker only when the character before it
                    // passes TextUtils2.canPrecedeAt: typing '@' after 'hi' gives start 2 and
                    // checks 'i'. The index is sent along so what 7 can insert the name right
                    // after the '@'.
                    if (start > 0 && TextUtils2.canPrecedeAt(s.toString().substring(start - 1, start))) {
                        Intent intent = new Intent(ConversationActivity.this, ConversationAtPersonActivity.class);
                        intent.putExtra("contact_peoples", (Serializable) interlocutors);
                        intent.putExtra("contact_at_index", start);
                        startActivityForResult(intent, REQUEST_AT_PERSON);
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Blank or whitespace-only input is refused with a toast; otherwise the untrimmed
                // text is sent.
                if (messageEditText.getText().toString().trim().length() == 0) {
                    CommonUtils.showToast(ConversationActivity.this, R.string.mx_send_empty_alert, Toast.LENGTH_SHORT);
                } else {
                    ConversationMessage message = buildTextMessage(messageEditText.getText().toString());
                    ConversationStore store = ConversationStore.getInstance(ConversationActivity.this);
                    // Takes the same store, last-message, MessageCenter and list steps as the
                    // other send paths, then clears the field before the request goes out.
                    message.setId(store.insertMessage(message));

                    store.updateLastMessage(message, conversation.getConversation_id(), currentUserId);
                    updateConversationState(store);
                    CommonUtils.notifyConversationChanged(ConversationActivity.this);
                    if (descendingOrder) {
                        MessageCenter.getInstance().prependMessage(message);
                    } else {
                        MessageCenter.getInstance().appendMessage(message);
                    }

                    synchronized (messageLock) {
                        if (descendingOrder) {
                            messages.add(0, message);
                        } else if (messages.size() == 0) {
                            messages.add(message);
                            ConversationMessage container = createPlaceHolderMessage();
                            messages.add(container);
                        } else {
                            messages.add(messages.size() - 1, message);
                        }
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (messageAdapter != null) {
                                    displayedMessages.clear();
                                    displayedMessages.addAll(messages);
                                    messageAdapter.notifyDataSetChanged();
                                    if (descendingOrder) {
                                        scrollToTopDelayed(0);
                                        listView.setSelection(0);
                                    } else {
                                        scrollToBottomDelayed(0);
                                        listView.setSelection(displayedMessages.size());
                                    }
                                }
                            }
                        });
                        messageEditText.setText("");

                        MessageSender.getInstance().sendTextMessage(ConversationActivity.this, conversation, message, sendCallback);
                    }
                }
            }
        });
        // Recordings go to the voice folder, and the record button ignores touches while this path
        // is null.
        voiceDirPath = StorageUtils.getVoiceDir() + File.separator;
        recordHandler = new VoiceRecordHandler();
        // The recorder is given recordHandler and calls onRecordFinished with the saved file. That
        // file is then sent like a typed message, but through sendVoiceMessage.
        voiceRecorder = new VoiceRecorder(ConversationActivity.this, new VoiceRecorder.RecordListener() {

            @Override
            public void onRecordFinished(String filePath) {
                Log.i("RECORD!!!", "finished!!!!!!!!!! save to " + filePath);
                ConversationMessage message = buildVoiceMessage(filePath);
                ConversationStore store = ConversationStore.getInstance(ConversationActivity.this);
                message.setId(store.insertMessage(message));

                store.updateLastMessage(message, conversation.getConversation_id(), currentUserId);
                updateConversationState(store);
                CommonUtils.notifyConversationChanged(ConversationActivity.this);
                if (descendingOrder) {
                    MessageCenter.getInstance().prependMessage(message);
                } else {
                    MessageCenter.getInstance().appendMessage(message);
                }

                synchronized (messageLock) {
                    if (descendingOrder) {
                        messages.add(0, message);
                    } else if (messages.size() == 0) {
                        messages.add(message);
                        ConversationMessage container = createPlaceHolderMessage();
                        messages.add(container);
                    } else {
                        messages.add(messages.size() - 1, message);
                    }
                    runOnUiThread(new Runnable() {

                        public void run() {
                            displayedMessages.clear();
                            displayedMessages.addAll(messages);
                            messageAdapter.notifyDataSetChanged();
                            if (descendingOrder) {
                                scrollToTopDelayed(0);
                                listView.setSelection(0);
                            } else {
                                scrollToBottomDelayed(0);
                                listView.setSelection(displayedMessages.size());
                            }
                        }
                    });
                    MessageSender.getInstance().sendVoiceMessage(ConversationActivity.this, conversation, message, sendCallback);
                }
            }

        }, recordHandler);
        voiceRecordButton = (Button) findViewById(R.id.voice_record_bt);
        // Press and hold to record. A press starts recording, lifting inside the button's bounds
        // finishes it, and lifting outside discards it. Moving outside swaps the dialog's level
        // animation for the cancel hint.
        voiceRecordButton.setOnTouchListener(new View.OnTouchListener() {

            private Rect rect;

            public boolean onTouch(View v, MotionEvent event) {
                boolean consumed = false;
                if (bottomPanel != null && bottomPanel.getVisibility() == View.VISIBLE) {
                    bottomPanel.setVisibility(View.GONE);
                    appPanel.setVisibility(View.VISIBLE);
                    smileyPanel.setVisibility(View.GONE);
                }
                if (voiceDirPath != null) {
                    switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The bounds are kept in parent coordinates, while the event's x and y are
                        // relative to the button, so the checks add its left and top. For a button
                        // at left 40, top 1000 and 600 px wide, a lift at x −10 maps to 30 and
                        // counts as outside.
                        rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                        startVoiceRecording();
                        if (descendingOrder) {
                            scrollToTopDelayed(300);
                        } else {
                            scrollToBottomDelayed(300);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // if touch up location isn't in the button rect, do not send;
                        if (!rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                            if (recording) {
                                voiceRecorder.stopRecording();
                                voiceRecorder.discardRecording();
                                recording = false;
                            }
                            if (voiceDialog != null) {
                                voiceDialog.dismiss();
                            }
                        } else {
                            if (recording) {
                                voiceRecorder.stopRecording();
                                voiceRecorder.finishRecording();
                                recording = false;
                            }
                            if (voiceDialog != null) {
                                voiceDialog.dismiss();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (!rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                            if (voiceAnimArea != null) voiceAnimArea.setVisibility(View.GONE);
                            if (voiceCancelArea != null) voiceCancelArea.setVisibility(View.VISIBLE);
                        } else {
                            if (voiceAnimArea != null) voiceAnimArea.setVisibility(View.VISIBLE);
                            if (voiceCancelArea != null) voiceCancelArea.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                    }
                    // The touch is consumed only while voiceDirPath is set.
                    consumed = true;
                }
                return consumed;
            }
        });
        // about footer menu
        List<ConversationMenuInfo> conversationMenuInfos = new ArrayList<ConversationMenuInfo>();

        // MessageHandler has branches for what values equal to these three icon ids. The order of
        // entries here is the order on the panel.
        ConversationMenuInfo info = new ConversationMenuInfo(R.drawable.mx_icon_panel_expression_normal);
        conversationMenuInfos.add(info);
        info = new ConversationMenuInfo(R.drawable.mx_icon_panel_image_normal);
        conversationMenuInfos.add(info);
        info = new ConversationMenuInfo(R.drawable.mx_icon_panel_video_normal);
        conversationMenuInfos.add(info);

        ConversationMenuInfo after;

        {
            // Each registered chat plugin adds an entry with its name, icon and key. Plugin
            // entries follow the built-in ones, in the map's iteration order.
            Map<String, MXChatPlugin> allChatPlugin = MXUIEngine.getInstance().getChatManager().getChatPlugins();
            if (allChatPlugin != null && !allChatPlugin.isEmpty()) {
                for (Map.Entry<String, MXChatPlugin> each : allChatPlugin.entrySet()) {
                    MXChatPlugin one = each.getValue();
                    after = new ConversationMenuInfo();
                    after.setName(one.getName());
                    after.setResId(one.getDrawableID());
                    after.setType(one.getKey());
                    conversationMenuInfos.add(after);
                }
            }
        }

        {
            // Menu entries that ChatManager supplies for this screen come last.
            List<ConversationMenuInfo> customMenuInfoAfter = MXUIEngine.getInstance().getChatManager().getConversationMenuInfoList(this);
            if (customMenuInfoAfter != null && !customMenuInfoAfter.isEmpty()) {
                conversationMenuInfos.addAll(customMenuInfoAfter);
            }
        }

        // The app panel and the smiley panel are built only here, so they exist only when
        // setupFooter inflated the normal footer.
        initAppPanel(conversationMenuInfos);
        setupSmileyPanel();
    }

    /**
     * Builds the smiley pager the same way as the app panel: a blank first page, one 7-column grid
     * per page of ClipboardHelper's smiley pages, a blank last page, and a hidden dot at each end.
     * smileyPageIndex tracks which adapter the visible grid uses.
     */
    private void setupSmileyPanel() {
        smileyPanel = (LinearLayout) findViewById(R.id.message_smiley_panel);
        smileyPager = (ViewPager) findViewById(R.id.smiley_panel_flipper);
        smileyDots = (LinearLayout) findViewById(R.id.smiley_panel_dot);
        View firstView = new View(this);
        firstView.setBackgroundColor(Color.TRANSPARENT);
        smileyViews.add(firstView);
        List<List<ConversationSmiley>> smileyPages = ClipboardHelper.getInstance(this).smileyPages;
        smileyAdapters = new ArrayList<SmileyAdapter>();
        for (int i = 0; i < smileyPages.size(); i++) {
            GridView gridView = new GridView(this);
            SmileyAdapter smileyAdapter = new SmileyAdapter(this, smileyPages.get(i));
            gridView.setAdapter(smileyAdapter);
            smileyAdapters.add(smileyAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // smileyPageIndex is the pager position minus one, so pager page 1 reads
                    // adapter 0.
                    ConversationSmiley smiley = (ConversationSmiley) smileyAdapters.get(smileyPageIndex).getItem(position);
                    int selectionStart = messageEditText.getSelectionStart();
                    // The delete key edits the text before the cursor. Only the text up to the
                    // cursor is given to getLastSmileyStart, and at position 0 nothing is deleted.
                    if (smiley.getImageID() == R.drawable.mx_del_btn) {
                        String text = messageEditText.getText().toString();
                        if (selectionStart > 0) {
                            // delete a whole smiley if one ends at the cursor, else one character
                            int smileyStart = ClipboardHelper.getInstance(ConversationActivity.this).getLastSmileyStart(text.substring(0, selectionStart));
                            if (smileyStart != -1) {
                                messageEditText.getText().delete(smileyStart, selectionStart);
                            } else {
                                messageEditText.getText().delete(selectionStart - 1, selectionStart);
                            }
                        }
                    } else if (!TextUtils.isEmpty(smiley.getKey())) {
                        // Any other key with a non-empty key string inserts the smiley as an image
                        // span at the cursor; entries with an empty key do nothing.
                        SpannableString smileySpan = ClipboardHelper.getInstance(ConversationActivity.this).getSmileySpan(ConversationActivity.this, smiley.getImageID(), smiley.getKey());
                        messageEditText.getText().insert(selectionStart, smileySpan);
                    }
                }
            });
            gridView.setNumColumns(7);
            gridView.setBackgroundColor(Color.TRANSPARENT);
            gridView.setHorizontalSpacing(1);
            gridView.setVerticalSpacing(1);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setCacheColorHint(0);
            gridView.setPadding(5, 0, 5, 0);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setLayoutParams(new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            gridView.setGravity(Gravity.CENTER);
            smileyViews.add(gridView);
        }
        View lastView = new View(this);
        lastView.setBackgroundColor(Color.TRANSPARENT);
        smileyViews.add(lastView);
        smileyDotViews = new ArrayList<ImageView>();
        for (int i = 0; i < smileyViews.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundResource(R.drawable.mx_d1);
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imgParams.leftMargin = 10;
            imgParams.rightMargin = 10;
            imgParams.width = 8;
            imgParams.height = 8;
            smileyDots.addView(imageView, imgParams);
            if (i == 0 || i == smileyViews.size() - 1) {
                imageView.setVisibility(View.GONE);
            }
            if (i == 1) {
                imageView.setBackgroundResource(R.drawable.mx_d2);
            }
            smileyDotViews.add(imageView);
        }
        smileyPager.setAdapter(new ViewPagerAdapter(smileyViews));
        smileyPager.setCurrentItem(1);
        smileyPageIndex = 0;
        smileyPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Keeps smileyPageIndex in step with the visible grid and bounces off the blank pages
            // as the app panel does.
            public void onPageSelected(int position) {
                smileyPageIndex = position - 1;
                highlightSmileyDot(position);
                if (position == smileyDotViews.size() - 1 || position == 0) {
                    if (position == 0) {
                        smileyPager.setCurrentItem(position + 1);
                        smileyDotViews.get(1).setBackgroundResource(R.drawable.mx_d2);
                    } else {
                        smileyPager.setCurrentItem(position - 1);
                        smileyDotViews.get(position - 1).setBackgroundResource(R.drawable.mx_d2);
                    }
                }
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {}

            public void onPageScrollStateChanged(int arg0) {}
        });
    }

    /**
     * Setup footer for normal conversation or ocu conversation
     */
    private void setupFooter() {
        // BASIC OCU conversations get no footer at all, so bottomPanel, messageEditText and the
        // other input views stay null.
        if (ocuInfo != null && ocuInfo.getOcuType() == ConversationOcuInfo.OCU_TYPE.BASIC) {
            return;
        }
        normalFooterStub = (ViewStub) findViewById(R.id.conversation_footer_normal);
        normalFooterStub.inflate();

        setupInputPanel();

        // Only ADVANCED OCU conversations with at least one menu also get the menu footer.
        if (ocuInfo == null || ocuInfo.getOcuType() != ConversationOcuInfo.OCU_TYPE.ADVANCED) {
            return;
        }
        if (ocuInfo.getOcuMenus() == null || ocuInfo.getOcuMenus().size() <= 0) {
            return;
        }
        setupOcuFooter();
    }

    /**
     * Setup for ocu normal use
     */
    private void setupOcuFooter() {
        // Inflates the menu footer beside the normal one and shows one at a time, starting with
        // the menu footer because ocuTextToList starts true. The switcher and the switch-to-input
        // button flip the same flag, so each tap on either one swaps the footers.
        footerToListContainer = (LinearLayout) findViewById(R.id.footer_texttolist_container);
        footerToListContainer.setVisibility(View.VISIBLE);
        footerToListSwitcher = (ImageView) findViewById(R.id.footer_texttolist_switcher);
        ocuFooterStub = (ViewStub) findViewById(R.id.conversation_footer_ocu);
        ocuFooterStub.inflate();
        if (ocuTextToList) {
            ocuFooterStub.setVisibility(View.VISIBLE);
            normalFooterStub.setVisibility(View.GONE);
        } else {
            ocuFooterStub.setVisibility(View.GONE);
            normalFooterStub.setVisibility(View.VISIBLE);
        }
        footerToListSwitcher.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ocuTextToList = !ocuTextToList;
                if (ocuTextToList) {
                    ocuFooterStub.setVisibility(View.VISIBLE);
                    normalFooterStub.setVisibility(View.GONE);
                } else {
                    ocuFooterStub.setVisibility(View.GONE);
                    normalFooterStub.setVisibility(View.VISIBLE);
                }
            }
        });
        footerSwitchToInput = (ImageView) findViewById(R.id.conversation_footer_switch2input);
        footerSwitchToInput.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ocuTextToList = !ocuTextToList;
                if (ocuTextToList) {
                    ocuFooterStub.setVisibility(View.VISIBLE);
                    normalFooterStub.setVisibility(View.GONE);
                } else {
                    ocuFooterStub.setVisibility(View.GONE);
                    normalFooterStub.setVisibility(View.VISIBLE);
                }
            }
        });
        ocuMenuContainer = (LinearLayout) findViewById(R.id.conversation_footer_menu_container);
        loadingView = (LinearLayout) findViewById(R.id.request_loading);
        // Menus are laid out only when the OCU owner is known. At most three top-level menus are
        // shown, with equal weight: one or two menus use their own count as weightSum, and five
        // menus show only the first three.
        if (ocuOwner != null) {
            int menuCount = ocuInfo.getOcuMenus().size();
            if (ocuInfo.getOcuMenus().size() <= 2) {
                ocuMenuContainer.setWeightSum(ocuInfo.getOcuMenus().size());
            } else {
                ocuMenuContainer.setWeightSum(3);
                menuCount = 3;
            }
            ocuMenuContainer.removeAllViews();
            subMenuContainer = (LinearLayout) findViewById(R.id.ocu_submenu_container);
            subMenuContainer.removeAllViews();
            for (int i = 0; i < menuCount; i++) {
                ConversationOcuMenu menu = ocuInfo.getOcuMenus().get(i);
                OcuMenuView menuView = new OcuMenuView(this, menu, i);
                menuView.setOnClickListener(new OcuMenuClickListener(menu));
                menuView.setOnSubMenuClickListener(new OcuSubMenuClickListener(menu, menuView));
                ocuMenuContainer.addView(menuView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            }
        }
    }

    /**
     * An empty message flagged as a placeholder. A non-empty ascending list ends with a single
     * one, so inserts go at size − 1, and the ack task reads the entry at size − 2 as the newest
     * real message.
     */
    private ConversationMessage createPlaceHolderMessage() {
        ConversationMessage con = new ConversationMessage();
        con.setPlaceHolder(true);
        return con;
    }

    /**
     * Runs one recording at a time: the recording flag makes repeated presses do nothing until the
     * current recording is finished or discarded. The dialog's views are kept in fields so the
     * touch handler and VoiceRecordHandler can update them, and dismissListener restores the
     * button when the dialog closes.
     */
    private void startVoiceRecording() {
        if (!recording) {
            recording = true;
            voiceDialog = new Dialog(ConversationActivity.this, R.style.mx_like_toast_dialog_style);
            View titleView = LayoutInflater.from(ConversationActivity.this).inflate(R.layout.mx_voice_rcd_hint_window, null);
            voiceRecordAnim = (ImageView) titleView.findViewById(R.id.voice_rcd_hint_anim);
            voiceAnimArea = (RelativeLayout) titleView.findViewById(R.id.voice_rcd_hint_anim_area);
            voiceCancelArea = (RelativeLayout) titleView.findViewById(R.id.voice_rcd_hint_cancel_area);
            voiceHintText = (TextView) titleView.findViewById(R.id.voice_rcd_hint_text);
            voiceDialog.setContentView(titleView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            voiceDialog.setOnDismissListener(dismissListener);
            WindowManager.LayoutParams wl = voiceDialog.getWindow().getAttributes();
            wl.gravity = Gravity.CENTER;
            voiceRecordButton.setBackgroundResource(R.drawable.mx_btn_chat_bar_press_to_talk_selected);
            voiceRecordButton.setText(R.string.mx_conversation_record_btn_pressed);
            voiceRecorder.startRecording(voiceDirPath);
            voiceDialog.show();
        }
    }

    /**
     * Guards messages, which reloadMessages rebuilds and MessageAckTask reads on timer threads.
     * displayedMessages is changed only inside runOnUiThread blocks.
     */
    private final Object messageLock   = new Object();
    /**
     * Working copy of the conversation's messages in display order; see createPlaceHolderMessage
     * for the ascending layout.
     */
    private List<ConversationMessage> messages    = new ArrayList<ConversationMessage>();
    /**
     * The list the adapter was built with. Redraws copy messages into it on the UI thread.
     */
    private List<ConversationMessage> displayedMessages    = new ArrayList<ConversationMessage>();
    private List<ContactPeople>       interlocutors;
    /**
     * The OCU owner and settings, set in initConversationData for OCU conversations only and null
     * otherwise.
     */
    private ConversationOCUOwner      ocuOwner    = null;
    private ConversationOcuInfo       ocuInfo     = null;
    /**
     * Search results load from the conversation's last_msg_id onward and turn off scrollToEnd, so
     * the list is not moved to the bottom. Other conversations load the newest PAGE_SIZE messages.
     */
    private List<ConversationMessage> queryLocalMessages() {
        List<ConversationMessage> temp = null;
        if (conversation.isSearchResult()) {
            scrollToEnd = false;
            temp = ConversationStore.getInstance(this).queryMessagesFrom(conversation.getConversation_id(), currentUserId, conversation.getLast_msg_id());
        } else {
            temp = ConversationStore.getInstance(this).queryLatestMessages(conversation.getConversation_id(), currentUserId, PAGE_SIZE);
        }

        return temp;
    }

    /**
     * Rebuilds messages from MessageCenter on a Timer thread 300 ms after the call, then redraws
     * on the UI thread. The first run after initialLoaded is cleared also loads from the store,
     * seeds MessageCenter and sets the first-unread marker. Each call creates its own Timer.
     */
    private void reloadMessages() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                if(initialLoaded==false){
                    List<ConversationMessage> localMsgs = queryLocalMessages();
                    if(descendingOrder){
                        // Uses the same highest-id-first order as loadMoreMessages.
                        Collections.sort(localMsgs, new Comparator() {

                            public int compareByIdDesc(ConversationMessage lhs, ConversationMessage rhs) {
                                return rhs.getId() - lhs.getId();
                            }

                            @Override
                            public int compare(Object lhs, Object rhs) {
                                return compareByIdDesc((ConversationMessage) lhs, (ConversationMessage) rhs);
                            }
                        });
                    }
                    MessageCenter.getInstance().addMessages(localMsgs);


                    // The unread count is used only once: the extra is removed so later reloads do
                    // not move the marker.
                    int unreadCount = getIntent().getIntExtra(UNREAD_EXTRA_KEY, 0);
                    if (unreadCount > 0) {
                        getIntent().removeExtra(UNREAD_EXTRA_KEY);
                        if (!localMsgs.isEmpty()) {
                            if (descendingOrder) {
                                if (localMsgs.size() > unreadCount) {
                                    ConversationMessage msg = localMsgs.get(unreadCount);
                                    messageAdapter.setFirstUnreadMessageId(msg.getMessage_id());
                                }
                            } else {
                                // Ascending: with 10 messages and 3 unread, index 7 is marked.
                                // With 10 unread, index 0 marks the first message, and more unread
                                // than loaded gives a negative index and no marker. Descending
                                // marks the entry at index unreadCount, e.g. index 3 for 3 unread,
                                // and needs more messages than that.
                                int index = localMsgs.size() - unreadCount;
                                if (index > -1) {
                                    ConversationMessage msg = localMsgs.get(index);
                                    messageAdapter.setFirstUnreadMessageId(msg.getMessage_id());
                                }
                            }
                        }
                    }

                    initialLoaded = true;
                }

                // MessageCenter's list is read on every call, initial or not.
                final List<ConversationMessage> readList = MessageCenter.getInstance().getMessages(conversation.getConversation_id());
                synchronized (messageLock) {

                    messages.clear();
                    if (readList != null && !readList.isEmpty()) {
                        messages.addAll(readList);
                        // Only a non-empty ascending list gets the placeholder; an empty list
                        // stays empty.
                        if (!descendingOrder) {
                            ConversationMessage container = createPlaceHolderMessage();
                            messages.add(container);
                        }
                    }
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            displayedMessages.clear();
                            displayedMessages.addAll(messages);

                            messageAdapter.notifyDataSetChanged();
                            // Ascending lists follow new messages only when the user is already
                            // near the bottom or scrollToEnd is set, so reading older messages is
                            // not interrupted.
                            if (!descendingOrder && (isNearBottom() || scrollToEnd)) {
                                listView.setSelection(displayedMessages.size());
                            }
                        }
                    });
                }

            }
        }, 300);
    }

    /**
     * True when the last visible row is the third from the end or later, e.g. row 9 or later of 12.
     */
    private boolean isNearBottom() {
        // The count includes the ascending placeholder row.
        return (listView.getLastVisiblePosition() >= displayedMessages.size() - 3);
    }

    /**
     * Leaves the chat from the back button, the back key or a right swipe. When the screen was
     * opened with the back flag and a finish listener is registered, the listener takes over
     * instead of finish().
     */
    private void exitConversation() {
        CommonUtils.clearCurrentInterlocutors(ConversationActivity.this);
        CommonUtils.clearCurrentConversation(ConversationActivity.this);

        ChatManager.OnChatFinishListener onChatFinishListener = MXUIEngine.getInstance().getChatManager().getOnChatFinishListener();
        if (fromBack && onChatFinishListener != null) {
            onChatFinishListener.onBackToChatRoot(ConversationActivity.this);
        } else {
            finish();
        }
    }

    /**
     * Back first closes an open bottom panel, and only a second press leaves the chat; either way
     * the key is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            if (bottomPanel != null && bottomPanel.getVisibility() == View.VISIBLE) {
                bottomPanel.setVisibility(View.GONE);
                appPanel.setVisibility(View.VISIBLE);
                smileyPanel.setVisibility(View.GONE);
            } else {
                exitConversation();
            }
            return true;
        default:
            break;
        }

        // Volume keys change the music stream, which voice messages use through the speaker, and
        // show the system volume bar. Their key-up events are consumed too, so only this
        // adjustment happens. Other keys return false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
            }
        } else {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                return true;
            }
        }
        return false;
    }

    /**
     * While a voice message plays at the ear, disables the lock screen, hides the keyboard and
     * shows blackPlaceHolder.
     */
    private void onProximityNear() {
        keyguardLock.disableKeyguard();
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        blackPlaceHolder.setVisibility(View.VISIBLE);
    }

    /**
     * Undoes onProximityNear. onPause calls it, so leaving the screen restores the lock screen.
     */
    private void onProximityFar() {
        keyguardLock.reenableKeyguard();
        blackPlaceHolder.setVisibility(View.GONE);
    }

    /**
     * A tap while something is playing stops it. Otherwise the message plays from the file in the
     * voice folder named by its file id plus .amr. When that file is missing and the send state is
     * not 2, the file is downloaded first, and the download's completion calls this method again;
     * otherwise the first upload file stands in for the missing one.
     */
    private void handleVoiceMessage(ConversationMessage message) {
        if (AudioPlayer.getInstance().isPlaying()) {
            AudioPlayer.getInstance().stop();
            messageAdapter.setPlaying(false);
            refreshMessageList();
        } else {
            File localFile = new File(StorageUtils.getVoiceDir() + File.separator + message.getFile_id() + ".amr");
            if (!localFile.exists() && message.getMessageSendState() != 2) {
                downloadVoiceMessage(message);
            } else {
                if (!localFile.exists()) {
                    UploadFile uploadFile = message.getUploadFiles().get(0);
                    localFile = uploadFile.getFile();
                }

                // The completion listener clears the playing flag and notifies the adapter, so the
                // row's playing state ends together with the audio.
                AudioPlayer.getInstance().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        messageAdapter.setPlaying(false);
                        refreshMessageList();
                        messageAdapter.onVoicePlayFinished();
                    }
                });
                AudioPlayer.getInstance().setFile(localFile);
                messageAdapter.setPlaying(true);
                // Playback starts at position 0 on the music stream; onSensorChanged may move it
                // to the earpiece.
                AudioPlayer.getInstance().play(AudioManager.STREAM_MUSIC, 0);
            }
            refreshMessageList();
        }
    }

    /**
     * Posts the redraw to the UI thread, so callers need not be on it.
     */
    private void refreshMessageList() {
        runOnUiThread(new Runnable() {

            public void run() {
                displayedMessages.clear();
                displayedMessages.addAll(messages);
                messageAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Finds the list and title views and installs the swipe-to-exit gesture, then builds the
     * title, the graph card and the footer. refreshTitle needs titleName and rightButton to be
     * found first.
     */
    private void initView() {
        blackPlaceHolder = findViewById(R.id.black_place_holder);
        listView = (ConversationListView) findViewById(R.id.listview);
        gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {

            public boolean onSingleTapUp(MotionEvent arg0) {
                return false;
            }

            public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
                return false;
            }

            public void onLongPress(MotionEvent arg0) {

            }

            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                boolean done = false;
                if (e1 != null && e2 != null) {
                    // A right swipe exits: more than 100 px to the right, faster than 200 px/s
                    // horizontally, and less than 50 px of vertical drift. A swipe from (50, 400)
                    // to (200, 420) moves 150 right and 20 down, so it exits.
                    if (e1.getX() - e2.getX() > 100 && Math.abs(velocityX) > 200) {
                        // a left swipe does not leave the conversation
                    } else if (e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > 200) {
                        if (e1.getY() - e2.getY() < 50 && e1.getY() - e2.getY() > -50) {
                            done = true;
                        }
                        ;
                        if (e2.getY() - e1.getY() < 50 && e2.getY() - e1.getY() > -50) {
                            done = true;
                        }
                        ;
                    }
                    if (done) exitConversation();
                }
                // Returns false so the list still handles the fling.
                return false;
            }

            public boolean onDown(MotionEvent arg0) {
                return false;
            }

            public void onShowPress(MotionEvent arg0) {

            }
        });
        backButton = (ImageButton) findViewById(R.id.title_left_button);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                exitConversation();
            }
        });

        titleName = (TextView) findViewById(R.id.title_name);
        rightButton = (ImageButton) findViewById(R.id.right_btn_check_person_detail);

        refreshTitle();

        setupGraphCard();

        setupFooter();
    }

    /**
     * Downloads the voice file to the voice folder, named as the file id plus the extension after
     * the last dot of the message name; id 57 and name rec.amr give 57.amr. On completion the
     * player is given that file and handleVoiceMessage runs again. Cancel, pause and failure do
     * nothing.
     */
    private void downloadVoiceMessage(final ConversationMessage message) {
        String fileName = message.getName();
        String hz = fileName.substring(fileName.lastIndexOf("."), fileName.length());
        fileDownloader.download(message.getDownload_url(), message.getFile_id() + hz, StorageUtils.getVoiceDir() + File.separator, new DownloadListener() {

            @Override
            public void onCancel(DownloadTask task) {

            }

            @Override
            public void onComplete(DownloadTask task) {
                String fileName = message.getName();
                String hz = fileName.substring(fileName.lastIndexOf("."), fileName.length());
                AudioPlayer.getInstance().setFile(new File(StorageUtils.getVoiceDir() + File.separator + message.getFile_id() + hz));
                handleVoiceMessage(message);
            }

            @Override
            public void onPause(DownloadTask task) {

            }

            @Override
            public void onStart(DownloadTask task) {

            }

            @Override
            public void onFailure(DownloadTask task, Throwable t) {

            }
        });
    }

    /**
     * Every minute, acknowledges the newest message: in ascending order the second-to-last entry
     * of messages, the last real message before the placeholder, and in descending order the
     * first entry. Only message ids above 0 in send state 0 are
     * acknowledged, and only when the id differs from the last one acknowledged. Runs on the timer
     * thread.
     */
    class MessageAckTask extends TimerTask {

        @Override
        public void run() {
            synchronized (messageLock) {
            if(messages != null && !messages.isEmpty()){
                // Ascending lists end with the placeholder, so the newest real message is at size
                // − 2: with 5 entries, index 3. A list holding only the placeholder gives −1 and
                // is skipped.
                int preMessageIndex = descendingOrder ? 0 : messages.size() - 2;
                if(preMessageIndex >= 0 ){
                    final ConversationMessage message = messages.get(preMessageIndex);
                    if(message != null && (message.getMessage_id() > 0) && (message.getMessageSendState() == 0)){
                        final int messageId = message.getMessage_id();
                        if(lastAckedMessageId != messageId){
                            ocuService.sendReadReceipt(messageId, new ApiCallback(ConversationActivity.this) {

                                @Override
                                public void success(Object jsonObject) {
                                    // The id is recorded only on success, so a failed receipt is
                                    // tried again on the next run.
                                    lastAckedMessageId = messageId;
                                }
                            });
                        }
                    }
                }
            }
            }
        }

    }

    /**
     * Cancels any earlier timer and task first, so repeated onResume calls never leave two timers
     * running. It then schedules MessageAckTask to run after one minute and every minute after
     * that.
     */
    private void startUnackTimer() {
        if (unackTimer != null) {
            unackTimer.cancel();
            unackTimer.purge();
            unackTimer = null;
        }
        if (unackTask != null) {
            unackTask.cancel();
            unackTask = null;
        }
        unackTask = new MessageAckTask();
        unackTimer = new Timer();
        unackTimer.schedule(unackTask, 60 * 1000, 60 * 1000);
    }

    /**
     * Called from onPause; the next onResume starts a fresh timer.
     */
    private void stopUnackTimer() {
        if (unackTimer != null) {
            unackTimer.cancel();
            unackTimer.purge();
            unackTimer = null;
        }
        if (unackTask != null) {
            unackTask.cancel();
            unackTask = null;
        }
    }

    /**
     * Writes the cover bitmap as a JPEG at quality 30 to a new file in the thumbnail folder, named
     * thumbail_ plus the current milliseconds, then recycles the bitmap and returns the file's
     * path. The bitmap must not be used after this call. If the file cannot be opened, the error
     * is only logged and the path of the unwritten file is still returned.
     */
    private String saveThumbnail(Bitmap thumb) {
        File videoCoverFile = new File(StorageUtils.getThumbnailDir(), "thumbail_" + System.currentTimeMillis());

        FileOutputStream out = null;
        try {
            videoCoverFile.createNewFile();
            out = new FileOutputStream(videoCoverFile);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (out != null) {
            thumb.compress(Bitmap.CompressFormat.JPEG, 30, out);
            try {
                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        thumb.recycle();
        return videoCoverFile.getAbsolutePath();
    }

    /**
     * Selects the row at index displayedMessages.size() after delayed milliseconds. new Handler()
     * binds to the calling thread's looper, so it must be called from the UI thread, as every
     * caller here is.
     */
    private void scrollToBottomDelayed(int delayed) {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                listView.setSelection(displayedMessages.size());
            }
        }, delayed);
    }

    /**
     * The back flag is false when the extra is missing.
     */
    private void handleIntentData() {
        conversation = (Conversation) getIntent().getSerializableExtra(OBJECT_EXTRA_KEY);
        fromBack = getIntent().getBooleanExtra(BACK_EXTRA_KEY, false);
    }

    private void scrollToTopDelayed(int delayed) {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                listView.setSelection(0);
            }
        }, delayed);
    }

    /**
     * Dispatches actions by what from the list adapter, the app panel and onActivityResult. Where
     * obj holds a position string, it is parsed and looked up in messages, the list that
     * displayedMessages is copied from.
     */
    class MessageHandler extends Handler {

        public void handleMessage(Message message) {
            int what = message.what;
            // 0 plays or stops a voice message. 1 does the same after marking the voice message
            // read in the store and in memory.
            if (what == 0) {
                // 语音点击播放
                int position = Integer.parseInt((String) message.obj);
                ConversationMessage msg = messages.get(position);
                handleVoiceMessage(msg);
            } else if (what == 1) {
                int position = Integer.parseInt((String) message.obj);
                ConversationMessage msg = messages.get(position);
                // 将接收到的语音状态改为已读
                ConversationStore.getInstance(ConversationActivity.this).markVoiceRead(msg);
                msg.setNew_flag("false");
                handleVoiceMessage(msg);
            } else if (what == 2) {
                // 2 opens an article.
                ConversationMessageArticle article = (ConversationMessageArticle) message.obj;
                openArticle(article);
            } else if (what == 3) {
                // load all images of current conversation.
                Intent intent = new Intent(ConversationActivity.this, ImageDetailsActivity.class);
                ConversationMessage selectedMsg = (ConversationMessage) message.obj;
                List<ImageUrl> allImageUrls = new ArrayList<ImageUrl>();
                // 3 opens the image viewer on every image of the tapped message's conversation,
                // starting at the tapped one.
                int currentIndex = collectImageUrls(selectedMsg.getConversation_id(), selectedMsg.getOpen_preview_url(), allImageUrls);
                intent.putExtra("image_position", currentIndex);
                intent.putExtra("image_urls", (Serializable) allImageUrls);
                startActivity(intent);
            } else if (what == 4) {
                // 4 previews a video. A local preview_url is opened directly; otherwise the
                // download details are passed, and a message with no download URL opens nothing.
                int position = Integer.parseInt((String) message.obj);
                ConversationMessage msg = messages.get(position);
                Intent intent = new Intent(ConversationActivity.this, ConversationMessageRecordPreviewActivity.class);
                String previewUrl = msg.getPreview_url();
                if (previewUrl != null && !"".equals(previewUrl)) {
                    intent.putExtra("previewFilePath", msg.getPreview_url());
                    intent.putExtra("is_preview", false);
                } else {
                    String graphVideo = msg.getDownload_url();
                    if (graphVideo == null || "".equals(graphVideo)) {
                        return;
                    }
                    String fileName = msg.getName();
                    String hz = fileName.substring(fileName.lastIndexOf("."), fileName.length());
                    intent.putExtra("fileName", msg.getFile_id() + hz);
                    intent.putExtra("is_preview", false);
                    intent.putExtra("message_id", msg.getMessage_id());
                    intent.putExtra("conversation_id", conversation.getConversation_id());
                    intent.putExtra("video_donwload_url", msg.getDownload_url());
                    intent.putExtra("video_length", (double) msg.getSize());
                }
                startActivity(intent);
            } else if (what == 5) {
                // 5 opens the message action popup at the bottom of the chat. After an action
                // changes the message, MessageCenter is updated, MessageSender drops the message
                // and the list reloads.
                int positionInList = Integer.parseInt((String) message.obj);
                final ConversationMessage msg = messages.get(positionInList);
                actionPopup = new MessageActionPopup(ConversationActivity.this, msg, currentUserId);
                actionPopup.setChangeListener(new MessageActionPopup.ChangeListener() {

                    @Override
                    public void updateDataAfterChange() {
                        MessageCenter.getInstance().updateMessage(msg);
                        MessageSender.getInstance().removeMessage(msg);
                        reloadMessages();
                        CommonUtils.notifyConversationChanged(ConversationActivity.this);
                    }
                });

                if (!actionPopup.isShowing()) {
                    actionPopup.showAtLocation(ConversationActivity.this.findViewById(R.id.chatting_content), Gravity.BOTTOM, 0, 0);
                }
            } else if (what == 6) {
                // 6 opens a profile from a message row. Received messages open the sender's
                // detail, as an OCU detail in OCU conversations; sent messages open the current
                // user's own person detail.
                int position = Integer.parseInt((String) message.obj);
                ConversationMessage msg = messages.get(position);
                int personId = 0;
                switch (msg.getMessageMode()) {
                case RECEIVE_VIDEO:
                case RECEIVE_TEXT:
                case RECEIVE_VOICE:
                case RECEIVE_IMAGE:
                case RECEIVE_FILE:
                case RECEIVE_GRAPH:
                case RECEIVE_PLUGIN:
                    personId = msg.getSender_id();
                    if(conversation.isOCUConversation()){
                        setWindowFlag(personId,true);
                    }else{
                        setWindowFlag(personId,false);
                    }
                    break;
                case SENDER_VIDEO:
                case SENDER_TEXT:
                case SENDER_VOICE:
                case SENDER_IMAGE:
                case SENDER_FILE:
                case SENDER_GRAPH:
                case SENDER_PLUGIN:
                    personId = currentUserId;
                    setWindowFlag(personId,false);
                    break;
                default:
                    break;
                }

            } else if (what == 7) {
                // insert the chosen @ names into the input
                if (bottomPanel != null) {
                    bottomPanel.setVisibility(View.GONE);
                    appPanel.setVisibility(View.VISIBLE);
                    smileyPanel.setVisibility(View.GONE);
                }
                // The field must be showing, so recording mode is switched back to text first.
                if (!voiceMode) {
                    modeSwitchButton.performClick();
                }
                if (messageEditText != null) {
                    // A positive arg1 is the index of the typed '@', so the name goes right after
                    // it: an '@' at 2 inserts at 3 and leaves the cursor after the name. Otherwise
                    // the name is appended at the end.
                    if (message.arg1 > 0) {
                        messageEditText.getText().insert(message.arg1 + 1, (String) message.obj);
                        messageEditText.requestFocus();
                        messageEditText.setSelection(((String) message.obj).length() + message.arg1 + 1);
                    } else {
                        messageEditText.append((String) message.obj);
                        messageEditText.requestFocus();
                        messageEditText.setSelection(messageEditText.getText().length());
                    }
                    // The keyboard is shown 200 ms later, after the field has taken focus.
                    new Handler(getMainLooper()).postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(messageEditText, InputMethodManager.SHOW_FORCED);
                        }
                    }, 200);
                }
            } else if (what == 8) {
                // 8 sends the message at the position again through resendMessage.
                int position = Integer.parseInt((String) message.obj);
                ConversationMessage msg = messages.get(position);
                resendMessage(msg);
            } else if (what == 9) {
                int position = Integer.parseInt((String) message.obj);
                ConversationMessage msg = messages.get(position);
                // 9 opens a shared link. A registered share-link listener that returns true
                // consumes the tap. Otherwise an app URL is tried through the app launcher and
                // then the native invoker, and the web page is opened when both decline or when
                // there is no app URL.
                ShareLink shareLink = msg.getShareLink();
                if (shareLink != null) {

                    MXDataPlugin dataPlugin = MXDataPlugin.getInstance();
                    MXDataPlugin.MXShareLinkListener mxShareLinkListener = dataPlugin.getMXShareLinkListener();
                    boolean notConsumedByClient = (mxShareLinkListener != null) ? !mxShareLinkListener.onLinkClicked(ConversationActivity.this, shareLink) : true;
                    if (notConsumedByClient) {
                        NativeOperation op = new NativeOperation();
                        // if not draft, set local conversation id.
                        if (!conversation.isDraft()) {
                            op.getExtParamMap().put("conversation_id", String.valueOf(conversation.getConversation_id()));
                        }
                        if (shareLink.getAppUrl() == null || "".equals(shareLink.getAppUrl())) {
                            if (shareLink.getUrl() == null || "".equals(shareLink.getUrl())) {
                                // nothing to open without url or app url.
                            } else {
                                Intent webviewIntent = new Intent(ConversationActivity.this, MXWebActivity.class);
                                webviewIntent.putExtra("MXKIT_WEB_LAUNCH_URL", shareLink.getUrl());
                                webviewIntent.putExtra("MXKIT_WEB_SHARE_GRAPH", shareLink);
                                webviewIntent.putExtra("MXKIT_WEB_LAUNCH_EXT_PARAMS", op.getExtParamForUrl());
                                startActivity(webviewIntent);
                            }
                        } else {
                            op.construct(shareLink.getAppUrl());
                            boolean result = NativeOperationAppLauncher.getInstance().handleLaunchApp(ConversationActivity.this, op);
                            if (!result) {
                                boolean invokeResult = NativeOperationInvoker.getInstance().handleNativeInvoke(ConversationActivity.this, op, null);
                                if (!invokeResult) {
                                    if (shareLink.getUrl() == null || "".equals(shareLink.getUrl())) {
                                        // nothing to open.
                                    } else {
                                        Intent webviewIntent = new Intent(ConversationActivity.this, MXWebActivity.class);
                                        webviewIntent.putExtra("MXKIT_WEB_LAUNCH_URL", shareLink.getUrl());
                                        webviewIntent.putExtra("MXKIT_WEB_SHARE_GRAPH", shareLink);
                                        webviewIntent.putExtra("MXKIT_WEB_LAUNCH_EXT_PARAMS", op.getExtParamForUrl());
                                        startActivity(webviewIntent);
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (what == 10) {
                // 10 launches the app behind a panel entry that carries AppInfo, by its app id,
                // and passes the conversation id for non-draft conversations.
                ConversationMenuInfo menuInfo = (ConversationMenuInfo) message.obj;
                if (menuInfo.getAppInfo() != null) {
                    AppInfo appInfo = menuInfo.getAppInfo();
                    NativeOperation op = new NativeOperation();

                    op.construct("launchApp://" + appInfo.getApp_id());
                    if (!conversation.isDraft()) {
                        op.getExtParamMap().put("conversation_id", String.valueOf(conversation.getConversation_id()));
                    }
                    NativeOperationAppLauncher.getInstance().handleLaunchApp(ConversationActivity.this, op);
                }
            } else if (what == R.drawable.mx_icon_panel_expression_normal) {
                // 隐藏功能panel
                appPanel.setVisibility(View.GONE);
                // 显示表情面板
                smileyPanel.setVisibility(View.VISIBLE);
            } else if (what == R.drawable.mx_icon_panel_image_normal) {
                // The image entry asks for a source, under the title "Please choose image source":
                // the first item, take a photo, opens the camera (code 2), and the second, media
                // library, opens the gallery (code 3).
                new AlertDialog.Builder(ConversationActivity.this).setTitle("请选择图片来源").setItems(new String[] { "拍照片", "媒体库" }, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            openCamera();
                        } else {
                            openGallery();
                        }
                    }
                }).show();
            } else if (what == R.drawable.mx_icon_panel_video_normal) {
                // The video entry offers recording in ConversationMessageCameraActivity (code 4)
                // or picking any video through the system chooser (code 5).
                new AlertDialog.Builder(ConversationActivity.this).setTitle(R.string.mx_dialog_title_send_video)
                        .setItems(new String[] { getResources().getString(R.string.mx_dialog_content_send_video_take), getResources().getString(R.string.mx_dialog_content_send_photo_gallery) },
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == 0) {
                                            Intent intent = new Intent(ConversationActivity.this, ConversationMessageCameraActivity.class);
                                            startActivityForResult(intent, 4);
                                        } else {
                                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                            intent.setType("video/*");
                                            Intent data = Intent.createChooser(intent, null);
                                            startActivityForResult(data, 5);
                                        }
                                    }
                                }).show();
            } else if (what == 99) {
                // 99 moves the list to the end while scrollToEnd is set.
                if (scrollToEnd) {
                    listView.setSelection(displayedMessages.size());
                }
            } else if (what == 100) {
                // 100 lets the chat plugin whose key is in obj create its messages through a new
                // PluginMessageSender.
                String pluginKey = (String) message.obj;
                MXChatPlugin plugin = MXUIEngine.getInstance().getChatManager().getChatPlugin(pluginKey);
                if (plugin != null) {
                    MXChatPluginMessageSender sender = new PluginMessageSender();
                    plugin.createPluginMessage(ConversationActivity.this, sender);
                }
            }
        }
    }

    /**
     * Handler the recorder is given. Levels 0 to 6 pick the matching AMP_DRAWABLES frame.
     * MSG_STOP_RECORD stops and finishes the current recording, as lifting the finger inside the
     * button does. MSG_COUNT_DOWN puts the number parsed from the string in obj into the
     * count-down text.
     */
    public class VoiceRecordHandler extends Handler {
        public static final int MSG_STOP_RECORD       = 99;
        public static final int MSG_COUNT_DOWN        = 98;
        public static final int AMP_LEVEL_0           = 0;
        public static final int AMP_LEVEL_1           = 1;
        public static final int AMP_LEVEL_2           = 2;
        public static final int AMP_LEVEL_3           = 3;
        public static final int AMP_LEVEL_4           = 4;
        public static final int AMP_LEVEL_5           = 5;
        public static final int AMP_LEVEL_6           = 6;

        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_STOP_RECORD:
                if (recording) {
                    voiceRecorder.stopRecording();
                    voiceRecorder.finishRecording();
                    recording = false;
                }
                if (voiceDialog != null) {
                    voiceDialog.dismiss();
                }
                break;
            case AMP_LEVEL_0:
            case AMP_LEVEL_1:
            case AMP_LEVEL_2:
            case AMP_LEVEL_3:
            case AMP_LEVEL_4:
            case AMP_LEVEL_5:
            case AMP_LEVEL_6:
                voiceRecordAnim.setImageResource(AMP_DRAWABLES[msg.what]);
                break;
            case MSG_COUNT_DOWN:
                if (voiceHintText != null) voiceHintText.setText(getString(R.string.mx_chatfooter_rcd_count, Integer.parseInt((String) msg.obj)));
                break;
            default:
                break;
            }
        }
    }

    /**
     * Restores the record button's normal look whenever the recording dialog closes, whether the
     * recording was kept or discarded.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {
            voiceRecordButton.setBackgroundResource(R.drawable.mx_btn_chat_bar_press_to_talk);
            voiceRecordButton.setText(R.string.mx_conversation_record_btn_normal);
        }
    };

    private SensorManager     sensorManager;
    private Sensor            proximitySensor;
    private KeyguardManager   keyguardManager;
    private KeyguardManager.KeyguardLock keyguardLock;
    private boolean           graphVisible;
    private Dialog            voiceDialog;
    private Animation         graphSlideUpAnim;
    private Animation         graphSlideDownAnim;
    private MessageListAdapter messageAdapter;
    private MessageActionPopup actionPopup;

    /**
     * Moves voice playback between the speaker and the earpiece by proximity. With nothing
     * playing, it only restores the normal screen. A reading at or above the sensor's maximum
     * range counts as far, and speaker mode resumes from the current position on the music stream.
     * Anything nearer, such as 0 against a range of 5, switches to the earpiece and restarts from
     * 0 on the voice-call stream, with the black view shown.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        float distance = event.values[0];

        if (!AudioPlayer.getInstance().isPlaying()) {
            onProximityFar();
        } else if (distance >= proximitySensor.getMaximumRange()) {
            AudioPlayer.getInstance().setEarpieceMode(false);
            AudioPlayer.getInstance().play(AudioManager.STREAM_MUSIC, AudioPlayer.getInstance().getCurrentPosition());
            onProximityFar();
        } else {
            try {
                onProximityNear();
                AudioPlayer.getInstance().setEarpieceMode(true);
                AudioPlayer.getInstance().play(AudioManager.STREAM_VOICE_CALL, 0);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    private BroadcastReceiver        messageReceiver;
    private Conversation             conversation;
    private DownloadManager          fileDownloader;
    private Button                   voiceRecordButton = null;// 声音录制button
    private ImageView                voiceRecordAnim   = null;
    private String                   voiceDirPath      = null;

    // views;
    private Handler                  recordHandler     = null;
    private Handler                  messageHandler    = null;
    private LinearLayout             loadingView = null;
    private ViewStub                 normalFooterStub = null;
    private ViewStub                 ocuFooterStub = null;
    private RelativeLayout           graphLayout       = null;
    private ImageView                graphImage        = null;
    private TextView                 graphTitle        = null;
    private TextView                 graphContent      = null;
    private ImageView                graphButton       = null;

    private RelativeLayout           voiceAnimArea     = null;
    private RelativeLayout           voiceCancelArea   = null;
    private TextView                 voiceHintText     = null;
    private View                     blackPlaceHolder     = null;
    private LinearLayout             footerToListContainer;
    private ImageView                footerToListSwitcher;
    private ImageView                footerSwitchToInput;
    private LinearLayout             ocuMenuContainer;
    private LinearLayout             subMenuContainer;

    private FrameLayout              bottomPanel = null;
    // app panel and its inner views
    private LinearLayout             appPanel          = null;
    private WrapContentHeightViewPager appPanelPager     = null;
    private LinearLayout             appPanelDots      = null;
    private List<ImageView>          appPanelDotViews  = null;

    private TextView                 titleName         = null;
    private ImageButton              backButton        = null;
    private ImageButton              modeSwitchButton  = null;
    private ImageButton              attachButton      = null;
    private ImageButton              rightButton       = null;
    // text message input panel
    private LinearLayout             textPanel         = null;
    private ConversationEditText     messageEditText   = null;
    private Button                   sendButton        = null;
    // message list view
    private ConversationListView     listView          = null;
    private GestureDetector          gestureDetector   = null;
    private VoiceRecorder            voiceRecorder     = null;
    /**
     * true shows the text panel and false shows the record button.
     */
    private boolean                  voiceMode         = true;
    /**
     * true shows the OCU menu footer instead of the normal one.
     */
    private boolean                  ocuTextToList         = true;
    /**
     * -999 until initConversationData sets the current identity's id.
     */
    private int                      currentUserId     = -999;
    private ReadReceiptRequest       ocuService        = null;
    /**
     * True from startVoiceRecording until that recording is stopped and finished or discarded.
     */
    private boolean                  recording         = false;
    /**
     * Set for camera, gallery and video results in onActivityResult; tells onResume to redraw
     * without reloading.
     */
    private boolean                  needRefresh       = false;

    // smiley panel and its inner views
    private LinearLayout             smileyPanel      = null;
    private ViewPager                smileyPager      = null;
    private LinearLayout             smileyDots       = null;
    /**
     * Index into smileyAdapters of the visible grid: the pager position minus one.
     */
    private int                      smileyPageIndex  = 0;
    private List<View>               smileyViews      = new ArrayList();
    private List<SmileyAdapter>      smileyAdapters = null;
    private List<ImageView>          smileyDotViews = null;

    /**
     * Cleared when the conversation changes, so the next reloadMessages reads from the store
     * again.
     */
    private boolean                  initialLoaded     = false;
    /**
     * Asks reloads and what 99 to follow the end of the list; cleared by any change of scroll
     * state and for search results.
     */
    private boolean                  scrollToEnd       = true;
    private boolean                  isNeedContinueLoad = true;//if message size in db full a page, then it's maybe has more data.

    private boolean                  hasGraph          = false;
    /**
     * y of the current drag's start, -1 between drags.
     */
    private float                    touchStartY       = -1;
    private boolean                  currentUserInGroup = false;

    private MessageSender.SendListener sendCallback    = null;
    private boolean                  fromBack          = false;
    private Timer                    unackTimer        = null;
    /**
     * Id of the last message with a successful read receipt; -1 until initConversationData sets
     * it.
     */
    private int                      lastAckedMessageId = -1;
    private MessageAckTask           unackTask         = null;
    /**
     * Set once from the conversation's message order; true means newest first.
     */
    private boolean                  descendingOrder   = false;
}

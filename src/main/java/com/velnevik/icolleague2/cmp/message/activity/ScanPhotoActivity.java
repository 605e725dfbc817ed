/*
 * Shows a list of photos full screen in a pager and offers an action sheet to save, collect or
 * forward the image. The adapter's item click opens the sheet. The launch intent supplies the
 * start index and a list of photo beans. onCreate turns each bean's attachId into a full-size url
 * and a thumbnail url before the adapter reads them. Forwarding goes through the contact picker
 * result. A known chat gets the image at once; otherwise a private chat is requested, and
 * pendingForward holds the send until the CreateChat response comes back through receive,
 * MyHandler and sendImageMessage.
 */
package com.velnevik.icolleague2.cmp.message.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.CacheKeyFactory;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.velnevik.bean.BasePhotoBean;
import com.velnevik.icolleague2.AdapterOnItemOperate;
import com.velnevik.icolleague2.adapter.MyPhotoViewPagerAdapter;
import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.cmp.message.service.IMessageObserver;
import com.velnevik.icolleague2.cmp.message.service.core.IColleagueClient;
import com.velnevik.icolleague2.cmp.message.service.core.MessageBizControl;
import com.velnevik.icolleague2.cmp.message.service.core.MessageSubject;
import com.velnevik.icolleague2.cmp.message.service.core.QueueType;
import com.velnevik.icolleague2.cmp.message.service.request.CreatePrivateChatRequestTool;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatDBUtil;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.MessageDBUtil;
import com.velnevik.icolleague2.cmp.message.service.util.UUIDBuilder;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.FilePathUtil;
import com.velnevik.icolleague2.utils.FileUtil;
import com.velnevik.icolleague2.utils.MD5Util;
import com.velnevik.icolleague2.utils.NetWorkUtil;
import com.velnevik.icolleague2.utils.cmp.message.ChatRoomVo;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.net.AddCollectionRequest;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.view.ActionSheet;
import com.velnevik.icolleague2.view.BaseWarnPopuwindow;
import com.velnevik.icolleague2.view.CustomViewPager;
import com.velnevik.imagelib.ImagePipelineConfigUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * Registers as an observer of CreateChat_Response in onCreate and unregisters in onDestroy, so
 * server replies reach receive only between those two calls.
 */
public class ScanPhotoActivity extends BaseActivity implements IMessageObserver {

    private MyPhotoViewPagerAdapter adapter;

    private CustomViewPager mPager;

    private TextView indicator;

    /**
     * Photo beans from the launch intent. onCreate fills in url and thumUrl on each one, and the
     * pager, forwarding and collecting all index into this list by position.
     */
    private ArrayList<BasePhotoBean> urls;

    private static final String STATE_POSITION = "STATE_POSITION";

    /**
     * Current page index. It starts from the intent, is overridden by saved state and is kept up
     * to date by the page change listener.
     */
    private int pagerPosition;

    /**
     * Attachment id of the image being forwarded. It is captured when the picker returns and read
     * later by sendImageMessage, possibly only after the chat-creation round trip.
     */
    private String attachId;

    /**
     * True only between sending a create-chat request and handling its response. While it is
     * false, the handler ignores CreateChat responses, so they do not trigger a send.
     */
    private boolean pendingForward;

    /**
     * Passed to the adapter unchanged and never reassigned here, so the adapter always receives 0.
     */
    private int topHeight = 0;

    public Intent memberIntent;

    /**
     * Bound to the looper of the thread that constructs the activity, so messages posted by
     * receive are handled on that thread.
     */
    private Handler mHandler = new MyHandler(this);

    private IcolleagueProtocol.Response response;

    /**
     * Holds the activity only through a weak reference and drops messages once that reference is
     * cleared.
     */
    public class MyHandler extends Handler {
        private final WeakReference<ScanPhotoActivity> mActivity;

        public MyHandler(ScanPhotoActivity activity) {
            mActivity = new WeakReference<ScanPhotoActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivity.get() == null) {
                return;
            }
            // Only CreateChat_Response is registered, but the type is still switched on, so any
            // other type falls to the default branch and is ignored.
            IcolleagueProtocol.Message rptMessage = (IcolleagueProtocol.Message) msg.obj;
            int messageType = rptMessage.getType().getNumber();
            switch (messageType) {
                // 创建单聊回复
                case IcolleagueProtocol.MSG.CreateChat_Response_VALUE:
                    if (!pendingForward) {
                        break;
                    }
                    // Cleared before the result flag is checked, so a failed creation also ends
                    // the pending forward and shows no toast.
                    pendingForward = false;
                    response = rptMessage.getResponse();
                    boolean flag = response.getResultFlag();
                    if (flag) {
                        IcolleagueProtocol.Chat chat = response.getCreateChat().getChat();
                        if (!TextUtils.isEmpty(chat.getChatId())) {
                            // Sends the image held in attachId, which was captured when the picker
                            // returned, to the newly created chat.
                            sendImageMessage(chat.getChatId());
                        }
                        DialogUtil.showToast(ScanPhotoActivity.this,"图片已转发成功");
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Puts the start page under "image_index" and the list under "image_urls", the two keys
     * onCreate reads back. onCreate loops over the list without a null check, so callers must pass
     * a non-null list.
     */
    public static void launchPhotoActivity(Context context, int defaultCurrentPage, ArrayList<BasePhotoBean> dataList) {
        Intent intent = new Intent(context, ScanPhotoActivity.class);
        intent.putExtra("image_index", defaultCurrentPage);
        intent.putExtra("image_urls", dataList);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Remove title bar
        //  Remove notification bar
        try {
            // Window features must be requested before any content is set, so this runs before
            // super.onCreate and setContentView. If it fails, the error is logged and the screen
            // keeps its title and status bar.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_photo_scan);
        setSwipeBackEnable(false);
        // Fresco is set up with the shared pipeline config before the adapter is created, so pages
        // load through this configured pipeline.
        Fresco.initialize(this,
                ImagePipelineConfigUtils.getDefaultImagePipelineConfig(this));
        pagerPosition = getIntent().getIntExtra("image_index", 0);
        urls = (ArrayList<BasePhotoBean>) getIntent().getSerializableExtra("image_urls");
        String url, thumUrl;
        for (int i = 0; i < urls.size(); i++) {
            // An attachId starting with "http" is used as is for the full image, with an empty
            // thumbnail. Any other id, including an empty one, becomes a server download URL
            // chosen by the bean type.
            if (!TextUtils.isEmpty(urls.get(i).attachId) && urls.get(i).attachId.startsWith("http")) {
                thumUrl = "";
                url = urls.get(i).attachId;
            } else {
                // Type 1 uses the contact avatar URL and type 2 the group chat avatar URL, each
                // with "&type=org" appended for the full image. Every other type uses the general
                // download URL, with "org" passed for the full-size variant.
                switch (urls.get(i).type) {
                    case 1:
                        // 1 联系人头像
                        thumUrl = ConfigUtil.getInst().getDownloadContactHeadUrl(urls.get(i).attachId);
                        url = ConfigUtil.getInst().getDownloadContactHeadUrl(urls.get(i).attachId) + "&type=org";
                        break;
                    case 2:
                        // 2 群聊头像
                        thumUrl = ConfigUtil.getInst().getDownloadChatHeadUrl(urls.get(i).attachId);
                        url = ConfigUtil.getInst().getDownloadChatHeadUrl(urls.get(i).attachId) + "&type=org";
                        break;
                    default:
                        thumUrl = ConfigUtil.getInst().getDownloadUrl(urls.get(i).attachId);
                        url = ConfigUtil.getInst().getDownloadUrl(urls.get(i).attachId, "org");
                        break;
                }
            }
            urls.get(i).thumUrl = thumUrl;
            urls.get(i).url = url;
        }
        indicator = (TextView) findViewById(R.id.indicator);
        mPager = (CustomViewPager) findViewById(R.id.viewpager);
        adapter = new MyPhotoViewPagerAdapter(getSupportFragmentManager(), urls, topHeight);
        adapter.setAdapterOnItemOperate(adapterOnItemOperate);
        mPager.setAdapter(adapter);
        mPager.setCurrentItem(pagerPosition);
        // Keeps two pages on each side of the current one alive, so images next to the current
        // page stay loaded while swiping.
        mPager.setOffscreenPageLimit(2);

        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // The indicator is one-based. For example, index 2 in a list of 5 reads as 3 of 5.
                pagerPosition = arg0;
                CharSequence text = getString(R.string.viewpager_indicator,
                        pagerPosition + 1, mPager.getAdapter().getCount());
                indicator.setText(text);
            }
        });
        mPager.setScanScroll(true);
        // A restored position takes priority over the intent's index. setCurrentItem is called
        // again below so the pager actually moves there.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }
        // The listener was attached after the first setCurrentItem, so the indicator text for the
        // starting page is set here directly.
        CharSequence text = getString(R.string.viewpager_indicator,
                pagerPosition + 1, mPager.getAdapter().getCount());
        indicator.setText(text);
        // 更新下标
        mPager.setCurrentItem(pagerPosition);

        MessageSubject.getInstance().addObserver(this, IcolleagueProtocol.MSG.CreateChat_Response);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the page currently on screen under STATE_POSITION, which onCreate reads back when
        // the activity is recreated.
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 5 matches the forward picker started from the action sheet. A null data
            // intent means no chat was picked, and nothing happens.
            case 5:   //转发
                if (data != null) {
                    String toId = data.getStringExtra("CHATID");
                    int type = data.getIntExtra("CHATTYPE", 0);
                    // The image to forward is taken from the page on screen when the result
                    // arrives.
                    attachId = urls.get(mPager.getCurrentItem()).attachId;
                    // Looks up an existing chat room by the picked id to decide whether a private
                    // chat already exists.
                    ChatRoomVo chatRoomVo = ChatDBUtil.getInstance().queryChatRoomByCreaterId(toId);
                    // Type 1 is a private chat. Types 3 and 4 use toId directly as the chat id.
                    // Any other type does nothing.
                    if (type == 1) {
                        //如果单聊界面存在，就直接发送，否则重新创建一个
                        if (chatRoomVo != null && chatRoomVo.getChatId() != null) {
                            sendImageMessage(chatRoomVo.getChatId());
                            DialogUtil.showToast(ScanPhotoActivity.this, "图片已转发成功");
                        } else {
                            // Set before the request goes out, so the handler knows to finish the
                            // forward when the response arrives.
                            pendingForward = true;
                            IcolleagueProtocol.Message message = CreatePrivateChatRequestTool.buildCreatePrivateChatRequestMessage(UUIDBuilder.getInstance().getRandomUUID(), toId);
                            IColleagueClient.getInstance().sendMessage(message, QueueType.FIRST);
                        }
                    } else if (type == 3 || type == 4){
                        sendImageMessage(toId);
                        DialogUtil.showToast(ScanPhotoActivity.this, "图片已转发");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the image in attachId under a fresh message id through the chat room net service, then
     * records attachId against that id in the message database. Without a network connection it
     * does nothing.
     */
    public void sendImageMessage(String chatId) {
        if (NetWorkUtil.isNetworkConnected(this)) {
            String messageId = UUIDBuilder.getInstance().getRandomUUID();
            MessageBizControl.getInstance().getUiControlBizServiceContext().getChatRoomControlBizService().
                    getChatRoomControlNetService().sendImageMessage(chatId, messageId, attachId);
            MessageDBUtil.getInstance().updateAttachMessage(messageId, attachId);
        }
    }

    //点击收藏/转发/图片下载
    protected void showOperateDialog(final String url, Object... object) {
        // The adapter's first extra argument, if present, must be an Integer photo type. Types 1
        // and 2 get only the save item; every other type also gets collect and forward.
        int type = 0;
        if (object != null && object.length > 0) {
            type = (Integer) object[0];
        }
        ActionSheet actionSheet = new ActionSheet(this);
        //下载图片
        actionSheet.addMenuItem("保存图片", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImageToFile(url);
            }
        });
        if (type != 1 && type != 2) {
            //收藏
            actionSheet.addMenuItem("收藏", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    collected(url);
                }
            });
            //转发
            actionSheet.addMenuItem("转发", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The picker intent comes from the contacts controller, and its result comes
                    // back to onActivityResult under request code 5.
                    memberIntent = ICContext.getInstance().getMyContactsController().getTransmitActivity(ScanPhotoActivity.this);
                    startActivityForResult(memberIntent, 5);
                }
            });
        }
        actionSheet.show();
    }

    //吐司提示
    private void showToast(String info) {
        // Callable from the save thread because the toast is posted to the UI thread. A null
        // message is ignored.
        if (info != null) {
            final String text = info;
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(ScanPhotoActivity.this, text, Toast.LENGTH_SHORT).show();

                }
            });
        }
    }

    private void saveImageToFile(final String url) {
        // Disk reads and the file copy run on a new thread. Only an image already in Fresco's main
        // disk cache under this URL's encoded key can be saved. When it is absent, the lookup
        // yields null and the exception is caught, logged and reported as a failed save.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    ImageRequest imageRequest = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(url))
                            .build();
                    //得到默认的编码工厂对象
                    CacheKeyFactory cFactory = DefaultCacheKeyFactory.getInstance();
                    //得到ImageRequest的编码
                    CacheKey cacheKey = cFactory.getEncodedCacheKey(imageRequest);
                    FileBinaryResource resource = (FileBinaryResource) ImagePipelineFactory.getInstance()
                            .getMainDiskStorageCache().getResource(cacheKey);
                    File cacheFile = resource.getFile();
                    // The target file name is the MD5 of the URL plus ".png" under the app's image
                    // path, so saving the same URL again targets the same file.
                    File file = new File(FilePathUtil.getInstance().getImagePath() + MD5Util.MD5(url) + ".png");
                    // An existing target whose content hash equals the cache file's is reported as
                    // already present, and nothing is copied.
                    if (file.exists() && TextUtils.equals(MD5Util.getFileMD5(cacheFile), MD5Util.getFileMD5(file))) {
                        showToast("本地已存在");
                    } else {
                        if (cacheFile.exists()) {
                            FileUtil.copyFile(cacheFile.getAbsolutePath(), FilePathUtil.getInstance()
                                    .getImagePath() + MD5Util.MD5(url) + ".png");
                            try {
                                // Also inserts the cache file into the system gallery. If that
                                // file is missing here, the error is only logged and the save is
                                // still reported as successful.
                                MediaStore.Images.Media.insertImage(getContentResolver(),
                                        cacheFile.getAbsolutePath(), MD5Util.MD5(url) + ".png", null);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            // Asks the media scanner to index the copied file so it appears in
                            // media listings.
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
                                    + file.getAbsolutePath())));
                            showToast("保存成功");
                        } else {
                            showToast("保存失败");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("保存失败");
                }
            }

        }.start();
    }


    private void collected(String url) {
        // Finds the first bean whose resolved url equals the clicked url. If none matches, index
        // stays 0.
        int index = 0;
        for (int i = 0; i < urls.size(); i++) {
            if (TextUtils.equals(url, urls.get(i).url)) {
                index = i;
                break;
            }
        }

        if (NetWorkUtil.isNetworkConnected(this)) {
            DialogUtil.getInstance().showProgressDialog(this);

            // The collection content is a JSON object holding the bean's attachId and type.
            JSONObject object = new JSONObject();
            try {
                object.put("attachId", urls.get(index).attachId);
                object.put("type", urls.get(index).type);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String content = object.toString();

            // Source account and name come from the bean. Below, each falls back to the logged-in
            // user's id or Chinese name when empty.
            String name = urls.get(index).userName;
            String sourceAccount = urls.get(index).userId;

            // TextUtils.isEmpty(null) is true, so typeName is always the image label.
            String typeName = TextUtils.isEmpty(null) ? "图片" : null;
            //取当前登录进来用户的id和名字
            sourceAccount = TextUtils.isEmpty(sourceAccount) ? CacheUtil.getInstance().getUserId() : sourceAccount;
            name = TextUtils.isEmpty(name) ? CacheUtil.getInstance().getChineseName() : name;
            String packageName = getPackageName();
            String title = "图片详情";

            NetWork.getInstance().sendRequest(new AddCollectionRequest("image", typeName, content, sourceAccount, name, packageName, title), new NetWorkCallback() {

                // Parsing, toasts and the popup are posted to the UI thread with runOnUiThread.
                @Override
                public void success(final String responseString, Response response, Object... obj) {
                    try {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    JSONObject jsonObject = new JSONObject(responseString);
                                    String message = jsonObject.getString("message");
                                    message = TextUtils.isEmpty(message) ? getString(R.string.base_collected_fail) : message;
                                    String cError = jsonObject.getString("code");
                                    // Code "1000" shows the warning popup. Any other code shows
                                    // the server message, or the default failure text when the
                                    // message is empty. A malformed body or missing key goes to
                                    // the catch, which shows the failure text.
                                    if (TextUtils.equals(cError, "1000")) {
                                        BaseWarnPopuwindow bw = new BaseWarnPopuwindow(ScanPhotoActivity.this);
                                        bw.show();
                                    } else {
                                        Toast.makeText(ScanPhotoActivity.this, message, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(ScanPhotoActivity.this, R.string.base_collected_fail, Toast.LENGTH_SHORT).show();
                                }
                                // Reached on both the normal and the parse-failure path, so the
                                // progress dialog is closed either way.
                                DialogUtil.getInstance().cancelProgressDialog();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void fail(int code, String msg, Object... obj) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(ScanPhotoActivity.this, R.string.base_collected_fail, Toast.LENGTH_SHORT).show();
                            DialogUtil.getInstance().cancelProgressDialog();
                        }
                    });
                }
            });
        } else {
            Toast.makeText(this, "请检查当前网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Routes page clicks from the adapter to the action sheet, passing the url and extra arguments
     * through unchanged.
     */
    private AdapterOnItemOperate adapterOnItemOperate = new AdapterOnItemOperate() {

        @Override
        public void onItemOperate(int postion) {
        }

        @Override
        public void onItemClick(String url, Object... object) {
            showOperateDialog(url, object);
        }
    };

    @Override
    public void receive(IcolleagueProtocol.Message obj) {
        // Wraps the protocol message and posts it to mHandler, so the actual handling runs on the
        // handler's looper thread.
        Message message = new Message();
        message.obj = obj;
        mHandler.sendMessage(message);
    }

    @Override
    protected void onDestroy() {
        // Unregisters first, so no more responses are routed to this activity while it is being
        // torn down.
        MessageSubject.getInstance().removeObserver(this, IcolleagueProtocol.MSG.CreateChat_Response);
        if (mPager != null)
            mPager.destroyDrawingCache();
        mHandler = null;
        response = null;
        mPager = null;
        adapter = null;
        urls = null;
        indicator = null;
        attachId = null;
        memberIntent = null;
        adapterOnItemOperate = null;
        // Clears only Fresco's memory caches. The main disk cache that saveImageToFile reads from
        // is left as it is.
        Fresco.getImagePipeline().clearMemoryCaches();
        super.onDestroy();
    }
}

/*
 * Runs a contact picker whose behaviour depends on the mode passed in the launching intent: plain
 * browsing, single choice, several multi-choice variants (plain, share, new group, mail) and user
 * search. Navigation lives in two stacks: stateStack says which list is showing (main menu,
 * company tree or recent), and deptStack holds the path of departments inside the company tree.
 * initDataByCurrentState loads data for the top state, prepareViewData copies the matching source
 * list into allData for the adapter, and handleViewStateChange rebinds click listeners for that
 * state and mode. Search text is debounced through searchHandler into a remote search that fills
 * companyData, and scrolling the company list to its end fetches the next page. Multi-choice picks
 * are kept in selectedContacts alongside an avatar strip; finishing returns them in the result
 * intent, creates a conversation, or sends shared content through MessageSender, whose callback
 * counts finished sends before closing.
 */
package com.welbefen.kit.ui.contacts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.MXKit;
import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.ImageDefaults;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.api.bean.ShareLink;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.ConversationStore;
import com.welbefen.kit.PeopleSortComparator;
import com.welbefen.kit.TextUtils2;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.PhoneNumberPopupMenu;
import com.welbefen.kit.ContactAdapter;
import com.welbefen.kit.CircleService;
import com.welbefen.kit.ReadReceiptRequest;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.MessageSender;
import com.welbefen.kit.ProgressInfo;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.UploadFile;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.contact.ContactDepartment;
import com.welbefen.kit.internal.common.bean.contact.ContactOption;
import com.welbefen.kit.internal.common.bean.contact.ContactPeople;
import com.welbefen.kit.internal.common.bean.contact.IContact;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.internal.contact.ContactPublicGridActivity;
import com.welbefen.kit.internal.contact.GroupContactActivity;
import com.welbefen.kit.ui.chat.ChatManager;
import com.mx.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 联系人选择Activity
 */
@SuppressLint("UseSparseArrays")
public class MXContactsActivity extends BaseActivity {
    /**
     * Static, so one single-thread executor serves every instance of this screen; search tasks
     * submitted to it only hop straight back to the UI thread, so searches still start in the
     * order they were submitted.
     */
    private static ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private ContactManager contactManager;
    private UserAccount currentUserInfo;// 当前用户信息
    /**
     * LinkedHashMap keeps picks in the order they were made, and that order is the order persons
     * are returned in sendMultiResult. Keys are "user" + person id or "department" + dept id, so a
     * person and a department sharing a number do not overwrite each other. The adapter receives
     * this same map in onCreate and reads it to draw checkboxes.
     */
    private Map<String, IContact> selectedContacts = new LinkedHashMap<String, IContact>();// 选择的联系人信息
    /**
     * Avatar views in the selection strip, stored under the same keys as selectedContacts;
     * handleSelectedView updates both maps together so a tap on an avatar can find and remove its
     * own view.
     */
    private Map<String, View> selectedViews = new HashMap<String, View>();// 选择的联系人头像视图

    /**
     * Intent extra holding one of the TYPE_CONTACT_* values; when it is absent, handleIntentData
     * falls back to TYPE_CONTACT_NORMAL.
     */
    public static final String CONTACT_TYPE_KEY = "contactType";

    /**
     * 通信录默认模式，点击可查看用户信息
     */
    public static final int TYPE_CONTACT_NORMAL = 0;
    /**
     * 通信录单选模式，点击后将选择的结果返回到上一个页面
     */
    public static final int TYPE_CONTACT_SINGLE_CHOICE = 1;
    /**
     * 通信录多选模式，选择结束后将选择的结果返回到上一个页面
     */
    public static final int TYPE_CONTACT_MULTI_CHOICE = 2;
    /**
     * 通信录共享模式，点击后将选择的结果返回到新生成的会话界面
     */
    public static final int TYPE_CONTACT_MULTI_CHOICE_FORSHARE = 3;
    /**
     * 通信录分组模式，新建群组时使用
     */
    public static final int TYPE_CONTACT_MULTI_CHOICE_FORGROUP = 4;
    /**
     * 通信录邮件网关模式，发送邮件时使用
     */
    public static final int TYPE_CONTACT_MULTI_CHOICE_FORMAIL = 5;

    /**
     * 搜索用户类型
     */
    public static final int TYPE_CONTACT_SEARCH_USER = 6;

    /**
     * Boolean extra forwarded as the isAllDept argument of every company-tree request made by
     * loadPersonAndDeptData and continueLoadCompanyData.
     */
    public static final String SELECT_USER_ALL_DEPT = "select_user_all";
    /**
     * Optional title extra; initSystemTitle uses it in the choice modes and falls back to the
     * default choice title when it is null or empty.
     */
    public static final String SELECT_USER_TITLE = "select_user_title";

    /**
     * 新建群组时，返回的data中群组名称的key
     */
    public static final String NEW_GROUP_NAME_RESULT_KEY = "newGroupNameResult";

    /**
     * Besides naming the single-person result extra, this value is also written as the value under
     * SELECT_PEOPLE_FOR_CONVERSATION_RESULT_TYPE_KEY, telling the caller which extra holds the
     * result.
     */
    public static final String SINGLE_CHOICE_RESULT_PERSON_KEY = "singleChoicePersonResult";
    public static final String SINGLE_CHOICE_RESULT_DEPARTMENT_KEY = "singleChoiceDepartmentResult";
    /**
     * In sendMultiResult this key carries either a list of WBPersonPO or, when a conversation was
     * created, the Conversation object itself, so the caller must check the result-type extra
     * first.
     */
    public static final String MULTI_CHOICE_RESULT_PERSON_KEY = "multiChoicePersonResult";
    public static final String MULTI_CHOICE_RESULT_DEPARTMENT_KEY = "multiChoiceDepartmentResult";

    /**
     * When this flag is true and the invite flag is false, sendMultiResult turns the selection
     * into a conversation (or a single person) rather than returning a plain list.
     */
    public static final String SELECT_PEOPLE_FOR_CONVERSATION_KEY = "is_new_conversation";
    public static final String SELECT_PEOPLE_FOR_CONVERSATION_RESULT_TYPE_KEY = "select_result_type";
    public static final String SELECT_PEOPLE_FOR_CONVERSATION_INVITE_KEY = "is_invite_conversation";

    /**
     * Only the value CONTACT_SELECT_MODE_DEPARTMENT_SELECT_ENABLE switches department selection
     * on; the default and the DISABLE constant are both 0.
     */
    public static final String INTENT_CONTACT_SELECT_MODE = "contact_select_mode";
    /**
     * Extra holding person ids as strings; those people are passed to the adapter and ignored by
     * the click handlers, so they cannot be picked.
     */
    public static final String CONTACT_SELECT_PERSONS = "contact_select_persons";
    public static final int CONTACT_SELECT_MODE = 0;
    public static final int CONTACT_SELECT_MODE_DEPARTMENT_SELECT_DISABLE = 0;
    public static final int CONTACT_SELECT_MODE_DEPARTMENT_SELECT_ENABLE = 1;

    /**
     * Backing list of the adapter, rebuilt by prepareViewData. Click handlers index straight into
     * it, and a position equal to its size is the divider footer added in onCreate, which is why
     * most handlers return early on that position.
     */
    private List<IContact> allData = new ArrayList<IContact>();

    // 选项数据，可添加服务，公司，多人会话等“人”角色以外的选项
    private List<ContactOption> optionData = new ArrayList<ContactOption>();

    // “人”相关的角色数据，不包括服务
    private List<ContactPeople> personalPeopleData = new ArrayList<ContactPeople>();

    /**
     * Holds either the current department page (extended by paging) or the latest search results;
     * loadPersonAndDeptData replaces it, continueLoadCompanyData appends to it.
     */
    private List<IContact> companyData = new ArrayList<IContact>();

    private List<ContactPeople> recentPeopleData = new ArrayList<ContactPeople>();

    /**
     * Bottom entry is the blank root department made in initPeopleAndDeptList; the top entry's id
     * is used for every load, page and scoped search, and the size decides whether the department
     * title is shown.
     */
    private Stack<ContactDepartment> deptStack = new Stack<ContactDepartment>();

    /**
     * Top entry drives loading, rendering and listener binding. Callers peek it without a size
     * check, so every path that pops must leave at least one state unless the activity finishes
     * right away.
     */
    private Stack<CONTACT_STATE> stateStack = new Stack<CONTACT_STATE>();

    private ListView listView = null;

    private EditText searchView = null;
    private ImageButton leftbutton = null;

    private Button address_select_finish_btn = null;

    private ImageView removeIcon = null;

    private LinearLayout search_layout = null;

    private ImageView nodata = null;

    private ProgressBar firstloading = null;

    private RelativeLayout searchbar_and_contact_list = null;

    private TextView deptTitle = null;

    private RelativeLayout layout_2 = null;
    /**
     * 首字母浮层的容器
     */
    private LinearLayout indexBar = null;

    private LinearLayout new_group_layout = null;
    private EditText new_group_name = null;
    private TextView new_group_hint = null;

    private LinearLayout contact_select_layout = null;
    private LinearLayout address_selectd_avatar = null;
    private HorizontalScrollView address_selectd_scroll = null;
    /**
     * Set once from the intent in handleIntentData and never changed afterwards; almost every
     * branch in the screen switches on it.
     */
    private int currentType = TYPE_CONTACT_NORMAL;
    private boolean isAllDept = false;
    private String selectUserTitle = null;

    /**
     * Starts as cancelled; click handlers set RESULT_OK just before they call a send-result
     * method, because those methods pass this field to setResult.
     */
    private int resultCode = RESULT_CANCELED;
    /**
     * One intent reused for every result, so extras written earlier stay on it until the activity
     * finishes.
     */
    private Intent resultIntent = new Intent();

    /**
     * Created in initView on the UI thread; message what 0 carries the search keyword as obj.
     */
    private Handler searchHandler = null;
    /**
     * Time of the previous non-empty text change, used for the 500 ms debounce in the TextWatcher.
     */
    private long searchTimestamp = 0;

    private CircleService service = null;

    private ContactAdapter adapter = null;

    private RelativeLayout customHeader = null;
    private RelativeLayout defaultHeaderView = null;

    /**
     * Replaced in handleIntentData with the account's network id; onResume compares it with the
     * account's current network id to decide whether to run netWorkChange.
     */
    private int currentNetId = -999;

    private BroadcastReceiver refreshBroadcastReceiver;

    /**
     * Set to false just before handleViewStateChange clears the search box, so that programmatic
     * clear does not start another reload; the TextWatcher resets it to true after every change.
     */
    private boolean isNeedPerformSearch = true;// 用来标识搜索的内容是否需要执行

    /**
     * Becomes true once personal contacts have been synced or a sync was not needed; it stops
     * loadMainPeopleData from syncing again when the sync success handler reloads the main list.
     */
    private boolean isInitLoaded = false;// 个人联系人是否完成初始化

    /**
     * Static, so shared by all instances. It counts search requests still in flight; while it is
     * above zero, paging is skipped and late page results are dropped, and the spinner hides only
     * when it returns to zero.
     */
    private static int searchRefCount = 0;// 搜索操作引用计数
    private boolean isNeedContinueLoad = false;// 公司列表是否需要分页加载，公司列表在无数据或出现异常时需要停止分页加载机制
    private boolean isForConversation = false;// 判断是否是通信录用来创建会话
    private boolean isInviteConversation = false;// 判断是不是邀请好友进入群

    /**
     * Twenty-seven labels, "#" followed by A to Z, drawn down the side bar; showIndexBar divides
     * the bar height by this length to get each label's height.
     */
    private String[] indexData = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",//
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * Pixel height of one index label; zero means the bar has not been measured yet.
     */
    private int indexHeight = 0;
    /**
     * Maps an index letter to the first position in allData carrying that letter; built in
     * handleViewStateChange and read by the side bar touch handler.
     */
    private Map<String, Integer> indexSelector = new HashMap<String, Integer>();

    private LinearLayout indexContainer = null;
    private TextView show_head_toast_text = null;

    /**
     * Read from the "app2app_data_type" extra with default 0; sendShareMessage branches on it and
     * the send callback finishes early for value 4.
     */
    private int shareContentType = -1;
    private boolean isNeedShareConfirm = true;// 是否需要确认对话框
    private ShareLink link = null;
    private Conversation mShareConversation = null;
    /**
     * True while a share is being sent; on the main screen it sends the back key to the host's
     * back listener instead of finishing.
     */
    private boolean isSendingShare = false;

    /**
     * Holds the last phone number menu built by ContactListHandler.
     */
    private PhoneNumberPopupMenu popMenu = null;

    private MessageSender.SendListener shareMessageCallbBack = null;

    /**
     * Number of messages a share is expected to send, set by sendShareMessage before sending
     * starts.
     */
    private int shareMessageCount = 0;
    /**
     * Number of successful sends so far; when it reaches shareMessageCount the callback either
     * shows the confirm dialog or finishes.
     */
    private int shareMessageSum = 0;

    /**
     * True after a search started from the main screen, so that screen shows company results;
     * prepareViewData then fills allData from companyData and gives the adapter the COMPANY state.
     */
    private boolean isDirectCompanySearch = false;

    /**
     * Guards the finish button against repeated taps; it is cleared on the first tap and set back
     * on validation or network failures so the user can retry.
     */
    private boolean isSelectBtnEnable = true;

    private List<String> disablePersonIDs = new ArrayList<String>();

    /**
     * True only when the intent asked for CONTACT_SELECT_MODE_DEPARTMENT_SELECT_ENABLE; it enables
     * department picks through the adapter's select listener and adds departments to the
     * multi-choice result.
     */
    private boolean departmentSelectEnable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Engine-wide contact manager that supplies the optional custom header and back listener,
        // and tracks which contacts screen is active.
        contactManager = MXUIEngine.getInstance().getContactManager();
        // Has to run before setContentView, which initView calls, because Android rejects window
        // features requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 获取当前用户信息，后面获取数据需要使用用户ID跟网络ID
        currentUserInfo = AccountManager.getInstance().getCurrentUser();
        // 获取页面类型，不同的类型决定页面所需显示的数据类型与内容
        handleIntentData();

        // initView peeks stateStack to choose between the custom header and the system title, so
        // the stack must be seeded first.
        initStack();
        // 初始化页面
        initView();

        service = new CircleService();
        // The adapter shares allData and selectedContacts by reference, so later changes to those
        // collections show after notifyDataSetChanged without handing them over again.
        adapter = new ContactAdapter(MXContactsActivity.this, allData, currentType, selectedContacts);
        adapter.setForConversation(isForConversation);
        // Rows post call requests to ContactListHandler with the row position as a string.
        adapter.setHandler(new ContactListHandler());
        adapter.setDisablePersonIDs(disablePersonIDs);
        adapter.setDepartmentSelectEnable(departmentSelectEnable);
        // Adds one footer row after the data rows; its position equals allData.size(), which the
        // click handlers skip.
        View view = LayoutInflater.from(this).inflate(R.layout.mx_list_divider_footer, null);
        listView.addFooterView(view);
        listView.setAdapter(adapter);

        // Clears any department path and hides the department title before the first load.
        deptStack.clear();
        handleDepartmentTitle();
        // 加载数据，如果是公司列表模式则同时执行分页相关函数
        initDataByCurrentState();
        handleViewStateChange();

        // 广播注册
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.welbefen.refresh.contact");
        // A refresh broadcast rebuilds the screen only when the main list is showing; while the
        // user is inside the company tree or the recent list the broadcast is ignored.
        refreshBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.welbefen.refresh.contact")) {
                    if (stateStack.peek() == CONTACT_STATE.MAIN) {
                        isDirectCompanySearch = false;
                        // Resets navigation to a single MAIN state and an empty department path
                        // before reloading, undoing any direct company search.
                        stateStack.clear();
                        stateStack.push(CONTACT_STATE.MAIN);
                        deptStack.clear();
                        handleDepartmentTitle();
                        initDataByCurrentState();
                        handleViewStateChange();
                    }
                }
            }
        };
        this.registerReceiver(refreshBroadcastReceiver, filter);

        // Declared as SendListener but built as a MessageSender.Callback, which is why it is cast
        // back when registered below.
        shareMessageCallbBack = new MessageSender.Callback() {

            @Override
            public void onFileProgressUpdate(ConversationMessage message, ProgressInfo progress) {

            }

            // A failed send shows the server message only when it is not blank, resets the share
            // counters and closes the screen at once, even if other sends of the same share are
            // still running.
            @Override
            public void onMessageSendFail(MXError error) {
                if (error != null && error.getMessage() != null && error.getMessage().trim().length() > 0) {
                    CommonUtils.showToast(MXContactsActivity.this, error.getMessage() + "", Toast.LENGTH_SHORT);
                }
                isSendingShare = false;
                shareMessageSum = 0;
                shareMessageCount = 0;
                MXContactsActivity.this.finish();
            }

            // Stores the created conversation before counting. For share type 4 the screen closes
            // at once; other types close or ask for confirmation only once every expected message
            // has succeeded. Example: two images give shareMessageCount 2, so the first success
            // makes the sum 1 and waits, and the second makes it 2 and continues.
            @Override
            public void onNewConversationSuccess(Conversation conversation) {

                mShareConversation = conversation;
                CommonUtils.notifyConversationChanged(MXContactsActivity.this);
                CommonUtils.showToast(MXContactsActivity.this, "分享成功", Toast.LENGTH_SHORT);
                if (shareContentType == 4) {
                    MXContactsActivity.this.finish();
                } else {
                    shareMessageSum++;
                    if (shareMessageSum == shareMessageCount) {
                        isSendingShare = false;
                        if (isNeedShareConfirm) {
                            confirmSharedMessageDialog();
                        } else {
                            MXContactsActivity.this.finish();
                        }
                    }
                }
            }

            // Same counting as for a new conversation, except that share type 4 also sets
            // RESULT_OK before finishing.
            @Override
            public void onMessageReplySuccess() {
                CommonUtils.notifyConversationChanged(MXContactsActivity.this);
                CommonUtils.showToast(MXContactsActivity.this, "分享成功", Toast.LENGTH_SHORT);
                if (shareContentType == 4) {
                    MXContactsActivity.this.setResult(RESULT_OK);
                    MXContactsActivity.this.finish();
                } else {
                    shareMessageSum++;
                    if (shareMessageSum == shareMessageCount) {
                        isSendingShare = false;
                        if (isNeedShareConfirm) {
                            confirmSharedMessageDialog();
                        } else {
                            MXContactsActivity.this.finish();
                        }
                    }
                }
            }
        };
        // 添加一个发送消息的监听器
        if (currentType == TYPE_CONTACT_MULTI_CHOICE_FORSHARE) {
            MessageSender.getInstance().addSendCallback(
                    (MessageSender.Callback) shareMessageCallbBack);
        }
    }

    @Override
    protected void onDestroy() {
        // 注销广播
        this.unregisterReceiver(refreshBroadcastReceiver);
        // Detaches the share callback so MessageSender stops calling back into this activity after
        // it is destroyed.
        MessageSender.getInstance().removeCallback(shareMessageCallbBack);
        super.onDestroy();
    }

    /**
     * 设置通信录的listview的点击监听
     */
    private void addListClickListener() {
        // Listeners depend first on the visible list and then on the mode. handleViewStateChange
        // calls this after each state change, and each call replaces the earlier listeners.
        switch (stateStack.peek()) {
            case MAIN:
                listView.setLongClickable(true);
                // On the main list only person rows react to a long press, with a prompt to remove
                // that person from personal contacts; other rows fall through and return false.
                listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position == allData.size()) {
                            return true;
                        }

                        // 当前选中项目是人时的提示框
                        AlertDialog.Builder builder = new AlertDialog.Builder(MXContactsActivity.this);
                        final IContact contact = allData.get(position);

                        switch (contact.getContactType()) {
                            case PEOPLE:
                                final ContactPeople people = (ContactPeople) contact;
                                builder.setMessage(R.string.mx_ask_delete_person);
                                builder.setPositiveButton(R.string.mx_ok, new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        // Removes the person on the server first; only on success
                                        // is the local copy deleted and the main list reloaded, so
                                        // a failed request leaves the list unchanged.
                                        service.setPersonalContact(false, people.getPerson_id(), new ApiCallback(
                                                MXContactsActivity.this) {

                                            @Override
                                            public void success(Object data) {
                                                service.removeLocalPersonalContact(MXContactsActivity.this,
                                                        currentUserInfo.getCurrentIdentity().getId(),
                                                        people.getPerson_id());
                                                initDataByCurrentState();
                                            }
                                        });
                                        dialog.dismiss();
                                    }
                                });
                                builder.setNegativeButton(R.string.mx_cancel, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.create().show();
                                return true;
                            default:
                                break;
                        }
                        return false;
                    }
                });

                switch (currentType) {
                    // Browse and search modes: a person opens the detail page, the company and
                    // recent options push a new state and reload, and the group-chat and service
                    // options open other screens.
                    case TYPE_CONTACT_NORMAL:
                    case TYPE_CONTACT_SEARCH_USER:
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if (position == allData.size()) {
                                    return;
                                }

                                IContact contact = allData.get(position);
                                switch (contact.getContactType()) {
                                    case PEOPLE:
                                        ContactPeople people = (ContactPeople) contact;
                                        loadPersonDetail(people.getPerson_id());
                                        break;
                                    // Pushing COMPANY makes initDataByCurrentState build the root
                                    // department and request its first page.
                                    case OPTION_COMPANY:
                                        stateStack.push(CONTACT_STATE.COMPANY);
                                        initDataByCurrentState();
                                        break;
                                    case OPTION_RECENT:
                                        stateStack.push(CONTACT_STATE.RECENT);
                                        initDataByCurrentState();
                                        break;
                                    case OPTION_MULTICHAT:
                                        Intent intent = new Intent(MXContactsActivity.this,
                                                GroupContactActivity.class);
                                        startActivity(intent);
                                        break;
                                    case OPTION_SERVICE:
                                        Intent intentService = new Intent(MXContactsActivity.this,
                                                ContactPublicGridActivity.class);
                                        startActivity(intentService);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                        break;
                    // Single-choice mode returns the tapped person straight away; option rows
                    // still navigate.
                    case TYPE_CONTACT_SINGLE_CHOICE:
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if (position == allData.size()) {
                                    return;
                                }

                                IContact contact = allData.get(position);
                                switch (contact.getContactType()) {
                                    case PEOPLE:
                                        ContactPeople people = (ContactPeople) contact;
                                        // Ids are compared as strings because disablePersonIDs
                                        // comes from a string list extra.
                                        if (disablePersonIDs.contains(String.valueOf(people.getPerson_id()))) {
                                            return;
                                        }
                                        resultCode = Activity.RESULT_OK;
                                        sendSingleResult(people);
                                        break;
                                    case OPTION_COMPANY:
                                        stateStack.push(CONTACT_STATE.COMPANY);
                                        initDataByCurrentState();
                                        break;
                                    case OPTION_RECENT:
                                        stateStack.push(CONTACT_STATE.RECENT);
                                        initDataByCurrentState();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                        break;
                    // All multi-choice variants share one handler that toggles the tapped person
                    // in and out of the selection.
                    case TYPE_CONTACT_MULTI_CHOICE:
                    case TYPE_CONTACT_MULTI_CHOICE_FORSHARE:
                    case TYPE_CONTACT_MULTI_CHOICE_FORGROUP:
                    case TYPE_CONTACT_MULTI_CHOICE_FORMAIL:
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                                if (position == allData.size()) {
                                    return;
                                }

                                // The checkbox image is fetched from the row view so
                                // handleSelectedView can flip it at once without redrawing the
                                // list.
                                ImageView selectIcon = (ImageView) view.findViewById(R.id.selectIcon);
                                IContact contact = allData.get(position);
                                switch (contact.getContactType()) {
                                    case PEOPLE:
                                        ContactPeople people = (ContactPeople) contact;
                                        if (disablePersonIDs.contains(String.valueOf(people.getPerson_id()))) {
                                            return;
                                        } else if (isForConversation) {
                                            if (people.getPerson_id() == currentUserInfo.getCurrentIdentity()
                                                    .getId()) {
                                                return;
                                            }
                                        }
                                        // Mail mode accepts only people whose email passes
                                        // TextUtils2.isValidEmail; anyone else gets a toast and
                                        // stays unselected.
                                        if (currentType == TYPE_CONTACT_MULTI_CHOICE_FORMAIL
                                                && (people.getEmail() == null || "".equals(people.getEmail()) || !TextUtils2
                                                .isValidEmail(people.getEmail()))) {
                                            CommonUtils.showToast(MXContactsActivity.this, "此人邮箱地址不存在或不正确，无法选择", Toast.LENGTH_SHORT);
                                        } else {
                                            // The adapter's view of selectedContacts decides the
                                            // direction of the toggle, so tapping a selected row
                                            // deselects it.
                                            if (adapter.isSelected(people.getPerson_id())) {
                                                handleSelectedView(false, people, selectIcon);
                                            } else {
                                                handleSelectedView(true, people, selectIcon);
                                            }
                                        }
                                        break;
                                    case OPTION_COMPANY:
                                        stateStack.push(CONTACT_STATE.COMPANY);
                                        initDataByCurrentState();
                                        break;
                                    case OPTION_RECENT:
                                        stateStack.push(CONTACT_STATE.RECENT);
                                        initDataByCurrentState();
                                        break;
                                    case OPTION_MULTICHAT:
                                        Intent intent = new Intent(MXContactsActivity.this,
                                                GroupContactActivity.class);
                                        // Tells the group screen that it is picking a target for a
                                        // share and which kind of content is being shared.
                                        intent.putExtra("isSelectForShare", true);
                                        intent.putExtra("app2app_data_type", shareContentType);
                                        startActivity(intent);
                                        break;
                                    default:
                                        break;
                                }

                            }
                        });
                        break;
                    default:
                        break;
                }
                break;
            // In the company tree a long press on a department offers to add the whole department
            // to personal contacts; person rows return false.
            case COMPANY:
                listView.setLongClickable(true);
                listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position == allData.size()) {
                            return true;
                        }

                        // 当前选中项目是部门时的提示框
                        AlertDialog.Builder builder = new AlertDialog.Builder(MXContactsActivity.this);
                        final IContact contact = allData.get(position);

                        switch (contact.getContactType()) {
                            case DEPARTMENT:
                                final ContactDepartment department = (ContactDepartment) contact;
                                builder.setTitle(R.string.mx_ask_add_department_title);
                                builder.setMessage(R.string.mx_ask_add_department_message);
                                builder.setPositiveButton(R.string.mx_ok, new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        // The spinner is shown here and hidden by the success
                                        // handler.
                                        firstloading.setVisibility(View.VISIBLE);
                                        service.addDepartmentToContacts(currentUserInfo.getCurrentIdentity().getId(),
                                                department.getDept_id(), new ApiCallback(MXContactsActivity.this) {

                                                    @Override
                                                    public void success(Object data) {
                                                        firstloading.setVisibility(View.GONE);
                                                        CommonUtils.showToast(mContext, "添加成功", Toast.LENGTH_SHORT);
                                                    }
                                                });
                                        dialog.dismiss();
                                    }
                                });
                                builder.setNegativeButton(R.string.mx_cancel, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.create().show();
                                return true;
                            default:
                                break;
                        }
                        return false;
                    }
                });

                // 公司列表需要根据列表滑动来决定是否分页
                listView.setOnScrollListener(new AbsListView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(AbsListView arg0, int scrollState) {
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                                && (listView.getLastVisiblePosition() == listView.getCount() - 1) && isNeedContinueLoad
                                && stateStack.peek() == CONTACT_STATE.COMPANY) {
                            if (searchRefCount == 0) {
                                continueLoadCompanyData();
                                // Cleared right after the request so more scrolling cannot request
                                // the same page again; the page callback sets it back to true only
                                // when rows arrived.
                                isNeedContinueLoad = false;
                            }
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                            int totalItemCount) {

                    }
                });

                switch (currentType) {
                    case TYPE_CONTACT_NORMAL:
                    case TYPE_CONTACT_SEARCH_USER:
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if (position == allData.size()) {
                                    return;
                                }

                                IContact contact = allData.get(position);
                                if (contact.getContactType() == IContact.ContactType.PEOPLE) {
                                    ContactPeople people = (ContactPeople) contact;
                                    loadPersonDetail(people.getPerson_id());
                                } else {// 点击部门时的响应事件
                                    ContactDepartment department = (ContactDepartment) contact;
                                    // The request is sent before the department is pushed, but its
                                    // result arrives asynchronously, by which time the top of
                                    // deptStack is this department; loadPersonAndDeptData compares
                                    // the rows' parent id with that top.
                                    loadPersonAndDeptData(-1, -1, department.getDept_id());
                                    deptStack.push(department);
                                    handleDepartmentTitle();
                                }
                            }
                        });
                        break;
                    // Single choice in the tree: a person is returned at once, while a department
                    // is opened like in browse mode.
                    case TYPE_CONTACT_SINGLE_CHOICE:
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if (position == allData.size()) {
                                    return;
                                }

                                IContact contact = allData.get(position);
                                if (contact.getContactType() == IContact.ContactType.PEOPLE) {
                                    resultCode = Activity.RESULT_OK;
                                    ContactPeople people = (ContactPeople) contact;
                                    sendSingleResult(people);
                                } else {
                                    ContactDepartment department = (ContactDepartment) contact;
                                    loadPersonAndDeptData(-1, -1, department.getDept_id());
                                    deptStack.push(department);
                                    handleDepartmentTitle();
                                }
                            }
                        });
                        break;
                    // Multi choice in the tree: people toggle exactly as on the main list, and
                    // departments are opened rather than selected; departments are selected
                    // through the adapter listener set up at the end of this method.
                    case TYPE_CONTACT_MULTI_CHOICE:
                    case TYPE_CONTACT_MULTI_CHOICE_FORSHARE:
                    case TYPE_CONTACT_MULTI_CHOICE_FORGROUP:
                    case TYPE_CONTACT_MULTI_CHOICE_FORMAIL:
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                                if (position == allData.size()) {
                                    return;
                                }

                                ImageView selectIcon = (ImageView) view.findViewById(R.id.selectIcon);
                                IContact contact = allData.get(position);
                                if (contact.getContactType() == IContact.ContactType.PEOPLE) {
                                    ContactPeople people = (ContactPeople) contact;
                                    if (disablePersonIDs.contains(String.valueOf(people.getPerson_id()))) {
                                        return;
                                    } else if (isForConversation) {
                                        if (people.getPerson_id() == currentUserInfo.getCurrentIdentity().getId()) {
                                            return;
                                        }
                                    }
                                    if (currentType == TYPE_CONTACT_MULTI_CHOICE_FORMAIL
                                            && (people.getEmail() == null || "".equals(people.getEmail()) || !TextUtils2
                                            .isValidEmail(people.getEmail()))) {
                                        CommonUtils.showToast(MXContactsActivity.this, "此人邮箱地址不存在或不正确，无法选择", Toast.LENGTH_SHORT);
                                    } else {
                                        if (adapter.isSelected(people.getPerson_id())) {
                                            handleSelectedView(false, people, selectIcon);
                                        } else {
                                            handleSelectedView(true, people, selectIcon);
                                        }
                                    }
                                } else {
                                    ContactDepartment department = (ContactDepartment) contact;
                                    loadPersonAndDeptData(-1, -1, department.getDept_id());
                                    deptStack.push(department);
                                    handleDepartmentTitle();
                                }
                            }
                        });
                        break;
                    default:
                        break;
                }
                break;
            // The recent list holds only people, so every handler casts rows to ContactPeople, and
            // long presses are turned off.
            case RECENT:
                listView.setLongClickable(false);
                listView.setOnLongClickListener(null);
                switch (currentType) {
                    case TYPE_CONTACT_NORMAL:
                    case TYPE_CONTACT_SEARCH_USER:
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if (position == allData.size()) {
                                    return;
                                }

                                IContact contact = allData.get(position);
                                ContactPeople people = (ContactPeople) contact;
                                loadPersonDetail(people.getPerson_id());
                            }
                        });
                        break;
                    case TYPE_CONTACT_SINGLE_CHOICE:
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if (position == allData.size()) {
                                    return;
                                }

                                IContact contact = allData.get(position);
                                resultCode = Activity.RESULT_OK;
                                ContactPeople people = (ContactPeople) contact;
                                sendSingleResult(people);
                            }
                        });
                        break;
                    case TYPE_CONTACT_MULTI_CHOICE:
                    case TYPE_CONTACT_MULTI_CHOICE_FORSHARE:
                    case TYPE_CONTACT_MULTI_CHOICE_FORGROUP:
                    case TYPE_CONTACT_MULTI_CHOICE_FORMAIL:
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {

                                // This handler casts the row directly without the footer and
                                // disabled-id checks used by the other lists.
                                ContactPeople people = (ContactPeople) allData.get(position);
                                if (isForConversation) {
                                    if (people.getPerson_id() == currentUserInfo.getCurrentIdentity().getId()) {
                                        return;
                                    }
                                }
                                if (currentType == TYPE_CONTACT_MULTI_CHOICE_FORMAIL
                                        && (people.getEmail() == null || "".equals(people.getEmail()) || !TextUtils2
                                        .isValidEmail(people.getEmail()))) {
                                    CommonUtils.showToast(MXContactsActivity.this, "此人邮箱地址不存在或不正确，无法选择", Toast.LENGTH_SHORT);
                                } else {
                                    ImageView selectIcon = (ImageView) view.findViewById(R.id.selectIcon);
                                    if (adapter.isSelected(people.getPerson_id())) {
                                        handleSelectedView(false, people, selectIcon);
                                    } else {
                                        handleSelectedView(true, people, selectIcon);
                                    }
                                }
                            }
                        });
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

        // With department selection on, the adapter reports department checkbox taps here: single
        // select returns the department at once, and multi select toggles it in the avatar strip
        // like a person.
        if (departmentSelectEnable) {
            adapter.setOnSelectListener(new ContactAdapter.OnSelectListener() {
                @Override
                public void onSingleSelect(ContactDepartment department) {
                    sendSingleResult(department);
                }

                @Override
                public void onMutiSelect(ContactDepartment department, ImageView selectIcon) {
                    handleSelectedView(true, department, selectIcon);
                }

                @Override
                public void onMutiDeSelect(ContactDepartment department, ImageView selectIcon) {
                    handleSelectedView(false, department, selectIcon);
                }
            });
        }
    }

    /**
     * Copies a contact row into the WBPersonPO form used by every result and share path; the
     * person's department id comes from the row's parent department id.
     */
    private void cloneContactToWBPerson(ContactPeople from, WBPersonPO to) {
        to.setId(from.getPerson_id());
        to.setName(from.getPerson_name());
        to.setAvatar_url(from.getAvatar_urlForDB());
        to.setPinyin(from.getPinyin());
        to.setRole_code(from.getRole_code());
        to.setShort_pinyin(from.getShort_pinyin());
        to.setEmail(from.getEmail());
        to.setLogin_name(from.getLogin_name());
        to.setDept_id(from.getParentDeptID());
        to.setDept_name(from.getDept_name());
        to.setDept_code(from.getDept_code());
    }

    /**
     * Shown after every message of a share has been sent. It cannot be cancelled, so the user must
     * press one of the two buttons: the positive one only closes this screen, and the negative one
     * switches to the main screen, notifies the chat manager's share listener if one is set, then
     * closes.
     */
    private void confirmSharedMessageDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(this.getString(R.string.mx_share_message_success));

        dialog.setPositiveButton(R.string.mx_share_message_success_return, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                isSendingShare = false;
                MXContactsActivity.this.finish();
                dialog.dismiss();
            }
        });

        dialog.setNegativeButton(R.string.mx_share_message_success_stay, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isSendingShare = false;
                MXKit.getInstance().switchToMainScreen(MXContactsActivity.this);

                ChatManager.ShareListener listener = MXUIEngine.getInstance()
                        .getChatManager().getShareListener();
                if (listener != null) {
                    listener.onSuccess();
                }
                MXContactsActivity.this.finish();
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = dialog.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * 当照列表滑动到最底部时进行分页请求
     */
    private synchronized void continueLoadCompanyData() {
        int dept_id = -1;
        int person_id = -1;
        if (!companyData.isEmpty()) {
            // 获取上次加载的最后一条数据
            IContact contact = companyData.get(companyData.size() - 1);
            if (contact.getContactType() == IContact.ContactType.DEPARTMENT) {
                dept_id = ((ContactDepartment) contact).getDept_id();
            } else {
                person_id = ((ContactPeople) contact).getPerson_id();
            }
        }

        // Needs a department to page within and no search in flight, since search results in
        // companyData must not have pages appended.
        if (!deptStack.isEmpty() && searchRefCount <= 0) {
            firstloading.setVisibility(View.VISIBLE);
            service.loadPersonAndDept(dept_id, person_id, deptStack.peek().getDept_id(), isAllDept,
                    new ApiCallback(MXContactsActivity.this) {

                        @Override
                        public void failure(MXError error) {
                            isNeedContinueLoad = false;
                            super.failure(error);
                            firstloading.setVisibility(View.GONE);
                        }

                        @Override
                        public void success(Object data) {
                            firstloading.setVisibility(View.GONE);
                            if (data != null) {
                                // A search started while this page was loading takes priority, so
                                // the page is dropped and paging stays off.
                                if (searchRefCount == 0) {// 如果当前存在有效的搜索请求，搜索请求将覆盖列表分页，直到所有搜索都被处理结束
                                    List<IContact> contacts = (List<IContact>) data;

                                    // An empty page means the end of the list, so paging stops for
                                    // good until the next full load.
                                    if (contacts.isEmpty()) {
                                        isNeedContinueLoad = false;
                                    } else {
                                        companyData.addAll(contacts);
                                        if (companyData.isEmpty()) {
                                            if (stateStack.peek() == CONTACT_STATE.COMPANY) {
                                                nodata.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            nodata.setVisibility(View.GONE);
                                        }
                                        // Rebuilds allData from the longer companyData; the
                                        // adapter then shows the appended rows below the existing
                                        // ones.
                                        prepareViewData(false);
                                        isNeedContinueLoad = true;
                                    }
                                } else {
                                    isNeedContinueLoad = false;
                                }
                            } else {
                                isNeedContinueLoad = false;
                            }
                        }
                    });
        }

    }

    /**
     * Builds one label per index letter, each indexHeight pixels tall, then installs a touch
     * handler that jumps the list to the letter under the finger.
     */
    private void getIndexView() {
        if (indexData != null) {
            indexBar.removeAllViews();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, indexHeight);
            for (int i = 0; i < indexData.length; i++) {
                TextView tv = new TextView(this);
                tv.setLayoutParams(lp);
                tv.setPadding(0, 0, 0, 0);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.mx_contact_sidebar_font_size));
                tv.setText(indexData[i]);
                indexBar.addView(tv);
            }
            indexBar.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The touch y divided by the label height picks the letter. Example: with
                    // 20-pixel labels, y = 65 gives 3, which is "C".
                    int selection = (int) (event.getY() / indexHeight);
                    String c = null;
                    // The check keeps a finger dragged above or below the bar from indexing past
                    // indexData.
                    if (selection > -1 && selection < indexData.length) {
                        c = indexData[selection];
                        // Only letters that have a first position in indexSelector scroll the
                        // list, shifted past any header views; "#" with no entry goes to the top,
                        // and other missing letters leave the list where it is but still show the
                        // letter overlay.
                        if (indexSelector.containsKey(c)) {
                            int index = indexSelector.get(c);
                            if (listView.getHeaderViewsCount() > 0) {
                                listView.setSelectionFromTop(index + listView.getHeaderViewsCount(), 0);
                            } else {
                                listView.setSelectionFromTop(index, 0);
                            }
                        } else if (c.equals("#")) {
                            listView.setSelectionFromTop(0, 0);
                        }
                        indexContainer.setVisibility(View.VISIBLE);
                        show_head_toast_text.setText(indexData[selection]);
                    }
                    switch (event.getAction()) {

                        case MotionEvent.ACTION_DOWN:

                            // The bar gets its pressed background on ACTION_DOWN; on ACTION_UP the
                            // background and the letter overlay are removed.
                            indexBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.mx_contact_sidebar));

                            break;
                        case MotionEvent.ACTION_UP:
                            indexBar.setBackgroundResource(0);
                            indexContainer.setVisibility(View.GONE);
                            break;
                    }
                    return true;
                }
            });
        }

    }

    /**
     * Returns whether the back press was handled; onKeyDown passes this result on as its own, and
     * the title bar's back button calls it too.
     */
    private boolean handleBackKey() {
        boolean result = false;

        switch (stateStack.peek()) {
            case MAIN:
                // A non-empty search box is cleared first, and the TextWatcher then reloads the
                // unfiltered list, so the first back press leaves the screen as it is.
                if (searchView.getText().toString() != null && !"".equals(searchView.getText().toString().trim())) {
                    searchView.setText("");
                    result = true;
                } else if (currentType == TYPE_CONTACT_NORMAL || isSendingShare) {
                    ContactManager.HomeScreenBackListener backListener = contactManager.getBackListener();
                    if (backListener != null) {
                        result = backListener.onBack(this);
                    } else {
                        result = false;
                    }
                } else {
                    finish();
                    result = true;
                }
                break;
            // In the tree a back press clears a search first, otherwise it climbs one department
            // or leaves the tree, and it always counts as handled.
            case COMPANY:
                if (searchView.getText().toString() != null && !"".equals(searchView.getText().toString().trim())) {
                    searchView.setText("");
                } else {
                    handleCompanyBack();
                }
                // Search-user mode starts in COMPANY with no state below it; once
                // handleCompanyBack has popped that state the stack is empty and the activity
                // closes, before anything peeks the empty stack.
                if (currentType == TYPE_CONTACT_SEARCH_USER && stateStack.size() == 0) {
                    finish();
                }
                result = true;
                break;
            // The recent list always sits above MAIN, so popping returns to the main list.
            case RECENT:
                stateStack.pop();
                initDataByCurrentState();
                result = true;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Inside a subdepartment the top is popped and the parent is reloaded. At the root,
     * search-user mode with a single state pops that state without reloading, so handleBackKey can
     * finish; in every other mode the department path is dropped and the screen returns to MAIN.
     */
    private void handleCompanyBack() {
        // 公司列表时则是公司目录往菜单的返回，此时需要偿试部门目录堆栈
        if (deptStack.size() > 1) {
            deptStack.pop();
            loadPersonAndDeptData(-1, -1, deptStack.peek().getDept_id());
            handleDepartmentTitle();
        } else {
            if (currentType == TYPE_CONTACT_SEARCH_USER && stateStack.size() < 2) {
                deptStack.clear();
                stateStack.pop();
            } else {
                // 公司列表返回的是根目录，这时要丢弃所有的部门列表的相关对象
                deptStack.clear();
                handleDepartmentTitle();
                stateStack.pop();
                initDataByCurrentState();
            }
        }
    }

    /**
     * The root department (stack size 1) and an empty stack hide the title; deeper levels show the
     * top department's full name.
     */
    private void handleDepartmentTitle() {
        if (deptStack.isEmpty() || deptStack.size() == 1) {
            // 第一次进入公司列表时不显示部门目录
            deptTitle.setText("");
            deptTitle.setVisibility(View.GONE);
        } else {
            deptTitle.setText(deptStack.peek().getFull_name());
            deptTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the mode and every option from the launching intent. currentUserInfo must already be
     * set, because the network id is read from it.
     */
    private void handleIntentData() {
        currentType = getIntent().getIntExtra(CONTACT_TYPE_KEY, TYPE_CONTACT_NORMAL);
        isAllDept = getIntent().getBooleanExtra(SELECT_USER_ALL_DEPT, false);
        selectUserTitle = getIntent().getStringExtra(SELECT_USER_TITLE);
        currentNetId = currentUserInfo.getCurrentIdentity().getNetwork_id();

        isForConversation = getIntent().getBooleanExtra(SELECT_PEOPLE_FOR_CONVERSATION_KEY, false);
        shareContentType = getIntent().getIntExtra("app2app_data_type", 0);
        link = (ShareLink) getIntent().getSerializableExtra("MXKIT_WEB_SHARE_GRAPH");
        isInviteConversation = getIntent().getBooleanExtra(SELECT_PEOPLE_FOR_CONVERSATION_INVITE_KEY, false);
        isNeedShareConfirm = getIntent().getBooleanExtra(
                "is_need_share_confirm", true);
        if (getIntent().getExtras() != null) {
            // The extras list replaces the default empty list and may be null when the key is
            // missing, which the next check handles so the adapter and click handlers always
            // receive a list.
            disablePersonIDs = getIntent().getExtras().getStringArrayList(CONTACT_SELECT_PERSONS);
        }
        if (disablePersonIDs == null) {
            disablePersonIDs = new ArrayList<String>();
        }

        if (getIntent().getIntExtra(INTENT_CONTACT_SELECT_MODE, CONTACT_SELECT_MODE) == CONTACT_SELECT_MODE_DEPARTMENT_SELECT_ENABLE) {
            departmentSelectEnable = true;
        } else {
            departmentSelectEnable = false;
        }
    }

    /**
     * Stores the outgoing message locally, takes the row id the store returns as the message id,
     * and makes it the conversation's last message. A conversation in state 2 is moved to state 3
     * and saved again.
     */
    private void handleLocalMessage(ConversationMessage message, Conversation conversation) {
        ConversationStore store = ConversationStore.getInstance(this);
        message.setId(store.insertMessage(message));
        store.updateLastMessage(message,
                conversation.getConversation_id(),
                currentUserInfo.getCurrentIdentity().getId());
        if (conversation.getState() == 2) {
            conversation.setState(3);
            store.updateConversation(conversation);
        }
    }

    /**
     * Checks or unchecks a department in the multi-choice selection, keeping the checkbox, the
     * avatar strip, selectedContacts, selectedViews and the finish button label in step.
     */
    private void handleSelectedView(boolean isCheck, final ContactDepartment department, final ImageView selectIcon) {
        if (isCheck) {
            selectIcon.setImageResource(R.drawable.mx_icon_checkbox_selected);

            ImageView avatar = new ImageView(this);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    getResources().getDimensionPixelSize(R.dimen.mx_common_avatar_mini_size),
                    getResources().getDimensionPixelSize(R.dimen.mx_common_avatar_mini_size));
            layoutParams.setMargins(10, 0, 10, 0);
            avatar.setLayoutParams(layoutParams);
            // The insert index is the number of picks before this one is put into the map, so the
            // new avatar follows the earlier ones. Example: with two picks the new avatar goes in
            // at index 2.
            address_selectd_avatar.addView(avatar, selectedContacts.size());

            avatar.setImageResource(R.drawable.mx_icon_department);
            // Tapping an avatar in the strip deselects the department through this same method,
            // which also restores the checkbox in the list row.
            avatar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    handleSelectedView(false, department, selectIcon);
                }
            });

            selectedContacts.put("department" + String.valueOf(department.getDept_id()), department);
            selectedViews.put("department" + String.valueOf(department.getDept_id()), avatar);

            scrollToEnd();
        } else {
            selectIcon.setImageResource(R.drawable.mx_icon_checkbox_normal);
            selectedContacts.remove("department" + String.valueOf(department.getDept_id()));

            View avatar = selectedViews.get("department" + String.valueOf(department.getDept_id()));
            if (avatar != null) {
                address_selectd_avatar.removeView(avatar);
                selectedViews.remove("department" + String.valueOf(department.getDept_id()));
            }
        }
        // Hides the soft keyboard so the strip and the finish button are not covered after a pick
        // made while searching.
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        refreshContactSelectedButton();
    }

    /**
     * Person version of the toggle: the same bookkeeping as for departments, but keyed with "user"
     * + id and with the person's avatar loaded into the strip.
     */
    private void handleSelectedView(boolean isCheck, final ContactPeople people, final ImageView selectIcon) {
        if (isCheck) {
            selectIcon.setImageResource(R.drawable.mx_icon_checkbox_selected);

            ImageView avatar = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    getResources().getDimensionPixelSize(R.dimen.mx_common_avatar_mini_size),
                    getResources().getDimensionPixelSize(R.dimen.mx_common_avatar_mini_size));
            layoutParams.setMargins(10, 0, 10, 0);
            avatar.setLayoutParams(layoutParams);
            address_selectd_avatar.addView(avatar, selectedContacts.size());
            // The avatar is loaded asynchronously by the universal image loader with the kit's
            // default avatar options.
            ImageLoader.getInstance().displayImage(people.getAvatar_url(), avatar,
                    ImageDefaults.avatarDisplayOptions, ImageDefaults.avatarLoadingListener);
            avatar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Deselecting from the strip passes the original row's icon, which may now
                    // belong to a recycled list row if the list scrolled since the pick.
                    handleSelectedView(false, people, selectIcon);
                }
            });

            selectedContacts.put("user" + String.valueOf(people.getPerson_id()), people);
            selectedViews.put("user" + String.valueOf(people.getPerson_id()), avatar);

            scrollToEnd();
        } else {
            selectIcon.setImageResource(R.drawable.mx_icon_checkbox_normal);
            selectedContacts.remove("user" + String.valueOf(people.getPerson_id()));

            View avatar = selectedViews.get("user" + String.valueOf(people.getPerson_id()));
            if (avatar != null) {
                address_selectd_avatar.removeView(avatar);
                selectedViews.remove("user" + people.getPerson_id());
            }
        }
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        refreshContactSelectedButton();
    }

    /**
     * Used when share mode finishes with exactly one pick. Only person picks become targets; with
     * one person the existing one-to-one conversation is reused or a local draft is created, then
     * the content is sent. If the single pick is a department, no person is left and the flags are
     * reset so the button works again.
     */
    private void handleShareContent() {
        List<WBPersonPO> persons = new ArrayList<WBPersonPO>();
        for (Map.Entry<String, IContact> item : selectedContacts.entrySet()) {
            IContact contact = item.getValue();
            if (contact.getContactType() == IContact.ContactType.PEOPLE) {
                ContactPeople people = (ContactPeople) contact;
                WBPersonPO po = new WBPersonPO();
                this.cloneContactToWBPerson(people, po);
                persons.add(po);
            }
        }
        AccountManager.getInstance().setSelectedPersons(persons);
        if (persons.size() == 1) {
            // 查找已有的单聊会话，没有则在本地新建一个
            mShareConversation = ConversationStore.getInstance(this).findConversation(
                    persons.get(0).getId(), currentUserInfo.getCurrentIdentity().getId(), null);
            if (mShareConversation == null) {
                mShareConversation = new Conversation();
                // The new conversation is a local draft, not multi-user, with the current user as
                // both creator and owner and the picked person as the only other participant.
                mShareConversation.setDraft("true");
                mShareConversation.setTop_at("");
                mShareConversation.setInterlocutor_user_ids(String.valueOf(persons.get(0).getId()));
                mShareConversation.setMulti_user(Boolean.FALSE.toString());
                mShareConversation.setCreator_id(currentUserInfo.getCurrentIdentity().getId());
                mShareConversation.setUpdate_at(String.valueOf(System.currentTimeMillis()));
                mShareConversation.setCurrent_user_id(currentUserInfo.getCurrentIdentity().getId());
                // The conversation id comes from the object's hash code, and the database row id
                // returned by insertConversation is stored separately.
                mShareConversation.setConversation_id(mShareConversation.hashCode());
                int id = ConversationStore.getInstance(this).insertConversation(mShareConversation);
                mShareConversation.setId(id);
                CommonUtils.notifyConversationChanged(this);
            }
            sendShareMessage();
        } else {
            isSendingShare = false;
            isSelectBtnEnable = true;
        }
    }

    /**
     * Refreshes everything that depends on the top state: listeners, search bar visibility,
     * header, index bar and scroll position. initDataByCurrentState calls it after every load.
     */
    private void handleViewStateChange() {
        addListClickListener();
        if (stateStack.peek() == CONTACT_STATE.RECENT) {
            // 只有最近列表隐藏查询框
            search_layout.setVisibility(View.GONE);
        } else {
            search_layout.setVisibility(View.VISIBLE);
        }

        // 进入公司列表时还原直接搜索状态
        if (stateStack.peek() == CONTACT_STATE.COMPANY) {
            // Entering the tree ends any direct search started from the main list, so later
            // renders use the COMPANY state from the stack.
            isDirectCompanySearch = false;
        }

        // 设置主页面联系人相关的索引数据
        if (currentType == TYPE_CONTACT_NORMAL) {
            if (stateStack.peek() == CONTACT_STATE.MAIN) {
                if (contactManager.getHeaderView() != null) {
                    showCustomHeader();
                } else {
                    showDefaultHeader();
                }
                // Records the first position of each index letter. Only person rows give a letter,
                // so all option rows share a null key pointing at the first option. Example: three
                // options followed by people whose letters are A, A, B give null to 0, A to 3, B
                // to 5.
                indexSelector.clear();
                for (int i = 0; i < allData.size(); i++) {
                    IContact contact = allData.get(i);
                    String pinyin = null;
                    switch (contact.getContactType()) {
                        case PEOPLE:
                            pinyin = TextUtils2.getIndexLetter(((ContactPeople) contact).getShort_pinyin());
                            break;
                        default:
                            break;
                    }

                    if (!indexSelector.keySet().contains(pinyin)) {
                        indexSelector.put(pinyin, i);
                    }
                }
                showIndexBar();
            } else {
                showDefaultHeader();
            }
        }
        // Clearing the box would trigger the TextWatcher, so the flag is lowered first and that
        // clear does not start another reload.
        if (searchView != null) {
            isNeedPerformSearch = false;
            searchView.setText("");
        }
        // Posted so the scroll to the top runs after the adapter's pending layout; called directly
        // it could act on the old rows.
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                listView.setSelection(0);
            }
        });
    }

    private void hiddenIndexBar() {
        indexBar.setVisibility(View.GONE);
    }

    /**
     * Loads the source data for the top state and then rebuilds the view. The tree load is
     * asynchronous, so prepareViewData here briefly shows the old companyData until the request's
     * own callback replaces it.
     */
    private void initDataByCurrentState() {
        nodata.setVisibility(View.GONE);

        switch (stateStack.peek()) {
            case MAIN:
                initOptionData();
                loadMainPeopleData();
                break;
            case COMPANY:
                initPeopleAndDeptList();
                break;
            case RECENT:
                loadRecentData();
                break;
            default:
                break;
        }

        prepareViewData(false);
        handleViewStateChange();

    }

    private void initHeaderView() {
        // The external header is attached only once, and only if the container is empty; it is
        // first detached from any earlier parent because an Android view can have only one parent.
        if ((contactManager.getHeaderView() != null) && (customHeader.getChildCount() < 1)) {
            customHeader.removeAllViews();
            View headerView = contactManager.getHeaderView();
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            if (headerView.getParent() != null) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            customHeader.addView(headerView, layoutParams);
        }
    }

    /**
     * Builds the option rows in a fixed order: services (browse mode and when enabled in the kit
     * configuration), the company tree (when enabled in the configuration), then group chats
     * (browse mode only).
     */
    private void initOptionData() {
        optionData.clear();
        if (currentType == TYPE_CONTACT_NORMAL && MXKit.getInstance().getKitConfiguration().isContactOcu()) {
            ContactOption option = new ContactOption(IContact.ContactType.OPTION_SERVICE);
            option.setName(getResources().getString(R.string.mx_service_contact));
            optionData.add(option);
        }
        if (MXKit.getInstance().getKitConfiguration().isContactCompany()) {
            ContactOption option = new ContactOption(IContact.ContactType.OPTION_COMPANY);
            option.setName(getResources().getString(R.string.mx_all_person_contact));
            optionData.add(option);
        }
        if (currentType == TYPE_CONTACT_NORMAL) {
            ContactOption option = new ContactOption(IContact.ContactType.OPTION_MULTICHAT);
            option.setName(getResources().getString(R.string.mx_multi_chat));
            optionData.add(option);
        }
    }

    /**
     * Starts the tree from a blank root department whose id is whatever the ContactDepartment
     * constructor leaves, named with the root string, and requests its first page with both
     * cursors at -1.
     */
    private void initPeopleAndDeptList() {
        deptStack.clear();
        // 初始化一个空白部门信息作为部门列表的根目录
        ContactDepartment department = new ContactDepartment(IContact.ContactType.DEPARTMENT);
        // 设置根目录的显示名称
        department.setFull_name(getString(R.string.mx_default_dept_root));
        if (department != null) {
            deptStack.push(department);
            loadPersonAndDeptData(-1, -1, department.getDept_id());
            handleDepartmentTitle();
        }
    }

    /**
     * Search-user mode opens directly in the tree with nothing below it, which is why backing out
     * of its root finishes the screen; every other mode starts on the main list.
     */
    private void initStack() {
        stateStack.clear();
        if (currentType == TYPE_CONTACT_SEARCH_USER) {
            stateStack.push(CONTACT_STATE.COMPANY);
        } else {
            stateStack.push(CONTACT_STATE.MAIN);
        }
    }

    /**
     * Sets up the default title bar for every mode except browse mode on the main list: title text
     * by mode, searchbar top margin, back button, and the finish button for multi-choice modes.
     */
    private void initSystemTitle() {
        showDefaultHeader();

        if (currentType == TYPE_CONTACT_MULTI_CHOICE_FORGROUP) {
            ((TextView) findViewById(R.id.title)).setText(R.string.mx_contact_new_group_title);
        } else if (currentType == TYPE_CONTACT_MULTI_CHOICE || currentType == TYPE_CONTACT_MULTI_CHOICE_FORMAIL
                || currentType == TYPE_CONTACT_MULTI_CHOICE_FORSHARE || currentType == TYPE_CONTACT_SINGLE_CHOICE) {
            if (selectUserTitle == null || "".equals(selectUserTitle)) {
                // 如果没有传递title值，取默认的title
                ((TextView) findViewById(R.id.title)).setText(R.string.mx_contact_choice);
            } else {
                // 传递title值，替换相应字段
                ((TextView) findViewById(R.id.title)).setText(selectUserTitle);
            }
        } else {
            ((TextView) findViewById(R.id.title)).setText(R.string.mx_contact);
        }
        // The top margin pushes the search bar and list below the default title bar.
        int marginTop = (int) getResources().getDimension(R.dimen.mx_contact_searchbar_space_margin_top); // 获取上边距
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rp.setMargins(0, marginTop, 0, 0);
        searchbar_and_contact_list.setLayoutParams(rp);

        leftbutton = (ImageButton) findViewById(R.id.title_left_button);
        leftbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleBackKey();
            }
        });

        address_select_finish_btn = (Button) findViewById(R.id.address_select_finish_btn);
        switch (currentType) {
            case TYPE_CONTACT_MULTI_CHOICE:
            case TYPE_CONTACT_MULTI_CHOICE_FORSHARE:
            case TYPE_CONTACT_MULTI_CHOICE_FORGROUP:
            case TYPE_CONTACT_MULTI_CHOICE_FORMAIL:
                contact_select_layout.setVisibility(View.VISIBLE);
                refreshContactSelectedButton();
                address_select_finish_btn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The flag is lowered before any work so a second tap during a network
                        // request does nothing.
                        if (isSelectBtnEnable) {
                            isSelectBtnEnable = false;
                            if (currentType == TYPE_CONTACT_MULTI_CHOICE_FORGROUP) {
                                // New-group mode requires a non-blank group name but allows an
                                // empty selection, matching refreshContactSelectedButton, which
                                // keeps the button enabled in this mode.
                                if ("".equals(new_group_name.getText().toString().trim())) {
                                    CommonUtils.showToastById(MXContactsActivity.this, R.string.mx_message_group_name_null, Toast.LENGTH_SHORT);
                                    isSelectBtnEnable = true;
                                } else {
                                    resultCode = Activity.RESULT_OK;
                                    sendMultiResult(selectedContacts);
                                }
                            } else {
                                if (!selectedContacts.isEmpty()) {
                                    // A share with exactly one pick goes through
                                    // handleShareContent to reuse or create a one-to-one
                                    // conversation; any other selection goes through
                                    // sendMultiResult.
                                    if (selectedContacts.size() == 1
                                            && currentType == TYPE_CONTACT_MULTI_CHOICE_FORSHARE) {
                                        isSendingShare = true;
                                        handleShareContent();
                                    } else {
                                        resultCode = Activity.RESULT_OK;
                                        sendMultiResult(selectedContacts);
                                    }
                                }
                            }
                        }
                    }

                });
                break;
        }
    }

    /**
     * Inflates the layout, looks up every view, and wires the search box, its clear icon and the
     * debounced searchHandler before choosing the header.
     */
    private void initView() {
        layout_2 = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.mx_tab_contacts, null);
        setContentView(layout_2);
        searchbar_and_contact_list = (RelativeLayout) findViewById(R.id.searchbar_and_contact_list);
        nodata = (ImageView) findViewById(R.id.nodata);
        firstloading = (ProgressBar) findViewById(R.id.firstloading);
        listView = (ListView) findViewById(R.id.contact_list);
        search_layout = (LinearLayout) findViewById(R.id.search_layout);
        contact_select_layout = (LinearLayout) findViewById(R.id.contact_select_layout);
        address_selectd_avatar = (LinearLayout) findViewById(R.id.address_selectd_avatar);
        address_selectd_scroll = (HorizontalScrollView) findViewById(R.id.address_selectd_scroll);
        deptTitle = (TextView) findViewById(R.id.deptTitle);
        indexBar = (LinearLayout) findViewById(R.id.index_bar);
        indexContainer = (LinearLayout) findViewById(R.id.index);
        show_head_toast_text = (TextView) findViewById(R.id.show_head_toast_text);
        searchView = (EditText) findViewById(R.id.searchName);
        customHeader = (RelativeLayout) layout_2.findViewById(R.id.custom_header);
        defaultHeaderView = (RelativeLayout) findViewById(R.id.default_header);

        // NEXT and DONE are consumed so the keyboard action does not move focus or close anything;
        // the search itself is started by the TextWatcher.
        searchView.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                } else {
                    return false;
                }
                return true;
            }
        });

        searchView.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptied text cancels pending searches and resets the in-flight count. In the
                // tree the current department is reloaded straight away; on the main list an empty
                // keyword is posted without delay so searchHandler runs initDataByCurrentState.
                if (s.toString().trim().length() == 0) {
                    removeIcon.setVisibility(View.GONE);
                    searchRefCount = 0;
                    searchHandler.removeMessages(0);

                    if (stateStack.peek() == CONTACT_STATE.COMPANY) {
                        if (isNeedPerformSearch) {
                            loadPersonAndDeptData(-1, -1, deptStack.peek().getDept_id());
                        }
                    } else if (stateStack.peek() == CONTACT_STATE.MAIN) {
                        if (isNeedPerformSearch) {
                            isDirectCompanySearch = false;
                            // 当搜索内容为空时直接交给处理函数处理
                            Message msg = searchHandler.obtainMessage(0, s.toString());
                            searchHandler.sendMessage(msg);
                        }
                    }
                } else {
                    removeIcon.setVisibility(View.VISIBLE);
                    // Debounce: a change less than 500 ms after the previous one cancels the
                    // pending search, and the new keyword is posted with a 500 ms delay. Example:
                    // typing "a" at 0 ms and "ab" at 300 ms drops the first message, and "ab" is
                    // searched at 800 ms.
                    long tempTime = System.currentTimeMillis();
                    if (tempTime - searchTimestamp < 500) {
                        searchHandler.removeMessages(0);
                    }
                    searchTimestamp = tempTime;
                    Message msg = searchHandler.obtainMessage(0, s.toString());
                    searchHandler.sendMessageDelayed(msg, 500L);
                }
                // Set again after every change, so only the single clear made by
                // handleViewStateChange is skipped.
                isNeedPerformSearch = true;
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }

        });

        removeIcon = (ImageView) findViewById(R.id.remove_icon);
        removeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Clearing the box through the TextWatcher reloads the list; the counter is reset
                // again here after that reload.
                nodata.setVisibility(View.GONE);
                searchView.setText("");
                searchRefCount = 0;
            }
        });

        // Runs on the UI thread. An empty keyword reloads the current state, and a non-empty one
        // starts a remote search; the task only moves through the executor and posts its work back
        // to the UI thread.
        searchHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                final String keyword = (String) msg.obj;
                if (keyword == null || keyword.trim().length() == 0) {
                    initDataByCurrentState();
                } else {
                    mExecutor.submit(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 如果是一级菜单那么设置一个状态
                                        if (stateStack.peek() == CONTACT_STATE.MAIN) {
                                            // A search typed on the main list shows company-wide
                                            // results on that same screen, so prepareViewData
                                            // switches it to company rows.
                                            isDirectCompanySearch = true;
                                        }
                                        // Counted before the request, so paging stays off and the
                                        // spinner stays on until every search in flight has
                                        // answered.
                                        searchRefCount++;

                                        companyData.clear();
                                        firstloading.setVisibility(View.VISIBLE);

                                        // At the root (stack size 0 or 1) the search covers
                                        // everything, with -1 as the scope; inside a subdepartment
                                        // it is scoped to the top department's id.
                                        int deptId = !(deptStack.size() > 1) ? -1 : deptStack.peek().getDept_id();
                                        service.searchContacts(keyword, deptId, new ApiCallback(
                                                MXContactsActivity.this) {

                                            @Override
                                            public void success(Object data) {
                                                searchRefCount--;
                                                if (searchRefCount == 0) {
                                                    firstloading.setVisibility(View.GONE);
                                                }
                                                List<IContact> contacts = (List<IContact>) data;
                                                // Each response replaces the whole list, so when
                                                // searches overlap, the one that answers last
                                                // decides what is shown.
                                                companyData.clear();
                                                companyData.addAll(contacts);

                                                showDefaultHeader();
                                                if (companyData.isEmpty()) {
                                                    if (stateStack.peek() == CONTACT_STATE.COMPANY) {
                                                        nodata.setVisibility(View.VISIBLE);
                                                    }
                                                } else {
                                                    nodata.setVisibility(View.GONE);
                                                }
                                                // Search results are not paged, so scrolling to the
                                                // end must not append tree pages to them.
                                                isNeedContinueLoad = false;
                                                prepareViewData(true);
                                            }

                                            public void failure(MXError error) {
                                                super.failure(error);
                                                searchRefCount--;
                                                if (searchRefCount == 0) {
                                                    firstloading.setVisibility(View.GONE);
                                                }
                                            }

                                        });
                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        };

        // Browse mode on the main list uses the host's custom header, and all other cases use the
        // system title bar with the mode's buttons.
        if (currentType == TYPE_CONTACT_NORMAL && stateStack.peek() == CONTACT_STATE.MAIN) {
            showCustomHeader();
        } else {
            initSystemTitle();
        }

        // New-group mode shows the group name field that initSystemTitle's finish handler
        // validates and sendMultiResult returns.
        if (currentType == TYPE_CONTACT_MULTI_CHOICE_FORGROUP) {
            new_group_layout = (LinearLayout) findViewById(R.id.new_group_layout);
            new_group_layout.setVisibility(View.VISIBLE);
            new_group_name = (EditText) findViewById(R.id.new_group_name);
            new_group_hint = (TextView) findViewById(R.id.new_group_hint);
            new_group_hint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 读取第一次进入联系人模块的主界面时需要显示的联系人数据
     */
    private void loadMainPeopleData() {
        // Shows the locally stored personal contacts at once. A server sync runs only the first
        // time, and only if the network is up and CommonUtils says a sync is needed; after a
        // successful sync isInitLoaded is true, so the reload it triggers reads local data without
        // syncing again.
        boolean isOnline = CommonUtils.needSyncPersonalContacts(this);
        List<ContactPeople> peoples = service.getLocalPersonalContacts(this, currentUserInfo.getCurrentIdentity().getId());
        personalPeopleData.clear();
        personalPeopleData.addAll(peoples);
        if (!isInitLoaded && CommonUtils.isNetworkAvailable(this) && isOnline) {
            requestPersonalPeopleData(peoples);
        } else {
            isInitLoaded = true;
        }
    }

    /**
     * 分页加载公司列表
     */
    private void loadPersonAndDeptData(final int lastDeptId, final int lastPersonId, final int deptId) {
        firstloading.setVisibility(View.VISIBLE);
        service.loadPersonAndDept(lastDeptId, lastPersonId, deptId, isAllDept, new ApiCallback(MXContactsActivity.this) {

            @SuppressWarnings("unchecked")
            @Override
            public void success(Object data) {
                firstloading.setVisibility(View.GONE);
                // An empty deptStack means the user has left the tree, so a late response is
                // ignored.
                if (!deptStack.isEmpty()) {
                    if (data != null) {
                        List<IContact> contacts = (List<IContact>) data;
                        if (contacts == null || contacts.isEmpty()) {
                            companyData.clear();
                            if (stateStack.peek() == CONTACT_STATE.COMPANY) {
                                nodata.setVisibility(View.VISIBLE);
                            }
                            prepareViewData(false);
                            isNeedContinueLoad = false;
                        } else {
                            if (!deptStack.isEmpty()) {
                                // 根据用户返回的数据看是否需要添加到当前列表中，以解决出现快速切换部门时先部门列表再按钮加载可能出现错误数据的问题
                                int currentDeptId = deptStack.peek().getDept_id();
                                // A page is accepted only if its first row's parent is the
                                // department now on top, or if the tree is at its root. Example:
                                // the user opens department 10 and then quickly opens 12 inside
                                // it; the late page for 10 has parent 10 while the top is 12, so
                                // it is dropped.
                                if (deptStack.isEmpty() || currentDeptId == contacts.get(0).getParentDeptID()
                                        || (!deptStack.isEmpty() && deptStack.size() == 1)) {
                                    companyData.clear();
                                    companyData.addAll(contacts);
                                    nodata.setVisibility(View.GONE);
                                    prepareViewData(false);
                                    // A fresh department page starts scrolled to the top, and
                                    // paging is switched on for it.
                                    listView.setSelection(0);
                                    isNeedContinueLoad = true;
                                }
                            }
                        }
                    } else {
                        companyData.clear();
                        if (stateStack.peek() == CONTACT_STATE.COMPANY) {
                            nodata.setVisibility(View.VISIBLE);
                        }
                        prepareViewData(false);
                        isNeedContinueLoad = false;
                    }
                }
            }

            // A failed load stops paging and hides the spinner, after the base callback handles
            // the error.
            public void failure(MXError error) {
                isNeedContinueLoad = false;
                super.failure(error);
                firstloading.setVisibility(View.GONE);
            }
        });
    }

    private void loadPersonDetail(int person_id) {
        CommonUtils.showPersonDetail(this, person_id);
    }

    private void loadRecentData() {
        recentPeopleData.clear();
        // 获得的数据为空时，显示无数据提示
        if (recentPeopleData.isEmpty()) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
        }
    }

    // 准备UI呈现数据，并且对各种类型的视图调用不同的更新操作
    private void prepareViewData(boolean isSearchMode) {
        // allData is cleared and refilled from the source list for the top state; the adapter only
        // sees the change at the notifyDataSetChanged below.
        allData.clear();
        switch (stateStack.peek()) {
            case MAIN:
                // A direct search from the main list shows only company results, without option
                // rows, index bar or long-press removal.
                if (isDirectCompanySearch) {
                    allData.addAll(companyData);
                    hiddenIndexBar();
                    listView.setLongClickable(false);
                    break;
                }
                allData.addAll(optionData);
                // People are sorted in place on every rebuild, so personalPeopleData keeps the
                // order in which it was last shown.
                Collections.sort(personalPeopleData, new PeopleSortComparator());
                allData.addAll(personalPeopleData);
                listView.setLongClickable(true);
                break;
            case COMPANY:
                allData.addAll(companyData);
                hiddenIndexBar();
                break;
            case RECENT:
                allData.addAll(recentPeopleData);
                hiddenIndexBar();
                break;
            default:
                break;
        }

        // During a direct search the adapter is told COMPANY even though the stack says MAIN, so
        // the rows are drawn as company results.
        if (isDirectCompanySearch) {
            adapter.setState(CONTACT_STATE.COMPANY);
        } else {
            adapter.setState(stateStack.peek());
        }
        adapter.setSearchMode(isSearchMode);
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the pick count in the button label and enables the button only when something is
     * picked; new-group mode keeps it enabled, and its own name check runs on tap.
     */
    private void refreshContactSelectedButton() {
        int count = selectedContacts.size();
        address_select_finish_btn.setText(String.format(getString(R.string.mx_ok_number), selectedContacts.size()));

        if (count == 0) {
            address_select_finish_btn.setEnabled(false);
        } else {
            address_select_finish_btn.setEnabled(true);
        }
        if (currentType == TYPE_CONTACT_MULTI_CHOICE_FORGROUP) {
            address_select_finish_btn.setEnabled(true);
        }
    }

    // 请求当局用户的个人联系人信息
    private void requestPersonalPeopleData(List<ContactPeople> existedPeoples) {
        firstloading.setVisibility(View.VISIBLE);
        List<String> peopleIDStr = new ArrayList<String>();
        // 只有存在历史联系人的情况下才需要将本地联系人Id数组传递
        if (existedPeoples != null && !existedPeoples.isEmpty()) {
            for (ContactPeople p : existedPeoples) {
                peopleIDStr.add(String.valueOf(p.getPerson_id()));
            }
        }
        service.syncPersonalContacts(currentUserInfo.getCurrentIdentity().getId(), peopleIDStr,
                new ApiCallback(MXContactsActivity.this) {

                    @Override
                    public void success(Object data) {
                        firstloading.setVisibility(View.GONE);
                        CommonUtils.markPersonalContactsSynced(mContext);
                        isInitLoaded = true;
                        initDataByCurrentState();
                    }

                    public void failure(MXError error) {
                        super.failure(error);
                        firstloading.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Delayed 10 ms so the newly added avatar has been measured. The scroll offset is the strip's
     * content width minus the visible width, floored at zero. Example: 500 pixels of avatars in a
     * 320-pixel view scroll to 180.
     */
    private void scrollToEnd() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    int offset = address_selectd_avatar.getMeasuredWidth() - address_selectd_scroll.getWidth();
                    if (offset < 0) {
                        offset = 0;
                    }
                    address_selectd_scroll.scrollTo(offset, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 10L);
    }

    /**
     * Converts the picks into results. People become WBPersonPO entries and departments are
     * collected separately, and the id list starts with the current user's id followed by each
     * picked person. Example: the user 7 picking 12 and 15 gives "7,12,15".
     */
    private void sendMultiResult(Map<String, IContact> selectedContacts) {
        List<WBPersonPO> persons = new ArrayList<WBPersonPO>();
        final List<ContactDepartment> departments = new ArrayList<ContactDepartment>();
        final StringBuffer ids = new StringBuffer(String.valueOf(currentUserInfo.getCurrentIdentity().getId()));
        for (Map.Entry<String, IContact> item : selectedContacts.entrySet()) {
            IContact contact = item.getValue();
            if (contact.getContactType() == IContact.ContactType.PEOPLE) {
                ContactPeople people = (ContactPeople) contact;
                WBPersonPO po = new WBPersonPO();
                this.cloneContactToWBPerson(people, po);
                persons.add(po);
                ids.append(",").append(po.getId());
            } else if (contact.getContactType() == IContact.ContactType.DEPARTMENT) {
                departments.add((ContactDepartment) contact);
            }
        }
        // The picked persons are stored in AccountManager on every path, including ones that later
        // fail.
        AccountManager.getInstance().setSelectedPersons(persons);
        if (isForConversation && !isInviteConversation) {
            // For a new conversation one person is returned as a single-person result without
            // creating anything; the caller opens the one-to-one chat itself.
            if (persons.size() == 1) {
                resultIntent.putExtra(SELECT_PEOPLE_FOR_CONVERSATION_RESULT_TYPE_KEY, SINGLE_CHOICE_RESULT_PERSON_KEY);
                resultIntent.putExtra(SINGLE_CHOICE_RESULT_PERSON_KEY, persons.get(0));
                MXContactsActivity.this.setResult(resultCode, resultIntent);
                MXContactsActivity.this.finish();
            } else {
                // Creating a group conversation needs the network; without it the button is
                // re-enabled and nothing changes.
                if (!CommonUtils.isNetworkAvailable(this)) {
                    CommonUtils.showToast(this, "网络状态不可用，请稍候重试", Toast.LENGTH_SHORT);
                    isSelectBtnEnable = true;
                    return;
                }
                String arrayStr = ids.toString();
                firstloading.setVisibility(View.VISIBLE);
                new ReadReceiptRequest().createConversation(arrayStr, new ApiCallback(this) {

                    @Override
                    public void failure(MXError error) {
                        super.failure(error);
                        firstloading.setVisibility(View.GONE);
                        isSelectBtnEnable = true;
                    }

                    public void success(Object data) {
                        if (data != null) {
                            // In share mode the created conversation becomes the share target and
                            // the content is sent; the send callback closes the screen. Otherwise
                            // the conversation is returned to the caller.
                            if (currentType == TYPE_CONTACT_MULTI_CHOICE_FORSHARE) {
                                MXContactsActivity.this.mShareConversation = (Conversation) data;
                                MXContactsActivity.this.isSendingShare = true;
                                sendShareMessage();
                            } else {
                                resultIntent.putExtra(
                                        SELECT_PEOPLE_FOR_CONVERSATION_RESULT_TYPE_KEY,
                                        MULTI_CHOICE_RESULT_PERSON_KEY);
                                resultIntent.putExtra(MULTI_CHOICE_RESULT_PERSON_KEY,
                                        (Conversation) data);
                                MXContactsActivity.this.setResult(resultCode, resultIntent);
                                CommonUtils.notifyConversationChanged(MXContactsActivity.this);
                                MXContactsActivity.this.finish();
                                firstloading.setVisibility(View.GONE);
                            }
                        } else {
                            CommonUtils.showToast(MXContactsActivity.this, "创建会话失败，请稍候重试", Toast.LENGTH_SHORT);
                            firstloading.setVisibility(View.GONE);
                            isSelectBtnEnable = true;
                        }
                    }
                });
            }
        } else {
            // Plain multi-choice result: the person list, any callbackIndex echoed back from the
            // request, the group name in new-group mode, and departments when department selection
            // is on.
            resultIntent.putExtra(MULTI_CHOICE_RESULT_PERSON_KEY, (Serializable) persons);

            String callbackIndex = getIntent().getStringExtra("callbackIndex");
            if (callbackIndex != null && !"".equals(callbackIndex)) {
                resultIntent.putExtra("callbackIndex", callbackIndex);
            }

            if (currentType == TYPE_CONTACT_MULTI_CHOICE_FORGROUP) {
                resultIntent.putExtra(NEW_GROUP_NAME_RESULT_KEY, new_group_name.getText().toString());
            }
            if (departmentSelectEnable) {
                resultIntent.putExtra(MULTI_CHOICE_RESULT_DEPARTMENT_KEY, (Serializable) departments);
            }
            MXContactsActivity.this.setResult(resultCode, resultIntent);
            MXContactsActivity.this.finish();
        }
    }

    private void sendShareImageContent(final Uri data) {
        String imagePath = null;
        if ((data.toString()).startsWith("file://")) {
            imagePath = CommonUtils.compressImage(data.toString().replaceAll("file://", ""));
        } else if (data.toString().startsWith("content://")) {
            Cursor c = managedQuery(Uri.parse(data.toString()), new String[]{"_data"}, null, null, null);
            String columnPath = null;
            if (c.moveToFirst()) {
                columnPath = c.getString(c.getColumnIndexOrThrow("_data"));
            }
            if (columnPath != null && !"".equals(columnPath)) {
                imagePath = CommonUtils.compressImage(columnPath);
            }
        }

        if (imagePath != null) {
            ConversationMessage message = new ConversationMessage();
            if (mShareConversation != null) {
                message.setConversation_id(mShareConversation.getConversation_id());
            }
            // The thumbnail points at the compressed local file so the chat can show the image
            // before the upload finishes.
            message.setThumbnail_url("file://" + imagePath);
            List<UploadFile> files = new ArrayList<UploadFile>();
            UploadFile file = new UploadFile(new File(imagePath));
            // The upload gets a timestamp-based .jpg file name instead of the file's own name.
            file.setFileName(System.currentTimeMillis() + ".jpg");
            files.add(file);
            message.setUploadFiles(files);
            message.setCurrent_user_id(mShareConversation.getCurrent_user_id());
            message.setSender_id(mShareConversation.getCurrent_user_id());
            message.setCreated_at(String.valueOf(System.currentTimeMillis()));
            message.setMessageSendState(1);
            message.setMessage_type("image");
            message.setMessage_id(message.hashCode());
            if (mShareConversation != null) {
                handleLocalMessage(message, mShareConversation);
                MessageSender.getInstance().sendImageMessage(this, mShareConversation, message);
            }
        } else {
            isSendingShare = false;
        }
    }

    /**
     * Sends the shared data held by AccountManager into mShareConversation according to
     * shareContentType: 0 sends text, 1 one image, 2 a list of images, 4 a share link. Counters
     * are set before sending so the callback can tell when the last send has succeeded.
     */
    private void sendShareMessage() {
        switch (shareContentType) {
            case 0:
                String text = (String) AccountManager.getInstance().getShareData();
                ConversationMessage conversationMessage = new ConversationMessage();
                conversationMessage.setConversation_id(mShareConversation.getConversation_id());
                conversationMessage.setBody_text(text);
                conversationMessage.setCurrent_user_id(mShareConversation.getCurrent_user_id());
                conversationMessage.setSender_id(mShareConversation.getCurrent_user_id());
                conversationMessage.setCreated_at(String.valueOf(System.currentTimeMillis()));
                conversationMessage.setMessageSendState(1);
                conversationMessage.setMessage_type("text_message");
                conversationMessage.setMessage_id(conversationMessage.hashCode());
                shareMessageCount = 1;
                shareMessageSum = 0;
                handleLocalMessage(conversationMessage, mShareConversation);
                MessageSender.getInstance().sendTextMessage(this, mShareConversation, conversationMessage,
                        shareMessageCallbBack);
                break;
            case 1:
                Uri data = (Uri) AccountManager.getInstance().getShareData();
                shareMessageCount = 1;
                shareMessageSum = 0;
                sendShareImageContent(data);
                break;
            case 2:
                List<Uri> uris = (List<Uri>) AccountManager.getInstance().getShareData();
                // One expected success per image. Example: three Uris set the count to 3, and the
                // screen closes or asks for confirmation after the third success.
                shareMessageCount = uris.size();
                shareMessageSum = 0;
                for (int i = 0; i < uris.size(); i++) {
                    sendShareImageContent(uris.get(i));
                }
                break;
            case 4:
                ConversationMessage conversationMessage3 = new ConversationMessage();
                // The link from the intent is turned into the message's share graph JSON before
                // the conversation fields are filled in.
                conversationMessage3.setShareLink(link);
                conversationMessage3.convertShareGraphJson();
                if (mShareConversation != null) {
                    conversationMessage3.setConversation_id(mShareConversation.getConversation_id());
                    conversationMessage3.setCurrent_user_id(mShareConversation.getCurrent_user_id());
                    conversationMessage3.setSender_id(mShareConversation.getCurrent_user_id());
                    conversationMessage3.setCreated_at(String.valueOf(System.currentTimeMillis()));
                    conversationMessage3.setMessageSendState(1);
                    conversationMessage3.setMessage_type("share_link");
                    conversationMessage3.setMessage_id(conversationMessage3.hashCode());
                    handleLocalMessage(conversationMessage3, mShareConversation);
                    MessageSender.getInstance().sendShareLinkMessage(this, mShareConversation, conversationMessage3,
                            shareMessageCallbBack);
                }
                break;
        }
    }

    /**
     * Returns the department under the single-department key with whatever resultCode is current,
     * then closes.
     */
    private void sendSingleResult(ContactDepartment dept) {
        resultIntent.putExtra(SINGLE_CHOICE_RESULT_DEPARTMENT_KEY, dept);
        MXContactsActivity.this.setResult(resultCode, resultIntent);
        MXContactsActivity.this.finish();

    }

    /**
     * Returns the person both in the result intent and through AccountManager.setSelectedPerson,
     * echoes any callbackIndex from the request, then closes.
     */
    private void sendSingleResult(ContactPeople people) {
        WBPersonPO po = new WBPersonPO();
        this.cloneContactToWBPerson(people, po);
        resultIntent.putExtra(SINGLE_CHOICE_RESULT_PERSON_KEY, po);

        String callbackIndex = getIntent().getStringExtra("callbackIndex");
        if (callbackIndex != null && !"".equals(callbackIndex)) {
            resultIntent.putExtra("callbackIndex", callbackIndex);
        }

        AccountManager.getInstance().setSelectedPerson(po);
        MXContactsActivity.this.setResult(resultCode, resultIntent);
        MXContactsActivity.this.finish();
    }

    /**
     * Attaches the host's header if it is not attached yet, and swaps it in for the default title
     * bar.
     */
    private void showCustomHeader() {
        initHeaderView();
        customHeader.setVisibility(View.VISIBLE);
        defaultHeaderView.setVisibility(View.GONE);
    }

    private void showDefaultHeader() {
        customHeader.setVisibility(View.GONE);
        defaultHeaderView.setVisibility(View.VISIBLE);
        // The back button is looked up and rebound every time the default header is shown.
        leftbutton = (ImageButton) findViewById(R.id.title_left_button);
        leftbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackKey();
            }
        });
    }

    /**
     * The bar is made INVISIBLE rather than GONE so it keeps its layout height. Each label's
     * height is that height divided by the 27 letters. Example: 540 pixels give 20 per label. A
     * height of zero means the bar has not been laid out yet, so the method tries again one second
     * later.
     */
    private void showIndexBar() {
        indexBar.setVisibility(View.INVISIBLE);
        indexHeight = indexBar.getHeight() / indexData.length;
        if (indexHeight > 0) {
            indexBar.setVisibility(View.VISIBLE);
            getIndexView();
        } else {
            // 索引栏尚未完成测量时稍后重试
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showIndexBar();
                }
            }, 1000L);
        }
    }

    /**
     * 处理列表项发出的拨号消息
     */
    class ContactListHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Message what 0 carries the row position as a string in obj; the row's call_phones
            // value holds numbers separated by semicolons.
            switch (msg.what) {
                case 0:
                    String phones = ((ContactPeople) allData.get(Integer.parseInt((String) msg.obj))).getCall_phones();
                    if (phones != null && !"".equals(phones)) {
                        String[] numbers = phones.split(";");
                        // A single number is dialed directly when no dial prefix is configured or
                        // TextUtils2 says the number needs none; otherwise the menu lets the user
                        // choose. ACTION_DIAL only opens the dialer with the number filled in and
                        // places no call.
                        if (numbers.length == 1) {
                            String dialPlus = getString(R.string.mx_config_dial_plus);
                            // 未配置拨号前缀或号码无需前缀时直接拨打，否则弹出号码菜单
                            if (dialPlus == null || "".equals(dialPlus) || !TextUtils2.needsDialPlus(numbers[0])) {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + numbers[0]));// 调用拨打电话界面，不做任何操作
                                startActivity(intent);
                            } else {
                                popMenu = new PhoneNumberPopupMenu(MXContactsActivity.this, numbers);
                                if (!popMenu.isShowing()) {
                                    popMenu.showAtLocation(searchbar_and_contact_list, Gravity.BOTTOM, 0, 0);
                                }
                            }
                        } else if (numbers.length > 1) {
                            popMenu = new PhoneNumberPopupMenu(MXContactsActivity.this, numbers);
                            if (!popMenu.isShowing()) {
                                popMenu.showAtLocation(searchbar_and_contact_list, Gravity.BOTTOM, 0, 0);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * States kept on stateStack: the main list with options and personal contacts, the company
     * department tree, and the recent list.
     */
    public enum CONTACT_STATE {
        MAIN, COMPANY, RECENT
    }

    // 网络切换回调函数，重新获取用户当前网络Id，并清空通信录数据刷新界面
    protected void netWorkChange(int netId) {
        // Reloads the account; if there is no identity it does nothing. Otherwise it takes the new
        // network id, forces personal contacts to sync again and reloads the current state from
        // scratch. The netId argument is not read.
        currentUserInfo = AccountManager.getInstance().getCurrentUser();
        if (currentUserInfo == null || currentUserInfo.getCurrentIdentity() == null) {
            return;
        }
        // 切换网络并刷新
        currentNetId = currentUserInfo.getCurrentIdentity().getNetwork_id();
        isInitLoaded = false;
        CommonUtils.resetPersonalContactsSync(this);
        isDirectCompanySearch = false;
        this.initDataByCurrentState();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here; its result comes from handleBackKey, and other keys
        // go to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:// 处理返回键按下事件
                // 如果是一级目录点击返回，结束页面，如果是二级目录点击返回，并且是二级目录处于搜索状态，则取消搜索结果，如果不是搜索状态则返回到一级目录
                return handleBackKey();
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        // While paused, the screen is no longer the manager's active contacts screen and gets no
        // network switch callbacks.
        if (contactManager != null) {
            contactManager.clearContactsActivity();
            contactManager.setNetworkSwitchListener(null);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (contactManager != null) {
            // Registers this screen with the contact manager on every resume, so network switches
            // reach netWorkChange while it is in front.
            contactManager.setContactsActivity(this);
            contactManager.setNetworkSwitchListener(new MXUIEngine.NetworkSwitchListener() {
                @Override
                public void switchNetwork(int networkId) {
                    netWorkChange(networkId);
                }
            });
        }

        currentUserInfo = AccountManager.getInstance().getCurrentUser();
        if (currentUserInfo == null || currentUserInfo.getCurrentIdentity() == null) {
            return;
        }

        // The network changed while the screen was away, so its data belongs to the old network
        // and is reloaded.
        if (currentNetId != currentUserInfo.getCurrentIdentity().getNetwork_id()) {
            netWorkChange(currentNetId);
        }

        // 当前处于一级目录时通信录有更新才刷新页面
        if (stateStack.peek() == CONTACT_STATE.MAIN
                && CommonUtils.isContactChanged(this, currentUserInfo.getCurrentIdentity().getId())) {
            isDirectCompanySearch = false;
            stateStack.clear();
            stateStack.push(CONTACT_STATE.MAIN);
            deptStack.clear();
            handleDepartmentTitle();
            initDataByCurrentState();
            handleViewStateChange();
            CommonUtils.clearContactChanged(this, currentUserInfo.getCurrentIdentity().getId());
        }
    }

}

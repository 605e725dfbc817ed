/*
 * Shows one person's profile as a view that the host activity embeds: an avatar, one row per
 * detail field from the person record, and buttons to open a private chat or add the person as a
 * contact. The constructor records the follow flag and the current user's id, then init finds the
 * views, hides the buttons on the user's own or an inactive profile, and populate fills the rows
 * and wires the clicks. Opening a chat either reuses the stored private conversation and clears
 * its unread count, or refreshes the person cache and builds a draft conversation. A successful
 * add saves the person locally and finishes the activity.
 */
package com.welbefen.kit.internal.contact;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Browser;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbefen.kit.AccountManager;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.CircleService;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ConversationStore;
import com.welbefen.kit.ImageDefaults;
import com.welbefen.kit.PhoneNumberPopupMenu;
import com.welbefen.kit.R;
import com.welbefen.kit.ReadReceiptRequest;
import com.welbefen.kit.TextUtils2;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.common.bean.UserDetailShow;
import com.welbefen.kit.internal.common.bean.WBPersonExtension;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.contact.ContactPeople;
import com.welbefen.kit.internal.common.bean.contact.IContact;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.im.ConversationActivity;
import com.mx.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ContactDetailAccountScreen extends LinearLayout {

    private CircleService             service             = null;
    private WBPersonExtension         personExtension     = null;
    private View                      content             = null;
    private LinearLayout              detailContent       = null;
    private LinearLayout              detailContentContainer = null;
    private ImageView                 avatar              = null;
    private RelativeLayout            confirmAddLayout    = null;
    private Button                    confirmAddButton    = null;
    private Button                    sendSmsButton       = null;
    /**
     * followed holds the current follow state and initialFollowed the state when the screen was
     * built; isFollowChanged compares the two.
     */
    private boolean                   followed            = false;
    private boolean                   initialFollowed     = false;
    private boolean                   isFriend            = false;
    private PhoneNumberPopupMenu            phonePopup          = null;
    private LayoutInflater            mInflater           = null;
    private Activity                  activity            = null;
    /**
     * Id of the signed-in identity. It is compared with the person's id to hide the buttons on
     * one's own profile, and it becomes the creator and current user of draft chats.
     */
    private int                       currentUserId;

    public ContactDetailAccountScreen(Activity activity, WBPersonExtension personExtension, boolean isFriend, boolean isSearched) {

        super(activity);
        this.activity = activity;
        this.service = new CircleService();
        this.personExtension = personExtension;
        this.followed = personExtension.isIs_followed_by();
        this.initialFollowed = followed;
        this.isFriend = isFriend;
        // Must be read before init, because init compares it with the person's id and the click
        // handlers capture it.
        currentUserId = AccountManager.getInstance().getCurrentUser().getCurrentIdentity().getId();
        mInflater = LayoutInflater.from(this.activity);
        init();
        // content is built by init, so this addView only works after init has run; the content
        // fills this layout in both directions.
        addView(content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Copies the person record into the contact bean that is saved after a successful add. The
     * stored avatar comes from getAvatar_urlForDB rather than the display URL, cellvoice1 becomes
     * the mobile number and workvoice becomes the work number.
     */
    private ContactPeople toContactPeople(WBPersonExtension personExtension) {

        ContactPeople contactPeople = new ContactPeople(IContact.ContactType.PEOPLE);
        contactPeople.setPerson_id(personExtension.getId());
        contactPeople.setPerson_name(personExtension.getName());
        contactPeople.setPreferred_mobile(personExtension.getPreferred_mobile());
        contactPeople.setMobile_number(personExtension.getCellvoice1());
        contactPeople.setPinyin(personExtension.getPinyin());
        contactPeople.setShort_pinyin(personExtension.getShort_pinyin());
        contactPeople.setRole_code(personExtension.getRole_code());
        contactPeople.setDept_name(personExtension.getDepartment());
        contactPeople.setAvatar_url(personExtension.getAvatar_urlForDB());
        contactPeople.setEmail(personExtension.getEmail());
        contactPeople.setWork_number(personExtension.getWorkvoice());
        contactPeople.setCall_phones(personExtension.getCall_phones());
        return contactPeople;
    }

    private void displayAvatar(String url, ImageView imageView) {

        ImageLoader.getInstance().displayImage(url, imageView, ImageDefaults.AVATAR_OPTIONS, ImageDefaults.LOADING_LISTENER);
    }

    private void populate() {

        // The display URL is used here; the tap hands both the small and the large URL to the
        // large-avatar screen.
        displayAvatar(personExtension.getAvatar_url(), avatar);
        avatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activity, LargeAvatarActivity.class);
                intent.putExtra("small_avatar", personExtension.getAvatar_url());
                intent.putExtra("large_avatar", personExtension.getLargeAvatar_url());
                activity.startActivity(intent);
            }
        });
        List<UserDetailShow> list = personExtension.getUserShow();
        // A null or empty list leaves the detail container empty; otherwise each entry adds one
        // inflated row, in list order.
        if (list != null && !list.isEmpty()) {
            for (final UserDetailShow item : list) {
                View view = mInflater.inflate(R.layout.mx_person_detail_simple_item, null);
                TextView itemName = (TextView) view.findViewById(R.id.item_name);
                TextView itemValue = (TextView) view.findViewById(R.id.item_value);
                TextView itemValueClick = (TextView) view.findViewById(R.id.item_value_click);
                itemName.setText(item.getName() + "：");
                final String value = item.getValue();
                // A null, empty or whitespace-only value falls to the last branch, which shows the
                // null-value string instead. For non-blank values the order of the checks matters:
                // a dial field is always treated as a phone number, even if it looks like an
                // email, and only non-dial values are tested as email addresses.
                if (value != null && !"".equals(value.trim())) {
                    if (item.isDial()) {
                        itemValue.setVisibility(View.GONE);
                        itemValueClick.setVisibility(View.VISIBLE);
                        itemValueClick.setText(CommonUtils.formatPhoneNumber(value));
                        itemValueClick.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                // A new popup is built on every tap and replaces the field, so
                                // phonePopup always refers to the latest one.
                                phonePopup = new PhoneNumberPopupMenu(activity, value);
                                if (!phonePopup.isShowing()) {
                                    phonePopup.showAtLocation(detailContent, Gravity.BOTTOM, 0, 0);
                                }
                            }
                        });
                    } else if (TextUtils2.isEmail(value)) {
                        itemValue.setVisibility(View.GONE);
                        itemValueClick.setVisibility(View.VISIBLE);
                        itemValueClick.setText(value);
                        itemValueClick.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                // Opens the mail handler through a mailto URI;
                                // EXTRA_APPLICATION_ID sends this app's package name along with
                                // the intent.
                                Uri uri = Uri.parse("mailto:" + value);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                intent.putExtra(Browser.EXTRA_APPLICATION_ID, activity.getPackageName());
                                activity.startActivity(intent);
                            }
                        });
                    } else {
                        itemValue.setVisibility(View.VISIBLE);
                        itemValueClick.setVisibility(View.GONE);
                        // In the name row of an inactive person, a marker suffix is appended to
                        // the name; every other plain row shows its value unchanged.
                        if ("name".equals(item.getColumn()) && !personExtension.isActived()) {
                            itemValue.setText(value + "（已删除）");
                        } else {
                            itemValue.setText(value);
                        }
                    }
                } else {
                    itemValue.setVisibility(View.VISIBLE);
                    itemValueClick.setVisibility(View.GONE);
                    itemValue.setText(R.string.mx_contact_detail_null_value);
                }
                detailContentContainer.addView(view);
            }
        }
        sendSmsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Conversation conversation = ConversationStore
                        .getInstance(activity).findPrivateConversation(personExtension.getId(), currentUserId, null);
                Intent intent = new Intent(activity, ConversationActivity.class);
                if (conversation != null) {
                    // An existing conversation is passed to the chat screen, and its unread state
                    // is cleared before the chat opens.
                    intent.putExtra("conversation_object", conversation);
                    handleUnreadMessage(conversation);
                } else {
                    // With no stored conversation, the person cache entry, keyed by the person's
                    // id as a string, is refreshed from this record, or created if it is absent,
                    // and then written back. The login name is set in both branches, while the id
                    // is set only on a new entry.
                    WBPersonPO wbPersonPO = AccountManager.getInstance().getPersonCache().get(String.valueOf(personExtension.getId()));
                    if (wbPersonPO != null) {
                        wbPersonPO.setName(personExtension.getName());
                        wbPersonPO.setAvatar_url(personExtension.getAvatar_urlForDB());
                        wbPersonPO.setPinyin(personExtension.getPinyin());
                        wbPersonPO.setRole_code(personExtension.getRole_code());
                        wbPersonPO.setShort_pinyin(personExtension.getShort_pinyin());
                    } else {
                        wbPersonPO = new WBPersonPO();
                        wbPersonPO.setId(personExtension.getId());
                        wbPersonPO.setName(personExtension.getName());
                        wbPersonPO.setAvatar_url(personExtension.getAvatar_urlForDB());
                        wbPersonPO.setPinyin(personExtension.getPinyin());
                        wbPersonPO.setRole_code(personExtension.getRole_code());
                        wbPersonPO.setShort_pinyin(personExtension.getShort_pinyin());
                    }
                    wbPersonPO.setLogin_name(personExtension.getLogin_name());
                    AccountManager.getInstance().cachePerson(wbPersonPO);

                    // The draft is a one-to-one conversation with the person. It is flagged as a
                    // draft, is not pinned, is stamped with the current time in milliseconds as a
                    // string, and is created by and for the current user.
                    Conversation draft_conversation = new Conversation();
                    draft_conversation.setMulti_user("false");
                    draft_conversation.setInterlocutor_user_ids(String.valueOf(personExtension.getId()));
                    draft_conversation.setCreator_id(currentUserId);
                    draft_conversation.setUpdate_at(String.valueOf(System.currentTimeMillis()));
                    draft_conversation.setDraft("true");
                    draft_conversation.setTop_at("");
                    draft_conversation.setCurrent_user_id(currentUserId);
                    // The id comes from the draft's own hashCode, set last after the other fields,
                    // because the store held no conversation for this pair to take an id from.
                    draft_conversation.setConversation_id(draft_conversation.hashCode());
                    intent.putExtra("conversation_object", draft_conversation);
                }
                // With CLEAR_TOP, if the chat activity is already in the task, the activities
                // above it are closed and it is brought forward instead of being stacked again.
                intent.putExtra("conversation_back", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
        });

        // For a contact, no add handler is attached and the add row is hidden; for anyone else,
        // the add button calls the service with the person's id.
        if (!isFriend) {
            confirmAddButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    service.addContact(true, personExtension.getId(), new ApiCallback(activity, true, "提示", "正在处理") {

                        @Override
                        public void failure(MXError error) {

                            super.failure(error);
                        }

                        @Override
                        public void success(Object data) {

                            // On success the person is saved locally as a one-element contact
                            // list, the contact list is refreshed, and the host activity finishes,
                            // which closes the detail screen.
                            List<ContactPeople> contactPeoples = new ArrayList<ContactPeople>();
                            contactPeoples.add(toContactPeople(personExtension));
                            service.saveContacts(activity, currentUserId, contactPeoples);
                            CommonUtils.refreshContacts(activity, currentUserId);
                            activity.finish();
                        }
                    });
                }
            });
        } else {
            confirmAddLayout.setVisibility(View.GONE);
        }
    }

    private void handleTotalUnreadCount() {

        CommonUtils.updateTotalUnreadCount(activity, false);
    }

    private void handleUnreadMessage(Conversation conversation) {

        // Only a conversation with unread messages touches the store. Its count is set to 0 both
        // in the store and on the object passed to the chat screen, and a read receipt is sent for
        // its last message id.
        if (conversation.getUnread_messages_count() > 0) {
            ConversationStore.getInstance(activity).updateUnreadCount(conversation, 0);
            conversation.setUnread_messages_count(0);
            new ReadReceiptRequest().markAsRead(conversation.getLast_msg_id(), new ApiCallback(activity));
        }
        // The total unread count is recomputed in a posted runnable, so it runs on a later pass of
        // this thread's looper, after the click handler has returned and the code above has
        // finished.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                handleTotalUnreadCount();
            }
        });
    }

    private void init() {
        content = LayoutInflater.from(activity).inflate(R.layout.mx_person_detail_simple, null);
        avatar = (ImageView) content.findViewById(R.id.avatar);
        detailContent = (LinearLayout) content.findViewById(R.id.detail_content);
        detailContentContainer = (LinearLayout) content.findViewById(R.id.detail_content_container);
        confirmAddButton = (Button) content.findViewById(R.id.confirm_add);
        confirmAddLayout = (RelativeLayout) content.findViewById(R.id.confirm_add_layout);
        sendSmsButton = (Button) content.findViewById(R.id.send_sms);
        // On one's own profile or an inactive person's profile, the button row and its divider are
        // hidden, though populate still attaches their click handlers.
        if (personExtension.getId() == currentUserId || !personExtension.isActived()) {
            content.findViewById(R.id.btn_layout).setVisibility(View.GONE);
            content.findViewById(R.id.divider).setVisibility(View.GONE);
        }
        populate();
    }

    // True when the follow state differs from the one the screen was opened with
    public boolean isFollowChanged() {

        // Example: the screen opened unfollowed (initialFollowed false) and is now followed
        // (true). Neither clause matches, so the method returns true; equal flags return false.
        return (followed && initialFollowed) || (!followed && !initialFollowed) ? false : true;
    }
}

/*
 * Shows a card message as a list of contacts and lets the user call a number or save the contact
 * to the device address book. setContent parses the JSON "data" array into mDatas, which
 * CardAdapter displays. Tapping an entry opens an action sheet that has one item to save the
 * contact and one call item for each phone number. Saving runs the contacts-provider queries on a
 * background thread. If a contact with the same display name already exists, the user chooses
 * between a new contact and merging into the existing one. Progress and toast updates go back to
 * the UI thread through the hosting Activity.
 */
package com.velnevik.icolleague2.cmp.message.view;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velnevik.icolleague2.cmp.message.adapter.CardAdapter;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.utils.DataUtil;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.cmp.mycontacts.ContactVo;
import com.velnevik.icolleague2.view.ActionSheet;
import com.velnevik.icolleague2.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 名片
 */
public class MessageCardView extends RelativeLayout {

    private String content;
    /**
     * Backing list shared by reference with each CardAdapter; list positions in the click handler
     * index straight into it.
     */
    private List<ContactVo> mDatas = new ArrayList<ContactVo>();
    private CardAdapter mAdapter;
    private AdapterItemLongClick mAdapterItemLongClick;
    private long shareMsgId;
    public MessageCardView(Context context) {
        super(context);
    }

    public MessageCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Replaces the contact list and rebuilds the child view. A JSON error stops parsing at the
     * failing entry but still rebuilds with the entries read so far.
     */
    public void setContent(String content){
        this.content = content;
        mDatas.clear();
        try {
            JSONObject json = new JSONObject(content);
            // getJSONArray throws when "data" is absent, so a missing key goes to the catch with
            // mDatas left empty.
            JSONArray array = json.getJSONArray("data");
            if(array!=null){
                // Worked example: {"data":[{"name":"A","phone":"1;2"},{"phone":"3"}]} yields one
                // contact, "A" with cellphone "1;2". The second entry has no "name" and is
                // dropped.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object2 = array.getJSONObject(i);
                    ContactVo cVo = new ContactVo();
                    if(object2.has("phone")){
                        cVo.setCellphone(object2.getString("phone"));
                    }
                    if(object2.has("name")){
                        cVo.setContactName(object2.getString("name"));
                        // Only entries with a "name" key are added; a phone alone is not enough.
                        mDatas.add(cVo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called outside the try so the view is rebuilt even after a parse failure, which clears
        // any stale list.
        onAddView();
    }

    private void onAddView() {
        try {
            // Cleared first so repeated setContent calls replace the inflated layout instead of
            // stacking copies.
            this.removeAllViews();
            // 铺助界面
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View helpView = inflater.inflate(R.layout.dataline_card_item, null); 
            CustomListView listView = (CustomListView) helpView.findViewById(R.id.listView);
            // A fresh adapter on each rebuild, bound to the same mDatas list that setContent just
            // refilled.
            mAdapter = new CardAdapter(getContext(),mDatas); 
            listView.setAdapter(mAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    showOnItemClickMenu(mDatas.get(position)); 
                }
            });
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                        long id) {
                    if(mAdapterItemLongClick!=null){
                        // The long-press position and the fixed tag "card" are passed through; the
                        // callback decides what to do with them.
                        mAdapterItemLongClick.onItemLongClick(view, position, "card");
                    }
                    // Returning true consumes the long press, so it does not also fire the item
                    // click.
                    return true;
                }
            });
            // Any failure during inflation or binding is swallowed, leaving this layout empty.
            this.addView(helpView);
        } catch (Exception e) {
        } 
    }

    public void setmAdapterItemLongClick(AdapterItemLongClick mAdapterItemLongClick) {
        this.mAdapterItemLongClick = mAdapterItemLongClick;
    }

    private void showOnItemClickMenu(final ContactVo vo) {
        // A contact without a phone number gets no menu at all, not even the save item.
        if(vo==null||TextUtils.isEmpty(vo.getCellphone()))return;
        ActionSheet actionSheet = new ActionSheet(getContext()); 
        actionSheet.addMenuItem("加为联系人", new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The name can still be an empty string even though setContent required the key.
                if(TextUtils.isEmpty(vo.getContactName())){
                    Toast.makeText(getContext(), "姓名不能为空", Toast.LENGTH_SHORT).show(); 
                    return;
                }else{
                    save(vo);
                }
            }
        });
        
        // Numbers are stored ';'-separated. For example, "123;456" produces two call items after
        // the save item.
        String[] phones = vo.getCellphone().split(";");
        for (String mPhone : phones) {
           // The value returned by DataUtil.getNumFromString is used both as the menu label and as
           // the dialed number.
           final String text = DataUtil.getNumFromString(mPhone);
           actionSheet.addMenuItem(text, new OnClickListener() {
               
               @Override
               public void onClick(View v) {
                   Intent intent = new Intent();  
                   // ACTION_CALL starts the call directly instead of opening the dialer, which
                   // requires the CALL_PHONE permission.
                   intent.setAction(Intent.ACTION_CALL);  
                   Uri data = Uri.parse("tel:" + text);  
                   intent.setData(data); 
                   getContext().startActivity(intent); 
               }
           });
        }
        actionSheet.show(); 
    }
    
    /**
     * Shows the progress dialog on the caller's thread, then checks for a contact with the same
     * name on a worker thread. Every branch ends in showToastSaveResult or showExistWarnDialog,
     * and each of those dismisses the dialog on the UI thread.
     */
    private void save(final ContactVo vo) {
        DialogUtil.getInstance().showProgressDialog(getContext());
        new Thread(){
            @Override
            public void run() {
                super.run();
                // Provider queries stay off the UI thread, which is why the results are posted
                // back rather than shown here.
                boolean isExist = isUserExist(vo.getContactName()); 
                if(isExist){
                    showExistWarnDialog(vo);
                }else{
                    boolean isSuccess = addContactInfo(vo);
                    if(isSuccess){
                        showToastSaveResult("添加成功"); 
                    }else{
                        showToastSaveResult("添加失败"); 
                    } 
                }
            }
        }.start();
    }
    /**
     * Follows the user's choice from showExistWarnDialog. When isAdd is true it creates a separate
     * contact even though the name exists; when false it merges numbers into the existing contact.
     */
    private void save2(final ContactVo vo,final boolean isAdd) {
        DialogUtil.getInstance().showProgressDialog(getContext());
        new Thread(){
            @Override
            public void run() {
                super.run();
                boolean isSuccess;
                if(isAdd){
                    isSuccess = addContactInfo(vo);
                }else{
                    isSuccess = toSaveContactInfo(vo);
                }
                if(isSuccess){
                    showToastSaveResult("添加成功"); 
                }else{
                    showToastSaveResult("添加失败");
                }
            }
        }.start();
    }
    
    /**
     * Casts the context to Activity, so this view must be hosted by an Activity context or the
     * cast fails.
     */
    private void showToastSaveResult(final String msg){
        ((Activity)getContext()).runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                DialogUtil.getInstance().cancelProgressDialog();
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show(); 
            }
        }); 
    }
    
    private void showExistWarnDialog(final ContactVo vo) {
        ((Activity)getContext()).runOnUiThread(new Runnable() {  
            @Override
            public void run() {
                // The progress dialog is dismissed before the choice sheet appears. Either choice
                // reopens it through save2.
                DialogUtil.getInstance().cancelProgressDialog();
                ActionSheet actionSheet = new ActionSheet(getContext());
                actionSheet.addMenuItem("新建联系人", new OnClickListener() { 
                    @Override
                    public void onClick(View v) {
                        save2(vo,true); 
                    }
                });
                actionSheet.addMenuItem("添加到现有联系人", new OnClickListener() { 
                    @Override
                    public void onClick(View v) {
                        save2(vo,false);
                    }
                });
                actionSheet.show();
            } 
        }); 
    }

    /**
     * Matches DISPLAY_NAME exactly and returns true when at least one row exists.
     */
    private boolean isUserExist(String name) {
        // 仅仅查询是否存在这个联系人
        Cursor cursor = getContext().getContentResolver().query(
                ContactsContract.Contacts.CONTENT_URI, null,
                ContactsContract.Contacts.DISPLAY_NAME + "=?",
                new String[]{name}, null);

        boolean exist = cursor.getCount() > 0;
        cursor.close();
        return exist;
    }
    
    /**
     * Finds the first contact whose display name equals the card name and collects its stored
     * numbers. It then inserts only the card numbers that are not already stored, attached to that
     * contact's name raw contact. If no contact matches, it creates a new one the same way
     * addContactInfo does. Any exception returns false, but inserts already made stay in the
     * provider.
     */
    private boolean toSaveContactInfo(ContactVo contactVo) {
        try {
            ContentValues values = new ContentValues();
            long rawContactId = 0;
            // 查询联系人是否存在
            Cursor cursor = getContext().getContentResolver().query(
                    ContactsContract.Contacts.CONTENT_URI, null,
                    ContactsContract.Contacts.DISPLAY_NAME + "=?",
                    new String[]{contactVo.getContactName()}, null);
            List<String> formatPhones = new ArrayList<String>();                                  
            // Only the first match is used when several contacts share the name.
            if (cursor.moveToNext()) {
                String contact_id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID)); 
                // NAME_RAW_CONTACT_ID is the raw contact that supplies the display name; new phone
                // rows attach to it.
                rawContactId = cursor.getLong(cursor.getColumnIndex(ContactsContract.Contacts.NAME_RAW_CONTACT_ID)); 
                // 获取手机号的信息
                Cursor phones = getContext().getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contact_id, null, null);
                // Collects every number already stored on the matched contact, to skip duplicates
                // below.
                while (phones.moveToNext()) {
                    String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    formatPhones.add(phoneNumber);
                }
                phones.close();
            }
            cursor.close();
            // rawContactId stays 0 when no contact matched, which selects the create branch.
            if (rawContactId>0) {
                // 若存，则直接添加号码
                if(contactVo.getCellphone()!=null){
                    String[] mobilePhones = contactVo.getCellphone().split(";");
                    for (String mPhone : mobilePhones) { 
                        // Duplicates are found by exact string comparison. For example, stored
                        // "138 0000" and card "1380000" differ, so the card number is inserted.
                        if (TextUtils.isEmpty(mPhone) || formatPhones.contains(mPhone))
                            continue;
                        
                        // raw_contact_id
                        values.clear();
                        // Values are cleared and refilled for each number because one
                        // ContentValues object is reused for every insert.
                        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);

                        // data_type
                        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, mPhone);
                        values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                        // 插入手机号码条目
                        getContext().getContentResolver().insert(ContactsContract.Data.CONTENT_URI,
                                values);
                    }
                }                
            } else {
                // 如果没有查询到联系人就新建一个
                Uri newContactUri = getContext().getContentResolver().insert(
                        ContactsContract.RawContacts.CONTENT_URI, values);
                // 通过刚创建好的联系人的uri地址获取这个联系人raw_contact_id
                long raw_contact_id = ContentUris.parseId(newContactUri);

                // raw_contact_id
                values.clear();
                // Creating the raw contact with empty values gives its id; every following Data
                // row references that id.
                values.put(ContactsContract.Data.RAW_CONTACT_ID, raw_contact_id);

                // data_type
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
                // The whole card name is stored as the given name only; no family name is split
                // off.
                values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, contactVo.getContactName());

                // 插入名字
                getContext().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
                
                // Adds an Organization row whose label is the contact name, with an empty title
                // and the work type.
                if(!TextUtils.isEmpty(contactVo.getContactName())){
                    values.clear();
                    values.put(ContactsContract.Data.RAW_CONTACT_ID, raw_contact_id);
                    values.put( ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE );
                    values.put(ContactsContract.CommonDataKinds.Organization.LABEL,contactVo.getContactName());
                    values.put(ContactsContract.CommonDataKinds.Organization.TITLE,"");
                    values.put(ContactsContract.CommonDataKinds.Organization.TYPE,ContactsContract.CommonDataKinds.Organization.TYPE_WORK);  
                    getContext().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
                } 

                // phone data_type
                if(contactVo.getCellphone()!=null){
                    String[] mobilePhones = contactVo.getCellphone().split(";");
                    for (String mPhone : mobilePhones) { 
                        if (TextUtils.isEmpty(mPhone))
                            continue;

                        values.clear();
                        values.put(ContactsContract.Data.RAW_CONTACT_ID, raw_contact_id);

                        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, mPhone);
                        values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                        // 插入手机号码条目
                        getContext().getContentResolver().insert(ContactsContract.Data.CONTENT_URI,
                                values);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Also returned when every card number was already present and nothing was inserted.
        return true;
    }    
    
    /**
     * Always creates a new raw contact, then inserts a name row, an Organization row and one
     * mobile phone row for each non-empty ';'-separated number. For example, "111;;222" gives two
     * phone rows. Returns false on any exception, and rows inserted before the failure are kept.
     */
    private boolean addContactInfo(ContactVo contactVo) {
        try {
            ContentValues values = new ContentValues();
            // 新建一个联系人
            Uri newContactUri = getContext().getContentResolver().insert(
                    ContactsContract.RawContacts.CONTENT_URI, values);
            // 通过刚创建好的联系人的uri地址获取这个联系人raw_contact_id
            long raw_contact_id = ContentUris.parseId(newContactUri);

            // raw_contact_id
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, raw_contact_id);

            // data_type
            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
            values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, contactVo.getContactName());

            // 插入名字
            getContext().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            
            if(!TextUtils.isEmpty(contactVo.getContactName())){
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, raw_contact_id);
                values.put( ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE );
                values.put(ContactsContract.CommonDataKinds.Organization.LABEL,contactVo.getContactName());
                values.put(ContactsContract.CommonDataKinds.Organization.TITLE,"");
                values.put(ContactsContract.CommonDataKinds.Organization.TYPE,ContactsContract.CommonDataKinds.Organization.TYPE_WORK);  
                getContext().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }             
            
            // phone data_type
            if(contactVo.getCellphone()!=null){
                String[] mobilePhones = contactVo.getCellphone().split(";");
                for (String mPhone : mobilePhones) { 
                    // Empty pieces from adjacent or trailing ';' are skipped.
                    if (TextUtils.isEmpty(mPhone))
                        continue;

                    values.clear();
                    values.put(ContactsContract.Data.RAW_CONTACT_ID, raw_contact_id);

                    values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                    values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, mPhone);
                    values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                    // 插入手机号码条目
                    getContext().getContentResolver().insert(ContactsContract.Data.CONTENT_URI,
                            values);
                }
            } 
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }    
}

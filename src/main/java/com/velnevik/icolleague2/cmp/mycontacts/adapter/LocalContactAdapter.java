/*
 * Binds device contacts to rows that show a name, phone numbers, a photo and a sort-letter header.
 * When an entry has a photo id, each bind reads the contact's photo from the platform contacts
 * provider; otherwise it decodes the default drawable. The item list is public and is set through
 * setmItems, which maps null to an empty list.
 */
package com.velnevik.icolleague2.cmp.mycontacts.adapter;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnevik.bean.LocalContactBean;
import com.velnevik.icolleague2.cmp.mycontacts.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LocalContactAdapter extends BaseAdapter {

    public Context context;
    private ContentResolver resolver;
    private Resources resources;
    public LayoutInflater inflater;
    public List<LocalContactBean> mItems;

    /**
     * Keeps the caller's list, or an empty one for null. Observers are not notified, so the view
     * shows the change on its next refresh.
     */
    public void setmItems(List<LocalContactBean> mItems) {
        if(mItems == null){
            this.mItems = new ArrayList<LocalContactBean>();
        }else{
            this.mItems = mItems;
        }
    }


    /**
     * The resources and resolver are cached here for the image lookups that getView does on every
     * bind.
     */
    public LocalContactAdapter(Context context, List<LocalContactBean> mItems) {
        setmItems(mItems);
        this.context = context;
        resources = context.getResources();
        resolver = context.getContentResolver();
        inflater = LayoutInflater.from(context);

    }

    public int getCount() {
        return mItems.size();
    }

    public LocalContactBean getItem(int position) {
        return mItems.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView hv;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_local_contacts, null);
            hv = new HolderView();
            hv.mUserNameTv = (android.widget.TextView) convertView.findViewById(R.id.contact_name_tv);
            hv.mPhoneNumberTv = (android.widget.TextView) convertView.findViewById(R.id.contact_num_tv);
            hv.personalIndex = (TextView) convertView.findViewById(R.id.personal_index);
            hv.imageView = (android.widget.ImageView) convertView.findViewById(R.id.contact_image_iv);
            hv.itemSortLl = (LinearLayout) convertView.findViewById(R.id.item_contact_sort_ll);
            convertView.setTag(hv);
        } else {
            hv = (HolderView) convertView.getTag();
        }
        String telNumber="";
        Bitmap bitmap; 
        if(mItems.get(position).photoId > 0) {  
            Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,  mItems.get(position).contactId);
            InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(resolver, uri);
            try {
                bitmap = BitmapFactory.decodeStream(input);
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        // nothing more to do with the stream
                    }
                }
            }
        } else {
            // Entries without a photo decode the default drawable again on each bind.
            bitmap = BitmapFactory.decodeResource(resources, R.drawable.mine_default_man);
        }
        hv.imageView.setImageBitmap(bitmap);
        hv.mUserNameTv.setText(mItems.get(position).name);
        telNumber = mItems.get(position).phoneNumber;
        if (telNumber != null) {
            // Semicolons between numbers become two spaces for display, and null shows as empty.
            // For example, "123;456" gives "123  456".
            telNumber = telNumber.replaceAll(";", "  ");
        } else {
            telNumber = "";
        }
        hv.mPhoneNumberTv.setText(telNumber);

        
        
        //最上面的
        if (position == 0 ) {
            hv.itemSortLl.setVisibility(View.VISIBLE);
            hv.personalIndex.setText(mItems.get(position).sortKey);
            hv.itemSortLl.setVisibility(View.VISIBLE);
        } else{
            if (mItems.get(position).showIndex){
                hv.personalIndex.setText(mItems.get(position).sortKey);
                hv.itemSortLl.setVisibility(View.VISIBLE);
            }else {
                hv.itemSortLl.setVisibility(View.GONE);
            }

        }
        
        
        return convertView;
    }

    /**
     * Child views of one row, found once on inflate and kept in its tag.
     */
    public class HolderView {
        public TextView mUserNameTv;
        public TextView mPhoneNumberTv;
        public TextView personalIndex;
        public ImageView imageView;
        public LinearLayout itemSortLl;
    }



}

/*
 * Builds the add-contact menu screen: three tappable rows that each start a different search or
 * picker activity, plus a back button in the title bar. initView inflates the layout and hides the
 * company-contacts row and the star row according to the kit configuration flags. onCreate then
 * attaches the row click handlers, so the row fields must already be set when the listeners are
 * added. Back, from either the title button or the hardware key, finishes the activity.
 */
package com.welbefen.kit.internal.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbefen.kit.MXKit;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.ui.contacts.MXContactsActivity;

public class AddPersonalContactActivity extends BaseActivity {

    private RelativeLayout            searchByNameLayout  = null;
    private RelativeLayout            starFriendLayout    = null;
    private RelativeLayout            searchContactsLayout     = null;//选择联系人layout
    private ImageButton                                                  leftbutton          = null;

    private void initView() {
        // The layout is inflated with a null parent and set as the content view, so the title and
        // row views are looked up on the activity afterwards.
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.mx_contact_search_main, null);
        setContentView(relativeLayout);
        ((TextView) findViewById(R.id.title_name)).setText(R.string.mx_top_right_add_contact);
        searchByNameLayout = (RelativeLayout) findViewById(R.id.search_by_name);
        starFriendLayout = (RelativeLayout) findViewById(R.id.find_more_star_friend);
        searchContactsLayout = (RelativeLayout) findViewById(R.id.search_contacts);

        // Hidden rows use GONE, so they take no space; onCreate still attaches their click
        // listeners, but they cannot be tapped while hidden.
        if (MXKit.getInstance().getKitConfiguration().isContactCompany()) {
            searchContactsLayout.setVisibility(View.VISIBLE);
        } else {
            searchContactsLayout.setVisibility(View.GONE);
        }
        if (MXKit.getInstance().getKitConfiguration().isContactOcu()) {
            starFriendLayout.setVisibility(View.VISIBLE);
        } else {
            starFriendLayout.setVisibility(View.GONE);
        }
        leftbutton = (ImageButton) findViewById(R.id.title_left_button);
        leftbutton.setVisibility(View.VISIBLE);
        leftbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because it assigns the three row fields that the listeners below
        // are attached to; calling setOnClickListener before it would hit null fields.
        initView();
        searchByNameLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(AddPersonalContactActivity.this, ContactQueryByNameActivity.class);
                startActivity(intent);
            }
        });

        starFriendLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(AddPersonalContactActivity.this, ContactQueryByStarActivity.class);
                // The star search receives ocu_type as the string "1", not as an int, so an int
                // read on the receiving side would not find it.
                intent.putExtra("ocu_type", "1");
                startActivity(intent);
            }
        });

        searchContactsLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddPersonalContactActivity.this, MXContactsActivity.class);
                // contactType is put as an int extra, so the picker can only get it through an int
                // read.
                intent.putExtra("contactType", 6);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed here by finishing directly and returning true; every other key
                // falls through to the base activity.
                finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}

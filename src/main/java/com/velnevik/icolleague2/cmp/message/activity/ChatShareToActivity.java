/*
 * Lets the user pick a conversation to send shared files to. onCreate parses the filePathJson
 * extra into filePaths once and lists the private, colleague and discussion chats from ChatDBUtil.
 * A tap on a row hands that chat's id and the paths to ChatActivity, then closes this screen.
 */
package com.velnevik.icolleague2.cmp.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.cmp.message.adapter.MessageAdapter;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatDBUtil;
import com.velnevik.icolleague2.cmp.message.service.vo.ChatRoomUiVo;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.utils.cmp.message.ChatType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Share target: the files another app shared (extra "filePathJson": a JSON array of paths, an
 * object whose values are paths, or one path) go to the chat picked from the conversation list;
 * the chat opens and sends them.
 */
public class ChatShareToActivity extends BaseActivity {

    /**
     * The same list is given to the adapter, so a tapped row's position indexes the matching room
     * here.
     */
    private final List<ChatRoomUiVo> chatRooms = new ArrayList<ChatRoomUiVo>();
    private ArrayList<String> filePaths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_share_to);
        TextView backTv = (TextView) findViewById(R.id.header_bar_tv_back);
        TextView titleTv = (TextView) findViewById(R.id.header_bar_tv_title);
        ListView listView = (ListView) findViewById(R.id.chat_share_to_lv);
        titleTv.setText("选择聊天");
        backTv.setVisibility(View.VISIBLE);
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        filePaths = parseFilePaths(getIntent().getStringExtra("filePathJson"));
        // Only private, colleague and discussion chats are kept; rooms of any other type are not
        // offered as targets.
        for (ChatRoomUiVo room : ChatDBUtil.getInstance().queryFragmentChatRoomList()) {
            ChatType type = room.getChatType();
            if (ChatType.PRIVATE.equals(type) || ChatType.COLLEAGUE.equals(type) || ChatType.DISCUSS.equals(type)) {
                chatRooms.add(room);
            }
        }
        listView.setAdapter(new MessageAdapter(this, chatRooms, listView));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                shareTo(chatRooms.get(position));
            }
        });
    }

    void shareTo(ChatRoomUiVo room) {
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("isChatRoomExist", true);
        intent.putExtra("chatId", room.getChatId());
        if (filePaths != null && !filePaths.isEmpty()) {
            // SELECT_FILE is set only when at least one path was parsed.
            intent.putStringArrayListExtra("SELECT_FILE", filePaths);
        }
        startActivity(intent);
        // Finishing means Back from the chat does not return to this picker.
        finish();
    }

    /**
     * Examples: ["/a.jpg", "", "/b.pdf"] gives /a.jpg and /b.pdf; {"x": "/a.jpg"} gives /a.jpg;
     * /sdcard/c.txt gives that one path. Null or empty input, and JSON that does not parse, give
     * an empty list, never null.
     */
    static ArrayList<String> parseFilePaths(String filePathJson) {
        ArrayList<String> paths = new ArrayList<String>();
        if (TextUtils.isEmpty(filePathJson)) {
            return paths;
        }
        // Trimmed so that leading spaces do not hide the [ or { that selects the format; a single
        // plain path is also kept trimmed.
        String json = filePathJson.trim();
        try {
            if (json.startsWith("[")) {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    String path = array.optString(i);
                    if (!TextUtils.isEmpty(path)) {
                        paths.add(path);
                    }
                }
            } else if (json.startsWith("{")) {
                JSONObject object = new JSONObject(json);
                // Paths come in the order JSONObject.keys() gives, and empty values are dropped.
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String path = object.optString(keys.next());
                    if (!TextUtils.isEmpty(path)) {
                        paths.add(path);
                    }
                }
            } else {
                paths.add(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paths;
    }
}

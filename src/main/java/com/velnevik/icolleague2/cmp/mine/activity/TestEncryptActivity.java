/*
 * Test screen that runs JQEncrypt.encrypt or JQEncrypt.decrypt on the text typed into content_et
 * and shows the result in content_tv. Both buttons refuse empty input with a toast, and
 * long-pressing the result copies it to the clipboard through ClipboardManagerUtil.
 */
package com.velnevik.icolleague2.cmp.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.cmp.mine.R;
import com.velnevik.icolleague2.utils.ClipboardManagerUtil;
import com.velnevik.icolleague2.utils.JQEncrypt;

public class TestEncryptActivity extends BaseActivity {
    EditText editText;
    TextView contentTv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_encrypt);
        editText = (EditText) findViewById(R.id.content_et);
        contentTv = (TextView) findViewById(R.id.content_tv);
        findViewById(R.id.encrypt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    // An encryption error is only logged, so the previous result stays on screen
                    // and no message is shown.
                    try {
                        String result = JQEncrypt.encrypt(content);
                        contentTv.setText(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(com.velnevik.icolleague2.cmp.mine.activity.TestEncryptActivity.this, "please input content", Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.decrypt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    try {
                        String result = JQEncrypt.decrypt(content);
                        contentTv.setText(result);
                    } catch (Exception e) {
                        // Unlike encryption, a failed decrypt clears the old result and shows a
                        // toast, so a stale value is not taken for the output of this input.
                        e.printStackTrace();
                        contentTv.setText("");
                        Toast.makeText(com.velnevik.icolleague2.cmp.mine.activity.TestEncryptActivity.this, "decrypt failed", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(com.velnevik.icolleague2.cmp.mine.activity.TestEncryptActivity.this, "please input content", Toast.LENGTH_SHORT).show();
                }
            }
        });

        contentTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The text is read at the moment of the long press, so it copies whatever the last
                // successful operation left there, or an empty string after a failed decrypt.
                ClipboardManagerUtil.copy(contentTv.getText().toString(), com.velnevik.icolleague2.cmp.mine.activity.TestEncryptActivity.this);
                // Returning true consumes the long press, so no normal click is delivered after
                // it.
                return true;
            }
        });
    }
}

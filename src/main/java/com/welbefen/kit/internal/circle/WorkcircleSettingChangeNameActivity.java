/*
 * Lets the user rename a group. The field is prefilled from the Intent's "group_name" extra, and
 * save sends the edited name through GroupService.renameGroup for the "group_id" extra. On success
 * the new name is returned under "group_name" with RESULT_OK and the screen closes. The back key
 * and the title's left button simply close it.
 */
package com.welbefen.kit.internal.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.GroupService;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.BaseActivity;

public class WorkcircleSettingChangeNameActivity extends BaseActivity {

  private EditText nameEditText = null;

  private ImageButton leftbutton = null;

  private Button saveButton = null;

  private GroupService groupService = null;

  /**
   * -999 is also the default when the Intent has no "group_id", and is then passed to renameGroup
   * as it is.
   */
  private int groupId = -999;

  private TextView system_titleName = null;

  /**
   * Sets its own content view, so it must run before any view lookup. onCreate calls it after
   * groupService is created, so the save listener always has a service to call.
   */
  private void initView() {

    setContentView(R.layout.mx_conversation_message_setting_change_name);

    system_titleName = (TextView)findViewById(R.id.title_name);
    system_titleName.setText(R.string.mx_work_circle_setting_change_title);

    String oldName = getIntent().getStringExtra("group_name");
    nameEditText = (EditText)findViewById(R.id.changed_name);

    // A null or empty old name leaves the field blank. Otherwise the cursor goes after the last
    // character, so typing adds to the existing name.
    if (oldName != null && !"".equals(oldName)) {
      nameEditText.setText(oldName);
      nameEditText.setSelection(oldName.length());
    }

    groupId = getIntent().getIntExtra("group_id", -999);

    saveButton = (Button)findViewById(R.id.title_right_button);
    saveButton.setText(R.string.mx_save);
    saveButton.setVisibility(View.VISIBLE);

    saveButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        final String newName = nameEditText.getText().toString();
        // A name made only of whitespace gets a hint toast and no request is sent. A valid name is
        // sent untrimmed, so spaces around it are kept.
        if ("".equals(newName.trim())) {
          CommonUtils.showToastById(WorkcircleSettingChangeNameActivity.this, R.string.mx_create_group_name_hint, Toast.LENGTH_SHORT);
        } else {
          groupService.renameGroup(groupId, newName, new ApiCallback(
              WorkcircleSettingChangeNameActivity.this, true, "提示", "正在处理"
          ) {

            @Override
            public void success(Object arg0) {
              // The caller reads the new name back under the same "group_name" key it supplied.
              Intent intent = new Intent();
              intent.putExtra("group_name", newName);
              WorkcircleSettingChangeNameActivity.this.setResult(RESULT_OK, intent);
              finish();
            }

            @Override
            public void failure(MXError mxError) {
              // On failure the callback's own handling runs, and the screen stays open for another
              // try.
              super.failure(mxError);
            }
          });
        }
      }
    });


    leftbutton = (ImageButton)findViewById(R.id.title_left_button);
    leftbutton.setOnClickListener(new View.OnClickListener() {

      public void onClick(View v) {
        WorkcircleSettingChangeNameActivity.this.finish();
      }
    });

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    groupService = new GroupService();

    initView();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is consumed and finishes the screen without saving; other keys get default handling.
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        this.finish();
        return true;
    }
    return super.onKeyDown(keyCode, event);
  }

}

/*
 * Edits one task item: its content text, an optional responsible person picked from contacts, and
 * an optional completion date from a date picker. When opened with "taskItemPO" and
 * "taskItemIndex" extras, it updates that item and sends it back with the same index. Without
 * them, it builds a new WBNewTaskItemPO. Confirming checks the content, sets a RESULT_OK result
 * and finishes. The back button finishes without setting a result.
 */
package com.welbefen.kit.internal.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.R;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.DateFormatUtils;
import com.welbefen.kit.DateTimePickerDialog;
import com.welbefen.kit.DateTimeSelectListener;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.circle.WBNewTaskItemPO;
import com.welbefen.kit.ui.contacts.MXContactsActivity;

public class NewMessageTaskItemActivity extends BaseActivity {
    private ImageButton leftButton;
    private Button rightButton;
    private TextView titleView;
    private EditText contentEdit;
    private TextView directorView;
    private TextView completedDateView;
    private RelativeLayout directorLayout;
    private RelativeLayout completedDateLayout;
    /**
     * The current responsible person, or null when none is chosen. It is taken from the passed
     * item, replaced by a contacts result, and cleared by a long press.
     */
    private WBPersonPO person;
    /**
     * Holds the full timestamp from the picker and stays null until the picker is used, so an
     * edited item keeps its existing date unless a new one is chosen.
     */
    private String completeDate = null;
    private DateTimePickerDialog datePickerDialog;
    /**
     * Holds the date text shown on screen, which is also passed to the picker as its starting
     * value.
     */
    private String displayedDate = null;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A missing intent leaves the current choice as it is. Case 20 matches the request code
        // used when the contacts screen is opened below.
        if (data != null) {
            switch (requestCode) {
                case 20:
                    person = (WBPersonPO) (data.getSerializableExtra("singleChoicePersonResult"));

                    // A result without a person leaves the view and the previous choice unchanged.
                    if (person != null) {
                        directorView.setVisibility(View.VISIBLE);
                        directorView.setText(person.getName());

                    }
                    break;
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mx_new_message_task_item);

        leftButton = (ImageButton) findViewById(R.id.title_left_button);
        rightButton = (Button) findViewById(R.id.title_right_button);
        titleView = (TextView) findViewById(R.id.title_name);
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(R.string.mx_ok);
        titleView.setText(R.string.mx_new_single_task_item);
        contentEdit = (EditText) findViewById(R.id.single_task_content);
        directorView = (TextView) findViewById(R.id.director);
        completedDateView = (TextView) findViewById(R.id.completed_date);
        completedDateLayout = (RelativeLayout) findViewById(R.id.single_task_completed_date);

        final WBNewTaskItemPO taskItem = (WBNewTaskItemPO) getIntent().getSerializableExtra("taskItemPO");
        // Defaults to 0 when absent; the index is sent back only on the editing path.
        final int itemIndex = getIntent().getIntExtra("taskItemIndex", 0);

        if (taskItem != null) {
            contentEdit.setText(taskItem.getTaskItemContent());
            // Places the cursor at the end of the loaded text, which requires the item's content
            // to be non-null.
            contentEdit.setSelection(taskItem.getTaskItemContent().length());
            person = taskItem.getPerson();
            if (person != null) {
                directorView.setText(person.getName());
                directorView.setVisibility(View.VISIBLE);
            }
            // Reformats the stored date into the year-month-day pattern that the picker also
            // returns.
            displayedDate = DateFormatUtils.formatDateString(taskItem.getCompleteDate(), "yyyy年M月d日");
            completedDateView.setText(displayedDate);
        }

        directorView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The item passed in is cleared too, because the confirm path only sets a person
                // when one exists and would otherwise keep the old one.
                directorView.setText("");
                directorView.setVisibility(View.GONE);
                person = null;
                if (taskItem != null) {
                    taskItem.setPerson(null);
                }
                return true;
            }
        });


        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewMessageTaskItemActivity.this.finish();
            }
        });

        directorLayout = (RelativeLayout) findViewById(R.id.single_task_director);
        directorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewMessageTaskItemActivity.this, MXContactsActivity.class);
                intent.putExtra("contactType", 1);
                startActivityForResult(intent, 20);
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = contentEdit.getText().toString();
                // Content of only whitespace is rejected with a toast, and no result is set.
                if (content == null || content.trim().length() == 0) {
                    CommonUtils.showTextToast(NewMessageTaskItemActivity.this, "请输入任务项", Toast.LENGTH_SHORT);
                } else {
                    Intent data = new Intent();
                    // When editing, the item read from the intent is updated and sent back with
                    // its index, so the caller replaces it at that position.
                    if (taskItem != null) {
                        taskItem.setTaskItemContent(content);
                        if (completeDate != null && !"".equals(completeDate)) {
                            taskItem.setCompleteDate(completeDate);
                        }
                        if (person != null) {
                            taskItem.setPerson(person);
                        }
                        // Both paths return the item as unchecked.
                        taskItem.setChecked(false);
                        data.putExtra("taskItemPO", taskItem);
                        data.putExtra("taskItemIndex", itemIndex);
                    } else {
                        WBNewTaskItemPO taskItemPO = new WBNewTaskItemPO();
                        taskItemPO.setTaskItemContent(content);
                        if (completeDate != null && !"".equals(completeDate)) {
                            taskItemPO.setCompleteDate(completeDate);
                        }
                        if (person != null) {
                            taskItemPO.setPerson(person);
                        }
                        taskItemPO.setChecked(false);
                        data.putExtra("taskItemPO", taskItemPO);
                    }
                    setResult(RESULT_OK, data);
                    NewMessageTaskItemActivity.this.finish();
                }
            }
        });

        completedDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on each click, starting from the date currently shown.
                datePickerDialog = new DateTimePickerDialog(NewMessageTaskItemActivity.this,
                        R.style.mx_common_dialog, "请选择完成日期", displayedDate, false,

                        new DateTimeSelectListener() {
                            @Override
                            public void onDateSelected(String datetime) {
                                // The picker's string becomes both the shown text and
                                // displayedDate, so reopening the picker starts from the same day.
                                completedDateView.setText(datetime);
                                displayedDate = datetime;
                                // the chosen day counts as completed at its last second
                                completeDate = DateFormatUtils.parseDateString("yyyy年M月d日 HH:mm:ss", datetime + " 23:59:59");
                            }
                        });
                datePickerDialog.show();
            }
        });

    }
}

/*
 * Exposes the contacts picker to a web page as a Cordova plugin and returns the chosen people or
 * departments as JSON. execute builds a listener bound to the current call's CallbackContext,
 * reads one boolean argument and starts MXContactsActivity with request code 18881 for a single
 * choice or 18882 for a multiple choice. onActivityResult reads the serialized picks from the
 * returned Intent, builds JSON under a "data" key of the object from generateCallBackResult(true,
 * null), and passes it to that listener, which calls success. The listener field is replaced on
 * every execute, so results reach only the most recent call's callback.
 */
package com.welbefen.kit.plugin.web.contacts;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.contact.ContactDepartment;
import com.welbefen.kit.ui.contacts.MXContactsActivity;
import com.welbefen.kit.ui.web.WebManager;

import java.util.List;

import org.apache.cordova.engine.mx.MXCordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Contacts extends MXCordovaPlugin {

  /**
   * Set fresh in each execute call and read in onActivityResult; it links a picker result back to
   * the JavaScript callback that asked for it.
   */
  private WebManager.OnUserSelectListener onUserSelectListener;

  /**
   * Maps the two flags onto extras and a request code, e.g. isMutiSelect=true,
   * isShowDepartment=false gives contact_select_mode 0, contactType 2 and request 18882.
   */
  private void selectUser(Activity context, boolean isMutiSelect, boolean isShowDepartment) {
    Intent intent = new Intent(context, MXContactsActivity.class);
    if (isShowDepartment) {
      intent.putExtra("contact_select_mode", 1);
    } else {
      intent.putExtra("contact_select_mode", 0);
    }
    if (isMutiSelect) {
      intent.putExtra("contactType", 2);
      // The request code must match the case labels in onActivityResult, or the result is dropped
      // by its default branch.
      cordova.startActivityForResult(this, intent, 18882);
    } else {
      intent.putExtra("contactType", 1);
      cordova.startActivityForResult(this, intent, 18881);
    }
  }

  @Override
  public boolean execute(String action, org.json.JSONArray arg1, final org.apache.cordova.CallbackContext callbackContext) throws JSONException {

    boolean isActionValid = false;

    // Built before the action is checked, so even a call that returns false replaces the listener
    // of an earlier pending call.
    onUserSelectListener = new WebManager.OnUserSelectListener() {
      @Override
      public void onSingleSelect(JSONObject data) {
        callbackContext.success(data);
      }

      @Override
      public void onMutiSelect(JSONObject data) {
        callbackContext.success(data);
      }

      @Override
      public void onSingleSelect(String data) {
      }

      @Override
      public void onMutiSelect(String data) {
      }
    };

    // An empty or null action falls through and returns false without reading any argument.
    if (TextUtils.isEmpty(action)) {
    } else {

      // Read for every non-empty action, known or not; a missing or non-boolean first argument
      // throws JSONException out of execute.
      boolean isShowDepartment = arg1.getBoolean(0);
      if (action.equals("selectUsers")) {
        selectUser(cordova.getActivity(), true, isShowDepartment);
        isActionValid = true;
      } else if (action.equals("selectUser")) {
        selectUser(cordova.getActivity(), false, isShowDepartment);
        isActionValid = true;
      }
    }
    // True only for selectUser and selectUsers; the callback is answered later, from
    // onActivityResult, never here.
    return isActionValid;
  }

  @Override
  public Object onMessage(String id, Object data) {
    return null;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // resultCode is not checked; only a non-null Intent counts, and a null Intent leaves the
    // callback unanswered.
    if (data != null) {
      switch (requestCode) {
        case 18881:
          try {
            // A person takes precedence: the department extra is used only when no person came
            // back, and if both are null nothing is sent.
            WBPersonPO selectedPerson = (WBPersonPO) data.getSerializableExtra("singleChoicePersonResult");
            ContactDepartment selectedDepartment = (ContactDepartment) data.getSerializableExtra("singleChoiceDepartmentResult");
            JSONObject json = new JSONObject();
            // The person fields go under "data" with no "type" key; only the department branch
            // below adds one.
            JSONObject data_json = generateCallBackResult(true, null);
            if (selectedPerson != null) {
              json.put("id", selectedPerson.getId());
              json.put("email", selectedPerson.getEmail());
              json.put("name", selectedPerson.getName());
              json.put("login_name", selectedPerson.getLogin_name());
              json.put("avatar_url", selectedPerson.getAvatar_url());
              json.put("dept_id", selectedPerson.getDept_id());
              json.put("dept_code", selectedPerson.getDept_code());
              json.put("dept_name", selectedPerson.getDept_name());
              data_json.put("data", json);
              if (onUserSelectListener != null) {
                onUserSelectListener.onSingleSelect(data_json);
              }
            } else if (selectedDepartment != null) {
              JSONObject department_json = new JSONObject();
              department_json.put("id", selectedDepartment.getId());
              department_json.put("full_name", selectedDepartment.getFull_name());
              department_json.put("short_name", selectedDepartment.getShort_name());
              department_json.put("dept_id", selectedDepartment.getDept_id());
              department_json.put("dept_code", selectedDepartment.getDept_code());
              department_json.put("parent_dept_code", selectedDepartment.getParent_dept_code());
              department_json.put("parent_dept_id", selectedDepartment.getParentDeptID());
              department_json.put("type", "department");
              data_json.put("data", department_json);
              if (onUserSelectListener != null) {
                onUserSelectListener.onSingleSelect(data_json);
              }
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
          break;
        case 18882:
          try {
            // People and departments go into one array, people first, each tagged by "type"; a
            // null list is skipped, so with both null an empty array is still sent.
            List<WBPersonPO> selectedPersonList = (List<WBPersonPO>) data.getSerializableExtra("multiChoicePersonResult");
            List<ContactDepartment> selectedDepartmentList = (List<ContactDepartment>) data.getSerializableExtra("multiChoiceDepartmentResult");
            JSONArray js = new JSONArray();
            if (selectedPersonList != null) {
              for (int i = 0; i < selectedPersonList.size(); i++) {
                JSONObject j = new JSONObject();
                WBPersonPO person = selectedPersonList.get(i);
                j.put("id", person.getId());
                j.put("email", person.getEmail());
                j.put("name", person.getName());
                j.put("login_name", person.getLogin_name());
                j.put("avatar_url", person.getAvatar_url());
                j.put("dept_id", person.getDept_id());
                j.put("dept_code", person.getDept_code());
                j.put("dept_name", person.getDept_name());
                j.put("type", "user");
                js.put(j);
              }
            }
            if (selectedDepartmentList != null) {
              for (ContactDepartment department : selectedDepartmentList) {
                JSONObject department_json = new JSONObject();
                department_json.put("id", department.getId());
                department_json.put("full_name", department.getFull_name());
                department_json.put("short_name", department.getShort_name());
                department_json.put("dept_id", department.getDept_id());
                department_json.put("dept_code", department.getDept_code());
                department_json.put("parent_dept_code", department.getParent_dept_code());
                department_json.put("parent_dept_id", department.getParentDeptID());
                department_json.put("type", "department");
                js.put(department_json);
              }
            }
            JSONObject data_json = generateCallBackResult(true, null);
            data_json.put("data", js);
            if (onUserSelectListener != null) {
              onUserSelectListener.onMutiSelect(data_json);
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
          break;
        default:
          break;
      }

    }
  }
}

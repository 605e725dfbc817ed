/*
 * Sends the contacts requests through KitApi, most of them with the shared KitJson contacts
 * parser. It also keeps each user's personal contacts in a private SharedPreferences file, as a
 * JSON array under that user's id. syncPersonalContacts overwrites that entry with the server's
 * people. saveContacts and removeLocalPersonalContact read the whole stored array, change it in
 * memory and write all of it back, and local reads return it sorted by PeopleSortComparator.
 * Several methods only forward to another with the same arguments.
 */
package com.welbefen.kit;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.welbefen.kit.internal.common.bean.ContactsDataUpdateInfo;
import com.welbefen.kit.internal.common.bean.WBPersonExtension;
import com.welbefen.kit.internal.common.bean.contact.ContactPeople;
import com.welbefen.kit.internal.common.bean.contact.IContact;

import java.util.ArrayList;
import java.util.List;

/**
 * The kit's contacts requests: departments and their people, person details, searches, group
 * members, the user's personal contacts (kept locally too) and the downloadable address book.
 */
public class CircleService {

    /**
     * fastjson's field-based config: storeContacts writes ContactPeople's fields directly rather
     * than through getters.
     */
    private static final SerializeConfig FIELDS_OUT = new SerializeConfig(true);
    private static final ParserConfig FIELDS_IN = new ParserConfig(true);

    /** People and sub-departments of a department (deptId -1 = the top level), paged after the last ids. */
    public void loadPersonAndDept(int lastDeptId, int lastPersonId, int deptId, boolean allDept, ApiCallback callback) {
        // The department id goes into the path; the last department and person ids and the all
        // flag are sent as query parameters for paging.
        KitApi.get("/api/v1/departments/" + deptId + "/members", callback, KitJson.contactsParser(),
                "last_dept_id", lastDeptId, "last_person_id", lastPersonId, "all", allDept);
    }

    public void searchContacts(String keyword, int deptId, ApiCallback callback) {
        // Same endpoint as search, narrowed by the dept_id parameter.
        KitApi.get("/api/v1/users/search", callback, KitJson.contactsParser(), "q", keyword, "dept_id", deptId);
    }

    /** People whose name, pinyin or phone matches. */
    public void search(String keyword, ApiCallback callback) {
        KitApi.get("/api/v1/users/search", callback, KitJson.contactsParser(), "q", keyword);
    }

    private static RequestTask.ResultParser person() {
        return new RequestTask.ResultParser() {
            @Override
            public Object parse(Object json) {
                // A non-object answer gives the callback null rather than an error.
                if (!(json instanceof JSONObject)) {
                    return null;
                }
                return JSON.toJavaObject((JSONObject) json, WBPersonExtension.class);
            }
        };
    }

    public void getPersonExtension(int personId, int currentUserId, ApiCallback callback) {
        // currentUserId is not sent; only the person id in the path selects the person.
        KitApi.get("/api/v1/users/" + personId, callback, person());
    }

    public void getPersonDetail(int personId, int currentUserId, ApiCallback callback) {
        getPersonExtension(personId, currentUserId, callback);
    }

    public void loadPersonDetail(int personId, int currentUserId, ApiCallback callback) {
        getPersonExtension(personId, currentUserId, callback);
    }

    public void loadGroupMembers(int groupId, int pageSize, int page, ApiCallback callback) {
        KitApi.get("/api/v1/groups/" + groupId + "/members", callback, KitJson.contactsParser(), "page_size", pageSize,
                "page", page);
    }

    public void searchGroupMembers(int groupId, int pageSize, String keyword, ApiCallback callback) {
        KitApi.get("/api/v1/groups/" + groupId + "/members", callback, KitJson.contactsParser(), "page_size", pageSize,
                "q", keyword);
    }

    // ---------------------------------------------------------------- personal contacts

    /** Adds (true) or removes a person from the user's personal contacts on the server. */
    public void setPersonalContact(boolean add, int personId, ApiCallback callback) {
        // Only the server is changed here; the local copy stays as it is until saveContacts or
        // removeLocalPersonalContact is called.
        if (add) {
            KitApi.post("/api/v1/contacts", callback, null, "user_id", personId);
        } else {
            KitApi.delete("/api/v1/contacts/" + personId, callback, null);
        }
    }

    public void addContact(boolean add, int personId, ApiCallback callback) {
        setPersonalContact(add, personId, callback);
    }

    public void addDepartmentToContacts(int currentUserId, int deptId, ApiCallback callback) {
        // Only dept_id is sent; currentUserId does not reach the request.
        KitApi.post("/api/v1/contacts", callback, null, "dept_id", deptId);
    }

    /** The server's personal contacts (the ids held locally are sent along); they replace the local ones. */
    public void syncPersonalContacts(final int currentUserId, List<String> localIds, ApiCallback callback) {
        KitApi.get("/api/v1/contacts", callback, new RequestTask.ResultParser() {
            @Override
            public Object parse(Object json) {
                // Only ContactPeople entries are stored locally; other contact kinds are left out
                // of the stored copy but still reach the callback.
                List<IContact> contacts = KitJson.contacts(json);
                List<ContactPeople> people = new ArrayList<ContactPeople>();
                for (IContact c : contacts) {
                    if (c instanceof ContactPeople) {
                        people.add((ContactPeople) c);
                    }
                }
                // The local copy is overwritten inside the parser, before the callback receives
                // the list.
                storeContacts(MXKit.getInstance().getContext(), currentUserId, people);
                return contacts;
            }
        }, "local_ids", KitApi.join(localIds));
    }

    private static SharedPreferences prefs(Context c) {
        return c.getSharedPreferences("mx_personal_contacts", Context.MODE_PRIVATE);
    }

    private static void storeContacts(Context c, int currentUserId, List<ContactPeople> people) {
        // commit writes synchronously and returns when the write is done; the key is the user id
        // as decimal text, so each user has an entry of their own.
        prefs(c).edit().putString(String.valueOf(currentUserId), JSON.toJSONString(people, FIELDS_OUT)).commit();
    }

    public List<ContactPeople> getLocalPersonalContacts(Context c, int currentUserId) {
        List<ContactPeople> result = new ArrayList<ContactPeople>();
        // A user with no stored entry gets an empty list.
        String json = prefs(c).getString(String.valueOf(currentUserId), null);
        if (json != null) {
            com.alibaba.fastjson.JSONArray array = JSON.parseArray(json);
            for (int i = 0; i < array.size(); i++) {
                result.add(KitJson.people(array.getJSONObject(i)));
            }
        }
        java.util.Collections.sort(result, new PeopleSortComparator());
        return result;
    }

    /** Adds people to the local personal contacts (a person already there is replaced). */
    public void saveContacts(Context c, int currentUserId, List<ContactPeople> people) {
        // Starts from the stored list, then replaces by person id: each incoming person first
        // removes every stored entry with that id, then is appended. Stored [1, 2] plus incoming
        // [2', 3] gives [1, 2', 3]; if the input repeats an id, the last one wins.
        List<ContactPeople> all = getLocalPersonalContacts(c, currentUserId);
        for (ContactPeople p : people) {
            // The loop runs backwards so that removing an entry does not skip the one after it.
            for (int i = all.size() - 1; i >= 0; i--) {
                if (all.get(i).getPerson_id() == p.getPerson_id()) {
                    all.remove(i);
                }
            }
            all.add(p);
        }
        storeContacts(c, currentUserId, all);
    }

    public void removeLocalPersonalContact(Context c, int currentUserId, int personId) {
        List<ContactPeople> all = getLocalPersonalContacts(c, currentUserId);
        // Running backwards lets every entry with the id be removed without skipping any.
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).getPerson_id() == personId) {
                all.remove(i);
            }
        }
        storeContacts(c, currentUserId, all);
    }

    public boolean isContact(Context c, int currentUserId, int personId) {
        // Reads and parses the whole stored list on each call.
        for (ContactPeople p : getLocalPersonalContacts(c, currentUserId)) {
            if (p.getPerson_id() == personId) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- address book download

    /** Where the newest address book is, when it is newer than the given version. */
    public void checkContactsDataUpdate(String version, ApiCallback callback) {
        // The local address book version is sent so the server can answer with the newer one.
        KitApi.get("/api/v1/contacts_data", callback, KitApi.bean(ContactsDataUpdateInfo.class), "version", version);
    }
}

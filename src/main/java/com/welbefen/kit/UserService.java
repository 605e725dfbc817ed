/*
 * changePassword sends a PUT with old_password and new_password as form fields and no parser, so
 * the callback gets the raw JSON answer.
 */
package com.welbefen.kit;

/** The user's password. */
public class UserService {

    public void changePassword(String oldPassword, String newPassword, ApiCallback callback) {
        KitApi.put("/api/v1/users/current/password", callback, null, "old_password", oldPassword, "new_password",
                newPassword);
    }
}

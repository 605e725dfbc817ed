/*
 * Declares an empty class with no fields or methods.
 */
package com.velnevik.email.mail.secure;

public class SecureImapStore {

}

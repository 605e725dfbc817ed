/*
 * Adds no members, so it behaves exactly like LoginActivity.
 */
package com.renrirex.commerceonline.login.activity;

public class BXDLoginActivity extends LoginActivity {
}

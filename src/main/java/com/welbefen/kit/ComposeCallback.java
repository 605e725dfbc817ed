package com.welbefen.kit;

import com.welbefen.kit.internal.common.bean.WBPersonPO;

import java.util.List;

/** A compose screen that puts the persons picked (@-mentions) into its text. */
public interface ComposeCallback {

    void insertMentions(List<WBPersonPO> persons);
}

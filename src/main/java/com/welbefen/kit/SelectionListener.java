package com.welbefen.kit;

import android.view.View;

import com.welbefen.kit.internal.common.bean.WBPersonPO;

import java.util.List;

/** A compose screen that takes picked attachments (a file chosen from an attachment icon) and persons. */
public interface SelectionListener {

    void onSelectedFile(View attachmentIcon);

    void onPersonsSelected(List<WBPersonPO> persons);
}

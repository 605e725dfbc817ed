package com.renrirex.commerceonline.workworld.dataMgr;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of a choose dialog: its code and the name shown.
 */
public class ChooseItem implements Serializable {
    private String mId;
    private String mName;

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }
}

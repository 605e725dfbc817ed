/*
 * Holds a circle message body as two strings, plain and rich. They are set independently, and
 * nothing keeps them in step.
 */
package com.welbefen.kit.internal.common.bean.circle;

import com.welbefen.kit.internal.common.bean.AbstractPO;
import java.io.Serializable;

/**
 * Body of a circle message: plain text and rich (markup) text.
 */
public class WBTextBodyPO extends AbstractPO {

    private static final long serialVersionUID = 1L;

    private String plain;
    private String rich;

    public String getPlain() {
        return plain;
    }

    public void setPlain(String plain) {
        this.plain = plain;
    }

    public String getRich() {
        return rich;
    }

    public void setRich(String rich) {
        this.rich = rich;
    }

}

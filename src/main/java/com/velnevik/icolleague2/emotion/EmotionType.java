package com.velnevik.icolleague2.emotion;

/**
 * Where emoticons are drawn; it sets their size (line height of that place).
 */
public enum EmotionType {
    CHAT_LIST(22),
    MESSAGE_LIST(18),
    MESSAGE_TIP(16);

    private final int sizeDp;

    EmotionType(int sizeDp) {
        this.sizeDp = sizeDp;
    }

    public int getSizeDp() {
        return sizeDp;
    }
}

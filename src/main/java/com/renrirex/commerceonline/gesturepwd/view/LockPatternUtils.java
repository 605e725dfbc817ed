package com.renrirex.commerceonline.gesturepwd.view;

import android.content.Context;

import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.gesturepwd.dataMgr.GesturePwdDBService;

import java.util.List;

/**
 * The saved gesture of the logged-in user (tbl_gesturepwd, one row per work number): the pattern
 * is kept as the SHA-1 of its cell numbers, the same value that is sent to the server.
 */
public class LockPatternUtils {

    /** Fewest cells a pattern must join. */
    public static final int MIN_LOCK_PATTERN_SIZE = 4;

    private final Context mContext;

    public LockPatternUtils(Context context) {
        mContext = context;
    }

    /** Cell numbers 1..9 (row by row) in the order drawn. */
    public static String patternToString(List<LockPatternView.Cell> pattern) {
        if (pattern == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(pattern.size());
        for (LockPatternView.Cell cell : pattern) {
            sb.append(cell.getRow() * 3 + cell.getColumn() + 1);
        }
        return sb.toString();
    }

    public static String patternToHash(List<LockPatternView.Cell> pattern) {
        return Utils.getSha1(patternToString(pattern));
    }

    private String savedPattern() {
        String pwd = GesturePwdDBService.getGesturePwd(Utils.getUserId(mContext));
        return pwd == null ? "" : pwd;
    }

    public boolean savedPatternExists() {
        return !"".equals(savedPattern());
    }

    public boolean checkPattern(List<LockPatternView.Cell> pattern) {
        String saved = savedPattern();
        return !"".equals(saved) && pattern != null && saved.equals(patternToHash(pattern));
    }

    /**
     * Stores the pattern for the logged-in user and returns the stored value.
     */
    public String saveLockPattern(List<LockPatternView.Cell> pattern) {
        String hash = patternToHash(pattern);
        GesturePwdDBService.updateGesturePwdInfo(Utils.getUserId(mContext), hash);
        return hash;
    }

    public void clearLock() {
        GesturePwdDBService.deleteGesturePwd(Utils.getUserId(mContext));
        Utils.saveGesturePwd(mContext, "");
    }
}

/* Stand-in for RxFingerPrinter's FPerException (zwh.com.lib, not served by a registry): a
 * fingerprint error with a text for the user. */
package zwh.com.lib;

public class FPerException extends RuntimeException {

    public static final int SYSTEM_API_ERROR = 1;
    public static final int PERMISSION_DENIED_ERROE = 2;
    public static final int HARDWARE_MISSIING = 3;
    public static final int KEYGUARDSECURE_MISSIING = 4;
    public static final int NO_FINGERPRINTERS_ENROOLED = 5;

    private final int code;

    public FPerException(int code) {
        super("fingerprint error " + code);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        switch (code) {
            case SYSTEM_API_ERROR:
                return "系统版本过低，不支持指纹识别";
            case PERMISSION_DENIED_ERROE:
                return "没有指纹识别权限";
            case HARDWARE_MISSIING:
                return "设备不支持指纹识别";
            case KEYGUARDSECURE_MISSIING:
                return "未设置锁屏，请先设置锁屏并添加指纹";
            case NO_FINGERPRINTERS_ENROOLED:
                return "没有录入指纹，请先录入指纹";
            default:
                return "指纹识别失败";
        }
    }
}

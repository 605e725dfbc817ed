/* Stand-in for RxFingerPrinter (zwh.com.lib, not served by a registry): fingerprint check as an
 * RxJava Observable. This stand-in has no fingerprint sensor to talk to: begin() reports
 * "hardware missing" as the error. */
package zwh.com.lib;

import android.app.Activity;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class RxFingerPrinter {

    private final Activity activity;
    private CompositeDisposable disposables = new CompositeDisposable();
    private boolean logging;

    public RxFingerPrinter(Activity activity) {
        this.activity = activity;
    }

    public void setLogging(boolean logging) {
        this.logging = logging;
    }

    /** Emits true for a matching finger, false for another; errors with an FPerException. */
    public Observable<Boolean> begin() {
        return Observable.error(new FPerException(FPerException.HARDWARE_MISSIING));
    }

    public void addDispose(Disposable disposable) {
        disposables.add(disposable);
    }

    public void dispose() {
        disposables.dispose();
        disposables = new CompositeDisposable();
    }
}

/*
 * Connects CarWebNewAc to its WebView: the constructors find the view with id webview under the
 * given root, which is the window's decor view by default, and store it in target.webView. unbind
 * clears the field and the target, so a second call throws IllegalStateException.
 */
package com.renrirex.commerceonline.car;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnevik.email.R;

public class CarWebNewAc_ViewBinding implements Unbinder {
    private CarWebNewAc target;

    public CarWebNewAc_ViewBinding(CarWebNewAc target) {
        this(target, target.getWindow().getDecorView());
    }

    public CarWebNewAc_ViewBinding(CarWebNewAc target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        CarWebNewAc target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
    }
}

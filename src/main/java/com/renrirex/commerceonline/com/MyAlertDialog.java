/*
 * Shows a message dialog that cannot be cancelled and calls back into the context by method name.
 * OK invokes the method named by exeMothd. A Cancel button is added only when cancleMothd is
 * non-empty, and it invokes that method. Both calls use reflection on the context's class, and a
 * failure only prints a stack trace.
 */
package com.renrirex.commerceonline.com;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MyAlertDialog {
    /**
     * Serves both as the dialog's context and as the object whose methods are invoked.
     */
    private Context parentAct;
    private String exeMothd;
    private String cancleMothd = null;
    private String msg;

    /**
     * 构造函数
     *
     * @param msg
     */
    public MyAlertDialog(Context appCompatActivity, String msg) {
        parentAct = appCompatActivity;
        this.msg = msg;
    }

    /**
     * 构造函数
     *
     * @param exeMothd
     * @param msg
     */
    public MyAlertDialog(Context appCompatActivity, String exeMothd, String msg) {
        parentAct = appCompatActivity;
        this.exeMothd = exeMothd;
        this.msg = msg;
    }

    /**
     * 构造函数（示例：conFirmMothd="okMothd" cancleMothd="cancleMothd"）
     *
     * @param exeMothd
     * @param cancleMothd
     * @param msg
     */
    public MyAlertDialog(Context appCompatActivity, String exeMothd, String cancleMothd, String msg) {
        parentAct = appCompatActivity;
        this.exeMothd = exeMothd;
        this.cancleMothd = cancleMothd;
        this.msg = msg;
    }

    /**
     * 显示
     */
    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(parentAct);
        builder.setMessage(this.msg);
        // Cannot be dismissed by back or outside taps; the dialog's buttons are the only way out.
        builder.setCancelable(false);
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null or empty name makes OK a plain close; either button dismisses the
                        // dialog.
                        if (exeMothd != null && exeMothd.length() > 0) {
                            MyAlertDialog.this.exeMothd();
                        }
                    }
                });
        if (cancleMothd != null && cancleMothd.length() > 0) {
            builder.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MyAlertDialog.this.cancelMothd();
                        }
                    });
        }
        builder.create().show();
    }

    /**
     * 执行方法
     */
    private void exeMothd() {

        try {
            // getMethod finds only public no-argument methods, inherited ones included: exeMothd
            // okMothd calls parentAct.okMothd().
            parentAct.getClass().getMethod(exeMothd).invoke(parentAct);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消方法
     */
    private void cancelMothd() {
        try {
            parentAct.getClass().getMethod(cancleMothd).invoke(parentAct);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

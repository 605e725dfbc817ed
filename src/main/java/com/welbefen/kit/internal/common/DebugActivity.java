/*
 * Debug screen that shows the device's SDK level, screen density and screen size and, only when
 * the kit configuration has debug enabled, copies the conversation database from the app's
 * internal databases folder to the root of external storage. The export button removes an earlier
 * export first, then exportConversationDb streams the file across.
 */
package com.welbefen.kit.internal.common;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welbefen.kit.MXKit;
import com.welbefen.kit.R;
import com.welbefen.kit.ScreenUtils;
import com.welbefen.kit.ui.RootActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DebugActivity extends RootActivity {

    /**
     * 导出数据库
     * 
     * @throws IOException
     */
    private static void exportConversationDb(Context context) throws IOException {

        InputStream myInput = null;
        OutputStream myOutput = null;
        try {
            myInput = new FileInputStream(new File(MXKit.getInstance().getKitConfiguration().getAppRomCache()
                + "/databases/CONVERSATION.db"));

            myOutput = new FileOutputStream(new File(Environment.getExternalStorageDirectory(),
                "CONVERSATION.db"));
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
        } finally {
            // The nested finally closes the input even if closing the output throws.
            try {
                if (myOutput != null) {
                    myOutput.close();
                }
            } finally {
                if (myInput != null) {
                    myInput.close();
                }
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mx_activity_debug);

        Button button = (Button) findViewById(R.id.debug_export_db);
        Button logoutBtn = (Button) findViewById(R.id.debug_btn_logout);
        TextView androidVer = (TextView) findViewById(R.id.android_version);
        TextView density = (TextView) findViewById(R.id.screen_density);
        TextView width = (TextView) findViewById(R.id.screen_width);
        TextView height = (TextView) findViewById(R.id.screen_height);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // With debug off the button does nothing.
                if (MXKit.getInstance().getKitConfiguration().isDebug()) {
                    File file = new File(Environment.getExternalStorageDirectory(),
                        "CONVERSATION.db");
                    // Both branches export; the existing copy is deleted first so the new export
                    // replaces it. Errors are only printed.
                    if (!file.exists()) {
                        try {
                            exportConversationDb(DebugActivity.this);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        file.delete();
                        try {
                            exportConversationDb(DebugActivity.this);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        });

        logoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // SDK_INT is the numeric API level, shown as text.
        androidVer.setText(Build.VERSION.SDK_INT + "");

        // Density is the dp-to-pixel scale factor from the display metrics.
        density.setText(getResources().getDisplayMetrics().density + "");

        // Values from ScreenUtils are shown unformatted.
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int screenHeight = ScreenUtils.getScreenHeight(this);

        width.setText(screenWidth + "");
        height.setText(screenHeight + "");
    }
}

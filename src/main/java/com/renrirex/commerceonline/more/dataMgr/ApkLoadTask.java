/*
 * Loads a fixed list of three app entries into an ApkListAdapter using AsyncTask. onPreExecute
 * empties the adapter on the UI thread, and doInBackground publishes a single empty ApkInfo.
 * onProgressUpdate ignores that value, builds the three entries from string literals and drawable
 * resources, adds them and refreshes the list. getAllApps and sizeFormat are standalone helpers
 * that the task's own flow does not call.
 */
package com.renrirex.commerceonline.more.dataMgr;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.more.adapter.ApkListAdapter;
import com.renrirex.commerceonline.more.entity.ApkInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ApkLoadTask extends AsyncTask<String, ApkInfo, Void> {


    private ApkListAdapter adapter;
    private Context context;


    public ApkLoadTask(Context context, ApkListAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    @Override
    protected Void doInBackground(String... params) {
        // The empty ApkInfo only triggers onProgressUpdate once on the UI thread; onProgressUpdate
        // does not read its fields.
        ApkInfo apk = new ApkInfo();
        publishProgress(apk);
        return null;
    }

    @Override
    protected void onPreExecute() {
        adapter.clear();
    }

    @Override
    public void onProgressUpdate(ApkInfo... values) {
        // A cancelled task adds nothing, so the adapter stays as it was cleared in onPreExecute.
        if (isCancelled())
            return;

        ApkInfo info = new ApkInfo();
        info.setAppName("东方钢铁在线");
        info.setIcon(context.getResources().getDrawable(R.drawable.dfgtzx));
        info.setEwmIcon(context.getResources().getDrawable(R.drawable.ewm_dfgtzx));
        info.setContent("东方钢铁在线客户可通过手机方便的采购现货资源，体验移动带来的便捷服务。");

        ApkInfo bxApk = new ApkInfo();
        bxApk.setAppName("iBaoSteel");
        bxApk.setIcon(context.getResources().getDrawable(R.drawable.share_logo));
        bxApk.setEwmIcon(context.getResources().getDrawable(R.drawable.share_image_hc));
        bxApk.setContent("宝钢与您共享移动商务的便利。");

        ApkInfo wuApk = new ApkInfo();
        wuApk.setAppName("中国宝武资讯平台");
        wuApk.setIcon(context.getResources().getDrawable(R.drawable.baowu));
        wuApk.setEwmIcon(context.getResources().getDrawable(R.drawable.qr_baowu));
        wuApk.setContent("融合资讯，工作，学习，服务，消息中心，快递，名录等于一体的x资讯办公平台；实时浏览资讯，高效协同办公，轻松处理代办，查询我的服务，随时随地处理各种工作");


        // Insertion order sets the list order: bxApk first, info second, wuApk third.
        adapter.add(bxApk);
        adapter.add(info);
        adapter.add(wuApk);

        adapter.notifyDataSetChanged();
    }

    // 获取所有已安装应用程序的信息
    public static List<PackageInfo> getAllApps(Context context) {
        List<PackageInfo> listPI = new ArrayList<PackageInfo>();
        PackageManager pckMan = context.getPackageManager();
        // Flag 0 requests the basic PackageInfo fields; the loop then copies each entry into a new
        // list.
        List<PackageInfo> packageInfoList = pckMan.getInstalledPackages(0);

        for (int i = 0; i < packageInfoList.size(); i++) {
            PackageInfo pak = packageInfoList.get(i);
            listPI.add(pak);
        }
        return listPI;
    }

    /**
     * 文件大小格式化
     */
    public String sizeFormat(long fileS) {
        // Below 1048576 bytes it divides by 1024 for KB, otherwise by 1048576 for MB, and prints
        // at most two decimals without trailing zeros: 1536 gives 1.5KB, 3145728 gives 3MB.
        DecimalFormat df = new DecimalFormat("###.##");
        String fileSizeString = "";
        if (fileS < 1024 * 1024) {
            float temp = (float) ((float) fileS / 1024.0);
            double result = new Float(temp).doubleValue();
            fileSizeString = df.format(result) + "KB";
        } else {
            float temp = (float) ((float) fileS / (1024.0 * 1024.0));
            double result = new Float(temp).doubleValue();
            fileSizeString = df.format(result) + "MB";
        }
        return fileSizeString;
    }
}

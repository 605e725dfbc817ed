/*
 * Drives the draggable grid of followed modules, with a trailing tile for adding apps and an edit
 * mode that shows delete layouts. loadData merges modules from the local database with installed
 * internal apks described in a cached string, orders them by a cached JSON list of module ids,
 * appends the add tile and hands the result to the base grid adapter. appList holds that id order;
 * saveAppList rebuilds it from the grid's current items when edit mode ends, so a drag reorder is
 * used by the next load. Deletion itself is left to the OnItemOperate listener.
 */
package com.velnevik.icolleague2.cmp.appstore.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnevik.icolleague2.cmp.appstore.R;
import com.velnevik.icolleague2.cmp.appstore.drggridview.BaseDynamicGridAdapter;
import com.velnevik.icolleague2.cmp.appstore.service.sqlite.AppInfoDBUtil;
import com.velnevik.icolleague2.utils.AppManagerUtil;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.PackageUtils;
import com.velnevik.icolleague2.utils.cmp.appstore.ModuleVo;
import com.velnevik.icolleague2.utils.log.LogLevel;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AppStoreDynamicAdapter extends BaseDynamicGridAdapter {

    /**
     * Must be an Activity, because getView casts it to get the layout inflater; it is also passed
     * to PackageUtils for the installed-package lookups.
     */
    private Context mContext;

    //缓存的模块id顺序列表
    public List<String> appList = new ArrayList<>();

    /**
     * In edit mode every tile except default-followed modules and the add tile shows its delete
     * layout.
     */
    private Boolean isEditState = false;

    private OnItemOperate mOnItemOperate;

    public AppStoreDynamicAdapter(Context context, List<?> items, int columnCount) {
        super(context, items, columnCount);
        this.mContext = context;
    }

    public void setIsEditState(Boolean isEditState) {
        // Repeated calls with the same value do nothing; only a switch redraws, and only a switch
        // out of edit mode saves the order.
        if(this.isEditState!=isEditState) {
            this.isEditState = isEditState;
            if (!isEditState){
                saveAppList();//退出编辑状态时保存列表顺序
            }
            notifyDataSetChanged();
        }
    }

    public void setOnItemOperate(OnItemOperate onItemOperate) {
        mOnItemOperate = onItemOperate;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater layoutInflater = ((Activity) mContext).getLayoutInflater();
            convertView = layoutInflater.inflate(R.layout.item_module_grid, null);
            holder = new ViewHolder();
            holder.modulePicAddIv = (ImageView) convertView.findViewById(R.id.module_piv_add_iv);//添加时图标
            holder.moduleUpdateIv = (ImageView) convertView.findViewById(R.id.module_update_iv);//有更新时图标
            holder.modulePicIv = (ImageView) convertView.findViewById(R.id.module_piv_iv);
            holder.moduleNameTv = (TextView) convertView.findViewById(R.id.module_name_tv);
            holder.moduleIsDelLayout = (RelativeLayout) convertView.findViewById(R.id.edit_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // At the last position this is the add entry built in loadData, which carries only a name.
        final ModuleVo module = (ModuleVo) getItem(position);

        // Reset on every bind because rows are recycled; only an app-type module that needs an
        // update turns it back on.
        holder.moduleUpdateIv.setVisibility(View.GONE);
        // The last position always holds the add tile that loadData appends, so it shows the add
        // icon in place of a module icon.
        if (position == getCount() - 1) {
            holder.modulePicAddIv.setVisibility(View.VISIBLE);
            holder.modulePicIv.setVisibility(View.GONE);
        } else {
            holder.modulePicAddIv.setVisibility(View.GONE);
            holder.modulePicIv.setVisibility(View.VISIBLE);

            // Type "1" marks entries built from the installed internal apk list; the installed
            // package's own icon is preferred and the remote icon URL is only a fallback.
            if (TextUtils.equals(module.getType(), "1")) {//有可能是一个app
                Drawable appIcon = PackageUtils.getApkIconByPackName(mContext, module.getAppCode());
                if (appIcon != null) {
                    holder.modulePicIv.setImageDrawable(appIcon);
                } else {
                    //定义图片显示配置
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            //图片URI为空时显示的图片
                            .showImageForEmptyUri(R.drawable.appstore_app_loadfail)
                            //图片加载失败后的默认图片
                            .showImageOnFail(R.drawable.appstore_app_loadfail)
                            //图片下载过程中的默认图片
                            .showImageOnLoading(R.drawable.appstore_app_loadfail)
                            //根据图片的URL把图片缓存到内存中
                            .cacheInMemory(true)
                            //根据图片的URL把图片缓存到文件系统中
                            .cacheOnDisk(true)
                            .build();
                    ImageLoader.getInstance().displayImage(module.getIconUrl(), holder.modulePicIv, options);
                }
                // isUpdate was set in loadData by comparing the installed version name with the
                // version from the cached apk string.
                if (module.isUpdate()) {
                    holder.moduleUpdateIv.setVisibility(View.VISIBLE);
                }
            } else {//不可能是一个app
                //定义图片显示配置
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        //图片URI为空时显示的图片
                        .showImageForEmptyUri(R.drawable.appstore_app_loadfail)
                        //图片加载失败后的默认图片
                        .showImageOnFail(R.drawable.appstore_app_loadfail)
                        //图片下载过程中的默认图片
                        .showImageOnLoading(R.drawable.appstore_app_loadfail)
                        //根据图片的URL把图片缓存到内存中
                        .cacheInMemory(true)
                        //根据图片的URL把图片缓存到文件系统中
                        .cacheOnDisk(true)
                        .build();
                ImageLoader.getInstance().displayImage(module.getIconUrl(), holder.modulePicIv, options);
            }
        }

        holder.moduleNameTv.setText(module.getName());
        if (isEditState) {
            // The add entry is recognised by its name, the same string that loadData gives it, so
            // it never offers delete.
            if (TextUtils.equals(module.getIsDefaultAttion(), "true") || TextUtils.equals("\u6dfb\u52a0\u5e94\u7528", module.getName())) {
                holder.moduleIsDelLayout.setVisibility(View.GONE);
            } else {
                holder.moduleIsDelLayout.setVisibility(View.VISIBLE);
            }
        } else {
            holder.moduleIsDelLayout.setVisibility(View.GONE);
        }

        // The listener is set on every bind so a recycled row deletes the module it now shows, not
        // the one it was first created for.
        holder.moduleIsDelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemOperate != null) {
                    mOnItemOperate.onDelete(module);
                }
            }
        });
        convertView.setVisibility(View.VISIBLE);
        return convertView;
    }


    /**
     * Each call rebuilds the data from the cache and the database and replaces the base adapter's
     * items through set.
     */
    public void loadData() {
        List<ModuleVo> appDatas = new ArrayList<ModuleVo>();

        // The cached order is a JSON array of id strings; when the cache is empty, appList keeps
        // whatever it held before.
        String modulelist = CacheUtil.getInstance().getAppList();
        if (!TextUtils.isEmpty(modulelist)){
            Type type = new TypeToken<ArrayList<String>>(){}.getType();
            Gson gson = new Gson();
            appList = gson.fromJson(modulelist,type);
        }
        // Internal apks found below are appended to this list, so they come after the database
        // modules before any ordering is applied.
        List<ModuleVo> render = AppInfoDBUtil.getInstance().queryAllConcernedModules();


        // Entries are separated by ';' and their fields by '|', in the order id, package name,
        // name, icon URL, version.
        String appStoreapk = CacheUtil.getInstance().getAppData("appstore_apk_info");
        LogUtil.getInstance().info(LogLevel.WARN, "appStoreapk = " + appStoreapk);
        if (!TextUtils.isEmpty(appStoreapk)) {////内部apk
            String[] apkInfoArray = appStoreapk.split(";");
            for (int k = 0; k < apkInfoArray.length; k++) {
                try {
                    if (TextUtils.isEmpty(apkInfoArray[k])) {
                        continue;
                    }
                    // An entry with too few fields throws on indexing and is skipped by the empty
                    // catch below; entries whose package is not installed are skipped too.
                    String[] apkInfos = apkInfoArray[k].split("\\|");
                    if (PackageUtils.isInstalled(mContext, apkInfos[1])) {
                        //安装了才进行添加，否则不添加
                        ModuleVo module = new ModuleVo();
                        module.setId(apkInfos[0]);
                        module.setAppCode(apkInfos[1]);
                        module.setName(apkInfos[2]);
                        module.setIconUrl(apkInfos[3]);
                        module.setVersion(apkInfos[4]);
                        module.setType("1");
                        String oldVersion = PackageUtils.getVersionName(mContext, module.getAppCode());
                        // The result drives the update icon in getView.
                        boolean isNeedUpdate = AppManagerUtil.needUpdate(oldVersion, module.getVersion());
                        module.setUpdate(isNeedUpdate);
                        render.add(module);
                    }
                } catch (Exception e) {
                }
            }

        }

        // With no cached order, the order is taken as it comes from render and written to the
        // cache at once.
        if (appList.size() <= 0) {
            for (int m = 0; m < render.size(); m++) {
                //appList 缓存的是模块id数组
                appList.add(render.get(m).getId() + "");
            }
            CacheUtil.getInstance().setAppList(new Gson().toJson(appList));
            appDatas = render;
        } else {
            appDatas.clear();
            // Walks the cached ids in order and picks every render module with that id, so the
            // cached order wins and cached ids with no matching module are dropped; ids are
            // compared as strings.
            for (int i = 0; i < appList.size(); i++) {//缓存内的数组
                for (int j = 0; j < render.size(); j++) {
                    //本地数据跟缓存的ｉｄ数组相同的时候，再添加到ｄａｔａ中。
                    if (appList.get(i).equals(render.get(j).getId() + "")) {
                        appDatas.add(render.get(j));
                    }
                }
            }

            //将本地缓存中的appId与从服务器拉取来的appid进行对比，以便将新拉取的数据适配进去，如果本地没有则添加
            for (int m = 0; m < render.size(); m++) {
                String id = render.get(m).getId() + "";
                int index = appList.indexOf(id);//	返回指定元素的索引，或-1如果此列表不包含该元素。
                if (index == -1) {
                    //本地没有
                    appDatas.add(render.get(m));
                    appList.add(id);
                }
            }
        }

        //添加一个添加app的图标
        ModuleVo m = new ModuleVo();
        // Marks the add tile; getView recognises it both by its last position and by this name.
        m.setName("\u6dfb\u52a0\u5e94\u7528");
        appDatas.add(appDatas.size(), m);
        set(appDatas);


        notifyDataSetChanged();
    }

    public interface OnItemOperate{
        void onDelete(ModuleVo module);
    }

    private class ViewHolder {
        ImageView modulePicAddIv;//添加时图标
        ImageView moduleUpdateIv;//有更新时图标
        ImageView modulePicIv;
        RelativeLayout moduleIsDelLayout;
        TextView moduleNameTv;

    }

    /**
     * The list is cleared first so the stored order is exactly the grid's current order, and the
     * loop stops at size - 1 to leave out the trailing add entry, so only real module ids are
     * stored.
     */
    public void saveAppList(){
        appList.clear();
        List<?> temp = getItems();
        if (temp != null){
            for (int i = 0;i < temp.size()-1;i++){
                appList.add(((ModuleVo) temp.get(i)).getId()+"");
            }
        }
        Gson gson = new Gson();
        CacheUtil.getInstance().setAppList(gson.toJson(appList));
    }
}

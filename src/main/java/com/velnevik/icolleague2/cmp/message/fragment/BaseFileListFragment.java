/*
 * Loads the files for one list page and groups them for an expandable list. The list groups and
 * childs are parallel: the title at index i in groups has its entries in childs under the key
 * ""+i. initAppFileData walks the paths under the app root and builds one FileInfoBean per file.
 * It keeps the files that match fileType, sorts them newest first and groups them by title.
 * initLocalFileData takes grouped results from MediaStoreDBUtil, or for "apk" splits the APK files
 * by install state. For "image", each group's child list holds a single wrapper bean, and that
 * bean's childs list carries all the group's images.
 */
package com.velnevik.icolleague2.cmp.message.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ExpandableListView;

import com.velnevik.icolleague2.base.BaseFragment;
import com.velnevik.icolleague2.cmp.message.service.bean.FileInfoBean;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.MediaStoreDBUtil;
import com.velnevik.icolleague2.cmp.message.service.vo.FileListGroupUiVo;
import com.velnevik.icolleague2.cmp.message.service.vo.FileListItemUiVo;
import com.velnevik.icolleague2.cmp.message.service.vo.FileManagerListVo;
import com.velnevik.icolleague2.utils.DateUtil;
import com.velnevik.icolleague2.utils.FilePathUtil;
import com.velnevik.icolleague2.utils.FileUtil;
import com.velnevik.icolleague2.utils.PackageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * APP文件和本地文件获取父类
 */
public class BaseFileListFragment extends BaseFragment {
    /**
     * Set by subclasses from their own layout.
     */
    public ExpandableListView expandableListView;
    // 文件类型
    public String fileType;
    // 区分本地还是app
    public String fromType;
    /**
     * Group titles in display order. Each title's position is also its key in childs.
     */
    public ArrayList<String> groups=new ArrayList<>();
    /**
     * Keyed by group index as a decimal string ("0", "1", …) rather than by title.
     */
    public HashMap<String, ArrayList<FileInfoBean>> childs=new HashMap<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both loaders switch on fileType, so it must be set here. A switch on a null String
        // throws NullPointerException.
        if(getArguments()!=null){
            fileType = getArguments().getString("fileType");
            fromType = getArguments().getString("fromType");
        }
    }

    /**
     * 获取app所有类型文件
     */
    public void initAppFileData() {
        ArrayList<String> pathName = new ArrayList<>();
        List<String> filesPaths = FileUtil.getFilesPaths(pathName, FilePathUtil.getInstance().getRootPath());
        List<FileInfoBean> appAllFiles=new ArrayList<>();
        // Clearing both structures first means a second load replaces the earlier results rather
        // than appending to them.
        groups.clear();
        childs.clear();
        // A null or empty path list leaves groups empty.
        if (filesPaths!=null&&filesPaths.size()>0){
            for (String filesPath : filesPaths) {
                File f = new File(filesPath);
                FileInfoBean appFileBean = new FileInfoBean();
                appFileBean.fileName = f.getName();
                appFileBean.filePath = f.getPath();
                appFileBean.fileSize = f.length();
                appFileBean.fileFormatSize = FileUtil.getFolderSize(f.length());
                appFileBean.fileLastEditTime = f.lastModified();
                appFileBean.fileLastFormatEditTime = DateUtil.getLongTimeToStringResult(f.lastModified());
                // The default title comes from the last-modified time. The "file" case replaces it
                // with a document kind.
                appFileBean.groupTitle = DateUtil.getRecentFormatTime(f.lastModified());
                // Extensions are compared below with their leading dot, such as ".pdf".
                appFileBean.fileExt = FileUtil.getExtentionName(filesPath);
                // An unmatched fileType, such as "apk", adds no files from the app directory.
                switch (fileType) {
                    case "all":  //全部文件
                        // The image extensions are matched ignoring case here and in "image",
                        // as in the cases below.
                        if (!TextUtils.isEmpty(appFileBean.fileExt)) {
                            // "all" keeps every file that has an extension, except the four image
                            // types. For example, "a.PNG" and a file with no extension are both
                            // left out.
                            if (!(".png".equalsIgnoreCase(appFileBean.fileExt) || ".jpg".equalsIgnoreCase(appFileBean.fileExt) || ".jpeg".equalsIgnoreCase(appFileBean.fileExt) || ".bmp".equalsIgnoreCase(appFileBean.fileExt))) {
                                appAllFiles.add(appFileBean);
                            }
                        }
                        break;
                    case "image":    //图片
                        if (".png".equalsIgnoreCase(appFileBean.fileExt) || ".jpg".equalsIgnoreCase(appFileBean.fileExt) || ".jpeg".equalsIgnoreCase(appFileBean.fileExt) || ".bmp".equalsIgnoreCase(appFileBean.fileExt)) {
                            appAllFiles.add(appFileBean);
                        }
                        break;
                    case "file":
                        //文件类型
                        if (appFileBean.fileExt.equalsIgnoreCase(".doc") || appFileBean.fileExt.equalsIgnoreCase(".docx") || appFileBean.fileExt.equalsIgnoreCase(".txt") || appFileBean.fileExt.equalsIgnoreCase(".pdf") || appFileBean.fileExt.equalsIgnoreCase(".ppt") || appFileBean.fileExt.equalsIgnoreCase(".pptx") || appFileBean.fileExt.equalsIgnoreCase(".xls") || appFileBean.fileExt.equalsIgnoreCase(".xlsx")) {
                            // The extension is lower-cased, so ".DOCX" also gets its
                            // document group title.
                            switch (appFileBean.fileExt.toLowerCase(Locale.ROOT)) {
                                case ".doc":
                                case ".docx":
                                    appFileBean.groupTitle = "Word";
                                    break;
                                case ".txt":
                                    appFileBean.groupTitle = "Text";
                                    break;
                                case ".pdf":
                                    appFileBean.groupTitle = "PDF";
                                    break;
                                case ".ppt":
                                case ".pptx":
                                    appFileBean.groupTitle = "PPT";
                                    break;
                                case ".xls":
                                case ".xlsx":
                                    appFileBean.groupTitle = "Excel";
                                    break;

                            }
                            // For example, "budget.XLSX" is kept with the title "Excel".
                            appAllFiles.add(appFileBean);
                        }
                        break;
                    // The "video" page also takes audio extensions such as .mp3 and .wav.
                    case "video":  //音视频
                        if (appFileBean.fileExt.equalsIgnoreCase(".mp3") || appFileBean.fileExt.equalsIgnoreCase(".wav") ||
                                appFileBean.fileExt.equalsIgnoreCase(".3gp") || appFileBean.fileExt.equalsIgnoreCase(".avi") ||
                                appFileBean.fileExt.equalsIgnoreCase(".mp4") || appFileBean.fileExt.equalsIgnoreCase(".flv")
                                || appFileBean.fileExt.equalsIgnoreCase(".mrvb")) {
                            appAllFiles.add(appFileBean);
                        }
                        break;
                    case "other":
                        if (appFileBean.fileExt.equalsIgnoreCase(".zip") || appFileBean.fileExt.equalsIgnoreCase(".rar") || appFileBean.fileExt.equalsIgnoreCase(".log") ||
                                appFileBean.fileExt.equalsIgnoreCase(".htm") || appFileBean.fileExt.equalsIgnoreCase(".html")
                                || appFileBean.fileExt.equalsIgnoreCase(".apk") || appFileBean.fileExt.equalsIgnoreCase(".exe")) {
                            appAllFiles.add(appFileBean);
                        }
                        break;
                }
            }
            if (appAllFiles.size()>0){
                // Sorts newest first, so files with the same time-based title sit next to each
                // other. The non-image loop below adds a file to an existing group with the same
                // title, so a title such as "Word" in the "file" case yields one group.
                Collections.sort(appAllFiles,new SortByTime());
                // Images are grouped as consecutive runs of the same title, comparing each file
                // only with the title of the previous group.
                if (TextUtils.equals(fileType, "image")){  //appFile为图片平铺
                    groups.add(appAllFiles.get(0).groupTitle);
                    ArrayList<FileInfoBean> imgChilds = new ArrayList<>();
                    // The group's child list holds this one wrapper bean. The images go into the
                    // wrapper's own childs list.
                    FileInfoBean vo=new FileInfoBean();
                    ArrayList<FileInfoBean> appFiles = new ArrayList<>();
                    appFiles.add(appAllFiles.get(0));
                    vo.childs=appFiles;
                    imgChilds.add(vo);
                    childs.put(0+"",imgChilds);
                    String tmpGroup=groups.get(0);
                    for (int i = 1; i < appAllFiles.size(); i++) {
                        if (TextUtils.equals(appAllFiles.get(i).groupTitle,tmpGroup)){
                            // indexOf returns the first group that has this title.
                            ArrayList<FileInfoBean> tmpChilds = childs.get("" + groups.indexOf(tmpGroup));
                            FileInfoBean fileInfoBean = tmpChilds.get(0);
                            fileInfoBean.childs.add(appAllFiles.get(i));
                        }else {
                            FileInfoBean tmpVo=new FileInfoBean();
                            ArrayList<FileInfoBean> tmpFiles = new ArrayList<>();
                            tmpFiles.add(appAllFiles.get(i));
                            tmpVo.childs=tmpFiles;
                            ArrayList<FileInfoBean> tmpChilds = new ArrayList<>();
                            tmpChilds.add(tmpVo);
                            // The key is taken from groups.size() before the title is appended, so
                            // it equals the new group's index. For example, with two groups
                            // present, the key is "2" and the title lands at index 2.
                            childs.put(""+groups.size(),tmpChilds);
                            groups.add(appAllFiles.get(i).groupTitle);
                            tmpGroup=appAllFiles.get(i).groupTitle;
                        }

                    }
                }else {
                    // For non-image types, each group's child list holds the file beans directly.
                    groups.add(appAllFiles.get(0).groupTitle);
                    ArrayList<FileInfoBean> tmpFiles = new ArrayList<>();
                    tmpFiles.add(appAllFiles.get(0));
                    childs.put(0+"",tmpFiles);
                    String tmpGroup=groups.get(0);
                    for (int i = 1; i < appAllFiles.size(); i++) {
                        // Checking the whole list keeps titles unique in groups for these types,
                        // whatever order they arrive in.
                        if (groups.contains(appAllFiles.get(i).groupTitle)){
                            // The file joins the existing group with the same title.
                            ArrayList<FileInfoBean> tmpChilds = childs.get("" + groups.indexOf(appAllFiles.get(i).groupTitle));
                            tmpChilds.add(appAllFiles.get(i));
                        }else {
                            ArrayList<FileInfoBean> tmpChilds = new ArrayList<>();
                            tmpChilds.add(appAllFiles.get(i));
                            childs.put(""+groups.size(),tmpChilds);
                            groups.add(appAllFiles.get(i).groupTitle);
                            tmpGroup=appAllFiles.get(i).groupTitle;
                        }
                    }
                }
            }
        }
    }

    /**
     * Orders beans newest first by fileLastEditTime. Long.compare avoids the overflow that
     * subtracting two longs could cause.
     */
    public class SortByTime implements Comparator<FileInfoBean> {

        @Override
        public int compare(FileInfoBean lhs, FileInfoBean rhs) {
            // The arguments are reversed to get descending order. For example, with lhs at 100 and
            // rhs at 200, the result is 1, so the older lhs sorts after rhs.
            return Long.compare(rhs.fileLastEditTime, lhs.fileLastEditTime);
        }
    }
    /**
     * 获取本地所有类型文件
     */
    public void initLocalFileData() {
        // The same clearing as in initAppFileData, so a reload starts from empty structures.
        groups.clear();
        childs.clear();
        switch (fileType) {
            case "video":
                FileManagerListVo videoFileListVo = MediaStoreDBUtil.getInstance().queryAllVideoFile();
                initLocalFile(videoFileListVo, fileType);
                // The music results go through the same merge as the video results, so a group
                // name found in both queries becomes one group.
                FileManagerListVo musicFileListVo = MediaStoreDBUtil.getInstance().queryAllMusicFile();
                initLocalFile(musicFileListVo, fileType);
                break;
            // APKs are grouped by install state rather than by media group.
            case "apk":
                initLocatAllApk();
                break;
            case "image":  //加载所有image类型图片
                FileManagerListVo picFileListVo = MediaStoreDBUtil.getInstance().queryAllPicFile();
                initLocalFile(picFileListVo, fileType);
                break;
            case "file":   //加载所有文档类型文件
                FileManagerListVo docFileListVo = MediaStoreDBUtil.getInstance().queryAllDocFile();
                initLocalFile(docFileListVo, fileType);
                break;
            case "other":
                FileManagerListVo otherFileListVo = MediaStoreDBUtil.getInstance().queryOtherFile();
                initLocalFile(otherFileListVo, fileType);
                break;

        }
    }

    /**
     * Builds the same bean fields as the app loader. A null query result leaves groups empty.
     */
    private void initLocatAllApk() {
        List<String> apks = MediaStoreDBUtil.getInstance().queryAllApkFile();
        if (apks != null) {
            ArrayList<FileInfoBean> installList = new ArrayList<>();
            ArrayList<FileInfoBean> unInstalllist = new ArrayList<>();

            for (int i = 0; i < apks.size(); i++) {
                String apkPath = apks.get(i);
                File f = new File(apkPath);
                FileInfoBean childrenVo = new FileInfoBean();
                childrenVo.fileName = f.getName();
                childrenVo.filePath = f.getPath();
                childrenVo.fileSize = f.length();
                childrenVo.fileFormatSize = FileUtil.getFolderSize(f.length());
                childrenVo.fileLastEditTime = f.lastModified();
                childrenVo.fileLastFormatEditTime = DateUtil.getLongTimeToStringResult(f.lastModified());
                childrenVo.groupTitle = DateUtil.getRecentFormatTime(f.lastModified());
                childrenVo.fileExt = FileUtil.getExtentionName(apkPath);
                // Each APK path goes into exactly one of the two lists.
                if (PackageUtils.isInstalledByApkFilePath(getContext(), apkPath)) {
                    installList.add(childrenVo);
                } else {
                    unInstalllist.add(childrenVo);
                }
            }
            if (installList.size() > 0) {
                // The "installed" group, when present, always comes first under key "0".
                groups.add("已安装");
                childs.put("0", installList);
            }
            if (unInstalllist.size() > 0) {
                groups.add("未安装");
                // This key is "1" when an installed group exists and "0" otherwise. Each empty
                // list is skipped, so no empty group appears.
                childs.put((groups.size() - 1) + "", unInstalllist);
            }
        }
    }

    /**
     * 将媒体库分组数据转换为列表分组
     *
     * @param fileListVo 媒体库查询结果
     * @param appType 文件类型
     */
    private void initLocalFile(FileManagerListVo fileListVo,String appType) {
        // A null result adds nothing.
        if (fileListVo != null) {
            ArrayList<FileListGroupUiVo> groupList = fileListVo.getGroupList();
            HashMap<Integer, ArrayList<FileListItemUiVo>> listHashMap = fileListVo.getListHashMap();
            if (groupList != null) {
                for (int i = 0; i < groupList.size(); i++) {
                    // Items are looked up by the group's position i in groupList. A missing entry
                    // still adds the group, but with no files.
                    ArrayList<FileListItemUiVo> tmpList = listHashMap.get(i);
                    ArrayList<FileInfoBean> appFiles=new ArrayList<>();
                    if (tmpList != null) {
                        for (int j = 0; j < tmpList.size(); j++) {
                            FileInfoBean appFile = new FileInfoBean();
                            appFile.fileLastEditTime = tmpList.get(j).getEditTime();
                            appFile.filePath = tmpList.get(j).getFilePath();
                            File f = new File(appFile.filePath);
                            appFile.fileName = f.getName();
                            appFile.fileSize = f.length();
                            appFile.fileFormatSize = FileUtil.getFolderSize(f.length());
                            // The file's own last-modified time replaces the edit time taken from
                            // the query result.
                            appFile.fileLastEditTime = f.lastModified();
                            appFile.fileLastFormatEditTime=DateUtil.getLongTimeToStringResult(f.lastModified());
                            appFile.groupTitle=DateUtil.getRecentFormatTime(f.lastModified());
                            appFile.fileExt= FileUtil.getExtentionName(appFile.filePath);
                            appFiles.add(appFile);
                        }
                    }
                    String title = groupList.get(i).getGroupName();
                    if (TextUtils.equals(appType, "image")) {   //相册和下载目录的分组名替换
                        // A '/' is appended to the group path before it is compared with the
                        // camera and image paths from FilePathUtil.
                        if (TextUtils.equals(groupList.get(i).getGroupPath() + "/", FilePathUtil.getInstance().getCameraPath())) {
                            title = "手机相册";
                        } else if (TextUtils.equals(groupList.get(i).getGroupPath() + "/", FilePathUtil.getInstance().getImagePath())) {
                            title = "已下载文件";
                        }
                    }

                    // Callers pass fileType as appType, so this check and the one above see the
                    // same value.
                    if (TextUtils.equals(fileType, "image")) {
                        // Media groups that end up with the same title, for example after the
                        // renaming above, are merged into one list group.
                        if (groups.contains(title)) {
                            ArrayList<FileInfoBean> tmpChilds = childs.get("" + groups.indexOf(title));
                            FileInfoBean fileInfoBean = tmpChilds.get(0);
                            // Images are added to the existing wrapper bean rather than as new
                            // child rows.
                            fileInfoBean.childs.addAll(appFiles);
                        } else {
                            ArrayList<FileInfoBean> tmpChilds = new ArrayList<>();
                            FileInfoBean vo=new FileInfoBean();
                            vo.childs=appFiles;
                            tmpChilds.add(vo);
                            // As in the app loader, the key is the new group's index, taken before
                            // the title is appended.
                            childs.put("" + groups.size(), tmpChilds);
                            groups.add(title);
                        }
                    } else {
                        if (groups.contains(title)) {
                            ArrayList<FileInfoBean> tmpChilds = childs.get("" + groups.indexOf(title));
                            tmpChilds.addAll(appFiles);
                        } else {
                            childs.put("" + groups.size(), appFiles);
                            groups.add(title);
                        }
                    }
                }
            }
        }
    }

}

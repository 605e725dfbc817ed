/*
 * Reads file listings from Android's MediaStore content provider and turns them into grouped lists
 * for a file picker. Each public query runs a ContentResolver query sorted newest first, builds
 * one FileListItemUiVo per row and sorts it into groups. Documents and other files are grouped by
 * extension, while video, music and image files are grouped by parent folder. Results come back as
 * a FileManagerListVo: a list of group headers plus a map from each header's list index to its
 * items. One lazily created instance holds the Android context and cached SQL selection strings.
 */
package com.velnevik.icolleague2.cmp.message.service.sqlite3;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.velnevik.icolleague2.cmp.message.service.vo.FileListGroupUiVo;
import com.velnevik.icolleague2.cmp.message.service.vo.FileListItemUiVo;
import com.velnevik.icolleague2.cmp.message.service.vo.FileManagerListVo;
import com.velnevik.icolleague2.cmp.message.service.vo.FileType;
import com.velnevik.icolleague2.utils.FileUtil;
import com.velnevik.icolleague2.utils.context.ICContext;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * MediaStore 提供文件查询能力
 *
 */
public class MediaStoreDBUtil {

    /**
     * Keys of the map returned by getArg: URI holds the content URI as a string, SELECTION holds
     * the where-clause or null.
     */
    private static final String URI = "URI";
    private static final String SELECTION = "SELECTION";
    /**
     * Shared single instance, created and initialised once by getInstance.
     */
    private static MediaStoreDBUtil instance;

    /**
     * Doc 文件
     */
    private String wordSelection;
    /**
     * Excel 文件
     */
    private String excelSelection;
    /**
     * Pdf 文件
     */
    private String pdfSelection;
    /**
     * Ppt 文件
     */
    private String pptSelection;
    /**
     * 项目管理文件
     */
    private String projectSelection;
    /**
     * 流程图
     */
    private String visioSelection;
    /**
     * Apk 安装包
     */
    private String apkSelection;
    /**
     * Taken from ICContext in init, so ICContext must already hold an Android context before the
     * first getInstance call.
     */
    private Context context;
    protected MimeTypeMap mimeTypeMap;

    private MediaStoreDBUtil() {
    }

    /**
     * Synchronized so two threads cannot both see a null instance and run init twice.
     */
    public synchronized static MediaStoreDBUtil getInstance() {
        if (instance == null) {
            instance = new MediaStoreDBUtil();
            instance.init();
        }
        return instance;
    }

    /**
     * Runs once, right after construction, and warms the cached selection strings for all types
     * except APK; the APK string is built lazily on the first getArg(APK).
     */
    private void init() {
        context = ICContext.getInstance().getAndroidContext();
        mimeTypeMap = MimeTypeMap.getSingleton();
        // 初始化 selection 信息
        getWordSelection();
        getExcelSelection();
        getPdfSelection();
        getPptSelection();
        getProjectSelection();
        getVisioSelection();
    }

    /**
     * 查询所有文档文件
     *
     * @return
     */
    public FileManagerListVo queryAllDocFile() {
        ArrayList<FileListGroupUiVo> groupUiVos = new ArrayList<>();
        ArrayList<FileListItemUiVo> wordList = new ArrayList<>();
        ArrayList<FileListItemUiVo> excelList = new ArrayList<>();
        ArrayList<FileListItemUiVo> pptList = new ArrayList<>();
        ArrayList<FileListItemUiVo> pdfList = new ArrayList<>();
        ArrayList<FileListItemUiVo> txtList = new ArrayList<>();
        ArrayList<FileListItemUiVo> xmlList = new ArrayList<>();
        // Keys are group positions: the n-th non-empty list added gets key n, matching its
        // header's index in groupUiVos.
        HashMap<Integer, ArrayList<FileListItemUiVo>> map = new HashMap<>();
        Cursor cursor = null;
        try {
            // The "external" volume of the generic Files table, which covers every file type the
            // media scanner indexed.
            Uri fileUri = MediaStore.Files.getContentUri("external");
            // The LIKE patterns are broad: '%.doc%' also matches paths such as "a.doc.bak", and
            // such rows reach the switch and are dropped by its default branch.
            cursor = context.getContentResolver().query(fileUri,
                    columns,
                    "_data like '%.xml%' or _data like '%.txt%' or _data like '%.doc%' or "
                            + " _data like '%.xls%' or "
                            + " _data like '%.ppt%'  or "
                            + " _data like '%.pdf'",
                    null,
                    "date_modified desc");

            // An empty or null cursor skips all grouping, so the result has no groups and an empty
            // map.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    FileListItemUiVo file = MediaStoreFactory.getInstance().
                            buildFileListItemUiVo(cursor);
                    String filePath = file.getFilePath();
                    String extentionName = FileUtil.getExtentionName(filePath);
                    // A null extension is mapped to "" because switching on a null String throws
                    // NullPointerException.
                    switch (extentionName == null ? "" : extentionName) {
                        case ".doc":
                        case ".docx":
                            file.setFileType(FileType.WORD);
                            wordList.add(file);
                            break;
                        case ".xls":
                        case ".xlsx":
                            excelList.add(file);
                            file.setFileType(FileType.EXCEL);
                            break;
                        case ".ppt":
                        case ".pptx":
                            file.setFileType(FileType.PPT);
                            pptList.add(file);
                            break;
                        case ".pdf":
                            file.setFileType(FileType.PDF);
                            pdfList.add(file);
                            break;
                        case ".txt":
                            file.setFileType(FileType.TEXT);
                            txtList.add(file);
                            break;
                        case ".xml":
                            xmlList.add(file);
                            file.setFileType(FileType.XML);
                            break;
                        default:
                            break;
                    }
                }
                // The order of these blocks sets the display order: Text, Word, Excel, Power
                // Point, PDF, XML. For example, if only Word and PDF files exist, Word gets key 0
                // and PDF key 1.
                if (txtList.size() > 0) {
                    int key = map.size();
                    map.put(key, txtList);
                    // 构造每组顶部View 填充的数据
                    FileListGroupUiVo fileListGroupUiVo = new FileListGroupUiVo(FileType.TEXT, "Text");
                    groupUiVos.add(fileListGroupUiVo);
                }

                if (wordList.size() > 0) {
                    int key = map.size();
                    map.put(key, wordList);
                    FileListGroupUiVo fileListGroupUiVo = new FileListGroupUiVo(FileType.WORD, "Word");
                    groupUiVos.add(fileListGroupUiVo);
                }

                if (excelList.size() > 0) {
                    int key = map.size();
                    map.put(key, excelList);
                    FileListGroupUiVo fileListGroupUiVo = new FileListGroupUiVo(FileType.EXCEL, "Excel");
                    groupUiVos.add(fileListGroupUiVo);
                }

                if (pptList.size() > 0) {
                    int key = map.size();
                    map.put(key, pptList);
                    FileListGroupUiVo fileListGroupUiVo = new FileListGroupUiVo(FileType.PPT, "Power Point");
                    groupUiVos.add(fileListGroupUiVo);
                }

                if (pdfList.size() > 0) {
                    int key = map.size();
                    map.put(key, pdfList);
                    FileListGroupUiVo fileListGroupUiVo = new FileListGroupUiVo(FileType.PDF, "PDF");
                    groupUiVos.add(fileListGroupUiVo);
                }

                if (xmlList.size() > 0) {
                    int key = map.size();
                    map.put(key, xmlList);
                    FileListGroupUiVo fileListGroupUiVo = new FileListGroupUiVo(FileType.XML, "XML");
                    groupUiVos.add(fileListGroupUiVo);
                }
            }
        } catch (Exception e) {
            // Any failure is printed and swallowed, so the caller gets whatever groups were
            // complete when it happened.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Returned even after an exception, so callers always receive a non-null result.
        return new FileManagerListVo(groupUiVos, map);
    }

    /**
     * 查询压缩文件及其他文件
     *
     * @return
     */
    public FileManagerListVo queryOtherFile() {
        ArrayList<FileListGroupUiVo> groupUiVos = new ArrayList<>();

        ArrayList<FileListItemUiVo> zipList = new ArrayList<>();
        ArrayList<FileListItemUiVo> otherList = new ArrayList<>();

        HashMap<Integer, ArrayList<FileListItemUiVo>> map = new HashMap<>();
        Cursor cursor = null;
        try {
            Uri fileUri = MediaStore.Files.getContentUri("external");
            // The pattern list mixes trailing-wildcard and exact endings, for example '%.exe'
            // matches only paths ending in ".exe". Rows that are not .zip or .rar all land in the
            // "more" group.
            cursor = context.getContentResolver().query(fileUri,
                    columns,
                    "_data like '%.zip%' or _data like '%.rar%' or _data like '%.log%' or "
                            + " _data like '%.htm%' or "
                            + " _data like '%.html%' or "
                            + " _data like '%.exe'",
                    null,
                    "date_modified desc");

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    FileListItemUiVo file = MediaStoreFactory.getInstance().
                            buildFileListItemUiVo(cursor);
                    String filePath = file.getFilePath();
                    String extentionName = FileUtil.getExtentionName(filePath);
                    // A null extension becomes "", which goes to default, so such a row is counted
                    // as OTHER.
                    switch (extentionName == null ? "" : extentionName) {
                        case ".zip":
                        case ".rar":
                            file.setFileType(FileType.ZIP);
                            zipList.add(file);
                            break;
                        default:
                            file.setFileType(FileType.OTHER);
                            otherList.add(file);
                            break;
                    }
                }
                // Zip comes first and gets key 0 when present. If there are no archives, the
                // "more" group takes key 0 instead.
                if (zipList.size() > 0) {
                    int key = map.size();
                    map.put(key, zipList);
                    // 构造每组顶部View 填充的数据
                    FileListGroupUiVo fileListGroupUiVo = new FileListGroupUiVo(FileType.ZIP, "压缩文件");
                    groupUiVos.add(fileListGroupUiVo);
                }

                if (otherList.size() > 0) {
                    int key = map.size();
                    map.put(key, otherList);
                    // 构造每组顶部View 填充的数据
                    FileListGroupUiVo fileListGroupUiVo = new FileListGroupUiVo(FileType.OTHER, "更多");
                    groupUiVos.add(fileListGroupUiVo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return new FileManagerListVo(groupUiVos, map);
    }

    /**
     * Instance field initialisers run in the constructor, so this projection is set before init or
     * any query, even though it is declared below the methods. queryAllPicFile uses its own local
     * projection instead.
     */
    String[] columns = new String[]{
            "_id",
            "title",
            "_data",
            "_size",
            "date_modified"
    };

    /**
     * 查询所有 apk 文件
     *
     * @return
     */
    public List<String> queryAllApkFile() {
        List<String> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // getArg(APK) yields the external Files URI. The query passes no selection, so it
            // reads all rows of that table and filters them by extension in the loop.
            String uriStr = getArg(FileType.APK).get(MediaStoreDBUtil.URI);
            Uri apkUri = Uri.parse(uriStr);
            // columns: 代表的所是需要在结果集中获取的列
            cursor = context.getContentResolver().query(
                    apkUri,
                    columns,
                    null,
                    null,
                    "date_modified desc");
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    FileListItemUiVo file = MediaStoreFactory.getInstance().
                            buildFileListItemUiVo(cursor);
                    String extentionName = FileUtil.getExtentionName(file.getFilePath());
                    // An exact ".apk" match keeps only real APK files. Paths whose extension
                    // merely starts with ".apk" are left out.
                    if (extentionName != null && extentionName.equals(
                            ".apk")) {// 过滤掉一些 media storage 中的 apk 文件
                        // apk 文件 过滤掉一些特殊文件:  如 .apks , .apkc , .apkd
                        file.setFileType(FileType.APK);
                        // Only the path is kept. The FileListItemUiVo and its type are used just
                        // for this check and then discarded.
                        list.add(file.getFilePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * 查询所有视频文件
     *
     * @return
     */
    public FileManagerListVo queryAllVideoFile() {
        ArrayList<FileListGroupUiVo> groupUiVos = new ArrayList<>();
        HashMap<Integer, ArrayList<FileListItemUiVo>> map = new HashMap<>();
        Cursor cursor = null;
        try {
            // For VIDEO, getArg returns the Video media URI. Only the URI is read here and no
            // selection is passed, so every video row is returned.
            String uriStr = getArg(FileType.VIDEO).get(MediaStoreDBUtil.URI);
            Uri videoUri = Uri.parse(uriStr);
            cursor = context.getContentResolver().query(
                    videoUri,
                    columns,
                    null,
                    null,
                    "date_modified desc");
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    FileListItemUiVo file = MediaStoreFactory.getInstance().
                            buildFileListItemUiVo(cursor);
                    file.setFileType(FileType.VIDEO);
                    String filePath = file.getFilePath();
                    File file1 = new File(filePath);
                    // getParentFile returns null for a path without a directory part.
                    // Dereferencing it then throws, and the catch ends the loop early with the
                    // groups built so far.
                    File parentFile = file1.getParentFile();
                    FileListGroupUiVo fileListGroupUiVo = new FileListGroupUiVo(FileType.VIDEO,
                            parentFile.getName());
                    fileListGroupUiVo.setGroupPath(parentFile.getPath());

                    // contains and indexOf use FileListGroupUiVo.equals, so what counts as "the
                    // same folder" depends on that class.
                    if (!groupUiVos.contains(fileListGroupUiVo)) {
                        groupUiVos.add(fileListGroupUiVo);
                    }
                    // The group's list position becomes its map key, keeping headers and item
                    // lists aligned. Because rows arrive newest first, folders are ordered by
                    // their most recently modified file.
                    int key = groupUiVos.indexOf(fileListGroupUiVo);
                    // The first file of a folder creates that folder's list, and later files are
                    // appended in cursor order.
                    if (map.get(key) == null) {
                        ArrayList<FileListItemUiVo> items = new ArrayList<>();
                        items.add(file);
                        map.put(key, items);
                    } else {
                        map.get(key).add(file);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return new FileManagerListVo(groupUiVos, map);
    }

    /**
     * 查询所有音乐文件
     *
     * @return
     */
    public FileManagerListVo queryAllMusicFile() {
        ArrayList<FileListGroupUiVo> groupUiVos = new ArrayList<>();
        HashMap<Integer, ArrayList<FileListItemUiVo>> map = new HashMap<>();
        Cursor cursor = null;
        try {
            // getArg(MUSIC) returns the Audio media URI, and the query runs without a selection,
            // so every audio row is included.
            String uriStr = getArg(FileType.MUSIC).get(MediaStoreDBUtil.URI);
            Uri urlBase = Uri.parse(uriStr);
            cursor = context.getContentResolver().query(
                    urlBase,
                    columns,
                    null,
                    null,
                    "date_modified desc");
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    FileListItemUiVo file = MediaStoreFactory.getInstance().
                            buildFileListItemUiVo(cursor);
                    file.setFileType(FileType.MUSIC);
                    String filePath = file.getFilePath();
                    File file1 = new File(filePath);
                    File parentFile = file1.getParentFile();
                    FileListGroupUiVo fileListGroupUiVo = new FileListGroupUiVo(
                            FileType.MUSIC,
                            parentFile.getName());
                    fileListGroupUiVo.setGroupPath(parentFile.getPath());
                    // Same folder grouping as the video query: one header per parent folder, keyed
                    // by its index in groupUiVos.
                    if (!groupUiVos.contains(fileListGroupUiVo)) {
                        groupUiVos.add(fileListGroupUiVo);
                    }
                    int key = groupUiVos.indexOf(fileListGroupUiVo);
                    if (map.get(key) == null) {
                        ArrayList<FileListItemUiVo> items = new ArrayList<>();
                        items.add(file);
                        map.put(key, items);
                    } else {
                        map.get(key).add(file);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return new FileManagerListVo(groupUiVos, map);
    }

    public FileManagerListVo queryAllPicFile() {
        // Images are sorted by when they were added, not by date_modified as the other queries
        // are.
        String orderBy = MediaStore.Images.Media.DATE_ADDED;
        Uri urlBase = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // This local projection shadows the columns field with names from MediaStore.Images. Rows
        // are read here directly instead of through MediaStoreFactory.
        String[] columns = new String[]{
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media._ID
        };
        ArrayList<FileListGroupUiVo> groupUiVos = new ArrayList<>();
        HashMap<Integer, ArrayList<FileListItemUiVo>> map = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    urlBase,
                    columns,
                    null,
                    null,
                    orderBy + " DESC");
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // getColumnIndexOrThrow throws for a missing column. The catch then stops the
                    // loop and returns what was collected.
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                    // Read from the orderBy column, so the value is DATE_ADDED in seconds, even
                    // though it is stored in the item's modified-time slot.
                    long dateModify = cursor.getLong(cursor.getColumnIndexOrThrow(orderBy));
                    // The size is read as text and passed on as a string, unlike a numeric getLong
                    // read.
                    String size = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                    File file1 = new File(path);
                    File parentFile = file1.getParentFile();
                    FileListGroupUiVo fileListGroupUiVo = new FileListGroupUiVo(FileType.IMAGE, parentFile.getName());
                    fileListGroupUiVo.setGroupPath(parentFile.getPath());

                    // Item fields come straight from the cursor: display name, size text, and
                    // added time as a decimal string.
                    FileListItemUiVo fileListItemUiVo = new FileListItemUiVo(name, size, String.valueOf(dateModify));
                    fileListItemUiVo.setFilePath(path);
                    fileListItemUiVo.setFileType(FileType.IMAGE);
                    if (!groupUiVos.contains(fileListGroupUiVo)) {
                        groupUiVos.add(fileListGroupUiVo);
                    }

                    // A folder's position in groupUiVos is also its map key, as in the video and
                    // music queries.
                    int key = groupUiVos.indexOf(fileListGroupUiVo);
                    if (map.get(key) == null) {
                        ArrayList<FileListItemUiVo> items = new ArrayList<>();
                        items.add(fileListItemUiVo);
                        map.put(key, items);
                    } else {
                        map.get(key).add(fileListItemUiVo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return new FileManagerListVo(groupUiVos, map);
    }

    /**
     * Builds the URI and selection for a file type. Types not handled below keep the Files URI and
     * a null selection.
     */
    private HashMap<String, String> getArg(FileType type) {
        HashMap<String, String> map = new HashMap<>();
        String selection = null;
        // Default URI for the document-like types. Only IMAGE, MUSIC and VIDEO switch to their
        // dedicated media tables.
        Uri uri = MediaStore.Files.getContentUri("external");
        switch (type) {
            case WORD:
                selection = getWordSelection();
                break;
            case EXCEL:
                selection = getExcelSelection();
                break;
            case PPT:
                selection = getPptSelection();
                break;
            case PDF:
                selection = getPdfSelection();
                break;
            case APK:
                selection = getApkSelection();
                break;
            case IMAGE:
                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                break;
            case MUSIC:
                uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                break;
            case PROJECT:
                selection = getProjectSelection();
                break;
            case VISIO:
                selection = getVisioSelection();
                break;
            case VIDEO:
                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                selection = "(mime_type==\'mime_type\')";
                break;
        }
        // The selection may be null here; only the SELECTION entry carries it.
        map.put(SELECTION, selection);
        // Stored as a string, so callers turn it back into a Uri with Uri.parse.
        map.put(URI, String.valueOf(uri));
        return map;
    }

    private String getWordSelection() {
        // Built once and then cached. It is rebuilt only while the cached value is null or empty.
        if (TextUtils.isEmpty(wordSelection)) {
            StringBuilder builder = new StringBuilder();
            HashSet<String> wordSet = new HashSet<>();
            wordSet.add("%.doc%");
            for (String name : wordSet) {
                if (!TextUtils.isEmpty(name)) {
                    // Each pattern becomes one parenthesised LIKE term followed by " OR ", leaving
                    // a trailing " OR " after the last term.
                    builder.append("(_data like '" + name + "') OR ");
                }
            }

            // Cutting just after the last ")" removes the trailing " OR ". For example, "(_data
            // like '%.doc%') OR " becomes "(_data like '%.doc%')".
            int end = builder.lastIndexOf(")");
            wordSelection = builder.substring(0, end + 1);
        }

        return wordSelection;
    }

    private String getExcelSelection() {
        if (TextUtils.isEmpty(excelSelection)) {
            StringBuilder builder = new StringBuilder();
            HashSet<String> xlsSet = new HashSet<>();
            xlsSet.add("%.xls%");
            for (String name : xlsSet) {
                // The loop adds no empty-name check here. That makes no difference while the set
                // holds only the one literal pattern.
                builder.append("(_data like '" + name + "') OR ");
            }
            int end = builder.lastIndexOf(")");
            excelSelection = builder.substring(0, end + 1);
        }

        return excelSelection;
    }

    private String getPptSelection() {
        if (TextUtils.isEmpty(pptSelection)) {
            StringBuilder builder = new StringBuilder();
            HashSet<String> ppsSet = new HashSet<>();
            // A single pattern gives one term, so the result is just "(_data like '%.ppt%')".
            ppsSet.add("%.ppt%");
            for (String name : ppsSet) {
                builder.append("(_data like '" + name + "') OR ");
            }

            int end = builder.lastIndexOf(")");
            pptSelection = builder.substring(0, end + 1);
        }

        return pptSelection;
    }


    private String getVisioSelection() {
        if (TextUtils.isEmpty(visioSelection)) {
            StringBuilder builder = new StringBuilder();
            // The six endings have no trailing %, so each matches only paths ending exactly in
            // that extension.
            HashSet<String> ppsSet = new HashSet<>();
            ppsSet.add("%.vsd");
            ppsSet.add("%.vss");
            ppsSet.add("%.vst");
            ppsSet.add("%.vsx");
            ppsSet.add("%.vdx");
            ppsSet.add("%.vtx");

            // HashSet order is unspecified, so the order of the OR terms may differ between runs.
            // The meaning of the OR chain does not change.
            for (String name : ppsSet) {
                builder.append("(_data like '" + name + "') OR ");
            }

            int end = builder.lastIndexOf(")");
            // With the trailing " OR " cut off, the result is six bracketed terms joined by OR.
            visioSelection = builder.substring(0, end + 1);
        }

        return visioSelection;
    }


    private String getProjectSelection() {
        if (TextUtils.isEmpty(projectSelection)) {
            StringBuilder builder = new StringBuilder();
            // The five project-file endings are joined the same way into one OR chain.
            HashSet<String> projectSet = new HashSet<>();
            projectSet.add("%.mpp");
            projectSet.add("%.mpd");
            projectSet.add("%.mpt");
            projectSet.add("%.mpw");
            projectSet.add("%.mpx");

            for (String name : projectSet) {
                builder.append("(_data like '" + name + "') OR ");
            }
            int end = builder.lastIndexOf(")");
            projectSelection = builder.substring(0, end + 1);
        }

        return projectSelection;
    }

    private String getPdfSelection() {
        if (TextUtils.isEmpty(pdfSelection)) {
            StringBuilder builder = new StringBuilder();
            HashSet<String> pdfSet = new HashSet<>();
            // No trailing %, so only paths ending in ".pdf" match, unlike the Word, Excel and PPT
            // patterns.
            pdfSet.add("%.pdf");

            for (String name : pdfSet) {
                builder.append("(_data like '" + name + "') OR ");
            }

            int end = builder.lastIndexOf(")");
            pdfSelection = builder.substring(0, end + 1);
        }

        return pdfSelection;
    }

    private String getApkSelection() {
        // Not warmed by init, so this is first built when getArg(APK) runs.
        if (TextUtils.isEmpty(apkSelection)) {
            StringBuilder builder = new StringBuilder();
            HashSet<String> apkSet = new HashSet<>();
            apkSet.add("%.apk");

            for (String name : apkSet) {
                builder.append("(_data like '" + name + "') OR ");
            }
            int end = builder.lastIndexOf(")");
            apkSelection = builder.substring(0, end + 1);
        }

        return apkSelection;
    }
}

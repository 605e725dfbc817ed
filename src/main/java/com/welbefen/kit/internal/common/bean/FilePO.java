/*
 * Data object for a shared file, filled from JSON through AbstractPO.mapToBean. Each field name
 * matches its JSON key because mapToBean derives keys from setter names, so setDownload_url reads
 * download_url. Alongside the server fields it carries client-side state: a FileStatus, a
 * DownloadListener and a download_at value.
 */
package com.welbefen.kit.internal.common.bean;

import com.welbefen.kit.DownloadListener;
import com.welbefen.kit.internal.common.util.FileStatus;

public class FilePO extends AbstractPO {
    private static final long serialVersionUID = -7090482257907281036L;

    /**
     * Filled from the key is_followed_by, which mapToBean derives from setIs_followed_by, and read
     * back through isIs_followed_by.
     */
    private boolean           is_followed_by;
    private int               id;
    private String            name;
    /**
     * The dates stay as the source's text because their setters take String, so setValue's Date
     * parsing never applies to them.
     */
    private String            created_at;
    private String            type;
    private String            content_type;
    private String            download_url;
    private String            preview_url;
    private String            thumbnail_url;
    /**
     * Filled through setValue's long branch, so the text 2048 and the Integer 2048 both become
     * 2048L.
     */
    private long              size;
    private int               creator_id;
    private String            conversation_id;
    private String            description;
    private String            update_at;
    private String            api_url;
    /**
     * Parsed through the int branch; non-numeric text throws inside setValue, is caught, and
     * leaves the count at 0.
     */
    private int               update_count;
    private String            access_control;
    private String            group_id;
    private String            catalog;
    private String            open_preview_url;
    private String            icon;
    /**
     * setValue has no conversion for FileStatus or DownloadListener, so any source value for these
     * two is passed to their setters as it is.
     */
    private FileStatus        status;
    private DownloadListener listener;
    /**
     * Has a long setter, so mapToBean converts text or numbers for it the same way as size.
     */
    private long              download_at;

    public String getAccess_control() {
        return access_control;
    }

    public String getApi_url() {
        return api_url;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getContent_type() {
        return content_type;
    }

    public String getConversation_id() {
        return conversation_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getCreator_id() {
        return creator_id;
    }

    public String getDescription() {
        return description;
    }

    public long getDownload_at() {
        return download_at;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public DownloadListener getListener() {
        return listener;
    }

    public String getName() {
        return name;
    }

    public String getOpen_preview_url() {
        return open_preview_url;
    }

    public String getPreview_url() {
        return preview_url;
    }

    public long getSize() {
        return size;
    }

    public FileStatus getStatus() {
        return status;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public String getType() {
        return type;
    }

    public String getUpdate_at() {
        return update_at;
    }

    public int getUpdate_count() {
        return update_count;
    }

    public boolean isIs_followed_by() {
        return is_followed_by;
    }

    public void setAccess_control(String access_control) {
        this.access_control = access_control;
    }

    /**
     * The key comes from the method name, not the parameter name, so this setter reads api_url
     * rather than apiUrl.
     */
    public void setApi_url(String apiUrl) {
        this.api_url = apiUrl;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public void setConversation_id(String conversation_id) {
        this.conversation_id = conversation_id;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    /**
     * An Integer value arrives through the int branch as its text and is parsed back into an int.
     */
    public void setCreator_id(int creator_id) {
        this.creator_id = creator_id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDownload_at(long download_at) {
        this.download_at = download_at;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Text such as 12 is parsed with new Integer; non-numeric text throws, is caught, and leaves
     * id at 0.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setIs_followed_by(boolean is_followed_by) {
        this.is_followed_by = is_followed_by;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Like setApi_url, this setter is looked up by its name, so the JSON key is open_preview_url.
     */
    public void setOpen_preview_url(String openPreviewUrl) {
        this.open_preview_url = openPreviewUrl;
    }

    public void setPreview_url(String preview_url) {
        this.preview_url = preview_url;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setStatus(FileStatus status) {
        this.status = status;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdate_at(String update_at) {
        this.update_at = update_at;
    }

    public void setUpdate_count(int update_count) {
        this.update_count = update_count;
    }

}

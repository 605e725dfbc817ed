/*
 * Converts attachment data between four forms: AttachEntity objects, ContentValues rows for
 * attachtbl, cursor rows read back as AttachUiVo, and protocol Attachment messages. The build
 * methods fill an AttachEntity for one attachment kind and stamp the add time with the current
 * milliseconds; AttachDBUtil then turns the entity into ContentValues for insert and turns query
 * rows back into UI objects. Small switch helpers translate the integer codes stored in the table
 * into MimeType, MimeEntityType and download-status enums, falling back to a default for unknown
 * codes.
 */
package com.velnevik.icolleague2.cmp.message.service.sqlite3;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.velnevik.icolleague2.cmp.message.service.entity.AttachEntity;
import com.velnevik.icolleague2.cmp.message.service.entity.DownloadEntityStatus;
import com.velnevik.icolleague2.cmp.message.service.entity.MimeEntityType;
import com.velnevik.icolleague2.cmp.message.service.vo.AttachContentVo;
import com.velnevik.icolleague2.cmp.message.service.vo.AttachUiVo;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.FilePathUtil;
import com.velnevik.icolleague2.utils.cmp.message.DownloadStatus;
import com.velnevik.icolleague2.utils.cmp.message.MimeType;

import java.io.File;

public class AttachFactory {
    private static AttachFactory instance;

    private AttachFactory() {

    }

    /**
     * Lazily creates the one shared instance, which holds no state; synchronized so concurrent
     * first calls cannot build two.
     */
    public static synchronized AttachFactory getInstance() {
        if (null == instance) {
            instance = new AttachFactory();
        }
        return instance;
    }

    public ContentValues buildContentValues(AttachEntity entity) {
        ContentValues contentValues = new ContentValues();
        String attachId = entity.getAttachId();
        String fileName = entity.getFileName();
        String filePath = entity.getFilePath();
        // getMimeType() must not be null here, or this line throws before any value is stored.
        int mimeType = entity.getMimeType().getValue();
        String voiceTime = entity.getVoiceTime();
        long fileSize = entity.getFileSize();
        String md5 = entity.getMd5();


        // Text columns are put only when non-empty, so an insert leaves omitted columns to the
        // table's defaults; mime_type, file_size and add_time are always written, and no download
        // status is written here.
        if (!TextUtils.isEmpty(attachId)) {
            contentValues.put("attach_id", attachId);
        }
        if (!TextUtils.isEmpty(fileName)) {
            contentValues.put("file_name", fileName);
        }
        if (!TextUtils.isEmpty(filePath)) {
            contentValues.put("file_path", filePath);
        }
        contentValues.put("mime_type", mimeType);

        if (!TextUtils.isEmpty(voiceTime)) {
            contentValues.put("voice_time", voiceTime);
        }
        if (!TextUtils.isEmpty(md5)) {
            contentValues.put("md5", md5);
        }
        contentValues.put("file_size", fileSize);
        contentValues.put("add_time", entity.getAddTime());
        return contentValues;
    }

    /**
     * Reads columns by position 0 to 8, and AttachDBUtil queries with a null column list, so these
     * indexes must follow the table's column order: id, name, path, mime type, md5, voice time,
     * size, download status, add time.
     */
    public AttachUiVo bulidAttachUiVo(Cursor cursor) {
        AttachUiVo entity = new AttachUiVo();
        entity.setAttachId(cursor.getString(0));
        entity.setFileName(cursor.getString(1));
        entity.setFilePath(cursor.getString(2));
        entity.setMimeType(getMimeType(cursor.getInt(3)));
        entity.setMd5(cursor.getString(4));
        entity.setVoiceTime(cursor.getString(5));
        entity.setFileSize(cursor.getLong(6));
        entity.setDownloadStatus(getDownloadEntityStatus(cursor.getInt(7)));
        entity.setAddTime(cursor.getLong(8));
        return entity;
    }

    /**
     * Builds an APPLICATION entity; the fileKey argument is stored in the md5 field.
     */
    public AttachEntity buildFileAttachEntity(String fileId, String fileName, String filePath, String fileKey) {
        AttachEntity entity = new AttachEntity();
        entity.setAttachId(fileId);
        entity.setFileName(fileName);
        entity.setFilePath(filePath);
        entity.setMd5(fileKey);
        entity.setMimeType(MimeEntityType.APPLICATION);
        entity.setAddTime(System.currentTimeMillis());
        return entity;
    }

    /**
     * Same shape as the file builder but typed IMAGE, with md5Image used as the attach id and
     * imageKey stored as md5.
     */
    public AttachEntity buildImageAttachEntity(String md5Image, String imageName, String imagePath, String imageKey) {
        AttachEntity attachEntity = new AttachEntity();
        attachEntity.setAttachId(md5Image);
        attachEntity.setFileName(imageName);
        attachEntity.setFilePath(imagePath);
        attachEntity.setMd5(imageKey);
        attachEntity.setMimeType(MimeEntityType.IMAGE);
        attachEntity.setAddTime(System.currentTimeMillis());
        return attachEntity;
    }

    /**
     * Video counterpart, typed VIDEO; md5Video becomes the attach id and fileKey the md5.
     */
    public AttachEntity buildVideoAttachEntity(String md5Video, String fileName, String filePath, String fileKey) {
        AttachEntity attachEntity = new AttachEntity();
        attachEntity.setAttachId(md5Video);
        attachEntity.setFileName(fileName);
        attachEntity.setFilePath(filePath);
        attachEntity.setMd5(fileKey);
        attachEntity.setMimeType(MimeEntityType.VIDEO);
        attachEntity.setAddTime(System.currentTimeMillis());
        return attachEntity;
    }

    /**
     * Carries only the id, EXPANDTEXT type and add time; with no name, path or md5,
     * buildContentValues skips those columns.
     */
    public AttachEntity buildExpandAttachEntity(String id) {
        AttachEntity attachEntity = new AttachEntity();
        attachEntity.setAttachId(id);
        attachEntity.setMimeType(MimeEntityType.EXPANDTEXT);
        attachEntity.setAddTime(System.currentTimeMillis());
        return attachEntity;
    }

    /**
     * Location counterpart: id, LOCATION type and add time only.
     */
    public AttachEntity buildLocationAttachEntity(String attachId) {
        AttachEntity attachEntity = new AttachEntity();
        attachEntity.setAttachId(attachId);
        attachEntity.setMimeType(MimeEntityType.LOCATION);
        attachEntity.setAddTime(System.currentTimeMillis());
        return attachEntity;
    }

    /**
     * Builds an AUDIO entity, the only builder here that sets a voice time; key is stored as md5.
     */
    public AttachEntity buildAttachEntity(String attachId, String fileName, String filePath, String key, String time) {
        AttachEntity attachEntity = new AttachEntity();
        attachEntity.setAttachId(attachId);
        attachEntity.setFileName(fileName);
        attachEntity.setFilePath(filePath);
        attachEntity.setMd5(key);
        attachEntity.setMimeType(MimeEntityType.AUDIO);
        attachEntity.setVoiceTime(time);
        attachEntity.setAddTime(System.currentTimeMillis());
        return attachEntity;
    }

    /**
     * Turns a protocol attachment into an entity. For every type except RICHTEXT the content
     * string is parsed as JSON into AttachContentVo for md5, file name, size and voice time;
     * RICHTEXT content is not parsed and gets no file fields.
     */
    public AttachEntity bulidAttachEntity(IcolleagueProtocol.Attachment attachment) {
        AttachEntity attachEntity = new AttachEntity();
        attachEntity.setAttachId(attachment.getAttachId());
        String time = "";
        String contentString = attachment.getContent();
        if (!attachment.getAttachmentType().equals(IcolleagueProtocol.AttachmmentType.RICHTEXT)) {
            Gson gson = new Gson();
            AttachContentVo attachContentVo = gson.fromJson(contentString, AttachContentVo.class);
            attachEntity.setMd5(attachContentVo.getMd5());
            String fileName = attachContentVo.getFileName();
            attachEntity.setFileName(fileName);
            // The local path is the audio directory plus the reduced name for every non-rich-text
            // type, not only audio; for example a name of docs/a.pdf becomes the audio directory
            // followed by a.pdf.
            attachEntity.setFilePath(FilePathUtil.getInstance().getAudioPath() + toLocalFileName(fileName));
            attachEntity.setFileSize(attachContentVo.getFileSize());
            time = attachContentVo.getTime();
        }
        attachEntity.setAddTime(System.currentTimeMillis());
        // 协议中的附件类型编号
        int mimeType = attachment.getAttachmentType().getNumber();
        // Only the audio case creates the audio directory and stores the voice time. VIDEO and
        // TEXT have no case here and fall to default, so they are saved as APPLICATION, unlike
        // getMimeEntityType, which keeps them.
        switch (mimeType) {
            case IcolleagueProtocol.AttachmmentType.AUDIO_VALUE:
                File file = new File(FilePathUtil.getInstance().getAudioPath());
                if (!file.exists()) {
                    file.mkdirs();
                }
                attachEntity.setVoiceTime(time);
                attachEntity.setMimeType(MimeEntityType.AUDIO);
                break;
            case IcolleagueProtocol.AttachmmentType.IMAGE_VALUE:
                attachEntity.setMimeType(MimeEntityType.IMAGE);
                break;
            case IcolleagueProtocol.AttachmmentType.APPLICATION_VALUE:
                attachEntity.setMimeType(MimeEntityType.APPLICATION);
                break;
            case IcolleagueProtocol.AttachmmentType.Location_VALUE:
                attachEntity.setMimeType(MimeEntityType.LOCATION);
                break;
            case IcolleagueProtocol.AttachmmentType.RICHTEXT_VALUE:
                attachEntity.setMimeType(MimeEntityType.EXPANDTEXT);
                break;
            default:
                attachEntity.setMimeType(MimeEntityType.APPLICATION);
                break;
        }
        return attachEntity;
    }

    /**
     * Keeps only the last path segment, e.g. ../../x.amr gives x.amr; a final . or .. segment, as
     * in dir/.., gives an empty name, so the path is the directory itself. Null stays null, which
     * the string concatenation in bulidAttachEntity turns into the text null.
     */
    private static String toLocalFileName(String fileName) {
        if (fileName == null) {
            return null;
        }
        String name = new File(fileName).getName();
        if (".".equals(name) || "..".equals(name)) {
            return "";
        }
        return name;
    }

    /**
     * Maps the stored codes 0 to 5 and 102 to entity types; any other code, e.g. 7, gives TEXT
     * because result starts as TEXT and no case matches.
     */
    private MimeEntityType getEntityMimeType(int mimeType) {
        MimeEntityType result = MimeEntityType.TEXT;
        switch (mimeType) {
            case 0:
                result = MimeEntityType.TEXT;
                break;
            case 1:
                result = MimeEntityType.AUDIO;
                break;
            case 2:
                result = MimeEntityType.IMAGE;
                break;
            case 3:
                result = MimeEntityType.VIDEO;
                break;
            case 4:
                result = MimeEntityType.APPLICATION;
                break;
            case 5:
                result = MimeEntityType.LOCATION;
                break;
            case 102:
                result = MimeEntityType.EXPANDTEXT;
                break;
        }
        return result;
    }

    /**
     * Same code table as getEntityMimeType but yielding the UI MimeType used by bulidAttachUiVo; 2
     * gives IMAGE, which queryPicAttachByTime filters on, and unknown codes give TEXT.
     */
    private MimeType getMimeType(int mimeType) {
        MimeType result = MimeType.TEXT;
        switch (mimeType) {
            case 0:
                result = MimeType.TEXT;
                break;
            case 1:
                result = MimeType.AUDIO;
                break;
            case 2:
                result = MimeType.IMAGE;
                break;
            case 3:
                result = MimeType.VIDEO;
                break;
            case 4:
                result = MimeType.APPLICATION;
                break;
            case 5:
                result = MimeType.LOCATION;
                break;
            case 102:
                result = MimeType.EXPANDTEXT;
                break;
        }
        return result;
    }

    /**
     * Maps each protocol type directly, including VIDEO and TEXT; a type matching none of the
     * checks gives TEXT.
     */
    public MimeEntityType getMimeEntityType(IcolleagueProtocol.AttachmmentType type) {
        if (type.equals(IcolleagueProtocol.AttachmmentType.APPLICATION)) {
            return MimeEntityType.APPLICATION;
        } else if (type.equals(IcolleagueProtocol.AttachmmentType.AUDIO)) {
            return MimeEntityType.AUDIO;
        } else if (type.equals(IcolleagueProtocol.AttachmmentType.IMAGE)) {
            return MimeEntityType.IMAGE;
        } else if (type.equals(IcolleagueProtocol.AttachmmentType.TEXT)) {
            return MimeEntityType.TEXT;
        } else if (type.equals(IcolleagueProtocol.AttachmmentType.VIDEO)) {
            return MimeEntityType.VIDEO;
        } else if (type.equals(IcolleagueProtocol.AttachmmentType.Location)) {
            return MimeEntityType.LOCATION;
        } else if (type.equals(IcolleagueProtocol.AttachmmentType.RICHTEXT)) {
            return MimeEntityType.EXPANDTEXT;
        }
        return MimeEntityType.TEXT;
    }

    /**
     * Download codes: -1 default, 0 failed, 1 succeeded, 2 in progress; any other value, e.g. 5,
     * stays DEFAULT. Used by bulidAttachUiVo for column 7.
     */
    private DownloadEntityStatus getDownloadEntityStatus(int downloadStatus) {
        DownloadEntityStatus result = DownloadEntityStatus.DEFAULT;
        switch (downloadStatus) {
            case -1:
                result = DownloadEntityStatus.DEFAULT;
                break;
            case 0:
                result = DownloadEntityStatus.DOWNLOAD_FAIL;
                break;
            case 1:
                result = DownloadEntityStatus.DOWNLOAD_SUCCESS;
                break;
            case 2:
                result = DownloadEntityStatus.DOWNLOADING;
                break;
        }
        return result;
    }

    /**
     * Public twin of getDownloadEntityStatus with the same code table, returning the
     * DownloadStatus enum instead.
     */
    public DownloadStatus getDownloadStatus(int downloadStatus) {
        DownloadStatus result = DownloadStatus.DEFAULT;
        switch (downloadStatus) {
            case -1:
                result = DownloadStatus.DEFAULT;
                break;
            case 0:
                result = DownloadStatus.DOWNLOAD_FAIL;
                break;
            case 1:
                result = DownloadStatus.DOWNLOAD_SUCCESS;
                break;
            case 2:
                result = DownloadStatus.DOWNLOADING;
                break;
        }
        return result;
    }
}

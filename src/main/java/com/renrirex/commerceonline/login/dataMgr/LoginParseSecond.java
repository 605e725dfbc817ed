/*
 * Reads a response buffer into the commonData tree with the same key handling as LoginParse, but a
 * stricter result. It returns true only when BaseParse.parse succeeds, the inherited parseType is
 * 0, and every key in that branch is read without a JSONException. The top level yields msg,
 * msgKey, detailMsg and status, an optional attr object of named strings, and an optional blocks
 * object whose r0 and i0 tables are built by parseMetaAndRow. Absent keys keep defaults rather
 * than causing failure.
 */
package com.renrirex.commerceonline.login.dataMgr;

import com.fendaria.parse.BaseParse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginParseSecond extends BaseParse {
    /**
     * Replaced by a fresh object at the start of every parseType 0 pass, so a pass that fails part
     * way still leaves the partly filled object here.
     */
    public CommonData commonData;

    public LoginParseSecond() {
    }

    @Override
    public boolean parse(byte[] buffer) {
        if (!super.parse(buffer)) {
            return false;
        }
        // Any parseType other than 0 falls through to return false, and commonData is left as it
        // was.
        if (parseType == 0) {
            try {
                this.commonData = new CommonData();
                if (jsonObject.has("msg")) {
                    String msg = jsonObject.getString("msg");
                    this.commonData.msg = msg;
                }
                if (jsonObject.has("msgKey")) {
                    String msgKey = jsonObject.getString("msgKey");
                    this.commonData.msgKey = msgKey;
                }
                if (jsonObject.has("detailMsg")) {
                    String detailMsg = jsonObject.getString("detailMsg");
                    this.commonData.detailMsg = detailMsg;
                }
                if (jsonObject.has("status")) {
                    String status = jsonObject.getString("status");
                    this.commonData.status = status;
                }
                // attr exists only if the response has the key; otherwise it stays null while the
                // top-level strings remain usable.
                if (jsonObject.has("attr")) {
                    this.commonData.attr = new NoticeAttribute();
                    JSONObject jsonObj_attr = jsonObject.getJSONObject("attr");
                    if (jsonObj_attr.has("serviceName")) {
                        this.commonData.attr.serviceName = jsonObj_attr.getString("serviceName");
                    }
                    if (jsonObj_attr.has("projectName")) {
                        this.commonData.attr.projectName = jsonObj_attr.getString("projectName");
                    }
                    if (jsonObj_attr.has("methodName")) {
                        this.commonData.attr.methodName = jsonObj_attr.getString("methodName");
                    }
                    if (jsonObj_attr.has("operateNo")) {
                        this.commonData.attr.operateNo = jsonObj_attr.getString("operateNo");
                    }
                    if (jsonObj_attr.has("parameter_userid")) {
                        this.commonData.attr.parameter_userid = jsonObj_attr.getString("parameter_userid");
                    }
                    if (jsonObj_attr.has("parameter_username")) {
                        this.commonData.attr.parameter_username = jsonObj_attr.getString("parameter_username");
                    }
                    if (jsonObj_attr.has("parameter_usertokenid")) {
                        this.commonData.attr.parameter_usertokenid = jsonObj_attr.getString("parameter_usertokenid");
                    }
                    if (jsonObj_attr.has("parameter_encyptvector")) {
                        this.commonData.attr.parameter_encyptvector = jsonObj_attr.getString("parameter_encyptvector");
                    }
                    if (jsonObj_attr.has("extattr")) {
                        this.commonData.attr.extattr = jsonObj_attr.getString("extattr");
                    }
                    if (jsonObj_attr.has("parameter_encyptkey")) {
                        this.commonData.attr.parameter_encyptkey = jsonObj_attr.getString("parameter_encyptkey");
                    }
                }

                // r0 and i0 are optional within blocks and use the same table layout, so both go
                // through parseMetaAndRow; each stays null when its key is missing.
                if (jsonObject.has("blocks")) {
                    this.commonData.blocks = new NoticeBlocks();
                    JSONObject jsonObj_blocks = jsonObject.getJSONObject("blocks");

                    if (jsonObj_blocks.has("r0")) {
                        this.commonData.blocks.r0 = new R0();

                        JSONObject jsonObj_r0 = jsonObj_blocks.getJSONObject("r0");

                        this.commonData.blocks.r0.mar = parseMetaAndRow(jsonObj_r0);
                    }

                    if (jsonObj_blocks.has("i0")) {
                        this.commonData.blocks.i0 = new I0();

                        JSONObject jsonObj_i0 = jsonObj_blocks.getJSONObject("i0");

                        this.commonData.blocks.i0.mar = parseMetaAndRow(jsonObj_i0);
                    }
                }

                // Reached only when nothing in the branch threw, which is the single path that
                // returns true.
                return true;
            } catch (JSONException e) {
                // After logging, control falls to the final return false.
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Converts one table object: each meta.columns entry becomes a ColumnsData with pos, name and
     * descName copied when present, and each element of rows becomes a list of its cells read with
     * getString. Example: rows [["a","b"],["c"]] gives two lists of sizes 2 and 1. Without meta or
     * rows the matching field is null; with meta but no columns, Meta.columns is null.
     */
    private MetaAndRow parseMetaAndRow(JSONObject jsonObj) throws JSONException {
        MetaAndRow mar = new MetaAndRow();
        if (jsonObj.has("meta")) {
            mar.meta = new Meta();
            JSONObject jsonObj_meta = jsonObj.getJSONObject("meta");
            if (jsonObj_meta.has("columns")) {
                JSONArray jsonArray_columns = jsonObj_meta.getJSONArray("columns");
                mar.meta.columns = new ArrayList<ColumnsData>();
                for (int i = 0; i < jsonArray_columns.length(); i++) {
                    ColumnsData cd = new ColumnsData();
                    // This local jsonObject shadows the inherited field of the same name for the
                    // loop body only.
                    JSONObject jsonObject = jsonArray_columns.getJSONObject(i);
                    if (jsonObject.has("pos")) cd.pos = jsonObject.getString("pos");
                    if (jsonObject.has("name")) cd.name = jsonObject.getString("name");
                    if (jsonObject.has("descName")) cd.descName = jsonObject.getString("descName");
                    mar.meta.columns.add(cd);
                }
            }
        }

        if (jsonObj.has("rows")) {
            mar.rows = new Rows();
            JSONArray jsonArray_rows = jsonObj.getJSONArray("rows");
            mar.rows.rows = new ArrayList<ArrayList<String>>();
            for (int i = 0; i < jsonArray_rows.length(); i++) {
                // A row that is not a JSON array throws JSONException, which parse turns into
                // false.
                JSONArray jsonArray_each = jsonArray_rows.getJSONArray(i);
                ArrayList<String> list = new ArrayList<String>();
                for (int j = 0; j < jsonArray_each.length(); j++) {
                    list.add(jsonArray_each.getString(j));
                }
                mar.rows.rows.add(list);
            }

        }
        return mar;
    }

    /**
     * Top-level strings default to empty, never null; attr and blocks are null unless the response
     * holds those keys.
     */
    public class CommonData {
        public String msg = "";
        public String msgKey = "";

        public String detailMsg = "";

        public String status = "";
        public NoticeAttribute attr;
        public NoticeBlocks blocks;

        public CommonData() {
        }
    }

    /**
     * All fields default to empty strings and change only when attr has the matching key.
     */
    public class NoticeAttribute {
        public String serviceName = "";
        public String projectName = "";
        public String methodName = "";
        public String operateNo = "";
        public String parameter_userid = "";
        public String parameter_username = "";
        public String parameter_usertokenid = "";
        public String parameter_encyptvector = "";

        public String extattr = "";
        public String parameter_encyptkey = "";


    }

    public class NoticeBlocks {

        public R0 r0;
        public I0 i0;

    }

    public class R0 {
        public MetaAndRow mar;
    }

    public class I0 {
        public MetaAndRow mar;
    }

    public class MetaAndRow {
        public Meta meta;
        public Rows rows;
    }

    public class Meta {
        public ArrayList<ColumnsData> columns;
    }

    /**
     * Fields stay null when a column object lacks the key, unlike the empty-string defaults above.
     */
    public class ColumnsData {
        public String pos;
        public String name;
        public String descName;
    }

    public class Rows {
        public ArrayList<ArrayList<String>> rows;
    }

}

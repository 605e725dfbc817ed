/*
 * Data access for the virus table: reads return DBHelper row maps keyed by the lowercase aliases
 * in each SELECT, which VirusService uses as its own keys, and writes take maps from the same
 * callers.
 */
package com.seldarex.mobilemanager.virus;

import android.content.ContentValues;
import android.content.Context;

import com.seldarex.common.util.DBHelper;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class VirusDao {

	private DBHelper dbHelper;

	public VirusDao(Context context) {
		super();
		dbHelper = new DBHelper(context);
	}

	/**
	 * Returns 0 when the query yields no row or a blank count, else parses the aliased count
	 * value.
	 */
	protected final int countVirus() {
		List<Map<String, String>> resultList = dbHelper
				.select("SELECT COUNT(1) \"count\" FROM Tbl_VirusBaseInfo", null);
		if (null != resultList && !resultList.isEmpty() && StringUtils.isNotBlank(resultList.get(0).get("count"))) {
			return Integer.parseInt(resultList.get(0).get("count"));
		} else {
			return 0;
		}
	}

	/**
	 * Matches rows where both feature code and package name are equal; more than one row can
	 * match.
	 */
	protected final List<Map<String, String>> queryByFeatureAndPackage(String featureCode, String pkgName) {
		return dbHelper
				.select(
						"SELECT t.strAppPackage \"strapppackage\" , t.uidVirusID \"uidvirusid\" , t.iVirusType \"ivirustype\" "
								+ "FROM Tbl_VirusBaseInfo t WHERE t.strFeatureCode = ? AND t.strAppPackage=?",
						new String[] { featureCode, pkgName });
	}

	/**
	 * Each map key becomes a column name as given, so callers must pass keys that name table
	 * columns.
	 */
	protected final void insertVirus(Map<String, String> values) {
		ContentValues contentValues = new ContentValues();
		for (String key : values.keySet()) {
			contentValues.put(key, values.get(key));
		}
		dbHelper.insert("Tbl_VirusBaseInfo", null, contentValues);
	}

	protected final List<Map<String, String>> queryAllVirus() {
		return dbHelper
				.select(
						"SELECT t.strAppPackage \"strapppackage\" , t.uidVirusID \"uidvirusid\" , t.iVirusType "
								+ "\"ivirustype\" , t.strFeatureCode \"strfeaturecode\" FROM Tbl_VirusBaseInfo t", new String[] {});
	}

	/**
	 * Only non-blank package and type values are set; whereArgs is split on commas, so each piece
	 * binds one placeholder and a value containing a comma becomes several arguments.
	 */
	protected final void updateVirus(Map<String, String> cols) {
		ContentValues contentValues = new ContentValues();
		if (StringUtils.isNotBlank(cols.get("strapppackage"))) {
			contentValues.put("strAppPackage", cols.get("strapppackage"));
		}
		if (StringUtils.isNotBlank(cols.get("ivirustype"))) {
			contentValues.put("iVirusType", cols.get("ivirustype"));
		}
		dbHelper.update("Tbl_VirusBaseInfo", contentValues, cols.get("whereClause"),
				cols.get("whereArgs").split(","));
	}
}

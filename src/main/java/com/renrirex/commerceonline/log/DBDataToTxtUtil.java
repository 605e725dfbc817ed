/*
 * Exports the app's locally stored operation and login records into daily text files under a bxd
 * directory, and returns each File to the caller. Each export first gets the directory from
 * ExistFileName, which also stores it in the static fileName. It then names the file by the
 * current yyyyMMdd day, replaces any file already at that path, and streams a DBHelper cursor into
 * it, one line per row, with fields separated by $#$. In the normal path, only rows whose
 * operate_time starts with today's yyyy-MM-dd day are kept. The operation export also drops a row
 * whose module names repeat the last written row, using instance fields that persist between
 * calls. Write errors are printed and swallowed, and the File is returned whether or not it was
 * filled.
 */
package com.renrirex.commerceonline.log;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.util.Log;

import com.renrirex.commerceonline.com.BaseTools;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.locationDb.DBHelper;
import com.renrirex.commerceonline.core.locationDb.DataBaseFactory;
import com.velnevik.icolleague2.utils.log.LogUtil;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

//类描述：数据库数据到文件中的操作类
public class DBDataToTxtUtil {
	private DataBaseFactory db;
	/**
	 * Set from DataBaseFactory.getInstance at the start of each export and used only to run the
	 * operation or login query.
	 */
	private DBHelper dbHelper;
	/**
	 * Holds the cursor of the export in progress, and each export's finally block closes it.
	 * Because it is an instance field, two exports running at once on the same object would
	 * overwrite each other's cursor.
	 */
	private Cursor myCursor;
	/**
	 * Taken again at the start of each export, so the same-day filter compares rows against the
	 * day of the call.
	 */
	Date nowTime = new Date();
	/**
	 * Gives the 10-character yyyy-MM-dd day that is compared with the first 10 characters of each
	 * row's operate_time. SimpleDateFormat is not thread-safe, so this shared instance relies on
	 * one export running at a time.
	 */
	SimpleDateFormat time1 = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Module values of the last operation row actually written, kept so they can be joined into
	 * lastName once third_module has been written.
	 */
	String firstName = "";
	String secondName = "";
	String thirdName = "";
	/**
	 * Module values of the row being read, taken before any of its fields are written, so the
	 * repeat check can skip the whole row.
	 */
	String firstName_ = "";;
	String secondName_ = "";
	String thirdName_ = "";
	/**
	 * Trimmed join of the three module values of the last written row. It is not reset at the
	 * start of an export, so on the same object the first row of a new operation export is
	 * compared with the last row written by the previous call.
	 */
	String lastName = "";
	/**
	 * Trimmed join of the current row's three module values, built the same way as lastName so the
	 * two can be compared directly.
	 */
	String nextName = "";
	/**
	 * Directory path last computed by ExistFileName. It is static, so every instance sees the same
	 * value, and the export methods shadow it with a local variable holding the full file path.
	 */
	public static String fileName = "";
	// 判断文件夹是否存在
	public String ExistFileName() {
		if (BaseTools.hasSdCard()) {// 有SD卡
			fileName = Environment.getExternalStorageDirectory() + "/bxd";
		} else {
			fileName = Environment.getDataDirectory() + "/data/"
					+ Utils.getPackageName() + "/bxd";
		}

		File file = new File(fileName);
		// mkdir creates only the last path segment, so it returns false (logged under the tag
		// mkdir) when the parent is missing. The path is returned either way, and the file
		// creation that follows then fails inside the caller's try.
		if (!file.exists()) {
			boolean result = file.mkdir();
			Log.v("mkdir", result + "");
		}

		// Returns the static field just assigned above, so the result always equals the path built
		// on this call.
		return DBDataToTxtUtil.fileName;
	}

	// 将操作表中数据库数据导出到操作Txt中
	public File DataOpeartionToTxt(Context mContext) {
		// The day in the file name and nowTime are taken together at call time, so the file's
		// day and the filter's day match.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		nowTime = new Date();
		String date = formatter.format(nowTime);
		String fileName = null;
		String dirctoryPath = ExistFileName();
		// The file is named YDopt, then the eight yyyyMMdd digits of today, then .txt, placed
		// directly inside the bxd directory.
		fileName = dirctoryPath + "/YDopt" + date.toString() + ".txt";
		File file = new File(fileName);
		// Enters the main branch when no regular file is at the path, or when the existing one was
		// deleted. Deleting first means each call rebuilds the day's file from scratch instead of
		// appending.
		if (!file.isFile() || file.delete()) {
			try {
				dbHelper = DataBaseFactory.getInstance(mContext);
				// The file was just deleted or was never there, so this creates it empty. If the
				// bxd directory does not exist, the FileWriter below throws and the catch skips
				// the whole export.
				file.createNewFile();
				myCursor = dbHelper.selectOperation();
				// FileWriter(File) opens in overwrite mode with the platform default charset.
				FileWriter fileWriter = new FileWriter(file);
				// A null cursor skips the loop, leaving an empty file.
				while (myCursor != null && myCursor.moveToNext()) {
					int opttimeIndex = myCursor.getColumnIndex("operate_time");
					if (opttimeIndex != -1) {
						try {
							// If operate_time begins with a yyyy-MM-dd day, the first 10
							// characters are exactly that day. A null value or a value shorter
							// than 10 characters throws here instead.
							String cursortime = myCursor.getString(
									myCursor.getColumnIndex("operate_time"))
									.substring(0, 10);
							// 非当天的记录跳过
							if (!cursortime.trim().equals(
									time1.format(nowTime).trim())) {
								// The row is dropped before any of its fields are written, and
								// lastName is left unchanged, so later rows are still compared
								// with the last row that was kept.
								continue;
							}

							LogUtil.showLargeLog("nowtime="
									+ time1.format(nowTime));
							LogUtil.showLargeLog("数据库time=" + cursortime);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					int firstnameIndex = myCursor.getColumnIndex("first_module");
					if (firstnameIndex != -1) {
						try {
							firstName_ = myCursor.getString(myCursor
									.getColumnIndex("first_module"));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					int secondnameIndex = myCursor
							.getColumnIndex("second_module");
					if (secondnameIndex != -1) {
						try {
							secondName_ = myCursor.getString(myCursor
									.getColumnIndex("second_module"));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					int thirdnameIndex = myCursor
							.getColumnIndex("third_module");
					if (thirdnameIndex != -1) {
						try {
							thirdName_ = myCursor.getString(myCursor
									.getColumnIndex("third_module"));
							// Values are joined with no separator. For example, first A, second B
							// and third C give ABC, and a null value joins as the text null, both
							// here and in lastName.
							nextName = (firstName_ + secondName_ + thirdName_)
									.trim();

							// Only the first row of a run with the same modules is written. For
							// today's rows X, X, Y, X in that order, the file gets X, Y, X. A row
							// dropped by the day check in between does not break the run, because
							// lastName changes only when a row is written.
							if (lastName.equals(nextName)) {
								continue;
							}

							LogUtil.showLargeLog("本次功能名=" + nextName);
							LogUtil.showLargeLog("上次功能名=" + lastName);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Every column below follows the same rule: a missing column, a null value or
					// a read error writes an empty field. A $#$ always follows it, so each line
					// has the same number of separators whatever the data.
					if (myCursor.getColumnIndex("username") == -1)
						// 是否存在"username"字段
						fileWriter.write("");
					else {
						try {
							// 获得“username”字段，判断数据是否为null，若不为null,写到文件中，
							// 若为null，把“”写道文件中
							String s = myCursor.getString(myCursor
									.getColumnIndex("username"));
							if (s != null)
								fileWriter.write(s);
							else
								fileWriter.write("");
						} catch (Exception e) {
							e.printStackTrace();
							fileWriter.write("");
						}
					}
					fileWriter.write("$#$");

					if (myCursor.getColumnIndex("bsp_companycode") == -1)
						fileWriter.write("");
					else {
						try {
							String s = myCursor.getString(myCursor
									.getColumnIndex("bsp_companycode"));
							if (s != null)
								fileWriter.write(s);
							else
								fileWriter.write("");
						} catch (Exception e) {
							e.printStackTrace();
							fileWriter.write("");
						}
					}
					fileWriter.write("$#$");

					if (myCursor.getColumnIndex("mob_app_id") == -1)
						fileWriter.write("");
					else {
						try {
							String s = myCursor.getString(myCursor
									.getColumnIndex("mob_app_id"));
							if (s != null)
								fileWriter.write(s);
							else
								fileWriter.write("");
						} catch (Exception e) {
							e.printStackTrace();
							fileWriter.write("");
						}
					}
					fileWriter.write("$#$");

					if (myCursor.getColumnIndex("first_module") == -1)
						fileWriter.write("");
					else {
						try {
							// 得到字段值中的数据，若不为空，写入到文件中
							String s = myCursor.getString(myCursor
									.getColumnIndex("first_module"));
							// Kept so lastName can be rebuilt from exactly the values written for
							// this row.
							firstName = s;
							if (s != null)
								fileWriter.write(s);
							else
								fileWriter.write("");
						} catch (Exception e) {
							e.printStackTrace();
							fileWriter.write("");
						}
					}
					fileWriter.write("$#$");

					if (myCursor.getColumnIndex("second_module") == -1)
						fileWriter.write("");
					else {
						try {
							// 得到字段值中的数据，若不为空，写入到文件中
							String s = myCursor.getString(myCursor
									.getColumnIndex("second_module"));
							secondName = s;
							if (s != null)
								fileWriter.write(s);
							else
								fileWriter.write("");
						} catch (Exception e) {
							e.printStackTrace();
							fileWriter.write("");
						}
					}
					fileWriter.write("$#$");

					if (myCursor.getColumnIndex("third_module") == -1)
						fileWriter.write("");
					else {
						try {
							// 得到字段值中的数据，若不为空，写入到文件中
							String s = myCursor.getString(myCursor
									.getColumnIndex("third_module"));
							thirdName = s;
							// lastName changes only here, after the row has passed both the day
							// check and the repeat check. If the cursor has no third_module
							// column, it keeps its previous value.
							lastName = (firstName + secondName + thirdName)
									.trim();
							if (s != null)
								fileWriter.write(s);
							else
								fileWriter.write("");
						} catch (Exception e) {
							e.printStackTrace();
							fileWriter.write("");
						}
					}
					fileWriter.write("$#$");

					// Unlike the day check, this writes the full operate_time value, not just its
					// first 10 characters.
					if (myCursor.getColumnIndex("operate_time") == -1)
						fileWriter.write("");
					else {
						try {
							// 得到字段值中的数据，若不为空，写入到文件中
							String s = myCursor.getString(myCursor
									.getColumnIndex("operate_time"));
							if (s != null)
								fileWriter.write(s);
							else
								fileWriter.write("");
						} catch (Exception e) {
							e.printStackTrace();
							fileWriter.write("");
						}
					}
					fileWriter.write("$#$");

					if (myCursor.getColumnIndex("positionid") == -1)
						fileWriter.write("");
					else {
						try {
							// 得到字段值中的数据，若不为空，写入到文件中
							String s = myCursor.getString(myCursor
									.getColumnIndex("positionid"));
							if (s != null)
								fileWriter.write(s);
							else
								fileWriter.write("");
						} catch (Exception e) {
							e.printStackTrace();
							fileWriter.write("");
						}
					}

					fileWriter.write("$#$");

					if (myCursor.getColumnIndex("mobosversion") == -1)
						fileWriter.write("");
					else {
						try {
							// 得到字段值中的数据，若不为空，写入到文件中
							String s = myCursor.getString(myCursor
									.getColumnIndex("mobosversion"));
							if (s != null)
								fileWriter.write(s);
							else
								fileWriter.write("");
						} catch (Exception e) {
							e.printStackTrace();
							fileWriter.write("");
						}
					}
					fileWriter.write("$#$");

					if (myCursor.getColumnIndex("mobequipmentid") == -1)
						fileWriter.write("");
					else {
						try {
							// 得到字段值中的数据，若不为空，写入到文件中
							String s = myCursor.getString(myCursor
									.getColumnIndex("mobequipmentid"));
							if (s != null)
								fileWriter.write(s);
							else
								fileWriter.write("");
						} catch (Exception e) {
							e.printStackTrace();
							fileWriter.write("");
						}
					}
					fileWriter.write("$#$");

					if (myCursor.getColumnIndex("moblocalversion") == -1)
						fileWriter.write("");
					else {
						try {
							// 得到字段值中的数据，若不为空，写入到文件中
							String s = myCursor.getString(myCursor
									.getColumnIndex("moblocalversion"));
							if (s != null)
								fileWriter.write(s);
							else
								fileWriter.write("");
						} catch (Exception e) {
							e.printStackTrace();
							fileWriter.write("");
						}
					}
					fileWriter.write("$#$");
					// A finished operation line holds 11 fields, each followed by $#$. For
					// example:
					// user$#$company$#$app$#$M1$#$M2$#$M3$#$time$#$pos$#$os$#$device$#$local$#$
					// and then a newline.
					fileWriter.write("\n");
				}
				// Reached only when the loop ends without an exception escaping. The per-field
				// catches keep most read errors inside a single row.
				fileWriter.flush();
				fileWriter.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs whether the write finished or failed, so the cursor is released on every
				// path through the try.
				if (myCursor != null)
					myCursor.close();
			}
		} else {
			// 存在文件时清空文件信息
			file.delete();
			// This branch is reached only when the day's file exists and could not be removed.
			// This branch writes every row from the cursor. It uses neither the same-day filter
			// nor the repeat check that apply when the file is new.
			try {
				dbHelper = DataBaseFactory.getInstance(mContext);
				// createNewFile returns false while the old file is still there. The FileWriter
				// below opens in overwrite mode, so the file ends up holding only this run's
				// lines.
				file.createNewFile();
				myCursor = dbHelper.selectOperation();
				FileWriter fileWriter = new FileWriter(file);
				// Field order and empty-field handling match the main branch, so both branches
				// produce the same line layout.
				while (myCursor != null && myCursor.moveToNext()) {
					if (myCursor.getColumnIndex("username") == -1)
						// 是否存在"username"字段
						fileWriter.write("");
					else {
						try {
							// 获得“username”字段，判断数据是否为null，若不为null,写到文件中，
							// 若为null，把“”写道文件中
							String s = myCursor.getString(myCursor
									.getColumnIndex("username"));
							if (s != null)
								fileWriter.write(s);
							else
								fileWriter.write("");
						} catch (Exception e) {
							e.printStackTrace();
							fileWriter.write("");
						}
					}
					fileWriter.write("$#$");

					if (myCursor.getColumnIndex("bsp_companycode") == -1)
						fileWriter.write("");
					else {
						try {
							String s = myCursor.getString(myCursor
									.getColumnIndex("bsp_companycode"));
							if (s != null)
								fileWriter.write(s);
							else
								fileWriter.write("");
						} catch (Exception e) {
							e.printStackTrace();
							fileWriter.write("");
						}
					}
					fileWriter.write("$#$");

					if (myCursor.getColumnIndex("mob_app_id") == -1)
						fileWriter.write("");
					else {
						try {
							String s = myCursor.getString(myCursor
									.getColumnIndex("mob_app_id"));
							if (s != null)
								fileWriter.write(s);
							else
								fileWriter.write("");
						} catch (Exception e) {
							e.printStackTrace();
							fileWriter.write("");
						}
					}
					fileWriter.write("$#$");

					if (myCursor.getColumnIndex("first_module") == -1)
						fileWriter.write("");
					else {
						try {
							// 得到字段值中的数据，若不为空，写入到文件中
							String s = myCursor.getString(myCursor
									.getColumnIndex("first_module"));
							if (s != null)
								fileWriter.write(s);
							else
								fileWriter.write("");
						} catch (Exception e) {
							e.printStackTrace();
							fileWriter.write("");
						}
					}
					fileWriter.write("$#$");

					if (myCursor.getColumnIndex("second_module") == -1)
						fileWriter.write("");
					else {
						try {
							// 得到字段值中的数据，若不为空，写入到文件中
							String s = myCursor.getString(myCursor
									.getColumnIndex("second_module"));
							if (s != null)
								fileWriter.write(s);
							else
								fileWriter.write("");
						} catch (Exception e) {
							e.printStackTrace();
							fileWriter.write("");
						}
					}
					fileWriter.write("$#$");

					if (myCursor.getColumnIndex("third_module") == -1)
						fileWriter.write("");
					else {
						try {
							// 得到字段值中的数据，若不为空，写入到文件中
							String s = myCursor.getString(myCursor
									.getColumnIndex("third_module"));
							if (s != null)
								fileWriter.write(s);
							else
								fileWriter.write("");
						} catch (Exception e) {
							e.printStackTrace();
							fileWriter.write("");
						}
					}
					fileWriter.write("$#$");

					if (myCursor.getColumnIndex("operate_time") == -1)
						fileWriter.write("");
					else {
						try {
							// 得到字段值中的数据，若不为空，写入到文件中
							String s = myCursor.getString(myCursor
									.getColumnIndex("operate_time"));
							if (s != null)
								fileWriter.write(s);
							else
								fileWriter.write("");
						} catch (Exception e) {
							e.printStackTrace();
							fileWriter.write("");
						}
					}
					fileWriter.write("$#$");

					if (myCursor.getColumnIndex("positionid") == -1)
						fileWriter.write("");
					else {
						try {
							// 得到字段值中的数据，若不为空，写入到文件中
							String s = myCursor.getString(myCursor
									.getColumnIndex("positionid"));
							if (s != null)
								fileWriter.write(s);
							else
								fileWriter.write("");
						} catch (Exception e) {
							e.printStackTrace();
							fileWriter.write("");
						}
					}

					fileWriter.write("$#$");

					if (myCursor.getColumnIndex("mobosversion") == -1)
						fileWriter.write("");
					else {
						try {
							// 得到字段值中的数据，若不为空，写入到文件中
							String s = myCursor.getString(myCursor
									.getColumnIndex("mobosversion"));
							if (s != null)
								fileWriter.write(s);
							else
								fileWriter.write("");
						} catch (Exception e) {
							e.printStackTrace();
							fileWriter.write("");
						}
					}
					fileWriter.write("$#$");

					if (myCursor.getColumnIndex("mobequipmentid") == -1)
						fileWriter.write("");
					else {
						try {
							// 得到字段值中的数据，若不为空，写入到文件中
							String s = myCursor.getString(myCursor
									.getColumnIndex("mobequipmentid"));
							if (s != null)
								fileWriter.write(s);
							else
								fileWriter.write("");
						} catch (Exception e) {
							e.printStackTrace();
							fileWriter.write("");
						}
					}
					fileWriter.write("$#$");

					if (myCursor.getColumnIndex("moblocalversion") == -1)
						fileWriter.write("");
					else {
						try {
							// 得到字段值中的数据，若不为空，写入到文件中
							String s = myCursor.getString(myCursor
									.getColumnIndex("moblocalversion"));
							if (s != null)
								fileWriter.write(s);
							else
								fileWriter.write("");
						} catch (Exception e) {
							e.printStackTrace();
							fileWriter.write("");
						}
					}
					fileWriter.write("$#$");
					fileWriter.write("\n");
				}
				// As in the main branch, reached only if no exception escaped the loop.
				fileWriter.flush();
				fileWriter.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (myCursor != null)
					myCursor.close();
			}

		}
		// Returned from both branches, whether or not the write succeeded.
		return file;
	}

	// 将登录表中数据库数据导出到登录Txt中
	public File DataLoginToTxt(Context mContext) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		nowTime = new Date();
		String date = formatter.format(nowTime);
		String fileName = null;
		String dirctoryPath = ExistFileName();
		fileName = dirctoryPath + "/YDlogin" + date.toString() + ".txt";
		File file = new File(fileName);
		// Same rule as the operation export: the main branch runs when no file is present or the
		// old one was deleted.
		if (!file.isFile() || file.delete()) {
			try {
				dbHelper = DataBaseFactory.getInstance(mContext);
				file.createNewFile();
				myCursor = dbHelper.selectLogin();
				FileWriter fileWriter = new FileWriter(file);
				while (myCursor != null && myCursor.moveToNext()) {
					// The day check reads operate_time, not logindate. If the login cursor has no
					// operate_time column, the index is -1 and every row is written.
					int opttimeIndex = myCursor.getColumnIndex("operate_time");
					if (opttimeIndex != -1) {
						try {
							String cursortime = myCursor.getString(
									myCursor.getColumnIndex("operate_time"))
									.substring(0, 10);
							// 非当天的记录跳过
							if (!cursortime.trim().equals(
									time1.format(nowTime).trim())) {
								continue;
							}

							LogUtil.showLargeLog("登录nowtime="
									+ time1.format(nowTime));
							LogUtil.showLargeLog("登录数据库time=" + cursortime);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Login lines hold username, company code, app id, logindate, OS version,
					// equipment id and local version, in that order.
					if (myCursor.getColumnIndex("username") == -1)
						// 是否存在"username"字段
						fileWriter.write("");
					else {
						try {
							// 获得“username”字段，判断数据是否为null，若不为null,写到文件中，
							// 若为null，把“”写道文件中
							String s = myCursor.getString(myCursor
									.getColumnIndex("username"));
							if (s != null)
								fileWriter.write(s);
							else
								fileWriter.write("");
						} catch (Exception e) {
							e.printStackTrace();
							fileWriter.write("");
						}
					}
					fileWriter.write("$#$");

					if (myCursor.getColumnIndex("bsp_companycode") == -1)
						fileWriter.write("");
					else {
						try {
							String s = myCursor.getString(myCursor
									.getColumnIndex("bsp_companycode"));
							if (s != null)
								fileWriter.write(s);
							else
								fileWriter.write("");
						} catch (Exception e) {
							e.printStackTrace();
							fileWriter.write("");
						}
					}
					fileWriter.write("$#$");

					if (myCursor.getColumnIndex("mob_app_id") == -1)
						fileWriter.write("");
					else {
						try {
							String s = myCursor.getString(myCursor
									.getColumnIndex("mob_app_id"));
							if (s != null)
								fileWriter.write(s);
							else
								fileWriter.write("");
						} catch (Exception e) {
							e.printStackTrace();
							fileWriter.write("");
						}
					}
					fileWriter.write("$#$");

					if (myCursor.getColumnIndex("logindate") == -1)
						fileWriter.write("");
					else {
						try {
							// 得到字段值中的数据，若不为空，写入到文件中
							String s = myCursor.getString(myCursor
									.getColumnIndex("logindate"));
							if (s != null)
								fileWriter.write(s);
							else
								fileWriter.write("");
						} catch (Exception e) {
							e.printStackTrace();
							fileWriter.write("");
						}
					}
					fileWriter.write("$#$");

					if (myCursor.getColumnIndex("mobosversion") == -1)
						fileWriter.write("");
					else {
						try {
							// 得到字段值中的数据，若不为空，写入到文件中
							String s = myCursor.getString(myCursor
									.getColumnIndex("mobosversion"));
							if (s != null)
								fileWriter.write(s);
							else
								fileWriter.write("");
						} catch (Exception e) {
							e.printStackTrace();
							fileWriter.write("");
						}
					}
					fileWriter.write("$#$");

					if (myCursor.getColumnIndex("mobequipmentid") == -1)
						fileWriter.write("");
					else {
						try {
							// 得到字段值中的数据，若不为空，写入到文件中
							String s = myCursor.getString(myCursor
									.getColumnIndex("mobequipmentid"));
							if (s != null)
								fileWriter.write(s);
							else
								fileWriter.write("");
						} catch (Exception e) {
							e.printStackTrace();
							fileWriter.write("");
						}
					}
					fileWriter.write("$#$");

					if (myCursor.getColumnIndex("moblocalversion") == -1)
						fileWriter.write("");
					else {
						try {
							// 得到字段值中的数据，若不为空，写入到文件中
							String s = myCursor.getString(myCursor
									.getColumnIndex("moblocalversion"));
							if (s != null)
								fileWriter.write(s);
							else
								fileWriter.write("");
						} catch (Exception e) {
							e.printStackTrace();
							fileWriter.write("");
						}
					}
					fileWriter.write("$#$");
					// A finished login line holds 7 fields, each followed by $#$, then a newline.
					fileWriter.write("\n");
				}
				fileWriter.flush();
				fileWriter.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (myCursor != null)
					myCursor.close();
			}
		} else {
			// 存在文件时清空文件信息
			file.delete();
			// As in the operation export, reached only when the day's file exists and could not be
			// removed; this branch takes every row from the cursor without the same-day filter.
			try {
				// Same recovery path as the operation export: the existing file is reopened in
				// overwrite mode and all login rows are written.
				dbHelper = DataBaseFactory.getInstance(mContext);
				file.createNewFile();
				myCursor = dbHelper.selectLogin();
				FileWriter fileWriter = new FileWriter(file);
				// Uses the same seven-field layout as the main branch, so a reader can parse both
				// alike.
				while (myCursor != null && myCursor.moveToNext()) {
					if (myCursor.getColumnIndex("username") == -1)
						// 是否存在"username"字段
						fileWriter.write("");
					else {
						try {
							// 获得“username”字段，判断数据是否为null，若不为null,写到文件中，
							// 若为null，把“”写道文件中
							String s = myCursor.getString(myCursor
									.getColumnIndex("username"));
							if (s != null)
								fileWriter.write(s);
							else
								fileWriter.write("");
						} catch (Exception e) {
							e.printStackTrace();
							fileWriter.write("");
						}
					}
					fileWriter.write("$#$");

					if (myCursor.getColumnIndex("bsp_companycode") == -1)
						fileWriter.write("");
					else {
						try {
							String s = myCursor.getString(myCursor
									.getColumnIndex("bsp_companycode"));
							if (s != null)
								fileWriter.write(s);
							else
								fileWriter.write("");
						} catch (Exception e) {
							e.printStackTrace();
							fileWriter.write("");
						}
					}
					fileWriter.write("$#$");

					if (myCursor.getColumnIndex("mob_app_id") == -1)
						fileWriter.write("");
					else {
						try {
							String s = myCursor.getString(myCursor
									.getColumnIndex("mob_app_id"));
							if (s != null)
								fileWriter.write(s);
							else
								fileWriter.write("");
						} catch (Exception e) {
							e.printStackTrace();
							fileWriter.write("");
						}
					}
					fileWriter.write("$#$");

					if (myCursor.getColumnIndex("logindate") == -1)
						fileWriter.write("");
					else {
						try {
							// 得到字段值中的数据，若不为空，写入到文件中
							String s = myCursor.getString(myCursor
									.getColumnIndex("logindate"));
							if (s != null)
								fileWriter.write(s);
							else
								fileWriter.write("");
						} catch (Exception e) {
							e.printStackTrace();
							fileWriter.write("");
						}
					}
					fileWriter.write("$#$");

					if (myCursor.getColumnIndex("mobosversion") == -1)
						fileWriter.write("");
					else {
						try {
							// 得到字段值中的数据，若不为空，写入到文件中
							String s = myCursor.getString(myCursor
									.getColumnIndex("mobosversion"));
							if (s != null)
								fileWriter.write(s);
							else
								fileWriter.write("");
						} catch (Exception e) {
							e.printStackTrace();
							fileWriter.write("");
						}
					}
					fileWriter.write("$#$");

					if (myCursor.getColumnIndex("mobequipmentid") == -1)
						fileWriter.write("");
					else {
						try {
							// 得到字段值中的数据，若不为空，写入到文件中
							String s = myCursor.getString(myCursor
									.getColumnIndex("mobequipmentid"));
							if (s != null)
								fileWriter.write(s);
							else
								fileWriter.write("");
						} catch (Exception e) {
							e.printStackTrace();
							fileWriter.write("");
						}
					}
					fileWriter.write("$#$");

					if (myCursor.getColumnIndex("moblocalversion") == -1)
						fileWriter.write("");
					else {
						try {
							// 得到字段值中的数据，若不为空，写入到文件中
							String s = myCursor.getString(myCursor
									.getColumnIndex("moblocalversion"));
							if (s != null)
								fileWriter.write(s);
							else
								fileWriter.write("");
						} catch (Exception e) {
							e.printStackTrace();
							fileWriter.write("");
						}
					}
					fileWriter.write("$#$");
					fileWriter.write("\n");
				}
				// Closing the writer here also flushes it, but only when the loop finished without
				// an exception escaping.
				fileWriter.flush();
				fileWriter.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (myCursor != null)
					myCursor.close();
			}

		}
		// Returned from both branches, whether or not any rows were written.
		return file;
	}
}

/*
 * Holds the create table statements for the message store: messages keyed by message id,
 * attachments keyed by attach id, chat rooms keyed by chat id, chat members keyed by chat and
 * contact, and per-chat last operate and last message times. ORMOpenHelper.createTables runs all
 * five statements, and upgradeTables takes the tables to migrate from getTableNames.
 */
package com.velnevik.icolleague2.cmp.message.service.sqlite3;

/**
 * The column names in these statements are what the migration copy relies on, because
 * getColumnNames reads the old table's columns and inserts them by the same names into the new
 * table.
 */
public class TableOpenHelper {
	
		// 消息表
	public static String MESSAGE_TBL_SQL = "create table if not exists messagetbl( message_id text primary key , "
	+ " message_type integer ,  content text ,  send_time long ,  ring_shake_status integer , "
	+ " chat_id text ,  chat_type integer ,  attach_id text ,  sender_id text , "
	+ " send_status integer ,  command_type integer ,  message_status integer ,  is_read integer , "
	+ " file_name text ,  file_path text ,  md5 text ,  voice_time text ,  file_size long , "
	+ " download_status integer ,  mime_type integer ,  sender_name text , "
	+ " notice_count int, "
	+ " audio_read int, "
	+ " total_count int"
	+ " )";
		// 消息附件表
	public static String ATTACH_TBL_SQL = "create table if not exists attachtbl( attach_id text primary key , "
	+ " file_name text ,  file_path text ,  mime_type integer ,  md5 text ,  voice_time text , "
	+ " file_size long ,  download_status integer , add_time long)";
		
		// 聊天室表
	public static String CHATROOM_TBL_SQL = "create table if not exists chatroomtbl( chat_id text primary key not null, "
	+ " creater_id text,  title text,  chat_type int,  last_action long,  enabled int,  head_pic_path text, "
	+ " notice_count int, sender_id text, sender_name text, content text, send_time long,"
	+ " message_id text, message_type int, introduction text, visible_to_outer int, is_top int,"
	+ " create_time long, "
	+ " mime_type int, "
	+ " send_status int, "
	+ " is_visible int, "
	+ " menu text,"
	+ " order_num int,"
	+ " draft text,"
	+ " message_feedback int,"
	+ " message_undisturb int,"
	+ " message_id_chat_at int"
	+ ")";
		// 聊天人表
	public static String CHATMEMBER_TBL_SQL = "create table if not exists chatmembertbl( chat_id text , "
	+ " contact_id text ,  member_level int ,  active_status int,  last_action int, is_outer int, "
	+ " user_name text,  remark text,  remarkTime long, "
	+ " primary key (chat_id,contact_id) )";
		
	//消息最后操作时间表
	public static String MESSAGE_HISTORY_TBL_SQL = "create table if not exists message_history_tbl( chat_id text , "
	+ " last_operate_time long ,  last_message_time long ,  primary key (chat_id) )";
	
	/**
	 * Returns a new array naming four tables; message_history_tbl is not among them, so an upgrade
	 * from version 9 or later neither renames nor copies it, and createTables leaves an existing
	 * one as it is.
	 */
	public static String[] getTableNames() {
		return new String[] {"messagetbl", "attachtbl", "chatroomtbl", "chatmembertbl"};
	}
}

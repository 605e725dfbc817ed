/*
 * Declares the four columns of tbl_customcontent, each a column name paired with the text type.
 */
package com.renrirex.commerceonline.customerInfo.dataMgr;

import com.renrirex.commerceonline.core.locationDb.ImpDBConstants;

/**
 * Columns of tbl_customcontent.
 */
public class CustomContentConstants implements ImpDBConstants {

	public static class TableFileds {
		/**
		 * The names and their order follow the four fields of CustomContent.
		 */
		public static final String[][] TBL_CUSTOMCONTENT_FILEDS = {
			{ "CUSTOMID", "text" },
			{ "CUSTOMERID", "text" },
			{ "TIME", "text" },
			{ "USERID", "text" } };
	}
}

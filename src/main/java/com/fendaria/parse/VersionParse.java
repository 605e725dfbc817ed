package com.fendaria.parse;

/**
 * Parser of the JSON reply of its Busi (the base parse reads it into jsonObject).
 */
public class VersionParse extends BaseParse {

	public VersionParse() {
	}
}

package com.fendaria.parse;

/**
 * Parser of a binary reply: keeps the bytes as they came.
 */
public class BinaryParse extends BaseParse {

	public byte[] data;

	public BinaryParse() {
	}

	@Override
	public boolean parse(byte[] buffer) {
		data = buffer;
		return buffer != null;
	}
}

package com.velnevik.icolleague.portal.writer;

/**
 * 用法类似于MessageDigest,只做校验用.
 */
public class OggCrc {
	/**
	 * Table for the unreflected CRC-32 with polynomial 0x04c11db7; index is the register's top
	 * byte.
	 */
	private static int[] crc_lookup=new int[256];
	static {
		// generate crc lookup table
		int i,j,r;
		for(i=0;i<crc_lookup.length;i++){
			r=i<<24;
			for(j=0;j<8;j++){
				if((r&0x80000000)!=0){
					r=(r<<1)^0x04c11db7; /* The same as the ethernet generator polynomial, although we use an unreflected alg */
				}else{
					r<<=1;
				}
			}
			crc_lookup[i]=(r&0xffffffff);
		}
	}
	
	/**
	 * reg는 처음 호출시 0, 다음부터는 이전 호출의 결과 사용
	 */
	public static int checksum(int reg,byte[] vec,int offset,int size){
		for(int i=0;i<size;i++){
			// Pass reg 0 for the first chunk, then the previous result; there is no final XOR.
			reg=(reg<<8)^crc_lookup[((reg>>>24)&0xff)^(vec[i+offset]&0xff)];
		}
		return reg;
	}
}

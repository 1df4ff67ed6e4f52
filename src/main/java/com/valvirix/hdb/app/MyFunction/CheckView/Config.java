/*
 * Holds shared numeric settings as static fields; TEXT_LENGTH and TEXT_SIZE are not final, so any
 * code can change them at runtime.
 */
package com.valvirix.hdb.app.MyFunction.CheckView;

public class Config {
	public static final int PTEDE_TIME = 1200;
	public static final int LINE_NUM = 2;// 中间线得数量
	public static final int POINT_NUM = 100;// 点得数量
	// 验证码得字符长度;
	public static int TEXT_LENGTH = 4;
	public static final int COLOR = 0xff0000ff;
	public static  int TEXT_SIZE = 30;
}

package com.renranor.starofseaapp.server;

/**
 * 常量定义类
 * 用于处理多个信息中的分隔
 */
public class ConstantDef {
	
	/**
	 *  分割标示
	 */
	public static final String CSplitTextMark = "\\*\\*&&\\*\\*"; // 注意如果是用于String的Split，需要对其进行转义

}

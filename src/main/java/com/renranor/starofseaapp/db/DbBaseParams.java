package com.renranor.starofseaapp.db;

/**
 * 对应数据库表字段
 */
public class DbBaseParams {
	/* 数据库名 */
	public static final String DATABASE_NAME = "push";
	
	/* 表名 */
	public static final String TABLE_NAME = "PUSHMESSAGE";
	
	/* id 字段 */
	public static final String TABLE_ID = "id";
	
	/* 标题 字段 */
	public static final String TABLE_TITLE = "title";
	
	/* 内容 字段 */
	public static final String TABLE_CONTENT = "content";
	
	/* 时间 字段 */
	public static final String TABLE_DATETIME = "datetime";
	
	/* 来源 字段 */
	public static final String TABLE_COMEFROM = "comefrom";
	
	/* 类别 字段 */
	public static final String TABLE_TYPE = "type";
	
	/* Id 字段 */
	public static final String TABLE_MESSAGEID = "messageid";
	
	/* 图片地址 字段 */
	public static final String TABLE_IMAGEURL = "imgurl";
	
	/* 状态 字段 */
	public static final String TABLE_STATE = "state";
}

package com.obnovan.myvideoplayer.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 下载视频记录
 */
@DatabaseTable(tableName = "filedown")
public class Filedown {

	/**
	 * The database assigns this on create; leave it unset for new records.
	 */
	@DatabaseField(generatedId = true)
	public int id;
	@DatabaseField
	public String title;
	@DatabaseField
	public String url;
	@DatabaseField
	public String path;
	@DatabaseField
	public long size;
}

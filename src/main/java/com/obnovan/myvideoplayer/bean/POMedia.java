package com.obnovan.myvideoplayer.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 电影实体信息
 */
@DatabaseTable(tableName = "pomedia")
public class POMedia {

	/**
	 * Generated on create, like the ids of the other tables.
	 */
	@DatabaseField(generatedId = true)
	public int id;
	@DatabaseField
	public String title;
	@DatabaseField
	public String path;
	@DatabaseField
	public String thumb;
	@DatabaseField
	public long duration;
}

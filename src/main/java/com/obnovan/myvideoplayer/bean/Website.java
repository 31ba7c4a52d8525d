package com.obnovan.myvideoplayer.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 网站
 */
@DatabaseTable(tableName = "website")
public class Website {

	/**
	 * Generated on create; name, url and icon are stored as given.
	 */
	@DatabaseField(generatedId = true)
	public int id;
	@DatabaseField
	public String name;
	@DatabaseField
	public String url;
	@DatabaseField
	public String icon;
}

/*
 * DbHelper bound to Filedown; create only forwards to the generic insert.
 */
package com.obnovan.myvideoplayer.db;

import com.obnovan.myvideoplayer.bean.Filedown;

/**
 * 下载视频记录表
 */
public class FiledownDao extends DbHelper<Filedown> {

	@Override
	public int create(Filedown po) {
		return super.create(po);
	}

}

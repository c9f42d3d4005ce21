/*
 * Holds the nine string fields of a row, set once by the constructor and only read afterwards; a
 * field is null when its column was.
 */
package com.priroto.consumer.model;

/**
 * One stored row of Jkj or jkj_laud.
 */
public class JkjModel {
	private String title;
	private String editor;
	private String time;
	private String cont;
	private String pic;
	private String jihao;
	private String collect_time;
	private String content_id;
	private String info;

	/**
	 * All parameters are strings taken by position, so two swapped arguments still compile;
	 * GetDB.query passes the columns in exactly this order.
	 */
	public JkjModel(String title, String editor, String time, String cont, String pic,
			String jihao, String collect_time, String content_id, String info) {
		this.title = title;
		this.editor = editor;
		this.time = time;
		this.cont = cont;
		this.pic = pic;
		this.jihao = jihao;
		this.collect_time = collect_time;
		this.content_id = content_id;
		this.info = info;
	}

	public String getTitle() {
		return title;
	}

	public String getEditor() {
		return editor;
	}

	public String getTime() {
		return time;
	}

	public String getCont() {
		return cont;
	}

	public String getPic() {
		return pic;
	}

	public String getJihao() {
		return jihao;
	}

	public String getCollect_time() {
		return collect_time;
	}

	public String getContent_id() {
		return content_id;
	}

	public String getInfo() {
		return info;
	}
}

/*
 * Public-field holder whose icon is either picUrl or picRes, depending on the constructor used.
 */
package com.eltenia.happypet.bean;

/**
 * 侧边菜单中的一个圈子：圈子id、名称、类型，图标（网络图片或本地资源），以及附加标记。
 */
public class ClubC {
	public String fid;
	public String name;
	public String type;
	public String picUrl;
	public int picRes;
	public String mark;

	public ClubC(String fid, String name, String type, String picUrl, String mark) {
		this.fid = fid;
		this.name = name;
		this.type = type;
		this.picUrl = picUrl;
		this.mark = mark;
	}

	public ClubC(String fid, String name, String type, int picRes, String mark) {
		// The cast selects the String constructor, so picUrl stays null before picRes is set.
		this(fid, name, type, (String) null, mark);
		this.picRes = picRes;
	}
}

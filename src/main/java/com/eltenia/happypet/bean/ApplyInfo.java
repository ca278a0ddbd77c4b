/*
 * Apply record whose apply_why and apply_rule are lists of text lines, not single strings.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.List;

public class ApplyInfo implements Serializable {
	public String applyid;
	public String server_id;
	public String addtime;
	public List<String> apply_why;
	public List<String> apply_rule;
}

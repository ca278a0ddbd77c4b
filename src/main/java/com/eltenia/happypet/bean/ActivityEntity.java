/*
 * Response wrapper whose response field carries a list of ActivityInfo items.
 */
package com.eltenia.happypet.bean;

import java.util.List;

public class ActivityEntity extends BaseEntity {
	public List<ActivityInfo> response;
}

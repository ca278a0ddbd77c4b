/*
 * Extends BaseEntity with one introduced user plus a list of active users.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.List;

public class IntroduceUserListEntity extends BaseEntity implements Serializable {
	public IntroduceUser introduce;
	public List<IntroduceUser> alive;
}

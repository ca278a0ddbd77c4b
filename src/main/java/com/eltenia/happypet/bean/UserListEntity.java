package com.eltenia.happypet.bean;

import java.util.List;

/**
 * @ClassName: UserListEntity
 * @Description: TODO(达人信息 )
 */

public class UserListEntity extends BaseEntity {
	/**
	 * May be null when the response has no users.
	 */
	public List<Master> userlist;
	
}

/*
 * Holds a list of RecommendPerson entries, null until assigned.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: ZanListData
 * @Description: TODO(点赞人员列表)
 */
public class ZanListData extends BaseEntity implements Serializable {

	public List<RecommendPerson> array;

}

/*
 * Response whose array holds Person entries.
 */
package com.eltenia.happypet.bean;

import java.util.List;

public class Fans extends BaseEntity {

	public List<Person> array;
}

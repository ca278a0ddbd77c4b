/*
 * Response entity carrying a url string and a jifentishi string.
 */
package com.eltenia.happypet.social.activity.pet;

import com.eltenia.happypet.model.BaseEntity;

public class UploadInfo extends BaseEntity{

	public String url;
	public String jifentishi;

}

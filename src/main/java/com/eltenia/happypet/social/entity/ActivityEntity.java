/*
 * Wraps a list of ActivityInfo entries in a public response field with no accessors.
 */
package com.eltenia.happypet.social.entity;

import com.eltenia.happypet.model.BaseEntity;

import java.util.List;

public class ActivityEntity extends BaseEntity{
    public List<ActivityInfo> response;
}

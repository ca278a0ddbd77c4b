package com.eltenia.happypet.entity;

/**
 * A user of the hot user list; rows show it like a UserArrEntity of the search results.
 */
public class UserNewEntity extends UserArrEntity {
}

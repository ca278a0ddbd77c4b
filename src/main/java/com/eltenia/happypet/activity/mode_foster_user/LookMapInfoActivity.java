package com.eltenia.happypet.activity.mode_foster_user;

/**
 * The family's place on the map under the name FamilyDetailsActivity opens; the screen itself is
 * LookMapInfoActivity_bak.
 */
public class LookMapInfoActivity extends LookMapInfoActivity_bak {
}

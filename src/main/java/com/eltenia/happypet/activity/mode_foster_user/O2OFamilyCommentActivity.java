package com.eltenia.happypet.activity.mode_foster_user;

/**
 * A foster family's comments under the name FamilyDetailsActivity opens; the screen itself is
 * O2OFamilyCommentActivity_bak.
 */
public class O2OFamilyCommentActivity extends O2OFamilyCommentActivity_bak {
}

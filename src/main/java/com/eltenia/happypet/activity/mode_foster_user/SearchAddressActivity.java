package com.eltenia.happypet.activity.mode_foster_user;

/**
 * The address search under the name ChoiceAddressActivity opens; the screen itself is
 * SearchAddressActivity_bak.
 */
public class SearchAddressActivity extends SearchAddressActivity_bak {
}

package com.eltenia.happypet.activity.mode_foster_user;

/**
 * The wash-service home screen under the name SpaceServerAddressActivity checks its caller against;
 * the screen itself is WashPetHomeActivity_bak.
 */
public class WashPetHomeActivity extends WashPetHomeActivity_bak {
}

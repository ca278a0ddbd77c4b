package com.eltenia.happypet.activity.mode_foster_user;

/**
 * The wash-service address chooser under the name SpaceServerAddressActivity opens; the screen
 * itself is WashPetChoiceAddressActivity_bak.
 */
public class WashPetChoiceAddressActivity extends WashPetChoiceAddressActivity_bak {
}

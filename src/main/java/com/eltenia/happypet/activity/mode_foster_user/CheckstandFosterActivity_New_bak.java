package com.eltenia.happypet.activity.mode_foster_user;

/**
 * The checkstand under the name the new wash-order screens open; the screen itself is
 * mode_pet_service.CheckstandFosterActivity.
 */
public class CheckstandFosterActivity_New_bak extends com.eltenia.happypet.activity.mode_pet_service.CheckstandFosterActivity {
}

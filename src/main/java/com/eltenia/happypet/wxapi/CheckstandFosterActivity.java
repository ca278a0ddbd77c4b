package com.eltenia.happypet.wxapi;

/**
 * The checkstand under the name the older order screens open; the screen itself is
 * mode_pet_service.CheckstandFosterActivity.
 */
public class CheckstandFosterActivity extends com.eltenia.happypet.activity.mode_pet_service.CheckstandFosterActivity {
}

package com.eltenia.happypet.activity.mode_shower;

/**
 * The shower order list under the name ShowerDetailActivity and the push receiver open; the screen
 * itself is mode_personal.ShowerListActivity_New.
 */
public class ShowerListActivity extends com.eltenia.happypet.activity.mode_personal.ShowerListActivity_New {
}

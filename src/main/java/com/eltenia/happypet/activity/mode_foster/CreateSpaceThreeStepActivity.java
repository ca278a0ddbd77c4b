package com.eltenia.happypet.activity.mode_foster;

/**
 * Step three of creating a foster space under the name the new screens open; the screen itself is
 * CreateSpaceThreeStepActivity_bak.
 */
public class CreateSpaceThreeStepActivity extends CreateSpaceThreeStepActivity_bak {
}

package com.eltenia.happypet.activity.mode_foster;

/**
 * Step two of creating a foster space under the name the new screens open; the screen itself is
 * CreateSpaceTwoStepActivity_bak.
 */
public class CreateSpaceTwoStepActivity extends CreateSpaceTwoStepActivity_bak {
}

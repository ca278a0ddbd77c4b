package com.eltenia.happypet.fragments.mode_foster;

/**
 * The foster family's tab under the name FosterMainActivity shows; the fragment itself is
 * FosterFaimlyFragment_bak.
 */
public class FosterFaimlyFragment extends FosterFaimlyFragment_bak {
}

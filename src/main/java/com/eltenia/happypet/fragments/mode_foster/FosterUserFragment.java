package com.eltenia.happypet.fragments.mode_foster;

/**
 * The pet owner's foster tab under the name FosterMainActivity shows; the fragment itself is
 * FosterUserFragment_bak.
 */
public class FosterUserFragment extends FosterUserFragment_bak {
}

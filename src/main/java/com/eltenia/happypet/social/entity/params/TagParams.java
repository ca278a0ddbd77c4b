package com.eltenia.happypet.social.entity.params;

import java.io.Serializable;

/**
 * A tag placed on one image of a post (ThreadImgParams.taginfo). No screen fills it yet.
 */
public class TagParams implements Serializable {
}

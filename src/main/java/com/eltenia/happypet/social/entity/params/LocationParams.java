package com.eltenia.happypet.social.entity.params;

import java.io.Serializable;

/**
 * Where a post was written (ThreadParams.postLocation). No screen fills it yet.
 */
public class LocationParams implements Serializable {
}

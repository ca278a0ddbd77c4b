package com.eltenia.happypet.entity;

/**
 * One entry of the owner's order summary (element_info: order count of one status). No screen reads
 * its fields yet; the parser skips the keys.
 */
public class ElementEntity {
}

/*
 * Declares no fields or methods, so an instance carries only its type.
 */
package com.eltenia.happypet.social.entity.message;

public class SpecialMsg {
}

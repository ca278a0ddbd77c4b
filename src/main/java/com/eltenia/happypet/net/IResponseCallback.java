/*
 * Declares an interface with no methods, usable only as a type.
 */
package com.eltenia.happypet.net;

public interface IResponseCallback {
}

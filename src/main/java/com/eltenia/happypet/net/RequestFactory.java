/*
 * Declares a class with no fields or methods.
 */
package com.eltenia.happypet.net;

public class RequestFactory {

}

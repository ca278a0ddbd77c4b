/*
 * Holds two private String fields, path and coverpath.
 */
package com.eltenia.happypet.entity;

public  class ServerLineEntity {
    private String path;
    private String coverpath;
}

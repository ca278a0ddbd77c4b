/*
 * Holds update details as strings, with newContent kept as a separate list of strings.
 */
package com.eltenia.happypet.bean;

import java.util.List;

public class UpdateInfo {
    public String url;
    public String content;
    public String force;
    public String version;
    public String newTitle;
    public List<String> newContent;
    public String needup;
}

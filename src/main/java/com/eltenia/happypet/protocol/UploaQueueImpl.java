/*
 * Keeps PostQueue instances in a list. getPostQueue returns that same list, so changes made
 * through it show here. Duplicates are allowed, and removeQueue drops only the first equal entry.
 */
package com.eltenia.happypet.protocol;

import java.util.ArrayList;
import java.util.List;

public class UploaQueueImpl {

    private final List<PostQueue> list = new ArrayList<PostQueue>();

    public List<PostQueue> getPostQueue() {
        return list;
    }

    public void addQueue(PostQueue impl) {
        list.add(impl);
    }

    public void removeQueue(PostQueue impl) {
        list.remove(impl);
    }

    public void removeAll() {
        list.clear();
    }
}

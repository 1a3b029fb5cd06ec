/*
 * Bounded LinkedList that keeps only the newest maxSize items: add and addLast append at the tail
 * and drop the head, while addFirst drops the tail. With size 4, adding a to e leaves b, c, d, e,
 * with index 0 oldest.
 */
package com.selrator.coreengine.obfuscated;

import java.util.LinkedList;

public class PointWindow extends LinkedList {
    private final int maxSize;

    public PointWindow(int maxSize){
        this.maxSize = maxSize;
    }

    public boolean isFull(){
        return size() >= maxSize;
    }

    @Override
    public boolean add(Object object) {
        addLast(object);
        return true;
    }

    @Override
    public void addFirst(Object object) {
        super.addFirst(object);
        if (size() > maxSize){
            // Remove the oldest record
            removeLast();
        }
    }

    @Override
    public void addLast(Object object) {
        super.addLast(object);
        if (size() > maxSize){
            // Remove the oldest record
            removeFirst();
        }
    }
}

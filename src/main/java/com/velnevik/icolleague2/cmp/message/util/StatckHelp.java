/*
 * Generic LIFO stack kept in an ArrayList whose last element is the top, so push, pop and peek all
 * work at the list's tail.
 */
package com.velnevik.icolleague2.cmp.message.util;

import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.List;

public class StatckHelp<E> {
	
	private List<E> pool;

	public StatckHelp() {
        pool = new ArrayList<E>();
    }

    public void clear() {
    	pool.clear();
    }

    public boolean isEmpty() {
		return pool.isEmpty();
    }
    
    /**
     * Returns the top, the last list element, and returns null instead of throwing when empty.
     */
    public E getTopObjcet(){
		if (isEmpty())
			return null;
		return pool.get(pool.size() - 1);
    }

    public E pop() {
		if (isEmpty())
		    throw new EmptyStackException();
		return pool.remove(pool.size() - 1);
    }
    
    /**
     * Same peek as getTopObjcet, but an empty stack throws EmptyStackException instead of
     * returning null.
     */
    public E getPop() {
		if (isEmpty())
		    throw new EmptyStackException();
		return pool.get(pool.size() - 1);
    }

    public void push(E object) {
		if(pool != null) {
			pool.add(object);
		}
    }

    /**
     * An empty stack throws EmptyStackException here rather than returning 0, so callers check
     * isEmpty first.
     */
    public int getStatckSize() {
		if (isEmpty())
		    throw new EmptyStackException();
		return pool.size();
    }
}

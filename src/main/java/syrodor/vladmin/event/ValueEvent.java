/*
 * Event from a ProblemModel reporting a changed value, located by list index or by string key,
 * together with the previous value. The shorter constructors fill in the missing locator, using
 * index -1 when none is given and key null otherwise, and all delegate to the five-argument
 * constructor.
 */
package syrodor.vladmin.event;

import syrodor.vladmin.ProblemModel;

import java.util.EventObject;

public final class ValueEvent extends EventObject {
    public ValueEvent(ProblemModel src, int index, Object value, Object old) {
    	this(src, index, null, value, old);
    }
    
    public ValueEvent(ProblemModel src, Object value, Object old) {
    	this(src, -1, null, value, old);
    }
    
    public ValueEvent(ProblemModel src, String key, Object value, Object old) {
    	this(src, -1, key, value, old);
    }
    
    public ValueEvent(ProblemModel src, int index, String key, Object value, Object old) {
    	super(src);
    	this.index = index;
    	this.key = key;
    	this.value = value;
    	// The previous value is read back through getExtra.
    	this.extra = old;
    }
    
    public final int getIndex() {
    	return index;
    }
    
    public final String getKey() {
    	return key;
    }
    
    public final Object getValue() {
    	return value;
    }
    
    public final Object getExtra() {
    	return extra;
    }
    
    private int index;
    private String key;
    private Object value, extra;
    
}

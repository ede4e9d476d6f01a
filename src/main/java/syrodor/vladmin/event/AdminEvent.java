/*
 * Event carrying a Document2 as its source, with no other payload.
 */
package syrodor.vladmin.event;

import syrodor.vladmin.Document2;

import java.util.EventObject;

public final class AdminEvent extends EventObject {
    public AdminEvent(Document2 doc) {
        super(doc);
    }
}

// Stand-in for the repackaged virtual-view (dynamic template) library: an event handler.
package com.vivo.advv.vaf.virtualview.event;

public interface IEventProcessor {
    boolean process(EventData data);
}

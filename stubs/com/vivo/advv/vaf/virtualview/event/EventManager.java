// Stand-in for the repackaged virtual-view (dynamic template) library: hands each event of a type to the processors registered for it.
package com.vivo.advv.vaf.virtualview.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventManager {
    private final Map<Integer, List<IEventProcessor>> processors = new HashMap<>();

    public synchronized void register(int type, IEventProcessor processor) {
        List<IEventProcessor> list = processors.get(type);
        if (list == null) processors.put(type, list = new ArrayList<>());
        if (!list.contains(processor)) list.add(processor);
    }

    public synchronized void unregister(int type, IEventProcessor processor) {
        List<IEventProcessor> list = processors.get(type);
        if (list != null) list.remove(processor);
    }

    public boolean emitEvent(int type, EventData data) {
        List<IEventProcessor> list;
        synchronized (this) {
            list = processors.containsKey(type) ? new ArrayList<>(processors.get(type)) : new ArrayList<IEventProcessor>();
        }
        boolean handled = false;
        for (IEventProcessor p : list) handled |= p.process(data);
        return handled;
    }
}

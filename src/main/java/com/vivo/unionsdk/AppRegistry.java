package com.vivo.unionsdk;

import android.os.Bundle;

import com.vivo.unionsdk.check.ActivityComponent;
import com.vivo.unionsdk.check.ComponentEntry;

import java.util.HashMap;
import java.util.Map;

/** The components and meta-data the app's package actually declares. */
public class AppRegistry {
    private final Map<String, ActivityComponent> activities = new HashMap<String, ActivityComponent>();
    private final Map<String, ActivityComponent> receivers = new HashMap<String, ActivityComponent>();
    private final Map<String, ComponentEntry> services = new HashMap<String, ComponentEntry>();
    private final Map<String, ComponentEntry> providers = new HashMap<String, ComponentEntry>();
    private Bundle metaData;

    public void addComponent(ActivityComponent c) { activities.put(c.getName(), c); }
    public void addBackgroundComponent(ActivityComponent c) { receivers.put(c.getName(), c); }
    public void addBackgroundComponent(ComponentEntry c) { services.put(c.getName(), c); }
    public void addComponent(ComponentEntry c) { providers.put(c.getName(), c); }
    public Map<String, ActivityComponent> getActivities() { return activities; }
    public Map<String, ActivityComponent> getReceivers() { return receivers; }
    public Map<String, ComponentEntry> getServices() { return services; }
    public Map<String, ComponentEntry> getProviders() { return providers; }
    public Bundle getMetaData() { return metaData; }
    public void setMetaData(Bundle b) { metaData = b; }
}

package com.vivo.unionsdk.check;

import java.util.ArrayList;

/** What the SDK's manifest template asks of the app: components that must or must not be declared. */
public class ExpectedConfig {
    private final ArrayList<ActivityComponent> requiredActivities = new ArrayList<ActivityComponent>();
    private final ArrayList<ActivityComponent> forbiddenActivities = new ArrayList<ActivityComponent>();
    private final ArrayList<ActivityComponent> forbiddenReceivers = new ArrayList<ActivityComponent>();
    private final ArrayList<ComponentEntry> requiredServices = new ArrayList<ComponentEntry>();
    private final ArrayList<ComponentEntry> forbiddenProviders = new ArrayList<ComponentEntry>();
    private final ArrayList<BundleEntry> metaDataEntries = new ArrayList<BundleEntry>();
    private final ArrayList<String> permissions = new ArrayList<String>();
    private final ArrayList<String> metaDataNames = new ArrayList<String>();
    private final ArrayList<String> scanStrings = new ArrayList<String>();
    private final ArrayList<String> scanReplaceStrings = new ArrayList<String>();
    private final ArrayList<String> scanModifyStrings = new ArrayList<String>();

    public void addService(ActivityComponent c) { requiredActivities.add(c); }
    public void addReceiver(ActivityComponent c) { forbiddenActivities.add(c); }
    public void addActivity(ActivityComponent c) { requiredActivities.add(c); }
    public void addReceiver(ComponentEntry c) { forbiddenReceivers.add(new ActivityComponent(c.getName())); }
    public void addService(ComponentEntry c) { requiredServices.add(c); }
    public void addProvider(String name) { forbiddenProviders.add(new ComponentEntry(name)); }
    public void addPermission(String name) { permissions.add(name); }
    public void addMetaData(String name) { metaDataNames.add(name); }
    public void addBundle(BundleEntry e) { metaDataEntries.add(e); }

    public ArrayList<ActivityComponent> getRequiredActivities() { return requiredActivities; }
    public ArrayList<ActivityComponent> getForbiddenActivities() { return forbiddenActivities; }
    public ArrayList<ActivityComponent> getForbiddenReceivers() { return forbiddenReceivers; }
    public ArrayList<ComponentEntry> getRequiredServices() { return requiredServices; }
    public ArrayList<ComponentEntry> getForbiddenProviders() { return forbiddenProviders; }
    public ArrayList<BundleEntry> getMetaDataEntries() { return metaDataEntries; }
    public ArrayList<String> getScanStrings() { return scanStrings; }
    public ArrayList<String> getScanReplaceStrings() { return scanReplaceStrings; }
    public ArrayList<String> getScanModifyStrings() { return scanModifyStrings; }
}

package app.lifecycle;

// The lifecycle service of app.device.info under the name the service registry uses.
public class LifecycleServiceImpl extends app.device.info.LifecycleServiceImpl {
}

package sdk.framework.base.common.registry.service;

/** The type under which the app's default module is registered. */
public interface ModuleType {
}

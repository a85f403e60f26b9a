package sdk.framework.module;

import sdk.framework.base.common.registry.service.ModuleType;

/** The app's default module. */
public class DefaultModule implements ModuleType {
}

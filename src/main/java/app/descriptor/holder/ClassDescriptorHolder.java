package app.descriptor.holder;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;

public interface ClassDescriptorHolder extends ClassDescriptor {
}

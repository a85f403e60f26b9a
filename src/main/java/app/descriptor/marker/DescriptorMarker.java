package app.descriptor.marker;

public interface DescriptorMarker {
}

package app.net.model;

// A named value kept for later (e.g. a product name and its order number).
public class Envelope {
    private final String name;
    private final String value;

    public Envelope(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public static class EnvelopeBuilder {
        private String name;
        private String value;

        public EnvelopeBuilder withName(String name) {
            this.name = name;
            return this;
        }

        public EnvelopeBuilder withValue(String value) {
            this.value = value;
            return this;
        }

        public Envelope build() {
            return new Envelope(name, value);
        }
    }
}

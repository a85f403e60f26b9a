package app.net.model;

// A result code with its label (e.g. a pay event and its status).
public class LabeledCount {
    private final String label;
    private final int count;

    public LabeledCount(String label, int count) {
        this.label = label;
        this.count = count;
    }

    public String getLabel() {
        return label;
    }

    public int getCount() {
        return count;
    }
}

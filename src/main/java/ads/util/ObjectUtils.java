package ads.util;

public class ObjectUtils {
    public <T> T requireNonNull(final T o) {
        if (o == null) {
            throw new NullPointerException();
        }

        return o;
    }
}

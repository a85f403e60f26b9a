package app.core.base;

import java.util.HashMap;

// One instance per subclass, made on first request with its no-argument constructor.
public class SingletonBase {
    private static final HashMap<Class<?>, Object> INSTANCES = new HashMap<>();

    public static synchronized Object getInstance(Class<?> cls) {
        Object instance = INSTANCES.get(cls);
        if (instance == null) {
            try {
                java.lang.reflect.Constructor<?> c = cls.getDeclaredConstructor();
                c.setAccessible(true);
                instance = c.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(cls.getName(), e);
            }
            INSTANCES.put(cls, instance);
        }
        return instance;
    }
}

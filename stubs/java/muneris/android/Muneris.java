package muneris.android;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Muneris SDK's entry point: it keeps the callbacks that the game registers, by
 * each callback type they implement, for the other Muneris stand-ins to answer through.
 */
public class Muneris {

    private static final Map<Class<?>, List<Object>> callbacks = new LinkedHashMap<Class<?>, List<Object>>();

    /** Keeps this callback as the only one of each callback type it implements. */
    public static synchronized void setCallback(Object callback) {
        System.out.println("Muneris stand-in: setCallback(" + callback + ")");
        for (Class<?> type : typesOf(callback.getClass())) {
            List<Object> list = new ArrayList<Object>();
            list.add(callback);
            callbacks.put(type, list);
        }
    }

    /** Adds this callback beside those already kept for its types, once. */
    public static synchronized void addCallback(Object callback) {
        System.out.println("Muneris stand-in: addCallback(" + callback + ")");
        for (Class<?> type : typesOf(callback.getClass())) {
            if (!callbacks.containsKey(type))
                callbacks.put(type, new ArrayList<Object>());
            if (!callbacks.get(type).contains(callback))
                callbacks.get(type).add(callback);
        }
    }

    /** The callbacks kept for a type, in the order they were registered. */
    public static synchronized <T> List<T> getCallbacks(Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (callbacks.containsKey(type))
            for (Object callback : callbacks.get(type))
                found.add(type.cast(callback));
        return found;
    }

    private static List<Class<?>> typesOf(Class<?> cls) {
        List<Class<?>> types = new ArrayList<Class<?>>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass())
            for (Class<?> i : c.getInterfaces())
                if (!types.contains(i))
                    types.add(i);
        return types;
    }
}

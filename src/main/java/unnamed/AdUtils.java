/*
 * Static helpers for a reflective method call, a random token, date formatting and a random
 * percent.
 */
package unnamed;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.UUID;

public class AdUtils {
    private static final Random random = new Random();

    /** Calls the named method, private or static ones included, on target or its superclasses. */
    public static Object invokeMethod(Object target, String name, Object[] args) throws Exception {
        // Walks from the runtime class up through its superclasses, matching only name and
        // argument count, so among same-count overloads the first one the reflection listing
        // returns is invoked.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                    method.setAccessible(true);
                    return method.invoke(target, args);
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    public static String generateToken() {
        // A random UUID without its four dashes: 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String formatDate(long millis, String pattern) {
        // A new formatter per call, using the default locale and time zone.
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    public static int randomPercent() {
        // Returns 0 to 99 inclusive.
        return random.nextInt(100);
    }
}

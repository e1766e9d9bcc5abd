/* Replacement for the server library's ReflectionUtils: reads a field by whichever of its names the class declares. */
package brain.gravityexpansion.helper.utils;

import java.lang.reflect.Field;
import java.util.Arrays;

public final class ReflectionUtils {

    private ReflectionUtils() {
    }

    /**
     * The value of the first of the given field names that the class itself declares, read from
     * the instance (null for a static field). Names are tried in order, e.g. a mapped name and then
     * the SRG one; the field is made accessible.
     */
    public static Object getFieldValue(Class<?> owner, Object instance, String... names) {
        for (String name : names) {
            Field field;
            try {
                field = owner.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                continue;
            }
            try {
                field.setAccessible(true);
                return field.get(instance);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("cannot read " + owner.getName() + "." + name, e);
            }
        }
        throw new IllegalArgumentException(owner.getName() + " declares none of " + Arrays.toString(names));
    }
}

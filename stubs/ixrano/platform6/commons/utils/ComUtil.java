package ixrano.platform6.commons.utils;

import ixrano.platform6.core.annotation.log.FieldRemark;

import java.lang.reflect.Field;
import java.util.UUID;

/**
 * Stand-in for the platform's common utilities.
 */
public class ComUtil {

    /** A new unique id. */
    public static String getId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The column of the {@link FieldRemark} whose field is the given one, else null. */
    public static String getColumn(Class<?> clazz, String field) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                FieldRemark remark = f.getAnnotation(FieldRemark.class);
                if (remark != null && remark.field().equals(field)) {
                    return remark.column();
                }
            }
        }
        return null;
    }
}

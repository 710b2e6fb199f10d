package ixrano.platform6.commons.utils;

import ixrano.platform6.Platform6Application;
import ixrano.platform6.core.domain.BeanDTO;
import ixrano.platform6.core.properties.PlatformConstant;

import java.beans.PropertyDescriptor;
import java.util.Date;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

/**
 * Stand-in for the platform's POJO utilities.
 */
public class PojoUtil {

    /** Sets the creation (insert) and last-update date and user; the user is the setting platform6.session.user-id. */
    public static void setSysProperties(BeanDTO dto, PlatformConstant.OpType opType) {
        Date now = new Date();
        String user = Platform6Application.setting("platform6.session.user-id");
        if (opType == PlatformConstant.OpType.insert) {
            dto.setCreationDate(now);
            dto.setCreatedBy(user);
        }
        dto.setLastUpdateDate(now);
        dto.setLastUpdatedBy(user);
    }

    /** Copies the readable properties of source onto the writable ones of target, null values too unless ignoreNull. */
    public static void copyProperties(Object target, Object source, boolean ignoreNull) {
        BeanWrapper from = new BeanWrapperImpl(source);
        BeanWrapper to = new BeanWrapperImpl(target);
        for (PropertyDescriptor property : from.getPropertyDescriptors()) {
            String name = property.getName();
            if (property.getReadMethod() == null || !to.isWritableProperty(name)) {
                continue;
            }
            Object value = from.getPropertyValue(name);
            if (value != null || !ignoreNull) {
                to.setPropertyValue(name, value);
            }
        }
    }
}

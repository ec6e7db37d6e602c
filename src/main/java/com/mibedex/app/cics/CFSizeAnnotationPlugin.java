/*
 * Lets springdoc carry @Size bounds into array schemas as minItems and maxItems. It registers only
 * when both the Size annotation and springdoc's PropertyCustomizer are on the classpath. For each
 * property schema springdoc hands over, it scans the declared fields of the property's class and
 * copies the first @Size found, but only when the schema type is array; any other schema passes
 * through unchanged.
 */
package com.mibedex.app.cics;

import io.swagger.v3.core.converter.AnnotatedType;
import io.swagger.v3.oas.models.media.Schema;

import jakarta.validation.constraints.Size;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Optional;

import org.springdoc.core.customizers.PropertyCustomizer;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.stereotype.Component;

@Component
@ConditionalOnClass({Size.class, PropertyCustomizer.class})
public class CFSizeAnnotationPlugin implements PropertyCustomizer {

    @Override
    public Schema customize(Schema schema, AnnotatedType type) {
        // A generic type such as List<String> arrives as a ParameterizedType rather than a Class,
        // so it skips the scan.
        if (type.getType() instanceof Class<?>) {
            // Get the class of the property
            Class<?> clazz = (Class<?>) type.getType();

            // Iterate through the fields of the class
            for (Field field : clazz.getDeclaredFields()) {
                // Check if the field has the @Size annotation
                if (field.isAnnotationPresent(Size.class) && "array".equals(schema.getType())) {
                    Size sizeAnnotation = field.getAnnotation(Size.class);
                    // Modify the schema based on the @Size annotation values
                    schema.setMinItems(sizeAnnotation.min());
                    // With no max given, @Size defaults to Integer.MAX_VALUE, which then becomes
                    // maxItems; min defaults to 0.
                    schema.setMaxItems(sizeAnnotation.max());
                    // The first annotated field wins, and getDeclaredFields returns fields in no
                    // guaranteed order.
                    return schema;
                }
            }
            return schema;
        }

        return schema;
    }

    // Yields the field only when it is non-null and its declared type is List or a subtype;
    // otherwise empty.
    private Optional<Field> extractListField(Field field) {

        if (null != field && List.class.isAssignableFrom(field.getType()))
            return Optional.of(field);

        return Optional.empty();
    }
}

package io.github.dornevo.projection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>A dynamic provider of values for a projection.</p>
 *
 * <p>It cannot be placed on any element directly and is only used within {@link Projection#providers()}.</p>
 */
@Target({})
@Retention(RetentionPolicy.SOURCE)
public @interface Provider {

    /**
     * <p>The type of the provider.</p>
     *
     * @return the provider
     */
    Class<?> value();

    /**
     * <p>The name of the bean implementing the provider; empty when not specified.</p>
     *
     * @return the bean
     */
    String bean() default "";
}

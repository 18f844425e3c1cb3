package io.github.dornevo.projection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <p>A reference to a method, given by the type declaring it and its name.</p>
 *
 * <p>Used by {@link Computed#computedBy()} and {@link Computed#then()}.</p>
 */
@Retention(RetentionPolicy.SOURCE)
public @interface Method {
    /**
     * The type declaring the referenced method; {@code void.class} when not specified.
     */
    Class<?> type() default void.class;

    /**
     * The name of the referenced method; empty when not specified.
     */
    String value() default  "";
}

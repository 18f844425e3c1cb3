package io.github.dornevo.projection;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>The {@code @Computed} annotation marks a field or method of a projection whose value is
 * computed from one or more paths of the source entity.</p>
 *
 * <p>The annotation is only retained in the source and is meant to be read at compile time.</p>
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface Computed {

    /**
     * <p>The dot separated paths of the source fields the computed value depends on.</p>
     */
    String[] dependsOn();


    /**
     * Reference to the method computing the value from the dependencies.
     *
     * <p>Defaults to an empty {@link Method} reference.</p>
     */
    Method computedBy() default @Method;


    /**
     * <p>Reference to the method to call with the computed value.</p>
     *
     * <p>Defaults to an empty {@link Method} reference.</p>
     */
    Method then() default @Method;

    /**
     * <p>Names of the reductions applied to the dependencies, see {@link Reduce} for the supported names.</p>
     *
     * <p>Empty by default.</p>
     */
    String[] reducers() default {};

    /**
     * Names of the supported reducers.
     */
    interface Reduce {
        /**
         * Interface fields are implicitly public static final compile-time constants, so they can
         * appear in annotation values, e.g. reducers = {Reduce.SUM}. Since reducers() is a plain
         * String array, any string is also accepted. Changing a value here makes it differ from
         * string literals already written in annotations.
         */
        String SUM = "SUM";
        String AVG = "AVG";
        String COUNT = "COUNT";
        String MIN = "MIN";
        String MAX = "MAX";
        String COUNT_DISTINCT = "COUNT_DISTINCT";
    }
}

package io.github.dornevo.projection;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>This annotation binds a field or method of a projection to a path of the source entity.</p>
 *
 * <p>The path is a dot separated sequence of source class fields (<em>eg: club.name</em>).</p>
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface Projected {

    /**
     * <p>The dot separated path of the source field the annotated element is projected from.</p>
     */
    String from();
}

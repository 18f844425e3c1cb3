package io.github.dornevo.projection;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>The {@code @Projection} annotation marks a class as a <b>Projection</b> (DTO) of a source class.
 *
 * <p>
 * - Marks a class as the <b>DTO</b> in a <b>projection</b>.<br>
 * - Specifies the <b>source class</b> that the DTO will represent.<br>
 * - Optionally configures <b>providers</b> for dynamic resolution of values.<br><br>
 *
 * <p>A <i>relative path</i> uses the dot <em>'.'</em> character as separator. For example, the path
 * <em>club.parent.name</em> will be resolved as follows:
 *
 * <ul>
 *   <li>obtain the value of <em>club</em> from the source object.</li>
 *   <li>extract the <em>parent</em> from the <em>club</em> object.</li>
 *   <li>extract the <em>name</em> from the <em>parent</em> object.</li>
 * </ul>
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface Projection {
    /**
     * <p>The source class the annotated class is a projection of.</p>
     */
    Class<?> from();

    /**
     * <p>The providers used to resolve values dynamically. Empty by default.</p>
     */
    Provider[] providers() default {};
}

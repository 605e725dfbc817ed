/*
 * Stand-in for ButterKnife 7's @Bind annotation, which ButterKnife 8 (the served runtime) no longer has.
 * The views are bound by the checked-in *_ViewBinding class; this only lets the 7.x-style fields compile.
 */
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface Bind {
    int[] value();
}

package la.niub.util.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Tells the proguard to keep the annotated class
 * and everything inside.
 */
@Target({ElementType.TYPE})
public @interface KeepAll {

}

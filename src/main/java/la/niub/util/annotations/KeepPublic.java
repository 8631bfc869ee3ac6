package la.niub.util.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Tells the proguard to keep public declarations of the annotated class.
 */
@Target({ElementType.TYPE})
public @interface KeepPublic {
}

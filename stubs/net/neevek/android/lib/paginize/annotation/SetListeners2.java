package net.neevek.android.lib.paginize.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for the paginize library (not served): the page is set as each listener type of a view. */
@Retention(RetentionPolicy.RUNTIME)
public @interface SetListeners2 {
    String viewName();
    Class[] listenerTypes() default {};
}

// Stand-in for ActiveAndroid (not served): a stored field, its index and unique groups.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    enum ConflictAction { ROLLBACK, ABORT, FAIL, IGNORE, REPLACE }

    String name();

    boolean index() default false;

    String[] indexGroups() default {};

    String[] uniqueGroups() default {};

    /** Pairs with uniqueGroups by position. */
    ConflictAction[] onUniqueConflicts() default {};
}

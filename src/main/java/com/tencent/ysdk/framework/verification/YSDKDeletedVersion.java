/*
 * A runtime-retained annotation carrying one string value, for types, methods and fields, so
 * reflection can read it.
 */
package com.tencent.ysdk.framework.verification;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.FIELD})
public @interface YSDKDeletedVersion {
    String value();
}

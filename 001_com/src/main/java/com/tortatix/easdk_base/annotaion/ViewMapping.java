package com.tortatix.easdk_base.annotaion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 按资源名绑定 View 的字段注解，由 ViewInjector 在运行时读取。
 * str_ID 为资源名，type 为资源类型（如 "id"）。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewMapping {
    /**
     * The resource name without a package. It is looked up only at runtime, so a wrong name shows
     * up only then.
     */
    String str_ID();

    String type();
}

/*
 * Fills every field of an object that carries ViewMapping with the view found under a parent view,
 * turning the annotation's id name and resource type into a numeric id in the context's package.
 */
package com.tortatix.easdk_base.utils;

import android.content.Context;
import android.view.View;

import com.tortatix.easdk_base.annotaion.ViewMapping;

import java.lang.reflect.Field;

public class ViewInjector {

    /**
     * 将View注入传入的Object中.<br/>
     *
     * @param object    需要注入的Object.<br/>
     * @param parentView 需要解析的View,这里必须是Object的父父父View,否则Field无法在传递的Object中找到.<br/>
     *                  <b>但View的inflate布局/或setContentView必须在ViewMapping注解以前.<br/>
     *                  在Activity中一般传递activity.getWindow().getDecorView();<br/>
     *                  在Fragment中一般传递fragment.getView();<br/></b>
     */
    public static void inject(Object object, View parentView) {
        // Only fields declared by the object's own class are scanned; fields inherited from a
        // superclass are not filled.
        injectFields(object, parentView, object.getClass());
    }

    private static void injectFields(Object object, View parentView, Class<?> clazz) {
        Context context = parentView.getContext();
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            ViewMapping injector = field.getAnnotation(ViewMapping.class);
            if (injector != null) {
                try {
                    String id = injector.str_ID();
                    String type = injector.type();
                    field.setAccessible(true);
                    View viewObject = parentView.findViewById(context.getResources().getIdentifier(id, type, context.getPackageName()));
                    // A view that is not found leaves the field's current value in place rather
                    // than setting it to null.
                    if (viewObject != null) {
                        field.set(object, viewObject);
                    }
                } catch (Exception e) {
                    // Any failure, such as a view whose type does not fit the field, stops the
                    // injection, so later fields stay unfilled, and the message carries the id
                    // name.
                    throw new RuntimeException(injector.str_ID() + " map error!");
                }
            }
        }
    }
}

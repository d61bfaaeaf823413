package com.talrera.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Makes objects from the type arguments a class gives its superclass, e.g. the presenter P of
 * FooActivity extends BaseActivity&lt;FooModel, FooPresenter&gt;.
 */
public class InstanceUtil {

    /**
     * A new instance (no-arg constructor) of the i-th type argument of o's direct superclass, or
     * null when there is no such argument or it is an interface, abstract or not instantiable.
     */
    public static Object getInstance(Object o, int i) {
        Type superType = o.getClass().getGenericSuperclass();
        if (!(superType instanceof ParameterizedType)) return null;
        Type[] args = ((ParameterizedType) superType).getActualTypeArguments();
        if (i < 0 || i >= args.length || !(args[i] instanceof Class)) return null;
        Class<?> c = (Class<?>) args[i];
        if (c.isInterface() || Modifier.isAbstract(c.getModifiers())) return null;
        try {
            Constructor<?> ctor = c.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
            return null;
        }
    }
}

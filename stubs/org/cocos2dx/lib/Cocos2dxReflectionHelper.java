// Stand-in for the Cocos2d-x engine's reflection helper: calls a public static method by name and parameter types.
package org.cocos2dx.lib;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class Cocos2dxReflectionHelper {

    /**
     * Returns true when the method was found and ran, false when there is no such public static
     * method or the call failed.
     */
    public static boolean invokeStaticMethod(Class<?> owner, String methodName, Class<?>[] parameterTypes, Object[] args) {
        try {
            Method method = owner.getMethod(methodName, parameterTypes);
            if (!Modifier.isStatic(method.getModifiers())) {
                return false;
            }
            method.invoke(null, args);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}

// Stand-in for the Cocos2d-x engine's reflection helper: calls a public static method by name and parameter types.
package org.cocos2dx.lib;

import java.lang.reflect.Method;

public class Cocos2dxReflectionHelper {

    /**
     * Returns true when the method was found and ran, false when there is no such public method or
     * the call failed (an instance method fails, as there is no instance).
     */
    public static boolean invokeStaticMethod(Class<?> owner, String methodName, Class<?>[] parameterTypes, Object[] args) {
        try {
            Method method = owner.getMethod(methodName, parameterTypes);
            method.invoke(null, args);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}

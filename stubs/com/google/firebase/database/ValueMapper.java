// Part of the stand-in for the Firebase Realtime Database (com.google.firebase.database): turns what the code
// writes into the tree's values (a Java or Kotlin object becomes a map of its public getters and fields, a list a
// map keyed 0, 1, 2 …, whole numbers Longs) and turns them back into the types the code asks for.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class ValueMapper {
    private ValueMapper() {
    }

    static Object toStored(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Number) {
            double number = ((Number) value).doubleValue();
            if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
                return ((Number) value).longValue();
            }
            return number == Math.rint(number) && Math.abs(number) < 9.0e15 ? (Object) (long) number : number;
        }
        Map<String, Object> map = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                putStored(map, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else if (value instanceof Collection) {
            int index = 0;
            for (Object item : (Collection<?>) value) putStored(map, String.valueOf(index++), item);
        } else {
            // An array reaches this branch and yields no properties, so it is stored as null;
            // Firebase throws when asked to store an array.
            for (Method method : value.getClass().getMethods()) {
                String name = propertyName(method);
                if (name != null) putStored(map, name, invoke(method, value));
            }
            for (Field field : value.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) putStored(map, field.getName(), read(field, value));
            }
        }
        return map.isEmpty() ? null : map;
    }

    private static void putStored(Map<String, Object> map, String key, Object value) {
        Object stored = toStored(value);
        if (stored != null) map.put(key, stored);
    }

    /** getX() or, for a boolean, isX(): "x"; null for any other method. */
    private static String propertyName(Method method) {
        if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
                || method.getDeclaringClass() == Object.class) return null;
        String name = method.getName();
        String property;
        if (name.startsWith("get") && name.length() > 3 && method.getReturnType() != void.class) {
            property = name.substring(3);
        } else if (name.startsWith("is") && name.length() > 2 && method.getReturnType() == boolean.class) {
            property = name.substring(2);
        } else {
            return null;
        }
        return Character.toLowerCase(property.charAt(0)) + property.substring(1);
    }

    static Object toPlain(Object stored) {
        if (!(stored instanceof Map)) return stored;
        Map<?, ?> map = (Map<?, ?>) stored;
        boolean indexed = true;
        // A map becomes a list only when every key 0 to size−1 is present; Firebase also makes a
        // list from integer keys with gaps, filled with null, when over half the slots are used,
        // so keys "0" and "2" stay a map here but become [a, null, b] there.
        for (int i = 0; i < map.size() && indexed; i++) indexed = map.containsKey(String.valueOf(i));
        if (indexed) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < map.size(); i++) list.add(toPlain(map.get(String.valueOf(i))));
            return list;
        }
        Map<String, Object> plain = new HashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) plain.put((String) entry.getKey(), toPlain(entry.getValue()));
        return plain;
    }

    @SuppressWarnings("unchecked")
    static <T> T toClass(Object stored, Class<T> type) {
        if (stored == null) return null;
        Object plain = toPlain(stored);
        if (type.isInstance(plain)) return (T) plain;
        if (type == boolean.class && plain instanceof Boolean) return (T) plain;
        if (plain instanceof Number) {
            Number number = (Number) plain;
            if (type == long.class || type == Long.class) return (T) Long.valueOf(number.longValue());
            // A Long outside int range is truncated here; Firebase throws for it instead.
            if (type == int.class || type == Integer.class) return (T) Integer.valueOf(number.intValue());
            if (type == double.class || type == Double.class) return (T) Double.valueOf(number.doubleValue());
            if (type == float.class || type == Float.class) return (T) Float.valueOf(number.floatValue());
        }
        if (stored instanceof Map && !type.isPrimitive() && !type.getName().startsWith("java.")) {
            return toBean((Map<?, ?>) stored, type);
        }
        throw new IllegalArgumentException("Failed to convert a value of type " + plain.getClass().getName()
                + " to " + type.getName());
    }

    /** Through the class's constructor without arguments, then its setX(…) methods or public fields. */
    private static <T> T toBean(Map<?, ?> stored, Class<T> type) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T bean = constructor.newInstance();
            for (Map.Entry<?, ?> entry : stored.entrySet()) {
                String key = (String) entry.getKey();
                String setter = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
                for (Method method : type.getMethods()) {
                    if (method.getName().equals(setter) && method.getParameterTypes().length == 1) {
                        method.invoke(bean, toClass(entry.getValue(), method.getParameterTypes()[0]));
                        break;
                    }
                }
                for (Field field : type.getFields()) {
                    if (field.getName().equals(key) && !Modifier.isStatic(field.getModifiers())) {
                        field.set(bean, toClass(entry.getValue(), field.getType()));
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot build " + type.getName() + " from a stored value", e);
        }
    }

    private static Object invoke(Method method, Object target) {
        try {
            return method.invoke(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot read " + method.getName() + " of " + target.getClass().getName(),
                    e);
        }
    }

    private static Object read(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException("Cannot read " + field.getName(), e);
        }
    }
}

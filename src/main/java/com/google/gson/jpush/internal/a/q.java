/*
 * Builds a reflection-based converter for any non-primitive type by collecting the declared fields
 * of the class and all its superclasses except Object. Each field that is not excluded in at least
 * one direction is bound under one or more names to an r instance. The result of a_4.a(type) and
 * the name-keyed field map are handed to s. The field exclusion checks go through the injected c,
 * and field naming goes through b_3 unless the field carries a c annotation. access$6000 picks
 * each field's adapter, preferring one named by a b annotation.
 */
package com.google.gson.jpush.internal.a;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class q implements com.google.gson.jpush.am {
    private static final String z;
    /**
     * Left package-private so access$6000 can pass it to g.a when resolving an annotation-chosen
     * adapter.
     */
    final com.google.gson.jpush.internal.f a_4;
    private final com.google.gson.jpush.j b_3;
    private final com.google.gson.jpush.internal.s c;

    public q(com.google.gson.jpush.internal.f constructorConstructor, com.google.gson.jpush.j fieldNamingStrategy, com.google.gson.jpush.internal.s excluder) {
        this.a_4 = constructorConstructor;
        this.b_3 = fieldNamingStrategy;
        this.c = excluder;
    }

    @Override
    public final <T> com.google.gson.jpush.al<T> a(com.google.gson.jpush.k gson, com.google.gson.jpush.a.a<T> type) {
        // Object.class.isAssignableFrom is false only for primitive classes, so null is returned
        // for primitives, and every class, interface or array type gets an adapter.
        Class<? super T> rawType = type.a();
        if (!Object.class.isAssignableFrom(rawType)) {
            return null;
        }
        return new s<>(this.a_4.a(type), a(gson, type, rawType), (byte) 0);
    }

    /**
     * Returns the serialized names for a field: the single name from b_3 when there is no c
     * annotation, otherwise the annotation's primary name followed by its alternates in declared
     * order.
     */
    private List<String> a(Field f) {
        com.google.gson.jpush.j naming = this.b_3;
        com.google.gson.jpush.annotations.c nameAnnotation = f.getAnnotation(com.google.gson.jpush.annotations.c.class);
        List<String> names = new LinkedList<>();
        if (nameAnnotation == null) {
            names.add(naming.a(f));
        } else {
            names.add(nameAnnotation.a());
            String[] alternates = nameAnnotation.b();
            for (String str : alternates) {
                names.add(str);
            }
        }
        return names;
    }

    static {
        char[] data = "".toCharArray();
        int i = 0;
        // XOR-decodes the message text; the body runs at least once
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 125;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 51;
                    break;
                default:
                    key = 25;
                    break;
            }
            data[i] = (char) (key ^ data[i]);
            i++;
        } while (i < data.length);
        z = new String(data).intern();
    }

    /**
     * Interfaces have no fields to bind, so they get an empty map. Subclass fields are entered
     * first, so the LinkedHashMap iterates subclass fields before inherited ones.
     */
    private Map<String, t> a(com.google.gson.jpush.k context, com.google.gson.jpush.a.a<?> type, Class<?> raw) {
        Map<String, t> result = new LinkedHashMap<>();
        if (!raw.isInterface()) {
            Type declaredType = type.b();
            com.google.gson.jpush.a.a<?> type2 = type;
            while (raw != Object.class) {
                for (Field field : raw.getDeclaredFields()) {
                    boolean serialize = a(field, true);
                    boolean deserialize = a(field, false);
                    if (serialize || deserialize) {
                        // Needed so private and protected fields can be read and written
                        // reflectively.
                        field.setAccessible(true);
                        // Resolves the field's generic type against the current type, so a type
                        // variable declared in a superclass maps to the subclass's concrete
                        // argument.
                        Type fieldType = com.google.gson.jpush.internal.b.a(type2.b(), raw, field.getGenericType());
                        List<String> fieldNames = a(field);
                        t previous = null;
                        for (int i = 0; i < fieldNames.size(); i++) {
                            String name = fieldNames.get(i);
                            if (i != 0) {
                                // Only the first name writes the field; alternate names are
                                // accepted on read only.
                                serialize = false;
                            }
                            com.google.gson.jpush.a.a<?> fieldType2 = com.google.gson.jpush.a.a.a(fieldType);
                            t boundField = new r(this, name, serialize, deserialize, context, field, fieldType2, com.google.gson.jpush.internal.af.a((Type) fieldType2.a()));
                            t replaced = result.put(name, boundField);
                            if (previous == null) {
                                // Keeps the first binding displaced by any of this field's names.
                                // For class B extends A where both declare x, B's x is entered
                                // first, A's x replaces it, and the exception below is thrown.
                                previous = replaced;
                            }
                        }
                        if (previous != null) {
                            throw new IllegalArgumentException(declaredType + z + previous.g);
                        }
                    }
                }
                // Moves one level up, resolving the generic superclass against the current type so
                // type arguments carry through the hierarchy.
                type2 = com.google.gson.jpush.a.a.a(com.google.gson.jpush.internal.b.a(type2.b(), raw, raw.getGenericSuperclass()));
                raw = type2.a();
            }
        }
        return result;
    }

    /**
     * True when the field is kept for the given direction: neither its declared type nor the field
     * itself is excluded by c.
     */
    private boolean a(Field f, boolean serialize) {
        com.google.gson.jpush.internal.s excluder = this.c;
        return (excluder.a(f.getType(), serialize) || excluder.a(f, serialize)) ? false : true;
    }

    /**
     * An adapter from a b annotation wins only if g.a returns non-null; otherwise the context's
     * adapter for the field's type is used.
     */
    static com.google.gson.jpush.al<?> access$6000(q factory, com.google.gson.jpush.k context, Field field, com.google.gson.jpush.a.a<?> token) {
        com.google.gson.jpush.al<?> adapter;
        com.google.gson.jpush.annotations.b annotation = field.getAnnotation(com.google.gson.jpush.annotations.b.class);
        if (annotation != null && (adapter = g.a(factory.a_4, context, token, annotation)) != null) {
            return adapter;
        }
        return context.a(token);
    }
}

/*
 * Base for per-field JSON deserializers. Reading a value is left to subclasses through parseField,
 * while setValue and the typed setters write into the target object through the reflective field
 * or method held in fieldInfo. For enum-typed fields the constructor builds enumHashes, the sorted
 * 64-bit FNV-1a hashes of the constant names, and enumValues, the constants in that same order.
 * findEnum can then turn a name hash into a constant by binary search. Reflective failures in
 * setValue surface as JSONException.
 */
package app.json;

import com.alibaba.fastjson.JSONException;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import parser.JsonParser;

import ub16ub18.ub39_2;

public abstract class FieldDeserializer {

    public final Class<?> type;
    public final ub39_2 fieldInfo;
    public long[] enumHashes;

    public Enum[] enumValues;

    /**
     * With a null fieldInfo, or a field class that is not an enum, enumHashes and enumValues stay
     * null, so findEnum returns null.
     */
    public FieldDeserializer(Class<?> clazz, ub39_2 fieldInfo, int featureMask) {
        this.type = clazz;
        this.fieldInfo = fieldInfo;
        if (fieldInfo == null) {
            return;
        }
        Class<?> fieldClass = fieldInfo.ଵ;
        if (fieldClass.isEnum()) {
            Enum[] values = (Enum[]) fieldClass.getEnumConstants();
            // Holds the hashes in declaration order so that each sorted hash can be paired back
            // with its constant.
            long[] nameHashCodes = new long[values.length];
            this.enumHashes = new long[values.length];
            for (int i = 0; i < values.length; ++i) {
                String name = values[i].name();
                // 64-bit FNV-1a hash of the enum constant name
                long fnv1a64 = 0xcbf29ce484222325L;
                for (int j = 0; j < name.length(); ++j) {
                    char ch = name.charAt(j);
                    // The multiply overflows and wraps in long arithmetic, which the 64-bit hash
                    // depends on.
                    fnv1a64 = (fnv1a64 ^ ch) * 0x100000001b3L;
                }
                nameHashCodes[i] = fnv1a64;
                enumHashes[i] = fnv1a64;
            }
            Arrays.sort(enumHashes);
            enumValues = new Enum[enumHashes.length];
            // Pairs each sorted hash with the first constant that has the same hash. For example,
            // if A hashes to 9 and B to 4, enumHashes becomes [4, 9] and enumValues becomes [B,
            // A]. Two names with equal hashes would both map to the earlier constant.
            for (int i = 0; i < enumHashes.length; ++i) {
                for (int j = 0; j < nameHashCodes.length; ++j) {
                    if (enumHashes[i] == nameHashCodes[j]) {
                        enumValues[i] = values[j];
                        break;
                    }
                }
            }
        }
    }

    public abstract void parseField(JsonParser parser, Object object, Type objectType, Map<String, Object> extraParams);

    public void setValue(Object object, Object value) {
        // A null meant for a primitive-typed target is dropped, so the object keeps its current
        // value.
        if (value == null && fieldInfo.ଵ.isPrimitive()) {
            return;
        }

        final Field field = fieldInfo.ଚ;
        final Method method = fieldInfo.କ;

        try {
            if (fieldInfo.ଣ) {
                if (fieldInfo.ୟ) {
                    // In this branch the existing Map or Collection is read and the value is
                    // merged into it instead of being replaced. A null existing container, or a
                    // null value, leaves the object unchanged.
                    if (Map.class.isAssignableFrom(fieldInfo.ଵ)) {
                        Map map = (Map) field.get(object);
                        if (map != null && value != null) {
                            map.putAll((Map) value);
                        }
                    } else {
                        Collection collection = (Collection) field.get(object);
                        if (collection != null && value != null) {
                            collection.addAll((Collection) value);
                        }
                    }
                } else {
                    field.set(object, value);
                }
            } else {
                // Same merge as the field branch, except that the existing container comes from
                // invoking the method with no arguments.
                if (fieldInfo.ୟ) {
                    if (Map.class.isAssignableFrom(fieldInfo.ଵ)) {
                        Map map = (Map) method.invoke(object);
                        if (map != null && value != null) {
                            map.putAll((Map) value);
                        }
                    } else {
                        Collection collection = (Collection) method.invoke(object);
                        if (collection != null && value != null) {
                            collection.addAll((Collection) value);
                        }
                    }
                } else {
                    // Otherwise the method is called with the value as its single argument.
                    method.invoke(object, value);
                }
            }
        } catch (Exception ex) {
            // Any reflective or cast failure is wrapped with ର in the message, including an
            // exception thrown inside the invoked method.
            throw new JSONException("set property error, " + fieldInfo.ର, ex);
        }
    }

    /**
     * The typed setters write straight through ଚ. They skip the null check and the branches of
     * setValue, and they let IllegalAccessException escape unwrapped.
     */
    public void setDoubleValue(Object object, double doubleValue) throws IllegalAccessException {
        fieldInfo.ଚ.setDouble(object, doubleValue);
    }

    public void setFloatValue(Object object, float floatValue) throws IllegalAccessException {
        fieldInfo.ଚ.setFloat(object, floatValue);
    }

    public void setIntValue(Object object, int intValue) throws IllegalAccessException {
        fieldInfo.ଚ.setInt(object, intValue);
    }

    public void setLongValue(Object object, long longValue) throws IllegalAccessException {
        fieldInfo.ଚ.setLong(object, longValue);
    }

    public Enum findEnum(long hashCode) {
        if (enumValues == null) {
            return null;
        }
        // Works because enumHashes is sorted and enumValues shares its order. A negative index
        // means no constant name has this hash.
        int index = Arrays.binarySearch(enumHashes, hashCode);
        if (index < 0) {
            return null;
        }
        return enumValues[index];
    }
}

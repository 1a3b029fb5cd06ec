/*
 * Gson helpers: two marker annotations kept at runtime, an exclusion strategy that skips one class
 * and any field bearing one annotation, and one-line JSON conversion with a fresh default Gson.
 */
package com.selrator.coreengine.obfuscated;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class GsonUtils {

    /**
     * Runtime retention lets FieldAttributes.getAnnotation see this marker when the exclusion
     * strategy checks fields.
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface LocationListHint {
    }


    @Retention(RetentionPolicy.RUNTIME)
    public @interface DateTimeHint {
    }

    public static class ExclusionStrategyImpl implements ExclusionStrategy {
        private List skipClasses;
        private List skipAnnotations;

        /**
         * Either argument may be null. Its list then stays null, and that check never skips
         * anything.
         */
        public ExclusionStrategyImpl(Class skipClass, Class skipAnnotation) {
            if (skipClass != null) {
                ArrayList arrayList = new ArrayList();
                this.skipClasses = arrayList;
                arrayList.add(skipClass);
            }
            if (skipAnnotation != null) {
                ArrayList arrayList2 = new ArrayList();
                this.skipAnnotations = arrayList2;
                arrayList2.add(skipAnnotation);
            }
        }

        public boolean shouldSkipClass(Class cls) {
            List list = this.skipClasses;
            return list != null && list.contains(cls);
        }

        public boolean shouldSkipField(FieldAttributes fieldAttributes) {
            List list = this.skipAnnotations;
            if (list == null) {
                return false;
            }
            // Skip the field when it carries any of the configured annotations
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                // getAnnotation returns null when the field lacks the annotation, so the first
                // match skips the field.
                if (fieldAttributes.getAnnotation((Class) iterator.next()) != null) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Each call builds a new default Gson, so the exclusion strategy above does not apply to these
     * conversions.
     */
    public static <T> T fromJson(Class<T> cls, String json) {
        return new Gson().fromJson(json, cls);
    }

    public static String toJson(Object obj) {
        return new Gson().toJson(obj);
    }
}

package com.mopub.mobileads.utils;

import java.util.ArrayList;
import java.util.List;

public class ConversionUtils {
    /**
     * A name that names no class is left out, so the result can be shorter than the names.
     */
    public static Class[] convertStringToClass(String[] classNames) {
        List<Class> classes = new ArrayList<>();
        for (String className : classNames) {
            try {
                classes.add(Class.forName(className));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return classes.toArray(new Class[0]);
    }
}

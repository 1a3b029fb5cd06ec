package com.selrator.coreengine.obfuscated;

public abstract class Converter2 {


    /**
     * Final, so every conversion goes through the subclass's convertValue.
     */
    public final Object convert(Object allegedValue) {
       return convertValue(allegedValue);
    }

    protected abstract Object convertValue(Object value);



}

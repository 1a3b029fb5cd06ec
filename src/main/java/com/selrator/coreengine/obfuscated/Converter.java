/*
 * Template whose final convert hands its input unchanged to the subclass's convertValue.
 */
package com.selrator.coreengine.obfuscated;

public abstract class Converter<P, R> {


    public final R convert(P allegedValue) {
       return convertValue(allegedValue);
    }

    protected abstract R convertValue(P value);



}

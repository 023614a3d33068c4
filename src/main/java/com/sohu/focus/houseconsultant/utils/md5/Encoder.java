/*
 * Generic object encoding contract that reports failure with EncoderException.
 */
package com.sohu.focus.houseconsultant.utils.md5;

public interface Encoder {
    public abstract Object encode(Object obj)throws EncoderException;
}

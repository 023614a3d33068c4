package com.sohu.focus.houseconsultant.utils.md5;

public interface Decoder
{

    /**
     * Throws the commons-codec DecoderException, not this package's one.
     */
    public abstract Object decode(Object obj)
        throws org.apache.commons.codec.DecoderException;
}

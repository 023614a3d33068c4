package com.sohu.focus.houseconsultant.utils.md5;

public interface Decoder
{

    /**
     * Callers must handle this package's checked DecoderException.
     */
    public abstract Object decode(Object obj)
        throws DecoderException;
}

package com.sohu.focus.houseconsultant.utils.md5;

/**
 * Extends the commons-codec Decoder, not this package's Decoder.
 */
public interface BinaryDecoder extends org.apache.commons.codec.Decoder
{

    public abstract byte[] decode(byte bytes[]) throws org.apache.commons.codec.DecoderException;
}

package com.sohu.focus.houseconsultant.utils.md5;

/**
 * Extends this package's Decoder and throws this package's DecoderException.
 */
public interface BinaryDecoder extends Decoder
{

    public abstract byte[] decode(byte bytes[]) throws DecoderException;
}

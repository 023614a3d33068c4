/*
 * Byte-array encoder contract that extends the generic Encoder interface.
 */
package com.sohu.focus.houseconsultant.utils.md5;

public interface BinaryEncoder extends Encoder
{

    public abstract byte[] encode(byte bytes[]) throws EncoderException;
}

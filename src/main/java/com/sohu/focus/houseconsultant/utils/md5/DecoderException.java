/*
 * Checked exception for this package's decoders, carrying only a message.
 */
package com.sohu.focus.houseconsultant.utils.md5;

public class DecoderException extends Exception
{

    public DecoderException(String pMessage)
    {
        super(pMessage);
    }
}

/*
 * Checked exception for this package's encoders, carrying only a message.
 */
package com.sohu.focus.houseconsultant.utils.md5;

public class EncoderException extends Exception
{


    public EncoderException(String pMessage) {
        super(pMessage);
    }

}

/*
 * Checked exception raised by every extraction step, either with a message of its own or wrapping
 * the underlying cause so its stack trace is kept.
 */
package com.velnevik.base.tools;

/**
 * 解压异常，详细错误信息请查看异常中的错误栈信息
 * 
 * @see JQOpenCompressHelper#open(java.io.File)
 * 
 */
public class UncompressException extends Exception
{
    private static final long serialVersionUID = -4593391986895047974L;

    public UncompressException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public UncompressException(String detailMessage)
    {
        super(detailMessage);
    }

    public UncompressException(Throwable throwable)
    {
        super(throwable);
    }
}

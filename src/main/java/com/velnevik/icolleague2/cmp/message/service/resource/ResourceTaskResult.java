/*
 * Holds the outcome of one resource task: a success flag, an information text and an exception
 * message. The transfer worker fills it in during a transfer, and each setter overwrites one field
 * on its own.
 */
package com.velnevik.icolleague2.cmp.message.service.resource;

public class ResourceTaskResult
{
    private String exceptionInfo;

    private String info;

    /**
     * Defaults to false, so a result that no transfer ever set reads as a failure.
     */
    private boolean result;

    public ResourceTaskResult()
    {
    }

    public ResourceTaskResult(String exceptionInfo, String info, boolean result)
    {
        this.exceptionInfo = exceptionInfo;
        this.info          = info;
        this.result        = result;
    }

    public String getExceptionInfo()
    {
        return exceptionInfo;
    }

    public String getInfo()
    {
        return info;
    }

    public boolean isResult()
    {
        return result;
    }

    public void setExceptionInfo(String exceptionInfo)
    {
        this.exceptionInfo = exceptionInfo;
    }

    public void setInfo(String info)
    {
        this.info = info;
    }

    public void setResult(boolean result)
    {
        this.result = result;
    }

    public void finalize() throws Throwable
    {

    }

}

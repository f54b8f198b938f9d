/*
 * Gives each severity an inclusive range of integer codes, and the static checks test which range
 * a code falls in. For example, 299 (WARNING.maxCode, used by the queue classes) is a warning, and
 * 300 is info.
 */
package com.calldorado.sdk.framework;

enum LogLevel
{
    ERROR(100, 199),
    WARNING(200, 299),
    INFO(300, 399),
    DEBUG(400, 999);

    protected final int minCode;
    protected final int maxCode;

    LogLevel(int minCode, int maxCode)
    {
        this.minCode = minCode;
        this.maxCode = maxCode;
    }

    protected static boolean isError(int code)
    {
        return ERROR.minCode <= code && code <= ERROR.maxCode;
    }

    protected static boolean isWarning(int code)
    {
        return WARNING.minCode <= code && code <= WARNING.maxCode;
    }

    protected static boolean isInfo(int code)
    {
        return INFO.minCode <= code && code <= INFO.maxCode;
    }
}

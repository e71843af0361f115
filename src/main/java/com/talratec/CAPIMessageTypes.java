/*
 * Assigns C-API outgoing message kinds integer codes. Apart from CAPI_OUT_NO_MESSAGE at 0, each
 * code is a single distinct bit, so several kinds can be OR-ed into one mask and tested with AND.
 */
package com.talratec;

public enum CAPIMessageTypes
{
    CAPI_OUT_NO_MESSAGE(0),
    CAPI_OUT_STEER_INTERRUPT_(0x01),
    CAPI_OUT_ENGAGE_STEER_REJECT_(0x02),
    CAPI_OUT_REMOTE_ENGAGE_SWITCH_(0x04),
    CAPI_OUT_GPSPOS_(0x08),
    CAPI_OUT_STEERING_STATUS_(0x10),
    CAPI_OUT_NUDGE_RESP_(0x40),
    CAPI_OUT_REQUEST_INIT_(0x80),
    CAPI_OUT_STEER_DIAG_RESP_(0x100),
    CAPI_OUT_REJECT_GUIDE_DATA_(0x200),
    CAPI_OUT_TBD5_(0x400),
    CAPI_OUT_TBD6_(0x800),
    CAPI_OUT_TBD7_(0x1000),
    CAPI_OUT_TBD8_(0x2000);

    private int value;

    private CAPIMessageTypes(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }
}

/*
 * Wraps a native H.264 decoder, loaded from a JNI library, behind an int handle that init sets and
 * destroy clears. DecodeOneFrame passes the backing arrays of the two buffers to native code. It
 * reports the result in one reused VideoFrameInfor, which is zeroed when there is no decoder or
 * decoding fails.
 */
package com.video.h264;

import com.video.VideoFrameInfor;

import java.nio.ByteBuffer;

public final class AvcDecode implements H264DecodeInterface {
    /**
     * Holds -1 while no native decoder exists, and each method checks it before calling native
     * code.
     */
    private int _handle;
    /**
     * Every decode call returns this same object, so the next call overwrites a caller's earlier
     * result.
     */
    private VideoFrameInfor tmpFrameInfor;

    static {
        System.loadLibrary("AvcH264Decode");
    }

    public AvcDecode() {
        this._handle = -1;
        this.tmpFrameInfor = new VideoFrameInfor();
    }

    @Override
    public int init() {
        this._handle = __init();
        return this._handle == -1 ? -1 : 0;
    }

    @Override
    public void destroy() {
        if (-1 != this._handle) {
            __destory(this._handle);
            // Mark the native decoder as released so it is not used or freed again
            this._handle = -1;
        }
    }

    @Override
    public VideoFrameInfor DecodeOneFrame(ByteBuffer pInBuffer, int length, ByteBuffer pOutBuffer) {
        if (-1 == this._handle) {
            this.tmpFrameInfor.VideoWidth = 0;
            this.tmpFrameInfor.VideoHeight = 0;
            this.tmpFrameInfor.DecodeLength = 0;
            return this.tmpFrameInfor;
        }
        // Both buffers must be array-backed, because array() throws otherwise; any nonzero native
        // return counts as failure.
        int ret = __decodeOneFrame(this._handle, pInBuffer.array(), length, pOutBuffer.array());
        if (ret != 0) {
            this.tmpFrameInfor.VideoWidth = 0;
            this.tmpFrameInfor.VideoHeight = 0;
            this.tmpFrameInfor.DecodeLength = 0;
        } else {
            this.tmpFrameInfor.VideoWidth = frameWidth();
            this.tmpFrameInfor.VideoHeight = frameHeight();
            // DecodeLength serves as a flag here, set to 1 after a successful decode and 0
            // otherwise.
            this.tmpFrameInfor.DecodeLength = 1;
        }
        return this.tmpFrameInfor;
    }

    public int frameWidth() {
        // Returns -1 when there is no decoder, whereas DecodeOneFrame reports a width of 0 in that
        // case.
        return -1 == this._handle ? -1 : __frameWidth(this._handle);
    }

    public int frameHeight() {
        return -1 == this._handle ? -1 : __frameHeight(this._handle);
    }

    protected static native int __decodeOneFrame(int handle, byte[] inData, int length, byte[] outData);

    protected static native int __destory(int handle);

    protected static native int __frameHeight(int handle);

    protected static native int __frameWidth(int handle);

    protected static native int __init();
}

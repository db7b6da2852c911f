/*
 * Contract for codecs that write the encoded or decoded form of a string or a byte range to an
 * OutputStream.
 */
package com.evdavel.android.shopping.salf;

import java.io.IOException;
import java.io.OutputStream;

public interface Encoder{

    public int decode(String data, OutputStream out) throws IOException;

    public int decode(byte[] data, int offset, int length, OutputStream out) throws IOException;

    public int encode(byte[] data, int offset, int length, OutputStream out) throws IOException;
}

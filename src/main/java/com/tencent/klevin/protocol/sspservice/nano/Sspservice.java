/*
 * Protobuf nano messages for an ad request and response. A request carries the app, the device
 * with an optional Geo, and the ad positions. A response carries per-position results, each
 * holding ads with markup and tracking URL lists. Every message computes its size, writes itself
 * and parses with mergeFrom, all through the shared static helpers. Zero numbers and empty strings
 * are neither counted nor written, as in proto3, so they read back as the field defaults. Repeated
 * fields are parsed one occurrence at a time and appended to arrays.
 */
package com.tencent.klevin.protocol.sspservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/**
 * Only holds the message classes and helpers; the private constructor stops it from being
 * instantiated.
 */
public final class Sspservice {
    private Sspservice() {
    }

    /**
     * Zero is the default and is omitted, so it costs no bytes. Int fields also widen to this
     * overload and are encoded as int64 varints, which is the same wire form protobuf uses for
     * int32, and a negative value takes 10 bytes.
     */
    static int size(int f, long v) {
        return v == 0 ? 0 : CodedOutputByteBufferNano.computeInt64Size(f, v);
    }

    /**
     * Both 0.0 and -0.0 compare equal to 0 and are skipped. Any other value, NaN included, costs a
     * tag plus 8 bytes.
     */
    static int size(int f, double v) {
        return v == 0 ? 0 : CodedOutputByteBufferNano.computeDoubleSize(f, v);
    }

    /**
     * Empty strings are omitted. A null string throws on isEmpty, so every string field starts as
     * "" and must never be set to null.
     */
    static int size(int f, String v) {
        return v.isEmpty() ? 0 : CodedOutputByteBufferNano.computeStringSize(f, v);
    }

    /**
     * Being varargs, this takes one message or an array of them. A single null argument such as an
     * unset app becomes a one-element array, and its null entry counts 0 bytes.
     */
    static int size(int f, MessageNano... v) {
        int s = 0;
        for (MessageNano m : v) {
            s += m == null ? 0 : CodedOutputByteBufferNano.computeMessageSize(f, m);
        }
        return s;
    }

    /**
     * Every element counts, empty strings included, because each one is its own field occurrence.
     * The array itself must not be null.
     */
    static int size(int f, String[] v) {
        int s = 0;
        for (String x : v) {
            s += CodedOutputByteBufferNano.computeStringSize(f, x);
        }
        return s;
    }

    /**
     * Each write overload skips exactly what its size overload counts as zero. That keeps
     * computeSerializedSize equal to the bytes writeTo emits.
     */
    static void write(CodedOutputByteBufferNano o, int f, long v) throws IOException {
        if (v != 0) o.writeInt64(f, v);
    }

    static void write(CodedOutputByteBufferNano o, int f, double v) throws IOException {
        if (v != 0) o.writeDouble(f, v);
    }

    static void write(CodedOutputByteBufferNano o, int f, String v) throws IOException {
        if (!v.isEmpty()) o.writeString(f, v);
    }

    /**
     * Each non-null element is written as its own occurrence of field f, which is how repeated
     * message fields are encoded.
     */
    static void write(CodedOutputByteBufferNano o, int f, MessageNano... v) throws IOException {
        for (MessageNano m : v) {
            if (m != null) o.writeMessage(f, m);
        }
    }

    static void write(CodedOutputByteBufferNano o, int f, String[] v) throws IOException {
        for (String x : v) {
            o.writeString(f, x);
        }
    }

    /**
     * Appends by copying into an array one longer. For example, parsing three positions builds
     * arrays of length 1, 2 and 3.
     */
    static <T> T[] add(T[] a, T v) {
        T[] r = Arrays.copyOf(a, a.length + 1);
        r[a.length] = v;
        return r;
    }

    /**
     * Reads one length-delimited nested message into m and returns m. Callers always pass a new
     * instance, so a second occurrence of a singular field replaces the first instead of merging
     * into it.
     */
    static <T extends MessageNano> T read(CodedInputByteBufferNano in, T m) throws IOException {
        in.readMessage(m);
        return m;
    }

    /**
     * Ad request: the app at field 1, the device at field 2, the repeated positions wanting ads at
     * field 3, and a request id at field 4.
     */
    public static final class SspRequest extends MessageNano {
        public App app;
        public Device device;
        /**
         * Starts as an empty array, never null, because the size and write helpers iterate over it
         * directly.
         */
        public Position[] position = new Position[0];
        public String requestId = "";

        /**
         * Nested messages are length-prefixed with the size computed here, so it must count
         * exactly the fields writeTo writes.
         */
        @Override
        protected int computeSerializedSize() {
            return size(1, app) + size(2, device) + size(3, position) + size(4, requestId);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano o) throws IOException {
            // Fields go out in ascending field-number order, while mergeFrom accepts them in any
            // order.
            write(o, 1, app);
            write(o, 2, device);
            write(o, 3, position);
            write(o, 4, requestId);
        }

        @Override
        public SspRequest mergeFrom(CodedInputByteBufferNano in) throws IOException {
            // readTag returns 0 at the end of input, which ends the loop. Shifting by 3 drops the
            // wire type and leaves the field number, so tag 26 (3 << 3 | 2) is field 3.
            for (int t; (t = in.readTag()) != 0; ) {
                switch (t >>> 3) {
                    case 1: app = read(in, new App()); break;
                    case 2: device = read(in, new Device()); break;
                    // Each position occurrence is parsed into a new Position and appended, which
                    // keeps the order they arrived in.
                    case 3: position = add(position, read(in, new Position())); break;
                    case 4: requestId = in.readString(); break;
                    // Unknown fields are skipped. parseUnknownField returns false on an end-group
                    // tag, and parsing stops there with the fields read so far.
                    default: if (!WireFormatNano.parseUnknownField(in, t)) return this;
                }
            }
            return this;
        }
    }

    /**
     * The calling app's numeric id, version, package name and SDK version, at fields 1 to 4. A
     * zero id or empty strings are not sent.
     */
    public static final class App extends MessageNano {
        public long appId;
        public String appVer = "";
        public String appPkg = "";
        public String sdkVer = "";

        @Override
        protected int computeSerializedSize() {
            return size(1, appId) + size(2, appVer) + size(3, appPkg) + size(4, sdkVer);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano o) throws IOException {
            write(o, 1, appId);
            write(o, 2, appVer);
            write(o, 3, appPkg);
            write(o, 4, sdkVer);
        }

        @Override
        public App mergeFrom(CodedInputByteBufferNano in) throws IOException {
            for (int t; (t = in.readTag()) != 0; ) {
                switch (t >>> 3) {
                    case 1: appId = in.readInt64(); break;
                    case 2: appVer = in.readString(); break;
                    case 3: appPkg = in.readString(); break;
                    case 4: sdkVer = in.readString(); break;
                    default: if (!WireFormatNano.parseUnknownField(in, t)) return this;
                }
            }
            return this;
        }
    }

    /**
     * Device description at fields 1 to 18: identifiers in plain and MD5 form, brand and model,
     * device type, screen size, network, IP, orientation, OS and version, language, carrier, and
     * an optional nested Geo.
     */
    public static final class Device extends MessageNano {
        public String androidId = "";
        public String brand = "";
        public int devicetype;
        public int width;
        public int height;
        public int network;
        public String imei = "";
        public String imeiMd5 = "";
        public String ip = "";
        public String oaid = "";
        public String oaidMd5 = "";
        public int orientation;
        public String model = "";
        public String language = "";
        public String os = "";
        public String osv = "";
        public String carrier = "";
        /**
         * Stays null until it is set or parsed, and a null geo is left out of both size and
         * output.
         */
        public Geo geo;

        @Override
        protected int computeSerializedSize() {
            // Int fields pass through the long size overload. For example, width 1080 at field 4
            // costs 1 tag byte plus 2 varint bytes, and width 0 costs nothing.
            return size(1, androidId) + size(2, brand) + size(3, devicetype) + size(4, width) + size(5, height) + size(6, network)
                    + size(7, imei) + size(8, imeiMd5) + size(9, ip) + size(10, oaid) + size(11, oaidMd5) + size(12, orientation)
                    + size(13, model) + size(14, language) + size(15, os) + size(16, osv) + size(17, carrier) + size(18, geo);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano o) throws IOException {
            write(o, 1, androidId);
            write(o, 2, brand);
            write(o, 3, devicetype);
            write(o, 4, width);
            write(o, 5, height);
            write(o, 6, network);
            write(o, 7, imei);
            write(o, 8, imeiMd5);
            write(o, 9, ip);
            write(o, 10, oaid);
            write(o, 11, oaidMd5);
            write(o, 12, orientation);
            write(o, 13, model);
            write(o, 14, language);
            write(o, 15, os);
            write(o, 16, osv);
            write(o, 17, carrier);
            write(o, 18, geo);
        }

        @Override
        public Device mergeFrom(CodedInputByteBufferNano in) throws IOException {
            for (int t; (t = in.readTag()) != 0; ) {
                switch (t >>> 3) {
                    case 1: androidId = in.readString(); break;
                    case 2: brand = in.readString(); break;
                    // Int fields are read with readInt32, which returns the int values that
                    // writeTo's int64 encoding produced from them.
                    case 3: devicetype = in.readInt32(); break;
                    case 4: width = in.readInt32(); break;
                    case 5: height = in.readInt32(); break;
                    case 6: network = in.readInt32(); break;
                    case 7: imei = in.readString(); break;
                    case 8: imeiMd5 = in.readString(); break;
                    case 9: ip = in.readString(); break;
                    case 10: oaid = in.readString(); break;
                    case 11: oaidMd5 = in.readString(); break;
                    case 12: orientation = in.readInt32(); break;
                    case 13: model = in.readString(); break;
                    case 14: language = in.readString(); break;
                    case 15: os = in.readString(); break;
                    case 16: osv = in.readString(); break;
                    case 17: carrier = in.readString(); break;
                    case 18: geo = read(in, new Geo()); break;
                    default: if (!WireFormatNano.parseUnknownField(in, t)) return this;
                }
            }
            return this;
        }
    }

    /**
     * Coordinates as doubles at fields 1 and 2. Each set value costs 9 bytes, 1 for the tag and 8
     * for the value, and a coordinate of exactly 0.0 is not sent, so after parsing it looks the
     * same as an unset one.
     */
    public static final class Geo extends MessageNano {
        public double lat;
        public double lon;

        @Override
        protected int computeSerializedSize() {
            return size(1, lat) + size(2, lon);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano o) throws IOException {
            write(o, 1, lat);
            write(o, 2, lon);
        }

        @Override
        public Geo mergeFrom(CodedInputByteBufferNano in) throws IOException {
            for (int t; (t = in.readTag()) != 0; ) {
                switch (t >>> 3) {
                    case 1: lat = in.readDouble(); break;
                    case 2: lon = in.readDouble(); break;
                    default: if (!WireFormatNano.parseUnknownField(in, t)) return this;
                }
            }
            return this;
        }
    }

    /**
     * One ad position in a request: its id at field 1 and the number of ads wanted at field 2,
     * both omitted when zero.
     */
    public static final class Position extends MessageNano {
        public long posId;
        public int adCount;

        @Override
        protected int computeSerializedSize() {
            return size(1, posId) + size(2, adCount);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano o) throws IOException {
            write(o, 1, posId);
            write(o, 2, adCount);
        }

        @Override
        public Position mergeFrom(CodedInputByteBufferNano in) throws IOException {
            for (int t; (t = in.readTag()) != 0; ) {
                switch (t >>> 3) {
                    case 1: posId = in.readInt64(); break;
                    case 2: adCount = in.readInt32(); break;
                    default: if (!WireFormatNano.parseUnknownField(in, t)) return this;
                }
            }
            return this;
        }
    }

    /**
     * Response holding a request id at field 1 and the repeated per-position results at field 2,
     * which are appended in the order they arrive.
     */
    public static final class SspResponse extends MessageNano {
        public String requestId = "";
        public PosAd[] posAd = new PosAd[0];

        @Override
        protected int computeSerializedSize() {
            return size(1, requestId) + size(2, posAd);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano o) throws IOException {
            write(o, 1, requestId);
            write(o, 2, posAd);
        }

        @Override
        public SspResponse mergeFrom(CodedInputByteBufferNano in) throws IOException {
            for (int t; (t = in.readTag()) != 0; ) {
                switch (t >>> 3) {
                    case 1: requestId = in.readString(); break;
                    case 2: posAd = add(posAd, read(in, new PosAd())); break;
                    default: if (!WireFormatNano.parseUnknownField(in, t)) return this;
                }
            }
            return this;
        }
    }

    /**
     * Result for one position: a code at field 1 and the ads at field 2. A code of 0 is not sent
     * and reads back as 0.
     */
    public static final class PosAd extends MessageNano {
        public int code;
        public Ad[] ad = new Ad[0];

        @Override
        protected int computeSerializedSize() {
            return size(1, code) + size(2, ad);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano o) throws IOException {
            write(o, 1, code);
            write(o, 2, ad);
        }

        @Override
        public PosAd mergeFrom(CodedInputByteBufferNano in) throws IOException {
            for (int t; (t = in.readTag()) != 0; ) {
                switch (t >>> 3) {
                    case 1: code = in.readInt32(); break;
                    case 2: ad = add(ad, read(in, new Ad())); break;
                    default: if (!WireFormatNano.parseUnknownField(in, t)) return this;
                }
            }
            return this;
        }
    }

    /**
     * One ad: its markup at field 1, a download URL at field 2, and five tracking URL lists at
     * fields 3 to 7.
     */
    public static final class Ad extends MessageNano {
        public Adm adm;
        public String downloadUrl = "";
        public String[] impTrackUrls = new String[0];
        public String[] clickTrackUrls = new String[0];
        public String[] playTrackUrls = new String[0];
        public String[] closeTrackUrls = new String[0];
        public String[] installTrackUrls = new String[0];

        @Override
        protected int computeSerializedSize() {
            // Empty strings inside the URL arrays are still counted and written, while an empty
            // downloadUrl is left out.
            return size(1, adm) + size(2, downloadUrl) + size(3, impTrackUrls) + size(4, clickTrackUrls) + size(5, playTrackUrls)
                    + size(6, closeTrackUrls) + size(7, installTrackUrls);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano o) throws IOException {
            write(o, 1, adm);
            write(o, 2, downloadUrl);
            write(o, 3, impTrackUrls);
            write(o, 4, clickTrackUrls);
            write(o, 5, playTrackUrls);
            write(o, 6, closeTrackUrls);
            write(o, 7, installTrackUrls);
        }

        @Override
        public Ad mergeFrom(CodedInputByteBufferNano in) throws IOException {
            for (int t; (t = in.readTag()) != 0; ) {
                switch (t >>> 3) {
                    case 1: adm = read(in, new Adm()); break;
                    case 2: downloadUrl = in.readString(); break;
                    // Each repeated string arrives as a separate occurrence and is appended, so
                    // every list keeps the order it was sent in.
                    case 3: impTrackUrls = add(impTrackUrls, in.readString()); break;
                    case 4: clickTrackUrls = add(clickTrackUrls, in.readString()); break;
                    case 5: playTrackUrls = add(playTrackUrls, in.readString()); break;
                    case 6: closeTrackUrls = add(closeTrackUrls, in.readString()); break;
                    case 7: installTrackUrls = add(installTrackUrls, in.readString()); break;
                    default: if (!WireFormatNano.parseUnknownField(in, t)) return this;
                }
            }
            return this;
        }
    }

    /**
     * Ad markup: creative content at field 1, template and timestamp numbers at fields 2 and 3,
     * and the app package name at field 4.
     */
    public static final class Adm extends MessageNano {
        public String creativeContent = "";
        public long template;
        public long timestamp;
        public String packageName = "";

        @Override
        protected int computeSerializedSize() {
            return size(1, creativeContent) + size(2, template) + size(3, timestamp) + size(4, packageName);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano o) throws IOException {
            write(o, 1, creativeContent);
            write(o, 2, template);
            write(o, 3, timestamp);
            write(o, 4, packageName);
        }

        @Override
        public Adm mergeFrom(CodedInputByteBufferNano in) throws IOException {
            for (int t; (t = in.readTag()) != 0; ) {
                switch (t >>> 3) {
                    case 1: creativeContent = in.readString(); break;
                    case 2: template = in.readInt64(); break;
                    case 3: timestamp = in.readInt64(); break;
                    case 4: packageName = in.readString(); break;
                    default: if (!WireFormatNano.parseUnknownField(in, t)) return this;
                }
            }
            return this;
        }
    }
}

package com.tencent.klevin.b.f.a;

import com.google.protobuf.nano.MessageNano;

/** Stand-in for the shaded protobuf-nano message base: protobuf-javanano's MessageNano. */
public abstract class e extends MessageNano {
}

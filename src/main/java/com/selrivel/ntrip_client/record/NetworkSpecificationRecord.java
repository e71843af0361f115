/*
 * Exposes the eight fields of a NET source table line by their index after the type token. Each
 * text getter returns null when the line ends before its field.
 */
package com.selrivel.ntrip_client.record;

/**
 * NET line: a network of streams.
 * NET;identifier;operator;authentication;fee;web-net;web-str;web-reg;misc
 */
public class NetworkSpecificationRecord extends Record {

    public NetworkSpecificationRecord(String[] fields) {
        super(fields);
    }

    @Override
    public Type getType() {
        return Type.NET;
    }

    public String getIdentifier() {
        return field(0);
    }

    public String getOperator() {
        return field(1);
    }

    public String getAuthentication() {
        return field(2);
    }

    public boolean isFee() {
        // Only an exact "Y" counts as a fee. "N", a lowercase "y", an empty field or a missing
        // field all give false.
        return "Y".equals(field(3));
    }

    public String getWebNet() {
        return field(4);
    }

    public String getWebStr() {
        return field(5);
    }

    public String getWebReg() {
        return field(6);
    }

    public String getMisc() {
        return field(7);
    }
}

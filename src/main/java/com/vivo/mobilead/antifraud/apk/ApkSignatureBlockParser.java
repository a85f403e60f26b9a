package com.vivo.mobilead.antifraud.apk;

import android.util.Pair;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

/** Reads the signers' certificates from an APK's signing block (APK Signature Scheme v2), which sits before the central directory. */
public final class ApkSignatureBlockParser {
    private static final long MAGIC_LO = 0x20676953204b5041L, MAGIC_HI = 0x3234206b636f6c42L; // "APK Sig Block 42"
    private static final int V2_ID = 0x7109871a;

    /** The signing block's id-value pairs. */
    public static final class ApkSigningBlock {
        public final ByteBuffer pairs;

        ApkSigningBlock(ByteBuffer pairs) { this.pairs = pairs; }
    }

    /** The certificate chains of each signer. */
    public static final class SignatureBlock {
        public final X509Certificate[][] certificates;

        SignatureBlock(X509Certificate[][] certificates) { this.certificates = certificates; }
    }

    public static ApkSigningBlock findSigningBlock(RandomAccessFile raf) throws IOException {
        Pair<ByteBuffer, Long> eocd = ZipEndLocator.findEndRecord(raf);
        if (eocd == null) throw new IOException("not a zip file");
        long cdOffset = ZipEndLocator.getCentralDirectoryOffset(eocd.first);
        if (cdOffset < 32) throw new IOException("no signing block");
        ByteBuffer footer = read(raf, cdOffset - 24, 24);
        if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI) throw new IOException("no signing block");
        long size = footer.getLong(0);
        if (size < 24 || size > Integer.MAX_VALUE - 8) throw new IOException("bad signing block size");
        ByteBuffer block = read(raf, cdOffset - size - 8, (int) (size + 8));
        if (block.getLong(0) != size) throw new IOException("bad signing block");
        block.position(8);
        block.limit((int) size - 16 + 8);
        return new ApkSigningBlock(block.slice().order(ByteOrder.LITTLE_ENDIAN));
    }

    public static SignatureBlock parseCertificates(RandomAccessFile raf, ApkSigningBlock block) throws Exception {
        ByteBuffer pairs = block.pairs.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        while (pairs.remaining() >= 12) {
            long len = pairs.getLong();
            int id = pairs.getInt();
            int valueLen = (int) len - 4;
            if (id == V2_ID) {
                ByteBuffer value = slice(pairs, valueLen);
                return new SignatureBlock(signers(value));
            }
            pairs.position(pairs.position() + valueLen);
        }
        throw new IOException("no v2 signature");
    }

    private static X509Certificate[][] signers(ByteBuffer value) throws Exception {
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        ByteBuffer signers = prefixed(value);
        List<X509Certificate[]> result = new ArrayList<>();
        while (signers.hasRemaining()) {
            ByteBuffer signedData = prefixed(prefixed(signers));
            prefixed(signedData); // digests
            ByteBuffer certs = prefixed(signedData);
            List<X509Certificate> chain = new ArrayList<>();
            while (certs.hasRemaining()) {
                ByteBuffer der = prefixed(certs);
                byte[] bytes = new byte[der.remaining()];
                der.get(bytes);
                chain.add((X509Certificate) factory.generateCertificate(new ByteArrayInputStream(bytes)));
            }
            result.add(chain.toArray(new X509Certificate[0]));
        }
        return result.toArray(new X509Certificate[0][]);
    }

    private static ByteBuffer prefixed(ByteBuffer buf) { return slice(buf, buf.getInt()); }

    private static ByteBuffer slice(ByteBuffer buf, int len) {
        ByteBuffer s = buf.slice().order(ByteOrder.LITTLE_ENDIAN);
        s.limit(len);
        buf.position(buf.position() + len);
        return s;
    }

    private static ByteBuffer read(RandomAccessFile raf, long offset, int len) throws IOException {
        byte[] data = new byte[len];
        raf.seek(offset);
        raf.readFully(data);
        return ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    }
}

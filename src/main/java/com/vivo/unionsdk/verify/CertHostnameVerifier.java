/*
 * Implements HostnameVerifier by checking a host name against the subject alternative names of the
 * peer's first certificate. verify delegates to verifyHostname. Hosts matching HOSTNAME_PATTERN
 * get an exact, case-insensitive comparison with IP-address entries, and all other hosts a
 * DNS-name comparison that allows a single leading wildcard label. The strict flag, fixed at
 * construction, only adds a rule on how broad a wildcard pattern may be.
 */
package com.vivo.unionsdk.verify;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public final class CertHostnameVerifier implements HostnameVerifier {
    private static final Pattern HOSTNAME_PATTERN = Pattern.compile(StringDecoder.decodeString(new byte[0], 241));
    private final boolean strict;

    public CertHostnameVerifier(boolean strict) {
        this.strict = strict;
    }

    /**
     * Decides which branch verifyHostname takes; a null host throws, because Pattern.matcher needs
     * non-null input.
     */
    public static boolean isIpAddress(String host) {
        return HOSTNAME_PATTERN.matcher(host).matches();
    }

    private boolean verifyIpAddress(String ipAddress, X509Certificate certificate) {
        // Type 7 selects IP-address entries; an empty or unparsable name list means the loop never
        // runs and the result is false.
        List<String> altNames = getSubjectAltNames(certificate, 7);
        int altNamesSize = altNames.size();
        for (int i = 0; i < altNamesSize; i++) {
            if (ipAddress.equalsIgnoreCase(altNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    public boolean verifyHostname(String hostname, X509Certificate certificate) {
        return isIpAddress(hostname) ? verifyIpAddress(hostname, certificate) : verifyDnsName(hostname, certificate);
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        try {
            // Only the first certificate of the peer chain is checked; an SSLException from
            // getPeerCertificates, such as for an unverified peer, yields false instead of
            // propagating.
            return verifyHostname(hostname, (X509Certificate) session.getPeerCertificates()[0]);
        } catch (SSLException e) {
            return false;
        }
    }

    private boolean verifyDnsName(String hostname, X509Certificate certificate) {
        // Non-printable or non-ASCII hosts are rejected before any comparison; the host is
        // lowercased with Locale.US, while each pattern is lowercased inside matchWildcardName.
        if (!isPrintableAscii(hostname)) {
            return false;
        }
        String lowerCaseHostname = hostname.toLowerCase(Locale.US);
        List<String> altNames = getSubjectAltNames(certificate, 2);
        int altNamesSize = altNames.size();
        for (int i = 0; i < altNamesSize; i++) {
            if (matchWildcardName(lowerCaseHostname, altNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    // Collects the subject alternative names of the given entry type (2 = DNS name, 7 = IP address).
    private static List<String> getSubjectAltNames(X509Certificate certificate, int type) {
        List<String> result = new ArrayList<>();
        try {
            Collection<?> subjectAltNames = certificate.getSubjectAlternativeNames();
            // A certificate without the alternative-name extension gives null here, returned as an
            // empty list; a parsing failure also gives an empty list, so callers treat both as no
            // match.
            if (subjectAltNames == null) {
                return Collections.emptyList();
            }
            for (Object o : subjectAltNames) {
                // Each entry is a list with the numeric name type first and the value second; null
                // or short entries and null values are skipped.
                List<?> entry = (List) o;
                if (entry != null) {
                    if (entry.size() >= 2) {
                        Integer altNameType = (Integer) entry.get(0);
                        if (altNameType != null && altNameType.intValue() == type) {
                            String altName = (String) entry.get(1);
                            if (altName != null) {
                                result.add(altName);
                            }
                        }
                    }
                }
            }
            return result;
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }
    }

    private boolean matchWildcardName(String hostname, String pattern) {
        if (hostname == null || hostname.length() == 0 || hostname.startsWith(StringDecoder.decodeString(new byte[0], 83)) || hostname.endsWith(XorDecoder.decodeString(new byte[0], 130)) || pattern == null || pattern.length() == 0 || pattern.startsWith(XorDecoder.decodeString(new byte[]{98}, 76)) || pattern.endsWith(XorDecoder.decodeString(new byte[]{-118, -92}, 164))) {
            return false;
        }
        // A dot is appended to each name unless it already ends with the decoded suffix checked
        // here, so both sides compare in the same dotted form.
        if (!hostname.endsWith(StringDecoder.decodeString(new byte[0], 145))) {
            hostname = hostname + ".";
        }
        if (!pattern.endsWith(XorDecoder.decodeString(new byte[]{-99}, 179))) {
            pattern = pattern + ".";
        }
        if (!isPrintableAscii(pattern)) {
            return false;
        }
        String lowerCasePattern = pattern.toLowerCase(Locale.US);
        // Without the decoded marker, the pattern must equal the host exactly after lowercasing
        // and dot padding.
        if (!lowerCasePattern.contains(XorDecoder.decodeString(new byte[]{123}, 81))) {
            return hostname.equals(lowerCasePattern);
        }
        // Char code 42 is '*', so a wildcard anywhere after the first position rejects the
        // pattern.
        if (!lowerCasePattern.startsWith(StringDecoder.decodeString(new byte[0], 99)) || lowerCasePattern.indexOf(42, 1) != -1) {
            return false;
        }
        if (hostname.length() < lowerCasePattern.length()) {
            return false;
        }
        if (StringDecoder.decodeString(new byte[0], 240).equals(lowerCasePattern)) {
            return false;
        }
        // In strict mode, the text between the first two characters and the final dot must contain
        // a dot (char 46): for "*.example.com." that text is "example.com" and is accepted, while
        // "*.com." leaves "com" and is rejected.
        if (this.strict && lowerCasePattern.substring(2, lowerCasePattern.length() - 1).indexOf(46) < 0) {
            return false;
        }
        // The suffix is the pattern minus its first character, and the host must end with it.
        String suffix = lowerCasePattern.substring(1);
        if (!hostname.endsWith(suffix)) {
            return false;
        }
        int suffixStartIndexInHostname = hostname.length() - suffix.length();
        if (suffixStartIndexInHostname <= 0 || hostname.lastIndexOf(46, suffixStartIndexInHostname - 1) == -1) {
            return true;
        }
        return false;
    }

    /**
     * Characters at or below space (32) and at or above 127 fail, rejecting spaces, control
     * characters and non-ASCII letters; null gives false and an empty string gives true.
     */
    public static boolean isPrintableAscii(String str) {
        if (str == null) {
            return false;
        }
        for (char c : str.toCharArray()) {
            if (c <= ' ' || c >= 127) {
                return false;
            }
        }
        return true;
    }
}

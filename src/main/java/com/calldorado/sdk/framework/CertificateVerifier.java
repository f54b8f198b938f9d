/*
 * Verifies SHA-256 RSA signatures over server payloads and manages two stored certificates: one
 * that replaces the built-in payload certificate, and one that a TLS socket factory trusts.
 * Certificates arrive as Base64 DER text, pass through base64Stream and parseCertificate, and are
 * checked against their validity dates before being saved to SDK preferences. verifyEnvelope is
 * the payload entry point: it first checks the key sum signature with the built-in signing
 * certificate, and only if that passes does it split the payload at its last '}' and check the
 * trailing signature with the active payload key. Every verification path ends in verifySignature,
 * which turns any failure into false, while missing inputs raise TUException instead.
 */
package com.calldorado.sdk.framework;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Utility class for verifying certificate-based digital signatures.
 */
class CertificateVerifier
{

    /**
     * Certificate whose public key verifies the signed key sum in verifySigningSignature.
     */
    private static final String signingCertificate =
            "MIIGSzCCBTOgAwIBAgIQJlabZnMWT4LDBViSKelwYzANBgkqhkiG9w0BAQsFADCBlzELMAkGA1UEBhMCR0IxGzAZBgNVBAgTEkdyZWF0ZXIgTWFuY2hlc3RlcjEQMA4GA1UEBxMHU2FsZm9yZDEaMBgGA1UEChMRQ09NT0RPIENBIExpbWl0ZWQxPTA7BgNVBAMTNENPTU9ETyBSU0EgQ2xpZW50IEF1dGhlbnRpY2F0aW9uIGFuZCBTZWN1cmUgRW1haWwgQ0EwHhcNMTgwNDE3MDAwMDAwWhcNMjEwNDE2MjM1OTU5WjCCAUAxCzAJBgNVBAYTAkNBMRAwDgYDVQQREwdWOFYgM1cyMRkwFwYDVQQIExBCcml0aXNoIENvbHVtYmlhMREwDwYDVQQHEwhWaWN0b3JpYTEeMBwGA1UECRMVMTEyNCBWYW5jb3V2ZXIgU3RyZWV0MSEwHwYDVQQKExhUdXRlbGEgVGVjaG5vbG9naWVzIEx0ZC4xPjA8BgNVBAsTNUlzc3VlZCB0aHJvdWdoIFR1dGVsYSBUZWNobm9sb2dpZXMgTHRkLiBFLVBLSSBNYW5hZ2VyMR8wHQYDVQQLExZDb3Jwb3JhdGUgU2VjdXJlIEVtYWlsMRcwFQYDVQQDEw5UdXRlbGEgU2lnbmluZzE0MDIGCSqGSIb3DQEJARYldHV0ZWxhK3NpZ25pbmdAdHV0ZWxhdGVjaG5vbG9naWVzLmNvbTCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBAKoJKZVDOKxwTm6/6rbohlDcr2t5njWixl6I6TGWYANXZsj5/ymC+13+6lwfWznV8BokRHO4sx7rrfxEGenNJpMkH1J2xbuKqoX3FxSiR4cWHM3/LHTU+JaPxGAE2yeReU6TJZkSkcNDhlzDZWIYYFDou3laIJEvBVJikZop11fCaTeplQ7I1ArYuE97c2iOo14PIkGm22OUO+tHDsz/21Om10xwDf41C/93mWFtkwVI9Dl/AtcRuF76N4zf5t5QTfmkBHB+YFW07LEQqTlRqZPk0MgVRWwNZhesaWuREdvq4ly5O/1bK9cDuaVdgDpMQtESDdEsEYxx7Y4VPj8RrFECAwEAAaOCAeUwggHhMB8GA1UdIwQYMBaAFIKvbIz4xf6WYXzoHz0rcUhexIvAMB0GA1UdDgQWBBT5CDtqhG/3iuHtQm/ZKNBcRaQvxjAOBgNVHQ8BAf8EBAMCBaAwDAYDVR0TAQH/BAIwADAdBgNVHSUEFjAUBggrBgEFBQcDBAYIKwYBBQUHAwIwRgYDVR0gBD8wPTA7BgwrBgEEAbIxAQIBAwUwKzApBggrBgEFBQcCARYdaHR0cHM6Ly9zZWN1cmUuY29tb2RvLm5ldC9DUFMwWgYDVR0fBFMwUTBPoE2gS4ZJaHR0cDovL2NybC5jb21vZG9jYS5jb20vQ09NT0RPUlNBQ2xpZW50QXV0aGVudGljYXRpb25hbmRTZWN1cmVFbWFpbENBLmNybDCBiwYIKwYBBQUHAQEEfzB9MFUGCCsGAQUFBzAChklodHRwOi8vY3J0LmNvbW9kb2NhLmNvbS9DT01PRE9SU0FDbGllbnRBdXRoZW50aWNhdGlvbmFuZFNlY3VyZUVtYWlsQ0EuY3J0MCQGCCsGAQUFBzABhhhodHRwOi8vb2NzcC5jb21vZG9jYS5jb20wMAYDVR0RBCkwJ4EldHV0ZWxhK3NpZ25pbmdAdHV0ZWxhdGVjaG5vbG9naWVzLmNvbTANBgkqhkiG9w0BAQsFAAOCAQEAUh851aD2zhbLCdRpOy8f9xYn8K0fJBOuThjGp5DzucKOnhOxT1Sp05eZiddPRmRfr9jKlkaCWDPUV/bSF47gbwkSzsYzvMuNx6B4L6eWouhEXVW6n/VoeguvnYnc4rJ3UTiGPXiDtFpFKQ5vESFwRpGvOF1tWk/A0sejXx02EZd5EjugTas8hJKVbsFUoeAZgNDG2/GRwAcFYl05uqfrd29KA6+O72ZLWD3cXpcyFdt8f83V2nca8MmCfX3jJHiz5Ip7J0jzmQqx0ZoSriqAGhZbpBUYqCzWKFjvego4ONNwV3LS15zB1R/YoADtSprc1t9Vjjs7VLAs0Hv6TeqQlQ==";

    /**
     * Certificate used to verify payload signatures when no custom certificate is stored.
     */
    private static final String defaultPayloadCertificate =
            "MIIGVzCCBT+gAwIBAgIRALwxb8E9ar39MR6JCKgML/gwDQYJKoZIhvcNAQELBQAwgZcxCzAJBgNVBAYTAkdCMRswGQYDVQQIExJHcmVhdGVyIE1hbmNoZXN0ZXIxEDAOBgNVBAcTB1NhbGZvcmQxGjAYBgNVBAoTEUNPTU9ETyBDQSBMaW1pdGVkMT0wOwYDVQQDEzRDT01PRE8gUlNBIENsaWVudCBBdXRoZW50aWNhdGlvbiBhbmQgU2VjdXJlIEVtYWlsIENBMB4XDTE4MDQxNzAwMDAwMFoXDTIxMDQxNjIzNTk1OVowggFIMQswCQYDVQQGEwJDQTEQMA4GA1UEERMHVjhWIDNXMjEZMBcGA1UECBMQQnJpdGlzaCBDb2x1bWJpYTERMA8GA1UEBxMIVmljdG9yaWExHjAcBgNVBAkTFTExMjQgVmFuY291dmVyIFN0cmVldDEhMB8GA1UEChMYVHV0ZWxhIFRlY2hub2xvZ2llcyBMdGQuMT4wPAYDVQQLEzVJc3N1ZWQgdGhyb3VnaCBUdXRlbGEgVGVjaG5vbG9naWVzIEx0ZC4gRS1QS0kgTWFuYWdlcjEfMB0GA1UECxMWQ29ycG9yYXRlIFNlY3VyZSBFbWFpbDEcMBoGA1UEAxMTVHV0ZWxhIFRlY2hub2xvZ2llczE3MDUGCSqGSIb3DQEJARYodHV0ZWxhK2NlcnQyMDE4XzFAdHV0ZWxhdGVjaG5vbG9naWVzLmNvbTCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBANvh2MKGv5RYaU5tdkMwPmj5Of0KDFRW8xYgbNhEBeTJAOmm+jpZvdvoq6iUi+lgJIGTFzfQlf443qsXcStW0Oayrn2F9eYdu/jU+c2zO11Rlg8qDmvHPXieHhcggVlQxSIJEZAAFNAFIvov960ygksRTBL5M9uHHQUpTrcaQlqX0JxnWxiexzt0HHaORu4cl//r6v8MzpLzZWOTfEOEKG1BTXDu70uYAm8byvtzuIFbU35sBX4iQKYXdAl0TsjdBQJPHZMoJBmZiekYv+0AoEsTVyPx4XsWwKWlWeMtquKeG36kOLBCLJ9fpTybIkmrNMYCsfuB6D5IapKXYahmKwcCAwEAAaOCAegwggHkMB8GA1UdIwQYMBaAFIKvbIz4xf6WYXzoHz0rcUhexIvAMB0GA1UdDgQWBBRyEYcAh67cu7cIV/mKDdDsi3+ndTAOBgNVHQ8BAf8EBAMCBaAwDAYDVR0TAQH/BAIwADAdBgNVHSUEFjAUBggrBgEFBQcDBAYIKwYBBQUHAwIwRgYDVR0gBD8wPTA7BgwrBgEEAbIxAQIBAwUwKzApBggrBgEFBQcCARYdaHR0cHM6Ly9zZWN1cmUuY29tb2RvLm5ldC9DUFMwWgYDVR0fBFMwUTBPoE2gS4ZJaHR0cDovL2NybC5jb21vZG9jYS5jb20vQ09NT0RPUlNBQ2xpZW50QXV0aGVudGljYXRpb25hbmRTZWN1cmVFbWFpbENBLmNybDCBiwYIKwYBBQUHAQEEfzB9MFUGCCsGAQUFBzAChklodHRwOi8vY3J0LmNvbW9kb2NhLmNvbS9DT01PRE9SU0FDbGllbnRBdXRoZW50aWNhdGlvbmFuZFNlY3VyZUVtYWlsQ0EuY3J0MCQGCCsGAQUFBzABhhhodHRwOi8vb2NzcC5jb21vZG9jYS5jb20wMwYDVR0RBCwwKoEodHV0ZWxhK2NlcnQyMDE4XzFAdHV0ZWxhdGVjaG5vbG9naWVzLmNvbTANBgkqhkiG9w0BAQsFAAOCAQEALrVijCQepUq1vZYjASPJUsmsECq78deA5y16bfTUkipH2ZZ2xaJOV9mRv0J+itGGHf+83/uz/D5Jx61MARz6tT+cc/zzwg2SpnXY5rmNY3x6jdenJEcCES2rM51teq0vUmp7BwuuviMit+9u8C+fZFKJ3dYH65/26mAaYVc0n91f3XCcRGE1faCGMBBcYDgHsJKWkWzSWaPEMtP17TFmDMnyRpAung7uUwshbHMPzo70EB0+luJvb3O+uBzKI5SnMGMvREHfU8759BXzt7nvSQFg5+L8XDrTCUwet5evyjrEprnHHAQceKpGitM1s3pgnTMp8FifBKZgtvPFviup6w==";

    /**
     * Tag passed to LoggerRegistry with each verification failure reported by this class.
     */
    private static final String logTag = CertificateVerifier.class.getSimpleName();

    /**
     * Preference key for the custom payload certificate, kept in the multi-SDK preference file and
     * read back by getActiveSigningKey.
     */
    private static final String customCertPrefKey = "sdk.pref.cert.custom";

    // Appended to the key id before the key sum signature is checked
    static final String keySuffix = "_5";

    /**
     * Key for the upload certificate in the default preference store; getCustomCertificate reads
     * it, and so createSocketFactory depends on it.
     */
    private static String uploadCertificateKey = "CustomUploadCertificate";

    /**
     * Stores the certificate for verifying payload signatures; null removes it.
     */
    static void setCustomCertificate(Context context, String customCertificate) throws TUException
    {
        // Passing null is how callers return to defaultPayloadCertificate for payload checks.
        if (customCertificate == null)
        {
            clearCustomCertificate(context);
        }
        else
        {
            try
            {
                // checkValidity compares the certificate's dates with the current time, so the
                // certificate is stored only if it both parses and is currently within its dates.
                parseCertificate(customCertificate).checkValidity();
                SdkPreferences.putPreference(context, SdkPreferences.getMultiSdkPrefsName(context),
                        customCertPrefKey, customCertificate);

            } catch (CertificateExpiredException e)
            {
                // The expired and not-yet-valid catches must stay ahead of the
                // CertificateException catch, since both are its subclasses and a later catch for
                // them would not compile.
                throw new TUException("The Certificate provided has already expired. Please check the validity of the provided certificate.");
            } catch (CertificateNotYetValidException e)
            {
                throw new TUException("The Certificate provided is not valid yet.");
            } catch (CertificateException e)
            {
                throw new TUException("The Certificate provided is not a valid Base64 encoded certificate.");
            } catch (Exception e)
            {
                // A TUException from base64Stream lands in this general catch and is rethrown
                // unchanged; any other exception is only printed, and nothing is stored.
                if (e instanceof TUException) throw (TUException) e;
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the certificate trusted by the socket factory; null removes it.
     */
    static void setUploadCertificate(Context context, String customCertificate) throws TUException
    {
        if (customCertificate == null)
        {
            clearUploadCertificate(context);
        }
        else
        {
            try
            {
                parseCertificate(customCertificate).checkValidity();
                // Unlike the payload certificate, this one goes to the default preference store
                // rather than the multi-SDK file.
                SdkPreferences.putDefaultString(context, uploadCertificateKey, String.valueOf(customCertificate));

            } catch (CertificateExpiredException e)
            {
                throw new TUException("The Certificate provided has already expired. Please check the validity of the provided certificate.");
            } catch (CertificateNotYetValidException e)
            {
                throw new TUException("The Certificate provided is not valid yet.");
            } catch (CertificateException e)
            {
                throw new TUException("The Certificate provided is not a valid Base64 encoded certificate.");
            } catch (Exception e)
            {
                if (e instanceof TUException) throw (TUException) e;
                e.printStackTrace();
            }
        }
    }

    /**
     * Special case of the general certificate signature functions.
     * Verifies the signature over the key id, the decoded key sum and the data
     * with the built-in signing certificate.
     */
    static boolean verifySigningSignature(String data, String sigid, String checksumB64, String sigB64) throws TUException
    {
        // Parsed again on every call; parsePublicKey yields null on any parse failure, and the
        // check below turns that null into TUException.
        PublicKey signingKey = parsePublicKey(signingCertificate);

        if (data == null || sigid == null || signingKey == null ||
                checksumB64 == null || sigB64 == null)
        {
            throw new TUException("Device has failed security check.");
        }
        else
        {
            // The signed message is the UTF-8 key id, then the raw decoded key sum bytes, then the
            // UTF-8 data, with no separators; for key id "k_5", a 32-byte sum and data "{}" that
            // is 3 + 32 + 2 = 37 bytes.
            byte[] checksum = Base64Utils.decodeChecksum(checksumB64);
            // The capacity counts characters and is only an initial size hint; the stream grows if
            // multibyte UTF-8 makes the byte count larger.
            ByteArrayOutputStream concat = new ByteArrayOutputStream(
                    sigid.length() + checksum.length + data.length());
            try
            {
                concat.write(sigid.getBytes("UTF-8"));
                concat.write(checksum);
                concat.write(data.getBytes("UTF-8"));
                // A TUException from decoding the signature is caught below as well, so a
                // malformed signature yields false rather than an exception.
                return verifyBytesWithEncodedSignature(concat.toByteArray(), sigB64, signingKey);

            } catch (Exception e)
            {
                // Failures while building or verifying the message are logged at WARNING.minCode
                // and reported as false.
                LoggerRegistry.report(LogLevel.WARNING.minCode, logTag, e.getMessage(), e);
                return false;
            }
        }
    }

    private static PublicKey parsePublicKey(String certificate)
    {
        try
        {
            return parseCertificate(certificate).getPublicKey();
        } catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Throws TUException for undecodable Base64 and CertificateException for bytes that are not an
     * X.509 certificate; the setters map each case to its own message.
     */
    private static X509Certificate parseCertificate(String certificate) throws CertificateException, TUException
    {
        InputStream stream = base64Stream(certificate);
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        return (X509Certificate) certificateFactory.generateCertificate(stream);
    }

    /**
     * Creates a ByteArrayInputStream from a Base64 encoded string.
     */
    private static InputStream base64Stream(String certificate) throws TUException
    {
        try
        {
            // Android's decoder throws IllegalArgumentException on malformed input; that and any
            // other failure are rewrapped as TUException.
            byte[] bytes = Base64.decode(certificate, Base64.DEFAULT);
            return new ByteArrayInputStream(bytes);
        } catch (Exception e)
        {
            throw new TUException("The Certificate provided failed during Base64 decode.");
        }
    }

    /**
     * Creates a socket factory that trusts the stored upload certificate.
     */
    static SSLSocketFactory createSocketFactory(Context context) throws Exception
    {
        String customCertificate = getCustomCertificate(context);
        // With no upload certificate stored, getCustomCertificate returns null, and decoding fails
        // with TUException before any key store is built.
        X509Certificate mCert = parseCertificate(customCertificate);

        KeyStore keyStore = KeyStore.getInstance("BKS");
        // load(null, null) initialises an empty in-memory store; a KeyStore rejects entries until
        // it has been loaded.
        keyStore.load(null, null);
        // The store holds only this certificate, so the trust managers built from it accept only
        // server chains anchored at it, not the system CAs.
        keyStore.setCertificateEntry("nat", mCert);

        TrustManagerFactory tf =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tf.init(keyStore);

        SSLContext sslCtx = SSLContext.getInstance("TLS");
        // Null key managers and a null random source make the provider fall back to its defaults.
        sslCtx.init(null, tf.getTrustManagers(), null);

        return sslCtx.getSocketFactory();
    }

    private static PublicKey getActiveSigningKey(Context context)
    {
        String customCertificate = SdkPreferences
                .getPrefString(context, SdkPreferences.getMultiSdkPrefsName(context), customCertPrefKey);

        // An empty stored string counts as absent, so the built-in defaultPayloadCertificate is
        // used.
        if (customCertificate == null || customCertificate.isEmpty())
        {
            return parsePublicKey(defaultPayloadCertificate);
        }
        else
        {
            return parsePublicKey(customCertificate);
        }
    }

    /**
     * Removes a custom certificate.
     */
    private static void clearCustomCertificate(Context context)
    {
        SdkPreferences.removePref(context, SdkPreferences.getMultiSdkPrefsName(context),
                customCertPrefKey);
    }

    /**
     * Returns the stored upload certificate, mapping an empty stored string to null so callers
     * only have to test for null.
     */
    static String getCustomCertificate(Context context)
    {
        String certificate = SdkPreferences.getDefaultString(context, uploadCertificateKey);
        if (certificate == null || certificate.isEmpty())
        {
            return null;
        }
        else
        {
            return certificate;
        }
    }

    private static void clearUploadCertificate(Context context)
    {
        SdkPreferences.removePref(context, SdkPreferences.getPrefsFileName(context),
                uploadCertificateKey);
    }

    private static boolean verifyWithStoredKey(Context context, String data, String signature) throws TUException
    {
        // The key is fetched before the null checks; a null key from an unparseable stored
        // certificate is not checked here and is passed straight on to verifyString.
        PublicKey publicKey = getActiveSigningKey(context);

        if (data == null || signature == null)
        {
            throw new TUException("Device has failed security check.");
        }
        else
        {
            return verifyString(data, signature, publicKey);
        }
    }

    private static boolean verifyString(String data, String signature, PublicKey pubsignature) throws TUException
    {
        try
        {
            // The UTF-8 conversion, the signature decoding and verification all run inside this
            // try, so any exception, TUException included, is logged and becomes false.
            return verifyBytesWithEncodedSignature(data.getBytes("UTF-8"), signature, pubsignature);
        } catch (Exception e)
        {
            LoggerRegistry.report(LogLevel.WARNING.minCode, logTag, e.getMessage(), e);
            return false;
        }
    }

    private static boolean verifyBytesWithEncodedSignature(byte[] data, String signatureB64,
                                                           PublicKey pubkey) throws TUException
    {
        return verifySignature(data, pubkey, Base64Utils.decodeSignature(signatureB64));
    }

    private static boolean verifySignature(byte[] data, PublicKey pubkey, byte[] signature)
    {
        try
        {
            // SHA256withRSA hashes the data with SHA-256 and checks a PKCS#1 v1.5 RSA signature
            // over that hash.
            Signature sign = Signature.getInstance("SHA256withRSA");
            sign.initVerify(pubkey);
            sign.update(data);
            return sign.verify(signature);
        } catch (Exception e)
        {
            // Unlike the callers' minCode warnings, this reports at WARNING.maxCode; whatever
            // fails during init, update or verify, the result is false.
            LoggerRegistry.report(LogLevel.WARNING.maxCode, logTag, "Error verify signature.2", e);
            return false;
        }
    }

    /**
     * Checks the key sum signature, then the signature appended after the last '}' of the payload.
     */
    static boolean verifyEnvelope(Context ctx, String key, String payload, String keysum, String keysig)
            throws TUException
    {
        // The key id is extended before checking, so key "abc" is verified as "abc_5", and a null
        // key becomes "null_5" rather than failing; a null payload, key sum or key signature
        // throws TUException here, so the substring steps below never see a null payload.
        if (!verifySigningSignature(payload, key + keySuffix, keysum, keysig))
        {
            return false;
        }

        // Everything up to and including the last '}' is the signed JSON and the rest is its
        // signature; for {"a":1}SIG, lastIndexOf gives 6 and endJSON is 7, so the data is {"a":1}
        // and the signature is SIG. With no '}', endJSON is 0, the data is empty and the whole
        // payload is taken as the signature.
        int endJSON = payload.lastIndexOf("}") + 1;
        return verifyWithStoredKey(ctx, payload.substring(0, endJSON),
                payload.substring(endJSON, payload.length()));
    }
}

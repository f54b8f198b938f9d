/*
 * Does one SNTP exchange over UDP. It stamps the request with the local send time and records the
 * local receive time. From those and the server's two timestamps it computes the clock offset,
 * then stores the corrected current time for getNtpTime. getNtpTime only means something after a
 * requestTime that returned true; otherwise it is 0 or the previous result.
 */
package com.jalralin.internal;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * A simple SNTP client (RFC 4330): one request to a time server, the answer corrected by half the
 * round trip. The system property "jalralin.ntp.server" (host[:port]) points it at another server.
 */
class NtpClient {

    private static final int NTP_PORT = 123;
    private static final int NTP_PACKET_SIZE = 48;
    private static final int NTP_MODE_CLIENT = 3;
    private static final int NTP_VERSION = 3;
    private static final int ORIGINATE_OFFSET = 24;
    private static final int RECEIVE_OFFSET = 32;
    private static final int TRANSMIT_OFFSET = 40;
    // seconds from 1900-01-01 (NTP era) to 1970-01-01
    private static final long OFFSET_1900_TO_1970 = (365L * 70 + 17) * 24 * 60 * 60;

    private long ntpTime;

    boolean requestTime(String host, int timeout) {
        int port = NTP_PORT;
        String server = System.getProperty("jalralin.ntp.server");
        if (server != null) {
            int colon = server.lastIndexOf(':');
            host = colon < 0 ? server : server.substring(0, colon);
            // This parsing runs before the try, so a port that is not numeric throws
            // NumberFormatException out of this method instead of returning false.
            port = colon < 0 ? NTP_PORT : Integer.parseInt(server.substring(colon + 1));
        }
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(timeout);
            byte[] buffer = new byte[NTP_PACKET_SIZE];
            DatagramPacket request = new DatagramPacket(buffer, buffer.length, InetAddress.getByName(host), port);
            // 3 | (3 << 3) = 27: mode 3 (client) in the low three bits and version 3 in bits 3 to
            // 5.
            buffer[0] = NTP_MODE_CLIENT | (NTP_VERSION << 3);

            long requestTime = System.currentTimeMillis();
            writeTimeStamp(buffer, TRANSMIT_OFFSET, requestTime);
            socket.send(request);

            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            // The reply overwrites the request buffer. Its originate field echoes the transmit
            // stamp written above.
            socket.receive(response);
            long responseTime = System.currentTimeMillis();

            long originateTime = readTimeStamp(buffer, ORIGINATE_OFFSET);
            long receiveTime = readTimeStamp(buffer, RECEIVE_OFFSET);
            long transmitTime = readTimeStamp(buffer, TRANSMIT_OFFSET);
            // Example: the request is sent at 1000, the server receives it at 1100 and answers at
            // 1110, and the reply arrives at 1030. The offset is (100 + 80) / 2 = 90, so ntpTime =
            // 1120.
            long clockOffset = ((receiveTime - originateTime) + (transmitTime - responseTime)) / 2;
            ntpTime = responseTime + clockOffset;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    long getNtpTime() {
        return ntpTime;
    }

    private static long read32(byte[] buffer, int offset) {
        // Big-endian unsigned 32 bits; the 0xFFL masks stop sign extension of bytes of 0x80 and
        // above.
        return ((buffer[offset] & 0xFFL) << 24) | ((buffer[offset + 1] & 0xFFL) << 16)
                | ((buffer[offset + 2] & 0xFFL) << 8) | (buffer[offset + 3] & 0xFFL);
    }

    private static long readTimeStamp(byte[] buffer, int offset) {
        long seconds = read32(buffer, offset);
        long fraction = read32(buffer, offset + 4);
        // The fraction counts 2^32 steps a second, so 0x80000000 becomes 500 ms.
        return (seconds - OFFSET_1900_TO_1970) * 1000 + (fraction * 1000L) / 0x100000000L;
    }

    private static void writeTimeStamp(byte[] buffer, int offset, long time) {
        long seconds = time / 1000L + OFFSET_1900_TO_1970;
        // The reverse: 500 ms gives 500 · 2^32 / 1000 = 0x80000000.
        long fraction = (time % 1000L) * 0x100000000L / 1000L;
        for (int i = 3; i >= 0; i--) {
            buffer[offset + i] = (byte) seconds;
            seconds >>= 8;
        }
        for (int i = 7; i >= 4; i--) {
            buffer[offset + i] = (byte) fraction;
            fraction >>= 8;
        }
    }
}

/*
 * Stand-in for WatchData BleReaderSDK (com.watchdata.BleReaderSDK.WDBleReader): simulated card
 * reader device. A Bluetooth card reader (the "watch" reader) holding the card of
 * com.watchdata.sim.SimCard (the image named by the system property igas.card.image).
 *
 * OpenReader connects in the background and reports onConnectSuccess on its own thread.
 * SetNad chooses the receiver of the next commands: 0x12 the card, 0x20 the reader itself.
 * SendApduCommand answers the status word as a positive int (0x9000 = success; -1 when not
 * connected or the command is malformed) with only the response data in resp/respLen.
 * Reader command EA 0A 01 00 answers one byte: the battery percent. ResetCard answers 0x9000 and
 * the card's ATR, or 0x6A82 when no card is in the reader. CloseReader disconnects and ends the
 * card session.
 */
package com.watchdata.BleReaderSDK;

import android.content.Context;

import com.watchdata.sim.SimCard;

import java.util.Arrays;

public class WDBleReader {
    private static final byte NAD_CARD = 0x12;
    private static final byte NAD_READER = 0x20;
    private static final byte[] CMD_BATTERY = {(byte) 0xEA, 0x0A, 0x01, 0x00};

    private static WDBleReader instance;

    private volatile boolean connected;
    private volatile byte nad = NAD_CARD;
    private WDCallback callback;

    public static synchronized WDBleReader getinstance() {
        if (instance == null) {
            instance = new WDBleReader();
        }
        return instance;
    }

    /**
     * Starts connecting to the reader with the given Bluetooth address; 0 = started, the result
     * comes through the callback.
     */
    public int OpenReader(Context context, final WDCallback cb, String mac, int timeoutMs) {
        if (cb == null || mac == null || !mac.matches("([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}")) {
            return -1;
        }
        callback = cb;
        Thread connectThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
                connected = true;
                cb.onConnectSuccess();
            }
        }, "WDBleReader-connect");
        connectThread.start();
        return 0;
    }

    public boolean GetConnectState() {
        return connected;
    }

    public int CloseReader() {
        boolean was = connected;
        connected = false;
        SimCard card = SimCard.current();
        if (card != null) {
            card.reset();
        }
        if (was && callback != null) {
            callback.onDisconnect();
        }
        return 0;
    }

    public int SetNad(byte nad) {
        this.nad = nad;
        return 0;
    }

    public int SendApduCommand(byte[] apdu, int apduLen, byte[] resp, int[] respLen) {
        if (!connected || apdu == null || apduLen <= 0 || apduLen > apdu.length) {
            return -1;
        }
        byte[] cmd = Arrays.copyOf(apdu, apduLen);
        byte[] data;
        int sw;
        if (nad == NAD_READER) {
            if (Arrays.equals(cmd, CMD_BATTERY)) {
                SimCard card = SimCard.current();
                data = new byte[]{(byte) (card == null ? 100 : card.getBattery())};
                sw = SimCard.SW_OK;
            } else {
                data = new byte[0];
                sw = SimCard.SW_UNKNOWN_INS;
            }
        } else if (nad == NAD_CARD) {
            SimCard card = SimCard.current();
            if (card == null) {
                data = new byte[0];
                sw = SimCard.SW_NOT_FOUND;
            } else {
                SimCard.Response r = card.transmit(cmd);
                data = r.data;
                sw = r.sw;
            }
        } else {
            return -1;
        }
        return answer(data, sw, resp, respLen);
    }

    public int ResetCard(byte[] resp, int[] respLen) {
        if (!connected) {
            return -1;
        }
        SimCard card = SimCard.current();
        if (card == null) {
            return answer(new byte[0], SimCard.SW_NOT_FOUND, resp, respLen);
        }
        return answer(card.reset(), SimCard.SW_OK, resp, respLen);
    }

    private static int answer(byte[] data, int sw, byte[] resp, int[] respLen) {
        if (resp == null || respLen == null || data.length > Math.min(resp.length, respLen[0])) {
            return -1;
        }
        System.arraycopy(data, 0, resp, 0, data.length);
        respLen[0] = data.length;
        return sw;
    }
}

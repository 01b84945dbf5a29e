/*
 * Stand-in for com.cymevio.lib.BTCardReader (GoldCard Bluetooth reader SDK): simulated card reader
 * device, holding the card of com.watchdata.sim.SimCard (the image named by the system property
 * igas.card.image). Serves AT88SC102 and SLE4442 cards.
 *
 * Every call is asynchronous: its answer arrives as a Message on the Handler given to the
 * constructor, obj being a String ("1" = OK, "0" = failed, or a count) or the byte[] read.
 *   checkversion -> 90 ("1" when firmware was given)
 *   102:  chk102 -> 1, srd102 -> 2 (byte[]), csc102 -> 3, wsc102 -> 4, swr102 -> 6,
 *         rsct102 -> 7 (tries left, "4" .. "0")
 *   4442: chk4442 -> 17, srd4442 -> 18 (byte[]), csc4442 -> 19, wsc4442 -> 20, swr4442 -> 22,
 *         rsct4442 -> 23 (tries left, "3" .. "0")
 *   -1 when the Bluetooth link is down. release() closes the link and posts nothing.
 * 102 zones: zone 1 = application zone 1 (address 22), zone 2 = application zone 2 (address 92),
 * other zones address the card from 0.
 */
package com.cymevio.lib;

import android.bluetooth.BluetoothSocket;
import android.os.Handler;

import com.watchdata.sim.Sim102;
import com.watchdata.sim.Sim4442;
import com.watchdata.sim.SimCard;

import java.io.IOException;

public class BTCardReader {
    private final BluetoothSocket socket;
    private final Handler handler;
    private volatile boolean released;

    public BTCardReader(BluetoothSocket socket, Handler handler) throws IOException {
        if (socket == null || handler == null) {
            throw new IOException("no bluetooth connection");
        }
        if (!socket.isConnected()) {
            throw new IOException("bluetooth socket not connected");
        }
        this.socket = socket;
        this.handler = handler;
    }

    private boolean linkUp() {
        return !released && socket.isConnected();
    }

    private void reply(int what, Object obj) {
        if (!linkUp()) {
            handler.obtainMessage(-1, "0").sendToTarget();
            return;
        }
        handler.obtainMessage(what, obj).sendToTarget();
    }

    private static String flag(boolean ok) {
        return ok ? "1" : "0";
    }

    private static Sim102 card102() {
        SimCard card = SimCard.current();
        return card instanceof Sim102 ? (Sim102) card : null;
    }

    private static Sim4442 card4442() {
        SimCard card = SimCard.current();
        return card instanceof Sim4442 ? (Sim4442) card : null;
    }

    public void checkversion(int a, int b, int c, int d, byte[] firmware) {
        reply(90, flag(firmware != null && firmware.length > 0));
    }

    // ------------------------------------------------------------------ AT88SC102

    public void chk102() {
        Sim102 card = card102();
        if (card != null) {
            card.reset();
        }
        reply(1, flag(card != null));
    }

    public void srd102(int zone, int offset, int len) {
        Sim102 card = card102();
        byte[] data = card == null ? null : card.read(Sim102.address(zone, offset), len);
        reply(2, data != null ? data : "0");
    }

    public void csc102(int pwdLen, byte[] sc) {
        Sim102 card = card102();
        reply(3, flag(card != null && card.verify(sc) == SimCard.SW_OK));
    }

    public void wsc102(int pwdLen, byte[] newSc) {
        Sim102 card = card102();
        reply(4, flag(card != null && card.changeSc(newSc) == SimCard.SW_OK));
    }

    public void swr102(int zone, int offset, int len, byte[] data) {
        Sim102 card = card102();
        reply(6, flag(card != null && card.write(Sim102.address(zone, offset), slice(data, len)) == SimCard.SW_OK));
    }

    public void rsct102() {
        Sim102 card = card102();
        reply(7, String.valueOf(card == null ? 0 : card.remainingTries()));
    }

    // ------------------------------------------------------------------ SLE4442

    public void chk4442() {
        Sim4442 card = card4442();
        if (card != null) {
            card.reset();
        }
        reply(17, flag(card != null));
    }

    public void srd4442(int offset, int len) {
        Sim4442 card = card4442();
        byte[] data = card == null ? null : card.read(offset, len);
        reply(18, data != null ? data : "0");
    }

    public void csc4442(int pwdLen, byte[] psc) {
        Sim4442 card = card4442();
        reply(19, flag(card != null && card.verify(psc) == SimCard.SW_OK));
    }

    public void wsc4442(int pwdLen, byte[] newPsc) {
        Sim4442 card = card4442();
        reply(20, flag(card != null && card.changePsc(newPsc) == SimCard.SW_OK));
    }

    public void swr4442(int offset, int len, byte[] data) {
        Sim4442 card = card4442();
        reply(22, flag(card != null && card.write(offset, slice(data, len)) == SimCard.SW_OK));
    }

    public void rsct4442() {
        Sim4442 card = card4442();
        reply(23, String.valueOf(card == null ? 0 : card.remainingTries()));
    }

    /** Closes the link; no message is posted. */
    public void release() {
        released = true;
        SimCard card = SimCard.current();
        if (card != null) {
            card.reset();
        }
        try {
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static byte[] slice(byte[] data, int len) {
        if (data == null) {
            return new byte[0];
        }
        if (len >= 0 && len < data.length) {
            byte[] out = new byte[len];
            System.arraycopy(data, 0, out, 0, len);
            return out;
        }
        return data;
    }
}

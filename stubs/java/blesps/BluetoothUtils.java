/*
 * Stand-in for the blesps Bluetooth CPU-card reader SDK (blesps.BluetoothUtils): simulated card
 * reader device (the "JDY" reader), holding the card of com.watchdata.sim.SimCard (the image named
 * by the system property igas.card.image).
 *
 * Connect returns 0 and then tells the Handler given to initialize that the link is ready
 * (message what = 7); num is 10 while connected. Every card call returns 0 on success:
 * jcpupower_on / jcpureset need a CPU card in the reader, jcpucmd returns 0 only for status word
 * 9000 (otherwise the status word) and always fills ReadCard.byCardRecv with
 * [length of the rest][data][SW1][SW2]. CheckPowerRW returns non-zero while the battery is fine
 * and 0 when it is low (below 30 percent, the image's "battery").
 */
package blesps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import com.watchdata.sim.SimCard;

public class BluetoothUtils {
    /** Link state: 10 while connected. */
    public static int num = 0;

    /** Message sent to the handler once data can be sent. */
    private static final int MSG_READY = 7;

    private Handler handler;

    public BluetoothUtils() {
    }

    public boolean initialize(Context context, Handler handler) {
        this.handler = handler;
        return true;
    }

    public int Connect(BluetoothDevice device) {
        if (device == null || handler == null) {
            return -1;
        }
        num = 10;
        handler.sendEmptyMessage(MSG_READY);
        return 0;
    }

    public void disconect() {
        num = 0;
        SimCard card = SimCard.current();
        if (card != null) {
            card.reset();
        }
    }

    public int CheckPowerRW() {
        if (num != 10) {
            return -1;
        }
        SimCard card = SimCard.current();
        int battery = card == null ? 100 : card.getBattery();
        return battery < 30 ? 0 : 1;
    }

    public int jcpupower_on() {
        return cpuCard() == null ? 1 : 0;
    }

    public int jcpureset() {
        SimCard card = cpuCard();
        if (card == null) {
            return 1;
        }
        card.reset();
        return 0;
    }

    public int jcpucmd(String apduHex, ReadCard out) {
        if (num != 10) {
            return -1;
        }
        SimCard card = cpuCard();
        SimCard.Response r = card == null
                ? new SimCard.Response(null, SimCard.SW_NOT_FOUND)
                : card.transmit(SimCard.hex(apduHex));
        byte[] recv = new byte[r.data.length + 3];
        recv[0] = (byte) (r.data.length + 2);
        System.arraycopy(r.data, 0, recv, 1, r.data.length);
        recv[recv.length - 2] = (byte) (r.sw >> 8);
        recv[recv.length - 1] = (byte) r.sw;
        if (out != null) {
            out.byCardRecv = recv;
        }
        return r.sw == SimCard.SW_OK ? 0 : r.sw;
    }

    private SimCard cpuCard() {
        if (num != 10) {
            return null;
        }
        SimCard card = SimCard.current();
        return card != null && "cpu".equals(card.getType()) ? card : null;
    }
}

/*
 * Stand-in for the blesps Bluetooth CPU-card reader SDK (blesps.ReadCard): simulated card reader
 * device. Receives the card's answer to BluetoothUtils.jcpucmd.
 */
package blesps;

public class ReadCard {
    /** [one length byte = number of bytes that follow][response data][SW1][SW2], no padding. */
    public byte[] byCardRecv;

    public ReadCard() {
    }
}

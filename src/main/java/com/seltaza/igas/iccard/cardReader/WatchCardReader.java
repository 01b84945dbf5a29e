/*
 * Drives a Bluetooth card reader through the WDBleReader SDK singleton. It turns card operations
 * (reset, read, write, password check and change, wrong-attempt counter, battery level) into hex
 * APDU strings and sends them synchronously through sendcmd, or ResetCard in reset. Each result
 * comes back as a StepInfo. The constructor gets the SDK instance, creates a BluetoothSeacher
 * through setCallback and binds CardIDEService, which is handed the same reader once bound.
 * connect opens the reader by device address and reports the outcome through
 * bluetoothUtilCallBack. release undoes the searcher, the reader connection and the service
 * binding in that order.
 */
package com.seltaza.igas.iccard.cardReader;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.seltaza.igas.service.CardIDEService;
import com.seltaza.igas.iccard.bluetooth.BluetoothSeacher;
import com.seltaza.igas.iccard.Constants;
import com.seltaza.igas.iccard.Entity.StepInfo;
import com.seltaza.igas.iccard.Enums.ICCardTypeEnum;
import com.seltaza.igas.iccard.Logger;
import com.seltaza.igas.iccard.StringUtils;
import com.seltaza.igas.iccard.typeManager.CardHelper;
import com.seltaza.igas.iccard.typeManager.StepCallBack;
import com.watchdata.BleReaderSDK.UtilTool;
import com.watchdata.BleReaderSDK.WDBleReader;
import com.watchdata.BleReaderSDK.WDCallback;

import java.util.Timer;
import java.util.TimerTask;

public class WatchCardReader implements CardReaderImpl {
    private Context context;
    private BluetoothDevice device;
    private BluetoothSeacher util;
    private BluetoothSeacher.BluetoothUtilCallBack bluetoothUtilCallBack;
    /**
     * Upper bound for retry(): it restarts the search while retryCount is below this value and
     * reports failure once it is reached.
     */
    private int MAX_RETRY_COUNT = 3;
    private Timer connectTimeoutTimer;
    //重连次数
    private int retryCount = 0;
    /**
     * One SDK instance shared with CardIDEService through binder.setReader, so both act on the
     * same connection.
     */
    private WDBleReader wdBleReader;
    /**
     * Null until onServiceConnected runs, and cleared again by release.
     */
    CardIDEService.CardIDEBinder binder;
    private CardIDEServiceConn serviceConn = new CardIDEServiceConn();

    /**
     * Diagnostic counters; they are only incremented and logged.
     */
    private int searchTimes = 0;
    private int errTimes = 0;

    /**
     * setCallback must run here because it creates util, which startSearch relies on. bindService
     * is asynchronous, so binder is still null when the constructor returns.
     */
    public WatchCardReader(final Context context, BluetoothSeacher.BluetoothUtilCallBack bluetoothUtilCallBack) {
        this.context = context;
        wdBleReader = WDBleReader.getinstance();
        this.bluetoothUtilCallBack = bluetoothUtilCallBack;
        setCallback(bluetoothUtilCallBack);

        Intent intent = new Intent(context, CardIDEService.class);
        context.bindService(intent, serviceConn, Context.BIND_AUTO_CREATE);
    }

    class CardIDEServiceConn implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // A binder of any other class is ignored, leaving binder null and the service without
            // a reader.
            if (service instanceof CardIDEService.CardIDEBinder) {
                binder = (CardIDEService.CardIDEBinder) service;
                binder.setReader(wdBleReader);
            }
            Logger.e("watchReader", "serviceConnected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.e("watchReader", "serviceDisconnected");
        }
    }


    /**
     * Formats the low byte of an integer as two hex digits.
     */
    private String intTo2ByteStr(int data) {
        // For example, 300 becomes (byte)44 and formats as "2c", and -1 formats as "ff".
        return String.format("%02x", (byte) data);
    }

    @Override
    public void startSearch() {
        Logger.e("searchTime", ++searchTimes + "");
        Log.e(getClass().getName(), "开始搜索");
        util.startSearch();
    }

    @Override
    public StepInfo init(ICCardTypeEnum type, boolean needReversal) {
        // needReversal is not used; init only resets the card and checks its type.
        return reset(type);
    }

    @Override
    public StepInfo readCard(ICCardTypeEnum type, boolean needReversal, int area, int offset, int le) {
        // A C102 card is addressed linearly. The zone and offset are folded into one offset in
        // area 0; for example, area 1 with offset 4 becomes area 0 with offset 26. Other types
        // pass the area through unchanged.
        switch (type) {
            case C102:
                offset = get102Offset(area, offset);
                area = 0;
                break;
        }

        String cmd = getReadCmd(area, offset, le);
        // "12" is the frame NAD that sendcmd sets before sending card commands.
        StepInfo result = sendcmd("12", cmd, "读卡");
        result.setCardData(getReversalData(result.getCardData(), needReversal));

        return result;
    }

    /**
     * When reversal is requested, the hex string is parsed to bytes and UtilTool.ByteArrayChange
     * is called with the same array as both source and target. The bytes are then re-encoded to
     * hex.
     */
    private String getReversalData(String data, boolean needReversal) {
        if (needReversal) {
            byte[] bytes = UtilTool.string2Bytes(data);
            UtilTool.ByteArrayChange(bytes, bytes);
            return UtilTool.bytes2HEX(bytes);
        } else {
            return data;
        }
    }

    private String getReadCmd(int area, int offset, int le) {
        // Read APDU: CLA 00, INS b0, P1 area, P2 offset, Le. For example, area 0, offset 26 and le
        // 4 give "00b0001a04".
        return "00b0" + intTo2ByteStr(area) +
                intTo2ByteStr(offset) + intTo2ByteStr(le);
    }

    private StepInfo readCard1608(int area, int offset, int le) {
        // Sends the same read command as getReadCmd, with no C102 remapping and no reversal of the
        // returned data.
        String cmd = "00b0" + intTo2ByteStr(area) +
                intTo2ByteStr(offset) + intTo2ByteStr(le);
        StepInfo result = sendcmd("12", cmd, "读1608卡");
        return result;
    }

    @Override
    public StepInfo checkPassword(ICCardTypeEnum type, boolean needReversal, int pwdGroup, boolean isCardPwd, String pwd) {
        int pwdAddrType = getPwdType(isCardPwd);
        // C102 and C4442 force both P1 and P2 to 0, ignoring isCardPwd and pwdGroup. C1608 shifts
        // the group by one, so group 0 is sent as 01.
        switch (type) {
            case C102:
                pwdAddrType = 0;
                pwdGroup = 0;
                break;
            case C4442:
                pwdAddrType = 0;
                pwdGroup = 0;
                break;
            case C1608:
                pwdGroup = pwdGroup + 1;
                break;
        }

        // Verify APDU: 0020, P1, P2, Lc, then the data. Lc is the password's byte count, taken
        // before reversal. A C4442 password "FFFFFF" without reversal gives "0020000003FFFFFF".
        String cmd = "0020" + intTo2ByteStr(pwdAddrType) +
                intTo2ByteStr(pwdGroup) + intTo2ByteStr(pwd.length() / 2) + getReversalData(pwd, needReversal);
        StepInfo result = sendcmd("12", cmd, "校验密码");

        return result;
    }

    @Override
    public StepInfo writeCard(ICCardTypeEnum type, boolean needReversal, int area, int offset, int le, String data) {
        switch (type) {
            case C102:
                offset = get102Offset(area, offset);
                area = 0;
                break;
        }
        Log.e("watch","data-before: " + data);
        data = getReversalData(data, needReversal);
        Log.e("watch","data-after: " + data);

        // Unlike intTo2ByteStr, the ints are formatted without byte truncation. area, offset and
        // le must therefore stay within 0..255 to remain two digits each. data is appended as
        // given, with no check against le.
        String cmd = "00d0" +
                String.format("%02x", area) + String.format("%02x", offset) + String.format("%02x", le) + data;
        Log.e("watch","writeOrder " + cmd);

        StepInfo result = sendcmd("12", cmd, "写卡");

        return result;
    }

    @Override
    public StepInfo modifyPassword(ICCardTypeEnum type, boolean needReversal, int groupId, boolean isCardPwd, String newPwd) {
        int pwdAddrType = getPwdType(isCardPwd);
        // Same P1/P2 mapping as checkPassword.
        switch (type) {
            case C102:
                pwdAddrType = 0;
                groupId = 0;
                break;
            case C4442:
                pwdAddrType = 0;
                groupId = 0;
                break;
            case C1608:
                groupId = groupId + 1;
                break;
        }

        newPwd = getReversalData(newPwd, needReversal);

        // Lc is taken after reversal. The cast truncates, so an odd-length string such as "ABC"
        // yields Lc 01.
        String cmd = getChangePasswordCmd() + intTo2ByteStr(pwdAddrType) +
                intTo2ByteStr(groupId) + intTo2ByteStr((int) (newPwd.length() / 2.0)) + newPwd;

        StepInfo result = sendcmd("12", cmd, "修改密码");

        return result;

    }

    @Override
    public StepInfo selectFile(int zoneId) {
        return null;
    }

    @Override
    public StepInfo wrongTimeCounter(ICCardTypeEnum type, boolean needReversal, int zone, int readFlag) {
        String cmd = "";
        // Default failure message; only C1608 replaces it with one naming the zone and access
        // type.
        String msg = "校验卡密错误次数过多";
        switch (type) {
            case C102:
                // Reads one byte at offset 0c of area 0.
                cmd = "00b0" + "00" + "0c" + "01";
                break;
            case C153:
                String bufferId = "";
                // C153 chooses the counter address from the (zone, readFlag) pair. Any other pair
                // leaves bufferId empty, so the command is sent without an address byte.
                if (zone == 0 && readFlag == 0) {
                    bufferId = "30";
                } else if (zone == 0 && readFlag == 1) {
                    bufferId = "34";
                } else if (zone == 1 && readFlag == 0) {
                    bufferId = "38";
                } else if (zone == 1 && readFlag == 1) {
                    bufferId = "3c";
                }
                // Reads one byte at the chosen counter address.
                cmd = "80b000" + bufferId + "01";
                break;
            case C1608:
                // readFlag 0 means write and any other value means read; this only affects the
                // message text.
                String readWirte = readFlag == 0 ? "写" : "读";
                msg = String.format(CardHelper.WRONG_TIME_STR, zone, readWirte);
                // Only these three (zone, readFlag) pairs have a counter address. Any other pair
                // leaves cmd empty, and the empty command is still passed to sendcmd.
                if (zone == 7 && readFlag == 1) {
                    cmd = "80b000" + "7c" + "01";
                } else if (zone == 2 && readFlag == 1) {
                    cmd = "80b000" + "54" + "01";
                } else if (zone == 2 && readFlag == 0) {
                    cmd = "80b000" + "50" + "01";
                }
                break;
            case C4442:
                // Reads one byte at offset 00 of area 1.
                cmd = "00b0" + "01" + "00" + "01";
                break;
        }

        StepInfo result = sendcmd("12", cmd, "获取卡密错误计数");
        // Even a successful read can come back as a failure here if the counter shows too many
        // wrong attempts.
        result = getErrorCount(type, msg, result, needReversal);


        return result;
    }

    /**
     * Maps the counter byte to a number of used attempts, where each cleared bit from the top
     * (C102) or bottom (C153/C1608) counts as one. Reversal is applied before the match, and
     * matching is on exact text. A byte that matches no case leaves time at 0, so the check
     * passes. Failed reads are returned untouched.
     */
    private StepInfo getErrorCount(ICCardTypeEnum type, String errmsg, StepInfo stepInfo, boolean needReversal) {
        String data = getReversalData(stepInfo.getCardData(), needReversal);
        if (stepInfo.isSuccess()) {
            int time = 0;
            switch (type) {
                case C102:
                    switch (data) {
                        case "FF":
                            time = 0;
                            break;
                        case "7F":
                            time = 1;
                            break;
                        case "3F":
                            time = 2;
                            break;
                        case "1F":
                            time = 4;
                            break;
                        case "0F":
                            time = 5;
                            break;
                        default:
                            time = 0;
                            break;
                    }
                    break;
                case C153:
                case C1608:
                    switch (data) {
                        case "FF":
                            time = 0;
                            break;
                        case "FE":
                            time = 1;
                            break;
                        case "FC":
                            time = 2;
                            break;
                        case "F8":
                            time = 3;
                            break;
                        case "F0":
                            time = 4;
                            break;
                        case "E0":
                            time = 5;
                            break;
                        case "C0":
                            time = 6;
                            break;
                        case "80":
                            time = 7;
                            break;
                        case "00":
                            time = 8;
                            break;
                    }
                    break;
                case C4442:
                    switch (data) {
                        case "07":
                            time = 0;
                            break;
                        case "03":
                            time = 1;
                            break;
                        case "01":
                            time = 2;
                            break;
                        case "00":
                            time = 3;
                            break;
                    }
                    break;

            }
            // For example, C1608 data "F8" gives time 3. The step fails if 3 reaches
            // Constants.getMaxWrongTime(C1608).
            if (time >= Constants.getMaxWrongTime(type)) {
                stepInfo.setSuccess(false);
                stepInfo.setMessage(errmsg);
            }
        }
        return stepInfo;
    }

    @Override
    public void release() {
        // The order matters: stop the searcher, close the reader only if it is connected, then
        // unbind. Any exception from unbindService, such as one for a service that was never
        // bound, is caught, and binder is cleared either way.
        if (util != null) {
            util.release();
            util = null;
        }
        if (wdBleReader.GetConnectState()) {
            wdBleReader.CloseReader();
        }
        if (context != null && serviceConn != null) {
            try {
                context.unbindService(serviceConn);
            } catch (Exception e) {
                e.printStackTrace();
            }
            binder = null;
        }
    }

    @Override
    public boolean connect(BluetoothDevice device) {
        this.device = device;

        // 10000 is passed as the SDK's connect timeout. The outcome is reported twice: through
        // these callbacks, and through the connection state returned at the end of this method.
        int ret = wdBleReader.OpenReader(context, new WDCallback() {
            @Override
            public void onConnectSuccess() {
                // A successful connection clears the retry counter used by retry().
                retryCount = 0;
                Logger.e("Watch", "连接成功");
                bluetoothUtilCallBack.deviceConnected(null);
            }

            @Override
            public void onConnectTimeout() {
                bluetoothUtilCallBack.connectFailed("读卡器连接超时");
                Logger.e("Watch", "连接超时");
            }

            @Override
            public void onDisconnect() {
                // A disconnect is only logged; bluetoothUtilCallBack is not notified.
                Logger.e("watchCardreader", "连接断开");
            }

            @Override
            public void onError(String s) {
                bluetoothUtilCallBack.connectFailed("连接错误" + s);
                Logger.e("Watch", "连接错误" + s);
            }
        }, device.getAddress(), 10000);
        Log.e(getClass().getName(), "打开设备返回结果:ret=" + ret);
        // A non-zero return from OpenReader is reported as a failure in addition to any callback
        // error.
        if (ret != 0) {
            bluetoothUtilCallBack.connectFailed("设备连接失败");
        }

        // Reflects the SDK state at the moment OpenReader returns.
        return isConnected();
    }

    @Override
    public void disconnect() {
        wdBleReader.CloseReader();
    }

    @Override
    public StepInfo checkPower() {
        // Sent with NAD "20" rather than the "12" used for card commands, so it addresses the
        // reader rather than the card.
        String cmd = "ea0a0100";
        StepInfo result = sendcmd("20", cmd, "检查电量");
        if (result.isSuccess()) {
            // The response is read as a hex number. For example, "1E" (30) passes, while "1D" (29)
            // fails with POWER_LOW.
            int power = StringUtils.safeValueOf(result.getCardData(), 16);
            String hex = result.getCardData();
            Logger.e("power", "original  " + hex);
            if (power < 30) {
                result.setSuccess(false);
                result.setMessage(POWER_LOW);
            }
        } else {
            result.setMessage("检查读卡器电量失败");
        }
        return result;
    }

    @Override
    public void setCallback(BluetoothSeacher.BluetoothUtilCallBack callback) {
        this.bluetoothUtilCallBack = callback;
        // The old searcher is released first, so each reader owns exactly one BluetoothSeacher.
        if (util != null) {
            util.release();
        }
        util = new BluetoothSeacher();
        util.init(context, bluetoothUtilCallBack);
    }

    @Override
    public BluetoothDevice getDevice() {
        return device;
    }

    @Override
    public void warningTone() {
    }

    /**
     * 腕表读卡器同步返回结果，不需要步骤回调
     */
    @Override
    public void setStepCallBack(StepCallBack stepCallBack) {
    }

    /**
     * 腕表读卡器由SDK自行连接，不使用socket
     */
    @Override
    public void setSocket(BluetoothSocket socket) {
    }

    @Override
    public boolean isConnected() {
        return wdBleReader.GetConnectState();
    }

    /**
     * Every command goes through here. It checks the connection, sets the NAD from the first byte
     * of Cla, and sends the APDU with a 300-byte response buffer. outLen carries the buffer size
     * in and the returned length out.
     */
    private StepInfo sendcmd(String Cla, String apdu, String message) {
        StepInfo result = new StepInfo();
        if (!wdBleReader.GetConnectState()) {
            result.setMessage("蓝牙读写器未连接");
            return result;
        }

        byte[] getData = new byte[300];
        int[] outLen = new int[]{300};
        byte[] dest = UtilTool.string2Bytes(apdu);
        int len = dest.length;

        // 设置当前读卡器数据传输组帧类型
        wdBleReader.SetNad(UtilTool.string2Bytes(Cla)[0]);
        int ret = wdBleReader.SendApduCommand(dest, len, getData, outLen);
        // A positive ret is treated as the status word. 0x9000 (36864) prints as "9000" and is the
        // only success. Card data is stored only on success, and ret of 0 or below means the send
        // itself failed.
        if (ret > 0) {
            String data = UtilTool.bytes2HEX(getData, 0, outLen[0]);
            Log.e("watchreader返回：", data);
            String errcode = Integer.toHexString(ret).toUpperCase();
            if ("9000".equals(errcode)) {
                result.setMessage(message + "成功");
                result.setSuccess(true);
                result.setCardData(data);
            } else {
                result.setMessage(message + "失败，错误码：" + errcode);
            }
        } else {
            result.setMessage("发送" + message + "指令失败");
        }

        return result;
    }


    private StepInfo reset(ICCardTypeEnum iccardType) {
        try {
            // A short pause before the reset. If interrupted, the stack trace is printed and the
            // reset continues.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        StepInfo result = new StepInfo();
        if (!wdBleReader.GetConnectState()) {
            result.setMessage("蓝牙读写器未连接");
            return result;
        }


        byte[] getData = new byte[300];
        int[] outLen = new int[]{300};

        // 设置当前读卡器数据传输组帧类型
        wdBleReader.SetNad(UtilTool.string2Bytes("12")[0]);
        // ResetCard returns the card's reset response. On 9000, getCardType identifies the card
        // type from it.
        int ret = wdBleReader.ResetCard(getData, outLen);
        if (ret > 0) {
            String errcode = Integer.toHexString(ret).toUpperCase();
            if ("9000".equals(errcode)) {
                result.setSuccess(true);
                result.setMessage("执行指令返回成功");
                String data = UtilTool.bytes2HEX(getData, 0, outLen[0]);
                ICCardTypeEnum type = getCardType(data);
                // A C102 request skips the type check. Any other type must match exactly; an
                // unrecognized response (null) counts as a mismatch.
                if (iccardType != ICCardTypeEnum.C102 && type != iccardType) {
                    result.setSuccess(false);
                    result.setMessage("卡类型错误");
                }
            } else {
                result.setMessage("复位失败，错误码：" + errcode);
            }
        } else {
            result.setMessage("发送复位指令失败");
            return result;

        }
        return result;
    }

    /**
     * Restarts the search and increments retryCount until MAX_RETRY_COUNT is reached. The fourth
     * consecutive call resets the count to 0 and reports errMessage to the listener.
     */
    private void retry(String errMessage) {
        Logger.e("errTimes", ++errTimes + "");
        Logger.e("Watch", "连接错误" + errMessage);
        if (retryCount < MAX_RETRY_COUNT) {
            Logger.e("retryCount", retryCount + "");
            startSearch();
            retryCount++;
        } else {
            retryCount = 0;
            bluetoothUtilCallBack.connectFailed(errMessage);
        }

    }

    private void startConnectTimeoutTimer() {
        // Any earlier timer is cancelled first, so at most one timeout is pending.
        endConnectTimeoutTimer();
        connectTimeoutTimer = new Timer();
        connectTimeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread after 1000 ms, not on the caller's thread.
                bluetoothUtilCallBack.connectFailed("连接超时");
            }
        }, 1000);
    }

    private void endConnectTimeoutTimer() {
        if (connectTimeoutTimer != null) {
            connectTimeoutTimer.cancel();
            connectTimeoutTimer = null;
        }
    }


    private ICCardTypeEnum getCardType(String env) {
        // C102 and C4442 are matched by prefix, and the remaining types only by an exact
        // whole-string match. Anything else returns null.
        if (env.startsWith("0F0F")||env.startsWith("F0F0")) {
            return ICCardTypeEnum.C102;
        } else if(env.startsWith("A213")){
            return ICCardTypeEnum.C4442;
        } else if (env.equals("2CAA55A1")) {
            return ICCardTypeEnum.C153;
        } else if (env.equals("2CAA55A0")) {
            return ICCardTypeEnum.C1608;

        } else if (env.equals("240C010A")) {
            return ICCardTypeEnum.C24c02;
        } else if (env.equals("240C160A")) {
            return ICCardTypeEnum.C24c16;
        } else if (env.equals("010506")) {
            return ICCardTypeEnum.Ccpu;
        } else {
            return null;
        }
    }

    private int get102Offset(int zone, int offset) {
        // Zone 1 adds 22 and zone 2 adds 92; any other zone keeps the offset. For example, zone 2
        // with offset 3 gives 95.
        if (zone == 1) {
            offset += 22;
        } else if (zone == 2) {
            offset += 92;
        }
        return offset;
    }

    private String getChangePasswordCmd() {
        return "0024";
    }

    private int getPwdType(boolean isCardPwd) {
        // A card password maps to P1 0 and any other password to P1 1.
        return !isCardPwd ? 1 : 0;
    }
}

/*
 * Exercises the IC card flows end to end under Robolectric, driving real screens through the
 * inherited login and click helpers against the stub server. A card is offered either as an image
 * file whose path goes into the SimCard system property, or as a SimCard object passed to
 * SimCard.insert. A reader appearing in the Bluetooth search is simulated by broadcasting
 * ACTION_FOUND for a device with a chosen name. Write tests check three things: the 12 bytes at
 * offset 32 of the card, the server's order fields, and the step records posted for batch
 * T20000005. removeCard undoes both card routes and the static reader type after each test.
 */
package com.seltaza.igas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.seltaza.igas.server.StubServer;
import com.seltaza.igas.greendao.daoutils.IcReccordDaoUtils;
import com.seltaza.igas.greendao.entity.IcReccordModel;
import com.seltaza.igas.iccard.CardUtil;
import com.seltaza.igas.iccard.Constants;
import com.seltaza.igas.iccard.Enums.CardReaderType;
import com.seltaza.igas.iccard.cardReader.CardReaderImpl;
import com.seltaza.igas.iccard.cardReader.PRMTCardReader;
import com.seltaza.igas.service.UpLoadService;
import com.seltaza.igas.ui.activity.BindMeterActivity;
import com.seltaza.igas.ui.activity.BindMeterDetailActivity;
import com.seltaza.igas.ui.activity.MainActivity;
import com.seltaza.igas.ui.activity.ResultBindSuccessActivity;
import com.seltaza.igas.ui.activity.ResultWriteSuccessActivity;
import com.seltaza.igas.ui.activity.SelectIcCardActivity;
import com.seltaza.igas.ui.activity.UnWriteOrdersActivity;
import com.seltaza.igas.ui.activity.WriteCardActivity;
import com.seltaza.igas.utils.SharePUtils;
import com.seltaza.igas.utils.ToolUtils;
import com.watchdata.sim.Sim4442;
import com.watchdata.sim.SimCard;

import test.TestRFActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

/**
 * IC cards with the watch reader and 4442 cards: choosing the reader, binding a meter by reading
 * its card, writing bought gas to the card, the RF card test page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardTest extends ServicesTestBase {
    /** Meter M002's card (seed.json): 4442, PSC FFFFFF, 3 purchases, no gas; record at byte 32 (IC4442 dataOffset). */
    private static final String CARD_NO = "4442000002";

    /**
     * Controller of the unwritten-orders list, set only by openWriteCard and null before it runs;
     * it is kept so a test can pause and resume that list after the write.
     */
    private ActivityController<UnWriteOrdersActivity> unwritten;

    /**
     * Runs after every test. Tests use both ways of offering a card (file property and inserted
     * object), so both are cleared. Otherwise a later test could read the previous test's card.
     */
    @After
    public void removeCard() {
        System.clearProperty(SimCard.PROPERTY);
        SimCard.insert(null);
        Constants.cardReaderType = CardReaderType.WATCH; // static: a new process starts with it
    }

    @Test
    public void readerChosenOnMineTabIsStoredAndUsed() throws Exception {
        MainActivity main = home("13800000001", "Abc12345");
        main.findViewById(R.id.main_tab_four_rb).performClick(); // the group's listener, not the button's
        // The mine tab's row is looked up by polling, because it is not relied on to exist right
        // after the click.
        waitFor("mine tab", () -> main.findViewById(R.id.change_reader_rl) != null);
        click(main, R.id.change_reader_rl);
        // The reader picker is the latest dialog. Its watch option must start checked; the test
        // then switches to radio frequency and confirms, which must close the dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        assertTrue(((RadioButton) shown(root, main.getString(R.string.reader_type_watch))).isChecked());
        shown(root, main.getString(R.string.reader_type_radio_frequency)).performClick();
        dialog.findViewById(R.id.dialog_sure_btn).performClick();
        assertFalse(dialog.isShowing());

        // the next start of the app reads the choice back, and card reads then use that reader
        Constants.cardReaderType = CardReaderType.WATCH;
        // With the static field put back to WATCH, the choice can only come from what the confirm
        // stored, so these two checks prove it was persisted.
        assertTrue(ToolUtils.hasSelectedReader());
        // The reader is released at once; only its class matters here, and it must be the PRMT
        // reader that the RF choice maps to.
        CardReaderImpl reader = CardUtil.getCardReader(main, null);
        reader.release();
        assertTrue(reader instanceof PRMTCardReader);
    }

    @Test
    public void meterIsBoundByReadingItsCard() throws Exception {
        // An empty extra line gives the plain card of meter M002.
        insertCard("");
        BindMeterActivity bind = openReadCardBind("SLE4442 逻辑加密卡");
        // no reader chosen yet: the reader picker comes first, and its confirm starts the read
        click(bind, R.id.bind_account_read_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure_btn).performClick();
        readerFound();
        // The read and the lookup of the card's meter finish asynchronously, so the test waits for
        // the detail screen to be started.
        waitFor("meter of the card", () -> shadowOf(bind).peekNextStartedActivity() != null);
        BindMeterDetailActivity detail = next(bind, BindMeterDetailActivity.class);
        assertEquals(CARD_NO, text(detail.findViewById(R.id.bind_detail_gas_card_no_tv)));

        // Binding needs the bind button and then the confirm dialog's sure button.
        click(detail, R.id.bind_detail_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure_btn).performClick();
        waitFor("bound", () -> shadowOf(detail).peekNextStartedActivity() != null);
        next(detail, ResultBindSuccessActivity.class);
        // Only M002 must end up bound to user U10002.
        assertEquals("[M002]", server.boundMeters("U10002").toString());
        // Confirming the picker stored the enum's name under SP_READER_TYPE in shared preferences.
        assertEquals(CardReaderType.WATCH.name(), SharePUtils.getData(bind, Constants.SP_READER_TYPE, ""));
    }

    @Test
    public void unreadableCardShowsItsMessageAndCardOfNoMeterFindsNone() throws Exception {
        insert("type=4442\n"); // a blank card: no record the server can parse
        BindMeterActivity bind = openReadCardBind("SLE4442 逻辑加密卡");
        click(bind, R.id.bind_account_read_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure_btn).performClick();
        // This is the read dialog opened by the picker's confirm. The same dialog serves the retry
        // further down, so it is captured once here.
        Dialog dialog = ShadowDialog.getLatestDialog();
        readerFound();
        shown(dialog.getWindow().getDecorView(), "卡片数据无法识别，请确认卡片类型");

        // a card the server reads, but of a number no meter has: the read ends, nothing to bind
        insert(image("4442000099", ""));
        // Before the retry, insert pointed the property at a new image, one with card number
        // 4442000099.
        dialog.findViewById(R.id.card_read_retry_btn).performClick();
        readerFound();
        // The outcome is signalled only by a toast, so the test polls lastToast for the no-meter
        // string.
        waitFor("no meter", () -> bind.getString(R.string.account_no_meter).equals(lastToast()));
        // Nothing is bound and nothing is opened: the dialog closes, no activity starts and the
        // server's list stays empty.
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(bind).peekNextStartedActivity());
        assertEquals("[]", server.boundMeters("U10002").toString());
    }

    @Test
    public void searchRetriedAfterDiscoveryEndedRunsItsOwnTimeAndCancelReleasesTheReader() throws Exception {
        insert("type=4442\n");
        BindMeterActivity bind = openReadCardBind("SLE4442 逻辑加密卡");
        click(bind, R.id.bind_account_read_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        // The 4000 ms passes while no reader has been found.
        idleFor(4000); // discovery ends without the reader; the user tries again
        // The finished broadcast is sent by hand. The dialog must answer it with the search
        // time-out text.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        shown(root, bind.getString(R.string.search_time_out));
        dialog.findViewById(R.id.card_read_retry_btn).performClick();
        // Timing: 4000 ms + 7000 ms = 11000 ms since the first search began, which is beyond its
        // 10 s. The reader found next can therefore only be taken if the retry restarted the
        // timer.
        idleFor(7000); // past the first search's 10 s, within the second's
        readerFound();
        // Reaching the unreadable-card message proves the retried search found the reader and read
        // the blank card.
        shown(root, "卡片数据无法识别，请确认卡片类型");

        // cancel: the reader's search is given up (no receiver left for found devices)
        dialog.findViewById(R.id.card_read_cancel_v).performClick();
        waitFor("dialog closed", () -> !dialog.isShowing()); // (runs the click's posted re-enable)
        // After cancel, no receiver may remain for ACTION_FOUND, so later found-device broadcasts
        // reach nothing.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(BluetoothDevice.ACTION_FOUND)).isEmpty());
    }

    @Test
    public void cpuCardThatGivesNoRandomNumberFailsTheReadWithItsMessage() throws Exception {
        // Adds an IC configuration with iccode cpu and ictype 02, so the card picker can offer an
        // entry named CPU卡.
        server.add("icConfigs", new JSONObject().fluentPut("id", "ICCPU").fluentPut("iccode", "cpu")
                .fluentPut("ictype", "02").fluentPut("factoryname", "CPU卡").fluentPut("itemstatus", "1"));
        // The cpu image is wrapped so that only the challenge command is refused.
        SimCard.insert(new NoChallengeCard(SimCard.parse("type=cpu\n")));
        BindMeterActivity bind = openReadCardBind("CPU卡");
        click(bind, R.id.bind_account_read_btn);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Radio frequency is picked in the reader dialog before confirming, unlike the 4442 tests,
        // which keep the default.
        shown(picker.getWindow().getDecorView(), bind.getString(R.string.reader_type_radio_frequency)).performClick();
        picker.findViewById(R.id.dialog_sure_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // This time the device is announced under JDY-SIM instead of the watch reader's name.
        readerFound("JDY-SIM");
        // The read must stop with the random-number failure message.
        shown(dialog.getWindow().getDecorView(), "获取随机数失败");
    }

    @Test
    public void rfTestPageReadGoesAsFarAsTheCardCodeGoes() {
        // Bluetooth is turned on first, so a reader search that did not start cannot be put down
        // to a disabled adapter.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        TestRFActivity page = Robolectric.buildActivity(TestRFActivity.class).setup().get();
        click(page, R.id.rf_read_btn);
        // no card helper serves CM1RFID: the read dialog says so and the reader search never starts
        Dialog dialog = ShadowDialog.getLatestDialog();
        shown(dialog.getWindow().getDecorView(), "暂不支持该类型的IC卡");
        // Discovery must not be running after the click.
        assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());
    }

    @Test
    public void unwrittenOrderIsWrittenToTheCard() throws Exception {
        // The card carries the line psc=FFFFFF.
        insertCard("psc=FFFFFF");
        WriteCardActivity write = openWriteCard();
        readerFound();
        waitFor("write result", () -> shadowOf(write).peekNextStartedActivity() != null);
        ResultWriteSuccessActivity result = next(write, ResultWriteSuccessActivity.class);

        // After the write, the card in the reader is read back directly from the Sim4442.
        Sim4442 card = (Sim4442) SimCard.current();
        // The image was built with cardRecord(CARD_NO, 3, 0). After writing the 20m³ order, the 12
        // bytes at offset 32 must equal cardRecord(CARD_NO, 4, 20).
        assertEquals(StubServer.cardRecord(CARD_NO, 4, 20), SimCard.hex(card.read(32, 12)));
        JSONObject order = order("T20000005");
        // The server marks the order written, with tranStatus 1.
        assertEquals(Boolean.TRUE, order.getBoolean("written"));
        assertEquals("1", order.getString("tranStatus"));
        // Meter M002's cardGas must now read 20.
        assertEquals("20", server.meter("M002").getString("cardGas"));
        // Step records reach the server asynchronously, so the test waits for all six. They are
        // compared as a set of "step:status" strings, each expected with status 1, so their
        // arrival order does not matter.
        waitFor("step records", () -> steps().size() == 6);
        assertEquals(new HashSet<>(Arrays.asList("INIT:1", "SRD4442:1", "CHECK4442_DATA:1", "CSC4442:1", "SWR44442:1",
                "SYN:1")), new HashSet<>(steps()));
        shown(result, result.getString(R.string.buy_gas_result));

        // back on the list, the order is gone
        unwritten.pause().resume();
        shown(unwritten.get(), unwritten.get().getString(R.string.empty_unwrite_tip));
    }

    @Test
    public void wrongPasswordStopsAndFailedStepRecordIsResent() throws Exception {
        // The card's psc line is 123456, so the password check fails.
        insertCard("psc=123456");
        WriteCardActivity write = openWriteCard();
        readerFound();
        Dialog dialog = ShadowDialog.getLatestDialog();
        shown(dialog.getWindow().getDecorView(), "校验密码失败，错误码：63C1");
        // After one failed check the card's error counter reads 0x01.
        assertEquals(0x01, ((Sim4442) SimCard.current()).errorCounter());
        // The record bytes still equal cardRecord(CARD_NO, 3, 0): nothing was written.
        assertEquals(StubServer.cardRecord(CARD_NO, 3, 0), SimCard.hex(((Sim4442) SimCard.current()).read(32, 12)));
        // The failed write leaves the order at tranStatus 3, and a CSC4442 step with status 0 is
        // posted.
        assertEquals("3", order("T20000005").getString("tranStatus"));
        waitFor("password step recorded", () -> steps().contains("CSC4442:0"));

        // the right card, but the phone loses its network as the card takes the data
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The file property from insertCard is cleared, so the card offered for the retry is the
        // inserted wrapper.
        System.clearProperty(SimCard.PROPERTY);
        // The wrapper drops the active network right after the card accepts the command checked in
        // NetworkLossCard.transmit.
        SimCard.insert(new NetworkLossCard(SimCard.parse(image(CARD_NO, "psc=FFFFFF")),
                () -> shadowOf(cm).setActiveNetworkInfo(null)));
        dialog.findViewById(R.id.card_read_retry_btn).performClick();
        readerFound();
        // With the network gone, the write's step report cannot be sent, and the no-network
        // message shows.
        shown(dialog.getWindow().getDecorView(), "网络不可用，请检查网络");
        IcReccordDaoUtils records = new IcReccordDaoUtils(RuntimeEnvironment.getApplication());
        // The unsent step is kept in the local database for the user. It is saved as batch
        // T20000005, step SWR44442, status 1, and the server never received it.
        waitFor("failed write record saved", () -> records.queryByUserId(ToolUtils.getUserId()).size() == 1);
        IcReccordModel saved = records.queryByUserId(ToolUtils.getUserId()).get(0);
        assertEquals("T20000005 SWR44442 1", saved.getTransactionBatchNum() + " " + saved.getStep() + " " + saved.getStatus());
        assertFalse(steps().contains("SWR44442:1"));

        // network back; leaving the page returns to the main screen, which starts the upload service
        shadowOf(cm).setActiveNetworkInfo(network);
        Application app = RuntimeEnvironment.getApplication();
        // Drains every service start recorded so far. The next getNextStartedService then returns
        // only what the return to the main screen starts.
        while (shadowOf(app).getNextStartedService() != null) {
            // services started before (by the first main screen)
        }
        write.onBackPressed();
        // Going back asks for confirmation. The button with the confirm text is clicked in that
        // dialog.
        shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), write.getString(R.string.confirm_btn)).performClick();
        next(write, MainActivity.class);
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(UpLoadService.class.getName(), upload.getComponent().getClassName());
        // Robolectric does not run a started service by itself, so UpLoadService is built from the
        // recorded intent, created and given one start command.
        Robolectric.buildService(UpLoadService.class, upload).create().startCommand(0, 1);
        // The upload sends the saved SWR44442 step with status 1. After that the local record must
        // be deleted.
        waitFor("record resent", () -> steps().contains("SWR44442:1"));
        waitFor("local record deleted", () -> records.queryByUserId(ToolUtils.getUserId()).isEmpty());
    }

    @Test
    public void writeWhoseConfirmationWasLostIsNotWrittenAgain() throws Exception {
        // the card takes the write, then the phone loses its network before the sync
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The inner card is kept so its bytes can be read directly after the retry.
        Sim4442 card = (Sim4442) SimCard.parse(image(CARD_NO, "psc=FFFFFF"));
        SimCard.insert(new NetworkLossCard(card, () -> shadowOf(cm).setActiveNetworkInfo(null)));
        WriteCardActivity write = openWriteCard();
        readerFound();
        Dialog dialog = ShadowDialog.getLatestDialog();
        shown(dialog.getWindow().getDecorView(), "网络不可用，请检查网络");
        // Losing the network before the sync leaves the order at tranStatus 3, even though the
        // card took the data.
        assertEquals("3", order("T20000005").getString("tranStatus"));

        // network back, written again: the order is on the card already, no gas is added
        shadowOf(cm).setActiveNetworkInfo(network);
        dialog.findViewById(R.id.card_read_retry_btn).performClick();
        readerFound();
        waitFor("write result", () -> shadowOf(write).peekNextStartedActivity() != null);
        next(write, ResultWriteSuccessActivity.class);
        // After the retry, the bytes still equal the single-write record cardRecord(CARD_NO, 4,
        // 20), so the second attempt added nothing to the card.
        assertEquals(StubServer.cardRecord(CARD_NO, 4, 20), SimCard.hex(card.read(32, 12)));
        assertEquals(Boolean.TRUE, order("T20000005").getBoolean("written"));
        assertEquals("1", order("T20000005").getString("tranStatus"));
    }

    /** Writes meter M002's card image (with the given extra line) and puts it in the reader. */
    private static void insertCard(String line) throws Exception {
        // Builds M002's image with the extra line and offers it through the property.
        insert(image(CARD_NO, line));
    }

    /** Writes this card image under target/ and puts it in the reader. */
    private static void insert(String image) throws Exception {
        // The file name comes from the image's hashCode in hex, so different images usually get
        // different files. The absolute path is what the property holds.
        File file = new File("target/card-" + Integer.toHexString(image.hashCode()) + ".txt").getAbsoluteFile();
        // Creates target/ when it does not exist yet, so the write below cannot fail for a missing
        // folder.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), image.getBytes(StandardCharsets.UTF_8));
        System.setProperty(SimCard.PROPERTY, file.getPath());
    }

    /** A 4442 card holding this card number with 3 purchases and no gas (record at byte 32, as IC4442 reads it). */
    private static String image(String cardNo, String line) {
        // 32 repetitions of "FF" give 64 hex digits, which is 32 bytes of 0xFF. That puts the card
        // record at byte 32, the offset the write tests read back.
        StringBuilder main = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            main.append("FF");
        }
        // The image is three lines: type, main (the 0xFF padding followed by the record's hex) and
        // the caller's extra line, which may be empty.
        return "type=4442\nmain=" + main + StubServer.cardRecord(cardNo, 3, 0) + "\n" + line + "\n";
    }

    /** User 13800000002 taps "bind meter" on the home tab, picks "read card" and the card of this name. */
    private BindMeterActivity openReadCardBind(String cardName) throws Exception {
        MainActivity main = home("13800000002", "Pass2222");
        // The bind icon on the home tab opens BindMeterActivity.
        main.findViewById(R.id.userbond_img).performClick();
        BindMeterActivity bind = started(BindMeterActivity.class);
        shown(bind, "用户号绑定");
        bind.findViewById(R.id.bind_account_type_rl).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) find(picker.getWindow().getDecorView(), NumberPicker.class)).setValue(2);
        shown(picker.getWindow().getDecorView(), "确定").performClick();
        shown(bind, "读卡绑定");

        bind.findViewById(R.id.bind_account_ic_rl).performClick();
        // The request is peeked before next() takes the started activity, because receiveResult
        // needs its intent later.
        IntentForResult request = shadowOf(bind).peekNextStartedActivityForResult();
        SelectIcCardActivity select = next(bind, SelectIcCardActivity.class);
        TextView card = shown(select, cardName);
        View item = card;
        // Climbs from the card name's TextView to the view that is a direct child of the
        // AdapterView. That row view and its position are what performItemClick needs.
        while (!(item.getParent() instanceof AdapterView)) {
            item = (View) item.getParent();
        }
        AdapterView<?> grid = (AdapterView<?>) item.getParent();
        grid.performItemClick(item, grid.getPositionForView(item), 0);
        assertTrue(select.isFinishing());
        // Robolectric does not hand a finished activity's result back by itself, so the select
        // screen's code and intent are delivered to the bind screen here.
        shadowOf(bind).receiveResult(request.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        shown(bind, cardName);
        return bind;
    }

    /**
     * Depth-first search returning the first view, the root included, that is an instance of type,
     * or null when none is. The loop's instanceof check stops descent at leaf views.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View hit = find(((ViewGroup) view).getChildAt(i), type);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    /** Logs in with a password (location allowed, Bluetooth on) and stays on the home tab. */
    @Override
    protected MainActivity home(String phone, String password) throws Exception {
        // Location permissions are granted and the adapter enabled before the base login runs, so
        // the screens reached afterwards see them already in place.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        return super.home(phone, password);
    }

    /** Logs in, taps the home tab's unwritten-orders button, taps order T20000005 and confirms the reader picker. */
    private WriteCardActivity openWriteCard() throws Exception {
        MainActivity main = home("13800000001", "Abc12345");
        // The unwritten-orders button appears only after the orders are fetched, so the test polls
        // its visibility and then expects a count of 1.
        waitFor("unwritten orders", () -> main.findViewById(R.id.unwrite_btn).getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.unwrite_order_count, 1), text(main.findViewById(R.id.unwrite_btn)));
        click(main, R.id.unwrite_btn);
        // The list is built from the intent the main screen started and kept in the field, so a
        // test can cycle its lifecycle later.
        unwritten = Robolectric.buildActivity(UnWriteOrdersActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        UnWriteOrdersActivity list = unwritten.get();
        clickRow(shown(list, list.getString(R.string.lable_card_no, CARD_NO)));
        WriteCardActivity write = next(list, WriteCardActivity.class);
        // The write screen shows the order's amount, 20m³.
        assertEquals("20m³", text(write.findViewById(R.id.act_write_buy_amount_tv)));
        // The reader picker's confirm is pressed with its default. Callers then make the reader
        // appear.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure_btn).performClick();
        return write;
    }

    /** The watch reader shows up in the Bluetooth search. */
    private static void readerFound() {
        readerFound("WD-SIM");
    }

    /** The reader of this name shows up in the Bluetooth search. */
    private static void readerFound(String name) {
        // Every simulated reader uses this one fixed address; only the name changes between tests.
        BluetoothDevice reader = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(reader).setName(name);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, reader));
        // The 100 ms idle lets the receiver and the read it starts run before the caller checks
        // anything.
        idleFor(100);
    }

    /**
     * Returns the first server order whose transactionBatchNum matches. get() throws when there is
     * none, which fails the test.
     */
    private static JSONObject order(String batch) {
        return server.orders(null).stream().map(o -> (JSONObject) o)
                .filter(o -> batch.equals(o.getString("transactionBatchNum"))).findFirst().get();
    }

    /** "step:status" of the server's write-step records of T20000005, in order. */
    private static List<String> steps() {
        // Entries for other batches are skipped, and the order of server.list("icSteps") is kept.
        List<String> out = new ArrayList<>();
        for (Object o : server.list("icSteps")) {
            JSONObject s = (JSONObject) o;
            if ("T20000005".equals(s.getString("transactionBatchNum"))) {
                out.add(s.getString("step") + ":" + s.getString("status"));
            }
        }
        return out;
    }

    /** A card in a phone that drops off the network once the card has taken a write. */
    private static class NetworkLossCard extends SimCard {
        private final SimCard card;
        private final Runnable onWrite;

        NetworkLossCard(SimCard card, Runnable onWrite) {
            // The base constructor gets an empty map and "00"; the calls overridden below are
            // answered by card.
            super(new HashMap<>(), "00");
            this.card = card;
            this.onWrite = onWrite;
        }

        @Override
        public String getType() {
            return card.getType();
        }

        @Override
        public byte[] zone(int n) {
            return card.zone(n);
        }

        @Override
        public Response transmit(byte[] apdu) {
            Response r = card.transmit(apdu);
            // The length check keeps commands shorter than two bytes from reaching apdu[1].
            // onWrite runs after the wrapped card answers with SW_OK.
            if (apdu.length > 1 && apdu[1] == (byte) 0xD0 && r.sw == SW_OK) {
                onWrite.run();
            }
            return r;
        }

        @Override
        public synchronized byte[] reset() {
            return card.reset();
        }

        @Override
        protected void clearSession() {
        }
    }

    /** A CPU card that answers no challenge (get-challenge command refused); nothing else changes. */
    private static final class NoChallengeCard extends NetworkLossCard {
        NoChallengeCard(SimCard card) {
            // No action is given for writes, so only the challenge refusal below differs from the
            // wrapped card.
            super(card, () -> { });
        }

        @Override
        public Response transmit(byte[] apdu) {
            // A command with second byte 0x84 gets empty data and SW_UNKNOWN_INS without reaching
            // the card. Every other command goes through NetworkLossCard.transmit.
            return apdu[1] == (byte) 0x84 ? new Response(new byte[0], SW_UNKNOWN_INS) : super.transmit(apdu);
        }
    }
}

/*
 * Exercises BLeService against ScaleStandIn, along with the byte-level helpers it rests on.
 * ResponseData reassembles reply frames from notification bytes, and InstructUtils builds
 * commands. The service test follows one connection from scan to disconnect and reads each step
 * from the broadcasts sent on the application. The other tests feed ResponseData frames built with
 * ScaleStandIn.frame or inspect command bytes directly.
 */
package com.aldevan.app.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.aldevan.app.AppTest;
import com.aldevan.app.resultData.ResponseData;
import com.aldevan.app.utils.InstructUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.ScaleStandIn;

/** The Bluetooth part of job 6: BLeService against the scale, and the frame rules it rests on. */
public class BLeServiceTest extends AppTest {

    /**
     * Collects the action of every broadcast sent on the application so far, in sending order.
     */
    private static List<String> actions() {
        List<String> actions = new ArrayList<String>();
        for (Intent intent : shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    @Test
    public void scansConnectsExchangesFramesAndDisconnects() {
        ScaleStandIn.install(RuntimeEnvironment.getApplication());
        BLeService service = Robolectric.setupService(BLeService.class);
        assertTrue(service.initialize());
        // Scanning finds the installed scale and lists it as name=address.
        assertTrue(service.startScanDevice());
        assertEquals(ScaleStandIn.NAME + "=" + ScaleStandIn.ADDRESS, service.getScanDeviceInfo().get(0));
        assertTrue(actions().contains(BLeService.ACTION_DEVICE_AVAILABLE));

        service.connect(ScaleStandIn.ADDRESS);
        // connect only starts the connection. The connect and service-discovery broadcasts are
        // checked only after runFor has let the pending work run.
        assertTrue(service.isConnecting());
        runFor(10);
        assertTrue(service.isConnected());
        assertTrue(actions().contains(BLeService.ACTION_GATT_CONNECTED));
        assertTrue(actions().contains(BLeService.ACTION_GATT_SERVICES_DISCOVERED));

        // The test-status command is answered by an ACTION_DATA_AVAILABLE broadcast, whose
        // EXTRA_DATA bytes parse into a complete frame with command id 0x5102.
        assertTrue(service.writeValue(InstructUtils.getCmdTestStatus()));
        runFor(10);
        Intent data = shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> BLeService.ACTION_DATA_AVAILABLE.equals(i.getAction())).findFirst().get();
        ResponseData response = new ResponseData();
        response.AppendStream(data.getByteArrayExtra(BLeService.EXTRA_DATA));
        assertTrue(response.isReadyData());
        assertEquals(0x5102, response.getResponseCmdID());

        service.disconnect();
        assertFalse(service.isConnected());
        assertTrue(actions().contains(BLeService.ACTION_GATT_DISCONNECTED));
    }

    @Test
    public void responseDataJoinsAFrameSplitOverTwoNotifications() {
        int[] result = new int[19];
        for (int i = 0; i < result.length; i++) {
            result[i] = i + 1;
        }
        byte[] whole = ScaleStandIn.frame(2, 0x5103, result);
        ResponseData response = new ResponseData();
        // The first 20 bytes, one notification's payload at the default Bluetooth LE MTU, hold
        // only part of the 19-byte result, so no frame is ready until the rest arrives.
        response.AppendStream(java.util.Arrays.copyOfRange(whole, 0, 20));
        assertFalse(response.isReadyData());
        response.AppendStream(java.util.Arrays.copyOfRange(whole, 20, whole.length));
        assertTrue(response.isReadyData());
        assertEquals(0x5103, response.getResponseCmdID());
        assertEquals(19, response.getData().length);
        assertEquals(19, response.getData()[18]);
    }

    @Test
    public void responseDataSkipsABadChecksumAndReadsTwoFramesFromOneBuffer() {
        byte[] bad = ScaleStandIn.frame(2, 0x5101, 9);
        // Increments the byte before the last, so the checksum test must reject this frame.
        bad[bad.length - 2]++;
        byte[] status = ScaleStandIn.frame(2, 0x5102, 1, 0x20, 0x03);
        byte[] ack = ScaleStandIn.frame(2, 0x5104, 0);
        byte[] buffer = new byte[bad.length + status.length + ack.length];
        System.arraycopy(bad, 0, buffer, 0, bad.length);
        System.arraycopy(status, 0, buffer, bad.length, status.length);
        System.arraycopy(ack, 0, buffer, bad.length + status.length, ack.length);
        ResponseData response = new ResponseData();
        response.AppendStream(buffer);

        // Each isReadyData call looks for one frame: the first drops the corrupted frame and
        // reports false, and the second finds the status frame.
        assertFalse(response.isReadyData());
        assertTrue(response.isReadyData());
        assertEquals(0x5102, response.getResponseCmdID());
        assertArrayEquals(new byte[]{1, 0x20, 0x03}, response.getData());
        // Clearing the current frame lets the next call reach the acknowledgement left in the same
        // buffer.
        response.clearResponseBytes();
        assertTrue(response.isReadyData());
        assertEquals(0x5104, response.getResponseCmdID());
    }

    @Test
    public void setUserInfoSetsTheSexBitAndTheChecksum() {
        // For a male the age byte carries 128 on top, so 30 becomes 158 as a byte. Byte 9 holds
        // the height, and byte 10 holds the low byte of the sum of bytes 0 to 9.
        byte[] male = InstructUtils.setUserInfo(175, 1, 30).clone();
        assertEquals((byte) (30 + 128), male[8]);
        assertEquals((byte) 175, male[9]);
        int sum = 0;
        for (int i = 0; i < 10; i++) {
            sum += male[i];
        }
        assertEquals((byte) sum, male[10]);
        // A female keeps the plain age.
        assertEquals(30, InstructUtils.setUserInfo(160, 0, 30)[8]);
    }
}
